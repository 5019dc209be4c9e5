/*
 * POP3 counterpart of the IMAP table, and the one setDefaultConfig actually uses. One index across
 * the arrays (and SmtpMailConfig's) describes one provider, so entries must stay aligned and equal
 * in length.
 */
package com.evrerel.ercs.mail.config;

public class Pop3MailConfig {

	public static final String[] 	servers = {
		"@tom.com",					"@hotmail.com",				"@outlook.com",			"@qq.com",			"@foxmail.com",				"@yahoo.com",				"@chinamobile.com",			"@gmail.com"
	};
	public static final String[] 	users = {
		"@tom.com",	 				"@hotmail.com",				"@outlook.com",			"",				"@foxmail.com",				"",						"@chinamobile.com",			"@gmail.com"
	};
	public static final String[] 	receiveHosts = {
		"pop.tom.com",  			"pop3.live.com",			"pop-mail.outlook.com",		"pop.qq.com",		"pop.qq.com",				"pop.mail.yahoo.com",		"pop.chinamobile.com",		"pop.gmail.com"
	};
	/**
	 * Each 995 entry pairs with a true SSL flag below, and each 110 entry with false.
	 */
	public static final int[] 		receivePorts = {
		110,							995,						995,					995,				995,					995,							110,						995			
	};
	public static final boolean[] 	receiveUseSSLs = {
		false,							true,						true,					true,				true,					true,							false,						true
	};
}
