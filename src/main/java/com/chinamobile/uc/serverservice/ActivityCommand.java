/*
 * Defines the shared string keys that activities pass to each other to say which screen or group
 * command an action concerns. Screen keys are derived from the simple class names, so they follow
 * any class rename. Command keys are literal strings equal to their own field names.
 */
package com.chinamobile.uc.serverservice;

import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.WelcomeActivity;
import com.chinamobile.uc.activity.enterprise.TopContactsListActivity;
import com.chinamobile.uc.activity.group.AddGroupNoticeActivity;
import com.chinamobile.uc.activity.group.GrouperDetailActivity;
import com.chinamobile.uc.activity.login.LoginActivity;
import com.chinamobile.uc.activity.mediax.conference.MeetingListActivity;
import com.chinamobile.uc.activity.privsetting.ForgetPasswordActivity;
import com.chinamobile.uc.activity.sessions.IMActivity;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.activity.xmvoip.VoipCallActivity;

/**
 * 有关 Activity间传递命名名字定义等
 * 
 *
 */
public class ActivityCommand {

	// ---------------Activity名-----------------------------
	/** 登录界面 */
	public static  String LOGIN_ACTIVITY = LoginActivity.class
			.getSimpleName();

	/**
	 * Evaluates to "MainActivity", the simple name without the package.
	 */
	public static  String MAIN_ACTIVITY = MainActivity.class
			.getSimpleName();
	public static  String WELCOME_ACTIVITY = WelcomeActivity.class
			.getSimpleName();
	public static  String IM_ACTIVITY = IMActivity.class.getSimpleName();
	public static  String VOIP_ACTIVITY = VoipCallActivity.class
			.getSimpleName();
	public static  String TOPCONTS_ACTIVITY = TopContactsListActivity.class
			.getSimpleName();

	/**
	 * Evaluates to "ForgetPasswordActivity" and changes if that class is renamed.
	 */
	public static  String FORGET_PSW_ACTIVITY = ForgetPasswordActivity.class
			.getSimpleName();
	/** 创建讨论组的群公告界面 */
	public static  String CREATE_GROUP_ACTIVITY = AddGroupNoticeActivity.class
			.getSimpleName();
	/** 退讨论组的群详情界面 */
	public static  String DELETE_GROUP_ACTIVITY = GrouperDetailActivity.class
			.getSimpleName();
	
	/**
	 * A literal rather than a class name, so it stays fixed whatever the adding screen is called.
	 */
	public static  String ADD_MEMBER_ACTIVITY = "ADD_MEMBER_ACTIVITY";

	/** 发布群公告界面 */
	public static  String MODIFY_GROUP_NOTICE = "MODIFY_GROUP_NOTICE";
	
	/** 修改群名称 */
	public static  String MODIFY_GROUP_NAME = "MODIFY_GROUP_NAME";

	/**
	 * Like the other literal keys, its value equals the field name, so receivers can compare
	 * against the constant.
	 */
	public static  String GET_GROUP_LIST = "GET_GROUP_LIST";
	
	/**
	 * Carries the join-group agree or refuse command between screens.
	 */
	public static  String IS_AGREE_JOIN_GROUP = "IS_AGREE_JOIN_GROUP";
	
	/** 退出讨论组 */
	public static  String QUIT_GROUP = "QUIT_GROUP";
	
	/** 通知被群主踢出讨论组 */
	public static  String REMOVE_FROM_GROUP = "REMOVE_FROM_GROUP";
	
	/** 设置或取消管理员 */
	public static  String SET_OR_CANCEL_MANAGER = "SET_OR_CANCEL_MANAGER";
	
	/** 查询部门和联系人 */
	public static  String DEPARTMENT_AND_CONTACTS_TO_SEARCH = "DEPARTMENT_AND_CONTACTS_TO_SEARCH";
	
	/** 模糊查询群信息 */
	public static  String GROUP_INFO_TO_SEARCH = "GROUP_INFO_TO_SEARCH";
	
	/** Sms */
	public static String SMS_ACTIVITY = SMSActivity.class.getSimpleName();
	
	/** Meeting */
	public static String MEETING_ACTIVITY = MeetingListActivity.class.getSimpleName();
	
	
}
