/*
 * Stores and reads mail accounts, mails, attachments and contacts through the ContentResolver,
 * using the RcsContract URIs. Account rows map to MailConfigDO: the password goes through
 * DESEncrypt, and the folder names and the five folder indexes are packed into "###"-joined
 * strings that getAllMailAccount splits back. Mail rows map to MailEntity. On every write the
 * packed mailState integer is also expanded through MailState into isRead, isStar, isReceived,
 * isReplied, isForwarded and isDelete columns, so queries can filter on single flags. Attachment
 * rows are keyed by account uuid plus the mail's remote id, which is why the mail add, update and
 * delete methods also call the attachment methods. Type 0 acts as a virtual starred view: starred
 * mails whose mailType is below 100.
 */
package com.example.maildemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.AttachEntity;
import com.evrerel.ercs.mail.db.MailEntity;
import com.evrerel.ercs.mail.db.MailState;
import com.example.maildemo.provider.RcsContract;
import com.example.maildemo.provider.RcsProvider;
import com.example.maildemo.util.DESEncrypt;
import com.evrerel.ercs.mail.MyLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Holds only the Context and keeps no cache, so every method reads or writes the provider
 * directly. Mail rows link to an account through the mailUid column, while attachment and contact
 * rows use a uuid column for the same account id.
 */
public class MailResolver {
	private String separator = "!=!";
	private Context context;
	/**
	 * Delimiter for the folder_name and folder_index columns. String.split reads it as a regex,
	 * but '#' has no special meaning there, so it splits on the literal text; for example
	 * {"INBOX","Sent"} is stored as "INBOX###Sent".
	 */
	private static final String SPLIT = "###";

	// 构造函数
	protected MailResolver(Context context) {
		// Every ContentResolver call in this class goes through this context.
		this.context = context;
	}

	/**
	 * 更新邮箱配置信息
	 */
	protected void updateMailAccount(MailConfigDO accountDO) {
		// A null config writes nothing. The uuid is used only in the where clause and is not put
		// into the values, so the row's key never changes here.
		if (accountDO == null)
			return;
		ContentValues values = new ContentValues();
		values.put("user", accountDO.getUser());
		// The column keeps the DESEncrypt output; getAllMailAccount passes it back through
		// DESEncrypt.decrypt when loading accounts.
		values.put("pwd",
				DESEncrypt.encrypt(accountDO.getPassword()));
		values.put("by_name", accountDO.getByName());
		// Booleans are stored as 1 or 0, and the reader treats only the value 1 as true.
		values.put("receive_and_delete",
				accountDO.isReceiveAndDelete() ? 1 : 0);
		values.put("syn_delete",
				accountDO.isSynDelete() ? 1 : 0);
		values.put("signature",
				accountDO.getSignature());
		values.put("mail_name",
				accountDO.getMailName());
		values.put("mail_address",
				accountDO.getMailAddress());
		values.put("receive_host",
				accountDO.getReceiveHost());
		values.put("receive_port",
				accountDO.getReceivePort());
		values.put("receive_use_ssl",
				accountDO.isReceiveUseSSL() ? 1 : 0);
		values.put("receive_type",
				accountDO.getReceiveType());
		values.put("smtp_host",
				accountDO.getSmtpHost());
		values.put("smtp_port",
				accountDO.getSmtpPort());
		values.put("smtp_use_ssl",
				accountDO.isSmtpUseSSL() ? 1 : 0);
		values.put("smtp_use_starttls",
				accountDO.isSmtpUseStarttls() ? 1 : 0);
		values.put("socket_factory_port",
				accountDO.getSocketFactoryPort());
		// Joins the names with SPLIT and no trailing delimiter: ["INBOX","Sent","Drafts"] becomes
		// "INBOX###Sent###Drafts". An empty array yields "". When the array is null, folder_name
		// is left out of the values, so the update keeps the stored names.
		String strFolder = "";
		String[] folderNames = accountDO.getmFolderNames();
		if (folderNames != null) {
			for (int i = 0; i < folderNames.length; i++) {
				if (i > 0)
					strFolder += SPLIT;
				strFolder += folderNames[i];
			}
			values.put("folder_name", strFolder);
		}
		// The five indexes always go in the order inbox, sent, draft, deleted, trash, because
		// getAllMailAccount reads positions 0 to 4 in that order. Indexes 0,1,2,3,4 give
		// "0###1###2###3###4".
		String strIndex = accountDO.getInboxIndex() + SPLIT
				+ accountDO.getSentIndex() + SPLIT + accountDO.getDraftIndex()
				+ SPLIT + accountDO.getDeletedIndex() + SPLIT
				+ accountDO.getTrashIndex();
		values.put("folder_index", strIndex);
		// Only rows whose uuid matches are changed. If no such row exists, the update changes
		// nothing; it does not insert a row.
		context.getContentResolver().update(
				RcsContract.MailAccount.CONTENT_URI,
				values,
				"uuid=?",
				new String[] { accountDO.getUuid() });
	}

	/**
	 * 删除邮箱
	 */
	protected void deleteMailAccount(String uuid) {
		// A null uuid returns without deleting anything. This removes only the account row;
		// deleteAll removes the account's mails, attachments and contacts.
		if (uuid == null)
			return;
		context.getContentResolver()
				.delete(RcsContract.MailAccount.CONTENT_URI,
						"uuid=?",
						new String[] { uuid });
	}

	/**
	 * 添加邮箱账号
	 */
	protected void addMailAccount(MailConfigDO accountDO) {
		// Builds the same columns as updateMailAccount, plus uuid, because the insert creates the
		// row that later updates look up by uuid.
		if (accountDO == null)
			return;
		ContentValues values = new ContentValues();
		values.put("uuid", accountDO.getUuid());
		values.put("user", accountDO.getUser());
		values.put("pwd",
				DESEncrypt.encrypt(accountDO.getPassword()));
		values.put("by_name", accountDO.getByName());
		values.put("receive_and_delete",
				accountDO.isReceiveAndDelete() ? 1 : 0);
		values.put("syn_delete",
				accountDO.isSynDelete() ? 1 : 0);
		values.put("signature",
				accountDO.getSignature());
		values.put("mail_name",
				accountDO.getMailName());
		values.put("mail_address",
				accountDO.getMailAddress());
		values.put("receive_host",
				accountDO.getReceiveHost());
		values.put("receive_port",
				accountDO.getReceivePort());
		values.put("receive_use_ssl",
				accountDO.isReceiveUseSSL() ? 1 : 0);
		values.put("receive_type",
				accountDO.getReceiveType());
		values.put("smtp_host",
				accountDO.getSmtpHost());
		values.put("smtp_port",
				accountDO.getSmtpPort());
		values.put("smtp_use_ssl",
				accountDO.isSmtpUseSSL() ? 1 : 0);
		values.put("smtp_use_starttls",
				accountDO.isSmtpUseStarttls() ? 1 : 0);
		values.put("socket_factory_port",
				accountDO.getSocketFactoryPort());
		// The folder names are joined the same way as in updateMailAccount. If the array is null,
		// folder_name is left out of the insert, and getAllMailAccount then finds no names to
		// split for this account.
		String strFolder = "";
		String[] folderNames = accountDO.getmFolderNames();
		if (folderNames != null) {
			for (int i = 0; i < folderNames.length; i++) {
				if (i > 0)
					strFolder += SPLIT;
				strFolder += folderNames[i];
			}
			values.put("folder_name", strFolder);
		}
		// Must keep the same inbox, sent, draft, deleted, trash order that getAllMailAccount
		// parses by position.
		String strIndex = accountDO.getInboxIndex() + SPLIT
				+ accountDO.getSentIndex() + SPLIT + accountDO.getDraftIndex()
				+ SPLIT + accountDO.getDeletedIndex() + SPLIT
				+ accountDO.getTrashIndex();
		values.put("folder_index", strIndex);
		context.getContentResolver().insert(
				RcsContract.MailAccount.CONTENT_URI, values);
	}

	/**
	 * 查询uuid邮箱是否存在
	 */
	protected boolean isMailAccountExist(String uuid) {
		// The cursor is closed in finally on every return path, including the early returns inside
		// the try.
		Cursor cursor = null;
		try {
			// A null or empty uuid queries with no selection, so the result is true whenever any
			// account is stored.
			if (TextUtils.isEmpty(uuid)) {
				cursor = context.getContentResolver().query(
						RcsContract.MailAccount.CONTENT_URI, null, null, null,
						null);
			} else {
				cursor = context.getContentResolver().query(
						RcsContract.MailAccount.CONTENT_URI,
						null,
						"uuid=?",
						new String[] { uuid }, null);
			}
			if (cursor == null)
				return false;
			// moveToFirst succeeds only when at least one row matched, which is all the check
			// needs.
			if (cursor.moveToFirst())
				return true;
		} catch (Exception e) {
			return true;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	/**
	 * Matches mail_address against all accounts, not within one uuid, so it tells whether any
	 * stored account already uses this address.
	 */
	protected boolean isMailAddressExist(String address) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					RcsContract.MailAccount.CONTENT_URI,
					null,
					"mail_address=?",
					new String[] { address }, null);
			if (cursor == null)
				return false;
			if (cursor.moveToFirst())
				return true;
		} catch (Exception e) {
			return true;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	/**
	 * Here the uuid is the account id, matched against mailUid, and type is a folder. The method
	 * tells whether that account has any mail in the folder. Type 0 instead asks whether it has
	 * any starred mail in a folder below 100.
	 */
	protected boolean isMailExist(String uuid, int type) {
		Cursor cursor = null;
		try {
			String strtype = String.valueOf(type);
			// type 0 stands for the starred mails of all folders below 100
			if (type == 0) {
				cursor = context.getContentResolver().query(
						RcsContract.Mail.CONTENT_URI,
						null,
						"mailUid=? AND isStar=? AND mailType<100",
						new String[] { uuid, "1" }, null);
			} else {
				cursor = context
						.getContentResolver()
						.query(RcsContract.Mail.CONTENT_URI,
								null,
								"mailUid=? AND mailType=?",
								new String[] { uuid, strtype }, null);
			}
			if (cursor == null)
				return false;
			if (cursor.moveToFirst())
				return true;
		} catch (Exception e) {
			return true;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	/**
	 * Returns null when the cursor is null or there are no rows. Otherwise it returns the accounts
	 * parsed before any exception, because the catch below is empty and the loop simply stops.
	 */
	protected List<MailConfigDO> getAllMailAccount() {
		List<MailConfigDO> accountList = new ArrayList<MailConfigDO>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					RcsContract.MailAccount.CONTENT_URI, null, null, null, null);
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			do {
				MailConfigDO accountDO = new MailConfigDO();
				// String columns are set only when non-empty, so a null or "" column leaves the
				// MailConfigDO's own default in place.
				String uuid = cursor.getString(cursor
						.getColumnIndex("uuid"));
				if (uuid != null && !uuid.equals(""))
					accountDO.setUuid(uuid);
				String user = cursor.getString(cursor
						.getColumnIndex("user"));
				if (user != null && !user.equals(""))
					accountDO.setUser(user);
				String pwd = cursor.getString(cursor
						.getColumnIndex("pwd"));
				// Reverses the DESEncrypt.encrypt applied by addMailAccount and updateMailAccount.
				if (pwd != null && !pwd.equals(""))
					accountDO.setPassword(DESEncrypt.decrypt(pwd));
				String byName = cursor
						.getString(cursor
								.getColumnIndex("by_name"));
				if (byName != null && !byName.equals(""))
					accountDO.setByName(byName);
				int receiveAndDelete = cursor
						.getInt(cursor
								.getColumnIndex("receive_and_delete"));
				// Only the value 1 maps to true; 0, or any other stored value, maps to false.
				accountDO.setReceiveAndDelete(receiveAndDelete == 1);
				int nSynDelete = cursor
						.getInt(cursor
								.getColumnIndex("syn_delete"));
				accountDO.setSynDelete(nSynDelete == 1);
				String signature = cursor
						.getString(cursor
								.getColumnIndex("signature"));
				if (signature != null && !signature.equals(""))
					accountDO.setSignature(signature);
				String mailName = cursor
						.getString(cursor
								.getColumnIndex("mail_name"));
				if (mailName != null && !mailName.equals(""))
					accountDO.setMailName(mailName);
				String mailAddress = cursor
						.getString(cursor
								.getColumnIndex("mail_address"));
				if (mailAddress != null && !mailAddress.equals(""))
					accountDO.setMailAddress(mailAddress);
				String receiveHost = cursor
						.getString(cursor
								.getColumnIndex("receive_host"));
				if (receiveHost != null && !receiveHost.equals(""))
					accountDO.setReceiveHost(receiveHost);
				int receivePort = cursor
						.getInt(cursor
								.getColumnIndex("receive_port"));
				accountDO.setReceivePort(receivePort);
				int receiveSSL = cursor
						.getInt(cursor
								.getColumnIndex("receive_use_ssl"));
				accountDO.setReceiveUseSSL((receiveSSL == 1));
				String receiveType = cursor
						.getString(cursor
								.getColumnIndex("receive_type"));
				if (receiveType != null && !receiveType.equals(""))
					accountDO.setReceiveType(receiveType);
				String smtpHost = cursor
						.getString(cursor
								.getColumnIndex("smtp_host"));
				if (smtpHost != null && !smtpHost.equals(""))
					accountDO.setSmtpHost(smtpHost);
				int smtpPort = cursor
						.getInt(cursor
								.getColumnIndex("smtp_port"));
				accountDO.setSmtpPort(smtpPort);
				int smtpSSL = cursor
						.getInt(cursor
								.getColumnIndex("smtp_use_ssl"));
				accountDO.setSmtpUseSSL((smtpSSL == 1));
				int smtpTTLS = cursor
						.getInt(cursor
								.getColumnIndex("smtp_use_starttls"));
				accountDO.setSmtpUseStarttls((smtpTTLS == 1));
				int socketfactport = cursor
						.getInt(cursor
								.getColumnIndex("socket_factory_port"));
				accountDO.setSocketFactoryPort(socketfactport);
				String strFolder = cursor
						.getString(cursor
								.getColumnIndex("folder_name"));
				String[] folderNames = null;
				// split runs inside its own try because a null folder_name throws, and this keeps
				// the account loading with its folder names unset.
				try {
					folderNames = strFolder.split(SPLIT);
				} catch (Exception e) {

				}
				if (folderNames != null && folderNames.length > 0)
					accountDO.setmFolderNames(folderNames);
				String strIndex = cursor
						.getString(cursor
								.getColumnIndex("folder_index"));
				// folder_index must hold at least five numeric parts, or indexing and parseInt
				// throw. Such a throw goes to the outer catch and ends the loop, so this account
				// and all later ones are left out of the list. For example "0###1###2###3###4"
				// sets inbox 0, sent 1, draft 2, deleted 3 and trash 4.
				String[] folderIndex = strIndex.split(SPLIT);
				accountDO.setInboxIndex(Integer.parseInt(folderIndex[0]));
				accountDO.setSentIndex(Integer.parseInt(folderIndex[1]));
				accountDO.setDraftIndex(Integer.parseInt(folderIndex[2]));
				accountDO.setDeletedIndex(Integer.parseInt(folderIndex[3]));
				accountDO.setTrashIndex(Integer.parseInt(folderIndex[4]));
				// Called after all other fields, including the ports and flags, have been loaded
				// into the object.
				accountDO.setReceiveType();
				accountList.add(accountDO);
			} while (cursor.moveToNext());
		} catch (Exception e) {

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return accountList;
	}

	/**
	 * 根据邮箱id和uuId删除邮箱附件
	 */
	protected void deleteAttachByID(String uuId, String mailId) {
		// Removes every attachment row of one mail. mail_id holds the mail's remote id, the same
		// value used as mailRemoteId in the mail table.
		context.getContentResolver().delete(RcsContract.MailAttach.CONTENT_URI,
				"uuid=? AND mail_id=?",
				new String[] { uuId, mailId });
	}

	/**
	 * 根据邮件id删除邮件
	 */
	protected void deleteMailByID(String uuId, String mailId) {
		// An empty or null mail id deletes nothing, which keeps an empty id from matching rows
		// stored with an empty remote id.
		if (!TextUtils.isEmpty(mailId)) {
			context.getContentResolver().delete(
					RcsContract.Mail.CONTENT_URI,
					"mailRemoteId=? AND mailUid=?",
					new String[] { mailId, uuId });
			// Attachments are removed after the mail row, with the same account and remote id as
			// the key.
			deleteAttachByID(uuId, mailId);
		}
	}

	/**
	 * 根据邮件messageId删除邮件
	 */
	protected void deleteMailByMessageID(String uuId, String messageId) {
		if (messageId != null) {
			// Attachments are keyed by remote id rather than message id, so the mail is looked up
			// first to find its remote id. When no row matches, the lookup returns null and
			// nothing is deleted.
			MailEntity entity = getMailByMessageId(uuId, messageId);
			if (entity != null) {
				deleteAttachByID(uuId, entity.getMailRemoteId());

				// Deletes every mail row in the account that carries this message id, which can be
				// more than the one row the lookup returned.
				context.getContentResolver().delete(
						RcsContract.Mail.CONTENT_URI,
						"mailMessageID=? AND mailUid=?",
						new String[] { messageId, uuId });

			}
		}
	}

	/********************************** Receive And Delete **********************************/

	/**
	 * 根据mailId将邮件移入指定类型并删除其附件
	 */
	protected void deleteReceiveMail(String uuid, String mailId, int type) {
		// Nothing is deleted from the mail table. The mail is moved to the given type, its new
		// flag is cleared, and its attachment rows are dropped. A null id, or a mail that is not
		// found, does nothing.
		if (mailId != null) {
			MailEntity tmpMail = getMailById(uuid, mailId);
			if (tmpMail == null)
				return;
			tmpMail.setMailType(type);
			// MailState decodes the packed integer, so clearing one flag and repacking leaves the
			// other flags as they were.
			MailState state = new MailState(tmpMail.getMailState());
			state.setNewFlag(false);
			tmpMail.setMailState(state.getMailState());
			// updateMail runs before deleteAttachByID because, for a draft-type mail, updateMail
			// writes the attachments again. Deleting afterwards makes sure none remain.
			updateMail(uuid, tmpMail);
			deleteAttachByID(uuid, mailId);
		}
	}

	/**
	 * 清空所有信息
	 */
	protected void deleteAll(String uuId) {
		// A null uuid empties the mail, attachment and contact tables for all accounts. Account
		// rows are never touched here, in either branch.
		if (uuId == null) {
			context.getContentResolver().delete(RcsContract.Mail.CONTENT_URI,
					null, null);
			context.getContentResolver().delete(
					RcsContract.MailAttach.CONTENT_URI, null, null);
			context.getContentResolver().delete(
					RcsContract.MailContact.CONTENT_URI, null, null);

		} else {
			// The mail table filters on mailUid, while the attachment and contact tables filter on
			// uuid, for the same account id.
			context.getContentResolver().delete(RcsContract.Mail.CONTENT_URI,
					"mailUid=?", new String[] { uuId });

			context.getContentResolver().delete(
					RcsContract.MailAttach.CONTENT_URI,
					"uuid=?",
					new String[] { uuId });
			context.getContentResolver().delete(
					RcsContract.MailContact.CONTENT_URI,
					"uuid=?",
					new String[] { uuId });
		}
	}

	/**
	 * 更新附件
	 */
	protected void updateMailAttach(int id, AttachEntity entity) {
		ContentValues values = new ContentValues();
		values.put("uuid", entity.getUuid());
		values.put("mail_id", entity.getMailId());
		values.put("name", entity.getName());
		// The path is put only when it is non-null, so an update with no local path keeps whatever
		// path is already stored.
		if (null != entity.getLocalPath()) {
			values.put("path",
					entity.getLocalPath());
		}
		values.put("size", entity.getSize());
		// The row is chosen by the entity's own id.
		context.getContentResolver().update(
				RcsContract.MailAttach.CONTENT_URI,
				values,
				"id=?",
				new String[] { String.valueOf(entity.getId()) });
	}

	/**
	 * 更新附件
	 */
	protected void updateMailAttach(String uuid, String mailId,
			List<AttachEntity> entity) {
		// Replaces all of a mail's attachments: the old rows are deleted first, then the list is
		// inserted. A null or empty list leaves the mail with no attachment rows.
		deleteAttachByID(uuid, mailId);
		addMailAttach(uuid, mailId, entity);
	}

	/**
	 * 更新mail状态
	 */
	protected void updateMailState(String uuid, String mailId, MailState state) {
		if (uuid == null || mailId == null)
			return;
		ContentValues values = new ContentValues();
		// Writes the packed state together with its derived columns. isRead is the inverse of the
		// new flag, so a state whose new flag is set gives isRead 0, and clearing it gives isRead
		// 1.
		values.put("mailState", state.getMailState());
		values.put("isRead", state.isNewFlag() ? 0 : 1);
		values.put("isStar",
				state.isImportantFlag() ? 1 : 0);
		values.put("isReceived",
				state.isReceivedFlag() ? 1 : 0);
		values.put("isReplied", state.isReplyFlag() ? 1
				: 0);
		values.put("isForwarded", state.isForwardFlag() ? 1
				: 0);
		values.put("isDelete", state.isDeletedFlag() ? 1
				: 0);
		// Changes every row with this remote id in this account; the columns not listed in values
		// keep their stored values.
		context.getContentResolver().update(
				RcsContract.Mail.CONTENT_URI,
				values,
				"mailRemoteId=? AND mailUid=?",
				new String[] { mailId, uuid });
	}

	/**
	 * 添加附件
	 */
	protected void addMailAttach(String uuid, String mailId,
			List<AttachEntity> entity) {
		// A null or empty list inserts nothing. Each attachment becomes its own insert, and uuid
		// and mail_id come from the arguments, not from the entity.
		if (entity != null && entity.size() > 0) {
			for (int i = 0; i < entity.size(); i++) {
				AttachEntity attach = entity.get(i);
				ContentValues values = new ContentValues();
				values.put("uuid", uuid);
				values.put("mail_id", mailId);
				values.put("name", attach.getName());
				// Leaving path out of the values when it is null lets the table's default apply
				// instead of writing an explicit value.
				if (null != attach.getLocalPath()) {
					values.put("path",
							attach.getLocalPath());
				}
				values.put("size", attach.getSize());
				context.getContentResolver().insert(
						RcsContract.MailAttach.CONTENT_URI, values);
			}
		}
	}

	/**
	 * 添加联系人
	 */
	protected void addMailContact(String uuid, String mailAdress, String mailName) {
		// A plain insert with no existence check. getMailAllAddress collects into a HashSet, so
		// repeated addresses appear only once there.
		ContentValues values = new ContentValues();
		values.put("uuid", uuid);
		values.put("mail_address", mailAdress);
		values.put("mail_name", mailName);
		context.getContentResolver().insert(
				RcsContract.MailContact.CONTENT_URI, values);
	}

	/**
	 * 获取全部联系人邮箱地址
	 */
	protected HashSet<String> getMailAllAddress(String uuid) {
		// The HashSet removes duplicate addresses. The method returns null when the cursor is
		// null, when nothing matches, or when an exception leaves the set empty.
		HashSet<String> addressList = new HashSet<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					RcsContract.MailContact.CONTENT_URI, null,
					"uuid=?", new String[] { uuid },
					null);
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			do {
				String address = cursor
						.getString(cursor
								.getColumnIndex("mail_address"));
				addressList.add(address);
			} while (cursor.moveToNext());
		} catch (Exception e) {

		} finally {
			if (cursor != null)
				cursor.close();
		}
		// An empty set is turned into null, so callers must null-check rather than test for
		// emptiness.
		if (addressList.size() <= 0)
			return null;
		else
			return addressList;
	}

	/**
	 * 获取email对应的name
	 */
	protected String getNameByAddress(String uuid, String address) {
		// Returns the mail_name of the first matching contact row, or null when there is no match
		// or the query fails.
		String name = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					RcsContract.MailContact.CONTENT_URI,
					null,
					"uuid=? AND mail_address=?",
					new String[] { uuid, address }, null);
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			name = cursor.getString(cursor
					.getColumnIndex("mail_name"));
		} catch (Exception e) {

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return name;
	}

	/**
	 * 查询附件是否存在
	 */
	protected boolean isMailAttachExit(String uuid, String mailId, String name,
			String localpath, int size) {
		// Answers true as soon as the mail has at least one attachment row in this account. The
		// filter uses only uuid and mail_id.
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					RcsContract.MailAttach.CONTENT_URI,
					null,
					"uuid=? AND mail_id=?",
					new String[] { uuid, mailId }, null);
			if (cursor == null)
				return false;
			if (cursor.moveToFirst())
				return true;
		} catch (Exception e) {
			return true;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	/**
	 * 查询某邮件所有附件
	 */
	protected List<AttachEntity> getMailAttach(String uuid, String mailId) {
		Cursor cursor = null;
		// The id, uuid and mail_id are always copied from the row. name and path are set only when
		// non-null, so AttachEntity defaults stay in place otherwise.
		List<AttachEntity> attachList = new ArrayList<AttachEntity>();
		try {
			cursor = context.getContentResolver().query(
					RcsContract.MailAttach.CONTENT_URI,
					null,
					"uuid=? AND mail_id=?",
					new String[] { uuid, mailId }, null);
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			do {
				AttachEntity attach = new AttachEntity();
				int id = cursor.getInt(cursor
						.getColumnIndex("id"));
				String uuidFromDB = cursor.getString(cursor
						.getColumnIndex("uuid"));
				String mailID = cursor.getString(cursor
						.getColumnIndex("mail_id"));
				String name = cursor.getString(cursor
						.getColumnIndex("name"));
				String localpath = cursor.getString(cursor
						.getColumnIndex("path"));
				int size = cursor.getInt(cursor
						.getColumnIndex("size"));
				attach.setId(id);
				attach.setUuid(uuidFromDB);
				attach.setMailId(mailID);
				if (null != name) {
					attach.setName(name);
				}
				if (null != localpath) {
					attach.setLocalPath(localpath);
				}
				attach.setSize(size);
				attachList.add(attach);
			} while (cursor.moveToNext());
		} catch (Exception e) {

		} finally {
			if (cursor != null)
				cursor.close();
		}
		// No rows gives null, not an empty list, which is why updateMail checks for both null and
		// size 0.
		if (attachList.size() <= 0)
			return null;
		else
			return attachList;

	}

	/**
	 * 更新邮件
	 */
	protected void updateMail(String uuid, MailEntity mailEntity) {
		// A null entity, or one with no remote id, writes nothing, since the remote id together
		// with the account is the row key.
		if (mailEntity == null)
			return;
		if (mailEntity.getMailRemoteId() != null) {
			ContentValues values = new ContentValues();
			// Loads the attachments already stored, to decide below whether the entity's list
			// should replace them.
			List<AttachEntity> mailAttach = getMailAttach(uuid,
					mailEntity.getMailRemoteId());
			// The attachments are rewritten when the mail's type equals the account's draft index
			// from MailConfigDO.getInstance(uuid), or when none are stored yet and the entity
			// carries some. Example: a non-draft mail with 0 stored and 2 in the entity gets those
			// 2 saved; with 1 stored and 3 in the entity, the stored one is kept.
			if (mailEntity.getMailType() == MailConfigDO.getInstance(uuid)
					.getDraftIndex()
					|| ((mailAttach == null || mailAttach.size() == 0)
							&& mailEntity.getAttachment() != null && mailEntity
							.getAttachment().size() > 0)) {
				updateMailAttach(uuid, mailEntity.getMailRemoteId(),
						mailEntity.getAttachment());
			}
			values.put("textbody",
					mailEntity.getTextBody());
			values.put("htmlbody",
					mailEntity.getHtmlBody());
			values.put("bodySummary",
					mailEntity.getBodySummary());
			values.put("attachflag", (mailEntity
					.isAttachmentFlag() ? 1 : 0));
			values.put("cc", mailEntity.getCc());
			values.put("mailFrom", mailEntity.getFrom());
			values.put("mailRemoteId",
					mailEntity.getMailRemoteId());
			values.put("mailMessageID",
					mailEntity.getMailMessageId());
			// Stores the packed state as given, then below writes the flag columns decoded from
			// that same value, so both views stay in step.
			values.put("mailState", mailEntity.getMailState());
			values.put("subject", mailEntity.getSubject());
			values.put("time", mailEntity.getTime());
			values.put("mailTo", mailEntity.getTo());
			values.put("mailType", mailEntity.getMailType());

			MailState state = new MailState(mailEntity.getMailState());

			// Same mapping as in updateMailState: a set new flag gives isRead 0, so unread counts
			// and filters agree with mailState.
			values.put("isRead", state.isNewFlag() ? 0 : 1);
			values.put("isStar",
					state.isImportantFlag() ? 1 : 0);
			values.put("isReceived",
					state.isReceivedFlag() ? 1 : 0);
			values.put("isReplied", state.isReplyFlag() ? 1
					: 0);
			values.put("isForwarded",
					state.isForwardFlag() ? 1 : 0);

			values.put("isDelete", state.isDeletedFlag() ? 1
					: 0);

			// mailUid is not in the values, so the mail stays under the same account; other
			// columns are overwritten with the entity's values, null ones included.
			context.getContentResolver().update(
					RcsContract.Mail.CONTENT_URI,
					values,
					"mailRemoteId=? AND mailUid=?",
					new String[] { mailEntity.getMailRemoteId(), uuid });
		}
	}

	/**
	 * Lists the account's remote ids newest first by time, skipping null or empty ids. Returns
	 * null when nothing matches, and the ids gathered so far if an exception occurs.
	 */
	protected List<String> getAllMailId(String uuid) {
		Cursor cursor = null;
		List<String> mailIdList = new ArrayList<String>();
		try {
			cursor = context.getContentResolver().query(
					RcsContract.Mail.CONTENT_URI,
					new String[] { "mailRemoteId" },
					"mailUid=?", new String[] { uuid },
					"time DESC");
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			do {
				String mailId = cursor
						.getString(cursor
								.getColumnIndex("mailRemoteId"));
				if (mailId != null && !mailId.equals(""))
					mailIdList.add(mailId);
			} while (cursor.moveToNext());
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
		return mailIdList;
	}

	/**
	 * 将某类型的所有未读邮件标为已读
	 */
	protected void setAllMailRead(String uuid, int type) {
		// A null or empty account id does nothing, so one call can never mark mail of all accounts
		// as read.
		if (TextUtils.isEmpty(uuid)) {
			return;
		}
		String strtype = String.valueOf(type);
		Cursor cursor = null;
		try {
			// Type 0 selects the starred view, every starred mail in a folder below 100, the same
			// rule isMailExist and getMailByType use.
			if(type == 0){
				cursor = context.getContentResolver().query(
						RcsContract.Mail.CONTENT_URI,
						null,
						"mailUid=? AND isStar=? AND mailType<100",
						new String[] { uuid, "1" },
						"time DESC");
			}else{
				cursor = context.getContentResolver().query(
						RcsContract.Mail.CONTENT_URI,
						null,
						"mailUid=? AND mailType=?",
						new String[] { uuid, strtype },
						"time DESC");
			}
			if (cursor == null) {
				return;
			}
			if (!cursor.moveToFirst()) {
				return;
			}
			do {
				String mailId = cursor
						.getString(cursor
								.getColumnIndex("mailRemoteId"));
				int state = cursor
						.getInt(cursor
								.getColumnIndex("mailState"));
				// Each row's packed state is decoded so that only the new flag changes; the star,
				// reply and other flags are written back unchanged.
				MailState currentState = new MailState(state);
				// Only mails still flagged new get an update, so rows that are already read cost
				// no write.
				if (currentState.isNewFlag()) {
					currentState.setNewFlag(false);
					if (mailId != null && !mailId.equals("")) {
						// One updateMailState call per mail; if an exception stops the loop, the
						// mails already updated stay read.
						updateMailState(uuid, mailId, currentState);
					}
				}
			} while (cursor.moveToNext());
		} catch (Exception e) {
			MyLogger.getLogger("").e("", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Unlike the paged readers, type 0 has no starred-view branch here, so it matches only rows
	 * whose mailType is 0. Returns null when nothing matches.
	 */
	protected List<String> getMailIdByType(String uuid, int type) {
		String strtype = String.valueOf(type);

		Cursor cursor = null;
		List<String> mailIdList = new ArrayList<String>();
		try {
			cursor = context.getContentResolver().query(
					RcsContract.Mail.CONTENT_URI,
					new String[] { "mailRemoteId" },
					"mailUid=? AND mailType=?",
					new String[] { uuid, strtype },
					"time DESC");
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			do {
				String mailId = cursor
						.getString(cursor
								.getColumnIndex("mailRemoteId"));
				if (mailId != null && !mailId.equals("")) {
					mailIdList.add(mailId);
				}
			} while (cursor.moveToNext());
		} catch (Exception e) {
			MyLogger.getLogger("").e("", e);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mailIdList;
	}

	/**
	 * Same as getMailIdByType but keeps only mails whose isReceived column is 1, a value derived
	 * from MailState's received flag when the mail was written.
	 */
	protected List<String> getReceivedMailIdByType(String uuid, int type) {
		String strtype = String.valueOf(type);

		Cursor cursor = null;
		List<String> mailIdList = new ArrayList<String>();
		try {
			cursor = context
					.getContentResolver()
					.query(RcsContract.Mail.CONTENT_URI,
							new String[] { "mailRemoteId" },
							"mailUid=? AND mailType=? AND isReceived=?",
							new String[] { uuid, strtype, "1" },
							"time DESC");
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			do {
				String mailId = cursor
						.getString(cursor
								.getColumnIndex("mailRemoteId"));
				if (mailId != null && !mailId.equals("")) {
					mailIdList.add(mailId);
				}
			} while (cursor.moveToNext());
		} catch (Exception e) {
			MyLogger.getLogger().e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mailIdList;
	}

	/**
	 * Returns message ids rather than remote ids, newest first, skipping null or empty ones, for
	 * the same folder filter as getMailIdByType.
	 */
	protected List<String> getMailMessageIdByType(String uuid, int type) {
		String strtype = String.valueOf(type);
		Cursor cursor = null;
		List<String> mailIdList = new ArrayList<String>();
		try {
			cursor = context.getContentResolver().query(
					RcsContract.Mail.CONTENT_URI,
					new String[] { "mailMessageID" },
					"mailUid=? AND mailType=?",
					new String[] { uuid, strtype },
					"time DESC");
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			do {
				String mailId = cursor
						.getString(cursor
								.getColumnIndex("mailMessageID"));
				if (mailId != null && !mailId.equals("")) {
					mailIdList.add(mailId);
				}
			} while (cursor.moveToNext());
		} catch (Exception e) {
			MyLogger.getLogger().e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mailIdList;
	}

	protected boolean isMailInGetMore(String uuid, int type, int start, int size) {
		String strtype = String.valueOf(type);
		String option = "";
		// The limit clause is added to the sort order string, so it depends on the provider
		// putting the sort order at the end of its SQL. Start 40, size 20 gives "time DESC limit
		// 20 offset 40". With size -1 and start 0, SQLite reads limit -1 as no upper bound.
		if (start >= 0 || size >= 0)
			option = " limit " + size + " offset " + start;

		Cursor cursor = null;
		try {
			if(type == 0){
				cursor = context.getContentResolver().query(
						RcsContract.Mail.CONTENT_URI,
						null,
						"mailUid=? AND isStar=? AND mailType<100",
						new String[] { uuid, "1" },
						"time DESC" + option);
			}else{
				cursor = context.getContentResolver().query(
						RcsContract.Mail.CONTENT_URI,
						null,
						"mailUid=? AND mailType=?",
						new String[] { uuid, strtype },
						"time DESC" + option);
			}
			// The result is true only if the requested page has at least one row, which tells a
			// "load more" step whether older mail remains.
			if (cursor == null)
				return false;
			if (!cursor.moveToFirst())
				return false;
			else {
				return true;
			}
		} catch (Exception e) {
			MyLogger.getLogger().e(e);
			return true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 分页查询指定类型的邮件(用于getMore)
	 */
	protected List<MailEntity> getMailByType(String uuid, int mailType,
			int start, int size) {
		String strtype = String.valueOf(mailType);
		String option = "";
		// The same paging rule as isMailInGetMore. Only when both values are negative is no clause
		// added, and then every matching mail is returned.
		if (start >= 0 || size >= 0)
			option = " limit " + size + " offset " + start;

		Cursor cursor = null;
		List<MailEntity> mailList = new ArrayList<MailEntity>();
		try {
			if(mailType == 0){
				cursor = context.getContentResolver().query(
						RcsContract.Mail.CONTENT_URI,
						null,
						"mailUid=? AND isStar=? AND mailType<100",
						new String[] { uuid, "1" },
						"time DESC" + option);
			}else{
				cursor = context.getContentResolver().query(
						RcsContract.Mail.CONTENT_URI,
						null,
						"mailUid=? AND mailType=?",
						new String[] { uuid, strtype },
						"time DESC" + option);
			}
			if (cursor == null) {
				return null;
			} else {
				if (!cursor.moveToFirst())
					return null;
				// An IllegalStateException while reading rows discards everything gathered and
				// returns null. Any other exception is logged by the outer catch and returns the
				// list built so far.
				try {
					do {
						MailEntity mailEntity = new MailEntity();
						int localId = cursor
								.getInt(cursor
										.getColumnIndex("mailLocalId"));
						mailEntity.setMailLocalId(localId);
						// The uuid comes from the argument rather than the row, which matches
						// because the query filters on mailUid equal to it.
						mailEntity.setUuid(uuid);
						String mailId = cursor
								.getString(cursor
										.getColumnIndex("mailRemoteId"));
						if (mailId != null && !mailId.equals(""))
							mailEntity.setMailRemoteId(mailId);
						// Each mail costs one more query for its attachments. getMailAttach
						// returns null when there are none, so the entity's attachment list can be
						// null.
						mailEntity.setAttachment(getMailAttach(uuid, mailId));
						String textBody = cursor
								.getString(cursor
										.getColumnIndex("textbody"));
						if (textBody != null && !textBody.equals(""))
							mailEntity.setTextBody(textBody);
						String htmlBody = cursor
								.getString(cursor
										.getColumnIndex("htmlbody"));
						if (htmlBody != null && !htmlBody.equals(""))
							mailEntity.setHtmlBody(htmlBody);
						String bodySummary = cursor
								.getString(cursor
										.getColumnIndex("bodySummary"));
						if (bodySummary != null && !bodySummary.equals(""))
							mailEntity.setBodySummary(bodySummary);
						String cc = cursor.getString(cursor
								.getColumnIndex("cc"));
						if (cc != null && !cc.equals("")) {
							mailEntity.setCc(cc);
						}
						String from = cursor.getString(cursor
								.getColumnIndex("mailFrom"));
						if (from != null && !from.equals(""))
							mailEntity.setFrom(from);
						String messageId = cursor
								.getString(cursor
										.getColumnIndex("mailMessageID"));
						if (messageId != null && !messageId.equals(""))
							mailEntity.setMailMessageId(messageId);
						mailEntity
								.setMailState(cursor
										.getInt(cursor
												.getColumnIndex("mailState")));
						String subject = cursor
								.getString(cursor
										.getColumnIndex("subject"));
						if (subject != null && !subject.equals(""))
							mailEntity.setSubject(subject);
						mailEntity
								.setTime(cursor.getLong(cursor
										.getColumnIndex("time")));
						String to = cursor.getString(cursor
								.getColumnIndex("mailTo"));
						if (to != null && !to.equals(""))
							mailEntity.setTo(to);
						mailEntity.setMailType(cursor.getInt(cursor
								.getColumnIndex("mailType")));
						int attachflag = cursor.getInt(cursor
								.getColumnIndex("attachflag"));
						// Any non-zero attachflag counts as true, although the writers in this
						// class store only 0 or 1.
						boolean boolean_attach = attachflag == 0 ? false : true;
						mailEntity.setAttachmentFlag(boolean_attach);
						mailList.add(mailEntity);
					} while (cursor.moveToNext());
				} catch (IllegalStateException e) {
					return null;
				}
			}
		} catch (Exception e) {
			MyLogger.getLogger().e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mailList;
	}

	/**
	 * Returns the newest mails up to size, with no offset, so it always reads from the top of the
	 * folder. A negative size adds no limit and returns every match.
	 */
	protected List<MailEntity> getRefreshMailByType(String uuid, int mailType,
			long time, int size) {
		String strtype = String.valueOf(mailType);
		String option = "";
		if (size >= 0)
			option = " limit " + size;

		Cursor cursor = null;
		List<MailEntity> mailList = new ArrayList<MailEntity>();
		try {
			if(mailType == 0){
				cursor = context.getContentResolver().query(
						RcsContract.Mail.CONTENT_URI,
						null,
						"mailUid=? AND isStar=? AND mailType<100",
						new String[] { uuid, "1" },
						"time DESC" + option);
			}else{
				cursor = context.getContentResolver().query(
						RcsContract.Mail.CONTENT_URI,
						null,
						"mailUid=? AND mailType=?",
						new String[] { uuid, strtype },
						"time DESC" + option);
			}
			if (cursor == null) {
				return null;
			} else {
				if (!cursor.moveToFirst())
					return null;
				do {
					MailEntity mailEntity = new MailEntity();
					int localId = cursor.getInt(cursor
							.getColumnIndex("mailLocalId"));
					mailEntity.setMailLocalId(localId);
					// Unlike getMailByType, the uuid is read from the row's mailUid column and is
					// set only when it is non-empty.
					String muuid = cursor.getString(cursor
							.getColumnIndex("mailUid"));
					if (muuid != null && !muuid.equals(""))
						mailEntity.setUuid(muuid);
					String mailId = cursor.getString(cursor
							.getColumnIndex("mailRemoteId"));
					if (mailId != null && !mailId.equals(""))
						mailEntity.setMailRemoteId(mailId);
					mailEntity.setAttachment(getMailAttach(uuid, mailId));
					String textBody = cursor.getString(cursor
							.getColumnIndex("textbody"));
					if (textBody != null && !textBody.equals(""))
						mailEntity.setTextBody(textBody);
					String htmlBody = cursor.getString(cursor
							.getColumnIndex("htmlbody"));
					if (htmlBody != null && !htmlBody.equals(""))
						mailEntity.setHtmlBody(htmlBody);
					String bodySummary = cursor
							.getString(cursor
									.getColumnIndex("bodySummary"));
					if (bodySummary != null && !bodySummary.equals(""))
						mailEntity.setBodySummary(bodySummary);
					String cc = cursor.getString(cursor
							.getColumnIndex("cc"));
					if (cc != null && !cc.equals(""))
						mailEntity.setCc(cc);
					String from = cursor.getString(cursor
							.getColumnIndex("mailFrom"));
					if (from != null && !from.equals(""))
						mailEntity.setFrom(from);
					String messageId = cursor
							.getString(cursor
									.getColumnIndex("mailMessageID"));
					if (messageId != null && !messageId.equals(""))
						mailEntity.setMailMessageId(messageId);
					mailEntity
							.setMailState(cursor.getInt(cursor
									.getColumnIndex("mailState")));
					String subject = cursor.getString(cursor
							.getColumnIndex("subject"));
					if (subject != null && !subject.equals(""))
						mailEntity.setSubject(subject);
					mailEntity.setTime(cursor.getLong(cursor
							.getColumnIndex("time")));
					String to = cursor.getString(cursor
							.getColumnIndex("mailTo"));
					if (to != null && !to.equals(""))
						mailEntity.setTo(to);
					mailEntity.setMailType(cursor.getInt(cursor
							.getColumnIndex("mailType")));
					int attachflag = cursor.getInt(cursor
							.getColumnIndex("attachflag"));
					boolean boolean_attach = attachflag == 0 ? false : true;
					mailEntity.setAttachmentFlag(boolean_attach);
					mailList.add(mailEntity);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			MyLogger.getLogger().e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mailList;
	}

	/**
	 * 查询指定类型的全部邮件
	 */
	protected List<MailEntity> getMailByType(String uuid, int mailType) {
		// Passing -1 for both start and size makes the paged version add no limit clause, so every
		// mail of the type is returned, newest first.
		return getMailByType(uuid, mailType, -1, -1);
	}

	protected int getUnReadCount(String uuid) {
		int count = 0;
		// With no account id, the selection is just "isRead=?" with one argument. With an id,
		// "mailUid=? AND " is put in front and the argument array grows to two, so the
		// placeholders and arguments stay aligned.
		String selectionString = "";
		String[] selectionArgs = {
				"0"
		};
		if (uuid != null && !uuid.equals("")) {
			selectionString = "mailUid=?" + " AND ";
			selectionArgs = new String[] {
					uuid, "0"
			};
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					RcsContract.Mail.CONTENT_URI,
					new String[] { "count(' + RcsContract.Mail.MAIL_ISREAD + ')" },
					selectionString + "isRead" + "=?",
					selectionArgs, null);
			// The aggregate query yields a single row, and its first column is the count of mails
			// whose isRead is 0; if the query fails or returns nothing, the count stays 0.
			if (cursor != null && cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			MyLogger.getLogger().e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * 根据邮件id获取localId
	 */
	protected int getLocalIdByRemoteId(String uuid, String mailId) {
		// Returns -1 when the cursor is null or nothing matches; an exception before the read
		// returns the initial 0. When several rows match, the newest one by time is used.
		int localid = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					RcsContract.Mail.CONTENT_URI,
					null,
					"mailRemoteId=? AND mailUid=?",
					new String[] { mailId, uuid },
					"time DESC");
			if (cursor == null) {
				return -1;
			}
			if (!cursor.moveToFirst()) {
				return -1;
			}
			localid = cursor.getInt(cursor
					.getColumnIndex("mailLocalId"));
		} catch (Exception e) {
			MyLogger.getLogger().e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return localid;
	}

	/**
	 * 根据邮件id获取邮件
	 */
	protected MailEntity getMailById(String uuid, String mailId) {
		Cursor cursor = null;
		// The entity is created before the query, so an exception after it returns a partly filled
		// entity instead of null; only a null cursor or no matching row gives null.
		MailEntity mailEntity = new MailEntity();
		try {
			cursor = context.getContentResolver().query(
					RcsContract.Mail.CONTENT_URI,
					null,
					"mailRemoteId=? AND mailUid=?",
					new String[] { mailId, uuid },
					"time DESC");
			if (cursor == null) {
				return null;
			}
			if (!cursor.moveToFirst()) {
				return null;
			}
			int localId = cursor.getInt(cursor
					.getColumnIndex("mailLocalId"));
			mailEntity.setMailLocalId(localId);
			mailEntity.setAttachment(getMailAttach(uuid, mailId));
			String textBody = cursor.getString(cursor
					.getColumnIndex("textbody"));
			if (textBody != null && !textBody.equals("")) {
				mailEntity.setTextBody(textBody);
			}
			String htmlBody = cursor.getString(cursor
					.getColumnIndex("htmlbody"));
			if (htmlBody != null && !htmlBody.equals(""))
				mailEntity.setHtmlBody(htmlBody);
			String bodySummary = cursor.getString(cursor
					.getColumnIndex("bodySummary"));
			if (bodySummary != null && !bodySummary.equals(""))
				mailEntity.setBodySummary(bodySummary);
			String cc = cursor.getString(cursor
					.getColumnIndex("cc"));
			if (cc != null && !cc.equals(""))
				mailEntity.setCc(cc);
			String from = cursor.getString(cursor
					.getColumnIndex("mailFrom"));
			if (from != null && !from.equals(""))
				mailEntity.setFrom(from);
			// The remote id and uuid are copied from the arguments, which are the values the query
			// matched on.
			mailEntity.setMailRemoteId(mailId);
			mailEntity.setUuid(uuid);
			String messageId = cursor.getString(cursor
					.getColumnIndex("mailMessageID"));
			if (messageId != null && !messageId.equals(""))
				mailEntity.setMailMessageId(messageId);
			mailEntity.setMailState(cursor.getInt(cursor
					.getColumnIndex("mailState")));
			String subject = cursor.getString(cursor
					.getColumnIndex("subject"));
			if (subject != null && !subject.equals(""))
				mailEntity.setSubject(subject);
			mailEntity.setTime(cursor.getLong(cursor
					.getColumnIndex("time")));
			String to = cursor.getString(cursor
					.getColumnIndex("mailTo"));
			if (to != null && !to.equals(""))
				mailEntity.setTo(to);
			int attachflag = cursor.getInt(cursor
					.getColumnIndex("attachflag"));
			boolean boolean_attach = attachflag == 0 ? false : true;
			mailEntity.setAttachmentFlag(boolean_attach);
			mailEntity.setMailType(cursor.getInt(cursor
					.getColumnIndex("mailType")));
		} catch (Exception e) {
			MyLogger.getLogger().e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mailEntity;
	}

	/**
	 * 根据messageid获取邮件
	 */
	protected MailEntity getMailByMessageId(String uuId, String messageId) {
		Cursor cursor = null;
		// Same pattern as getMailById: null for no match, but a partly filled entity if an
		// exception occurs while reading the row.
		MailEntity mailEntity = new MailEntity();
		try {
			cursor = context.getContentResolver().query(
					RcsContract.Mail.CONTENT_URI,
					null,
					"mailMessageID=? AND mailUid=?",
					new String[] { messageId, uuId },
					"time DESC");
			if (cursor == null) {
				return null;
			}
			if (!cursor.moveToFirst()) {
				return null;
			}
			int localId = cursor.getInt(cursor
					.getColumnIndex("mailLocalId"));
			mailEntity.setMailLocalId(localId);
			String mailId = cursor.getString(cursor
					.getColumnIndex("mailRemoteId"));
			if (mailId != null && !mailId.equals(""))
				mailEntity.setMailRemoteId(mailId);
			mailEntity.setAttachment(getMailAttach(uuId, mailId));
			String textBody = cursor.getString(cursor
					.getColumnIndex("textbody"));
			if (textBody != null && !textBody.equals(""))
				mailEntity.setTextBody(textBody);
			String htmlBody = cursor.getString(cursor
					.getColumnIndex("htmlbody"));
			if (htmlBody != null && !htmlBody.equals(""))
				mailEntity.setHtmlBody(htmlBody);
			String bodySummary = cursor.getString(cursor
					.getColumnIndex("bodySummary"));
			if (bodySummary != null && !bodySummary.equals(""))
				mailEntity.setBodySummary(bodySummary);
			String cc = cursor.getString(cursor
					.getColumnIndex("cc"));
			if (cc != null && !cc.equals(""))
				mailEntity.setCc(cc);
			String from = cursor.getString(cursor
					.getColumnIndex("mailFrom"));
			if (from != null && !from.equals(""))
				mailEntity.setFrom(from);
			// First set from the argument, then overwritten at the next step by the row's own
			// mailMessageID when that is non-empty; both hold the same value, because the query
			// matched on it.
			mailEntity.setMailMessageId(messageId);
			mailEntity.setUuid(uuId);
			String messageid = cursor.getString(cursor
					.getColumnIndex("mailMessageID"));
			if (messageid != null && !messageid.equals(""))
				mailEntity.setMailMessageId(messageid);
			mailEntity.setMailState(cursor.getInt(cursor
					.getColumnIndex("mailState")));
			String subject = cursor.getString(cursor
					.getColumnIndex("subject"));
			if (subject != null && !subject.equals(""))
				mailEntity.setSubject(subject);
			mailEntity.setTime(cursor.getLong(cursor
					.getColumnIndex("time")));
			String to = cursor.getString(cursor
					.getColumnIndex("mailTo"));
			if (to != null && !to.equals(""))
				mailEntity.setTo(to);
			int attachflag = cursor.getInt(cursor
					.getColumnIndex("attachflag"));
			boolean boolean_attach = attachflag == 0 ? false : true;
			mailEntity.setAttachmentFlag(boolean_attach);
			mailEntity.setMailType(cursor.getInt(cursor
					.getColumnIndex("mailType")));
		} catch (Exception e) {
			MyLogger.getLogger().e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mailEntity;
	}

	/**
	 * 根据messageid和type获取邮件
	 */
	protected MailEntity getTaskMailByMessageId(String uuId, String messageId,
			int type) {
		Cursor cursor = null;
		MailEntity mailEntity = new MailEntity();
		try {
			// type is an int concatenated into the selection, so only its digits reach the SQL,
			// while the message id and uuid go in as bound arguments.
			cursor = context.getContentResolver().query(
					RcsContract.Mail.CONTENT_URI,
					null,
					"mailMessageID=? AND mailUid=? AND mailType=" + type,
					new String[] { messageId, uuId },
					"time DESC");
			if (cursor == null) {
				return null;
			}
			if (!cursor.moveToFirst()) {
				return null;
			}
			int localId = cursor.getInt(cursor
					.getColumnIndex("mailLocalId"));
			mailEntity.setMailLocalId(localId);
			String mailId = cursor.getString(cursor
					.getColumnIndex("mailRemoteId"));
			if (mailId != null && !mailId.equals(""))
				mailEntity.setMailRemoteId(mailId);
			mailEntity.setAttachment(getMailAttach(uuId, mailId));
			String textBody = cursor.getString(cursor
					.getColumnIndex("textbody"));
			if (textBody != null && !textBody.equals(""))
				mailEntity.setTextBody(textBody);
			String htmlBody = cursor.getString(cursor
					.getColumnIndex("htmlbody"));
			if (htmlBody != null && !htmlBody.equals(""))
				mailEntity.setHtmlBody(htmlBody);
			String bodySummary = cursor.getString(cursor
					.getColumnIndex("bodySummary"));
			if (bodySummary != null && !bodySummary.equals(""))
				mailEntity.setBodySummary(bodySummary);
			String cc = cursor.getString(cursor
					.getColumnIndex("cc"));
			if (cc != null && !cc.equals(""))
				mailEntity.setCc(cc);
			String from = cursor.getString(cursor
					.getColumnIndex("mailFrom"));
			if (from != null && !from.equals(""))
				mailEntity.setFrom(from);
			mailEntity.setMailMessageId(messageId);
			mailEntity.setUuid(uuId);
			String messageid = cursor.getString(cursor
					.getColumnIndex("mailMessageID"));
			if (messageid != null && !messageid.equals(""))
				mailEntity.setMailMessageId(messageid);
			mailEntity.setMailState(cursor.getInt(cursor
					.getColumnIndex("mailState")));
			String subject = cursor.getString(cursor
					.getColumnIndex("subject"));
			if (subject != null && !subject.equals(""))
				mailEntity.setSubject(subject);
			mailEntity.setTime(cursor.getLong(cursor
					.getColumnIndex("time")));
			String to = cursor.getString(cursor
					.getColumnIndex("mailTo"));
			if (to != null && !to.equals(""))
				mailEntity.setTo(to);
			int attachflag = cursor.getInt(cursor
					.getColumnIndex("attachflag"));
			boolean boolean_attach = attachflag == 0 ? false : true;
			mailEntity.setAttachmentFlag(boolean_attach);
			mailEntity.setMailType(cursor.getInt(cursor
					.getColumnIndex("mailType")));
		} catch (Exception e) {
			MyLogger.getLogger().e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mailEntity;
	}

	/********************************** Receive And Delete For Message **********************************/

	/**
	 * 添加Mail
	 */
	protected void addMail(String uuid, MailEntity mailEntity) {
		if (mailEntity == null)
			return;
		// A mail with no remote id is not stored, because updates, deletes and attachment rows all
		// find it by that id.
		if (mailEntity.getMailRemoteId() != null) {
			ContentValues values = new ContentValues();
			// mailUid is set from the argument, linking the row to the account; updateMail never
			// rewrites this column.
			values.put("mailUid", uuid);
			// The attachment rows are inserted before the mail row, keyed by the same account and
			// remote id.
			addMailAttach(uuid, mailEntity.getMailRemoteId(),
					mailEntity.getAttachment());
			values.put("textbody",
					mailEntity.getTextBody());
			values.put("htmlbody",
					mailEntity.getHtmlBody());
			values.put("bodySummary",
					mailEntity.getBodySummary());
			values.put("cc", mailEntity.getCc());
			values.put("mailFrom", mailEntity.getFrom());
			values.put("mailRemoteId",
					mailEntity.getMailRemoteId());
			values.put("mailMessageID",
					mailEntity.getMailMessageId());
			values.put("mailState", mailEntity.getMailState());
			values.put("subject", mailEntity.getSubject());
			values.put("time", mailEntity.getTime());
			values.put("mailTo", mailEntity.getTo());
			values.put("mailType", mailEntity.getMailType());
			values.put("attachflag", (mailEntity
					.isAttachmentFlag() ? 1 : 0));

			// The flag columns are derived exactly as in updateMail and updateMailState, so an
			// added mail can be filtered by isRead, isStar and the other flags at once.
			MailState state = new MailState(mailEntity.getMailState());
			values.put("isRead", state.isNewFlag() ? 0 : 1);
			values.put("isStar",
					state.isImportantFlag() ? 1 : 0);
			values.put("isReceived",
					state.isReceivedFlag() ? 1 : 0);
			values.put("isReplied", state.isReplyFlag() ? 1
					: 0);
			values.put("isForwarded",
					state.isForwardFlag() ? 1 : 0);
			values.put("isDelete",
					state.isDeletedFlag() ? 1 : 0);
			context.getContentResolver().insert(RcsContract.Mail.CONTENT_URI,
					values);
		}
	}

	protected ArrayList<MailEntity> searchMailByKey(String uuid, int mailType,
			int option, String keyWord) {
		// The keyword is passed through RcsProvider.escapeSqliteContent first, because it is put
		// straight into the LIKE patterns below rather than bound as an argument.
		keyWord = RcsProvider.escapeSqliteContent(keyWord);
		String selection = "";
		String[] selectionArgs = null;
		// With no account id, the selection has no placeholder and selectionArgs stays null, so
		// the search covers every account.
		if (uuid != null && !uuid.equals("")) {
			selection = "mailUid=? and ";
			selectionArgs = new String[] { uuid };
		}
		// Type 0 again means starred mail in folders below 100; any other type becomes an int
		// literal in the selection.
		if (mailType == 0) {
			selection += "isStar=1 and mailType<100";
		} else
			selection += "mailType=" + mailType;
		// A mail matches when the keyword appears anywhere in the sender, subject, summary, cc or
		// recipient. Keyword "abc" gives "mailFrom like '%abc%' OR subject like '%abc%' ...", all
		// in parentheses after the folder filter.
		selection += " AND (mailFrom like '%"
				+ keyWord + "%'" + " OR " + "subject"
				+ " like '%" + keyWord + "%'" + " OR "
				+ "bodySummary" + " like '%" + keyWord
				+ "%'" + " OR " + "cc" + " like '%"
				+ keyWord + "%'" + " OR " + "mailTo"
				+ " like '%" + keyWord + "%')";
		Cursor cursor = null;
		ArrayList<MailEntity> mailList = new ArrayList<MailEntity>();
		try {
			cursor = context.getContentResolver().query(
					RcsContract.Mail.CONTENT_URI, null, selection, selectionArgs,
					"time");
			// Unlike the other list readers, a null cursor or no match gives an empty list rather
			// than null.
			if (cursor == null) {
				return mailList;
			}
			// The rows are sorted by time ascending and read from last to first, so the returned
			// list is newest first.
			if (cursor.moveToLast()) {
				do {
					MailEntity mailEntity = new MailEntity();
					mailEntity.setUuid(uuid);
					int localId = cursor.getInt(cursor
							.getColumnIndex("mailLocalId"));
					mailEntity.setMailLocalId(localId);
					String mailId = cursor.getString(cursor
							.getColumnIndex("mailRemoteId"));
					if (mailId != null && !mailId.equals(""))
						mailEntity.setMailRemoteId(mailId);
					mailEntity.setAttachment(getMailAttach(uuid, mailId));
					String textBody = cursor.getString(cursor
							.getColumnIndex("textbody"));
					if (textBody != null && !textBody.equals(""))
						mailEntity.setTextBody(textBody);
					String htmlBody = cursor.getString(cursor
							.getColumnIndex("htmlbody"));
					if (htmlBody != null && !htmlBody.equals(""))
						mailEntity.setHtmlBody(htmlBody);
					String bodySummary = cursor
							.getString(cursor
									.getColumnIndex("bodySummary"));
					if (bodySummary != null && !bodySummary.equals(""))
						mailEntity.setBodySummary(bodySummary);
					String cc = cursor.getString(cursor
							.getColumnIndex("cc"));
					if (cc != null && !cc.equals(""))
						mailEntity.setCc(cc);
					String from = cursor.getString(cursor
							.getColumnIndex("mailFrom"));
					if (from != null && !from.equals(""))
						mailEntity.setFrom(from);
					String messageId = cursor
							.getString(cursor
									.getColumnIndex("mailMessageID"));
					if (messageId != null && !messageId.equals(""))
						mailEntity.setMailMessageId(messageId);
					mailEntity.setMailState(cursor.getInt(cursor
							.getColumnIndex("mailState")));
					String subject = cursor.getString(cursor
							.getColumnIndex("subject"));
					if (subject != null && !subject.equals(""))
						mailEntity.setSubject(subject);
					mailEntity.setTime(cursor.getLong(cursor
							.getColumnIndex("time")));
					String to = cursor.getString(cursor
							.getColumnIndex("mailTo"));
					if (to != null && !to.equals(""))
						mailEntity.setTo(to);
					mailEntity.setMailType(cursor.getInt(cursor
							.getColumnIndex("mailType")));
					int attachflag = cursor.getInt(cursor
							.getColumnIndex("attachflag"));
					boolean boolean_attach = attachflag == 0 ? false : true;
					mailEntity.setAttachmentFlag(boolean_attach);
					mailList.add(mailEntity);
				} while (cursor.moveToPrevious());
			}
		} catch (Exception e) {
			MyLogger.getLogger("").e("", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return mailList;
	}
}
