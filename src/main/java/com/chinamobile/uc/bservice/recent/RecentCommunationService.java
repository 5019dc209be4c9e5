/*
 * Works on in-memory lists of RecentCommunicatioinMO and on the name column of
 * RECENT_COMMUNICATION. deleteOldRecentCMO drops entries from a first list that a second list
 * already covers, the delete helpers drop P2P or group entries for one peer, and clearP2POrGroupRC
 * picks between them by session type string. getPhoneNum reduces a peer id to a phone number, and
 * updateGroupName renames stored rows through DBTools. The list methods are synchronized on the
 * class, so they never run at the same time as each other.
 */
package com.chinamobile.uc.bservice.recent;

import com.chinamobile.uc.vo.RecentCommunicatioinMO;

import seldano.DBTools;
import seldano.GloabData;
import seldano.LogTools;
import seldano.Tools;

import java.util.Iterator;
import java.util.List;

public class RecentCommunationService  {
	private static String TAG = "RecentCommunationService";
	/**检查list1（联系人） 中米聊，语音，视频 在list2（会话）中会有最新,只要保留最新的就行，清除list1中一样的项，防止界面展现重复项
	 */
	public synchronized static void deleteOldRecentCMO( List<RecentCommunicatioinMO> list1,  List<RecentCommunicatioinMO>  list2) {
		// Each list1 entry is compared with list2 in order and removed at the first match, and the
		// break keeps it to at most one removal; list2 is never changed. Removing through the
		// iterator avoids ConcurrentModificationException.
		for(Iterator<RecentCommunicatioinMO> iterator= list1.iterator();iterator.hasNext();){
			RecentCommunicatioinMO r1=iterator.next();
			for(int j=0;j<list2.size();j++){
				RecentCommunicatioinMO r2=list2.get(j);
				// Any two P2P types match when the peers are equal, so a P2P text entry in list1
				// is dropped when list2 holds a P2P image for that peer; group types match the
				// same way in the third branch.
				if(((r1.getCtype() ==GloabData.CTYPE_SESSION_P2P_TXT)||
						(r1.getCtype() ==GloabData.CTYPE_SESSION_P2P_IMAGE)||
						(r1.getCtype() ==GloabData.CTYPE_SESSION_P2P_AUDIO))
					&&
						(( r2.getCtype() ==GloabData.CTYPE_SESSION_P2P_TXT)||
						(r2.getCtype() ==GloabData.CTYPE_SESSION_P2P_IMAGE)||
						(r2.getCtype() ==GloabData.CTYPE_SESSION_P2P_AUDIO))&&
						r1.getOtherid().equals(r2.getOtherid())){
						LogTools.i(TAG, "P2P");
						LogTools.i(TAG, r1.getId()+"||"+r1.getMsgId()+"||"+r1.getCtype()+"||"+r1.getContent());
						LogTools.i(TAG, r2.getId()+"||"+r2.getMsgId()+"||"+r2.getCtype()+"||"+r2.getContent());
						iterator.remove();
						break;
				}else if(r1.getCtype() ==r2.getCtype()&&((r1.getCtype() ==GloabData.CTYPE_VOIP)||(r1.getCtype() ==GloabData.CTYPE_VIDEO)||(r1.getCtype()==GloabData.CTYPE_SMS))&&((r2.getCtype() ==GloabData.CTYPE_VOIP)||(r2.getCtype() ==GloabData.CTYPE_VIDEO)||(r2.getCtype()==GloabData.CTYPE_SMS))&&r1.getOtherid().equals(r2.getOtherid())){
					LogTools.i(TAG, "VOIP,SMS,VIDEO");
					LogTools.i(TAG,r1.getId()+"||"+r1.getMsgId()+"||"+ r1.getCtype()+"||"+ r1.getContent());
					LogTools.i(TAG,r2.getId()+"||"+r2.getMsgId()+"||"+ r2.getCtype()+"||"+ r2.getContent());
					iterator.remove();
					break;
				}else if(((r1.getCtype() ==GloabData.CTYPE_SESSION_GP_TXT)||
						(r1.getCtype() ==GloabData.CTYPE_SESSION_GP_IMAGE)||
						(r1.getCtype() ==GloabData.CTYPE_SESSION_GP_AUDIO))
				&&r1.getOtherid().equals(r2.getOtherid())
				&&
				(( r2.getCtype() ==GloabData.CTYPE_SESSION_GP_TXT)||
				(r2.getCtype() ==GloabData.CTYPE_SESSION_GP_IMAGE)||
				(r2.getCtype() ==GloabData.CTYPE_SESSION_GP_AUDIO)
				)
						){
					LogTools.i(TAG, "GP");
					LogTools.i(TAG,r1.getId()+"||"+r1.getMsgId()+"||"+ r1.getCtype()+"||"+ r1.getContent());
					LogTools.i(TAG,r2.getId()+"||"+r2.getMsgId()+"||"+r2.getCtype()+"||"+ r2.getContent());
					iterator.remove();
					break;
					
				}else if(r1.getCtype()==r2.getCtype()&& ( (r1.getCtype()==GloabData.CTYPE_VIDEO_CONFERENCE&&r1.getMsgId().equals(r2.getMsgId())) || (r1.getCtype()==GloabData.CTYPE_AUDIO_CONFERENCE&&r1.getMsgId().equals(r2.getMsgId()))  )       ){
					LogTools.i(TAG, "conference");
					LogTools.i(TAG,r1.getMsgId()+"||"+ r1.getCtype());
					LogTools.i(TAG,r2.getMsgId()+"||"+ r2.getCtype());
					iterator.remove();
					break;
				}
				
			}
		}
		
	}
	
	public static  String getPhoneNum(String otherid) {
		String phoneNum = otherid;
		// Ids without AT_SPLIT are returned unchanged; otherwise the part before it is passed to
		// Tools.getPhoneNumExCodePreFixe and then cut at the first E_UNDER_LINE. split takes a
		// regular expression, so both separators are read as patterns.
		if(otherid.contains(GloabData.AT_SPLIT)){
			String[] phoneArray=otherid.split(GloabData.AT_SPLIT);
			phoneNum=Tools.getPhoneNumExCodePreFixe(phoneArray[0]);
			if(phoneNum.contains(GloabData.E_UNDER_LINE)){
				String[] nums =phoneNum.split(GloabData.E_UNDER_LINE);
				phoneNum=nums[0];
				LogTools.d(TAG, "phoneNum="+phoneNum);
			}
		}
		return phoneNum;
	}
	public synchronized static  void delGroupRC( String otherid ,List<RecentCommunicatioinMO> list1) {
		// Only group-type entries for this peer leave the list; P2P, call, SMS and conference
		// entries for it stay.
		for(Iterator<RecentCommunicatioinMO> iterator= list1.iterator();iterator.hasNext();){
			RecentCommunicatioinMO r1=iterator.next();
			if(((r1.getCtype() ==GloabData.CTYPE_SESSION_GP_TXT)||
					(r1.getCtype() ==GloabData.CTYPE_SESSION_GP_IMAGE)||
					(r1.getCtype() ==GloabData.CTYPE_SESSION_GP_AUDIO)) &&	r1.getOtherid().equals(otherid) ){
				iterator.remove();
			}
		}
	}
	public synchronized static  void delP2PRC( String otherid ,List<RecentCommunicatioinMO> list1) {
		for(Iterator<RecentCommunicatioinMO> iterator= list1.iterator();iterator.hasNext();){
			RecentCommunicatioinMO r1=iterator.next();
			if(((r1.getCtype() ==GloabData.CTYPE_SESSION_P2P_TXT)||
					(r1.getCtype() ==GloabData.CTYPE_SESSION_P2P_IMAGE)||
					(r1.getCtype() ==GloabData.CTYPE_SESSION_P2P_AUDIO)) &&	r1.getOtherid().equals(otherid) ){
				iterator.remove();
			}
		}
	}
	public synchronized static  void clearP2POrGroupRC( String otherid ,List<RecentCommunicatioinMO> list1 , String sessionType) {
		// A session type equal to neither IM nor GIM leaves the list unchanged.
		if(GloabData.IM.equals(sessionType)){
			delP2PRC( otherid , list1 );
		}
		if(GloabData.GIM.equals(sessionType)){
			delGroupRC(otherid,list1);
		}
		
	}
	/**
	 * Renames every row with this other_uri whatever its ctype and returns the result of
	 * ExecuteSQL; a null name is stored as the text null.
	 */
	public static boolean updateGroupName(String otherid,String name){
		// 单引号转义，避免名称中的引号破坏SQL语句
		String sql  = "UPDATE RECENT_COMMUNICATION SET name ='"+String.valueOf(name).replace("'", "''")+"'" +" where other_uri = '"+String.valueOf(otherid).replace("'", "''")+"'" ;
		boolean result = DBTools.get_inst().ExecuteSQL(sql);
		return  result;
	}
}
