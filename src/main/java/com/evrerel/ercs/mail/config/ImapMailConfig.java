/*
 * Parallel lookup tables for IMAP settings, keyed by address suffix: one index across all five
 * arrays describes one provider, so entries must stay aligned and equal in length. MailConfigDO
 * scans servers in order, takes the first suffix match, and uses the same index into
 * SmtpMailConfig's arrays.
 */
package com.evrerel.ercs.mail.config;

public class ImapMailConfig {

	public static final String[] 	servers = {
		"@tom.com",					"@hotmail.com",				"@outlook.com",			"@qq.com",			"@foxmail.com",				"@yahoo.com",				"@chinamobile.com",			"@gmail.com"
	};
	/**
	 * Appended to the part before '@' to form the login user. An empty entry gives just that local
	 * part, and a suffix entry gives back the full address.
	 */
	public static final String[] 	users = {
		"@tom.com",	 				"@hotmail.com",				"@outlook.com",			"",				"@foxmail.com",				"",						"@chinamobile.com",			"@gmail.com"
	};
	public static final String[] 	receiveHosts = {
		"imap.tom.com",  			"imap.live.com",			"imap.outlook.com",		"imap.qq.com",		"imap.qq.com",				"imap.mail.yahoo.com",		"imap.chinamobile.com",		"imap.gmail.com"
	};
	public static final int[] 		receivePorts = {
		143,							143,						143,					993,				993,						143,						143,	 					143			
	};
	public static final boolean[] 	receiveUseSSLs = {
		false,							false,						false,					true,				true,					false,						false,						false
	};

}
