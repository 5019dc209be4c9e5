/*
 * Keeps one handler per account that connects a JavaMail store over IMAP or POP3, builds the
 * account's folder list and display labels, and copies server messages into the local mail
 * provider. Refresh and load-more calls first read headers and insert a row per message through
 * saveHeaderEntity, pushing the growing list to the update listener. They then fill in bodies and
 * attachments through setContentEntity and write each row back. For IMAP, refresh also syncs the
 * read and replied state of recent messages and drops local rows whose UIDs are gone from the
 * server. Single-message detail calls report the body, the attachments and the outcome through the
 * static OnReceiveListener, while the flag, delete and append calls change the server copy. The
 * MailConfigDO passed in carries the store, the folder array and the folder indices, which the
 * other methods read after connect has filled them.
 */
package com.example.maildemo;

import android.content.Context;
import android.util.Log;

import com.evrerel.ercs.mail.MailFlag;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.AttachEntity;
import com.evrerel.ercs.mail.db.MailEntity;
import com.evrerel.ercs.mail.db.MailState;
import com.evrerel.ercs.mail.handler.ReceiveFormat;
import com.evrerel.ercs.mail.interf.OnMailUpdateInterface;
import com.evrerel.ercs.mail.task.MailAttachmentDownloadTask;
import com.example.maildemo.db.MailProviderManager;
import com.example.maildemo.provider.RcsContract;
import com.evrerel.ercs.mail.MyLogger;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.pop3.POP3Folder;
import com.sun.mail.pop3.POP3Message;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.AuthenticationFailedException;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Store;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

public class ReceiveHandler{
	/**
	 * Handlers keyed by account uuid. getInstance adds entries and nothing in this class removes
	 * them.
	 */
	private static Map<String,ReceiveHandler> handlerMap=new HashMap<String,ReceiveHandler>();
	/**
	 * Static, so one detail listener is shared by the handlers of every account.
	 */
	private static OnReceiveListener onReceiveListener;
	/**
	 * Per-instance listener for list updates and connect errors. getInstance replaces it on each
	 * call for the same uuid.
	 */
	private OnMailUpdateInterface onMailUpdateListener;
	/**
	 * Set only when the instance is first created, so later getInstance calls that pass another
	 * Context keep the first one.
	 */
	private Context context;
	private MyLogger logger=MyLogger.getLogger(getClass().toString());
	/**
	 * Lock held by doRefresh, doMore, getMailDetail, getMyMailDetail and getMailTopDetail, so list
	 * loads and these detail fetches of one account never run at the same time.
	 */
	private Object syn;
	//当前点击邮件取出正文和附件是否需要等待
	public static boolean textCallFlag=true;
	/**链接成功**/
	public static final int CONNECT_SUCESS=0;
	/**链接验证失败**/
	public static final int AUTHENTICATION_FAILED=1;
	/**无网络**/
	public static final int NO_NETWORK=2;
	/**其他错误**/
	public static final int OTHER_FAILED=3;
	/**uuid为空**/
	public static final int EMPTY_UUID=4;
	/**
	 * Private, so instances come only from getInstance, with one per uuid.
	 */
	private ReceiveHandler(){}
	/**
	 * 每个账户（uuid）对应一个实例
	 */
	public static synchronized ReceiveHandler getInstance(String uuid,OnMailUpdateInterface onMailUpdateListener,Context mContext){
		// Returns the cached handler for uuid or creates and registers a new one. The method is
		// static synchronized, so two callers with the same new uuid cannot both insert. The lock
		// object is created lazily, once per instance.
		ReceiveHandler instance;
		if(handlerMap.containsKey(uuid)){
			instance=handlerMap.get(uuid);
			instance.onMailUpdateListener=onMailUpdateListener;
		}else{
			instance=new ReceiveHandler();
			instance.context=mContext;
			instance.onMailUpdateListener=onMailUpdateListener;
			handlerMap.put(uuid,instance);
		}
		if(instance.syn==null){
			instance.syn=new Object();
		}
		return instance;
	}
	/**
	 * Connects the config's store and rebuilds its folder list. It returns only CONNECT_SUCESS,
	 * AUTHENTICATION_FAILED or OTHER_FAILED. A null or empty user name gives OTHER_FAILED before
	 * any network call, and any exception other than an authentication failure is logged with the
	 * config and also maps to OTHER_FAILED.
	 */
	public int connect(MailConfigDO mailConfig){
		if(mailConfig.getUser()==null||mailConfig.getUser().isEmpty()){
			return OTHER_FAILED;
		}
		try{
			Store store=mailConfig.getStore();
			store.connect();
			initFolders(mailConfig,store);
			return CONNECT_SUCESS;
		}catch(AuthenticationFailedException e){
			String strTemp=e.toString();
			try{
				// Re-reads the exception text's ISO8859_1 bytes as GBK before logging, so text
				// that was GBK bytes decoded as Latin-1 is logged in its GBK form.
				logger.e(new String(strTemp.getBytes("ISO8859_1"),"GBK"));
			}catch (UnsupportedEncodingException e1){
				logger.e("",e1);
			}
			logger.e("",e);
			printConfig(mailConfig);
			return AUTHENTICATION_FAILED;
		}catch(Exception e){
			logger.e("",e);
			printConfig(mailConfig);
		}
		return OTHER_FAILED;
	}
	/**
	 * Debug dump of the address, the user, the receive host, port and type, and the SMTP host and
	 * port, used after a failed connect.
	 */
	private void printConfig(MailConfigDO mailConfig) {
		logger.d("addr:"+mailConfig.getMailAddress()
				+" user:"+ mailConfig.getUser()		
				+" rec_host:"+ mailConfig.getReceiveHost()
				+" port:"+ mailConfig.getReceivePort()
				+" type:"+ mailConfig.getReceiveType()
				+" smtp_host:"+ mailConfig.getSmtpHost()
				+" smtp_port:"+ mailConfig.getSmtpPort());
	}
	/**
	 * Same as connect, but also passes any non-success status and the config to the update
	 * listener's doConnectError. doRefresh and doMore use this path, while the detail and flag
	 * methods call connect directly.
	 */
	public int connectWithNotice(MailConfigDO mailConfig){
		int status=connect(mailConfig);
		if(status!=CONNECT_SUCESS){
			if(onMailUpdateListener!=null){
				onMailUpdateListener.doConnectError(status, mailConfig);
			}
		}
		return status;
	}
	/**
	 * Builds a folder array whose slot 0 stays null for the starred view, so real folders start at
	 * index 1 and line up with the names from initFolders. IMAP lists the default folder's
	 * children: for example, 3 server folders give an array of 4. POP3 has only INBOX, placed in
	 * slot 1 of a 2-slot array. A null store gives null, and any listing failure is logged and
	 * also gives null.
	 */
	private Folder[] getAllFolders(Store store,boolean bIsImap){
		Folder[] folders=null;
		if(store==null){
			return null;
		}
		try{
			if(!store.isConnected()){
				store.connect();
			}
			Folder[] foldersTmp ;
			if (bIsImap) {
				foldersTmp=store.getDefaultFolder().list();
				folders = new Folder[foldersTmp.length+1];
				for (int i = 1; i < foldersTmp.length+1; i++) {
					folders[i] = foldersTmp[i-1];
				}
			}else {
				folders = new Folder[2];
				folders[1] = store.getFolder("INBOX");
			}
		} catch (Exception e) {
			logger.e("",e);
			folders=null;
		}
		return folders;
	}
	/**
	 * Stores the fresh folder array on the config, then builds the display names. It saves them
	 * and returns true only when they differ from the previous names; a null old or new array
	 * counts as changed. POP3 gets a fixed four-name list with inbox at 1, sent at 2 and draft at
	 * 3. IMAP names come from getAllFolderNames.
	 */
	private boolean initFolders(MailConfigDO mailConfig,Store store){
		Folder[] folders=getAllFolders(store,!mailConfig.isPop3());
		mailConfig.setmFolders(folders);
		String[] folderNames;
		//构造文件夹名列表,目前仅支持以下5种
		//InBox,草稿箱,已发送,已删除,垃圾邮件
		if (mailConfig.isPop3()) {
			folderNames = new String[]{"星号箱","收件箱","发件箱","草稿箱"};
			mailConfig.setInboxIndex(1);
			mailConfig.setSentIndex(2);
			mailConfig.setDraftIndex(3);
		}else {
			folderNames=getAllFolderNames(mailConfig,folders);
		}
		String[] oldFolderNames = mailConfig.getmFolderNames();
		if (oldFolderNames == null || folderNames == null) {
			mailConfig.setmFolderNames(folderNames);
			return true;
		}else {
			if (oldFolderNames.length != folderNames.length) {
				mailConfig.setmFolderNames(folderNames);
				return true;
			}
			// The lengths match, so names are compared position by position, and the first
			// difference replaces the whole array.
			for (int i = 0; i < oldFolderNames.length; i++) {
				if (!oldFolderNames[i].equals(folderNames[i])) {
					mailConfig.setmFolderNames(folderNames);
					return true;
				}
			}
			return false;

		}
	}
	/**
	 * Maps server folder names to display labels and records the index of each special folder on
	 * the config, with slot 0 always holding the starred label. The tests run in the order inbox,
	 * sent, draft, deleted, junk, and the first hit wins for each name. The Chinese-character
	 * tests apply only while that index is still -1, but the substrings Sent, Draft and Delete
	 * match every time, so the last English match sets the index. Example: INBOX, Sent Items and
	 * Drafts give inbox 1, sent 2 and draft 3, and a name that matches nothing keeps its full
	 * server name.
	 */
	private String[] getAllFolderNames(MailConfigDO mailConfig, Folder[] folders) {
		String[] folderNames;
		if (folders == null) {
			return null;
		}
		folderNames = new String[folders.length];
		folderNames[0] = "星号箱";
		for (int i = 1; i < folders.length; i++) {
			folderNames[i] = folders[i].getFullName();
			if(folderNames[i]!=null){
				if("inbox".equalsIgnoreCase(folderNames[i])){
					folderNames[i]="收件箱";
					mailConfig.setInboxIndex(i);
				}else if((mailConfig.getSentIndex()==-1&&folderNames[i].contains("发"))||
						folderNames[i].contains("Sent")){
					folderNames[i]="已发送";
					mailConfig.setSentIndex(i);
				}else if((mailConfig.getDraftIndex()==-1&&folderNames[i].contains("草"))||
						folderNames[i].contains("Draft")){
					folderNames[i]="草稿箱";
					mailConfig.setDraftIndex(i);
				}else if((mailConfig.getDeletedIndex()==-1&&folderNames[i]
						.contains("删"))||folderNames[i].contains("Delete")){
					folderNames[i]="已删除";
					mailConfig.setDeletedIndex(i);
				}else if((mailConfig.getTrashIndex()==-1&&folderNames[i].contains("垃圾"))){
					folderNames[i]="垃圾邮件";
					mailConfig.setTrashIndex(i);
				}
			}
		}
		return folderNames;
	}
	/***
	 * 处理刷新指令，最多获取一页（10条）新邮件
	 * 手动刷新时，不足10条则继续向前获取（不越界）
	 * @param mailConfig 邮箱配置
	 * @param bShowNotice 是否响应用户刷新的操作  true-手动刷新
	 * @param type 文件夹类型
	 */
	public synchronized List<MailEntity> doRefresh(MailConfigDO mailConfig, boolean bShowNotice, int type) throws InterruptedException{
		// Holds both the instance monitor and syn, so a refresh also excludes the syn-only detail
		// methods. Folder type is compared with the indices set during connect to choose between
		// Message-ID matching (IMAP drafts and sent) and UID matching (everything else).
		synchronized(syn){
			List<MailEntity> list=new ArrayList<MailEntity>();
			Folder folder=null;
			boolean isImap;
			if (mailConfig.isPop3()) {
				isImap = false;
			}else {
				isImap = true;
			}
			logger.d("doRefresh");
			try{
				long startTime=new Date().getTime();
				// Every refresh reconnects, which also re-lists the folders. A failure has already
				// been reported through doConnectError, so null is returned without a further
				// callback.
				int status=connectWithNotice(mailConfig);
				if(status!=CONNECT_SUCESS){
					return null;
				}
				folder = mailConfig.getFolder(type);
				if (folder == null) {
					return null;
				}
				if (!folder.isOpen()) {
					folder.open(Folder.READ_WRITE);
				}
				// Messages come in server order with the oldest at index 0, so the newest is at
				// message.length-1.
				Message[] message=folder.getMessages();
				if(message==null||message.length<=0){
					return null;
				}
				long conTime=new Date().getTime();
				logger.d("列表连接时间："+(conTime-startTime));
				MailProviderManager manager=MailProviderManager.getInstance(context);
				//判断数据库中是否有邮件数据，以及获取已删除邮件的ID
				List<String> idAll=new ArrayList<String>();
				// Ids of the deleted type are merged with this folder's ids, so a message removed
				// locally also stops the scan below. For IMAP drafts and sent, the folder's ids
				// are read as Message-IDs to match the Message-ID comparison in the scan.
				List<String> idDeletedList=manager.getMailIdByType(mailConfig.getUuid(),RcsContract.Mail.TYPE_DELETED);
				List<String> idReceivedList=manager.getMailIdByType(mailConfig.getUuid(),type);
				if(isImap&&(type==mailConfig.getDraftIndex()||type==mailConfig.getSentIndex())){
					idReceivedList=manager.getMailMessageIdByType(mailConfig.getUuid(),type);
				}
				if(idDeletedList!=null&&idDeletedList.size()>0){
					idAll.addAll(idDeletedList);
				}
				if(idReceivedList!=null&&idReceivedList.size()>0){
					idAll.addAll(idReceivedList);
				}
				//开始位置
				int startIndex=message.length-1;
				if(startIndex<0){
					return null;
				}
				// endIndex starts one past the newest message, which means no new mail, and the
				// scan lowers it to the oldest message not yet stored. Example: 25 messages with
				// index 20 already local give startIndex 24 and endIndex 21, so messages 21 to 24
				// are new.
				int endIndex=startIndex+1;
				if(idAll!=null&&idAll.size()>0){
					//从最新一封向前查找，直到遇到本地已有的邮件
					for(int i=startIndex;i>=0;i--){
						MimeMessage mm = (MimeMessage) message[i];
						if(isImap&&(type==mailConfig.getDraftIndex()||type==mailConfig.getSentIndex())){
							String messageId=mm.getMessageID();
							if (idAll.contains(messageId)) {
								break;
							}
							endIndex=i;
						}else{
							String uid = getUid(folder, mm, isImap);
							if (idAll.contains(uid)) {
								break;
							}
							endIndex=i;
						}
					}
				}else{
					// No local rows exist yet, so the newest page of ten is taken. With 25
					// messages, endIndex is 15 and messages 15 to 24 are fetched; with 6 messages
					// it clamps to 0.
					endIndex=startIndex-10+1;
					if(endIndex<0){
						endIndex=0;
					}
				}
				long timeA=new Date().getTime();
				// Runs only when at least one new message was found. The first pass is capped at
				// ten, counting up from the oldest new message: endIndex 5 and startIndex 24 give
				// start 14, so messages 5 to 14 are saved now and startIndex drops to 14, which is
				// also where syncState starts.
				if(startIndex>=endIndex){
					int start=endIndex+10-1;
					if(start<=startIndex){
						startIndex=start;
					}
					for(int i=endIndex;i<=startIndex;i++){
						MimeMessage mm = (MimeMessage) message[i];
						ReceiveFormat receiveFormat=new ReceiveFormat(mm);
						// Skips messages flagged deleted unless the deleted folder is being
						// refreshed, and messages flagged draft unless drafts are being refreshed.
						// saveHeaderEntity applies the same test.
						if((type==mailConfig.getDeletedIndex()||!receiveFormat.isDeleted())
								&&(type==mailConfig.getDraftIndex()||!receiveFormat.isDraft())){
							if (!folder.isOpen()) {
								folder.open(Folder.READ_WRITE);
							}
							String uid = getUid(folder, mm, isImap);
							// Inserts the header row at once. Drafts also get their content here
							// through setContentEntity, so later only their rows are written.
							MailEntity mail=saveHeaderEntity(mailConfig,folder, mm, uid, type);
							if(type==mailConfig.getDraftIndex()){
								setContentEntity(mailConfig, mail);
							}
							if(mail!=null){
								list.add(mail);
								if (onMailUpdateListener!=null) {
									// The same growing list is pushed after each header, so the
									// listener sees the page fill in one message at a time.
									onMailUpdateListener.showMail(list,MailFlag.REFRESH);

								}
							}
							logger.d("add mail uid: "+uid);
							// The 1 ms sleep gives an interrupt a point to surface as
							// InterruptedException, which is rethrown to the caller.
							Thread.sleep(1);
						}
					}
				}
				// Because && binds tighter than ||, the backfill runs only on a manual refresh
				// that collected fewer than ten messages. It walks downward from just below
				// endIndex until count reaches ten.
				if(list==null||list.size()<10&&bShowNotice){
					int count=list.size();
					for(int i=endIndex-1;i>=0&&count<10;i--){
						MimeMessage mm = (MimeMessage) message[i];
						if (!folder.isOpen()) {
							folder.open(Folder.READ_WRITE);
						}
						ReceiveFormat receiveFormat=new ReceiveFormat(mm);
						if((type==mailConfig.getDeletedIndex()||!receiveFormat.isDeleted())
								&&(type==mailConfig.getDraftIndex()||!receiveFormat.isDraft())){
							String uid = getUid(folder, mm, isImap);
							// A uid in the deleted list is skipped without counting, so locally
							// deleted mail does not use up the page.
							if(idDeletedList!=null&&idDeletedList.contains(uid)){
								continue;
							}
							// Messages that are already stored count toward the ten without being
							// saved again. Example: 3 new headers plus 7 older local messages fill
							// the page, so no older mail is fetched.
							if(isImap&&(type==mailConfig.getDraftIndex()||type==mailConfig.getSentIndex())){
								if(idReceivedList!=null&&idReceivedList.contains(mm.getMessageID())){
									count++;
									continue;
								}
							}else{
								if(idReceivedList!=null&&idReceivedList.contains(uid)){
									count++;
									continue;
								}
							}
							count++;
							long saveA=new Date().getTime();
							MailEntity mail=saveHeaderEntity(mailConfig,folder, mm, uid, type);
							if(type==mailConfig.getDraftIndex()){
								setContentEntity(mailConfig, mail);
							}
							if(mail!=null){
								list.add(mail);
								if (onMailUpdateListener!=null) {
									onMailUpdateListener.showMail(list,MailFlag.REFRESH);

								}
							}
							logger.i("add mail uid: "+uid);
							long saveTime=new Date().getTime()-saveA;
							Thread.sleep(1);
							logger.d("-----------保存一条数据耗时：:" + String.valueOf(saveTime));
						}
					}
				}
				long timeB=new Date().getTime();
				long totalTime=timeB-timeA;
				if(list.size()>0){
					//草稿箱的header和body已一块处理
					logger.d("size is: "+list.size());
					// Non-draft rows so far hold only headers. Bodies and attachments are fetched
					// from the last list entry back to the first, and each row is rewritten. The
					// folder is reopened if an earlier read closed it.
					if(mailConfig.getDraftIndex()!=type){
						if (onMailUpdateListener!=null) {
							logger.d("begin show mail");
							onMailUpdateListener.showMail(list,MailFlag.REFRESH);

						}
						//保存
						for(int i=list.size()-1;i>=0;i--){
							if(!folder.isOpen()){
								folder.open(Folder.READ_WRITE);
							}
							MailEntity mail=list.get(i);
							setContentEntity(mailConfig, mail);
							MailProviderManager.getInstance(context).updateMail(mail.getUuid(),mail);
							MailProviderManager.getInstance(context).addMailAttach(mail.getUuid(), mail.getMailRemoteId(), mail.getAttachment());
							if (onMailUpdateListener!=null) {
								onMailUpdateListener.showMail(list,MailFlag.REFRESH);

							}
						}
					}else{
						// Draft contents were filled during the header pass, so only the row
						// update and the attachment list are written.
						for(MailEntity mail:list){
							MailProviderManager.getInstance(context).updateMail(mail.getUuid(),mail);
							MailProviderManager.getInstance(context).addMailAttach(mail.getUuid(), mail.getMailRemoteId(), mail.getAttachment());
						}
					}
				}
				logger.d("-----------收件总耗时:"+String.valueOf(totalTime));
				// IMAP only, since syncState and syncDelete cast the folder to IMAPFolder.
				// Deletion sync is skipped for the junk folder.
				if (!mailConfig.isPop3()) {
					//同步已有邮件的状态及删除情况
					syncState(mailConfig, (IMAPFolder) folder, message, startIndex, type, isImap);
					if(mailConfig.getTrashIndex()!=type){
						syncDelete((IMAPFolder) folder, mailConfig.getUuid(), type);
					}
				}
			}catch(InterruptedException e){
				// Interrupts propagate, and the finally block still closes the folder and its
				// store.
				throw e;
			}
			catch(Exception e){
				// Any other failure returns whatever was collected before the error, or null if
				// nothing was.
				logger.e("",e);
				logger.d("receive mail or save mail failed:"+e.getMessage());
				if(list.size()>0){
					return list;
				}
				return null;
			}finally{
				// Closes without expunge and, through close, also closes the store, so each
				// refresh starts with its own connect.
				close(folder,false);
			}
			// An empty result is reported as null, the same as the early exits.
			if(list.size()<=0){
				list=null;
			}
			return list;
		}
	}
	/**
	 * Removes local rows of this folder whose UIDs no longer exist on the server. Each stored id
	 * is parsed as a long UID, so a non-numeric id throws NumberFormatException out to doRefresh's
	 * catch. getMessagesByUID returns an array in the same order, with null where a UID is gone,
	 * so entry i maps back to idReceivedList entry i. A null or empty result deletes every local
	 * row of the folder.
	 */
	private synchronized void syncDelete(IMAPFolder folder,String uuid,int type) throws MessagingException{
		MailProviderManager manager=MailProviderManager.getInstance(context);
		List<String> idReceivedList=manager.getMailIdByType(uuid,type);
		long[] lUids=new long[idReceivedList.size()];
		for(int i=0;i<idReceivedList.size();i++){
			lUids[i]=Long.parseLong(idReceivedList.get(i));
		}
		Message[] messages=folder.getMessagesByUID(lUids);
		if(messages==null||messages.length==0){
			for(int i=0;i<idReceivedList.size();i++){
				manager.deleteMailByID(uuid,idReceivedList.get(i));
			}
			return;
		}
		for(int i=0;i<messages.length;i++){
			if(messages[i]==null){
				manager.deleteMailByID(uuid,idReceivedList.get(i));
			}
		}
	}
	/**
	 * Re-reads the new and answered state of up to 30 messages from startIndex downward, and
	 * updates only messages that already have a local row. Example: startIndex 99 checks 70 to 99,
	 * while startIndex 10 clamps to 0 and checks 0 to 10.
	 */
	private synchronized void syncState(MailConfigDO mailConfig,IMAPFolder folder,Message[] message,int startIndex,int type,boolean isImap) throws MessagingException, InterruptedException{
		//已读未读与回复状态，需要更新
		//取部分邮件状态同步
		MailProviderManager manager=MailProviderManager.getInstance(context);
		int endIndex=startIndex-30+1;
		if(endIndex<0){
			endIndex=0;
		}
		for(int i=startIndex;i>=endIndex;i--){
			MimeMessage mm = (MimeMessage) message[i];
			String uid = getUid(folder, mm, isImap);
			MailEntity mailTmp=manager.getMailById(mailConfig.getUuid(), uid);
			if(mailTmp!=null){
				updateFlag(mailConfig.getUuid(), mm, mailTmp);
			}
			Thread.sleep(1);
		}
	}
	/**
	 * POP3 gives the server's UIDL string and IMAP gives the numeric UID as text; either becomes
	 * the mail's stored remote id. The folder must be of the matching provider type for the cast
	 * to succeed.
	 */
	private String getUid(Folder folder,MimeMessage mm,boolean isImap) throws MessagingException{
		String uid;
		if(!isImap){
			uid=((POP3Folder) folder).getUID(mm);
		}else{
			uid=String.valueOf(((IMAPFolder) folder).getUID(mm));
		}
		return uid;
	}
	/**
	 * 状态有更新则写回数据库
	 * @param uuid
	 * @param mm
	 * @param mailEntity
	 */
	private void updateFlag(String uuid,MimeMessage mm,MailEntity mailEntity){
		// Starts from the stored state bits and copies the server's new and answered values into
		// them. The row is written only if at least one bit changed. A MessagingException is
		// logged, and any change made before it is still saved.
		boolean isChanged=false;
		ReceiveFormat rf=new ReceiveFormat(mm);
		MailState ms=new MailState(mailEntity.getMailState());
		try {
			if(ms.isNewFlag()!=rf.isNew()){
				ms.setNewFlag(rf.isNew());
				isChanged=true;
			}
			if(ms.isReplyFlag()!=rf.isAnswered()){
				ms.setReplyFlag(rf.isAnswered());
				isChanged=true;
			}
		} catch (MessagingException e) {
			logger.e("",e);
		}
		if(isChanged){
			mailEntity.setMailState(ms.getMailState());
			MailProviderManager.getInstance(context).updateMail(uuid,mailEntity);
		}
	}
	/**
	 * Loads the next older page of up to ten headers, below the currentSize messages already
	 * shown, and then their bodies, pushing each step to showMail with GETMORE. Example: 50
	 * messages with currentSize 20 give startIndex 29 and endIndex 20, so 29 down to 20 are read.
	 * For POP3 the count of local deleted rows is also subtracted, so 5 of them move startIndex to
	 * 24.
	 */
	public synchronized List<MailEntity> doMore(MailConfigDO mailConfig, int currentSize, boolean bShowNotice, int type) throws InterruptedException
	{
		synchronized(syn){
			List<MailEntity> list = new ArrayList<MailEntity>();
			//目前只支持IMAP和POP3协议
			boolean isImap;
			if (mailConfig.isPop3()) {
				isImap = false;
			}else {
				isImap =true;
			}
			Folder folder = null;
			try {
				long startTime=new Date().getTime();
				int status = connectWithNotice(mailConfig);
				if (status != CONNECT_SUCESS)
				{
					return null;
				}
				folder = mailConfig.getFolder(type);
				if (folder == null) {
					return null;
				}
				if (!folder.isOpen()) {
					folder.open(Folder.READ_WRITE);
				}
				Message[] message = folder.getMessages();
				// An empty array is not rejected here. It leads to startIndex -1-currentSize and
				// the null return below.
				if (message == null)
				{
					return null;
				}
				long conTime=new Date().getTime();
				MyLogger.getLogger(getClass().toString()).e("列表连接时间："+(conTime-startTime));
				long timeA=new Date().getTime();
				//开始位置
				int startIndex;
				if (isImap) {
					startIndex=message.length-1-currentSize;
				}
				//如果是pop3协议并且本地有已删除的邮件，需要去除掉这个数量
				else {
					MailProviderManager manager=MailProviderManager.getInstance(context);
					List<String> idDeletedList=manager.getMailIdByType(mailConfig.getUuid(),RcsContract.Mail.TYPE_DELETED);
					if(idDeletedList!=null&&idDeletedList.size()>0){
						startIndex=message.length-1-currentSize-idDeletedList.size();
					}else{
						startIndex=message.length-1-currentSize;
					}
				}
				if(startIndex<0){
					return null;
				}
				int endIndex=startIndex+1-10;
				if(endIndex<0){
					endIndex=0;
				}
				if(!folder.isOpen()){
					folder.open(Folder.READ_WRITE);
				}
				for(int i=startIndex;i>=endIndex;i--){
					MimeMessage mm = (MimeMessage) message[i];
					String uid = getUid(folder, mm, isImap);
					long saveA=new Date().getTime();
					// saveHeaderEntity returns null for messages it filters out, so fewer than ten
					// rows can come back even when ten messages are scanned.
					MailEntity mail=saveHeaderEntity(mailConfig,folder, mm, uid, type);
					if(mail!=null){
						list.add(mail);
						if (onMailUpdateListener!=null) {
							onMailUpdateListener.showMail(list,MailFlag.GETMORE);
						}
					}
					logger.d("add mail uid: "+uid);
					long saveB=new Date().getTime();
					long save=saveB-saveA;
					Thread.sleep(1);
				}
				long timeB=new Date().getTime();
				long totalTime=timeB-timeA;
				logger.d("-----------收件总耗时:"+String.valueOf(totalTime));
				// Closes the folder and store after the header pass, and each body read below
				// reopens the folder first.
				close(folder,false);
				if(list.size()>0){
					if (onMailUpdateListener!=null)
					{
						onMailUpdateListener.showMail(list,MailFlag.GETMORE);
					}

					// Bodies are filled in list order, newest first, because the header loop
					// walked down from startIndex.
					for(int i=0;i<list.size();i++){
						MailEntity mail=list.get(i);
						if(!folder.isOpen()){
							folder.open(Folder.READ_WRITE);
						}
						setContentEntity(mailConfig, mail);
						logger.d("save mail uid: "+mail.getMailRemoteId());
						MailProviderManager.getInstance(context).updateMail(mail.getUuid(),mail);
						MailProviderManager.getInstance(context).addMailAttach(mail.getUuid(), mail.getMailRemoteId(), mail.getAttachment());
						if (onMailUpdateListener!=null) {
							logger.d("show mail uid: "+mail.getMailRemoteId());
							onMailUpdateListener.showMail(list,MailFlag.GETMORE);

						}
					}
				}
			} catch(InterruptedException e){
				// Closes before rethrowing, since this method has no finally block.
				close(folder,false);
				MyLogger.getLogger("all").e("",e);
				throw e;
			} catch (Exception e) {
				close(folder,false);
				logger.e("",e);
				logger.d("receive mail or save mail failed:"+e.getMessage());
				// Partial results are returned on failure, the same as in doRefresh.
				if(list.size()>0){
					return list;
				}
				return null;
			}
			return list.size() > 0 ? list : null;
		}
	}
	/**
	 * Closes the folder and then its store, but only when the folder is open; a null or closed
	 * folder leaves the store as it is. Errors are logged and not thrown.
	 */
	private void close(Folder folder, boolean expunge) {
		try {
			if (folder != null && folder.isOpen()) {
				folder.close(expunge);
				Store store = folder.getStore();
				if (store != null && store.isConnected()) {
					store.close();
				}
			}
		} catch (Exception e) {
			logger.d("--on close--");
			logger.e("",e);
		}
	}
	/**
	 * Sets one flag on the message with this IMAP UID, connecting first if the config has no
	 * folder for type. The folder is closed with expunge on every path, so setting DELETED removes
	 * the message from the server; for DELETED, saveChanges is also called. A non-numeric uid ends
	 * the call without a log entry, and the final close does nothing once the folder is already
	 * closed.
	 */
	public synchronized void setFlag(MailConfigDO mailConfig, String uid,Flags.Flag flag, boolean value, int type) {
		Store store=mailConfig.getStore();
		IMAPFolder folder = (IMAPFolder) mailConfig.getFolder(type);
		if(folder==null){
			connect(mailConfig);
			folder = (IMAPFolder) mailConfig.getFolder(type);
			if (folder == null) {
				return;
			}
		}
		try {
			if (!folder.isOpen()) {
				folder.open(Folder.READ_WRITE);
			}
			MimeMessage mm = (MimeMessage) folder.getMessageByUID(Long.parseLong(uid));
			if (mm != null) {
				mm.setFlag(flag, value);
				if(flag==Flags.Flag.DELETED){
					mm.saveChanges();	
				}
				logger.e("---------------flag is set");
			}
			folder.close(true);
			store.close();
		} catch (MessagingException e) {
			logger.e("",e);
		} catch (NumberFormatException e) {
		} finally {
			close(folder,true);
		}

	}
	/**
	 * Flags each message whose uid is in uids, scanning newest first and comparing getUid results.
	 * Because count rises once per matched message, duplicates in uids keep it below uids.size(),
	 * and the scan then runs to the end before the folder is closed with expunge.
	 */
	public synchronized void setFlag(MailConfigDO mailConfig, List<String> uids, Flags.Flag flag, boolean value,int type) {
		IMAPFolder folder = (IMAPFolder) mailConfig.getFolder(type);
		if(folder==null){
			connect(mailConfig);
			folder = (IMAPFolder) mailConfig.getFolder(type);
			if (folder == null) {
				return;
			}	
		}
		MimeMessage mm;
		Message[] message=null;
		try {
			if (!folder.isOpen()) {
				folder.open(Folder.READ_WRITE);
			}
			message = folder.getMessages();
		} catch (MessagingException e1) {
			logger.e("",e1);
		}
		if (message != null) {
			try {
				int count=0;
				for(int i=message.length-1;i>=0;i--){
					mm = (MimeMessage) message[i];
					String uid =getUid(folder, mm, !mailConfig.isPop3());
					if(uids.contains(uid)){
						mm.setFlag(flag, value);
						count++;	
						// Returns once every uid has been matched. saveChanges then applies only
						// to the last matched message, and the folder is still closed with
						// expunge on the way out.
						if (count==uids.size()) {
							if(flag==Flags.Flag.DELETED){
								mm.saveChanges();	
							}
							logger.e("---------------flag is set");					
							return;
						}
					}
				}
				folder.close(true);
			} catch (MessagingException e) {
				logger.e("",e);
			} finally {
				close(folder,true);
			}
		}
	}
	/**
	 * Finds the UID of the message with this Message-ID by scanning from the newest, and returns
	 * it as text. It returns null when the folder entry is missing, when nothing matches, or when
	 * a server call fails, and it connects only when the folder entry already exists.
	 */
	public String getRemoteid(MailConfigDO mailConfig,int type,String messageid){
		IMAPFolder folder = (IMAPFolder) mailConfig.getFolder(type);
		MimeMessage mimeMessage;
		if(folder!=null){
			connect(mailConfig);
			try {
				if (!folder.isOpen()) {
					folder.open(Folder.READ_WRITE);
				}
				Message[] messages=folder.getMessages();

				for(int i=messages.length-1;i>=0;i--){
					mimeMessage=(MimeMessage) messages[i];
					if(messageid!=null&&messageid.equals(mimeMessage.getMessageID())){
						return String.valueOf(folder.getUID(messages[i]));
					}
				}
			} catch (MessagingException e) {
				logger.e("",e);
			}
		}

		return null;
	}
	
	/**
	 * 调用各个协议的单体邮件接受
	 * 		如果是imap协议调用此方法
	 * 			1) 默认获取单体内容
	 * 			2) 更改邮件状态到已收，更新数据库
	 * 			3) 获取附件内容
	 * 			4）保存附件信息（同时更新数据库）
	 * 			5）通知UI更新
	 * @param mailConfig
	 * @param id
	 * 			邮件的id：
	 * 			imap协议下是ＵＩＤ
	 * 			pop3协议下是UIDL
	 * @param flag
	 * 			未使用
	 * @param type
	 * 			邮件所属的类型
	 * 			pop下引用是没有文件夹概念的
	 */
	public void getImapMailDetail(MailConfigDO mailConfig, String id, int flag, int type){
		// Unlike the other detail methods, it does not synchronize on syn. The local row is looked
		// up by id and its stored remote id is used as the UID. Body and attachments are then
		// written back with the received bit set, and the listener gets the body, the attachments
		// and the success flag in that order.
		int status = connect(mailConfig);
		if (status != CONNECT_SUCESS) {
			return;
		}

		IMAPFolder folder = (IMAPFolder) mailConfig.getFolder(type);

		if (folder == null) {
			return;
		}
		try {
			if (!folder.isOpen()) {
				folder.open(Folder.READ_WRITE);
			}
			MailProviderManager manager = MailProviderManager.getInstance(context);
			MailEntity mail = manager.getMailById(mailConfig.getUuid(), id);
			long start=new Date().getTime();
			long contime=new Date().getTime();
			logger.d("单次收件，建立连接："+(contime-start));
			Message message = folder.getMessageByUID(Long.parseLong(mail.getMailRemoteId())); 
			MimeMessage mm = (MimeMessage) message;
			ReceiveFormat format = new ReceiveFormat(mm);
			start = System.currentTimeMillis();
			format.setGetAttach(true);
			format.getMailTextContent(id, mm, true, true);
			contime = System.currentTimeMillis();
			logger.d("getMailTextContent: "+(contime-start)+"ms");
			String bodyText = format.getBodyText();
			mail.setHtmlBody(bodyText);
			// An empty attachment list is stored as null.
			mail.setAttachment(format.getAttachment().size() > 0?format.getAttachment():null);
			long textTime=new Date().getTime();
			//mailstate 中设置为已收
			MailEntity mailtmp = manager.getMailById(mailConfig.getUuid(), id);
			int state = mailtmp.getMailState();
			MailState ms = new MailState(state);
			ms.setReceivedFlag(true);
			mail.setMailState(ms.getMailState());
			manager.updateMail(mailConfig.getUuid(), mail);
			manager.addMailAttach(mail.getUuid(), mail.getMailRemoteId(), mail.getAttachment());
			if (onReceiveListener!=null) {
				logger.d("接受邮件内容耗时："+(textTime-contime));
				onReceiveListener.onReceiveBodyText(bodyText);
				onReceiveListener.onReceiveAttachMent(mail.getAttachment());
				onReceiveListener.isGetMailDetailOK(true, "");
			}
			long endTime=new Date().getTime();
			logger.d("接受邮件总耗时："+(endTime-start));
		} catch (Exception e) {
			logger.e("",e);
			close(folder,false);
			onReceiveListener.isGetMailDetailOK(false,"邮件获取失败");
		}
	}
	/**
	 * 单体邮件接受，逐个比对uid找到对应邮件
	 * 			1) 获取单体内容
	 * 			2) 获取附件内容并保存附件信息
	 * 			3) 更改邮件状态到已收，更新数据库
	 * 			4）通知UI更新
	 * @param mailConfig
	 * @param id
	 * 			邮件的id：
	 * 			imap协议下是ＵＩＤ
	 * 			pop3协议下是UIDL
	 * @param flag
	 * 			未使用
	 * @param type
	 * 			邮件所属的类型
	 * 			pop下引用是没有文件夹概念的
	 */
	public void getMailDetail(MailConfigDO mailConfig, String id, int flag, int type){
		// Finds the message by comparing each server uid with id, from the newest down, so it also
		// works with the POP3 UIDL ids from getUid. Success is reported even when no message
		// matches, and a missing folder entry returns with no callback. Only a connect failure or
		// an exception reports failure.
		synchronized(syn){
			int status=connect(mailConfig);
			if(status!=CONNECT_SUCESS){
				onReceiveListener.isGetMailDetailOK(false,"邮件获取失败");
				return;
			}
			Folder folder=mailConfig.getFolder(type);
			MimeMessage mm = null;
			if(folder==null){
				return;

			}
			try{
				if(!folder.isOpen()){
					folder.open(Folder.READ_WRITE);
				}
				MailProviderManager manager=MailProviderManager.getInstance(context);
				MailEntity mail = manager.getMailById(mailConfig.getUuid(), id);
				long start=new Date().getTime();
				Message[] message=folder.getMessages();
				long contime=new Date().getTime();
				logger.d("单次收件，建立连接："+(contime-start));
				for(int i=message.length-1;i>=0;i--){
					mm = (MimeMessage) message[i];
					String uid =getUid(folder, mm, !mailConfig.isPop3());
					if(uid.equals(id)){
						ReceiveFormat format=new ReceiveFormat(mm);
						start = System.currentTimeMillis();
						format.setGetAttach(true);
						format.getMailTextContent(id,mm,false,true);
						contime = System.currentTimeMillis();
						logger.e("getMailTextContent: "+(contime-start)+"ms");
						String bodyText = format.getBodyText();
						mail.setHtmlBody(bodyText);
						mail.setBodySummary(format.getBodySummaryText());
						long textTime=new Date().getTime();
						if(onReceiveListener!=null){
							// When textCallFlag is false, this one body callback is suppressed and
							// the flag is reset to true, so the next fetch delivers normally. The
							// attachment and success callbacks still fire.
							if (!textCallFlag) {
								textCallFlag=true;
							}else {
								MyLogger.getLogger(getClass().toString()).e("接受邮件内容耗时："+(textTime-contime));
								onReceiveListener.onReceiveBodyText(bodyText);
							}
						}
						if(format.getAttachment().size()>0){
							mail.setAttachment(format.getAttachment());
							mail.setAttachmentFlag(true);				
						}else{
							mail.setAttachment(null);
							mail.setAttachmentFlag(false);
						}
						if(onReceiveListener!=null){
							onReceiveListener.onReceiveAttachMent(mail.getAttachment());
						}
						// Attachments are stored before the state update, and the received bit is
						// set on a second read of the row.
						MailProviderManager.getInstance(context).addMailAttach(mail.getUuid(),mail.getMailRemoteId(),mail.getAttachment());
						MailEntity mailtmp = manager.getMailById(mailConfig.getUuid(), id);
						int state = mailtmp.getMailState();
						MailState ms = new MailState(state);
						ms.setReceivedFlag(true);
						mail.setMailState(ms.getMailState());
						manager.updateMail(mailConfig.getUuid(),mail);
						break;
					}
				}
				long endTime=new Date().getTime();
				MyLogger.getLogger(getClass().toString()).e("接受邮件总耗时："+(endTime-start));
				onReceiveListener.isGetMailDetailOK(true,"");
			}catch (Exception e) {
				logger.e("",e);
				close(folder,false);
				onReceiveListener.isGetMailDetailOK(false,"邮件获取失败");
			}finally{
				// Drops the cached content of the last message examined: the match, or message 0
				// if nothing matched. The cast means this cleanup expects a POP3 message.
				if(mm!=null){
					((POP3Message)mm).invalidate(true);
				}
			}

		}
	}
	/**
	 * Rebuilds the body with getMyBody from the stored html body. If the format reports it is not
	 * fully received, the method returns without any callback. The row, the attachments and the
	 * attachment callback are written only when the received bit is first set, and later calls
	 * still deliver the body and success.
	 */
	public void getMyMailDetail(MailConfigDO mailConfig, String id, int flag, int type){
		synchronized(syn){
			int status=connect(mailConfig);
			if(status!=CONNECT_SUCESS){
				onReceiveListener.isGetMailDetailOK(false,"邮件获取失败");
				return;
			}
			Folder folder=mailConfig.getFolder(type);
			MimeMessage mm = null;
			if(folder==null){
				return;

			}
			try{
				if(!folder.isOpen()){
					folder.open(Folder.READ_WRITE);
				}
				MailProviderManager manager=MailProviderManager.getInstance(context);
				long start=new Date().getTime();
				Message[] message=folder.getMessages();
				long contime=new Date().getTime();
				logger.d("单次收件，建立连接："+(contime-start));
				for(int i=message.length-1;i>=0;i--){
					mm = (MimeMessage) message[i];
					String uid =getUid(folder, mm, !mailConfig.isPop3());
					if(uid.equals(id)){
						ReceiveFormat format=new ReceiveFormat(mm);
						MailEntity mail = manager.getMailById(mailConfig.getUuid(), id);
						start = System.currentTimeMillis();
						format.setGetAttach(true);
						format.getMyBody(mm, mail.getHtmlBody());
						//未收取完成时不通知结果
						if(!format.isReceived()){
							return;
						}
						contime = System.currentTimeMillis();
						logger.e("getMailTextContent: "+(contime-start)+"ms");
						String bodyText = format.getBodyText();
						mail.setHtmlBody(bodyText);
						long textTime=new Date().getTime();
						if(onReceiveListener!=null){
							if (!textCallFlag) {
								textCallFlag=true;
							}else {
								MyLogger.getLogger(getClass().toString()).e("接受邮件内容耗时："+(textTime-contime));
								onReceiveListener.onReceiveBodyText(bodyText);
							}
						}
						if(format.getAttachment().size()>0){
							mail.setAttachment(format.getAttachment());
							mail.setAttachmentFlag(true);				
						}else{
							mail.setAttachment(null);
							mail.setAttachmentFlag(false);
						}
						MailEntity mailtmp = manager.getMailById(mailConfig.getUuid(), id);
						int state = mailtmp.getMailState();
						MailState ms = new MailState(state);
						if(!ms.isReceivedFlag()){
							ms.setReceivedFlag(true);
							mail.setMailState(ms.getMailState());
							manager.updateMail(mailConfig.getUuid(),mail);
							MailProviderManager.getInstance(context).addMailAttach(mail.getUuid(),mail.getMailRemoteId(),mail.getAttachment());
							if(onReceiveListener!=null){
								onReceiveListener.onReceiveAttachMent(mail.getAttachment());
							}
						}
						break;
					}
				}
				long endTime=new Date().getTime();
				MyLogger.getLogger(getClass().toString()).e("接受邮件总耗时："+(endTime-start));
				onReceiveListener.isGetMailDetailOK(true,"");
			}catch (Exception e) {
				logger.e("",e);
				close(folder,false);
				onReceiveListener.isGetMailDetailOK(false,"邮件获取失败");
			}finally{
				if(mm!=null){
					((POP3Message)mm).invalidate(true);
				}
			}

		}
	}
	/**
	 * 收邮件 pop
	 * @param mailConfig
	 * @param id
	 * @param flag
	 * @param type
	 */
	public void getMailTopDetail(MailConfigDO mailConfig, String id, int flag, int type){
		// POP3 detail fetch that does not download attachments (setGetAttach(false)). If the row
		// is already marked received, nothing is rewritten and only success is reported.
		synchronized(syn){
			int status=connect(mailConfig);
			if(status!=CONNECT_SUCESS){
				onReceiveListener.isGetMailDetailOK(false,"邮件获取失败");
				return;
			}
			Folder folder=mailConfig.getFolder(type);
			MimeMessage mm = null;
			if(folder==null){
				return;

			}
			try{
				if(!folder.isOpen()){
					folder.open(Folder.READ_WRITE);
				}
				MailProviderManager manager=MailProviderManager.getInstance(context);
				long start=new Date().getTime();
				Message[] message=folder.getMessages();
				long contime=new Date().getTime();
				logger.d("单次收件，建立连接："+(contime-start));
				for(int i=message.length-1;i>=0;i--){
					mm = (MimeMessage) message[i];
					String uid =getUid(folder, mm, !mailConfig.isPop3());
					if(uid.equals(id)){
						//pop3邮件进行top解析，处理邮件过大而造成的异常
						ReceiveFormat format=new ReceiveFormat(mm);
						MimeBodyPart body=null;

						Log.e("how","size:"+mm.getSize());
						// Messages over 10,000,000 bytes are parsed from the headers plus the
						// first 300 body lines returned by the POP3 TOP command, so the whole
						// message is not downloaded. Smaller ones are parsed from the full
						// message.
						if(mm.getSize()>10000000){
							POP3Message pop3=(POP3Message)mm;
							InputStream input=pop3.top(300);
							body = new MimeBodyPart(input);
						}
						
						start = System.currentTimeMillis();
						//标记是否去获取附件
						format.setGetAttach(false);
						if(body!=null){
							format.getMailTextContent(id,body,false);
						}else{
							format.getMailTextContent(id,mm,true);
						}
						contime = System.currentTimeMillis();
						logger.e("getMailTextContent: "+(contime-start)+"ms");
						String bodyText = format.getBodyText();
						MailEntity mail = manager.getMailById(mailConfig.getUuid(), id);
						int state = mail.getMailState();
						MailState ms = new MailState(state);
						if(!ms.isReceivedFlag()){
							mail.setHtmlBody(bodyText);
							mail.setBodySummary(format.getBodySummaryText());
							long textTime=new Date().getTime();
							if(onReceiveListener!=null){
								MyLogger.getLogger(getClass().toString()).e("接受邮件内容耗时："+(textTime-contime));
								onReceiveListener.onReceiveBodyText(bodyText);
							}
							//邮件大小在50k以下时，才自动下载附件
							if (mm.getSize() < 50000) {
								//未收取完成时不通知结果
								if(!format.isReceived()){
									// Returns before updateMail and before any success or failure
									// callback, so a partial result is neither stored nor
									// reported; only the body callback above has fired.
									return;
								}
								// Only messages under 50,000 bytes reach this point. For example,
								// a 30,000-byte mail is marked received with its attachment list,
								// while a 200,000-byte mail keeps its body and summary but stays
								// unreceived, so a later call processes it again.
								ms.setReceivedFlag(true);
								mail.setMailState(ms.getMailState());
								if(format.getAttachment().size()>0){
									mail.setAttachment(format.getAttachment());
									mail.setAttachmentFlag(true);				
								}else{
									mail.setAttachment(null);
									mail.setAttachmentFlag(false);
								}
								MailProviderManager.getInstance(context).addMailAttach(mail.getUuid(),mail.getMailRemoteId(),mail.getAttachment());
								manager.updateMailState(mail.getUuid(),mail.getMailRemoteId(), ms);
								onReceiveListener.onReceiveAttachMent(mail.getAttachment());
							}
							// Body and summary are written for every message not yet received,
							// whatever its size.
							manager.updateMail(mailConfig.getUuid(),mail);
						}
						break;
					}
				}
				long endTime=new Date().getTime();
				MyLogger.getLogger(getClass().toString()).e("接受邮件总耗时："+(endTime-start));
				onReceiveListener.isGetMailDetailOK(true,"");
			}catch (Exception e) {
				logger.e("",e);
				close(folder,false);
				onReceiveListener.isGetMailDetailOK(false,"邮件获取失败");
			}finally{
				if(mm!=null){
					((POP3Message)mm).invalidate(true);
				}
			}

		}
	}

	/**
	 * 保存附件
	 * @param task
	 * @param mailConfig
	 * @param mail
	 * @param fileIndex
	 * @param type
	 */
	public String  saveAttachment(MailAttachmentDownloadTask task,MailConfigDO mailConfig, MailEntity mail,int fileIndex,int type) {
		// Delegates the download of attachment fileIndex to ReceiveFormat.saveAttachMent on the
		// message found by the row's remote UID, and returns the path it gives. It returns null on
		// a connect failure, a missing folder or any exception.
		IMAPFolder folder=(IMAPFolder) mailConfig.getFolder(type);
		if(folder==null){
			int status=connect(mailConfig);
			if(status!=CONNECT_SUCESS){
				return null;
			}
			folder=(IMAPFolder)mailConfig.getFolder(type);
			if(folder==null){
				return null;
			}
		}
		try {
			if(!folder.isOpen()){
				folder.open(Folder.READ_WRITE);
			}
			MimeMessage mm =(MimeMessage) folder.getMessageByUID(Long.parseLong((mail.getMailRemoteId())));
			ReceiveFormat format=new ReceiveFormat(mm);
			logger.d("begin format.saveAttachMent");
			String path = format.saveAttachMent(task,mail,mm,fileIndex);
			return path;
		}catch(Exception e){
			logger.e("",e);
			close(folder,false);
			return  null;
		}
	}
	/**
	 * POP3 inbox rows go through deleteReceiveMail with TYPE_DELETED, and doRefresh skips ids of
	 * that type while doMore subtracts their count; rows in other POP3 folders are just removed.
	 * IMAP rows are removed at once, and the server work runs on a new thread. That thread copies
	 * the message to the deleted folder unless the source is deleted, draft or junk, then sets
	 * DELETED through setFlag, which expunges.
	 */
	public void deteleMail(final MailConfigDO mailConfig,String uuid,final String id,final int type){
		if(mailConfig.isPop3()){
			if(type==mailConfig.getInboxIndex()){
				MailProviderManager.getInstance(context).deleteReceiveMail(uuid,id,RcsContract.Mail.TYPE_DELETED);
			}else{
				MailProviderManager.getInstance(context).deleteMailByID(uuid,id);
			}
		}else{
			MailProviderManager.getInstance(context).deleteMailByID(uuid,id);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						//如果是草稿箱和已删除和垃圾箱，不进行复制操作
						if(type!=mailConfig.getDeletedIndex()&&type!=mailConfig.getDraftIndex()&&type!=mailConfig.getTrashIndex()){
							logger.d("begin copy message to deleted");
							IMAPFolder folderDelete = (IMAPFolder) mailConfig.getFolder(mailConfig.getDeletedIndex());
							IMAPFolder folder=(IMAPFolder) mailConfig.getFolder(type);
							if(folder==null){
								connect(mailConfig);
								folder=(IMAPFolder) mailConfig.getFolder(type);
								folderDelete = (IMAPFolder) mailConfig.getFolder(mailConfig.getDeletedIndex());

								if(folder==null||folderDelete==null){
									return;
								}
							}
							if(!folder.isOpen()){
								folder.open(Folder.READ_WRITE);
							}
							long[] uids=new long[1];
							uids[0]=Long.parseLong(id);
							Message[] message=folder.getMessagesByUID(uids);
							folder.copyMessages(message, folderDelete);
							logger.d("end copy message to deleted");
						}
						// String.valueOf(Long.valueOf(id)) normalizes the id, so "0042" becomes
						// "42".
						setFlag(mailConfig,String.valueOf(Long.valueOf(id)), Flags.Flag.DELETED, true, type);
					} catch (MessagingException e) {
						logger.e("",e);
					}
				}
			}).start();
		}
	}
	/**
	 * 填充邮件body显示内容
	 * 	1）文本内容
	 * 	2）邮件摘要列表显示内容
	 * 	3）是否有附件（供列表界面界面显示）
	 * @param mailConfig 邮箱配置
	 * @param mail 邮件实体
	 * @throws Exception 
	 */
	public void setContentEntity(MailConfigDO mailConfig,MailEntity mail) throws Exception {
		// POP3 gets only the top part, used for the summary, so no body, attachments or received
		// bit are set for it. IMAP reads the full content, marks the row received and records the
		// attachments and attachment flag. Drafts pass isChangeText false.
		boolean isImap;
		if (mailConfig.isPop3()) {
			isImap = false;
		}else {
			isImap = true;
		}
		ReceiveFormat receiveFormat=new ReceiveFormat(mail.getMm());
		if(!isImap){
			receiveFormat.getMailTopMessage(mail.getMm());
		}else{
			boolean isChangeText=true;
			if(mail.getMailType()==mailConfig.getDraftIndex()){
				isChangeText=false;
			}
			receiveFormat.setGetAttach(true);
			receiveFormat.getMailTextContent(mail.getUuid(), mail.getMm(), isImap, isChangeText);
			mail.setHtmlBody(receiveFormat.getBodyText());
			MailState ms=new MailState(mail.getMailState());
			ms.setReceivedFlag(true);
			mail.setMailState(ms.getMailState());
			mail.setAttachment(receiveFormat.getAttachment());
			boolean attachFlag=receiveFormat.isAttachflag();
			mail.setAttachmentFlag(attachFlag);
		}
		//邮件摘要展示设置
		String bodySummary=receiveFormat.getBodySummaryText().replace("\r", " ").replace("\n", " ").trim();
		// The summary has each CR and LF turned into a space and is then trimmed, so "Hi\r\nthere
		// " becomes "Hi  there" with two spaces.
		mail.setBodySummary(bodySummary);
	}
	/**
	 * 填充邮件header主要内容:
	 * 	1）邮件基本信息
	 * 	2）新邮件及回复状态设置
	 * 	3）附件标记（供列表界面展示）
	 * 	并进行存储
	 * @param mailConfig 邮箱配置
	 * @param folder 操作文件夹
	 * @param mm	mime对象
	 * @param uid   mail uid 
	 * @param type 文件类型
	 * @return *新的*mail实体返回
	 * @throws Exception 
	 * @throws InterruptedException 
	 */
	public MailEntity saveHeaderEntity(MailConfigDO mailConfig,Folder folder,MimeMessage mm,String uid,int type) throws Exception{
		// Builds a new entity from the message headers, inserts it through addMail before any body
		// is read, and returns it. Null means the message was filtered (flagged deleted outside
		// the deleted folder, or draft outside drafts) or header reading failed. Errors in
		// addresses, date or Message-ID are logged and the row is still saved without them.
		// InterruptedException is the only exception passed up.
		MailEntity mail=new MailEntity();
		mail.setMm(mm);
		String uuid=mailConfig.getUuid();
		try {
			boolean isImap;
			if (mailConfig.isPop3()) {
				isImap = false;
			}else {
				isImap = true;
			}
			if(!folder.isOpen()){
				folder.open(Folder.READ_WRITE);
			}
			ReceiveFormat receiveFormat=new ReceiveFormat(mm);
			if((type==mailConfig.getDeletedIndex()||!receiveFormat.isDeleted())
					&&(type==mailConfig.getDraftIndex()||!receiveFormat.isDraft())){
				mail.setUuid(uuid);
				mail.setMailRemoteId(uid);
				String subject=receiveFormat.getSubject();
				mail.setSubject(subject);
				try{
					String from=receiveFormat.getFrom();
					mail.setFrom(from);
					String to=receiveFormat.getMailAddress("TO");
					mail.setTo(to);
					String cc=receiveFormat.getMailAddress("CC");
					mail.setCc(cc);
					receiveFormat.setDateFormat("HH:mm");
					long time=receiveFormat.getSentLongDate(mailConfig);
					mail.setTime(time);
					String messageId = mm.getMessageID();
					mail.setMailMessageId(messageId);
				}catch(MessagingException e){
					logger.e("mail push, subject: "+subject,e);
				}
				// The entity is new, so this starts from its default state bits.
				int state=mail.getMailState();
				MailState ms=new MailState(state);
				receiveFormat.setAttachFlag(mm);
				boolean attachFlag=receiveFormat.isAttachflag();
				mail.setAttachmentFlag(attachFlag);
				// A subject that starts with the bracketed task prefix sets the task bit.
				if(subject!=null&&subject.startsWith("[任务]")){
					ms.setTaskFlag(true);
				}
				if (!isImap) {
					ms.setNewFlag(true);
				}else {
					// IMAP takes the new and answered bits from the server, and setPeek(true)
					// makes later content fetches leave the server's seen flag unchanged. POP3 has
					// no such flags, so every POP3 header starts as new.
					IMAPMessage mm1 = (IMAPMessage) mm;
					//过滤掉导致之后的内容无法获取
					mm1.setPeek(true);
					ms.setNewFlag(receiveFormat.isNew());
					ms.setReplyFlag(receiveFormat.isAnswered());
				}
				mail.setMailState(ms.getMailState());
				mail.setMailType(type);
				MailProviderManager manager=MailProviderManager.getInstance(context);
				manager.addMail(uuid,mail);
				return mail;
			}
		}catch(MessagingException e){
			logger.e("mail push, subject: "+mail.getSubject(),e);
		}catch (InterruptedException e1) {
			throw e1;
		}catch(Exception e){
			logger.e("",e);
		}
		return null;
	}

	/**
	 * Returns the one listener shared by all handlers.
	 */
	public static OnReceiveListener getOnReceiveListener() {
		return onReceiveListener;
	}
	/**
	 * Replaces the listener for the handlers of every account at once.
	 */
	public static void setOnReceiveListener(OnReceiveListener monReceiveListener) {
		ReceiveHandler.onReceiveListener = monReceiveListener;
	}
	/**
	 * 将邮件追加到指定文件夹
	 * @return 追加成功时返回邮件的MessageId，否则返回null
	 */
	public String addMessages(MailConfigDO mailConfig,MimeMessage msg,
			int type){
		// Appends msg to the IMAP folder for type with appendUIDMessages, connecting first if the
		// folder entry is missing, and returns msg's Message-ID. Any failure is logged and gives
		// null.
		String messageId=null;
		try {
			IMAPFolder folder=(IMAPFolder) mailConfig.getFolder(type);
			if(folder==null){
				connect(mailConfig);
				folder=(IMAPFolder)mailConfig.getFolder(type);
				if(folder==null){
					return messageId;
				}
			}
			if(!folder.isOpen()){
				folder.open(Folder.READ_WRITE);
			}
			MimeMessage[] newMessages = {msg};
			folder.appendUIDMessages(newMessages);
			messageId=msg.getMessageID();
		} catch (Exception e) {
			logger.e("",e);
		} 
		return messageId;
	}

	/**专门用来对网络获取邮件的流程 监听＊＊
	 */
	public static interface OnReceiveListener{
		/**
		 * Receives the decoded body text. getMailDetail and getMyMailDetail skip this call once
		 * when textCallFlag is false.
		 */
		public void onReceiveBodyText(String text);
		/**
		 * Receives the attachment list, which is null when the message has none.
		 */
		public void onReceiveAttachMent(List<AttachEntity> attachList);
		/**
		 * Final outcome of a detail fetch, with an empty message on success.
		 */
		public void isGetMailDetailOK(boolean ok,String message);
	}
}
