/*
 * Reads, writes and clears chat data kept in local SQL tables (HISTORY_IMS, recv_files,
 * RECENT_COMMUNICATION, SessionConfig, UnsendMsg, PLATFORM_SMS) through DBTools, and builds
 * SessionsMO objects for the chat screens. Query methods build SQL text with every caller value
 * passed through sqlEscape, then map each returned string row to a SessionsMO by column index;
 * setSessionFileMO attaches a SessionFileMO to image, audio and video rows from recv_files. Send
 * methods encode a parameter array with Efetion.EncodeCmdLine and hand it to a session found by a
 * prefixed key. Clearing and draft methods change rows and then call Tools.broadcast or
 * Tools.sendBC so listening screens can refresh.
 */
package com.chinamobile.uc.bservice.sessions;

import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.uc.datafactory.SessionFactory;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.FILE_TYPE;
import com.chinamobile.uc.vo.SessionFileMO;
import com.chinamobile.uc.vo.SessionsMO;
import com.chinamobile.uc.vo.SessionsMO.MsgContentType;
import com.chinamobile.uc.vo.SessionsMO.MsgStateType;
import com.chinamobile.uc.vo.SessionsMO.MsgType;

import seldano.DBTools;
import seldano.GloabData;
import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**多会话消息回话管理类
 * @explain 主要的功能有:消息的发送，读取已读记录，设置会话记录，获取会话记录，会话类型，删除会话记录，获取最新的消息。
 *
 */
public class SessionService {
	/**
	 * Log tag used by sendMedia.
	 */
	static String TAG=SessionService.class.getSimpleName();

	/**
	 * Read once when the class is initialized, so deleteCache compares against the storage state
	 * from that moment, not the state at the time of the call.
	 */
	static String sdState=Environment.getExternalStorageState();
	/**
	 * Running byte total for cacheSize; static and reset to 0 at the start of each cacheSize call.
	 */
	static long sum;
	/**
	 * Row count passed to LIMIT in getSessionList.
	 */
	int pageSize=30;//每次执行分页查询的条数
	
	/**获取会话列表
	 * @param desSipID
	 * @param ownSipID
	 * @param msgType
	 * @param startIndex
	 * @return
	 */
	public   synchronized List<SessionsMO> getSessionList(String desSipID,String ownSipID,MsgType msgType,int startIndex){
		// Returns one page of up to pageSize rows, queried newest-first and then reversed so the
		// caller gets them oldest-first. startIndex is 1-based: startIndex 1 gives "limit 0,30"
		// and startIndex 31 gives "limit 30,30". For IM the peer may be sender or receiver and
		// msg_type must be IM; every other type matches on to_uri alone.
		List<SessionsMO> sessionsList=new ArrayList<SessionsMO>();
		String sql=null;
		if(msgType==MsgType.IM){
			// The secondary key rowid desc gives rows with equal time_stamp a fixed order, so
			// consecutive pages split them the same way each time.
			sql="select * from HISTORY_IMS where (from_uri = '"+sqlEscape(desSipID)+"' or to_uri = '"+sqlEscape(desSipID)+"') and msg_type = 'IM' order by time_stamp desc, rowid desc "+
				"limit "+(startIndex-1)+","+ pageSize;
		}else{
			sql="select * from HISTORY_IMS where to_uri = '"+sqlEscape(desSipID)+"' order by time_stamp desc, rowid desc "+
				"limit "+(startIndex-1)+","+ pageSize;
		}
		// Each row is a String array in table column order; the indexes read below are 0 message
		// id, 2 sip id, 4 timestamp, 6 message kind, 7 content, 8 content type, 10 send state and
		// 12 play flag.
		ArrayList<String[]> list=DBTools.get_inst().QuerySQL(sql);
		if(list==null||list.size()>0){
			for (String[] row : list) {
				SessionsMO sessions=new SessionsMO();
				String tempSipID=row[2];
				String sType=row[6];
				// Only the three GloabData kinds are mapped; any other value leaves setMsgType
				// uncalled.
				if(sType.equals(GloabData.IM)){
					sessions.setMsgType(MsgType.IM);
				}else if(sType.equals(GloabData.GIM)){
					sessions.setMsgType(MsgType.GIM);
				}else if(sType.equals(GloabData.GN)){
					sessions.setMsgType(MsgType.GN);
				}
				sessions.setSipID(tempSipID);
				sessions.setMsgID(row[0]);
				sessions.setContent(row[7]);
				sessions.setConType(row[8]);
				sessions.setAccOrSendDate(Tools.fromStr2Date(row[4], null));
				// Send state codes are "1" success, "2" failure and "0" in progress; any other
				// value leaves setMsgState uncalled.
				if("1".equals(row[10])){
					sessions.setMsgState(MsgStateType.SUCCESS);
				}else if("2".equals(row[10])){
					sessions.setMsgState(MsgStateType.FAILURE);
				}else if("0".equals(row[10])){
					sessions.setMsgState(MsgStateType.DOING);
				}
				// Only the text "1" counts as played; null or anything else gives false.
				sessions.setHasPlay("1".equals(row[12]));
				//判断消息类型
				setSessionFileMO(sessions);
				sessionsList.add(sessions);
			}
			// Reversing here turns the newest-first query order into chronological order for
			// display.
			Collections.reverse(sessionsList);
			return sessionsList;
		}
		return sessionsList;
	}
	
	/**
	 * 根据id删除会词历史
	 * @param msgId
	 * @return
	 */
	public static boolean deleteIMHistory(String msgId) {
		// Returns the ExecuteSQL result as is.
		String sql = "delete from HISTORY_IMS where msg_id = '" + sqlEscape(msgId) + "'";
		boolean execute = DBTools.get_inst().ExecuteSQL(sql);
		return execute;
	}

	/**
	 * 根据会话ID获取媒体的文件信息
	 * @param msgID
	 * @return
	 */
	private String[] getMediaInfos(String msgID) {
		// Returns three slots taken from the first recv_files row whose md5_code equals the
		// message id: [0] column 1 (file path), [1] column 4 (work id), [2] column 5 (download
		// state). With no matching row all three stay null.
		String[] infoArray=new String[3];
		String sql="select * from recv_files where md5_code = '"+sqlEscape(msgID)+"'";
		ArrayList<String[]> list=DBTools.get_inst().QuerySQL(sql);
		if(list==null||list.size()>0){
			infoArray[0]=list.get(0)[1];
			infoArray[1]=list.get(0)[4];
			infoArray[2]=list.get(0)[5];
		}
		return infoArray;
		
	}

	/**
	 * 创建多媒体文件信息类
	 * @param msgID
	 * @param msgContentType
	 * @return
	 */
	private SessionFileMO createSessionFileMO(String msgID,MsgContentType msgContentType) {
		// Fills file info for a stored message from getMediaInfos. The audio duration is read only
		// when a path exists and is divided by 1000 before it is stored.
		SessionFileMO sfMO=new SessionFileMO();
		String[] mediaInfos=getMediaInfos(msgID);
		sfMO.setFilePath(mediaInfos[0]);
		if(msgContentType.equals(MsgContentType.AUDIO)&&sfMO.getFilePath()!=null){
			sfMO.setDuration(Tools.get_audio_duration(sfMO.getFilePath())/1000);
		}
		String fileDownLoadState=mediaInfos[2];
		// Download state "0" is in progress, "1" success and "2" failure; null or any other value
		// keeps the DOING default.
		MsgStateType msgState=MsgStateType.DOING;
		if("0".equals(fileDownLoadState)){
			msgState=MsgStateType.DOING;
		}else if("1".equals(fileDownLoadState)){
			msgState=MsgStateType.SUCCESS;
		}else if("2".equals(fileDownLoadState)){
			msgState=MsgStateType.FAILURE;
		}
		sfMO.setMsgState(msgState);
		sfMO.setWorkid(mediaInfos[1]);
		return sfMO;
	}

	/**
	 * 设置文件信息，根据消息类型
	 * @param sessions
	 */
	private void setSessionFileMO(SessionsMO sessions) {
		// Only image, audio and video messages get file info; text messages keep no SfMO.
		if(sessions.getConType()==MsgContentType.IMAGE||sessions.getConType()==MsgContentType.AUDIO||sessions.getConType()==MsgContentType.VIDEO){
			SessionFileMO sf=createSessionFileMO(sessions.getMsgID(),sessions.getConType());
			sessions.setSfMO(sf);
		}
	}
	
	/**获取最新的未读消息会话
	 * @param desSipID
	 * @param ownSipID
	 * @param msgType
	 * @return
	 */
	public   synchronized List<SessionsMO> getNewSessionList(String desSipID,String ownSipID,MsgType msgType){
		// Returns every unread row (is_readed=0) for the peer, newest first, with no paging and no
		// reversal, unlike getSessionList. The message kind comes from the requested msgType
		// rather than the row, so any request other than IM labels every row GIM.
		List<SessionsMO> sessionsList=new ArrayList<SessionsMO>();
		String sql=null;
		if(msgType==MsgType.IM){
			sql="select * from HISTORY_IMS where (from_uri = '"+sqlEscape(desSipID)+"' or to_uri = '"+sqlEscape(desSipID)+"') and msg_type = 'IM'  and is_readed=0  order by time_stamp desc";
		}else{
			sql="select * from HISTORY_IMS where to_uri = '"+sqlEscape(desSipID)+"' and is_readed=0 order by time_stamp desc";
		}
		ArrayList<String[]> list=DBTools.get_inst().QuerySQL(sql);
		if(list==null||list.size()>0){
			for (String[] row : list) {
				SessionsMO sessions=new SessionsMO();
				String tempSipID=row[2];
				if(msgType==MsgType.IM){
					sessions.setMsgType(MsgType.IM);
				}else{
					sessions.setMsgType(MsgType.GIM);
				}
				sessions.setSipID(tempSipID);
				sessions.setMsgID(row[0]);
				sessions.setContent(row[7]);
				sessions.setConType(row[8]);
				// Parses the timestamp with the Date(String) constructor, while getSessionList
				// uses Tools.fromStr2Date for the same column.
				sessions.setAccOrSendDate(new Date(row[4]));
				//判断消息类型
				setSessionFileMO(sessions);
				sessionsList.add(sessions);
			}
		}
		return sessionsList;
	}
	
	/**
	 * 上传截图或多媒体文件
	 */
	public static void upload_file(String path, MsgContentType filetype,String msg_id, String from_uri, IObviser m_obv) {
		// The session key is "CWorkGroupScreenShotMsg:" plus the message id and the command is
		// "SendScreenShot". The call goes through FindSessionAsync, whereas sendMedia and the text
		// senders use FindSession.
		Efetion efetion = Efetion.get_Efetion();
		String strIMSession = "CWorkGroupScreenShotMsg:" + msg_id;
		String stype = getFileTypeString(filetype);
		String[] params = { "SendScreenShot", "", stype, path, msg_id, from_uri };
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSessionAsync(strIMSession, true, true, m_obv, cmd_line);
	}
	
	
	private static String getFileTypeString(MsgContentType filetype) {
		// Maps image, audio and video to their upper-case names; every other content type gives
		// null.
		String stype = filetype == MsgContentType.IMAGE ? "IMAGE" : (filetype == MsgContentType.AUDIO ? "AUDIO" : (filetype == MsgContentType.VIDEO ? "VIDEO" : null));
		return stype;
	}

	/**
	 * @param msgID 消息id
	 * @param filePath 文件路径
	 * @param contype 内容类型，可能为音频、视频、图片等
	 * @return 返回生成的SessionFileMO对象
	 */
	private SessionFileMO createSessionFileMO(String msgID, String filePath, String contype) {
		// Builds file info for a message created locally: the state always starts as DOING and the
		// work id is empty. An audio duration is read from the file and divided by 1000, as in the
		// stored-message variant.
		SessionFileMO sfMO=new SessionFileMO();
		sfMO.setFilePath(filePath);
		if(contype.equals("AUDIO")){
			sfMO.setDuration(Tools.get_audio_duration(sfMO.getFilePath())/1000);
		}
		sfMO.setMsgState(MsgStateType.DOING);
		sfMO.setWorkid("");
		return sfMO;
	}
	
	/**
	 * 创建多媒体会话
	 * @param msgId
	 * @param path
	 * @param contype
	 * @param msgType
	 * @param state
	 * @param sipId
	 * @param sendTime
	 * @return
	 */
	public SessionsMO createMediaSession(String msgId, String path, String contype,MsgType msgType, MsgStateType state, String sipId,String sendTime) {
		// Builds an unsaved media message with empty text content and hasPlay already true. A null
		// sendTime means now; any other value is parsed as "yyyy-MM-dd HH:mm:ss", and if parsing
		// fails the stack trace is printed and the date stays null.
		SessionsMO sessions=new SessionsMO();
		sessions.setConType(contype);
		sessions.setSipID(sipId);
		sessions.setMsgID(msgId);
		sessions.setMsgType(msgType);
		sessions.setMsgState(state);
		sessions.setContent("");
		sessions.setHasPlay(true);
		Date sendtime=null;
		if(sendTime==null){
			sendtime=new Date();
		}else{
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				sendtime=format.parse(sendTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		sessions.setAccOrSendDate(sendtime);
		sessions.setSfMO(createSessionFileMO(msgId,path,contype));
		return sessions;
	}

	/**
	 * 创建文本会话
	 * @param msgId
	 * @param content
	 * @param msgType
	 * @param stateType
	 * @param sipId
	 * @param sendTime
	 * @return
	 */
	public SessionsMO createTextSession(String msgId, String content,MsgType msgType, MsgStateType stateType,String sipId,Date sendTime) {
		// Builds an unsaved text message; unlike createMediaSession it attaches no SfMO and keeps
		// sendTime as given, even when null.
		SessionsMO session=new SessionsMO();
		session.setMsgID(msgId);
		session.setSipID(sipId);
		session.setContent(content);
		session.setMsgType(msgType);
		session.setConType(SessionsMO.MsgContentType.TEXT);
		session.setAccOrSendDate(sendTime);
		session.setMsgState(stateType);
		return session;
	}
	/**
	 * 删除缓存
	 * @param clean
	 * @return
	 */
	public static String deleteCache(boolean clean) {
		// Returns null when clean is false, "fail" if an exception is thrown while clearing, and
		// "success" otherwise. Deletes each file named in recv_files.path except .3gp and .amr
		// files, then clears the in-memory image cache. The recv_files rows are kept;
		// deleteRecvFile removes those.
		String result = null;
		if (clean) {
			String sql = "select path from recv_files";		
			ArrayList<String[]> list=DBTools.get_inst().QuerySQL(sql);
			result = "fail";
			
			try {
				ArrayList<String[]> list1=list;
				for (String[] row : list1) {
					
					for(int i=0;i<row.length;i++){
					File file = new File(row[i]);
					// Files are deleted only when the storage state captured at class load was
					// MEDIA_MOUNTED; otherwise the loop does nothing and the result can still be
					// "success".
					if(sdState.equals(Environment.MEDIA_MOUNTED)) {
					if(!file.getName().endsWith(".3gp")&&!file.getName().endsWith(".amr")	){
					file.delete();
					}
					}
				
				}
				}

				 	/**
				 	 * 删除缓存图片
				 	 */
				ImageCacheUtil.getLruCacheImageUtil().clearCache();
				result = "success";
			} catch (Exception e) {
			}
		}
		return result;
	}

	
	  /**
		 * 缓存总大小
		 * @return
		 */
	
	public static String cacheSize() {
		// Adds the lengths of the files named in recv_files, skipping .3gp files (deleteCache also
		// keeps .amr files, but they are counted here), and formats the total with
		// Tools.getFormatSize. File.length returns 0 for a missing file, so a row whose file is
		// gone adds nothing.
		sum = 0;
		String sql="select path from recv_files";
		ArrayList<String[]> list=DBTools.get_inst().QuerySQL(sql);
		for (String[] row : list) {
			
			for(int i=0;i<row.length;i++){
				
				
				File file=new File(row[i]);
			if(file!=null && !row[i].endsWith(".3gp")) {
			
			long size = file.length();
			sum = sum + size;
			}
			}
		}
		return Tools.getFormatSize(sum);

	}
	
/**
 * 清除时修改最近的聊天记录为空
 * @param clean
 * @return
 */
	public static boolean deleteIMS(boolean clean) {
		
		
		// Returns false when clean is false. Otherwise it deletes all history and blanks the
		// content of every recent entry, folding one-to-one codes 0 to 2 into 0 and group codes 3
		// to 5 into 3. All three statements run even if an earlier one fails, and the result is
		// true only if all three succeed.
		boolean result = false;
		if (clean) {
			
		String sql = "delete from HISTORY_IMS";
		boolean execute1 = DBTools.get_inst().ExecuteSQL(sql);
		
		 // Code 0 and code 3 match the ctype that saveUnsendMsg writes for IM and GIM drafts.
		 String sql1 = "update RECENT_COMMUNICATION set ctype=0,content=''"+" where (ctype='0' or ctype='1' or ctype='2')";
		 String sql2 = "update RECENT_COMMUNICATION set ctype=3,content=''"+" where (ctype=3 or ctype=4 or ctype=5)";
		 boolean execute2 = DBTools.get_inst().ExecuteSQL(sql1);
		boolean execute3 = DBTools.get_inst().ExecuteSQL(sql2);
		 
		// Broadcast after the tables change, so receivers read the cleared state.
		Tools.broadcast("BC_CHINAMOBILE_UC_CMD", "CMD_CLEAN_IMS", new String[0]);
		result = execute1&&execute2&&execute3;

	}
		return result;
	}

	/**
	 * 删除已接收文件
	 * @param clean
	 * @return
	 */
	public static boolean deleteRecvFile(boolean clean) {
		// Removes only the recv_files rows; the files on disk are untouched.
		boolean result = false;
		if (clean) {

			String sql = "delete from recv_files";		
			result = DBTools.get_inst().ExecuteSQL(sql);


		}
		return result;
	}

	/**
	 * 删除最近会词记录
	 * @param clean
	 * @return
	 */
	public static boolean deleteRecentSession(boolean clean) {
		// Broadcasts CMD_CLEAN_RECENT_SESSIONS after deleting every recent entry; returns false
		// without doing anything when clean is false.
		boolean result = false;
		if (clean) {

			String sql = "delete from RECENT_COMMUNICATION";		
			result = DBTools.get_inst().ExecuteSQL(sql);
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD", "CMD_CLEAN_RECENT_SESSIONS", new String[0]);

		}
		return result;

	}

	/**
	 * 根据sipId删除会话记录，并清空最近会话内容
	 * @param sipId
	 * @param sType
	 * @return
	 */
	public static  boolean deleteIMHistoryBySipid(String sipId, String sType) {
		// For IM it deletes one-to-one rows with that peer and resets recent ctype 0 to 2 to 0.
		// For GIM it deletes every row with that uri whatever its msg_type and resets the peer's
		// recent entry to 3 whatever its ctype. It returns true only if both statements succeed.
		String sql = "delete  FROM HISTORY_IMS WHERE ";
		String upSql="";
		if (GloabData.IM.equals(sType)) {
			sql += "(from_uri = '"+sqlEscape(sipId)+"' OR to_uri = '"+sqlEscape(sipId)+"') and (msg_type='"+sqlEscape(sType)+"')";
			upSql = "update RECENT_COMMUNICATION set ctype=0,content=''"+" where other_uri='"+sqlEscape(sipId)+"' and (ctype='0' or ctype='1' or ctype='2')";
		} else if (GloabData.GIM.equals(sType)) {
			sql += "(from_uri = '"+sqlEscape(sipId)+"' OR to_uri = '"+sqlEscape(sipId)+"')";
			upSql = "update RECENT_COMMUNICATION set ctype=3,content=''"+" where other_uri='"+sqlEscape(sipId)+"'";
		}
		boolean issuccess=DBTools.get_inst().ExecuteSQL(sql);
		boolean upSuccess=    DBTools.get_inst().ExecuteSQL(upSql);
		return issuccess&&upSuccess;
	}
	
	
	/**发送媒体会话
	 * @param destUri				目的的sipID
	 * @param path					文件
	 * @param filetype				文件发送的类型，图片，视频
	 * @param msgID			消息id
	 * @param isNormalSend
	 * @param obv
	 */
	public static void sendMedia(String destUri, String path, FILE_TYPE filetype, String msgID,int isNormalSend,IObviser obv){
		// The session key is "CWorkMixedMessage:" plus the message id. isNormalSend is sent as its
		// decimal text, e.g. 1 becomes "1", as the last parameter after the file type name from
		// Tools.getFileTypeString.
		Efetion efetion = Efetion.get_Efetion();
		String strIMSession = "CWorkMixedMessage:" + msgID;
		String stype = Tools.getFileTypeString(filetype);
		LogTools.d(TAG, "sendMedia() destUri="+destUri+"||path="+path+"||stype="+stype);
		String[] params = { "UI_SendMixMsg", "", destUri, path, stype, msgID,isNormalSend+"" };
		String cmd_line = efetion.EncodeCmdLine(params);
		LogTools.d(TAG, "sendMedia() cmd_line="+cmd_line);
		efetion.FindSession(strIMSession, true, true, obv, cmd_line);
	}
	
	/**
	 * @param content 发送的文本内容
	 * @param destUri 目标地址
	 * @param obj
	 * @param msgID 消息id
	 */
	public static void  sendText(String content, String destUri, IObviser obj, String msgID){
		// The session key uses the destination rather than the message id, so all text sent to one
		// peer goes to the same key. An empty destUri sends nothing.
		Efetion efetion =Efetion.get_Efetion();
		String strIMMsg = content;
		String strSipId = destUri;

		String strFormat = get_default_format();
		String strIMSession = "CWorkPageMessage:" + strSipId;
		if (strSipId.length() > 0) {
			// Parameter order is command, an empty slot, target, text, format, "IM", message id
			// and "0"; sendGroupIMMsg keeps the same layout.
			String[] params = { "PageMessage","",strSipId, strIMMsg, strFormat,"IM" ,msgID,"0"};			
			String cmd_line = efetion.EncodeCmdLine(params);
			efetion.FindSession(strIMSession, true, true, obj, cmd_line);
		}
	}
	
	public static void sendGroupIMMsg(String msg,String msgId,IObviser obv,String sipID){
		// Same layout as sendText under "SendGroupMessage" and key "CWorkGroupMessage:" plus the
		// group id, with no check for an empty id.
		Efetion efetion =Efetion.get_Efetion();
		String strIMSession = "CWorkGroupMessage:" + sipID;
		String[] params = { "SendGroupMessage","",sipID, msg, get_default_format(),"IM" ,msgId,"0"};			
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSession(strIMSession, true, true, obv, cmd_line);
	}
	
	protected static String get_default_format(){
		// Fixed font attribute string shared by sendText and sendGroupIMMsg.
		return "name=\"宋体\";size=\"210\";color=\"0\";bold=\"0\";italic=\"0\";underline=\"0\";strike=\"0\";";
	}

	public static void notifyNewMsg(String desSipId, String msgType) {
		// If the notice setting contains destID, notice is closed: mark the latest message as read.
		boolean noticeSetting = SessionFactory.getNoticeSetting().containsKey(desSipId);
		if (noticeSetting) {
			desSipId = getMsgIdBySipIdAndMsgType(desSipId,msgType);
			updateReadState(desSipId, true);
		}
	}
	/**
	 * 更新是否已读的状态
	 * @param msgId
	 * @param readState
	 */
	public synchronized static void updateReadState(String msgId, Boolean readState){
		// Changes is_readed in RECENT_COMMUNICATION, not in HISTORY_IMS, which getNewSessionList
		// filters on.
		String sql = "update RECENT_COMMUNICATION set is_readed = "+(readState?1:0)+" where msg_id ='" + sqlEscape(msgId)+"'";	
		DBTools.get_inst().ExecuteSQL(sql);
	}
	
	/**
	 * 根据sipId和消息类型获取此sipId最近的一条msgId
	 * @param desSipId
	 * @param type
	 * @return
	 */
	public synchronized static String getMsgIdBySipIdAndMsgType(String desSipId,String type) {
		// Returns "" when type is null or empty or no row matches. IM and GIM both search ctype 0
		// to 5, so either kind finds the peer's latest chat entry. Any other type is parsed as an
		// integer and compared with the conference and SMS constants, which map to ctype 6, 15 and
		// 7.
		String msgId = "";
		String sql = "";
		if(type != null && !"".equals(type)){
			if (GloabData.IM.equals(type) || GloabData.GIM.equals(type)) {
				sql = "select msg_id from RECENT_COMMUNICATION where other_uri = '" + sqlEscape(desSipId)+ "' and ctype in ('0','1','2','3','4','5') order by time_stamp desc limit 0,1";
			}else if(GloabData.CTYPE_AUDIO_CONFERENCE == Integer.parseInt(type)){
				sql = "select msg_id from RECENT_COMMUNICATION where other_uri = '" + sqlEscape(desSipId)+ "' and ctype = '6' order by time_stamp desc limit 0,1";
			}else if(GloabData.CTYPE_VIDEO_CONFERENCE == Integer.parseInt(type)){
				sql = "select msg_id from RECENT_COMMUNICATION where other_uri = '" + sqlEscape(desSipId)+ "' and ctype = '15' order by time_stamp desc limit 0,1";
			}else if(GloabData.CTYPE_SMS == Integer.parseInt(type)){
				sql = "select msg_id from RECENT_COMMUNICATION where other_uri = '" + sqlEscape(desSipId)+ "' and ctype = '7' order by time_stamp desc limit 0,1";
			}
			ArrayList<String[]> query = DBTools.get_inst().QuerySQL(sql);
			// The query is ordered by time_stamp desc with limit 0,1, so the first row is the
			// latest.
			if (query.size() > 0) {
				msgId = query.get(0)[0];
			}
		}
		return msgId;
	}

	/**更新播放状态
	 * @param msgId
	 * @param playState
	 */
	public synchronized static void updatePlayState(String msgId, boolean playState) {
		// Stores play_state as 1 or 0 for the given message id.
		String sql = "update HISTORY_IMS set play_state = " + (playState ? 1 : 0) + " where msg_id = '" + sqlEscape(msgId) + "'";
		DBTools.get_inst().ExecuteSQL(sql);
	}

	/**
	 * 更新消息提醒
	 * @param desSipId
	 * @param sType
	 * @param isOpen
	 */
	public synchronized static void updateNoticeSetting(String desSipId, String sType, boolean isOpen) {
		// SessionConfig holds rows only for muted sessions (isopen 0): opening deletes the peer's
		// row and closing inserts one.
		String sql;
		if(isOpen)//如果打开，则在表中删除
			sql = "DELETE FROM SessionConfig WHERE destid = '" + sqlEscape(desSipId) + "' and isopen = 0";
		else//如果关闭，则在表中添加
			sql = "INSERT INTO SessionConfig (destid, stype, isopen) VALUES ('"+sqlEscape(desSipId)+"','"+sqlEscape(sType)+"',0)";
		DBTools.get_inst().ExecuteSQL(sql);
	}

	/**查询SessionConfig表，获取关闭了消息提醒的会话
	 * @return */
	public synchronized static Map<String, String> getSessionNotices() {
		// Maps destid to stype for every row; if a destid appears twice, the later row wins.
		String sql = "SELECT destid,stype FROM SessionConfig";
		ArrayList<String[]> query = DBTools.get_inst().QuerySQL(sql);
		Map<String, String> sessionNotice = new HashMap<String, String>();
		for (int i = 0; i < query.size(); i++) {
			String[] row = query.get(i);
			sessionNotice.put(row[0], row[1]);
		}
		return sessionNotice;
	}
	
	
	public synchronized static boolean isOpenNotice(String sipID) {
		// A session counts as open only when it has no SessionConfig row at all, whatever the
		// isopen value.
		String sql = "SELECT * FROM SessionConfig WHERE destid = '"+sqlEscape(sipID)+"'";
		ArrayList<String[]> sessionNotice = DBTools.get_inst().QuerySQL(sql);
		return sessionNotice.size() == 0;
	}
	/**
	 * 根据id查询此消息的发送者
	 * @param msgId
	 * @return
	 */
	public static String getFromIdByMsgID(String msgId){
		String sql="select from_uri from HISTORY_IMS where msg_id = '"+sqlEscape(msgId)+"'";
		ArrayList<String[]> list=DBTools.get_inst().QuerySQL(sql);
		// Returns null when no row matches; otherwise the first row's from_uri.
		return list!=null&&list.size()<=0?null:list.get(0)[0];
	}

	public static String getsendStateByMsgID(String msgId){
		String sql="select sendState from PLATFORM_SMS where mid = '"+sqlEscape(msgId)+"'";
		ArrayList<String[]> list=DBTools.get_inst().QuerySQL(sql);
		// Same lookup against PLATFORM_SMS by mid, returning sendState.
		return list!=null&&list.size()<=0?null:list.get(0)[0];
	}

	/** 将字符串中的单引号转义后用于SQL字符串常量 */
	private static String sqlEscape(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's
		// becomes it''s. Null is returned as is and concatenates as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 未发出去的缓存消息
	 * @param oldSipId
	 * @param sipId
	 * @param type
	 * @param unsendMsg
	 * @param lastUnsend
	 * @param lastTime
	 * @param name
	 * @param position
	 * */
	public static void saveUnsendMsg(String oldSipId, String sipId, String type, String unsendMsg, String lastUnsend, String lastTime, String name, String position){
		// Stores the draft text for a (sipId, type) pair in UnsendMsg and keeps the matching
		// RECENT_COMMUNICATION entry in step: it inserts, deletes or re-times that entry, then
		// sends CMD_EDITING_NOTIFY. When the number changed, the extra array carries "delete" and
		// position. lastUnsend is the previous draft and lastTime the entry's previous time_stamp.
		boolean isFirst = false;
		//此处设置时间和是否已读，处理为当未读为1，未发条数为1才现实在最近会话列表中。
		int isRead = 1;
		String count = "1";
		//计算数据库中存最近会话的字段
		String newType = "";
		String sql1 = "";
		if(lastUnsend == null) lastUnsend = "";
		//号码和时间只用于拼接SQL语句，先对其中的单引号转义
		sipId = sqlEscape(sipId);
		oldSipId = sqlEscape(oldSipId);
		lastTime = sqlEscape(lastTime);
		//设置用于查询数据库的语句
		if(type.equals(GloabData.IM)){
			newType = "0";
			sql1 = "select count(*),reserved1 from RECENT_COMMUNICATION WHERE other_uri='"+sipId+"' AND (ctype='0' or ctype='1' or ctype='2')";
		}else if(type.equals(GloabData.GIM)){
			newType = "3";
			sql1 = "select count(*),reserved1 from RECENT_COMMUNICATION WHERE other_uri='"+sipId+"' AND (ctype='3' or ctype='4' or ctype='5')";
		}else if(type.equals(GloabData.SMS)){
			newType = "7";
			sql1 = "select count(*),reserved1 from RECENT_COMMUNICATION WHERE other_uri='"+sipId+"' AND ctype='7'";
		}
		//查询数据库获取是否要在最近整合列表中显示
		ArrayList<String[]> msgs = DBTools.get_inst().QuerySQL(sql1);
		//如果设置为true存储时插入最近会话表中如果设置为false，做update操作
		if(msgs != null && msgs.size()>0 && msgs.get(0) != null && msgs.get(0).length>0){
			// && binds tighter than ||, so isFirst means no entry exists, or a draft-only entry
			// exists and the new draft is empty. Example: count "2", reserved1 "1", draft "" gives
			// true; the same row with draft "hi" gives false.
			if("0".equals(msgs.get(0)[0]) || "1".equals(msgs.get(0)[1])&&TextUtils.isEmpty(unsendMsg)){
				isFirst = true;
			}
		}
		//最近会话表中没有记录，或者只有草稿记录
		if(isFirst){
			String sql;
			// An empty draft in the isFirst case removes the entry and tells the list to drop the
			// item at position.
			if(TextUtils.isEmpty(unsendMsg)){
				//如果此记录没有内容，则从最近会话表中删除
				sql = "DELETE FROM RECENT_COMMUNICATION WHERE other_uri='"+sipId+"' AND ctype='"+newType+"'";
				DBTools.get_inst().ExecuteSQL(sql);
				String flag = "delete";
				Tools.sendBC(MessageCommand.CMD_EDITING_NOTIFY, new String[]{flag, position});
			}else{
				//如果要插入最近会话表
				if(type.equals(GloabData.SMS)){
					// For SMS with a changed number, the old number's entry is removed and one for
					// the new number is inserted.
					if(!TextUtils.isEmpty(oldSipId) && !oldSipId.equals(sipId)){
						//如果是短信且号码变换
						sql = "DELETE FROM RECENT_COMMUNICATION WHERE other_uri='"+oldSipId+"' AND ctype='"+newType+"'";
						DBTools.get_inst().ExecuteSQL(sql);
						String flag = "delete";
						// msg_id gets the current time in milliseconds as text, and time_stamp
						// gets Tools.getTimeString2.
						sql = "INSERT INTO RECENT_COMMUNICATION (msg_id,other_uri,name,time_stamp,ctype," +
								"reserved1,is_readed) VALUES ('"+System.currentTimeMillis()+"','"+sipId+"','"+sqlEscape(name)+"'," +
										"'"+Tools.getTimeString2()+"','"+newType+"','"+count+"','"+isRead+"')";
						DBTools.get_inst().ExecuteSQL(sql);
						Tools.sendBC(MessageCommand.CMD_EDITING_NOTIFY, new String[]{flag, position});
					}else if(!unsendMsg.equals(lastUnsend)){
						//如果是短信， 且号码没变
						sql = "INSERT INTO RECENT_COMMUNICATION (msg_id,other_uri,name,time_stamp,ctype," +
								"reserved1,is_readed) VALUES ('"+System.currentTimeMillis()+"','"+sipId+"','"+sqlEscape(name)+"'," +
										"'"+Tools.getTimeString2()+"','"+newType+"','"+count+"','"+isRead+"')";
						// For an unchanged number, an entry is inserted only when the draft text
						// changed since lastUnsend.
						DBTools.get_inst().ExecuteSQL(sql);
						Tools.sendBC(MessageCommand.CMD_EDITING_NOTIFY, new String[]{});
					}
				}else if(!unsendMsg.equals(lastUnsend)){
					//如果不是短信，但是不为空，要插入聊天组合记录到最近会话记录表中.
					if(type.equals(GloabData.GIM) && !TextUtils.isEmpty(name)){
						//群组名称去掉最后一个括号及其后的内容
						name = name.substring(0,name.lastIndexOf("("));
					}
					// For GIM, the name is cut before its last "(", e.g. "Team (12)" becomes "Team
					// " with the trailing space kept.
					sql = "INSERT INTO RECENT_COMMUNICATION (msg_id,other_uri,name,time_stamp,ctype," +
							"reserved1,is_readed) VALUES ('"+System.currentTimeMillis()+"','"+sipId+"','"+sqlEscape(name)+"'," +
									"'"+Tools.getTimeString2()+"','"+newType+"','"+count+"','"+isRead+"')";
					DBTools.get_inst().ExecuteSQL(sql);
					Tools.sendBC(MessageCommand.CMD_EDITING_NOTIFY, new String[]{});
				}
				// This branch removes any existing UnsendMsg row for the id and type, then inserts.
				// The branch below checks first and updates instead.
				DBTools.get_inst().ExecuteSQL("DELETE FROM UnsendMsg WHERE destid = ? and stype = ?", new Object[]{sipId, type});
				sql = "INSERT INTO UnsendMsg (destid, stype, unsend_msg) VALUES ('"+sipId+"','"+sqlEscape(type)+"','"+sqlEscape(unsendMsg)+"')";
				DBTools.get_inst().ExecuteSQL(sql);
			}
		}else{
			//最近会话列表中已经存在，只更新时间
			if(TextUtils.isEmpty(unsendMsg) && !unsendMsg.equals(lastUnsend)&&!TextUtils.isEmpty(lastUnsend)){
				//本次输入为空而上次输入不为空，则恢复最近会话的时间并更新最近联系人界面
				String sql;
				// Clearing a draft that was not empty restores the entry's previous time_stamp, so
				// it returns to its old place in the recent list; UnsendMsg is left unchanged on
				// this path.
				if(type.equals(GloabData.IM)){
					sql = "UPDATE RECENT_COMMUNICATION SET  time_stamp ='"+lastTime+"' WHERE other_uri='"+sipId+"' and (ctype='0' or ctype='1' or ctype='2')";
					DBTools.get_inst().ExecuteSQL(sql);
				}else if(type.equals(GloabData.GIM)){
					sql = "UPDATE RECENT_COMMUNICATION SET  time_stamp ='"+lastTime+"' WHERE other_uri='"+sipId+"' and (ctype='3' or ctype='4' or ctype='5')";
					DBTools.get_inst().ExecuteSQL(sql);
				}else if(type.equals(GloabData.SMS)){
					sql = "UPDATE RECENT_COMMUNICATION SET  time_stamp ='"+lastTime+"' WHERE other_uri='"+sipId+"' and ctype='7'";
					DBTools.get_inst().ExecuteSQL(sql);
				}
			    Tools.sendBC(MessageCommand.CMD_EDITING_NOTIFY, new String[]{});
			}else{
				//如果有新输入,则不管上次是否进入，这次都更新最近联系人界面
				String sql;
				// A changed draft moves the entry's time_stamp to now, so it sorts to the top.
				if(!unsendMsg.equals(lastUnsend)){
					if(type.equals(GloabData.IM)){
						sql = "UPDATE RECENT_COMMUNICATION SET  time_stamp ='"+Tools.getTimeString2()+"' WHERE other_uri='"+sipId+"' and (ctype='0' or ctype='1' or ctype='2')";
						DBTools.get_inst().ExecuteSQL(sql);
						Tools.sendBC(MessageCommand.CMD_EDITING_NOTIFY, new String[]{});
					}else if(type.equals(GloabData.GIM)){
						sql = "UPDATE RECENT_COMMUNICATION SET  time_stamp ='"+Tools.getTimeString2()+"' WHERE other_uri='"+sipId+"' and (ctype='3' or ctype='4' or ctype='5')";
						DBTools.get_inst().ExecuteSQL(sql);
						Tools.sendBC(MessageCommand.CMD_EDITING_NOTIFY, new String[]{});
					}else if(type.equals(GloabData.SMS)){
						// flag stays "" unless the SMS number changed, so receivers can tell
						// whether an old entry was removed.
						String flag = "";
						if(!TextUtils.isEmpty(oldSipId) && !oldSipId.equals(sipId)){
							//如果号码变更了，退出时要删除上个最近会话记录
							sql = "DELETE FROM RECENT_COMMUNICATION WHERE other_uri='"+oldSipId+"' AND ctype='"+newType+"'";
							DBTools.get_inst().ExecuteSQL(sql);
							flag = "delete";
						}
						sql = "UPDATE RECENT_COMMUNICATION SET  time_stamp ='"+Tools.getTimeString2()+"' WHERE other_uri='"+sipId+"' and ctype='7'";
						DBTools.get_inst().ExecuteSQL(sql);
						Tools.sendBC(MessageCommand.CMD_EDITING_NOTIFY, new String[]{flag, position});
					}
				}else{
					//数据无任何变动
					if(type.equals(GloabData.SMS) && !TextUtils.isEmpty(oldSipId) && !oldSipId.equals(sipId)){
						//如果号码变更了，退出时要删除上个最近会话记录
						sql = "DELETE FROM RECENT_COMMUNICATION WHERE other_uri='"+oldSipId+"' AND ctype='"+newType+"'";
						// With an unchanged draft, only an SMS number change does anything: the
						// old number's entry is removed and the new one is re-timed.
						DBTools.get_inst().ExecuteSQL(sql);
						String flag = "delete";
						sql = "UPDATE RECENT_COMMUNICATION SET  time_stamp ='"+Tools.getTimeString2()+"' WHERE other_uri='"+sipId+"' and ctype='7'";
						DBTools.get_inst().ExecuteSQL(sql);
						Tools.sendBC(MessageCommand.CMD_EDITING_NOTIFY, new String[]{flag, position});
					}
				}
				//插入或更新UnsendMsg中的未发送消息
				sql = "select unsend_msg from UnsendMsg where destid = '"+sipId+"' and stype = '"+sqlEscape(type)+"' ";
				// Check-then-write: updates the existing UnsendMsg row, or inserts one when none
				// exists, and stores an empty draft as empty text.
				ArrayList<String[]> unSendMsgs = DBTools.get_inst().QuerySQL(sql);
				if(unSendMsgs != null && unSendMsgs.size() > 0){
					sql = "update UnsendMsg set unsend_msg ='"+sqlEscape(unsendMsg)+"' where destid = '"+sipId+"' and stype = '"+sqlEscape(type)+"' ";
				}else{
					sql = "INSERT INTO UnsendMsg (destid, stype, unsend_msg) VALUES ('"+sipId+"','"+sqlEscape(type)+"','"+sqlEscape(unsendMsg)+"')";
				}
				DBTools.get_inst().ExecuteSQL(sql);
			}
		}
		
		
		
	}
	
	/**
	 * 根据sipId和type获取存储的未发送消息
	 */
	public static String getUnsendMsg(String sipId, String type){
		// Returns null when no draft is stored.
		String sql = "select unsend_msg from UnsendMsg where destid = '"+sqlEscape(sipId)+"' and stype = '"+sqlEscape(type)+"' ";
		String unsendMsg = null;
		ArrayList<String[]> msgs = DBTools.get_inst().QuerySQL(sql);
		if(msgs.size() > 0){
			unsendMsg = msgs.get(0)[0];
		}
		return unsendMsg;
	}
	
	public static String getUnsendMsgAndDelete(String sipId, String type){
		// Reads the draft and deletes it; the delete runs only when a row was found, and null is
		// returned otherwise.
		String sql = "select unsend_msg from UnsendMsg where destid = '"+sqlEscape(sipId)+"' and stype = '"+sqlEscape(type)+"' ";
		String unsendMsg = null;
		ArrayList<String[]> msgs = DBTools.get_inst().QuerySQL(sql);
		if(msgs.size() > 0){
			unsendMsg = msgs.get(0)[0];
			sql = "DELETE FROM UnsendMsg WHERE destid = '"+sqlEscape(sipId)+"' and stype = '"+sqlEscape(type)+"' ";
			DBTools.get_inst().ExecuteSQL(sql);
		}
		return unsendMsg;
	}
}
