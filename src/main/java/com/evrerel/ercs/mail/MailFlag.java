/*
 * Holds two distinct int flag values, 18 and 19, for mail list actions.
 */
package com.evrerel.ercs.mail;

/**
 * 邮箱相关常量管理类
 * 
 *
 */
public class MailFlag {

	
	public static final int REFRESH = 18;//刷新
	public static final int GETMORE = 19; //更多
}
