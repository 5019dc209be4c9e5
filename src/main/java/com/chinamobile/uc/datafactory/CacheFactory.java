/*
 * Caches the call log and the contact list in static lists, shared through one singleton.
 * saveCallLog replaces the full call log and splits it into three type lists (answered incoming,
 * outgoing, missed). The add and delete methods then keep the full list and the type lists in
 * step. Deletes rebuild the full list by joining incoming, outgoing and missed, in that order.
 * Getters return the live lists, so callers see later changes. Only saveCallLog and savePrivList
 * are synchronized.
 */
package com.chinamobile.uc.datafactory;

import android.text.TextUtils;

import com.chinamobile.uc.vo.CallLogMO;
import com.chinamobile.uc.vo.PrivMO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @className: CacheFactory
 * @classDescription: 程序缓存类
 */
public class CacheFactory {

	private static CacheFactory cf = new CacheFactory();
	// 通话记录列表空间
	private static List<CallLogMO> callLoglist = new ArrayList<CallLogMO>();
	// 通话记录接入类型表
	private static List<CallLogMO> callLogInCominglist = new ArrayList<CallLogMO>();
	// 通话记录外拨类型表
	private static List<CallLogMO> callLogOutlist = new ArrayList<CallLogMO>();
	// 通话记录未接类型表
	private static List<CallLogMO> callLogMisslist = new ArrayList<CallLogMO>();
	// 个人资料列表空间
	private static List<PrivMO> privlist = new ArrayList<PrivMO>();
	//个人通讯录载入状态
	private PrivLoadState privLoadState = PrivLoadState.EMPTY;
	
	private CacheFactory() {

	}

	/**
	 * Returns the instance made when the class loads. The lists are static, so any instance would
	 * share them anyway.
	 */
	public static CacheFactory getInstance() {
		if (cf == null) {
			cf = new CacheFactory();
		}
		return cf;
	}

	/***************************************************************************
	 * 存储：通话记录数据 获取：通话记录列表,通话记录接入类型表,通话记录外拨类型表,通话记录未接类型表 删除：删除通话记录单条、所有
	 **************************************************************************/
	/** callLoglist **/
	public synchronized void saveCallLog(List<CallLogMO> list) {
		// Clearing comes first, so a null argument leaves the cache empty rather than stale.
		callLoglist.clear();
		if (list != null) {
			callLoglist.addAll(list);
			// The type lists are filled from the same objects as the full list, which lets
			// addSingleCallLogList find and remove an entry in both lists by equality.
			initCallLogTypeList(callLoglist);
		}
	}

	public List<CallLogMO> getCallLogList() {
		return callLoglist;
		
	}

	/***************************************************************************
	 * 存储：通讯录数据 获取：通讯录数据
	 **************************************************************************/
	public synchronized void savePrivList(List<PrivMO> list) {
		privlist.clear();
		if (list != null) {
			privlist.addAll(list);
		}
	}

	public List<PrivMO> getPrivList() {
		return privlist;
	}

	/***************************************************************************
	 * 存储：将通话记录按不同的类型区分放到List 获取：通话记录接入类型表,通话记录外拨类型表,通话记录未接类型表
	 * 删除：删除通话记录当前类型表所有
	 **************************************************************************/
	/** 初始化区分放各类型calllist的类型 */
	public static void initCallLogTypeList(List<CallLogMO> list) {
		// Clearing first keeps repeated calls from adding duplicates.
		callLogInCominglist.clear();
		callLogOutlist.clear();
		callLogMisslist.clear();

		// Each entry goes into at most one type list, and entries of any other type go into none.
		// A null call type throws NullPointerException at equals.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCallType()
					.equals(CallLogMO.CallType.CALL_INPUT_ACCESSED)) {
				callLogInCominglist.add(list.get(i));
			} else if (list.get(i).getCallType()
					.equals(CallLogMO.CallType.CALL_OUT)) {
				callLogOutlist.add(list.get(i));
			} else if (list.get(i).getCallType()
					.equals(CallLogMO.CallType.CALL_INPUT_MISS)) {
				callLogMisslist.add(list.get(i));
			}
		}
	}

	/** 增加通话记录单条信息，同号码的旧记录合并次数后移到表头 */
	public void addSingleCallLogList(CallLogMO ci) {
		// A call type outside the three handled ones adds nothing.
		if (ci.getCallType().equals(CallLogMO.CallType.CALL_INPUT_ACCESSED)) {
			for (int i = 0; i < callLogInCominglist.size(); i++) {
				// Entries match on phone number only, and the break merges just the first match.
				if (ci.getCall_phone().equals(
						callLogInCominglist.get(i).getCall_phone())) {
					// Example: an earlier entry with 3 calls and a new entry with 1 gives the new
					// entry 4.
					ci.setCall_times(callLogInCominglist.get(i).getCall_times()
							+ ci.getCall_times());
					// The entry taken out of the type list is also removed from the full list by
					// equals, so the number ends up with a single merged entry in both.
					callLoglist.remove(callLogInCominglist.remove(i));
					break;
				}
			}

			// Inserting at index 0 in both lists keeps the newest call first.
			callLogInCominglist.add(0, ci);
			callLoglist.add(0, ci);
		} else if (ci.getCallType().equals(CallLogMO.CallType.CALL_OUT)) {
			// Same merge as the incoming branch, run against the outgoing list.
			for (int i = 0; i < callLogOutlist.size(); i++) {
				if (ci.getCall_phone().equals(
						callLogOutlist.get(i).getCall_phone())) {
					ci.setCall_times(callLogOutlist.get(i).getCall_times()
							+ ci.getCall_times());
					callLoglist.remove(callLogOutlist.remove(i));
					break;
				}
			}
			callLogOutlist.add(0, ci);
			callLoglist.add(0, ci);
		} else if (ci.getCallType().equals(CallLogMO.CallType.CALL_INPUT_MISS)) {
			// Same merge, run against the missed list.
			for (int i = 0; i < callLogMisslist.size(); i++) {
				if (ci.getCall_phone().equals(
						callLogMisslist.get(i).getCall_phone())) {
					ci.setCall_times(callLogMisslist.get(i).getCall_times()
							+ ci.getCall_times());
					callLoglist.remove(callLogMisslist.remove(i));
					break;
				}
			}
			callLogMisslist.add(0, ci);
			callLoglist.add(0, ci);
		}
	}

	/** 删除对应类型表中时间和号码都相同的通话记录，并重建通话记录列表 */
	public void delSingleCallLogList(CallLogMO ci) {
		// Every entry in the matching type list with the same date-time and phone number is
		// removed, not just the first.
		if (ci.getCallType().equals(CallLogMO.CallType.CALL_INPUT_ACCESSED)) {
			// After the rebuild, the full list is grouped by type instead of keeping its earlier
			// order, and entries of other types drop out of it.
			callLoglist.clear();
			Iterator<CallLogMO> cfo_it = callLogInCominglist.iterator();
			while (cfo_it.hasNext()) {
			  CallLogMO cio = cfo_it.next();
			  if(cio.getCall_date_time().equals(ci.getCall_date_time()) && cio.getCall_phone().equals(ci.getCall_phone())){
				  // Removing through the iterator avoids a ConcurrentModificationException during
				  // the loop.
				  cfo_it.remove(); 
			  }
			}
			callLoglist.addAll(callLogInCominglist);
			callLoglist.addAll(callLogOutlist);
			callLoglist.addAll(callLogMisslist);
		} else if (ci.getCallType().equals(CallLogMO.CallType.CALL_OUT)) {
			callLoglist.clear();
			Iterator<CallLogMO> cfo_it = callLogOutlist.iterator();
			while (cfo_it.hasNext()) {
			  CallLogMO cio = cfo_it.next();
			  if(cio.getCall_date_time().equals(ci.getCall_date_time()) && cio.getCall_phone().equals(ci.getCall_phone())){
				  cfo_it.remove(); 
			  }
			}
			callLoglist.addAll(callLogInCominglist);
			callLoglist.addAll(callLogOutlist);
			callLoglist.addAll(callLogMisslist);
		} else if (ci.getCallType().equals(CallLogMO.CallType.CALL_INPUT_MISS)) {
			callLoglist.clear();
			Iterator<CallLogMO> cfo_it = callLogMisslist.iterator();
			while (cfo_it.hasNext()) {
			  CallLogMO cio = cfo_it.next();
			  if(cio.getCall_date_time().equals(ci.getCall_date_time()) && cio.getCall_phone().equals(ci.getCall_phone())){
				  cfo_it.remove(); 
			  }
			}			
			callLoglist.addAll(callLogInCominglist);
			callLoglist.addAll(callLogOutlist);
			callLoglist.addAll(callLogMisslist);
		}
	}
	
	/** 删除各类型表中的指定号码的通话记录 */
	public void delSingleCallLogList(String number) {
		// A null number changes nothing.
		if(number != null) {
			// Removes every entry with this exact number from all three type lists, then rebuilds
			// the full list in type order.
			callLoglist.clear();
			Iterator<CallLogMO> cf1_it = callLogInCominglist.iterator();
			while (cf1_it.hasNext()) {
				CallLogMO ci1 = cf1_it.next();
				if(ci1.getCall_phone().equals(number)) {
					cf1_it.remove();
				}
			}
			Iterator<CallLogMO> cf2_it = callLogOutlist.iterator();
			while (cf2_it.hasNext()) {
				CallLogMO ci2 = cf2_it.next();
				if(ci2.getCall_phone().equals(number)) {
					cf2_it.remove();
				}
			}
			Iterator<CallLogMO> cf3_it = callLogMisslist.iterator();
			while (cf3_it.hasNext()) {
				CallLogMO ci3 = cf3_it.next();
				if(ci3.getCall_phone().equals(number)) {
					cf3_it.remove();
				}
			}
			callLoglist.addAll(callLogInCominglist);
			callLoglist.addAll(callLogOutlist);
			callLoglist.addAll(callLogMisslist);
		}
	}

	/** 获取callLogInCominglist */
	public List<CallLogMO> getCommingTypeList() {
		return callLogInCominglist;
	}

	/** 获取callLogOutlist */
	public List<CallLogMO> getOutTypeList() {
		return callLogOutlist;
	}

	/** 获取callLogMisslist */
	public List<CallLogMO> getMissTypeList() {
		return callLogMisslist;
	}

	/**
	 * 删除指定类型下所有通话记录信息
	 * 
	 * @param index
	 *            0-所有，1-接入，2-外拨，3-未接
	 */
	public void delAllCallLogTypeList(int index) {
		// An index outside 0 to 3 changes nothing.
		if (index == 0) {
			callLoglist.clear();
			this.delCallLogComingTypeList();
			this.delCallLogOutTypeList();
			this.delCallLogMissTypeList();
		} else if (index == 1) {
			// removeAll has to run before the type list is cleared, because after clearing there
			// would be nothing left to match.
			callLoglist.removeAll(callLogInCominglist);
			this.delCallLogComingTypeList();
		} else if (index == 2) {
			callLoglist.removeAll(callLogOutlist);
			this.delCallLogOutTypeList();
		} else if (index == 3) {
			callLoglist.removeAll(callLogMisslist);
			this.delCallLogMissTypeList();
		}
	}

	private void delCallLogComingTypeList() {
		callLogInCominglist.clear();
	}

	private void delCallLogOutTypeList() {
		callLogOutlist.clear();
	}

	private void delCallLogMissTypeList() {
		callLogMisslist.clear();
	}

	public PrivLoadState getPrivLoadState() {
		return privLoadState;
	}

	public void setPrivLoadState(PrivLoadState privLoadState) {
		this.privLoadState = privLoadState;
	}
	
	/**
	 * A null or empty number returns false. Otherwise it returns true when any cached contact's
	 * phone list contains the exact string.
	 */
	public static boolean isLocalNum(String num){
		if(!TextUtils.isEmpty(num))
			for(PrivMO prive:privlist){
				if(prive.getTelList().contains(num))
					return true;
			}
		return false;
	}
	
	public enum PrivLoadState{
		LOADED,
		
		LOADING,
		
		EMPTY;
	}
}
