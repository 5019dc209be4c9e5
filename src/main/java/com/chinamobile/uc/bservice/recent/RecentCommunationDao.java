/*
 * Reads and deletes rows of the RECENT_COMMUNICATION table through the DBTools singleton by
 * building SQL text. Both query methods left-join HISTORY_IMS on msg_id and turn each String[] row
 * into a RecentCommunicatioinMO. They derive the read flag from ctype and is_readed, and for SMS
 * rows they replace the send state with PLATFORM_SMS.sendState. One query pages by offset and the
 * other fetches rows after a known _id, while the dispatcher at the end picks a P2P or group
 * delete from a session type string.
 */
package com.chinamobile.uc.bservice.recent;

import com.chinamobile.uc.vo.RecentCommunicatioinMO;

import seldano.DBTools;
import seldano.GloabData;
import seldano.LogTools;

import java.util.ArrayList;
import java.util.List;

public class RecentCommunationDao {
	private static String TAG = RecentCommunationDao.class.getSimpleName();
	/**
	 * Rows per page for getRecentCommunation; offset 100 skips two pages and returns up to rows
	 * 101 to 150 in time order.
	 */
	static int  pagesize =50 ;
	public static  List<RecentCommunicatioinMO>  getRecentCommunation(int offset){
		LogTools.i(TAG,"getRecentCommunation() offset="+offset);
		// The left join keeps rows with no HISTORY_IMS match; the column order here fixes the
		// temp[] indexes read below, with temp[9] holding sendResult.
		String sql="select " +
				"rc._id ," +
				"rc.msg_id,"+
				"rc.other_uri,"+
				"rc.name,"+
				"rc.content,"+
				"rc.time_stamp, "+
				"rc.ctype ," +
				"rc.reserved2,"+
				"rc.is_readed ,"+
				"hi.sendResult "+
				"from RECENT_COMMUNICATION rc left join HISTORY_IMS hi on rc.msg_id=hi.msg_id order by rc.time_stamp desc limit "+pagesize+"  offset "+offset;
		
		
		List<RecentCommunicatioinMO>  list=new ArrayList<>();
		List<String[]> result =DBTools.get_inst().QuerySQL(sql);
		// An empty result returns the new empty list, never null; a non-numeric ctype makes
		// parseInt below throw NumberFormatException.
		if(result.size() ==0 )
			return list;
		boolean isread=true;
		for(int i=0;i<result.size();i++){
			String[] temp =result.get(i);
			String rid=temp[0];
			String msgid=temp[1];
			String otherid=temp[2];
			String name=temp[3];
			String content=temp[4];
			String timeStamp=temp[5];
			int ctype  = Integer.parseInt(temp[6]);
			// isread is reset for every row: VOIP and video rows always count as read, and every
			// other type is read only when is_readed (temp[8]) equals "1".
			isread=true;
			if(ctype!=GloabData.CTYPE_VOIP&&ctype !=GloabData.CTYPE_VIDEO)//不是语音或视频通话
				isread="1".equals(temp[8])?true:false;
			String state=temp[9];
			
			// For SMS rows the first PLATFORM_SMS sendState for this msg_id replaces sendResult;
			// with no matching row the joined value is kept. Quotes in msg_id are doubled, and a
			// null msgid becomes the text null.
			if(ctype == GloabData.CTYPE_SMS) {
				sql = "select sendState from PLATFORM_SMS where mid='" + String.valueOf(msgid).replace("'", "''") + "'";
				ArrayList<String[]> smsStates = DBTools.get_inst().QuerySQL(sql);
				if(smsStates!=null && smsStates.size()>0) {
					state = smsStates.get(0)[0];
					LogTools.i(TAG, "SMS sendState = " + state);
				}
			}
			
			LogTools.i(TAG," i= "+i +"|| " 
					+rid +"||"
					+msgid +"||"
					+otherid +"||"
					+name +"||"
					+content +"||"
					+timeStamp +"||"
					+ctype +"||"
					+isread +"||"
					+state +"||");
			// The constructor takes ctype before timeStamp, unlike the column order.
			RecentCommunicatioinMO rmo =new RecentCommunicatioinMO(rid, msgid, otherid, name, content,ctype, timeStamp, isread, state);
			list.add(rmo);
		}
		
		return list;
		
	}
	
	public static  List<RecentCommunicatioinMO> getTestRecentCommunation(){
		List<RecentCommunicatioinMO> list=new ArrayList<>();
		return list;
		
	}
	/**
	 * 将指定类型的最近会话标记为已读
	 * @param ctype
	 */
	public static void updateIsRead(int ctype) {
		// Writes '1' to reserved2 on every row of that ctype; the result of ExecuteSQL is only
		// logged, and the method returns nothing.
		String sql="update RECENT_COMMUNICATION set reserved2='1' where ctype='"+ctype+"'";
		boolean success=DBTools.get_inst().ExecuteSQL(sql);
		LogTools.i(TAG,"update updateIsRead( ) sql="+sql +" exec="+success);
	}
	/*id>maxid 按时间由大到小 排序  并且不截取
	 * */
	
	public static  List<RecentCommunicatioinMO> getRecentCommunationBeyondMax(int maxID){
		
		// Unlike getRecentCommunation there is no limit: every row with _id above maxID is
		// returned newest first, so maxID 120 yields rows from 121 up. The extra reserved1 column
		// becomes temp[10], and the row handling below matches the paged query.
		LogTools.i(TAG,"getRecentCommunationBeyondMax() maxID="+maxID);
		String sql="select " +
				"rc._id ," +
				"rc.msg_id,"+
				"rc.other_uri,"+
				"rc.name,"+
				"rc.content,"+
				"rc.time_stamp, "+
				"rc.ctype ," +
				"rc.reserved2,"+
				"rc.is_readed ,"+
				"hi.sendResult ,"+
				"rc.reserved1  "+
				"from RECENT_COMMUNICATION rc left join HISTORY_IMS hi on rc.msg_id=hi.msg_id   where _id>"+maxID+" order by rc.time_stamp desc";
	
		
		List<RecentCommunicatioinMO>  list=new ArrayList<>();
		List<String[]> result =DBTools.get_inst().QuerySQL(sql);
		if(result.size() ==0 )
			return list;
		boolean isread=true;
		for(int i=0;i<result.size();i++){
			String[] temp =result.get(i);
			String rid=temp[0];
			String msgid=temp[1];
			String otherid=temp[2];
			String name=temp[3];
			String content=temp[4];
			String timeStamp=temp[5];
			int ctype  = Integer.parseInt(temp[6]);
			isread=true;
			if(ctype!=GloabData.CTYPE_VOIP&&ctype !=GloabData.CTYPE_VIDEO)//不是语音或视频通话
				isread="1".equals(temp[8])?true:false;
			String state=temp[9];
			
			if(ctype == GloabData.CTYPE_SMS) {
				sql = "select sendState from PLATFORM_SMS where mid='" + String.valueOf(msgid).replace("'", "''") + "'";
				ArrayList<String[]> smsStates = DBTools.get_inst().QuerySQL(sql);
				if(smsStates!=null && smsStates.size()>0) {
					state = smsStates.get(0)[0];
				}
				// Logged for every SMS row, whether or not PLATFORM_SMS had a match.
				LogTools.i(TAG+"=========>", "SMS sendState = " + state);
			}
			
			LogTools.i(TAG+"=========>", rid +"||"
					+msgid +"||"
					+otherid +"||"
					+name +"||"
					+content +"||"
					+timeStamp +"||"
					+ctype +"||"
					+isread +"||"
					+state +"||");
			RecentCommunicatioinMO rmo =new RecentCommunicatioinMO(rid, msgid, otherid, name, content,ctype, timeStamp, isread, state);
			list.add(rmo);
		}
		
		return list;
	}
	
	
	/**
	 * All delete methods here lock the class monitor, so they run one at a time; the query and
	 * update methods do not lock.
	 */
	public synchronized static  boolean delById(int id){
		String sql="delete from RECENT_COMMUNICATION where _id="+id;
		boolean success=DBTools.get_inst().ExecuteSQL(sql);
		LogTools.i(TAG,"delById() sql="+sql +" ||success="+ success);
		return success;
		
	}
	public synchronized static  boolean delByMsgId(String msg_id){
		String sql="delete from RECENT_COMMUNICATION where msg_id='"+String.valueOf(msg_id).replace("'", "''")+"'";
		boolean success=DBTools.get_inst().ExecuteSQL(sql);
		LogTools.i(TAG,"delByMsgId() sql="+sql +" ||success="+ success);
		return success;
		
	}
	public synchronized static  boolean delGroupSessionByOtherId(String otherId){
		// Group sessions are ctype 3, 4 and 5; only those rows for this peer are removed.
		String sql="delete from RECENT_COMMUNICATION where other_uri='"+String.valueOf(otherId).replace("'", "''")+"' and (ctype=3 or ctype=4 or ctype=5)";
		boolean success=DBTools.get_inst().ExecuteSQL(sql);
		LogTools.i(TAG,"delByOtherId() sql="+sql +" ||success="+ success);
		return success;
		
	}
	public synchronized static  boolean delP2PSessionByOtherId(String otherId){
		// P2P sessions are ctype 0, 1 and 2, so a group session with the same other_uri survives.
		String sql="delete from RECENT_COMMUNICATION where other_uri='"+String.valueOf(otherId).replace("'", "''")+"' and (ctype=0 or ctype=1 or ctype=2)";
		boolean success=DBTools.get_inst().ExecuteSQL(sql);
		LogTools.i(TAG,"delByOtherId() sql="+sql +" ||success="+ success);
		return success;
		
	}
	public synchronized static  boolean delP2POrGroupSessionByOtherId(String otherId , String sessionType){
		// An unknown sessionType deletes nothing and still returns true; the nested calls re-enter
		// the class lock this thread already holds.
		boolean success=true;
		if(GloabData.IM.equals(sessionType)){
			success=delP2PSessionByOtherId(otherId);
		}else if(GloabData.GIM.equals(sessionType)){
			success=delGroupSessionByOtherId(otherId);
		}else{
			LogTools.i(TAG,"delP2POrGroupSessionByOtherId() sessionType="+sessionType +"||otherId="+otherId);
		}
		
		return success;
		
	}
	
}
