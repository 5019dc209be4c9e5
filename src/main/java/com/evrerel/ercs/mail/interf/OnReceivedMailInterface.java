package com.evrerel.ercs.mail.interf;

import com.evrerel.ercs.mail.db.MailEntity;

import java.util.List;

/**
 * 此接口用户接收mail的服务器信息，供存储到数据库使用
 * 
 *
 */
public interface OnReceivedMailInterface {
	/**
	 * Delete原来的数据，Insert现在的数据
	 * @param folder
	 * @param list
	 */
	public void SaveMail(String folder, List<MailEntity> list);
}
