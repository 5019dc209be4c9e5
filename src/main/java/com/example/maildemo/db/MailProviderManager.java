/*
 * Gives the rest of the app one shared entry point to stored mail accounts, mails, attachments and
 * contacts. Almost every method passes its arguments straight to a single MailResolver, built from
 * the Context given to the first getInstance call, so all callers share that resolver. A few
 * methods add their own logic on top. addMail chooses between update and insert, and addMailAttach
 * skips mails that already report attachments. The address lookups return early on null or empty
 * input. deleteAccount and getAllUnread combine the account configs held by MailConfigDO with
 * resolver calls.
 */
package com.example.maildemo.db;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.yiqi.MailGlobal;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.AttachEntity;
import com.evrerel.ercs.mail.db.MailEntity;
import com.evrerel.ercs.mail.db.MailState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MailProviderManager {
	public static final String separator = ",";
	/**
	 * Context from the first getInstance call; it is kept for the life of the singleton and used
	 * here only to build mailResolver.
	 */
	private Context con;
	private MailResolver mailResolver;
	private static MailProviderManager _instance;

	private MailProviderManager() {
	}

	/**
	 * Synchronized so two threads cannot each create an instance. The context passed on later
	 * calls is ignored, so the first caller's context is the one every later caller gets.
	 */
	public static synchronized MailProviderManager getInstance(Context context) {

		if (_instance == null) {
			_instance = new MailProviderManager();
			_instance.con = context;
			_instance.mailResolver = new MailResolver(_instance.con);
		}
		return _instance;
	}

	public void addMailAccount(final MailConfigDO mailConfig) {
		mailResolver.addMailAccount(mailConfig);
	}

	public List<MailConfigDO> getAllMailAccount() {
		return mailResolver.getAllMailAccount();
	}

	/**
	 * Upsert keyed on the mail's remote id, even though the lookup parameter is just called id. If
	 * the resolver already returns a mail for that id under this account, the row is updated;
	 * otherwise a new one is inserted. Calling this twice with the same mail turns the second call
	 * into an update.
	 */
	public void addMail(final String uuid, MailEntity mail) {
		MailEntity retireved = mailResolver.getMailById(uuid,
				mail.getMailRemoteId());
		if (retireved != null) {
			mailResolver.updateMail(uuid, mail);
		} else {
			mailResolver.addMail(uuid, mail);
		}
	}

	public ArrayList<MailEntity> searchMailByKey(final String uuid,
			int mailType, int searchFilter, String keyString) {
		return mailResolver.searchMailByKey(uuid, mailType, searchFilter,
				keyString);
	}

	public void updateMailState(final String uuid, final String mailId,
			final MailState ms) {
		mailResolver.updateMailState(uuid, mailId, ms);
	}

	public MailEntity getMailById(final String uuid, final String id) {
		return mailResolver.getMailById(uuid, id);
	}

	public List<MailEntity> getRefreshMailbyType(final String uuid,
			final int type, long modifyTime, int number) {
		return mailResolver.getRefreshMailByType(uuid, type, modifyTime, number);
	}

	public List<MailEntity> getMailbyType(final String uuid, final int type,
			final int pageNo, final int pageSize) {
		return mailResolver.getMailByType(uuid, type, pageNo, pageSize);
	}

	public MailEntity getMailByMessageId(final String uuid,
			final String messageId) {
		return mailResolver.getMailByMessageId(uuid, messageId);
	}

	public List<MailEntity> getMailByType(final String uuid, final int type) {
		return mailResolver.getMailByType(uuid, type);
	}

	public List<String> getMailIdByType(final String uuid, final int type) {
		return mailResolver.getMailIdByType(uuid, type);
	}
	public List<String> getReceivedMailIdByType(final String uuid, final int type) {
		return mailResolver.getReceivedMailIdByType(uuid, type);
	}
	public List<String> getMailMessageIdByType(final String uuid, final int type) {
		return mailResolver.getMailMessageIdByType(uuid, type);
	}

	public void setAllMailRead(final String uuid, final int type) {
		mailResolver.setAllMailRead(uuid, type);
	}

	public void deleteAll(final String uuid) {
		mailResolver.deleteAll(uuid);
	}

	public void updateMail(final String uuid, final MailEntity mail) {
		mailResolver.updateMail(uuid, mail);
	}

	/**
	 * Attachments are written only when getMailAttach returns null for this mail. If it returns
	 * anything, the given list is dropped and existing rows are left as they are; use
	 * updateMailAttach to change a single attachment.
	 */
	public void addMailAttach(final String uuid, final String mailId,
			final List<AttachEntity> attach) {
		if (mailResolver.getMailAttach(uuid, mailId) == null) {
			mailResolver.addMailAttach(uuid, mailId, attach);
		}
	}

	public void updateMailAttach(final int localAttachId,
			final AttachEntity att) {
		mailResolver.updateMailAttach(localAttachId, att);
	}

	/**
	 * A null uuid returns null without touching the resolver, so callers must handle a null set.
	 */
	public HashSet<String> getMailAllAddress(final String uuid) {
		if (uuid != null) {
			return mailResolver.getMailAllAddress(uuid);
		} else {
			return null;
		}
	}

	/**
	 * If either argument is null, this returns null instead of doing a lookup.
	 */
	public String getNameByAddress(final String uuid, final String address) {
		if (uuid != null && address != null) {
			return mailResolver.getNameByAddress(uuid, address);
		} else {
			return null;
		}
	}

	public void addMailContact(final String uuid, final String mailAddress,
			final String mailName) {
		mailResolver.addMailContact(uuid, mailAddress, mailName);
	}

	public void deleteMailAccount(final String uuid) {
		mailResolver.deleteMailAccount(uuid);
	}

	public void updateMailAccount(final MailConfigDO mailConfig) {
		mailResolver.updateMailAccount(mailConfig);
	}

	public boolean isMailInGetMore(String uuid, int type, int id, int size) {
		return mailResolver.isMailInGetMore(uuid, type, id, size);
	}

	public boolean isMailExist(String uuid, int type) {
		return mailResolver.isMailExist(uuid, type);
	}

	/**
	 * A null or empty address answers false before any query is made.
	 */
	public boolean isMailAddressExist(String address) {
		if (TextUtils.isEmpty(address))
			return false;
		return mailResolver.isMailAddressExist(address);
	}

	public boolean isMailAccountExist(String uuid) {
		return mailResolver.isMailAccountExist(uuid);
	}

	public void deleteMailByID(final String uuid, final String id) {
		mailResolver.deleteMailByID(uuid, id);
	}

	public void deleteMailByMessageID(final String uuid,
			final String messageId) {
		mailResolver.deleteMailByMessageID(uuid, messageId);
	}

	public void deleteReceiveMail(final String uuid, final String mailId,
			int type) {
		mailResolver.deleteReceiveMail(uuid, mailId, type);
	}
	public int getUnReadCount(final String uuid){	
		return mailResolver.getUnReadCount(uuid);
	}
	
	
	/**
	 * @param currentUuid
	 * @Description: delete account
	 */
	public void deleteAccount(final String currentUuid) {
		// The address must be read before deleteConfig removes this account's config. After the
		// account is gone, it stays available in MailGlobal.mailPreAddress.
		MailGlobal.mailPreAddress = MailConfigDO.getInstance(currentUuid)
				.getMailAddress();
		MailConfigDO.deleteConfig(currentUuid);
		// 清空邮件
		this.deleteMailAccount(currentUuid);
		this.deleteAll(currentUuid);

	}
	
	/**
	 * Returns one unread count per configured account, in the order given by
	 * MailConfigDO.getAllInstance. For example, two accounts with 3 and 0 unread mails give {3,
	 * 0}. The result is null when that array is null, and an empty array when it has no entries.
	 */
	public int[] getAllUnread()
	{
		MailConfigDO[] instance = MailConfigDO.getAllInstance();
		if(instance == null )return null;
		int[] iUnread = new int[instance.length];
		for(int i=0; i<instance.length;i++)
		{
			iUnread[i] = mailResolver.getUnReadCount(instance[i].getUuid());
		}
		return iUnread;
	}
}
