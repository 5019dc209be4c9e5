/*
 * Callback for reporting a connection error for an account or handing a typed list of mails to
 * display.
 */
package com.evrerel.ercs.mail.interf;

import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.MailEntity;

import java.util.List;

/**
 * 当收到服务器的邮件后，由此接口info更新到UI线程
 * 
 *
 */
public interface OnMailUpdateInterface {
	public void doConnectError(int errorId, MailConfigDO mailConfigDO);
	public void showMail(List<MailEntity> list, int type); 
}
