/*
 * Runs contact, department and group searches and wraps each hit in a SearchResultMO tagged with a
 * search style. Enterprise and group searches go through the Efetion singleton. A search call
 * writes its matches under a node whose name carries a fresh random suffix, and
 * getEnterpriseLevelOneNodeList then finds that node, reads its children and releases it, so the
 * search must run before the read. Local searches scan the list from SysContactsDao, matching by
 * substring or by exact phone number. When searchflag is true, results are capped for a global
 * overview: three for contacts and departments, one for groups. When it is false, every match is
 * returned. All methods are static and keep no state between calls.
 */
package com.chinamobile.uc.bservice.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.uc.bservice.syscontacts.SysContactsDao;
import com.chinamobile.uc.vo.PrivMO;
import com.chinamobile.uc.vo.SearchResultMO;

import seldano.LogTools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SearchService {

	private static final String TAG = "SearchService";

	/**
	 * Upper bound on entries read from SearchEmployeeList in the two enterprise-by-number methods;
	 * longer result arrays are truncated to it.
	 */
	private static final int SEARCH_RESULT_MAX = 50;

	/**
	 * 搜索企业通讯录二级部门数据
	 * @param searchWord
	 * @param searchflag  true 全局搜索最多搜索三个，
	 *                    false 分列表单项搜索 正常搜索
	 * @return
	 */



	public static ArrayList<SearchResultMO> searchDepartment(String searchWord, boolean searchflag) {


		Efetion efetion = Efetion.get_Efetion();

		// The eight-character suffix makes the result node name differ between calls, and the
		// reader below is given the same full name so it reads and releases only this search's
		// node.
		String Randomstr = getRandomString(8);


		// Results are read back from the node this call fills, not from its return value.
		@SuppressWarnings("unused")
		long[] handles = efetion.SearchEmployeeListPinyin(0, searchWord, 2, "CDataEnterprise:CWorkSearchList" + Randomstr);

		// Department search uses search type 2.
		ArrayList<SearchResultMO> result = getEnterpriseLevelOneNodeList(searchflag, SearchResultMO.SEARCH_DEPARTMENT,"CDataEnterprise:CWorkSearchList" + Randomstr);



		return result;

	}

	/**
	 * 搜索企业通讯录联系人数据，nSearchType =1
	 *
	 * @param searchWord
	 * @return
	 */
	public static ArrayList<SearchResultMO> searchEnterpriseContacts(String searchWord, boolean searchflag) {



		Efetion efetion = Efetion.get_Efetion();
		long handles[] = null;
        // Kept so the log after the search shows both the start and the end time of the native
        // call.
        Date startdDate = new Date();

		// 搜索数据存储在"CDataEnterprise:CWorkSearchList"加随机串命名的结点下。
		String Randomstr = getRandomString(8);



        LogTools.e(TAG, "开始请求" + new Date().toString());
		// The node name passed here must be exactly the one passed to
		// getEnterpriseLevelOneNodeList below, or the read finds a different node.
		handles = efetion
				.SearchEmployeeListPinyin(0, searchWord, 1,
						"CDataEnterprise:CWorkSearchList" + Randomstr);


        LogTools.e(TAG, "开始请求" + startdDate.toString() + "结束请求" + new Date().toString() + "handle = " + handles);


		// Contact search uses search type 1.
		ArrayList<SearchResultMO> result = getEnterpriseLevelOneNodeList(searchflag, SearchResultMO.SEARCH_ENTERPRISE_CONTACTS,"CDataEnterprise:CWorkSearchList"+ Randomstr);


        LogTools.e(TAG, "添加数据" +new Date().toString());

		return result;

	}


	/**
	 * Searches under the public-group root found by FindData and returns the raw matching handles
	 * without wrapping them; it runs the same query as getGroupInfo but with no cap.
	 */
	public static long[] searchGroupInfo(String searchWord){
		Efetion efetion = Efetion.get_Efetion();

		String Randomstr = getRandomString(8);

		long handle = efetion.FindData(0, "CDataPublicGroup:", false);

		return efetion.SearchEmployeeListPinyin(handle, searchWord, 2, Randomstr);

	}

	public static ArrayList<SearchResultMO> getEnterpriseContactsResultByNum(
			String num) {

		Efetion efetion = Efetion.get_Efetion();

		ArrayList<SearchResultMO> lists = new ArrayList<SearchResultMO>();

		// The result is an Object array read in parallel by index j: element 0 holds handles,
		// element 1 strings, element 2 flags, so flags must be at least as long as the capped
		// handle count.
		Object[] datas = efetion.SearchEmployeeList(0, num, 0);
		long[] handles = (long[]) datas[0];
		String[] pinyin = (String[]) datas[1];
		long[] flags = (long[]) datas[2];



		// Caps the loop at SEARCH_RESULT_MAX; for example, 80 handles give 50 iterations and 12
		// give 12.
		int len = handles.length > SEARCH_RESULT_MAX ? SEARCH_RESULT_MAX : handles.length;

		for (int j = 0; j < len; j++) {
			long handle = handles[j];

			String name = efetion.GetDataProp(handle, (short) DataProp.DM_NAME);
			String num1 = efetion.GetDataProp(handle,
					(short) DataProp.DM_MOBILE_PHONE);

			// Keeps the flag bits from bit 31 upward, shifts them right by 16 and truncates to
			// short; a flag of 0x80000000 gives -32768 (nonzero), while any flag below 0x80000000
			// gives 0.
			short pytype = (short) ((flags[j] & ~0x7fffffffL) >> 16);
			// Entries yielding 0 are only logged; only the nonzero ones are added to the result,
			// with the enterprise-contacts style.
			if (pytype == 0) { // 根据pinyin获得的数据
				LogTools.i(TAG,
						"efetion.SearchEmployeeList(pinyin)  " + num
								+ "  values name=" + name + "  ||  num1="
								+ num1);

			} else {// 根据号码获得的数据
				LogTools.i(TAG,
						"efetion.SearchEmployeeList(number)  " + num
								+ "  values name=" + name + "  ||  num1="
								+ num1);
				SearchResultMO result = new SearchResultMO();
				result.setHandle(handle);
				result.setSearchStyle(SearchResultMO.SEARCH_ENTERPRISE_CONTACTS);
				lists.add(result);

			}

		}

		return lists;

	}

	/**
	 * Runs the same steps as getEnterpriseContactsResultByNum, with the same 50-entry cap and the
	 * same flag test.
	 */
	public static ArrayList<SearchResultMO> getEnterpriseContactsResult(
			String num) {

		Efetion efetion = Efetion.get_Efetion();

		ArrayList<SearchResultMO> lists = new ArrayList<SearchResultMO>();

		Object[] datas = efetion.SearchEmployeeList(0, num, 0);
		long[] handles = (long[]) datas[0];
		String[] pinyin = (String[]) datas[1];
		long[] flags = (long[]) datas[2];

		int len = handles.length > SEARCH_RESULT_MAX ? SEARCH_RESULT_MAX : handles.length;

		for (int j = 0; j < len; j++) {
			long handle = handles[j];

			String name = efetion.GetDataProp(handle, (short) DataProp.DM_NAME);
			String num1 = efetion.GetDataProp(handle,
					(short) DataProp.DM_MOBILE_PHONE);

			short pytype = (short) ((flags[j] & ~0x7fffffffL) >> 16);
			if (pytype == 0) { // 根据pinyin获得的数据
				LogTools.i(TAG,
						"efetion.SearchEmployeeList(pinyin)  " + num
								+ "  values name=" + name + "  ||  num1="
								+ num1);

			} else {// 根据号码获得的数据
				LogTools.i(TAG,
						"efetion.SearchEmployeeList(number)  " + num
								+ "  values name=" + name + "  ||  num1="
								+ num1);
				SearchResultMO result = new SearchResultMO();
				result.setHandle(handle);
				result.setSearchStyle(SearchResultMO.SEARCH_ENTERPRISE_CONTACTS);
				lists.add(result);

			}

		}

		return lists;

	}

	/**
	 * 搜索本地通讯录 联系人 nSearchType =3
	 * 注意：返回的是本地联系人，并且是一个联系人对应多个电话号码的时候，搜不同的电话号码，会返回同一个联系人。 只是position不同。
	 *
	 * @param searchWord
	 * @param context
	 * @param searchflag true 全局搜索最多搜索三个，
	 *                    false 分列表单项搜索 正常搜索
	 * @return
	 */

	public static ArrayList<SearchResultMO> getLocalContacts(String searchWord, Context context, boolean searchflag) {

		ArrayList<SearchResultMO> datas = new ArrayList<SearchResultMO>();
		// A null or empty search word returns an empty list without loading contacts.
		if (!TextUtils.isEmpty(searchWord)) {
			List<PrivMO> lists = SysContactsDao.getContacts(context);
			int num = 0;
			for (PrivMO privMO : lists) {

				// Matching is per phone number: a contact whose name or pinyin matches yields one
				// entry for each of its numbers, and a contact with no numbers yields none; for
				// example, a name match on a contact with two numbers gives entries at positions 0
				// and 1.
				int size = privMO.getTelList().size();
				for (int i = 0; i < size; i++) {

					SearchResultMO mResultMO = new SearchResultMO();
					// The copy carries the contact's fields but only the one matched number, so
					// each entry holds a single phone.
					PrivMO privMO2 = new PrivMO();
					if (privMO.getName().contains(searchWord) || privMO.getPinyin().contains(searchWord) || privMO.getTelList().get(i).contains(searchWord)) {
						privMO2.setName(privMO.getName());
						privMO2.setContactID(privMO.getContactID());
						privMO2.setPinyin(privMO.getPinyin());
						List<String> list = new ArrayList<String>();
						list.add(privMO.getTelList().get(i));
						privMO2.setTelList(list);
						privMO2.setPhotoid(privMO.getPhotoid());
						privMO2.setT9allpinyin(privMO.getT9allpinyin());
						privMO2.setFirstCharater(privMO.getFirstCharater());
						privMO2.setSelected(privMO.isSelected());
						if (searchflag){
							// break leaves only the inner loop, but num never decreases, so every
							// later match breaks too and at most three entries are returned.
							if (num >= 3){
								break;
							}
						}
						mResultMO.setSearchStyle(SearchResultMO.SEARCH_LOCAL_CONTACTS);
						// Position is the index of the matched number in the contact's tel list,
						// not the contact's index in the list.
						mResultMO.setPosition(String.valueOf(i));
						mResultMO.setPrivMO(privMO2);
						datas.add(mResultMO);
						num++;

					}


				}
			}
		}


		return datas;
	}

	/**
	 * Counts the same per-number matches as getLocalContacts, without the three-entry cap; returns
	 * 0 for an empty or null word.
	 */
	public static int getLocalContactsSize(String searchWord, Context context) {

		int num = 0;

		if (!TextUtils.isEmpty(searchWord)) {
			List<PrivMO> lists =  SysContactsDao.getContacts(context);
			for (PrivMO privMO : lists) {
				int size = privMO.getTelList().size();
				for (int i = 0; i < size; i++) {
					if (privMO.getName().contains(searchWord) || privMO.getPinyin().contains(searchWord) || privMO.getTelList().get(i).contains(searchWord)) {
						num++;
					}
				}
			}
			return num;

		}

		return num;
	}


	/**
	 * 搜索本地通讯录联系人 号码 nSearchType =3
	 * 搜索词为空时返回空列表。
	 * @param searchWord
	 * @return
	 */

	public static ArrayList<SearchResultMO> getLocalContactsByNum(String searchWord, Context context) {

		ArrayList<SearchResultMO> datas = new ArrayList<SearchResultMO>();

		if (!TextUtils.isEmpty(searchWord)) {

			List<PrivMO> lists = SysContactsDao.getContacts(context);
			for (int i = 0; i < lists.size(); i++) {
				SearchResultMO mResultMO = new SearchResultMO();
				PrivMO privMO = lists.get(i);
				// List.contains needs a whole number equal to the search word, so a partial number
				// does not match.
				if (privMO.getTelList().contains(searchWord)) {
					mResultMO.setSearchStyle(SearchResultMO.SEARCH_LOCAL_CONTACTS);
					// Here position is the contact's index in the loaded list, and the original
					// PrivMO with all its numbers is stored.
					mResultMO.setPosition(String.valueOf(i));
					mResultMO.setPrivMO(privMO);
					datas.add(mResultMO);
				}

			}
			return datas;

		}

		return datas;
	}


	/**
	 *   搜索群组
	 *
	 * @return
	 */

	public static ArrayList<SearchResultMO> getGroupInfo(String searchWord, boolean searchflag){
		ArrayList<SearchResultMO> datas = new ArrayList<SearchResultMO>();
		Efetion efetion = Efetion.get_Efetion();

		// Public groups are searched under this root, with a suffixed name for the result set.
		long handle = efetion.FindData(0, "CDataPublicGroup:", false);

		String Randomstr = getRandomString(8);

		long[] handles = efetion.SearchEmployeeListPinyin(handle, searchWord, 2,Randomstr);

		// A null or empty handle array gives an empty list.
		if (handles != null) {
			LogTools.i(TAG, "搜素群组的结果：getGroupInfo   handles.length===>" + handles.length);
			if (handles.length > 0) {

				// At most one group is returned for a global search; for example, 4 hits give 1
				// entry with searchflag and 4 without.
				int s = 1;

				if (searchflag){
					if(handles.length < s){
						s = handles.length;
					}
				}else{
					s = handles.length;
				}

				for(int s1 = 0 ;s1 < s;s1++ ){
					SearchResultMO result = new SearchResultMO();
					long handle1 = Long.valueOf(handles[s1]);
					LogTools.i(TAG, "获取handle 值：getGroupInfo    handle===>" + handles[s1]);
					result.setSearchStyle(SearchResultMO.SEARCH_GROUP_INFO);
					result.setHandle(handle1);
					datas.add(result);
				}
				return datas;
			}
		}
		return datas;
	}



	/**
	 * Returns the number of group matches, or 0 when the search yields null or nothing; it runs a
	 * fresh search and does not reuse an earlier one.
	 */
	public static int getGroupSize(String searchWord){
		int num = 0;
		ArrayList<SearchResultMO> datas = new ArrayList<SearchResultMO>();
		Efetion efetion = Efetion.get_Efetion();

		long handle = efetion.FindData(0, "CDataPublicGroup:", false);
		String Randomstr = getRandomString(8);
		long[] handles = efetion.SearchEmployeeListPinyin(handle, searchWord, 2,Randomstr);

		if (handles != null) {
			if (handles.length > 0) {
				num = handles.length;
			}
		}
		return num;
	}

	





	/**
	 * 通过DataListRoot和搜索节点标识获取一级节点
	 *
	 * @param searchflag
	 * @param searchStyle
	 * @param findParameter
	 * @return
	 */
	public static ArrayList<SearchResultMO> getLevelOneNodeList(boolean searchflag,int searchStyle,String findParameter){

		// Reads the children of the node named findParameter, tags them with searchStyle and caps
		// them at three when searchflag is set.
		ArrayList<SearchResultMO> items = new ArrayList<SearchResultMO>();

		try {
			Efetion efetion = Efetion.get_Efetion();
			long hRoot = efetion.FindData(0, findParameter, false);

			long size = efetion.GetDataChildrenSize(hRoot);
			if (size > 0) {
				int s = 3;
				if (searchflag) {
					if (size < s) {
						s = (int) size;
					}
				} else {
					s = (int) size;
				}
				for (int i = 0; i < s; i++) {
					long hChild = efetion.GetDataChild(hRoot, i);
					if (hChild != 0) {
						SearchResultMO result = new SearchResultMO();
						result.setHandle(hChild);
						result.setSearchStyle(searchStyle);
						items.add(result);
					}
				}

				efetion.ReleaseByRootString("CDataEnterprise:CWorkSearchList");
				return items;

			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return items;

	}


	/**
	 * 通过DataListRoot和搜索节点标识获取一级节点（企业通讯录）
	 *
	 * @param searchflag  true 全局搜索最多搜索三个
	 * @param searchStyle
	 * @param Randomstr
	 * @return
	 */
	public static ArrayList<SearchResultMO> getEnterpriseLevelOneNodeList(boolean searchflag,int searchStyle,String Randomstr){

		// Any exception is logged and the items gathered so far are returned, so a failure can
		// give a partial list.
		ArrayList<SearchResultMO> items = new ArrayList<SearchResultMO>();

		try {
			Efetion efetion = Efetion.get_Efetion();
			long hRoot = efetion.FindData(0, Randomstr, false);

			long size = efetion.GetDataChildrenSize(hRoot);
			if (size > 0) {
				// The cap of three applies only to a global search; 5 children give 3 entries with
				// searchflag and 5 without, while 2 children give 2 either way.
				int s = 3;
				if (searchflag) {
					if (size < s) {
						s = (int) size;
					}
				} else {
					s = (int) size;
				}
				for (int i = 0; i < s; i++) {
					long hChild = efetion.GetDataChild(hRoot, i);
					// Zero child handles are skipped, so fewer than s entries can be returned.
					if (hChild != 0) {
						SearchResultMO result = new SearchResultMO();
						result.setHandle(hChild);
						result.setSearchStyle(searchStyle);
						items.add(result);
					}
				}

				// Releasing by the suffixed name frees this search's node once its child handles
				// have been copied into items; the children are not read after this.
				efetion.ReleaseByRootString(Randomstr);
				return items;

			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return items;

	}

	/**
	 * 获取随机0-9  a-z
	 * @param length
	 * @return
	 */

	public static String getRandomString(int length) { //length表示生成字符串的长度
		// A 36-symbol alphabet, with each of the length characters drawn independently, so 8
		// characters give 36^8 possible suffixes.
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		// A new Random is created on each call; a length of 0 or less skips the loop and returns
		// an empty string.
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}


}
