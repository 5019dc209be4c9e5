/*
 * Sends one outgoing mail over SMTP through JavaMail, acting as its own Authenticator so the
 * session logs in with the configured address and password. getInstance returns a shared instance
 * and swaps in the given config on every call, so the config and the attachment list are state
 * shared by all callers. A caller builds a Multipart, optionally fills it through addAttachment,
 * then passes it to doSend. doSend validates the fields, builds the MimeMessage with recipients
 * and an HTML or text body, sends it, and reports the result through OnSendListener. release drops
 * the shared instance and its listener.
 */
package com.evrerel.ercs.mail.handler;

import com.cmcc.yiqi.FileUtility;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.AttachEntity;
import com.evrerel.ercs.mail.db.MailEntity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.AuthenticationFailedException;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 邮件发送公用接口
 *
 */

public class SendHandler extends Authenticator {
    private static SendHandler _instance = null;
    private MailConfigDO mailConfig;
    /**
     * Holds the metadata of each file added by addAttachment. It is cleared only after a
     * successful send, so after a failure its entries carry over to the next doSend.
     */
    private List<AttachEntity> attachment = new ArrayList<AttachEntity>();

    private boolean debuggable = false;
    /**
     * When true, setProperties turns on SMTP authentication.
     */
    private boolean auth = true;

    private OnSendListener sendListener;

    public interface OnSendListener {
        //发送结束时调用
        void onSend(boolean isSucSend);
    }

    /**
     * The config is replaced on every call, even when the instance already exists, so the latest
     * caller's account is used by later sends and by getPasswordAuthentication.
     */
    public static synchronized SendHandler getInstance(MailConfigDO mailConfig) {
        if (_instance == null) {
            _instance = new SendHandler();
        }
        _instance.mailConfig = mailConfig;
        return _instance;
    }

    /**
     * Registers content handlers for html, xml, plain text and rfc822 in the default command map
     * so DataHandler can write those types. This runs only when a new instance is built.
     */
    private SendHandler() {
    	MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        CommandMap.setDefaultCommandMap(mc);
    }

    /**
     * Returns true only after Transport.send succeeds. Every path notifies the listener, with
     * false for a validation failure or any exception. The HTML body goes into the caller's
     * multipart at index 0, so attachments already in it follow the body.
     */
    public boolean doSend(String uuid, MailEntity mail, Multipart multipart) {

        try {
            Properties props = setProperties();

            // An empty address, password, sender or subject, or a null recipient string, stops the
            // send before any session is created.
            if (mailConfig.getMailAddress().equals("") || mailConfig.getPassword().equals("") ||

                    mail.getTo() == null || mail.getFrom().equals("") ||
                    mail.getSubject().equals("")) {
                if (sendListener != null) {
                    sendListener.onSend(false);
                }
                return false;
            }

            // Get session
            Session session = Session.getInstance(props, this);

            // Define message
            MimeMessage msg = new MimeMessage(session);
            msg.setFrom(new InternetAddress(mail.getFromAddr()));

            String[] mailTo = MailEntity.getSplitAddresses(mail.getTo());
            List<InternetAddress> addressTo = new ArrayList<InternetAddress>();
            // Empty entries from the split are skipped. A malformed address makes InternetAddress
            // throw, and the send fails.
            for (int i = 0; i < mailTo.length; i++) {
                if (!mailTo[i].equals("")) {
                    addressTo.add(new InternetAddress(mailTo[i]));
                }
            }
            msg.setRecipients(MimeMessage.RecipientType.TO, addressTo.toArray(new InternetAddress[0]));

            if (mail.getCc() != null && !mail.getCc().equals("")) {
                String[] mailCC = MailEntity.getSplitAddresses(mail.getCc());
                if (mailCC != null && mailCC.length > 0) {
                    List<InternetAddress> addressCC = new ArrayList<InternetAddress>();
                    for (int i = 0; i < mailCC.length; i++) {
                        if (!mailCC[i].equals("")) {
                            addressCC.add(new InternetAddress(mailCC[i]));
                        }
                    }
                    msg.setRecipients(MimeMessage.RecipientType.CC, addressCC.toArray(new InternetAddress[0]));
                }
            }
            msg.setSubject(mail.getSubject());
            msg.setSentDate(new Date());

            if (mail.getTextBody() != null || mail.getHtmlBody() != null) {
                if (!mail.isTextType()) {//html type
                    String htmlBody = mail.getHtmlBody();
                    BodyPart body_text = new MimeBodyPart();
                    MimeMultipart relatedMultipart=new MimeMultipart();
                    Document dc = null;
                    dc = Jsoup.parse(htmlBody);

                    // Each img whose src contains "file" and points to an existing local file
                    // becomes an inline part with Content-ID picN, and every occurrence of that
                    // src in the HTML is rewritten to cid:picN. For example, src "file:/x/a.png"
                    // on the second image (i=1) becomes "cid:pic1". Images missing on disk keep
                    // their src.
                    Elements imgs = dc.select("img");
                    for (int i = 0; i < imgs.size(); i++) {
                        Element img = imgs.get(i);
                        //读取本地图片数据
                        MimeBodyPart body_pic = new MimeBodyPart();
                        String src = img.attr("src");
                        //去掉本地图片地址的file:前缀
                        if(src.contains("file")){
                            String fileSrc = src.replace("file:", "");
                            File fTmp = new File(fileSrc);
                            if(fTmp.exists()){
                                DataHandler picDataHandler = new DataHandler(new FileDataSource(fTmp));
                                body_pic.setDataHandler(picDataHandler);
                                //替换原html中的图片地址cid
                                htmlBody = htmlBody.replace(src,"cid:pic"+i);
                                body_pic.setContentID("pic"+i);
                                relatedMultipart.addBodyPart(body_pic);
                            }
                        }
                    }

                    BodyPart messageBodyPart = new MimeBodyPart();
                    // With no embedded images the HTML is the part itself. Otherwise it is added
                    // before the images inside a multipart/related.
                    if(relatedMultipart.getCount()==0){
                        messageBodyPart.setContent(htmlBody, "text/html; charset=utf-8");
                    }else {
                        body_text.setContent(htmlBody, "text/html; charset=utf-8");
                        relatedMultipart.addBodyPart(body_text, 0);
                        relatedMultipart.setSubType("related");
                        messageBodyPart.setContent(relatedMultipart);
                    }

                    // Inserting at index 0 places the body ahead of the parts that addAttachment
                    // appended.
                    multipart.addBodyPart(messageBodyPart,0);
                    msg.setContent(multipart);
                } else {//text
                    msg.setText(mail.getTextBody());
                }
            }

            Transport.send(msg);//send mail

            // The Message-ID is assigned during sending, so it is read afterwards and stored on
            // the entity.
            mail.setMailMessageId(msg.getMessageID()); //add messageId

            attachment.clear();
            if (sendListener != null) {
                sendListener.onSend(true);
            }
            return true;
        } catch (AuthenticationFailedException e) {
            if (sendListener != null) {
                sendListener.onSend(false);
            }
        } catch (Exception e) {
        	if (sendListener != null) {
                sendListener.onSend(false);
            }
        }
        return false;
    }

    /**
     * Appends the file as an attachment part named with its MIME-encoded file name, and records
     * its path, name and size. The size comes from available() on a stream opened only for that
     * purpose and closed in finally. A missing file makes the stream constructor throw before
     * anything is added to the multipart or the list.
     */
    public void addAttachment(String filePath, Multipart multipart) throws Exception {
        MimeBodyPart messageBodyPart = new MimeBodyPart();
        DataSource source = new FileDataSource(filePath);
        messageBodyPart.setDataHandler(new DataHandler(source));
        String filename = FileUtility.getFileName(filePath);
        File fileTmp = new File(filePath);
        FileInputStream fis = new FileInputStream(fileTmp);
        try {
            messageBodyPart.setFileName(MimeUtility.encodeText(filename));
            multipart.addBodyPart(messageBodyPart);

            AttachEntity atta = new AttachEntity();
            atta.setLocalPath(filePath);
            atta.setName(filename);
            atta.setSize(fis.available());
            attachment.add(atta);
        } finally {
            fis.close();
        }
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(mailConfig.getMailAddress(),
                mailConfig.getPassword());
    }

    /**
     * Builds the SMTP session properties from the config. The STARTTLS and SSL flags are set
     * independently. With SSL, connections use an SSL socket factory on the SMTP port, do not fall
     * back to a plain socket, and check the server identity.
     */
    private Properties setProperties() {
        Properties props = new Properties();

        props.put("mail.smtp.host", mailConfig.getSmtpHost());
        if (debuggable) {
            props.put("mail.debug", "false");
        }

        if (auth) {
            props.put("mail.smtp.auth", "true");
        }

        props.put("mail.smtp.port", mailConfig.getSmtpPort());

        // STARTTLS
        if (mailConfig.isSmtpUseStarttls()) {
            props.put("mail.smtp.starttls.enable","true");
        }

        // SSL
        if (mailConfig.isSmtpUseSSL()) {
            props.put("mail.smtp.ssl.enable","true");
            props.put("mail.smtp.socketFactory.port", mailConfig.getSmtpPort());
            props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.put("mail.smtp.socketFactory.fallback", "false");
            props.put("mail.transport.protocol", "smtps");
            props.put("mail.smtps.ssl.checkserveridentity", "true");
            props.put("mail.smtp.ssl.checkserveridentity", "true");
        } else {
            props.put("mail.smtp.ssl.enable","false");
        }

        return props;
    }


    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public boolean isdebuggable() {
        return debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public OnSendListener getSendListener() {
        return sendListener;
    }

    public void setSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Clears the listener and the shared instance. The next getInstance builds a new instance,
     * which runs the command map setup again.
     */
    public static void release() {
        if (_instance != null) {
            if (_instance.sendListener != null) {
                _instance.sendListener = null;
            }
            _instance = null;
        }
    }
}
