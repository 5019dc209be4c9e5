/*
 * Collects the names that code uses to reach the app's mail data through content URIs. It holds
 * one authority, a base URI built from it, and four nested classes, one per table: accounts,
 * mails, attachments and contacts. Each nested class pairs its column-name strings with a
 * TABLE_NAME and a CONTENT_URI, formed by appending that table name to AUTHORITY_URI. The Java
 * constant names and the stored column strings do not always match. Queries should therefore use
 * the constants rather than retype the strings.
 */
package com.example.maildemo.provider;

import android.net.Uri;

public class RcsContract {

    public static final String AUTHORITY = "com.example.maildemo.provider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    
    public static final String DB_PREFIX = "hy_";

	public static void initUser(String userName) {
    }
    
    /**
     *  用户邮箱账户表
     *
     */
    public static class MailAccount{
    	public static final String UUID = "uuid";
    	public static final String USER = "user";
    	public static final String MAIL_ADDRESS = "mail_address";
    	public static final String MAIL_NAME = "mail_name";
    	public static final String PWD = "pwd";
    	public static final String RECEIVE_TYPE = "receive_type";
    	public static final String  RECEIVE_HOST = "receive_host";
    	public static final String  RECEIVE_USE_SSL = "receive_use_ssl";
    	public static final String  RECEIVE_PORT = "receive_port";
    	public static final String  SMTP_HOST = "smtp_host";
    	public static final String  SMTP_PORT = "smtp_port";
    	public static final String  SMTP_USE_SSL = "smtp_use_ssl";
    	public static final String  SMTP_USE_STARTTLS = "smtp_use_starttls";
    	public static final String  FOLDER_NAME = "folder_name";
    	public static final String SIGNATURE = "signature";
    	public static final String RECEIVE_AND_DELETE = "receive_and_delete";
    	public static final String SYN_DELETE = "syn_delete";
    	public static final String BY_NAME = "by_name";
    	public static final String SOCKET_FACTORY_PORT = "socket_factory_port";
    	public static final String INDEX = "folder_index";
    	public static final String TABLE_NAME = "mail_account";
    	public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

    }
    
    /**
     * Mail表
     *
     *
     */
    public static class Mail {
    	/**
    	 * Column names in this table are mostly camelCase, while the other three tables use
    	 * snake_case.
    	 */
    	public static final String MAIL_REMOTE_ID = "mailRemoteId";
    	public static final String MAIL_LOCAL_ID = "mailLocalId";
    	public static final String MAIL_UID = "mailUid";
    	public static final String MAIL_TYPE = "mailType";
    	public static final String MAIL_STATE = "mailState";
    	public static final String MAIL_TIME = "time";
    	public static final String MAIL_SUBJECT = "subject";
    	public static final String MAIL_FROM = "mailFrom";
    	public static final String MAIL_TO = "mailTo";
    	public static final String MAIL_CC = "cc";
    	public static final String MAIL_ISLOCAL = "isLocal";
    	public static final String MAIL_ISREAD = "isRead";
    	public static final String MAIL_ISRECEIVED = "isReceived";
    	public static final String MAIL_ISREPLIED = "isReplied";
    	public static final String MAIL_ISFORWARDED = "isForwarded";
    	public static final String MAIL_ISSHOWIMAGE = "isShowImage";
    	public static final String MAIL_ISSTAR = "isStar";
    	/**
    	 * The constant is MAIL_ISDELETED, but the stored column string is isDelete.
    	 */
    	public static final String MAIL_ISDELETED = "isDelete";
    	public static final String MAIL_TEXT_BODY = "textbody";
    	public static final String MAIL_HTML_BODY = "htmlbody";
    	public static final String MAIL_BODYSUMMARY = "bodySummary";
    	public static final String MAIL_MESSAGE_ID = "mailMessageID";
    	public static final String MAIL_ATTACHFLAG = "attachflag";
    	public static final String MAIL_ATTACHSIZE = "attachSize";
    	public static final String MAIL_ATTACHPATH = "attachPath";

    	/**
    	 * The deleted type is 100, set apart from the consecutive codes 0 to 2 used for received,
    	 * sent and draft mail.
    	 */
    	public static final int TYPE_RECEIVE = 0;
    	public static final int TYPE_SEND = 1;
    	public static final int TYPE_DRAFT = 2;
    	public static final int TYPE_DELETED = 100;
    	
    	public static int STATE = 0;
    	
    	public static final String TABLE_NAME = "mail";
    	public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
    }
    
    /**
     * 附件表
     *
     *
     */
    public static class MailAttach {
    	public static final String ID = "id";
    	/**
    	 * The constant is called MAIL_REMOTE_ID, but the column string it holds is mail_id.
    	 */
    	public static final String MAIL_REMOTE_ID = "mail_id";
    	/**
    	 * MailAttach and MailContact both keep a column named uuid, the same string as
    	 * MailAccount.UUID.
    	 */
    	public static final String MAIL_UUID = "uuid";
    	public static final String LOCAL_PATH = "path";
    	public static final String NAME = "name";
    	public static final String SIZE = "size";
    	public static final String TABLE_NAME = "mail_attach";
    	public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
    }
    
    /**
     * 邮箱联系人表
     *
     *
     */
    public static class MailContact {
    	public static final String ID = "id";
    	public static final String MAIL_UUID = "uuid";
    	public static final String MAIL_ADDRESS = "mail_address";
    	public static final String MAIL_NAME = "mail_name";
    	public static final String TABLE_NAME = "mail_contact";
    	public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
    }

}
