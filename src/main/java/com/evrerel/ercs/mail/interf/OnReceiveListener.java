package com.evrerel.ercs.mail.interf;

import com.evrerel.ercs.mail.db.AttachEntity;

import java.util.List;

/**
 * 当收到服务器的邮件后，接收到邮件info后的回调接口
 * 
 *
 */
public interface OnReceiveListener {
	/**
	 * 获取邮件info后调用此函数
	 * @param msg 邮件内容
	 */
	void onReceiveBodyText(String msg);

	/**
	 * Reports whether fetching the mail details succeeded, together with UnIdE.
	 */
	void isGetMailDetailOK(boolean IsGetMailDetailOK,
			String UnIdE);

	/**
	 * 获取邮件附件info后调用此函数
	 * @param list 邮件附件列表
	 */
	void onReceiveAttachMent(List<AttachEntity> list);
}
