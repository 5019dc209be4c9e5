/*
 * Reads and changes public chat groups held in the native Efetion data tree, and sends group
 * commands through Efetion sessions. The read methods start from the "CDataPublicGroup:" node,
 * whose first child is a container with one child per group; each group node's children are its
 * members. Group fields and member roles are read by DataProp keys and joined with employee
 * records from EnterpriseBookService. The write methods encode a parameter array with
 * EncodeCmdLine and hand it to a session keyed by a "CWorkPublicGroupOper:" string, passing the
 * caller's IObviser where one is given. Every method is static and fetches the shared Efetion
 * instance on each call.
 */
package com.chinamobile.uc.bservice.group;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.collectionsort.GroupPinYinComparator;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.GroupEmployeeMO;
import com.chinamobile.uc.vo.GroupMO;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupService {
	
	private static String TAG = "GroupService";
	
	/**
	 * Fallback cap returned by getGroupMaxMember when DM_MAX is empty or is not a number.
	 */
	public static final int MAX_MEMBER_DEFAULT = 100;
	
	public static final int MODIFY_NOTICE  = 0;
	
	public static final int MODIFY_NAME	= 1;
	
	
	//获取群组列表
	public static List<GroupMO> getGroupList(){
		// Builds one GroupMO per group node and sorts the list with GroupPinYinComparator. A root
		// handle of 0, or a root with no children, gives an empty list.
		List<GroupMO> ls = new ArrayList<GroupMO>();
		Efetion efetion = Efetion.get_Efetion();
		long hRoot = efetion.FindData(0,"CDataPublicGroup:",false);
		if(hRoot == 0)
			return ls;
		long size = efetion.GetDataChildrenSize(hRoot);
		LogTools.i(TAG, "hRoot="+hRoot+"||size="+size);
		if(size > 0){
			//填充group_list
			hRoot = efetion.GetDataChild(hRoot,0);
			LogTools.i(TAG, "et  hRoot="+hRoot);
			size = efetion.GetDataChildrenSize(hRoot);
			LogTools.i(TAG, "group count "+size);
			for(int i = 0; i < size; i++){
				long hChild = efetion.GetDataChild(hRoot,i);
				if(hChild == 0){
					LogTools.i(TAG, "group hChild=0");
					continue;
				}
				String group_name = EnterpriseBookService.get_data_prop(hChild,(short)DataProp.DM_DISPLAY_NAME); 
				String id = EnterpriseBookService.get_data_prop(hChild,(short)DataProp.DM_ID);
				EnterpriseBookService.get_data_prop(hChild,(short)DataProp.DM_CREATOR_NAME);
				String bulleftn = EnterpriseBookService.get_data_prop(hChild,(short)DataProp.DM_GM_BRIEF);
				EnterpriseBookService.get_data_prop(hChild,(short) DataProp.DM_GROUP_ID);
				String pinyin = EnterpriseBookService.get_data_prop(hChild,(short) DataProp.DM_PIN_YIN);
				String max = EnterpriseBookService.get_data_prop(hChild,(short) DataProp.DM_MAX);
				
				// An empty DM_MAX gives 128 here, which is not the 100 used by getGroupMaxMember.
				// A non-empty value is parsed with Integer.valueOf.
				int max_num = 0;
				//设置默认为128人
				if(!TextUtils.isEmpty(max)){
					max_num = Integer.valueOf(max);
				}else{
					max = "128";
					max_num = 128;
				}
				LogTools.i(TAG, group_name+"的最大成员人数是===>"+max);
				
				String path_id = EnterpriseBookService.get_data_prop(hChild,(short)DataProp.DM_PATH_ID);
				// The handle is looked up again by id instead of reusing hChild. loadGroupEmp
				// drops members that have no employee record. When the current user created the
				// group, it also appends extra entries for the last member: one more for a single
				// member, two more otherwise. The correction below removes them. For example, 3
				// members give 5 entries, and 5 minus 2 is 3; 1 member gives 2 entries, and 2
				// minus 1 is 1.
				int currentnum = loadGroupEmp(getGroupHandleByID(id)).size();
				
				boolean is_creator = isGroupOwner(getGroupHandleByID(id));
				if(is_creator){
					if(currentnum != 2)
						currentnum -= 2;
					else
						currentnum -= 1;
				}
				
				GroupMO vp = new GroupMO();
				vp.setHandle(hChild, efetion);
				vp.setSipID(id);
				vp.setName(group_name);
				vp.setBulletin(bulleftn);
				vp.setMaxMember(max_num);
				vp.setPath_id(path_id);
				vp.setNum(currentnum);
				// A null or empty pinyin is stored as an empty string rather than null.
				if(TextUtils.isEmpty(pinyin)){
					vp.setPinYin("");
				}else{
					vp.setPinYin(pinyin);
				}
				LogTools.i(TAG, "group name="+vp.getName()+"||bulletin="+vp.getBulletin()+"||maxMember="+vp.getMaxMember());
				ls.add(vp);
			}
			GroupPinYinComparator c = new GroupPinYinComparator();
			Collections.sort(ls, c);
			return ls;
		}
		return ls;
	}
	
	/**
	 * Returns exactly four entries for a group: the bitmaps of the first members, up to four, in
	 * child order, then null padding. For example, 2 members give [b0, b1, null, null]. Child
	 * handles of 0 are skipped, and padding fills their places.
	 */
	public static List<Bitmap> getGroupPoriait(long gh){
		int MAX_SIZE = 4;
		List<Bitmap> portal = new ArrayList<Bitmap>();
		Efetion efetion = Efetion.get_Efetion();
		
		//当群组成员不多于4人时，取所有成员头像，多于四人取前四人头像
		long size = efetion.GetDataChildrenSize(gh);
		size = size > MAX_SIZE ? MAX_SIZE : size;
		
		//读取群成员头像
		for(int i = 0; i < size; i++){
			long hChild = efetion.GetDataChild(gh,i);
			if(hChild == 0)
				continue;
			
			GroupEmployeeMO vp = new GroupEmployeeMO();
			
			//取得vp.handle
			String sipId = efetion.GetID(hChild);
			LogTools.i(TAG, "sipId="+sipId);
			vp.setHandle(Tools.getHandleBySipId(sipId), efetion);
			LogTools.i(TAG, "vp.getHandle()="+vp.getHandle());
			
			vp.setSipID(sipId);
			String portraitPath = EnterpriseBookService.GetEmployeePortraitPath(sipId);
			// Only the in-memory LRU cache is consulted. A cache miss still adds null, so each
			// position stays tied to a member.
			Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(portraitPath, null);
			if(bitmap != null){
				LogTools.i(TAG, "portraitPath is exist "+portraitPath);
			}else{
				LogTools.i(TAG, "portraitPath is  not exist "+portraitPath);
			}
			portal.add(bitmap);
			
		}
		
		//头像不足4个时用null补齐
		if(portal.size() < MAX_SIZE){
			int icount = portal.size();
			// Adds MAX_SIZE minus icount nulls; for example, icount 1 adds three.
			for(int j = MAX_SIZE; j > icount; j--){
				portal.add(null);
			}
			return portal;
		}
		return portal;
	}
	
	
	//获取群组成员列表
	/**自由删除 获取 群成员实体对象*/
	public static List<GroupEmployeeMO> loadGroupEmpNoRepeat(long gh){	
		// Lists every non-zero member node. It prefers the enterprise handle found by SIP id and
		// that employee's display name. When that handle is 0, it uses the member node and the
		// node's own name. Unlike loadGroupEmp, members without an employee record are kept.
		List<GroupEmployeeMO> ls = new ArrayList<GroupEmployeeMO>();
		Efetion efetion = Efetion.get_Efetion();
		String tempName = "";
		long size = efetion.GetDataChildrenSize(gh);		
		for(int i = 0; i < size; i++){
			long hChild = efetion.GetDataChild(gh,i);
			if(hChild == 0)
				continue;
			
			GroupEmployeeMO vp = new GroupEmployeeMO();
			
			String sipId = efetion.GetID(hChild);
			LogTools.i(TAG, "group emp handle="+hChild+"||"+sipId);
			vp.setHandle(Tools.getHandleBySipId(sipId), efetion);
			
			//企业员工handle
			LogTools.i(TAG, "enterprise emp handle="+vp.getHandle());
			if(vp.getHandle() == 0){
				tempName = efetion.GetDataProp(hChild,(short)DataProp.DM_DISPLAY_NAME);
				vp.setHandle(hChild, efetion);
				vp.setName(tempName);
			}else{
				tempName = efetion.GetDataProp(vp.getHandle(),(short)DataProp.DM_DISPLAY_NAME);
				vp.setName(tempName);
			}			
		
			// The role comes from the member node. "owner" sets the owner flag, "admin" sets the
			// manager flag, and any other value clears both.
			String role = efetion.GetDataProp(hChild,(short)DataProp.DM_ROLE);
			if("owner".equals(role)){
				vp.setGroupOwner(true);
			}else if("admin".equals(role)){
				vp.setGroupManager(true);
			}else{
				vp.setGroupOwner(false);
				vp.setGroupManager(false);
			}			
			vp.level = 1;
			vp.setSipID(sipId);
			
			// The creator value is read again for each member and matched with contains, so a
			// longer creator string that includes the SIP id still matches. A matching entry is
			// inserted at index 0; when the list is empty, a plain append already puts it first.
			String sipID = getCreateGroupOwner(gh);
			String empSipID = efetion.GetID(vp.getHandle());
			long new_handle = Tools.getHandleBySipId(empSipID);
			// The online state is decoded on the handle resolved from the employee's SIP id before
			// setEmpOnlinePhotoMind fills vp.
			EnterpriseBookService.decode_online_state(new_handle);	//设置Buddy的在线状态
			if(sipID.contains(empSipID) && ls.size() > 0){
				/**设置Buddy的在线状态*/
				EnterpriseBookService.setEmpOnlinePhotoMind(vp);
				ls.add(0,vp);
			}else{
				/**设置Buddy的在线状态*/
				EnterpriseBookService.setEmpOnlinePhotoMind(vp);

				ls.add(vp);
			}			
		}
		return ls;
	}

	/**群大管理的接口*/
	public static List<GroupEmployeeMO> loadGroupEmp(long gh){	
		// Joins member nodes to employee records through the uid found for each SIP id. Members
		// that map to no employee are left out. Name, phones and duty come from the employee; the
		// role and handle come from the member node.
		List<GroupEmployeeMO> ls = new ArrayList<GroupEmployeeMO>();
		Efetion efetion = Efetion.get_Efetion();
		
		long size = efetion.GetDataChildrenSize(gh);		
		for(int i = 0; i < size; i++){
			long hChild = efetion.GetDataChild(gh,i);
			if(hChild == 0)
				continue;
			
			GroupEmployeeMO vp = new GroupEmployeeMO();
			
			String sipId = efetion.GetID(hChild);
			LogTools.i(TAG, "group emp handle="+hChild+"||"+sipId);
			
			vp.setHandle(hChild, efetion);
			//通过uidSipId获取对应的EmployeeMO
			EmployeeMO emp = EnterpriseBookService.getEmpByUid(EnterpriseBookService.getUidBySipId(sipId));
			if(emp != null){
				vp.setName(emp.getName());
				vp.setTelArray(emp.getTelArray());
				vp.setDuty(emp.getDuty());
				
				String role = efetion.GetDataProp(hChild,(short)DataProp.DM_ROLE);
				if("owner".equals(role)){
					vp.setGroupOwner(true);
				}else if("admin".equals(role)){
					vp.setGroupManager(true);
				}else{
					vp.setGroupOwner(false);
					vp.setGroupManager(false);
				}
					
				vp.level = 1;
				vp.setSipID(sipId);
				
				String sipID = getCreateGroupOwner(gh);
				String empSipID = efetion.GetID(hChild);
				
				// Here a null creator value is checked before contains. As in
				// loadGroupEmpNoRepeat, the creator's entry moves to the front.
				if(sipID != null && sipID.contains(empSipID) && ls.size() > 0){
					/**设置Buddy的群创建者身份在线状态*/
					EnterpriseBookService.setEmpOnlinePhotoMind(vp);
					ls.add(0,vp);
				}else{
					/**设置Buddy的在线状态*/
					EnterpriseBookService.setEmpOnlinePhotoMind(vp);
						ls.add(vp);
					}
				
				// When the current user created the group, the last member's entry is appended
				// once more, and once again if it is not the only child. getGroupList subtracts
				// these extra entries from its member count.
				if(isGroupOwner(gh)&&i == size -1){
					/**设置Buddy的群创建者身份在线状态*/
					EnterpriseBookService.setEmpOnlinePhotoMind(vp);
					ls.add(vp);
					
					if(i!=0){
						/**设置Buddy的在线状态*/
						EnterpriseBookService.setEmpOnlinePhotoMind(vp);
						ls.add(vp);
					}
				}
			}				
		}
		return ls;
	}
	
	/**增加删除群 成员  获取群成员list*/
	public static List<GroupEmployeeMO> getAllGroupEmp(long gh){
		// Uses the same join as loadGroupEmp, but reads no duty and adds no extra entries. Members
		// without an employee record are dropped, and the creator's entry is moved to the front.
		List<GroupEmployeeMO> ls = new ArrayList<GroupEmployeeMO>();
		Efetion efetion = Efetion.get_Efetion();
		long size = efetion.GetDataChildrenSize(gh);		
		for(int i = 0; i < size; i++){
			long hChild = efetion.GetDataChild(gh,i);
			if(hChild == 0)
				continue;
			
			GroupEmployeeMO vp = new GroupEmployeeMO();
			
			String sipId = efetion.GetID(hChild);
			LogTools.i(TAG, "group emp handle="+hChild+"||"+sipId);
			
			//企业员工handle
			LogTools.i(TAG, "enterprise emp handle="+vp.getHandle());
			
			vp.setHandle(hChild, efetion);
			
			//群成员信息中的name字段可能为空，需由uid去员工表找到对应员工,再得到Name
			EmployeeMO emp = EnterpriseBookService.getEmpByUid(EnterpriseBookService.getUidBySipId(sipId));
			if(emp != null){
				vp.setName(emp.getName());
				vp.setTelArray(emp.getTelArray());
				
				String role = efetion.GetDataProp(hChild,(short)DataProp.DM_ROLE);
				if("owner".equals(role)){
					vp.setGroupOwner(true);
				}else if("admin".equals(role)){
					vp.setGroupManager(true);
				}else{
					vp.setGroupOwner(false);
					vp.setGroupManager(false);
				}			
				vp.level = 1;
				vp.setSipID(sipId);
				
				String sipID = getCreateGroupOwner(gh);
				if(sipID.contains(sipId) && ls.size() > 0){
					/**设置Buddy的在线状态*/
					EnterpriseBookService.setEmpOnlinePhotoMind(vp);
					ls.add(0,vp);
				}else{
					/**设置Buddy的在线状态*/
					EnterpriseBookService.setEmpOnlinePhotoMind(vp);
					ls.add(vp);
				}
			}
		}
		return ls;
	}
	
	/**增加删除群 成员  获取群成员list*/
	public static List<GroupEmployeeMO> getAllGroupEmpRmSelf(long gh){
		List<GroupEmployeeMO> ls = new ArrayList<GroupEmployeeMO>();
		Efetion efetion = Efetion.get_Efetion();
		long size = efetion.GetDataChildrenSize(gh);		
		for(int i = 0; i < size; i++){
			long hChild = efetion.GetDataChild(gh,i);
			if(hChild == 0)
				continue;
			
			// Members that Tools.is_self reports as the current user are skipped before any
			// lookup, so the result never includes them.
			if(Tools.is_self(hChild))
				continue;
			
			GroupEmployeeMO vp = new GroupEmployeeMO();
			
			String sipId = efetion.GetID(hChild);
			LogTools.i(TAG, "group emp handle="+hChild+"||"+sipId);
			
			vp.setHandle(hChild, efetion);
			
			//群成员信息中的name字段可能为空，需由uid去员工表找到对应员工,再得到Name
			EmployeeMO emp = EnterpriseBookService.getEmpByUid(EnterpriseBookService.getUidBySipId(sipId));
			if(emp != null){
				vp.setName(emp.getName());
				vp.setTelArray(emp.getTelArray());
				
				String role = efetion.GetDataProp(hChild,(short)DataProp.DM_ROLE);
				if("owner".equals(role)){
					vp.setGroupOwner(true);
				}else if("admin".equals(role)){
					vp.setGroupManager(true);
				}else{
					vp.setGroupOwner(false);
					vp.setGroupManager(false);
				}			
				vp.level = 1;
				vp.setSipID(sipId);
				
				String sipID = getCreateGroupOwner(gh);
				if(sipID.contains(sipId) && ls.size() > 0){
					/**设置Buddy的在线状态*/
					EnterpriseBookService.setEmpOnlinePhotoMind(vp);
					ls.add(0,vp);
				}else{
					/**设置Buddy的在线状态*/
					EnterpriseBookService.setEmpOnlinePhotoMind(vp);
					ls.add(vp);
				}
			}
		}
		return ls;
	}

	
	public static String getCreateGroupOwner(long handle){		
		Efetion efetion = Efetion.get_Efetion();				
		// Returns the raw DM_CREATOR value. Callers compare it with contains rather than equals.
		String sip_id = efetion.GetDataProp(handle, (short)DataProp.DM_CREATOR);
		return sip_id;
	}
	
	//创建群组
	public static void createGroup(String name,String notice,IObviser m_obv){
		Efetion efetion = Efetion.get_Efetion();
		if(efetion != null){
			// A temporary enterprise item carries the new group's fields. The command line names
			// the item by its handle, so the item is freed only after FindSession has been called
			// with that command.
			long h = efetion.NewEnterpriseItem();
			efetion.SetEnterpriseItem(h, DataProp.DM_NAME, name);
			efetion.SetEnterpriseItem(h, DataProp.DM_DISPLAY_NAME, name);
			efetion.SetEnterpriseItem(h, DataProp.DM_GM_BRIEF, notice);
			efetion.SetEnterpriseItem(h, DataProp.DM_VISIBLE, "all");
			efetion.SetEnterpriseItem(h, DataProp.DM_GROUP_TYPE, "1");
			efetion.SetEnterpriseItem(h, DataProp.DM_NEEDPERMIT, "TRUE");
			// The parameters are: command name, an empty field, group name, the item handle as
			// decimal text, and "2". A random number is added to the session id, so two creations
			// with the same name use different sessions.
			String[] params = new String[]{"CreatePublicGroup","" , name ,h +"", "2" };
			String strSID = "CWorkPublicGroupOper:" + name + Tools.getRandomNum();
			
			LogTools.i(TAG, "createGroup : strSID value === >"+strSID);
			
			String cmd_line = efetion.EncodeCmdLine(params);
			Log.i(TAG, "创建命令行==="+cmd_line);
			efetion.FindSession(strSID,true,true,m_obv,cmd_line);
			efetion.FreeEnterpriseItem(h);
		}
	}
	//删除群组
	public static void deleteGroup(final String m_handle, IObviser m_obv) {
		// m_handle must be a group handle written as decimal text; Long.valueOf throws
		// NumberFormatException otherwise. The session is keyed by the group path that
		// getGroupPath builds.
		String path = getGroupPath(Long.valueOf(m_handle));
		final Efetion efetion = Efetion.get_Efetion();
		String[] params = new String[]{ "DeletePublicGroup","" ,path };
		String strSID = "CWorkPublicGroupOper:"+ path;
		String cmd_line = efetion.EncodeCmdLine(params);

		efetion.FindSessionAsync(strSID, true, true, m_obv, cmd_line);
	}
	
	//增加群成员
	public static void addMembers(String gpath, String sipID){
		Efetion efetion = Efetion.get_Efetion();
		if(efetion != null){
			String[] params = new String[]{ "AddGroupBuddy" ,"", gpath, sipID };
			// The session is keyed by the member's SIP id. A null observer is passed, so the
			// caller gets no callback.
			String strSID = "CWorkPublicGroupOper:"+ sipID;
			
			String cmd_line = efetion.EncodeCmdLine(params);
			
			efetion.FindSessionAsync(strSID, true, true, null, cmd_line);
		}
	}
	
	//修改群通知或群名称
	public static void modifyGroupInfo(String gnotise,String group_name,long m_handle,IObviser m_obv){
		Efetion efetion = Efetion.get_Efetion();
		if(efetion != null){
			long h = efetion.NewEnterpriseItem();
			// The existing group's DM_ID is copied into the item so the command targets that
			// group. Name and notice are both written on every call, whichever one the caller
			// changed.
			String path_id = efetion.GetDataProp(m_handle, (short)DataProp.DM_ID);
			efetion.SetEnterpriseItem(h, DataProp.DM_ID, path_id);
			efetion.SetEnterpriseItem(h, DataProp.DM_DISPLAY_NAME, group_name);
			efetion.SetEnterpriseItem(h, DataProp.DM_GM_BRIEF, gnotise);
			efetion.SetEnterpriseItem(h, DataProp.DM_VISIBLE, "all");
			efetion.SetEnterpriseItem(h, DataProp.DM_NEEDPERMIT, "1");
			String[] params = new String[]{ "ModifyGroup" ,"" , h+""};
			String strSID = "CWorkPublicGroupOper:"+ group_name + ":" + Tools.RandomString();
			String cmd_line = efetion.EncodeCmdLine(params);
			efetion.FindSession(strSID, true, true, m_obv, cmd_line);
			efetion.FreeEnterpriseItem(h);
		}
	}
	
	/**
	 * 响应加入群邀请
	 * @param workId
	 * @param select
	 */
	public static void joinGroup(String workId, int select){
		// workId is used as the session id itself, and select is sent as its decimal text.
		String[] params = new String[]{ "Accept" , "", select+""};
		Efetion efetion = Efetion.get_Efetion();
		
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSessionAsync(workId, true, true, null, cmd_line);
	}
		
	//退出群组
	public static void quitGroup(String path, IObviser m_obv) {
		Efetion efetion = Efetion.get_Efetion();
		String[] params = new String[]{ "QuitPublicGroup","",path};
		String strSID = "CWorkPublicGroupOper:" + path;
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSessionAsync(strSID, true, true, m_obv, cmd_line);
	}
	//移除群组成员
	public static void removeFromGroup(String gpath, IObviser m_obv){
			Efetion efetion = Efetion.get_Efetion();
			if(efetion != null){
				String[] params = new String[]{ "DeletePublicMember" ,"", gpath };
				String strSID = "CWorkPublicGroupOper:"+ gpath;
				String cmd_line = efetion.EncodeCmdLine(params);
				// The same encoded command goes to two sessions: the group-operation session with
				// no observer, and "CWorkWatcher" with the caller's observer.
				efetion.FindSessionAsync(strSID, true, true, null, cmd_line);
				efetion.FindSessionAsync("CWorkWatcher", true, true, m_obv, cmd_line);
		}
	}
	
	//设置群管理员
	public static void setManager(String operation,String gemppath,IObviser m_obv){
		Efetion efetion = Efetion.get_Efetion();
		if(efetion != null){
			// operation is passed unchanged as the last parameter, after the member path.
			String[] params = new String[]{ "SetMemberAdmin","" , gemppath ,operation };
			String strSID = "CWorkPublicGroupOper:"+ gemppath;
			String cmd_line = efetion.EncodeCmdLine(params);
			efetion.FindSessionAsync(strSID, true, true, m_obv, cmd_line);
		}
	}
	
	public static long getGroupHandleByID(String groupID){	
		Efetion efetion = Efetion.get_Efetion();
		// Searches the group nodes linearly for a DM_ID equal to groupID. It returns the first
		// match, or 0 when there are no groups or none match.
		long h_root = efetion.FindData(0,"CDataPublicGroup:",false);
		long group_count = efetion.GetDataChildrenSize(h_root);	
		if(group_count > 0){
			h_root = efetion.GetDataChild(h_root, 0);
			group_count = efetion.GetDataChildrenSize(h_root);
			for(int i=0;i<group_count;i++){
				long h_child = efetion.GetDataChild(h_root, i);
				if(h_child != 0){
					String id = EnterpriseBookService.get_data_prop(h_child ,(short)DataProp.DM_ID);
					if(groupID.equals(id))
						return h_child;
				}				
			}
		}
		return 0;
	}
	
	//获得群里管理员的ID
	public static List<String> getGroupManagers(long g_handle){
		Efetion efetion = Efetion.get_Efetion();
		List<String> managerSipids = new ArrayList<String>();
		if(efetion != null){
			long size = efetion.GetDataChildrenSize(g_handle);
			for(int i = 0; i < size; i++){
				long hChild = efetion.GetDataChild(g_handle,i);
				if(hChild == 0)
					continue;
				String sipId = efetion.GetID(hChild);
				String role = efetion.GetDataProp(hChild, (short)DataProp.DM_ROLE);
				// Only the "admin" role is collected. A member whose role is "owner" is not
				// listed, so isGroupManager is false for that member.
				if("admin".equals(role)){
					managerSipids.add(sipId);
				}
			}
		}
		return managerSipids;
	}
	
	//判断是否为群管理员
	public static boolean isGroupManager(long g_handle){
		List<String> magagerSipIds = getGroupManagers(g_handle);
		String own_id = Tools.get_own_id();
		return magagerSipIds.contains(own_id);
	}
	
	//判断创建者是否为自己
	public static boolean isGroupOwner(long handle) {
		Efetion efetion = Efetion.get_Efetion();				
		String sip_id = efetion.GetDataProp(handle, (short)DataProp.DM_CREATOR);
		LogTools.i(TAG, "Tools : isGroupOwner()  efetion.GetDataProp ===>"+sip_id);
		String own_id = Tools.get_own_id();
		LogTools.i(TAG, "Tools : isGroupOwner()  Tools.get_own_id() ===>"+own_id);
		// A null creator gives false; otherwise the result is true when the creator value contains
		// the user's own id.
		if(sip_id != null && sip_id.contains(own_id))
			return true;
		
		return false;
	}

	public static String getGroupPath(long group){
		Efetion efetion = Efetion.get_Efetion();
		// Builds "CDataPublicGroup:/" plus the container's path id, "/", and the group's path id.
		// It returns an empty string when the root has no children.
		long root = efetion.FindData(0,"CDataPublicGroup:",false);
		if(efetion.GetDataChildrenSize(root) < 1)
			return "";
		root = efetion.GetDataChild(root, 0);
		String path1 = efetion.GetDataProp(root, (short)DataProp.DM_PATH_ID);
		// The lock on the container node is released once its path id has been read, before the
		// group's own path id is read.
		efetion.ReleaseLock(root, true);
		String path2 = efetion.GetDataProp(group, (short)DataProp.DM_PATH_ID);
		return "CDataPublicGroup:"+ "/" + path1 +"/"+ path2;
	}
	
	public static int getGroupMaxMember(String grouSipId){
		 /**
          * 获取群最大人数的方式
          */
			long gHanlde = getGroupHandleByID(grouSipId);
			Efetion efetion = Efetion.get_Efetion();
			String max = efetion.GetDataProp(gHanlde, (short) DataProp.DM_MAX);
			LogTools.i(TAG, "GroupService : getGroupMaxMember  max value ===>"+max);
			// The default is used when the value is missing or not a number. An unknown id gives
			// handle 0, which is still queried.
			int intValue = MAX_MEMBER_DEFAULT;
			// For example, "200" gives 200, while "" or "abc" gives 100.
			if(!TextUtils.isEmpty(max)){
				try {
					intValue = Integer.valueOf(max);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					intValue = MAX_MEMBER_DEFAULT;
				}
			}
			return intValue;
	}
}
