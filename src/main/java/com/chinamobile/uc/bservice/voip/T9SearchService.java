/*
 * Searches two contact sources for a keypad or pinyin key and draws the matched part of each hit
 * in red on TextViews. The sources are the enterprise directory held by the native Efetion layer
 * and the cached private contacts. do_search runs searchEmpBykey and then searchPrivBykey, merges
 * the two lists and puts number matches before pinyin matches. Matching is a plain substring test:
 * getMatchResult stores each hit as a "start,length" string, and createColorStr later reads it
 * back to wrap those characters in font tags. The three static lists are reassigned by every
 * do_search call.
 */
package com.chinamobile.uc.bservice.voip;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.datafactory.CacheFactory;
import com.chinamobile.uc.vo.PrivMO;
import com.chinamobile.uc.vo.SearchMatch;
import com.chinamobile.uc.vo.SearchMatch.MatchingType;
import com.chinamobile.uc.vo.T9ResultMO;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.List;

public class T9SearchService {
    private static final String TAG = "T9SearchService"; 	
	/**
	 * Holds the merged and reordered result of the latest do_search; this same list object is what
	 * do_search returns.
	 */
	private static List<T9ResultMO> resultList;
	private static List<T9ResultMO> pinyinaItems;
	private static List<T9ResultMO> numItems;
	
	/**
	 * 企业通讯录搜索
	 * @param Randomstr
	 * @return
	 */
	public static List<T9ResultMO> searchEmpBykey(String Randomstr){
		List<T9ResultMO> EmpList =new ArrayList<T9ResultMO>();
		Efetion efetion = Efetion.get_Efetion();
		// -----------发送搜索命令------------------------------
		efetion.SearchEmployeeList(0, Randomstr, 0); 
		// The empty list made above is replaced by the list read from the native result node.
		EmpList = getT9LevelOneNodeList(Randomstr);
    	return EmpList;
	}
	
	/**
	 * 函数介绍：获取企业通讯录搜索结果的1级子项（最多50条）
	 * @param Randomstr 搜索关键字
	 */
	public static ArrayList<T9ResultMO> getT9LevelOneNodeList(String Randomstr) {
	    
		ArrayList<T9ResultMO> listItem = new ArrayList<T9ResultMO>();
		// Caps how many children are visited. With 120 children only indexes 0 to 49 are read, and
		// skipped or duplicate nodes still count, so fewer than 50 items can come back.
		long nLimit = 50;
		long nChildren = 0;
		
		List<String> phoneList = null;
		
		// IDs already added, used to drop a second node with the same ID.
		ArrayList<String> sipidLst = new ArrayList<String>();
		
		long hFind = 0;
		try{
			Efetion efetion = Efetion.get_Efetion();
			// Must use the same root string as the release call after the loop.
			hFind = efetion.FindData(0, "CDataEnterprise:"+Randomstr, false);
			
			nChildren = efetion.GetDataChildrenSize(hFind);
			// A zero or negative child count returns the empty list straight away.
			if(nChildren <= 0){
				return listItem;
			}
			
			if (nChildren > nLimit) {
				nChildren = nLimit;
			}

			for (int i = 0; i < nChildren; i++) {
				long hChild = 0;
				hChild = efetion.GetDataChild(hFind, i);
				if (hChild != 0) {
					// 跳过已下载详情的节点
					String permit = efetion.GetDataProp(hChild, (short) DataProp.DM_IS_DETAIL_DOWNLOADED);
					if ("1".equals(permit)) {
						continue;
					}
					// Every enterprise item gets exactly one NumMatch entry with no position
					// string, so do_search always groups these items with the number matches.
					T9ResultMO moItem = new T9ResultMO();
					SearchMatch searchmatch = new SearchMatch();
					searchmatch.setMatchType(MatchingType.NumMatch);
				    
					String name =efetion.GetDataProp(hChild, (short) (DataProp.DM_NAME));
					String pinyin =efetion.GetDataProp(hChild, (short) (DataProp.DM_PIN_YIN));
					String t9allpinyin = efetion.GetPinYinT9(hChild);
					String mobilePhone = efetion.GetDataProp(hChild, (short)DataProp.DM_MOBILE_PHONE);
					String officeTel = efetion.GetDataProp(hChild, (short)DataProp.DM_OFFICE_TEL);
					String otherTel = efetion.GetDataProp(hChild, (short)DataProp.DM_OTHER_TEL);
					String hSipID ="";
					hSipID = efetion.GetDataProp(hChild, (short) DataProp.DM_ID);
					String currentPhotoPath = EnterpriseBookService.GetEmployeePortraitPath(hSipID);
					// The duplicate check runs after the portrait lookup, so that lookup also
					// happens for nodes that are then skipped.
					if (sipidLst.contains(hSipID)) {
						continue;
					}
				    	
					moItem.setName(name);
					moItem.setPinyin(pinyin);
					moItem.setT9allpinyin(t9allpinyin);
					moItem.setPhotoPath(currentPhotoPath);
					moItem.setEnterprise(true);
		
					
					// Phones are listed in the order mobile, office, other, and values that are
					// null or only whitespace are left out.
					phoneList = new ArrayList<String>();
					if(mobilePhone != null && !mobilePhone.trim().equals("")){
						phoneList.add(mobilePhone);
						
					}
					if(officeTel != null && !officeTel.trim().equals("")){
						phoneList.add(officeTel);
						
					}
					if(otherTel != null && !otherTel.trim().equals("")){
						phoneList.add(otherTel);
						
					}
					moItem.setPhoneNumList(phoneList);
					
					List<SearchMatch> matchList = new ArrayList<SearchMatch>();
					matchList.add(searchmatch);
					moItem.setMatchList(matchList);
				    listItem.add(moItem);
					sipidLst.add(hSipID);
				}
			}
			
			// Frees the native result data under this key once every child has been copied into
			// Java objects.
			efetion.ReleaseByRootString("CDataEnterprise:"+Randomstr);
		}
		catch (Exception ex) {
			// Any exception is logged, and whatever items were collected before it are still
			// returned.
			Log.e(TAG, ex.getMessage(), ex);
		}
		
		return listItem;
	}
	
	
	
	/**
	 * 私有库搜索
	 * @param key
	 * @return
	 */
	public static List<T9ResultMO> searchPrivBykey(String key){
		List<T9ResultMO> privList = new ArrayList<T9ResultMO>();
		// Walks the cached private contacts; i is advanced inside each branch below.
		List<PrivMO> privMoList = CacheFactory.getInstance().getPrivList();
		int listSize = privMoList.size();
		for(int i = 0 ; i < listSize;){
			PrivMO privMo =  privMoList.get(i);
			// Phone matches come first in this list, so entry 0 is a NumMatch whenever at least
			// one number contained the key.
			List<SearchMatch> matchList = T9SearchService.getMatchResult(privMo.getT9allpinyin(), privMo.getTelList(), key, privMo.getPinyin());
			int telSize = privMo.getTelList().size();
			if(matchList!= null && matchList.size()>0){
				// For a number match, one row is added per phone that contains the key. Key "138"
				// with phones "13800001111" and "02012345678" yields one row.
				if(matchList.get(0).getMatchType() == SearchMatch.MatchingType.NumMatch){
					for(String tel : privMo.getTelList()){
						if(tel.contains(key)){
							T9ResultMO t9ResultMo = new T9ResultMO();
							t9ResultMo.setPhoneNumber(tel);
							t9ResultMo.setMatchList(matchList);
							t9ResultMo.setName(privMo.getName());
							t9ResultMo.setPhotoPath(privMo.getPhotoid());
							t9ResultMo.setPinyin(privMo.getPinyin());
							t9ResultMo.setT9allpinyin(privMo.getT9allpinyin());
							t9ResultMo.setEnterprise(false);
							t9ResultMo.setContactId(privMo.getContactID());
							t9ResultMo.setPhoneNumList(privMo.getTelList());
							privList.add(t9ResultMo);
						}
						
					}
					i++;
				}else{
					// For a pinyin-only match, one row is added per phone of the contact, and all
					// rows share the same matchList. A contact with no phones adds nothing.
					for(int j = 0; j < telSize;j++){
						T9ResultMO t9ResultMo = new T9ResultMO();		
						t9ResultMo.setMatchList(matchList);
						t9ResultMo.setName(privMo.getName());
						t9ResultMo.setPhoneNumber(privMo.getTelList().get(j));
						t9ResultMo.setPhotoPath(privMo.getPhotoid());
						t9ResultMo.setPinyin(privMo.getPinyin());
						t9ResultMo.setT9allpinyin(privMo.getT9allpinyin());
						t9ResultMo.setEnterprise(false);
						t9ResultMo.setContactId(privMo.getContactID());
						t9ResultMo.setPhoneNumList(privMo.getTelList());
						privList.add(t9ResultMo);
					}
					i++;
				}
			}else{
				++i;
			}
		}
		return privList;
	}
	
	/**
	 * 获取电话和拼音匹配成功的待选结果
	 * @return
	 */
	public static List<SearchMatch> getMatchResult(String pinyinT9index,List<String> phoneList, String key,String pinyin){
		// The result keeps a fixed order: phone matches, then the full-pinyin match, then the
		// initials match.
		List<SearchMatch> searchMatchList = new ArrayList<SearchMatch>();
		SearchMatch searchMatch = null;
		if(phoneList != null){
			for(int i =0; i<phoneList.size();i++){
				String phone = phoneList.get(i).trim();
				if(!TextUtils.isEmpty(phone)){
					// Phone "13800001111" with key "0000" matches, and its position string is
					// "3,4".
					if(phone.contains(key)){
						searchMatch = getSearchMatch(phoneList.get(i),MatchingType.NumMatch,key);
						if(searchMatch != null){
							searchMatch.setPhone(phone);
							searchMatchList.add(searchMatch);
						}
					}
				}
			}
		}
		
		
		if(pinyin == null){
			pinyin = "";
		}
		if(pinyinT9index == null){
			pinyinT9index = "";
		}
		
		
		
		// Both strings are split on spaces. Token 0 is read as the full pinyin and token 1 as the
		// initials, in T9 digits and in letters respectively.
		String[] pinyinT9IndexArray = pinyinT9index.split(" ");
		String[] pinyinArray = pinyin.split(" ");
		// A string of only spaces splits into an empty array, and then only the phone matches are
		// returned. An empty string splits into one empty token instead.
		if(pinyinT9IndexArray == null	|| pinyinT9IndexArray.length == 0){
			return searchMatchList;
		}
		
		String quanpin = pinyinArray.length == 0 ? "" : pinyinArray[0];
		String quanpinIndex = pinyinT9IndexArray[0];
		// An empty key is contained in any string, so it yields a full-pinyin match at "0,0".
		searchMatch = getSearchMatch(quanpinIndex, MatchingType.QuanPinMatch, key);
		if(searchMatch != null){
			searchMatch.setQuanpinyin(quanpin);
			searchMatchList.add(searchMatch);
		}
		
		if(pinyinT9IndexArray.length >1){
			String jianpinIndex = pinyinT9IndexArray[1];
			String jianpin = pinyinArray[1];
			searchMatch = getSearchMatch(jianpinIndex, MatchingType.JianPinYinMatch, key);
			if(searchMatch != null){
				searchMatch.setJianpinyin(jianpin);
				searchMatchList.add(searchMatch);
			}
		}
		
		return searchMatchList;
	}
	
	private static SearchMatch getSearchMatch(String data, MatchingType matchingType,String key){
		String positionStr = getMatchResultList(data, key);
		SearchMatch searchMatch;
		if(positionStr == null){
			searchMatch = null;
		}else{
			searchMatch = new SearchMatch();
			searchMatch.setMatchType(matchingType);
			searchMatch.setPositionStr(positionStr);
		}
	
		return searchMatch;
	}
	/**
	 * Returns "start,length" for the first occurrence of key, or null when it is absent. Data
	 * "7464" with key "46" gives "1,2".
	 */
	private static String getMatchResultList(String data,String key){
		String positionStr = null;
		if((data.contains(key))){
			int startIndex = data.indexOf(key);
			int lenth = key.length();
			positionStr = startIndex + ","+lenth;
		}
		return positionStr;
	}
	
	/**
	 * Entry point for a search. It gathers enterprise hits, then private hits, and returns one
	 * list with all number matches first.
	 */
	public static  List<T9ResultMO> do_search(String key) {	
		pinyinaItems = new ArrayList<T9ResultMO>();
		numItems = new ArrayList<T9ResultMO>();
		resultList = searchEmpBykey(key);
		
		List<T9ResultMO>	temp= searchPrivBykey(key);
		Log.i(TAG,"resutList.size = "+ resultList.size() +";temp.size = "+temp.size());
		resultList.addAll(temp);
		//按匹配类型（电话和拼音）分列
		pinyinaItems.clear();
		numItems.clear();
		for(int i = 0; i < resultList.size(); i ++){	
			// Only the first match entry decides the group. Entries with a null match or a null
			// match type are dropped from the result.
			SearchMatch sm = resultList.get(i).getMatchList().get(0);
			if(sm == null || sm.getMatchType() ==null){
				continue;
			}
			if(sm.getMatchType() == SearchMatch.MatchingType.NumMatch){
				numItems.add(resultList.get(i));
			}else{
				pinyinaItems.add(resultList.get(i));
			}
		}
		// Rebuilds resultList as number matches followed by pinyin matches. Within each group the
		// earlier order stays, with enterprise hits before private hits.
		resultList.clear();
		resultList.addAll(numItems);
		resultList.addAll(pinyinaItems);
		return resultList;
	}
	
	/**
	 * Copies data one character at a time, wrapping each character in [start, start+length) in its
	 * own red font tag. "0,2" on "abc" tags "a" and "b" separately and leaves "c" plain; a length
	 * of 0 changes nothing.
	 */
	private static String createColorStr(String positionStr, String data){
		//<font color =red>x</font>
		String result = "";
		String[] indexPostion = (positionStr.split(","));
		int start = Integer.parseInt(indexPostion[0]);
		int length = Integer.parseInt(indexPostion[1]);
		char[] dataArray = data.toCharArray();
		for(int j = 0; j < dataArray.length; j ++){
			if(j < start || j >= start+length){
				result += dataArray[j];
			}else{
				result += "<font color=red>" +dataArray[j]+"</font>";
			}
		}
		
		return result;
	}

	/**
	 * Joins the non-null numbers with two spaces, e.g. ["123","456"] gives "123  456". A null or
	 * empty list gives "".
	 */
	public static String setPhoneData(List<String> phoneList){
		
			String telResult = "";
			if(null==phoneList || (null != phoneList && phoneList.size() <= 0)){
				return telResult;
			}
			for(int i = 0;i< phoneList.size();i++){
				if(phoneList.get(i) != null){
					if(telResult!= null && !telResult.trim().equals("")){
						telResult = telResult+"  "+phoneList.get(i);
					}else{
						telResult = phoneList.get(i);
					}
				}
			}
		
		return telResult;
	}
	
	
	
	/**
	 * A phone highlight wins. If any NumMatch is present, the phone view shows the highlighted
	 * numbers and the pinyin view is cleared. Otherwise the phone view shows every number plain,
	 * and the pinyin view shows the highlighted full pinyin and initials separated by three
	 * spaces.
	 */
	public static void setPrivSearchMatchTextColor(TextView tv_pinyin,TextView tv_phone,T9ResultMO result){
		List<SearchMatch> list = result.getMatchList();
		result.getPinyin();
		List<String> phoneList = result.getPhoneNumList();
		String telResult = null;
		String pinyinResult = null;
		for(int j =0; j<list.size();j++){
			SearchMatch sm = list.get(j);
			if(sm.getMatchType() == SearchMatch.MatchingType.QuanPinMatch){
				pinyinResult = createColorStr(sm.getPositionStr(), sm.getQuanpinyin());
			}if(sm.getMatchType() == SearchMatch.MatchingType.JianPinYinMatch){
				if(pinyinResult!= null){
					pinyinResult += "   " + createColorStr(sm.getPositionStr(), sm.getJianpinyin());
				}else{
					pinyinResult = createColorStr(sm.getPositionStr(), sm.getJianpinyin());
				}
			}
			if(sm.getMatchType() == SearchMatch.MatchingType.NumMatch){
				if(telResult == null){
					telResult = createColorStr(sm.getPositionStr(), sm.getPhone());
				}else{
					telResult += "  "+createColorStr(sm.getPositionStr(), sm.getPhone());
				}
			}
		}
		if(!TextUtils.isEmpty(telResult)){
			tv_phone.setText(Html.fromHtml(telResult));
			tv_pinyin.setText("");
		}else{
			telResult = setPhoneData(phoneList);
			tv_phone.setText(telResult);
			if(!TextUtils.isEmpty(pinyinResult)){
				tv_pinyin.setText(Html.fromHtml(pinyinResult));
			}else{
				tv_pinyin.setText("");
			}
		}
		
	}
	
	/**
	 * Only the first match and its data text are used. If that text is missing or empty, both
	 * views are left untouched.
	 */
	public static void setEnterpriseSearchMatchTextColor(TextView tv_pinyin,TextView tv_phone,T9ResultMO result){
		SearchMatch sm = result.getMatchList().get(0);
		if(sm == null|| sm.getData() == null || sm.getData().equals("")){
			return;
		}
		String data = sm.getData();
		String colorText = createColorStr(sm.getPositionStr(), data);
		if(sm.getMatchType() == SearchMatch.MatchingType.PinYinMatch){
			tv_pinyin.setText(Html.fromHtml(colorText));
			// A pinyin match shows the contact's first phone number unhighlighted.
			tv_phone.setText(result.getPhoneNumList().get(0));
		}
		if(sm.getMatchType() == SearchMatch.MatchingType.NumMatch){
			tv_phone.setText(Html.fromHtml(colorText));
			tv_pinyin.setText("");
		}
		
	}
}
