/*
 * Static helpers that read an enterprise address book from the native Efetion data tree and the
 * local database, and send commands about it. The read methods find a node by a root string such
 * as "CDataEnterprise:" with FindData and walk its children with GetDataChildrenSize and
 * GetDepartChild. They copy each node's DataProp values into EmployeeMO objects, and some sort the
 * result with StateLevelPinyinComparator. The command methods put a verb in a String array, encode
 * it with EncodeCmdLine and pass it to FindSession or FindSessionAsync under a work id with an
 * IObviser, so they return nothing. The lookups named get*By* instead run SQL against the
 * ent_employees, ent_department and ent_comlinkman tables through DBTools. Commands without an
 * observer parameter use the observer stored by setIObviser, and the file helpers use the folder
 * given to set_addrbook_dir.
 */
package com.chinamobile.uc.bservice.enterprise;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.uc.bservice.search.SearchService;
import com.chinamobile.uc.collectionsort.StateLevelPinyinComparator;
import com.chinamobile.uc.datafactory.CacheFactory;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.OnlineState;
import com.chinamobile.uc.vo.PrivMO;

import seldano.DBTools;
import seldano.FileTools;
import seldano.GloabData;
import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EnterpriseBookService {
	private static String TAG = "EnterpriseBookService";

	/**
	 * Company name taken from the login user's department text. Only the three-argument
	 * getLevelOneNodeList writes it, at level 0, and it reads it back to find the company node
	 * among the children.
	 */
	static private String companyName = "";
	/**
	 * Folder for the saved address-book file. While it is null, get_enterprise_file_path falls
	 * back to the app cache folder.
	 */
	private static String ADDRBOOK_DIR;

	/**
	 * Call this before saving or checking the local file, or the path is built from the
	 * cache-folder fallback.
	 */
	public static void set_addrbook_dir(String _addbook_dir) {
		ADDRBOOK_DIR = _addbook_dir;
	}
	
	public static int UpdatePIMandEBook = 0;
	public static int UpdateEBook = 1;
	
	
	/**
	 * Observer shared by downloadEABookFromServer, the no-argument checkDepartUpdate,
	 * save_to_local, addTopConts, deleteTopConts, saveTopContacts, the two-argument
	 * getSearchEnterprise and getCompanyName. It stays null until setIObviser runs, so those calls
	 * should come after it.
	 */
	private static IObviser iobviser = null;
	
	public static void setIObviser(IObviser iobviser_q) {
		iobviser = iobviser_q;
	}
	
	/**
	 * 获取常用联系人的数量
	 * @return 常用联系人的数量
	 */
	public static long getTopContactsSize() {
		Efetion efetion = Efetion.get_Efetion();
		String workTopConts = "CDataEnterprise:CWorkCommonBuddyList";
		// Entries sit one level down: the root's first child holds the contacts, so the count is
		// taken from that child.
		long topContsRoot = efetion.FindData(0L, workTopConts, false);
		long size = efetion.GetDataChildrenSize(topContsRoot);
		if(size > 0L) {
			topContsRoot = efetion.GetDepartChild(topContsRoot, 0);
			size = efetion.GetDataChildrenSize(topContsRoot);		
		}
		// When the root has no children, the root's own count is returned unchanged.
		return size;
	}
	
	/**
	 * 获取常用联系人列表
	 * @param addButton 是否需要添加常用联系人的按钮
	 * @param topContacs list 用于返回常用联系人列表
	 */
	public static void getTopContactsList(boolean addButton,List<EmployeeMO> topContacs) {
		Efetion efetion = Efetion.get_Efetion();
		String workTopConts = "CDataEnterprise:CWorkCommonBuddyList";
		long topContsRoot = efetion.FindData(0L, workTopConts, false);
		long size = efetion.GetDataChildrenSize(topContsRoot);
		// The list is cleared first, so it holds only fresh data even when the root is empty.
		topContacs.clear();
		if(size > 0L) {
			topContsRoot = efetion.GetDepartChild(topContsRoot, 0);
			topContacs.addAll(getTopContactsInfo(topContsRoot));	
		}
		// Two placeholder entries with sip IDs ADD and DELETE are appended last. Each gets an
		// empty three-slot phone array so it has the same shape as a real contact.
		// getAddedTopContacts relies on these being the final two items.
		if(addButton){
			EmployeeMO empMO = new EmployeeMO();
			empMO.setSipID("ADD");
			empMO.setTelArray(new String[3]);
			topContacs.add(empMO);
			EmployeeMO empMO1 = new EmployeeMO();
			empMO1.setSipID("DELETE");
			empMO1.setTelArray(new String[3]);
			topContacs.add(empMO1);
		}
		LogTools.i(TAG, "topContacs.size=" + topContacs.size());
	}
	
	/**
	 * 获取添加/删除后的常用联系人列表
	 * @param topContacs list
	 * @param workId 常用联系人节点
	 */
	public static void getAddedTopContacts(List<EmployeeMO> topContacs,String workId) {
		Efetion efetion = Efetion.get_Efetion();
		// workId is a data root string and is read directly, without the first-child step used by
		// getTopContactsList.
		long topContsRoot = efetion.FindData(0L, workId, false);
		List<EmployeeMO> addedConts = getTopContactsInfo(topContsRoot);
		// Inserting at size()-2 puts new contacts before the trailing ADD and DELETE placeholders,
		// so the list must already end with them. With fewer than two items the index is negative
		// and addAll throws IndexOutOfBoundsException.
		topContacs.addAll(topContacs.size() - 2 , addedConts);	
		LogTools.i(TAG, "addedConts.size=" + addedConts.size());
	}
	
	/**
	 * 解析常用联系人，并将其放入一个list
	 * @param handle TopContacts的handle
	 * @return List<EmployeeMO>
	 */
	private static List<EmployeeMO> getTopContactsInfo(long handle) {
		Efetion efetion = Efetion.get_Efetion();
		List<EmployeeMO> topContactsList = new ArrayList<EmployeeMO>();
		// One EmployeeMO per child of handle. DM_SERINUM is stored as the dep id, the phones are
		// mobile, office and other in that order, and every entry is marked permitted.
		long size = efetion.GetDataChildrenSize(handle);
		for (int i = 0; i < size; i++) {
			long hChild = efetion.GetDepartChild(handle, i);
			EmployeeMO mo = new EmployeeMO();
			String name = efetion.GetDataProp(hChild, (short) DataProp.DM_NAME);

			String sipId = efetion.GetDataProp(hChild, (short) DataProp.DM_ID);
			String uID = efetion.GetDataProp(hChild, (short) DataProp.DM_SERINUM);
			String num1 = efetion.GetDataProp(hChild, (short) DataProp.DM_MOBILE_PHONE);
			String num2 = efetion.GetDataProp(hChild, (short) DataProp.DM_OFFICE_TEL);
			String num3 = efetion.GetDataProp(hChild, (short) DataProp.DM_OTHER_TEL);
			String[] telArray = new String[] { num1, num2, num3 };
			mo.setTelArray(telArray);
			mo.setName(name);
			mo.setSipID(sipId);
			mo.setDepId(uID);
			mo.setHasPermit(true);
			topContactsList.add(mo);
		}
		return topContactsList;
	}

	/**
	 * 从服务器下载企业通讯录数据
	 */
	public static void downloadEABookFromServer() {
		LogTools.i(TAG, "downloadEABookFromServer-----------");
		Efetion efetion = Efetion.get_Efetion();
		// Command arrays hold the verb in slot 0 and an empty slot 1, followed by any arguments.
		// EncodeCmdLine turns the array into the string sent to the session.
		String [] parm = new String [2];
		parm[0] = "WP_Get";
		parm[1] = "";
		String cmd = efetion.EncodeCmdLine(parm);
		// Asynchronous request on the enterprise-book work id with the shared observer, so nothing
		// comes back here.
		efetion.FindSessionAsync("CWorkEnterpriseBook:", true, true, iobviser, cmd);
	}
	
	/**
	 * 获取部门更新数据
	 */
	public static void checkDepartUpdate() {
		LogTools.i(TAG, "checkDepartUpdate-----WP_JSON_GET------");
		Efetion efetion = Efetion.get_Efetion();
		// Unlike most commands here, this one carries only the verb, without the empty second
		// slot.
		String [] parm = new String [1];
		parm[0] = "WP_JSON_GET";
		String cmd = efetion.EncodeCmdLine(parm);
		efetion.FindSessionAsync("CWorkEnterpriseBook:", true, true, iobviser, cmd);
	}

	/**
	 * 判断企业通讯录数据是否已全部获取
	 */
	public static boolean is_enterprise_data_filled() {
		// Reads the profile entry with an empty default, so a missing entry counts as not filled.
		// Only "suc", in any letter case, returns true.
		String ret = Efetion.get_Efetion().ReadProfile(5, "EntBookOp",
				"IsGetAllData", "");
		return ret.equalsIgnoreCase("suc") ? true : false;
	}

	/**
	 * 判断企业通讯录本地是否存在
	 */
	public static boolean is_enterprise_file_exist() {
		String path = get_enterprise_file_path();
		LogTools.i(TAG, "etbook filepath=" + path);
		if (path == null) {
			return false;
		} else {
			LogTools.d(TAG, "is_enterprise_file_exist is exist");
		}
		// Checks existence only; the file is not opened or validated.
		File f = new File(path);
		return f.exists();
	}

	/**
	 * Builds <dir>/<account>/en_book.dat, with the account read from the last_reg_id profile
	 * entry. For example, dir /sd/book and account 123 give /sd/book/123/en_book.dat. The account
	 * folder is passed to FileTools.dir_exist on every call, including the calls from
	 * save_to_local and is_enterprise_file_exist.
	 */
	public static String get_enterprise_file_path() {
		// cache路径获取
		String dirPath = null;
		if (ADDRBOOK_DIR == null) {
			dirPath = get_cache_path();
		} else {
			dirPath = ADDRBOOK_DIR;
		}
		// 获取登陆ID
		String account = Efetion.get_Efetion().ReadProfile(2, "last_reg_id",
				"id", "");
		// 创建文件夹
		String dataFileDir = dirPath + "/" + account;
		FileTools.dir_exist(dataFileDir);
		// 文件路径
		String file = "/" + account + "/en_book.dat";
		return dirPath + file;
	}

	/**
	 * Resolves the relative path data/data/<package>/efetion/cache. It returns null as soon as
	 * either the efetion folder or its cache subfolder fails Tools.dir_exist.
	 */
	private static String get_cache_path() {
		String path = "data/data/" + GloabData.pkg + "/efetion";
		if (!Tools.dir_exist(path)) {
			return null;
		}
		path = path + "/cache";
		if (!Tools.dir_exist(path)) {
			return null;
		}
		return path;
	}

	public static void save_to_local() {
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String[3];
		parm[0] = "save";
		parm[1] = "";
		parm[2] = get_enterprise_file_path();
		// The current time is written under time_stamp_address before the save command is queued.
		// The stamp is therefore recorded even though the asynchronous save may finish later.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Efetion
				.get_Efetion()
				.WriteProfile(
						2,
						"",
						"time_stamp_address",
						df.format(new Date()));
		String cmd = efetion.EncodeCmdLine(parm);
		efetion.FindSessionAsync("CWorkEnterpriseBook:", true, true, iobviser, cmd);
	}

	/**
	 * Thin wrapper over GetDataProp; the value may be null and is returned as it is.
	 */
	public static String get_data_prop(long handle, short prop) {
		Efetion efetion = Efetion.get_Efetion();
		String value = efetion.GetDataProp(handle, prop);
		return value;
	}

	/**
	 * Turns a null DM_ID into an empty string, so callers can concatenate or compare without a
	 * null check.
	 */
	public static String getDepId(long meHandle) {
		String parentId = get_data_prop(meHandle, (short) DataProp.DM_ID);
		if (parentId == null) {
			parentId = "";
		}
		return parentId;
	}

	/**
	 * Fills presence, device, mood, portrait path and vnet user on vp. Every property is read
	 * through vp.getHandle(), so the handle must be set first; the portrait lookup uses vp's sip
	 * ID.
	 */
	public static void setEmpOnlinePhotoMind(EmployeeMO vp) {
		// 获取员工状态
		OnlineState onoff = decode_online_state(vp.getHandle());
		vp.setOnLineState(onoff);
		// 获取员工登陆设备
		String device = decode_device(vp.getHandle());
		if (device == null)
			device = "";
		vp.setDevice(device);
		// 设置员工心情
		String mind = decode_impress(vp.getHandle());
		// Both branches assign the mood, so a whitespace-only or null value leaves an empty string
		// rather than any earlier text on the object.
		if (mind != null && !mind.trim().equals("")) {
			vp.setMood(mind);
		} else {
			vp.setMood(""); // 防止赋值紊乱
		}
		// 设置员工头像
		String photoPath = GetEmployeePortraitPath(vp.getSipID());
		vp.setPhotoPath(photoPath);
		// 设置vnetId
		String vnetid = decode_vnetUser(vp.getHandle());
		vp.setvNetUser(vnetid);
	}

	/**
	 * A null or "0" basic state means offline. Otherwise the extended state decides: 0 is shown as
	 * invisible but stored as offline, 1 is online, 2 busy and 3 left. Any other number keeps the
	 * online result set before the switch. The extended state is parsed only when the basic state
	 * is nonzero.
	 */
	public static OnlineState decode_online_state(long handle) {
		Efetion efetion = Efetion.get_Efetion();
		String bs = efetion.GetDataProp(handle, (short) DataProp.DM_BASIC_STATE);
		String es = efetion.GetDataProp(handle, (short) DataProp.DM_EXTENT_STATE);
		OnlineState result = new OnlineState();
		if (bs == null || bs.equals("0")) {
			result.setOnline_state(OnlineState.OnlineStateEnum.OffineLine);
			result.setSdesc("离线");
		} else {
			result.setSdesc("在线");
			result.setOnline_state(OnlineState.OnlineStateEnum.Online);
			switch (Integer.parseInt(es)) {
			case 0:
				result.setSdesc("隐身");
				result.setOnline_state(OnlineState.OnlineStateEnum.OffineLine);
				break;
			case 1:
				result.setSdesc("在线");
				result.setOnline_state(OnlineState.OnlineStateEnum.Online);
				break;
			case 2:
				result.setSdesc("忙碌");
				result.setOnline_state(OnlineState.OnlineStateEnum.Busy);
				break;
			case 3:
				result.setSdesc("离开");
				result.setOnline_state(OnlineState.OnlineStateEnum.Left);
				break;
			}
		}
		return result;
	}

	public static String decode_device(long handle) {
		Efetion efetion = Efetion.get_Efetion();
		// Raw DM_DEVICE value, possibly null; setEmpOnlinePhotoMind replaces null with an empty
		// string.
		String device = efetion.GetDataProp(handle, (short) DataProp.DM_DEVICE);
		return device;
	}

	public static String decode_impress(long handle) {
		Efetion efetion = Efetion.get_Efetion();
		// Raw DM_IMPRESSA value, used as the mood text.
		String impress = efetion.GetDataProp(handle, (short) DataProp.DM_IMPRESSA);
		return impress;
	}

	public static String decode_vnetUser(long handle) {
		Efetion efetion = Efetion.get_Efetion();
		// The vnet user is read from DM_HOME_TEL, the same property setPhoneArray and setview_pair
		// use for the third phone slot.
		String vnetUser = efetion.GetDataProp(handle, (short) DataProp.DM_HOME_TEL);
		return vnetUser;
	}

	/**
	 * Lists the direct children of parentDept's node one level below the parent, tags each with
	 * the parent's DM_ID, and sorts the result with StateLevelPinyinComparator(true).
	 */
	public static List<EmployeeMO> getChildsByParent(EmployeeMO parentDept) {
		List<EmployeeMO> list = new ArrayList<EmployeeMO>();
		String parentId = getDepId(parentDept.getHandle());
		Efetion efetion = Efetion.get_Efetion();
		long	size = efetion.GetDataChildrenSize(parentDept.getHandle());
		for (int i = 0; i < size; i++) {
			long hChild = efetion.GetDepartChild(parentDept.getHandle(), i);
			// Zero handles are skipped, so the result can be shorter than size.
			if (hChild == 0) {
				continue;
			}
			EmployeeMO new_vp =  new EmployeeMO();
			new_vp.setHandle(hChild, efetion);
			new_vp.level = (short) (parentDept.level + 1);
			new_vp.setParentId(parentId);
			String sipId = efetion.GetDataProp(new_vp.getHandle(), (short) DataProp.DM_ID);
			new_vp.setSipID(sipId);
			String pinyin = efetion.GetPinYin(hChild);
			if(pinyin == null){
				new_vp.pinyin = "";
			} else {
				new_vp.pinyin = pinyin;
			}
			boolean bDepartemt = false;
			bDepartemt = (Efetion.get_Efetion().IsDepartment(
					new_vp.getHandle()) == 0)?false:true;
			// Employees get presence, portrait and phones filled in. Departments get only the
			// department flag and their own DM_ID as dep id.
			if (!bDepartemt) { // 是员工
				setEmpOnlinePhotoMind(new_vp);
				setPhoneArray(new_vp);
			} else {
				new_vp.setDep(true);
				String id = getDepId(new_vp.getHandle());
				new_vp.setDepId(id);
			}
			
			try{
				String order = efetion.GetDataProp(hChild, (short) DataProp.DM_ORDER);
				// A missing order, or a department whose id contains GloabData.UNKNOW_DEPTID,
				// falls back to 999999. A non-numeric order throws inside the try and leaves
				// orderNumber unchanged, but the child is still added.
				if(order == null || (new_vp.isDep() && new_vp.getDepId().contains(GloabData.UNKNOW_DEPTID))) order = "999999";
				new_vp.orderNumber = Integer.parseInt(order, 10);
			}catch (Exception e) {
				LogTools.e(TAG, e.getMessage(),e);
				e.printStackTrace();
			}
			list.add(new_vp);
		}
		 // The list is sorted only after every child is built and added.
		 StateLevelPinyinComparator sort =
		 new StateLevelPinyinComparator(true);
		 Collections.sort(list, sort);
		return list;

	}

	public static boolean isDept(long handle) {
		Efetion efetion = Efetion.get_Efetion();
		// IsDepartment returns nonzero for department nodes.
		return (efetion.IsDepartment(handle) == 0) ? false : true;
	}

	/**
	 * Collects every employee at any depth below handle by starting getEmployees on each direct
	 * child. handle itself is never added, and first-level children get handle's own DM_ID as
	 * parent id.
	 */
	public static List<EmployeeMO> getAllEmployeesByDeptId(long handle) {
		List<EmployeeMO> items = new ArrayList<EmployeeMO>();
		Efetion efetion = Efetion.get_Efetion(); // 先搜索缓存的通讯录数据。
		String root = "CDataEnterprise:";
		long		  size = efetion.GetDataChildrenSize(handle);
		String now_path_id = efetion.GetDataProp(handle, (short) DataProp.DM_ID);
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				long child = efetion.GetDepartChild(handle, i);
				getEmployees(child, efetion, items, root, now_path_id);
			}
		}
		return items;
	}

	/**
	 * Depth-first walk in child order. A department recurses into its children with its own DM_ID
	 * as the new parent id, and the root string extended by its GetID. Each employee becomes an
	 * entry through setview_pair. For example, company C holding department D with employees e1
	 * and e2 yields e1 then e2, each with D's DM_ID as parent id.
	 */
	private static void getEmployees(long handle, Efetion efetion,
			List<EmployeeMO> items, String root, String parentId) {
		boolean depart = false;
		if (efetion.IsDepartment(handle) != 0) {
			depart = true;
		}
		String path_id = efetion.GetID(handle);
		if (depart) {
			long		 size = efetion.GetDataChildrenSize(handle);
			String now_path_id = efetion.GetDataProp(handle, (short) DataProp.DM_ID);
			for (int i = 0; i < size; i++) {
				long child = efetion.GetDepartChild(handle, i);
				getEmployees(child, efetion, items, root + "/" + path_id,
						now_path_id);
			}
		} else { // 员工
			EmployeeMO vp = setview_pair(efetion, handle, root, path_id,
					parentId);
			// setview_pair returns null for nodes without an enterprise name, and those are left
			// out.
			if (vp != null) {
				items.add(vp);
			}
		}
	}

	/**
	 * Builds a full employee entry from one node. A null enterprise name gives null. Otherwise the
	 * phones are mobile, office and home in that order, and presence, mood and portrait come from
	 * setEmpOnlinePhotoMind.
	 */
	public static EmployeeMO setview_pair(Efetion efetion, long handle,
			String root, String path_id, String parentId) {
		EmployeeMO vp;
		String name = efetion.GetEnterpriseName(handle);
		String pinyin = efetion.GetPinYin(handle);
		// Whitespace-only pinyin is stored as an empty string.
		if(pinyin == null || pinyin.trim().equals("")) {
			pinyin = "";
		}
		if (name == null) {
			vp = null;
		} else {
			vp =  new EmployeeMO();
			String phone1 = efetion.GetDataProp(handle,(short) DataProp.DM_MOBILE_PHONE);
			String phone2 = efetion.GetDataProp(handle,(short) DataProp.DM_OFFICE_TEL);
			String phone3 = efetion.GetDataProp(handle,(short) DataProp.DM_HOME_TEL);
			String sipID = efetion.GetDataProp(handle, (short) DataProp.DM_ID);
			String duty = efetion.GetDataProp(handle, (short) DataProp.DM_TITLE);
			String email = efetion.GetDataProp(handle, (short) DataProp.DM_EMAIL);
			// The handle must be set before setEmpOnlinePhotoMind below, which reads every
			// property through it.
			vp.setHandle(handle, efetion);
			vp.setName(name);
			vp.setPinyin(pinyin);
			vp.setSipID(sipID);
			vp.setDuty(duty);
			vp.setEmail(email);
			vp.setParentId(parentId);
			String[] telArray = new String[] { phone1, phone2, phone3 };
			vp.setTelArray(telArray);
			setEmpOnlinePhotoMind(vp);
		}
		return vp;
	}

	/**
	 * The third slot uses DM_HOME_TEL, while loadCurrentDepNode and getTopContactsInfo use
	 * DM_OTHER_TEL.
	 */
	private static void setPhoneArray(EmployeeMO evo) {
		Efetion efetion = Efetion.get_Efetion();
		String phone1 = efetion.GetDataProp(evo.getHandle(),(short) DataProp.DM_MOBILE_PHONE);
		String phone2 = efetion.GetDataProp(evo.getHandle(),(short) DataProp.DM_OFFICE_TEL);
		String phone3 = efetion.GetDataProp(evo.getHandle(),(short) DataProp.DM_HOME_TEL);
		String[] telArray = new String[] { phone1, phone2, phone3 };
		evo.setTelArray(telArray);
	}

	/**
	 * Walks the whole tree from the CDataEnterprise: root, so the cost grows with the full
	 * directory; getEmpHandleByPhone calls it on every lookup. Top-level entries get an empty
	 * parent id.
	 */
	public static List<EmployeeMO> getAllEmployees() {
		List<EmployeeMO> items = new ArrayList<EmployeeMO>();
		Efetion efetion = Efetion.get_Efetion(); // 先搜索缓存的通讯录数据。
		String root = "CDataEnterprise:";
		long		  hRoot = efetion.FindData(0L, root, false);
		long		  size = efetion.GetDataChildrenSize(hRoot);
		if(size > 0L) {
			for(int i=0; i<size; i++) {
				long hChild = efetion.GetDepartChild(hRoot, i);
				getEmployees(hChild, efetion, items, root, "");			
			}
		}
		return items;

	}

	/**
	 * Same listing as getChildsByParent, but the level is passed in and dep ids come from
	 * Tools.getDepId. Employees are named from DM_NAME and get a duty and other-tel phones;
	 * departments are named from DM_DISPLAY_NAME. Text fields are set to an empty string when
	 * empty.
	 */
	public static List<EmployeeMO> loadCurrentDepNode(long meHandle,
			short nowLevel) {
		Efetion efetion = Efetion.get_Efetion();
		List<EmployeeMO> list = new ArrayList<EmployeeMO>();
		String parentId = Tools.getDepId(meHandle);
		long size = efetion.GetDataChildrenSize(meHandle);
		for (int i = 0; i < size; i++) {
			long hChild = efetion.GetDepartChild(meHandle, i);
			if (hChild == 0) {
				continue;
			}
			EmployeeMO new_vp = new EmployeeMO();
			new_vp.setHandle(hChild, efetion);
			new_vp.level = (short) (nowLevel + 1);
			new_vp.setParentId(parentId);
			boolean isDepartemt = false;
			isDepartemt = Efetion.get_Efetion().IsDepartment(hChild) == 0 ? false
					: true;
			if (!isDepartemt) {
				setEmpOnlinePhotoMind(new_vp);
				String duty = efetion.GetDataProp(new_vp.getHandle(),(short) DataProp.DM_TITLE);
				if (TextUtils.isEmpty(duty))
					duty = "";
				new_vp.setDuty(duty);
				String name = efetion.GetDataProp(new_vp.getHandle(), (short) DataProp.DM_NAME);
				if (TextUtils.isEmpty(name))
					name = "";
				new_vp.setName(name);
				String num1 = efetion.GetDataProp(new_vp.getHandle(), (short) DataProp.DM_MOBILE_PHONE);
				String num2 = efetion.GetDataProp(new_vp.getHandle(), (short) DataProp.DM_OFFICE_TEL);
				String num3 = efetion.GetDataProp(new_vp.getHandle(), (short) DataProp.DM_OTHER_TEL);
				String[] telArray = new String[] { num1, num2, num3 };
				new_vp.setTelArray(telArray);

			} else {
				new_vp.setDep(true);
				String id = Tools.getDepId(new_vp.getHandle());
				new_vp.setDepId(id);
				String name = efetion.GetDataProp(new_vp.getHandle(), (short) DataProp.DM_DISPLAY_NAME);
				if (TextUtils.isEmpty(name))
					name = "";
				new_vp.setName(name);
			}
			try {
				String order = efetion.GetDataProp(hChild, (short) DataProp.DM_ORDER);
				// Same 999999 fallback as getChildsByParent; a parse failure is only logged.
				if (order == null || (new_vp.isDep() && new_vp.getDepId().contains(GloabData.UNKNOW_DEPTID)))
					order = "999999";
				new_vp.orderNumber = Integer.parseInt(order, 10);
			} catch (Exception e) {
				Log.e(TAG, "loadCurrentDepNode", e);
			}
			String pinyin = efetion.GetPinYin(hChild);
			if (pinyin == null) {
				new_vp.pinyin = "";
			} else {
				new_vp.pinyin = pinyin;
			}
			// The sip ID is set last for both kinds of node, after the name and order.
			String sipID = efetion.GetDataProp(new_vp.getHandle(), (short) DataProp.DM_ID);
			if (TextUtils.isEmpty(sipID))
				sipID = "";
			new_vp.setSipID(sipID);
			list.add(new_vp);
		}
		StateLevelPinyinComparator sort = new StateLevelPinyinComparator(true);
		Collections.sort(list, sort);
		return list;

	}

	/**
	 * Lists the children of the node at workId one level below currLevel, filling employees and
	 * departments differently. At level 0 it also moves the company's own department node forward.
	 * Exceptions are caught and logged, so a partial list can be returned.
	 */
	public static List<EmployeeMO> getLevelOneNodeList(short currLevel, String workId, String parentDeptName) {
		LogTools.i(TAG, "getLevelOneNodeList() ,workId : " + workId);
		String ownId = Tools.getOwnId();
		List<EmployeeMO> items = new ArrayList<EmployeeMO>();
		try {
			Efetion efetion = Efetion.get_Efetion();
			long hRoot = efetion.FindData(0L, workId, false);
			long size = efetion.GetDataChildrenSize(hRoot);
			if (size > 0) {
				// For the enterprise root, the listing starts from its first child rather than the
				// root itself.
				if(workId.equals("CDataEnterprise:")) {
					hRoot = efetion.GetDepartChild(hRoot, 0);
					size = efetion.GetDataChildrenSize(hRoot);
				}
				String name = null;
				// At level 0 the company name is the login user's DM_DEPART up to the first slash,
				// so A/B/C gives A. Without a slash the whole value is used, which may be null.
				if(currLevel == 0){
					long prif_data = Efetion.get_Efetion().FindData(0L, "CDataPrivInfor:", false);
					String departName = Efetion.get_Efetion().GetDataProp(prif_data, (short) DataProp.DM_DEPART);
					if(!TextUtils.isEmpty(departName)&&departName.contains("/")) {
						name = departName.substring(0, departName.indexOf("/"));
						companyName = name;
					} else {
						name = departName;
						companyName = name;
					}
				}
				boolean bDep = false;
				bDep = (Efetion.get_Efetion().IsDepartment(hRoot) == 0) ? false : true;
				EmployeeMO vp = null;
				// Only a department node is listed; an employee node at workId yields an empty
				// list.
				if (bDep) {
					LogTools.i(TAG, "EnterpriseBookList size=" + size);
					for (int i = 0; i < (int) size; i++) {
						long hChild = efetion.GetDepartChild(hRoot, i);
						if (hChild != 0) {
							vp = new EmployeeMO();
							vp.level = (short) (currLevel + 1);
							// name is reused for each child's name, so the company check further
							// down compares the child's name with companyName.
							name = efetion.GetDataProp(hChild, (short) DataProp.DM_NAME);
							if (TextUtils.isEmpty(name))
								name = "";
							vp.setName(name);
							String pinyin = efetion.GetPinYin(hChild);
							if (TextUtils.isEmpty(pinyin))
								pinyin = "";
							vp.pinyin = pinyin;
							String sipID = efetion.GetDataProp(hChild, (short) DataProp.DM_ID);
							if (TextUtils.isEmpty(sipID))
								sipID = "";
							vp.setSipID(sipID);
							vp.setParentName(parentDeptName);
							try {
								String order = efetion.GetDataProp(hChild,(short) DataProp.DM_ORDER);
								if (order == null || (vp.isDep() && vp.getDepId().contains(GloabData.UNKNOW_DEPTID)))
									order = "999999";
								vp.orderNumber = Integer.parseInt(order, 10);
							} catch (Exception e) {
								Log.e(TAG, e.getMessage(), e);
							}
							boolean isDepartemt = false;
							isDepartemt = Efetion.get_Efetion().IsDepartment(hChild) == 0 ? false
									: true;
							if (!isDepartemt) {
								String duty = efetion.GetDataProp(hChild,(short) DataProp.DM_TITLE);
								if (TextUtils.isEmpty(duty))
									duty = "";
								vp.setDuty(duty);
								String email = efetion.GetDataProp(hChild,(short) DataProp.DM_EMAIL);
								if (TextUtils.isEmpty(email))
									email = "";
								vp.setEmail(email);
								String ID = efetion.GetDataProp(hChild,(short) DataProp.DM_SERINUM);
								if (TextUtils.isEmpty(ID))
									ID = "";
								vp.setDepId(ID);
								// A DM_IS_DETAIL_DOWNLOADED value of "1" marks the entry as not
								// permitted; any other value, including empty, permits it.
								String flag = efetion.GetDataProp(hChild,(short) DataProp.DM_IS_DETAIL_DOWNLOADED);
								if (TextUtils.isEmpty(flag) || !flag.equals("1"))
									vp.setHasPermit(true);
								else 
									vp.setHasPermit(false);

								String num1 = efetion.GetDataProp(hChild,(short) DataProp.DM_MOBILE_PHONE);
								String num2 = efetion.GetDataProp(hChild,(short) DataProp.DM_OFFICE_TEL);
								String num3 = efetion.GetDataProp(hChild,(short) DataProp.DM_OTHER_TEL);
								String[] telArray = new String[] { num1, num2,num3 };
								vp.setTelArray(telArray);
							} else {
								vp.setDep(true);
								String deptVersion = efetion.GetDataProp(hChild, (short) DataProp.DM_VERSION);
								vp.setDeptVersion(deptVersion);
								String deptID = efetion.GetDataProp(hChild,(short) DataProp.DM_SERINUM);
								vp.setDepId(deptID);
								String empVersion = efetion.GetDataProp(hChild, (short) DataProp.DM_EMPVSERSION);
								vp.setEmpVersion(empVersion);
								// The leaf flag is read from the DM_SEX property.
								String isLeaf = efetion.GetDataProp(hChild, (short) DataProp.DM_SEX);
								vp.setIsLeaf(isLeaf);
								// At level 0, a department named like the company is inserted at
								// index 2 when more than two items exist, and appended otherwise.
								// The continue skips the parent id, the logging and the normal add
								// for it. For example, [a, b, c] becomes [a, b, company, c].
								if(currLevel == 0 && name.equals(companyName)) {
									LogTools.i(TAG,"companyName=" + companyName);
									if (items.size() > 2)
										items.add(2,vp);
									else
										items.add(vp);
									continue;
								} else {
									// Other departments take their parent id from DM_DEPARTID, or
									// an empty string when it is empty.
									String deptId = efetion.GetDataProp(hChild, (short) DataProp.DM_DEPARTID);
									if (TextUtils.isEmpty(deptId))
										deptId = "";
									vp.setParentId(deptId);
								}
							}
							LogTools.i(TAG, "DM_NAME=" + vp.getName() + "---DM_EMPVSERSION=" + vp.getEmpVersion() + "---DM_VERSION=" + vp.getDeptVersion() + "---DM_SERINUM=" + vp.getDepId() + "---DM_ID=" + vp.getSipID());
							items.add(vp);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return items;
	}
	
	/**
	 * Lists the direct children of the CDataEnterprise: root itself, without the first-child step
	 * of the three-argument version. Each employee's portrait path comes from
	 * GetEmployeePortraitPath with the own id.
	 */
	public static List<EmployeeMO> getLevelOneNodeList(short currLevel) {
		List<EmployeeMO> items = new ArrayList<EmployeeMO>();
		String ownId = Tools.getOwnId();
		try {
			Efetion efetion = Efetion.get_Efetion();
			String root = "CDataEnterprise:";
			long 		   hRoot = efetion.FindData(0L, root, false);
			long         size = efetion.GetDataChildrenSize(hRoot);
			if(size > 0)
			{
				 boolean bDep = false;
				 bDep = (Efetion.get_Efetion().IsDepartment(hRoot) == 0) ? false : true;
				 EmployeeMO vp = null;
				 if (bDep) {
					 size = efetion.GetDataChildrenSize(hRoot);
					 LogTools.i(TAG, "EnterpriseBookList size=" + size);
					 for (int i = 0; i < (int) size; i++) {
						 long hChild = efetion.GetDepartChild(hRoot, i);
						 if(hChild == 0) continue;
						 vp = new EmployeeMO();
						 vp.level = (short) (currLevel + 1);
						 String name = efetion.GetDataProp(hChild,(short) DataProp.DM_NAME);
						 if (TextUtils.isEmpty(name)) name = "";
						 vp.setName(name);
						 String pinyin = efetion.GetPinYin(hChild);
						 if(TextUtils.isEmpty(pinyin)) pinyin = "";
						 vp.pinyin = pinyin;
						 String sipID = efetion.GetDataProp(hChild, (short) DataProp.DM_ID);
						 if (TextUtils.isEmpty(sipID)) sipID = "";
						 vp.setSipID(sipID);
						 boolean isDepartemt = false;
						 isDepartemt = (Efetion.get_Efetion().IsDepartment(hChild) == 0) ? false : true;
						 if (!isDepartemt) // 是员工
						 {
							 String duty = efetion.GetDataProp(hChild, (short) DataProp.DM_TITLE);
							 if (TextUtils.isEmpty(duty)) duty = "";
							 vp.setDuty(duty);
							 String email = efetion.GetDataProp(hChild, (short) DataProp.DM_EMAIL);
							 if (TextUtils.isEmpty(email)) email = "";
							 vp.setEmail(email);
							 String ID = efetion.GetDataProp(hChild, (short) DataProp.DM_SERINUM);
							 if (TextUtils.isEmpty(ID)) ID = "";
							 vp.setDepId(ID);
							 String portraitPath = efetion.GetEmployeePortraitPath(
								vp.getSipID(), ownId);
							 // The portrait path is set only when non-empty; otherwise the object
							 // keeps whatever value it already had.
							 if (!TextUtils.isEmpty(portraitPath))
								vp.setPhotoPath(portraitPath);
						     String num1 = efetion.GetDataProp(hChild,(short) DataProp.DM_MOBILE_PHONE);
						     String num2 = efetion.GetDataProp(hChild,(short) DataProp.DM_OFFICE_TEL);
						     String num3 = efetion.GetDataProp(hChild,(short) DataProp.DM_OTHER_TEL);
						     String[] telArray = new String[] { num1, num2,num3 };
						     vp.setTelArray(telArray);
						 } else { // 是部门
							 vp.setDep(true);
							 String deptVersion = efetion.GetDataProp(hChild,(short) DataProp.DM_VERSION);
							 String deptID = efetion.GetDataProp(hChild, (short) DataProp.DM_SERINUM);
							 String empVersion = efetion.GetDataProp(hChild,(short) DataProp.DM_EMPVSERSION);
							 vp.setDepId(deptID);
							 vp.setDeptVersion(deptVersion);
							 vp.setEmpVersion(empVersion);
						 }
						 // Order is parsed after the employee or department branch, so isDep() and
						 // getDepId() already hold this child's values.
						 try{
							 String order = efetion.GetDataProp(hChild, (short) DataProp.DM_ORDER);
							 if(order == null || (vp.isDep() && vp.getDepId().contains(GloabData.UNKNOW_DEPTID)))
								 order = "999999";
							 vp.orderNumber = Integer.parseInt(order, 10);
						 }catch (Exception e) {
							 Log.e(TAG, e.getMessage(), e);
						 }
						 LogTools.i(TAG, "DM_NAME=" + vp.getName() + "---DM_EMPVSERSION=" + vp.getEmpVersion() + "---DM_VERSION+" + vp.getDeptVersion() + "---DM_SERINUM=" + vp.getDepId() + "---DM_ID=" + vp.getSipID());
						 items.add(vp);
					 }
            	}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return items;
	}

	/*
	 * 恢复企业通讯录序列（从本地恢复）
	 */
	public static void restore_from_local(String curentDeptFlag, String str, IObviser obv) {
		LogTools.i(TAG, "restorEnterpriseBookList-------");
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String[4];
		parm[0] = "restore";
		parm[1] = "";
		parm[2] = curentDeptFlag;
		parm[3] = str;
		String cmd = efetion.EncodeCmdLine(parm);
		// Synchronous FindSession under a work id ending in curentDeptFlag, so each department
		// flag gets its own id. The caller's observer is used rather than the shared one.
		efetion.FindSession("CWorkEnterpriseBook:" + curentDeptFlag, true, true, obv, cmd);
	}

	/*
	 * 恢复企业通讯录指定部门员工数据
	 */
	public static void restoreDepart(String deptID, String fold, IObviser obv) {
		LogTools.i(TAG, "restorDepartment-------");
		Efetion efetion = Efetion.get_Efetion();
		String[] parm = new String[4];
		parm[0] = "restoreDepart";
		parm[1] = "";
		parm[2] = deptID;
		parm[3] = fold;
		String cmd = efetion.EncodeCmdLine(parm);
		// Same shape as restore_from_local, with the restoreDepart verb, the work id keyed by
		// deptID, and fold as the last argument.
		efetion.FindSession("CWorkEnterpriseBook:" + deptID,
				true, true, obv, cmd);
	}

	/**
	 * DM_PARENT holds the parent handle as decimal text. Null gives an empty string, 0 gives null,
	 * and any other value gives the parent's enterprise name. Integer.parseInt limits the text to
	 * int range before it is widened to long.
	 */
	public static String getDepName(long meHandle) {
		Efetion efetion = Efetion.get_Efetion();
		String parent = efetion.GetDataProp(meHandle, (short) DataProp.DM_PARENT);
		if (parent == null)
			return "";
		long parent_handle = Integer.parseInt(parent);
		if (parent_handle == 0)
			return null;
		return efetion.GetEnterpriseName(parent_handle);
	}

	public static void updateBeforeBindWatcher(int len) {
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String[3];
		parm[0] = "WP_GetAll";
		parm[1] = "";
		parm[2] = String.valueOf(len);
		String json = efetion.EncodeCmdLine(parm);
		// Queues WP_GetAll on the CWorkLogoPortrait: work id with len as text, no observer and the
		// third flag false.
		efetion.FindSessionAsync("CWorkLogoPortrait:", true, false, null, json);
	}

	public static void on_cancel_download() {
		String [] parm = new String[2];
		parm[0] = "Cancel";
		parm[1] = "";
		String json = Efetion.get_Efetion().EncodeCmdLine(parm);
		// Sends Cancel to the enterprise-book work id with no observer and the third flag false;
		// the download commands above pass true.
		Efetion.get_Efetion().FindSessionAsync("CWorkEnterpriseBook:", true, false, null, json);
	}

	/**
	 * True only when the node is a department whose whole subtree holds no employee. An employee
	 * gives false and an empty department gives true. The loop stops at the first child subtree
	 * that holds an employee. For example, D holding empty department E and employee x gives false
	 * once x is visited.
	 */
	public static boolean isEmpEmpty(long meHandle) {
		boolean isEmpty = false;
		boolean bDep = false;
		long     size = 0;
		long     hChild = 0;
		bDep = (Efetion.get_Efetion().IsDepartment(meHandle) == 0) ? false: true;
		if (bDep) {
			size = Efetion.get_Efetion().GetDataChildrenSize(meHandle);
			for (int i = 0; i < (int) size; i++) {
				hChild = Efetion.get_Efetion().GetDepartChild(meHandle, i);
				isEmpty = isEmpEmpty(hChild);
				if(!isEmpty) return isEmpty;
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Appends the DM_ID of every employee under departHande, depth-first in child order, without
	 * clearing childSipids; values are added as returned. An employee handle adds just its own id.
	 */
	public static void getAllChildSipids(long departHande,ArrayList<String> childSipids) {
		boolean bDep = false;
		long     size = 0;
		long     hChild = 0;
		bDep = (Efetion.get_Efetion().IsDepartment(departHande) == 0) ? false: true;
		if (bDep) {
			size = Efetion.get_Efetion().GetDataChildrenSize(departHande);
			for (int i = 0; i < (int) size; i++) {
				hChild = Efetion.get_Efetion().GetDepartChild(departHande, i);
				bDep = (Efetion.get_Efetion().IsDepartment(hChild) == 0) ? false: true;
				if(bDep) {
					getAllChildSipids(hChild, childSipids);
				} else {
					//如果为员工
					String sipid = Efetion.get_Efetion().GetDataProp(hChild, (short) DataProp.DM_ID);
					Log.i(TAG,"sipid : " + sipid);
					childSipids.add(sipid);
				}
			}
		} else {
			//如果为员工
			String sipid = Efetion.get_Efetion().GetDataProp(departHande, (short) DataProp.DM_ID);
			childSipids.add(sipid);
		}
	}
	
	public static boolean isEmpFilted(String sipid, ArrayList<String> allFiltedEmps) {
		// Exact string match by list membership, so the cost grows with the size of allFiltedEmps.
		return allFiltedEmps.contains(sipid);
	}

	/**
	 * The name comes from DM_NAME and the portrait path from Tools.decode_photo_path, both read
	 * through the handle that Tools.getHandleBySipId finds for destSipid.
	 */
	public static EmployeeMO getNameAndPortrait(String destSipid ){
		EmployeeMO emo =new EmployeeMO();
		long destEmpHaandle = Tools.getHandleBySipId(destSipid);
		emo.setHandle(destEmpHaandle, Efetion.get_Efetion());
		//设置名字
		String m_dst_name = get_data_prop(destEmpHaandle, (short) DataProp.DM_NAME);
		emo.setName(m_dst_name);
		String destphotoPath = Tools.decode_photo_path(destEmpHaandle);
		emo.setPhotoPath(destphotoPath);
		emo.setSipID(destSipid);
		return emo;
	}
	
	public static  Bitmap getPortraitBitmap(String portraitUr) {
		// Looks the path up through the shared LRU ImageCacheUtil instance, passing null as the
		// second argument.
		return ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(portraitUr,null);
	}
	
	
	/**
	 * Linear search over getAllEmployees for an exact match in any phone slot. It returns the
	 * first match's handle, or 0 when phonenum is empty or nothing matches. For example, 5551234
	 * matching an employee's office number returns that employee's handle.
	 */
	public static long getEmpHandleByPhone(String phonenum) {
		List<EmployeeMO> list = getAllEmployees();
		for(int i=0;i<list.size();i++) {
			EmployeeMO emp = list.get(i);
			for (int j = 0; j < emp.getTelArray().length; j++) {
				String phone = emp.getTelArray()[j];
				if (!TextUtils.isEmpty(phonenum) && phonenum.equals(phone)) {
					LogTools.i("T9", "phonenum=" + phonenum + "phone=" + phone
							+ "---" + j);
					return emp.getHandle();
				}
			}
		}
		return 0;
	}
	
	/**
	 * A null sip ID gives an empty path. Otherwise the native lookup is keyed by the sip ID and
	 * the own account id from the last_reg_id profile entry.
	 */
	public static String GetEmployeePortraitPath(String sipId)
	{	final String last_reg_id4 = "last_reg_id";
	final String id = "id";
		String path=null;
		if (sipId == null)
		{
			path = "";
		}
		else
		{
			String ownid = Efetion
					.get_Efetion()
					.ReadProfile(
							2,
							last_reg_id4,
							id,
							"");
			path = Efetion.get_Efetion().GetEmployeePortraitPath(sipId,ownid);
		}
		return path;
	}

	public static boolean isEmp(String nums) {
		Efetion efetion = Efetion.get_Efetion();
		String[] numList = new String[1];
		numList[0] = nums;
		// Searches with a one-element number array; any positive result counts as an employee.
		long have = efetion.SearchEmployeeByNums(numList, 0);
		if (have > 0) {
			return true;
		} else {
			return false;
		}
	}
	public static long getHandleBySipId(String destSIPID) {
		Efetion efetion = Efetion.get_Efetion();
		// Returns 0 when the Efetion instance is null, without calling into it.
		if(efetion == null) {
			return 0L;
		}
		return efetion.GetHandlerBySipId(destSIPID);
	}
	
	public static String getNumberBySipid(String destSipid) {
		Efetion efetion = Efetion.get_Efetion();
		long destEmpHaandle = getHandleBySipId(destSipid);
		String dest_MP =  efetion.GetDataProp(destEmpHaandle,(short) DataProp.DM_MOBILE_PHONE);
		// A mobile value that Tools.isMobileNO rejects gets a leading 0, so 1012345 becomes
		// 01012345.
		if(!Tools.isMobileNO(dest_MP)) {
			dest_MP = "0" + dest_MP;
		}
		return dest_MP;
	}
	
 
	/**
	 * The company node is the first child of the CDataEnterprise: root; 0 means that root has no
	 * children.
	 */
	public static long getCompanyHandle() {
		long companyHandle = 0L;
		Efetion efetion = Efetion.get_Efetion();
		String root = "CDataEnterprise:";
		long hRoot = efetion.FindData(0L, root, false);
		long size = efetion.GetDataChildrenSize(hRoot);
		if(size > 0L) {
			companyHandle = efetion.GetDepartChild(hRoot, 0);
		}
		return companyHandle;
	}
	
	/**
	 * Picks the first non-empty value from four sources in order: the private info node's DM_NAME,
	 * that node's GetID, the database name for a sip ID built from the account, and
	 * GloabData.LOGIN_USER_DEFAULT_NAME. The database step runs only when the node is missing or
	 * both node values are empty.
	 */
	public static String getLoginUserName() {
		Efetion e = Efetion.get_Efetion();
		String strShowName = "";
		long prif_data = e.FindData(0L, "CDataPrivInfor:", false);
		if (prif_data != 0) {
			strShowName = e.GetDataProp(prif_data, (short) DataProp.DM_NAME);
			if (strShowName == null || strShowName.length() <= 0) {
			strShowName = e.GetID(prif_data);
		}
		}
		if((strShowName == null || strShowName.length() <= 0)) {
			String last_reg_id = Efetion
					.get_Efetion()
					.ReadProfile(
							2,
							"last_reg_id",
							"id",
							"");
			// For account 123 and sip domain dom, the sip ID looked up is +86123_e@dom.
			EmployeeMO emp = EnterpriseBookService.getEmployeeBySipid("+86" + last_reg_id + "_e@" + Efetion.get_Efetion().ReadProfile(5, "reg_infor", "sip_dom", ""));
			strShowName = emp == null ? null : emp.getName();
			if (strShowName == null ||strShowName.length()<=0) {
				strShowName = GloabData.LOGIN_USER_DEFAULT_NAME;
			}
		}
		
		return strShowName;
	}
	
	/**
	 * Runs SearchEmployeeList for num, then reads up to 50 children of the CDataEnterprise:<num>
	 * node. Entries whose DM_IS_DETAIL_DOWNLOADED is "1" are skipped, as is any sip ID already
	 * taken. Exceptions are logged and whatever was collected is returned.
	 */
	public static List<EmployeeMO> getEnterpriseBookByNumber(String num) {
		ArrayList<EmployeeMO>  resultList =  new ArrayList<EmployeeMO>();
		long[] have = (long[]) Efetion.get_Efetion().SearchEmployeeList(0, num, 0)[0];
		ArrayList<String> tempSip =  new ArrayList<String>();
		try {
			Efetion efetion = Efetion.get_Efetion();
			String root = "CDataEnterprise:" + num;
			long  hRoot = efetion.FindData(0L, root, false);
			long  size = efetion.GetDataChildrenSize(hRoot);
			if(size > 0L) {
				 // Only the first 50 children are read, so 120 children yield at most 50 entries.
				 if(size > 50) {
					size = 50;
				 }
				 for(int i=0; i<(int)size; i++) { 
					 long	   hChild = efetion.GetDataChild(hRoot, i);
					 if(hChild != 0) {
						String permit = efetion.GetDataProp(hChild, (short) DataProp.DM_IS_DETAIL_DOWNLOADED);
						 if (!"1".equals(permit)) {
							 
							   String sipID = efetion.GetDataProp(hChild, (short) DataProp.DM_ID);
							   // tempSip drops repeated sip IDs, so each employee appears at most
							   // once.
							   if (!tempSip.contains(sipID)) {
							   String name = efetion.GetDataProp(hChild, (short) DataProp.DM_NAME);
							   String num1 = efetion.GetDataProp(hChild, (short) DataProp.DM_MOBILE_PHONE);
							   String num2 = efetion.GetDataProp(hChild, (short) DataProp.DM_OFFICE_TEL);
							   String num3 = efetion.GetDataProp(hChild, (short) DataProp.DM_OTHER_TEL);
							   String photoPath = GetEmployeePortraitPath(sipID);
							   String depart = efetion.GetDataProp(hChild, (short) DataProp.DM_DEPART);
							   String uId = efetion.GetDataProp(hChild, (short) DataProp.DM_SERINUM);
							   EmployeeMO result = new EmployeeMO();
							   result.setName(name);
							   result.setPhotoPath(photoPath);
							   result.setDeptPath(depart);
							   result.setSipID(sipID);
							   result.setDepId(uId);
							   String[] telArray = new String[] { num1, num2, num3 };
							   result.setTelArray(telArray);
							   
							   resultList.add(result);
							    tempSip.add(sipID);
							  }
						 }
					 }
				 }
				 // The node is released only when it had children; an empty node is left as it is.
				 efetion.ReleaseByRootString(root);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(),e);
		}
		return resultList;
	}
	
	/**
	 * Substring match against each trimmed phone of every cached private contact from
	 * CacheFactory, so num 123 matches 0123456.
	 */
	public static List<PrivMO> getPrivContactsByNumber(String num) {
		ArrayList<PrivMO> resultList =  new ArrayList<PrivMO>();
		List<PrivMO> privList = CacheFactory.getInstance().getPrivList();
		int len = privList.size();
		for (int i = 0; i < len; i++) {
			PrivMO priv = privList.get(i);
			for (int j = 0; j < priv.getTelList().size(); j++) {
				String phone = priv.getTelList().get(j).trim();
				if (!TextUtils.isEmpty(phone) && phone.contains(num)) {
					resultList.add(priv);
				}
			}
		}

		return resultList;
	}
	
	/**
	 * 
	 * @param uids
	 *            多个uid中间英文字符串","分割
	 * @param phones
	 *            多个phone中间英文字符串","分割
	 * @param names
	 *            多个name中间英文字符串","分割
	 */
	public static void addTopConts(String uids, String phones, String names) {
		LogTools.i(TAG, "addTopContacts------conts=" + uids + "---phones="
				+ phones + "---names=" + names);
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String [5];
		parm[0] = "AddComBuddy";
		parm[1] = "";
		parm[2] = uids;
		parm[3] = phones;
		parm[4] = names;
		String cmd = efetion.EncodeCmdLine(parm);
		// Each call uses a random suffix from Tools.RandomString, so repeated adds get distinct
		// work ids. It calls FindSession, not the Async variant, and reports to the shared
		// observer.
		efetion.FindSession(
				"CWorkCommonBuddyList:" + Tools.RandomString(),
				true, true, iobviser, cmd);
	}
	
	/**
	 * 
	 * @param conts
	 *            多个uid中间英文字符串","分割
	 * @param phones
	 *            多个phone中间英文字符串","分割
	 */
	public static void deleteTopConts(String conts, String phones) {
		LogTools.i(TAG, "deleteTopContacts------conts=" + conts);
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String [4];
		parm[0] = "DelComBuddy";
		parm[1] = "";
		parm[2] = conts;
		parm[3] = phones;
		String cmd = efetion.EncodeCmdLine(parm);
		// Same random-suffix scheme as addTopConts, with the DelComBuddy verb and no names list.
		efetion.FindSession(
				"CWorkCommonBuddyList:" + Tools.RandomString(),
				true, true, iobviser, cmd);
	}

	/**
	 * 下载最新的常用联系人
	 */
	public static void downTopContacs(IObviser obv) {
		LogTools.i(TAG, "downloadTopContacts------------");
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String [2];
		parm[0] = "WP_Get_G";
		parm[1] = "";
		String cmd = efetion.EncodeCmdLine(parm);
		// Uses the fixed CWorkCommonBuddyList: work id and the caller's observer. Add and delete
		// use a random suffix and the shared observer instead.
		efetion.FindSession("CWorkCommonBuddyList:", true, true, obv, cmd);
	}
	
	/**
	 * 从本地恢复出常用联系人信息
	 */
	public static void restoreTopContacts(IObviser obv) {
		LogTools.i(TAG, "restoreTopContacts------------");
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String [1];
		// Only the verb is sent, without the empty second slot used by the enterprise-book
		// restore.
		parm[0] = "restore";
		String cmd = efetion.EncodeCmdLine(parm);
		efetion.FindSession("CWorkCommonBuddyList:", true, true, obv, cmd);
	}
	
	/**
	 * 保存常用联系人通讯录
	 */
	public static void saveTopContacts() {
		LogTools.i(TAG, "saveTopContacts------------");
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String [1];
		parm[0] = "save";
		String cmd = efetion.EncodeCmdLine(parm);
		// Asynchronous, on the fixed common-buddy work id, reporting to the shared observer.
		efetion.FindSessionAsync("CWorkCommonBuddyList:", true, true, iobviser, cmd);
	}
	
	/**
	 * 校验员工版本号
	 */
	public static void downloadEmpUpdate(String deptId, String empVersion,IObviser obv) {
		LogTools.i(TAG, "downloadEmpUpdate---------deptID=" + deptId);
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String [4];
		parm[0] = "downloadEmps";
		parm[1] = "";
		parm[2] = deptId;
		parm[3] = empVersion;
		String cmd = efetion.EncodeCmdLine(parm);
		// The work id is keyed by deptId, so requests for different departments use distinct ids.
		efetion.FindSessionAsync("CWorkEnterpriseBook:" + deptId, true, true, obv, cmd);
	}
	
	/**
	 * 校验部门版本号
	 * 
	 * @param deptID
	 * @param deptVersion
	 * @param empVersion
	 */
	public static void checkDepartUpdate(String deptID, String deptVersion,String empVersion, IObviser obv, String isleaf, String str) {
		// 下载一级部门员工信息
		if("0".equals(empVersion) && "1".equals(isleaf)) { //判断为 一级 部门  需要去下载 成员
			EnterpriseBookService.downloadEmpUpdate(deptID, empVersion, obv);
		} else {
			LogTools.i("TAG", "checkDepartUpdate----deptID= " + deptID + "---isleaf= " + isleaf + "---empVersion= " + empVersion + "---deptVersion= " + deptVersion);
			Efetion efetion = Efetion.get_Efetion();
			String [] parm = new String [6];//根据其是否是叶子节点 判断
			parm[0] = "updateDepart";
			parm[1] = "";
			parm[2] = isleaf;
			parm[3] = deptID;
			parm[4] = deptVersion;
			parm[5] = empVersion;
			String cmd = efetion.EncodeCmdLine(parm);
			efetion.FindSessionAsync("CWorkEnterpriseBook:" + deptID + str, true, true, obv, cmd);
		}
	}

	/**
	 * 校验部门版本号
	 * 
	 * @param deptID
	 * @param deptVersion
	 * @param empVersion
	 */
	public static void checkDepartUpdate(String deptID, String deptVersion,
			String empVersion,IObviser obv) {
		LogTools.i(TAG, "checkDepartUpdate---------deptID=" + deptID);
		LogTools.i("zd1208", "checkDepartUpdate2 , deptID:" + deptID + "..empVersion : " + empVersion);
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String [6];//加入当前部门是否 是普通部门 判断
		parm[0] = "updateDepart";
		parm[1] = "";
		// This overload fixes the leaf flag to "1" and always uses the mydept work id, so calls
		// for different departments share one work id.
		parm[2] = "1";//判断为 一级 部门
		parm[3] = deptID;
		parm[4] = deptVersion;
		parm[5] = empVersion;
		String cmd = efetion.EncodeCmdLine(parm);
		efetion.FindSessionAsync("CWorkEnterpriseBook:" + "mydept", true, true,obv, cmd);
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside the quoted literal, so a'b becomes
		// a''b. String.valueOf turns null into the text null.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Reads the employee rows for uid from ent_employees, and the first row supplies every field.
	 * When exactly two rows come back, the second row's department path and title are joined to
	 * the first with commas. Three or more rows are handled like one.
	 */
	public static EmployeeMO getEmpByUid(String uid) {
		EmployeeMO empMO = null;
		String sql = "select deptid,userid,username,domain,realname,initials,"
				+ "fullspell,emporder,mp,email,title,portrait,ishide from ent_employees where (userid=='"
				+ escapeSql(uid) + "')";
		ArrayList<String[]> result = DBTools.get_inst().QuerySQL(sql);
		if (result.size() != 0) {
			String[] temp = result.get(0);
			if (temp.length == 0)
				return empMO;
			String deptid1 = temp[0];
			String userid = temp[1];
			String username = temp[2];
			String domain = temp[3];
			String realname = temp[4];
			String initials = temp[5];
			String fullspell = temp[6];
			String emporder = temp[7];
			String mp = temp[8];
			String email = temp[9];
			String title = temp[10];
			String portrait = temp[11];
			String ishide = temp[12];

			String deptid2 = "";
			// For example, paths A/X and B/Y with titles lead and staff give deptPath A/X,B/Y and
			// duty lead,staff. If one department has no ent_department row, only the other path is
			// kept.
			if (result.size() == 2) {
				EmployeeMO dept1 = getDeptByDeptid(deptid1);
				EmployeeMO dept2 = getDeptByDeptid(result.get(1)[0]);
				if (dept1 != null && dept2 != null)
					deptid2 = dept1.getDeptPath() + "," + dept2.getDeptPath();
				else if (dept1 != null && dept2 == null)
					deptid2 = dept1.getDeptPath();
				else if (dept1 == null && dept2 != null)
					deptid2 = dept2.getDeptPath();
				else
					deptid2 = "";
				title = title + "," + result.get(1)[10];
			} else {
				EmployeeMO dept = getDeptByDeptid(deptid1);
				if (dept != null)
					deptid2 = dept.getDeptPath();
				else
					deptid2 = "";
			}

			empMO = new EmployeeMO();
			empMO.setParentId(deptid1);
			empMO.setSipID(username + "@" + domain);
			empMO.setName(realname);
			empMO.setPinyin(fullspell);
			// The portrait column is stored here as a CRC, while getEmpByPhone stores the same
			// column as a photo path.
			empMO.setPhotoCRC(portrait);
			empMO.setDepId(uid);
			empMO.setEmail(email);
			// mp may hold several numbers separated by commas, and each becomes one phone slot.
			empMO.setTelArray(mp.split(","));
			// Only ishide "0" grants permission; any other value denies it.
			boolean hasPermit = ishide.equals("0") ? true : false;
			empMO.setHasPermit(hasPermit);
			empMO.setDeptPath(deptid2);
			empMO.setDuty(title);
		}
		return empMO;
	}

	/**
	 * Looks the sip ID up in ent_comlinkman. It returns a permitted entry with the userid as dep
	 * id, the name and a single phone, or null when no row matches.
	 */
	public static EmployeeMO getCombuddyBySipid(String sipid) {
		EmployeeMO combuddy = null;
		String sql = "select userid,username,mp from ent_comlinkman where (sip=='"
				+ escapeSql(sipid) + "')";
		ArrayList<String[]> result = DBTools.get_inst().QuerySQL(sql);
		if (result.size() != 0) {
			String[] temp = result.get(0);
			if (temp.length == 0)
				return combuddy;

			String userid = temp[0];
			String username = temp[1];
			String mp = temp[2];

			combuddy = new EmployeeMO();
			combuddy.setDepId(userid);
			combuddy.setName(username);
			String[] phones = new String[] { mp };
			combuddy.setTelArray(phones);
			combuddy.setHasPermit(true);
		}
		return combuddy;
	}

	/**
	 * Builds a department entry from ent_department with level 1, leaf flag "1" and isOpened
	 * false. depthname becomes the dept path and depturi the sip ID, and deptorder must parse as a
	 * long.
	 */
	public static EmployeeMO getDeptByDeptid(String deptId) {
		EmployeeMO dept = null;
		String sql = "select parentid,deptname,dorgversion,empversion,deptorder,depthname,depturi from ent_department where (deptid=='"
				+ escapeSql(deptId) + "')";
		ArrayList<String[]> result = DBTools.get_inst().QuerySQL(sql);
		if (result.size() != 0) {
			String[] temp = result.get(0);
			if (temp.length == 0)
				return dept;
			String parentid = temp[0];
			String deptName = temp[1];
			String deptVersion = temp[2];
			String empVersion = temp[3];
			String deptOrder = temp[4];
			String deptPath = temp[5];
			String sipId = temp[6];

			dept = new EmployeeMO();
			dept.setDep(true);
			dept.setDepId(deptId);
			dept.setParentId(parentid);
			dept.setName(deptName);
			dept.setDeptVersion(deptVersion);
			dept.setEmpVersion(empVersion);
			dept.setDeptPath(deptPath);
			dept.setSipID(sipId);
			dept.setIsLeaf("1");
			dept.isOpened = false;
			dept.level = 1;
			dept.orderNumber =Long.parseLong(deptOrder);
		}
		return dept;
	}
	
	public static void getSearchEnterprise(String str,String searchparam) {//全公司搜索
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String [4];
		parm[0] = "WM_Search_Employees";
		parm[1] = "";
		parm[2] = searchparam;
		parm[3] = str;
		String cmd = efetion.EncodeCmdLine(parm);
		String Randomstr =  SearchService.getRandomString(8);
		// An 8-character random suffix on the CWorkPrivInfor: work id gives overlapping searches
		// distinct ids; results go to the shared observer.
		efetion.FindSessionAsync("CWorkPrivInfor:" + Randomstr, true, true, iobviser, cmd);
	}
	
	public static void getSearchEnterprise(String str,String searchparam, IObviser iobviser2) {//普通部门搜索
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String [4];
		parm[0] = "WM_Search_Employees";
		parm[1] = "";
		parm[2] = searchparam;
		parm[3] = str;
		String cmd = efetion.EncodeCmdLine(parm);
		String Randomstr =  SearchService.getRandomString(8);
		// Same as the two-argument search, but it reports to the caller's observer.
		efetion.FindSessionAsync("CWorkPrivInfor:" + Randomstr, true, true, iobviser2, cmd);
	}
	
	public static void getSearchEnterprise(String str,IObviser obv) {//顶层部门搜索
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String [4];
		parm[0] = "WM_Search_Employees";
		parm[1] = "";
		parm[2] = "0";   //searchparam
		parm[3] = str;
		String cmd = efetion.EncodeCmdLine(parm);
		// Fixed search parameter "0" and an unsuffixed work id, so repeated calls reuse the same
		// id.
		efetion.FindSessionAsync("CWorkPrivInfor:", true, true, obv, cmd);
	}
	
	/**
	 * 根据sipid获取uid
	 * @param sipId sipid
	 * @return uid
	 */
	public static String getUidBySipId(String sipId) {
		String uid = "";
		if (TextUtils.isEmpty(sipId))
			return uid;
		//从sip剪出username
		String username = sipId.substring(0,sipId.indexOf("_e") + 2) ;
		String sql = "select userid from ent_employees where (username=='"
				+ escapeSql(username) + "')";
		ArrayList<String[]> result = DBTools.get_inst().QuerySQL(sql);
		// No row, or an empty row, returns an empty string, just as an empty sip ID does.
		if (result.size() == 0) 
			return uid;
			
		String[] temp = result.get(0);
		if (temp.length == 0)
			return uid;
		uid = temp[0];
		return uid;
	}
	
	/**
	 * Same row handling as getEmpByUid but matched on the whole mp column, so a number inside a
	 * comma-separated list does not match. The dep id comes from the userid column and no
	 * permission flag is set.
	 */
	public static EmployeeMO getEmpByPhone(String phone_num) {
		EmployeeMO empMO = null;
		String sql = "select deptid,userid,username,domain,realname,initials,"
				+ "fullspell,emporder,mp,email,title,portrait,ishide from ent_employees where (mp=='"
				+ escapeSql(phone_num) + "')";
		ArrayList<String[]> result = DBTools.get_inst().QuerySQL(sql);
		if (result.size() != 0) {
			String[] temp = result.get(0);
			if (temp.length == 0)
				return empMO;
			
			String deptid1 = temp[0];
			String userid = temp[1];
			String username = temp[2];
			String domain = temp[3];
			String realname = temp[4];
			String initials = temp[5];
			String fullspell = temp[6];
			String emporder = temp[7];
			String mp = temp[8];
			String email = temp[9];
			String title = temp[10];
			String portrait = temp[11];
			String ishide = temp[12];

			String deptid2 = "";
			if (result.size() == 2) {
				EmployeeMO dept1 = getDeptByDeptid(deptid1);
				EmployeeMO dept2 = getDeptByDeptid(result.get(1)[0]);
				if (dept1 != null && dept2 != null)
					deptid2 = dept1.getDeptPath() + "," + dept2.getDeptPath();
				else if (dept1 != null && dept2 == null)
					deptid2 = dept1.getDeptPath();
				else if (dept1 == null && dept2 != null)
					deptid2 = dept2.getDeptPath();
				else
					deptid2 = "";
				title = title + "," + result.get(1)[10];
			} else {
				EmployeeMO dept = getDeptByDeptid(deptid1);
				if (dept != null)
					deptid2 = dept.getDeptPath();
				else
					deptid2 = "";
			}

			empMO = new EmployeeMO();
			empMO.setParentId(deptid1);
			empMO.setSipID(username + "@" + domain);
			empMO.setName(realname);
			empMO.setPinyin(fullspell);
			empMO.setPhotoPath(portrait);
			empMO.setDepId(userid);
			empMO.setEmail(email);
			empMO.setTelArray(mp.split(","));
			empMO.setDeptPath(deptid2);
			empMO.setDuty(title);
		}
		return empMO;
	}
	
	public static String getEmpDuty(String uid) {
		String duty = "";
		String sql = "select title from ent_employees where (userid=='"
				+ escapeSql(uid) + "')";
		// Returns the title of the first matching row, or an empty string.
		ArrayList<String[]> result = DBTools.get_inst().QuerySQL(sql);
		if (result.size() == 0) 
			return duty;	
		String[] temp = result.get(0);
		if (temp.length == 0)
			return duty;
		duty = temp[0];
		return duty;
	}
	
	/**
	 * Splits the login user's DM_DEPARTID by commas and resolves each non-empty id through
	 * getDeptByDeptid. Ids without an ent_department row are dropped, so 3,,7 looks up 3 and 7.
	 */
	public static ArrayList<EmployeeMO> getOwnDept( ){
		ArrayList<EmployeeMO> depts = new ArrayList<EmployeeMO>();
		long prif_data = Efetion.get_Efetion().FindData(0L, "CDataPrivInfor:", false);
		String ownDeptName = Efetion.get_Efetion().GetDataProp(prif_data, (short) DataProp.DM_DEPART);
		String deptIds = Efetion.get_Efetion().GetDataProp(prif_data, (short) DataProp.DM_DEPARTID);
		if(!(TextUtils.isEmpty(deptIds))) {
			String[] ids = deptIds.split(",");
			for(String deptid : ids){
				if(TextUtils.isEmpty(deptid))
					continue;
				EmployeeMO dept = null;
				dept =  EnterpriseBookService.getDeptByDeptid(deptid);
				if(dept != null) {
					depts.add(dept);
				}
			}
		}
		return depts;
	}
	
	public static EmployeeMO getEmployeeBySipid(String senderNumber) {
		// An employee found in ent_employees takes precedence. A sip ID with no uid falls back to
		// the common-contact table, which may also return null.
		String uid = getUidBySipId(senderNumber);
		if (TextUtils.isEmpty(uid)) {
			return EnterpriseBookService.getCombuddyBySipid(senderNumber);
		} else {
			return EnterpriseBookService.getEmpByUid(uid);
		}
	}
	
	public static void getEmpInfoByUid(String str, String type, IObviser obv) {
		LogTools.i(TAG, "WM_GetEmpInfo  uid=" + str + "----type=" + type);
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String [4];
		parm[0] = "WM_GetEmpInfo";
		parm[1] = "";
		parm[2] = type;
		parm[3] = str;
		String cmd = efetion.EncodeCmdLine(parm);
		// The work id here is CWorkPrivInfor without the trailing colon used by the search work
		// ids.
		efetion.FindSessionAsync("CWorkPrivInfor", true, true, obv, cmd);
	}
	
	public static void getEmpInfoByPhone(String str, String type, IObviser obv) {
		LogTools.i(TAG, "WM_GetEmpInfo  phone=" + str + "----type=" + type);
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String [5];
		parm[0] = "WM_GetEmpInfo";
		parm[1] = "";
		parm[2] = type;
		parm[3] = str;
		// The extra fullMp argument is the only difference from getEmpInfoByUid.
		parm[4] = "fullMp";
		String cmd = efetion.EncodeCmdLine(parm);
		efetion.FindSessionAsync("CWorkPrivInfor", true, true, obv, cmd);
	}
	
	/**
	 * Copies the employee nodes under workId into EmployeeMO objects, setting empty text fields to
	 * empty strings. With no workId it reads the CFindEmployeeBySip node and keeps it. Any other
	 * workId node is released after reading, and only when it had children.
	 */
	public static List<EmployeeMO> getEmpinfo(String workId) {
		List<EmployeeMO> items = new ArrayList<EmployeeMO>();
		Efetion efetion = Efetion.get_Efetion(); // 先搜索缓存的通讯录数据。
		boolean needRelease = true;
		if (TextUtils.isEmpty(workId)) {
			workId = "CDataEnterprise:CFindEmployeeBySip";
			needRelease = false;
		}

		long hRoot = efetion.FindData(0L, workId, false);
		long size = efetion.GetDataChildrenSize(hRoot);
		if (size > 0L) {
			for (int i = 0; i < size; i++) {
				long hChild = efetion.GetDataChild(hRoot, i);
				EmployeeMO vp = new EmployeeMO();
				String name = efetion.GetDataProp(hChild, (short) DataProp.DM_NAME);
				if (TextUtils.isEmpty(name))
					name = "";
				vp.setName(name);
				String pinyin = efetion.GetPinYin(hChild);
				if (TextUtils.isEmpty(pinyin))
					pinyin = "";
				vp.pinyin = pinyin;
				String duty = efetion.GetDataProp(hChild, (short) DataProp.DM_TITLE);
				if (TextUtils.isEmpty(duty))
					duty = "";
				vp.setDuty(duty);
				String email = efetion.GetDataProp(hChild, (short) DataProp.DM_EMAIL);
				if (TextUtils.isEmpty(email))
					email = "";
				vp.setEmail(email);
				String ID = efetion.GetDataProp(hChild, (short) DataProp.DM_SERINUM);
				if (TextUtils.isEmpty(ID))
					ID = "";
				vp.setDepId(ID);
				String flag = efetion.GetDataProp(hChild,
						(short) DataProp.DM_IS_DETAIL_DOWNLOADED);
				// Same rule as the level listing: "1" denies permission and anything else grants
				// it.
				if (!TextUtils.isEmpty(flag) && flag.equals("1"))
					vp.setHasPermit(false);
				else
					vp.setHasPermit(true);
				String departName = efetion.GetDataProp(hChild,
						(short) DataProp.DM_DEPART);
				if (TextUtils.isEmpty(departName))
					departName = "";
				vp.setDeptPath(departName);
				String sipID = efetion.GetDataProp(hChild,
						(short) DataProp.DM_ID);
				if (TextUtils.isEmpty(sipID))
					sipID = "";
				vp.setSipID(sipID);
				
				// Only this reader records the portrait CRC; getEmpinfoPhone skips it.
				String photo_crc = Efetion.get_Efetion().GetDataProp(hChild,
						(short) DataProp.DM_PORTRAIT_CRC);
				if (TextUtils.isEmpty(photo_crc))
					photo_crc = "";
				vp.setPhotoCRC(photo_crc);
				String num1 = efetion.GetDataProp(hChild,
						(short) DataProp.DM_MOBILE_PHONE);
				String num2 = efetion.GetDataProp(hChild,
						(short) DataProp.DM_OFFICE_TEL);
				String num3 = efetion.GetDataProp(hChild, (short) DataProp.DM_OTHER_TEL);
				String[] telArray = new String[] { num1, num2, num3 };
				vp.setTelArray(telArray);

				items.add(vp);
			}
			if (needRelease)
				efetion.ReleaseByRootString(workId);
		}
		return items;
	}
	
	/**
	 * Same field copy as getEmpinfo without the portrait CRC, defaulting to the CWorkSearchList
	 * node. That node is released after reading even when it is the default.
	 */
	public static List<EmployeeMO> getEmpinfoPhone(String workId) {
		List<EmployeeMO> items = new ArrayList<EmployeeMO>();
		Efetion efetion = Efetion.get_Efetion(); // 先搜索缓存的通讯录数据。

		if (TextUtils.isEmpty(workId)) {
			workId = "CDataEnterprise:CWorkSearchList";
		}

		long hRoot = efetion.FindData(0L, workId, false);
		long size = efetion.GetDataChildrenSize(hRoot);
		if (size > 0L) {
			for (int i = 0; i < size; i++) {
				long hChild = efetion.GetDataChild(hRoot, i);
				EmployeeMO vp = new EmployeeMO();
				String name = efetion.GetDataProp(hChild, (short) DataProp.DM_NAME);
				if (TextUtils.isEmpty(name))
					name = "";
				vp.setName(name);
				String pinyin = efetion.GetPinYin(hChild);
				if (TextUtils.isEmpty(pinyin))
					pinyin = "";
				vp.pinyin = pinyin;
				String duty = efetion.GetDataProp(hChild, (short) DataProp.DM_TITLE);
				if (TextUtils.isEmpty(duty))
					duty = "";
				vp.setDuty(duty);
				String email = efetion.GetDataProp(hChild, (short) DataProp.DM_EMAIL);
				if (TextUtils.isEmpty(email))
					email = "";
				vp.setEmail(email);
				String ID = efetion.GetDataProp(hChild, (short) DataProp.DM_SERINUM);
				if (TextUtils.isEmpty(ID))
					ID = "";
				vp.setDepId(ID);
				String flag = efetion.GetDataProp(hChild,
						(short) DataProp.DM_IS_DETAIL_DOWNLOADED);
				if (!TextUtils.isEmpty(flag) && flag.equals("1"))
					vp.setHasPermit(false);
				else
					vp.setHasPermit(true);
				String departName = efetion.GetDataProp(hChild,
						(short) DataProp.DM_DEPART);
				if (TextUtils.isEmpty(departName))
					departName = "";
				vp.setDeptPath(departName);
				String sipID = efetion.GetDataProp(hChild,
						(short) DataProp.DM_ID);
				if (TextUtils.isEmpty(sipID))
					sipID = "";
				vp.setSipID(sipID);
				String num1 = efetion.GetDataProp(hChild,
						(short) DataProp.DM_MOBILE_PHONE);
				String num2 = efetion.GetDataProp(hChild,
						(short) DataProp.DM_OFFICE_TEL);
				String num3 = efetion.GetDataProp(hChild, (short) DataProp.DM_OTHER_TEL);
				String[] telArray = new String[] { num1, num2, num3 };
				vp.setTelArray(telArray);

				items.add(vp);
			}
			efetion.ReleaseByRootString(workId);
		}
		return items;
	}
	public static void getCompanyName() {
		LogTools.i(TAG, "WM_GetUserInfo");
		Efetion efetion = Efetion.get_Efetion();
		String [] parm = new String [2];
		parm[0] = "WM_GetUserInfo";
		parm[1] = "";
		String cmd = efetion.EncodeCmdLine(parm);
		// Nothing is returned: the call queues WM_GetUserInfo on the CWorkPrivInfor work id for
		// the shared observer, and the companyName field is left unchanged.
		efetion.FindSessionAsync("CWorkPrivInfor", true, true, iobviser, cmd);
	}
	
}
