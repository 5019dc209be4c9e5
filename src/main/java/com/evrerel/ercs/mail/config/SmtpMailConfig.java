/*
 * Parallel SMTP server tables: index i in every array gives one server's host, port, SSL switch
 * and STARTTLS switch, so all four arrays hold eight entries and must stay aligned.
 */
package com.evrerel.ercs.mail.config;

public class SmtpMailConfig {
    public static final String[] smtpHosts =
            {"smtp.tom.com", "smtp.live.com", "smtp-mail.outlook.com", "smtp.qq.com", "smtp.qq.com", "smtp.mail.yahoo.com", "smtp.chinamobile.com", "smtp.gmail.com"};

    public static final int[] smtpPorts =
            {25,25,25,25,25,25,25,25};

    public static final boolean[] smtpUseSSLs =
            {false,false,false,false,false,false,false,false};

    public static final boolean[] smtpUseStarttlss =
            {false,true,true,false,false,true,false,true};

}
