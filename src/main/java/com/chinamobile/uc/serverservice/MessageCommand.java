/*
 * Defines string identifiers for commands and their results, grouped under section headings by
 * feature: registration, foreground and background login, being kicked off, address-book and
 * enterprise downloads, group operations, sending and receiving text, image, audio and media
 * messages, notifications, top contacts, calls and meetings, SMS codes, password reset, search
 * results and history cleanup. The class has no methods and no state beyond these static fields. A
 * receiver can tell two commands apart only by their string values, so two fields with the same
 * value act as one command. Most fields are final constants, but several are plain static fields
 * that any code can reassign at runtime.
 */
package com.chinamobile.uc.serverservice;

/**
 * Every member is a static String, so no instance is needed; compare values with equals, since a
 * string rebuilt after passing through a Parcel or another process is a new object with the same
 * characters and == would then be false.
 */
public class MessageCommand {

	/******************************************************
	 * 初始化服务命令，在后台初始化服务 *
	 ******************************************************/
	public static final String CMD_REG_SUCCESS = "CMD_REG_SUCCESS";
	public static final String CMD_REG_FAIL = "CMD_REG_FAIL";

	/******************************************************
	 *               登录命令服务
	 ******************************************************/
	// 第一次登录
	public static final String CMD_IS_FIRST_LOGIN = "CMD_IS_FIRST_LOGIN";
	// 前台登录
	public static final String CMD_FOREGROUND_LOGIN = "FOREGROUND_LOGIN";
	/**
	 * The login values in this group drop the CMD_ prefix of their field names, so code matching
	 * raw strings must look for FOREGROUND_LOGINING, not CMD_FOREGROUND_LOGINING.
	 */
	public static final String CMD_FOREGROUND_LOGINING = "FOREGROUND_LOGINING";
	public static final String CMD_FOREGROUND_LOGIN_SUCCESS = "FOREGROUND_LOGIN_SUCCESS";
	public static final String CMD_FOREGROUND_LOGIN_FAIL = "FOREGROUND_LOGIN_FAIL";
	/**
	 * A separate value from FOREGROUND_LOGIN_SUCCESS, so a receiver listening for one of the two
	 * does not see the other.
	 */
	public static final String CMD_NOTIFY_SERVICE_F_LOGIN_SUC = "NOTIFY_SERVICE_F_LOGIN_SUC";

	// 后台登录
	public static final String CMD_BACKGROUND_LOGIN = "BG_LOGIN";
	/**
	 * The background values do not share a prefix: the request is BG_LOGIN while the progress
	 * value starts with BACKGROUND_, so a startsWith test on either prefix misses part of the
	 * group.
	 */
	public static final String CMD_BACKGROUND_LOGINING = "BACKGROUND_LOGINING";
	/**
	 * The value does not follow the field name letter for letter, so match it through this
	 * constant rather than through a literal typed from the name.
	 */
	public static final String CMD_BACKGROUND_LOGIN_SUCCESS = "BACKROUND_LOGIN_SUCCESS";
	/**
	 * Unlike its neighbours, this value keeps the CMD_ prefix.
	 */
	public static final String CMD_GDLOGINED ="CMD_GDLOGINED";
	/**
	 * The value has no underscore between LOGIN and FAIL, so it differs from the field name; use
	 * the constant when comparing.
	 */
	public static final String CMD_BACKGROUND_LOGIN_FAIL = "BACKGROUND_LOGINFAIL";
	// 被踢
	public static final String CMD_KICK_OFF = "CMD_KICK_OFF";
	/**
	 * CMD_KICK_OFF is a prefix of this value, so startsWith("CMD_KICK_OFF") matches both commands,
	 * while equals keeps them apart.
	 */
	public static final String CMD_KICK_OFF_NAME = "CMD_KICK_OFF_NAME";
	/**************联系人下载相关************/
	public static final String CMD_DOWNLOAD_EABOOK="DOWNLOAD_EABOOK";
	/**
	 * All five values in this group begin with DOWNLOAD_EABOOK, so a prefix test on that string
	 * selects the whole group.
	 */
	public static final String CMD_DOWNLOAD_EABOOK_SUCCESS_FROMLOCAL="DOWNLOAD_EABOOK_SUCCESS_FROMLOCAL";
	public static final String CMD_DOWNLOAD_EABOOK_FAIL_FROMLOCAL="DOWNLOAD_EABOOK_FAIL_FROMLOCAL";
	public static final String CMD_DOWNLOAD_EABOOK_SUCCESS_FROMNET="DOWNLOAD_EABOOK_SUCCESS_FROMNET";
	public static final String CMD_DOWNLOAD_EABOOK_FAIL_FROMNET="DOWNLOAD_EABOOK_FAIL_FROMNET";
	/******************************************************
	 *            组信息命令
	 ******************************************************/

	public static final String GROUP_CREATE_NEW = "GROUP_CREATE_NEW";
	/**
	 * public final static and public static final mean the same thing; the order of modifiers
	 * changes nothing.
	 */
	public final static String GROUP_JOIN_MEMBER_SUCCESS = "GROUP_JOIN_MEMBER_SUCCESS";
	public final static String GROUP_JOIN_MEMBER_FAIL = "GROUP_JOIN_MEMBER_FAIL";
	/**
	 * This value is a prefix of GROUP_ADD_MEMBER_FROM_GROUPFRAGMENT, so a prefix match would treat
	 * the two as one command.
	 */
	public final static String GROUP_ADD_MEMBER = "GROUP_ADD_MEMBER";
	public final static String GROUP_INVITE_SOMEONE_FAIL = "GROUP_INVITE_SOMEONE_FAIL";
	public final static String GROUP_REMOVE = "GROUP_REMOVE";
	public final static String GROUP_QUIT = "GROUP_QUIT";
	/**
	 * The value is used exactly as spelled here; a receiver must compare against this constant.
	 */
	public final static String GROUP_INVITEED_JOIN = "GROUP_INVITEED_JOIN";
	public final static String GROUP_IS_AGREE_JOIN = "GROUP_IS_AGREE_JOIN";
	public final static String GROUP_DELETE_OLD = "GROUP_DELETE_OLD";
	public final static String GROUP_GET_LIST = "GROUP_GET_LIST";
	public final static String GROUP_MODIFY_NOTICE = "GROUP_MODIFY_NOTICE";
	public final static String GROUP_MODIFY_NAME = "GROUP_MODIFY_NAME";
	/**
	 * This is the only modify-failure value in the group, so the command string alone cannot tell
	 * a failed notice change from a failed name change.
	 */
	public final static String GROUP_MODIFY_FAIL = "GROUP_MODIFY_FAIL";
	/**
	 * A single value covers both setting and cancelling a manager, so which one happened cannot
	 * come from the command string.
	 */
	public final static String GROUP_SET_OR_CANCEL_MANAGER = "GROUP_SET_OR_CANCEL_MANAGER";
	public final static String GROUP_ADD_MEMBER_FROM_GROUPFRAGMENT = "GROUP_ADD_MEMBER_FROM_GROUPFRAGMENT";

	/******************************************************
	 *            会话命令
	 ******************************************************/
	/*
	 * 联苏 文字图片
	 */
	public static final String CMD_SESSIONS_ACCEPT_TEXT_SUCCESS = "CMD_SESSIONS_ACCEPT_TEXT_SUCCESS";
	/**
	 * CMD_SESSIONS_ACCEPT_IMAGE is a prefix of both the success value on the next line and
	 * CMD_SESSIONS_ACCEPT_IMAGE_FAIL, so these must be matched with equals.
	 */
	public static final String CMD_SESSIONS_ACCEPT_IMAGE = "CMD_SESSIONS_ACCEPT_IMAGE";
	public static final String CMD_SESSIONS_ACCEPT_IMAGE_SUCCCESS = "CMD_SESSIONS_ACCEPT_IMAGE_SUCCCESS";
	/*
	 * 联苏 文字消息接收
	 */
	public static final String CMD_SESSIONS_ACCEPT_TEXT = "CMD_SESSIONS_ACCEPT_TEXT";
	/*
	 * 联苏  文字图片消息失败
	 */
	public static final String CMD_SESSIONS_ACCEPT_TEXT_FAIL = "CMD_SESSIONS_ACCEPT_TEXT_FAIL";
	/**
	 * Image failure has its own value, separate from text failure, even though the heading above
	 * groups the two.
	 */
	public static final String CMD_SESSIONS_ACCEPT_IMAGE_FAIL = "CMD_SESSIONS_ACCEPT_IMAGE_FAIL";
	/*
	 * 接收群文字 图片 
	 */
	public static final String CMD_SESSIONS_ACCEPT_GROUPTEXT_SUCCESS = "CMD_SESSIONS_ACCEPT_GROUPTEXT_SUCCESS";
	/**
	 * Group media has a single receive value here, with no separate success or failure value in
	 * this group.
	 */
	public static final String CMD_SESSIONS_ACCEPT_GROUP_MEDIA = "CMD_SESSIONS_ACCEPT_GROUP_MEDIA";
	/*
	 * 公告下发
	 */
	public static final String CMD_SESSIONS_ACCEPT_GROUPNOTICE_SUCCESS = "CMD_SESSIONS_ACCEPT_GROUPNOTICE_SUCCESS";
	/*
	 * 发送文字图片语音消息
	 */
	public static final String CMD_SESSIONS_SEND_TEXT = "CMD_SESSIONS_SEND_TEXT";
	/**
	 * The send requests for text, image and audio each have a matching _FAIL and _SUCCESS value
	 * further down.
	 */
	public static final String CMD_SESSIONS_SEND_IMAGE = "CMD_SESSIONS_SEND_IMAGE";
	public static final String CMD_SESSIONS_SEND_AUDIO = "CMD_SESSIONS_SEND_AUDIO";

	/*
	 * 发送文字图片语音失败
	 */
	public static final String CMD_SESSIONS_SEND_TEXT_FAIL = "CMD_SESSIONS_SEND_TEXT_FAIL";
	/**
	 * Each failure value is the request value with _FAIL appended, for example
	 * CMD_SESSIONS_SEND_IMAGE becomes CMD_SESSIONS_SEND_IMAGE_FAIL.
	 */
	public static final String CMD_SESSIONS_SEND_IMAGE_FAIL = "CMD_SESSIONS_SEND_IMAGE_FAIL";
	public static final String CMD_SESSIONS_SEND_AUDIO_FAIL = "CMD_SESSIONS_SEND_AUDIO_FAIL";

	/*
	 * 发送文字 图片 语音 成功
	 */
	public static final String CMD_SESSIONS_SEND_TEXT_SUCCESS = "CMD_SESSIONS_SEND_TEXT_SUCCESS";
	/**
	 * Each success value is the request value with _SUCCESS appended, so the request string is a
	 * prefix of both of its outcomes.
	 */
	public static final String CMD_SESSIONS_SEND_IMAGE_SUCCESS = "CMD_SESSIONS_SEND_IMAGE_SUCCESS";
	public static final String CMD_SESSIONS_SEND_AUDIO_SUCCESS = "CMD_SESSIONS_SEND_AUDIO_SUCCESS";

	/* 语音通话 */
	public static final String CMD_SESSIONS_ACCEPT_AUDIO_SUCCCESS = "CMD_SESSIONS_ACCEPT_AUDIO_SUCCCESS";

	// 联系人加载完成
	public static final String CMD_CONTACTS_LOADED = "CONTACTS_LOADED";

	/*
	 * 联苏 语音消息接收
	 */
	public static final String CMD_SESSIONS_ACCEPT_AUDIO = "CMD_SESSIONS_ACCEPT_AUDIO";
	/*
	 * 联苏 语音消息接收失败
	 */
	public static final String CMD_SESSIONS_ACCEPT_AUDIO_FAIL = "CMD_SESSIONS_ACCEPT_AUDIO_FAIL";

	/*
	 * 发送多媒体消息
	 */
	public static final String CMD_SESSIONS_SEND_MEDIA = "CMD_SESSIONS_SEND_MEDIA";
	/**
	 * Media sending follows the same request, success and failure pattern as text, image and
	 * audio.
	 */
	public static final String CMD_SESSIONS_SEND_MEDIA_SUCCESS = "CMD_SESSIONS_SEND_MEDIA_SUCCESS";
	public static final String CMD_SESSIONS_SEND_MEDIA_FAIL = "CMD_SESSIONS_SEND_MEDIA_FAIL";
	/*
	 * 接受多媒体消息
	 */
	public static final String CMD_SESSIONS_ACCEPT_MEDIA = "CMD_SESSIONS_ACCEPT_MEDIA";
	/**
	 * Receiving media follows that pattern too, with CMD_SESSIONS_ACCEPT_MEDIA as the prefix of
	 * both outcomes.
	 */
	public static final String CMD_SESSIONS_ACCEPT_MEDIA_SUCCESS = "CMD_SESSIONS_ACCEPT_MEDIA_SUCCESS";
	public static final String CMD_SESSIONS_ACCEPT_MEDIA_FAIL = "CMD_SESSIONS_ACCEPT_MEDIA_FAIL";
	
	/*
	 * 进度卡条消息
	 */
	public static final String CMD_ENTERPRISE_DOWNLOAD_SUCCESS="CMD_ENTERPRISE_DOWNLOAD_SUCCESS";//下载成功
	/**
	 * All three download-state values share the CMD_ENTERPRISE_ prefix.
	 */
	public static final String CMD_ENTERPRISE_DOWNLOAD_FAILED="CMD_ENTERPRISE_DOWNLOAD_FAILED";//下载失败
	public static final String CMD_ENTERPRISE_DOWNLOADING="CMD_ENTERPRISE_DOWNLOADING";//正在下载
	// 释放会话界面
	public static final String CMD_SESSIONS_SEND = "CMD_SESSIONS_SEND";
	/**
	 * CMD_SESSIONS_SEND on the line above is a prefix of every CMD_SESSIONS_SEND_ value in this
	 * class, so it must be matched with equals only.
	 */
	public static final String CMD_SESSIONS_PROGRESS_VALUE = "CMD_SESSIONS_PROGRESS_VALUE";
	/*
	 * 拍照
	 */
	public static final String CMD_CAMERA_PHOTO = "CMD_CAMERA_PHOTO";
	/*
	 * 图片选择
	 */
	public static final String CMD_SESSIONS_IMAGE_SELECTED = "SESSIONS_IMAGE_SELECTED";
	/**
	 * These values drop the CMD_ prefix and start with SESSIONS_, unlike most session commands.
	 */
	public static final String CMD_SESSIONS_IMAGE_TALKPHOTOED = "SESSIONS_IMAGE_TALKPHOTOED";
	public static final String CMD_SESSIONS_AUDIO_RECORDED = "SESSIONS_AUDIO_RECORDED";
	/*
	 * 会话列表所有未读消息
	 */
	public static final String CMD_SESSIONS_UPDATE_READSTATE = "CMD_SESSIONS_UPDATE_READSTATE";

	/******************************************************
	 *            重发命令
	 ******************************************************/
	public static final String CMD_RESEND_MSG = "CMD_RESEND_MSG";

	/******************************************************
	 *            查询通知命令
	 ******************************************************/
	public static final String CMD_SYS_NOTIFY = "CMD_SYS_NOTIFY";
	/**
	 * Every value in this group ends in _NOTIFY and equals its field name.
	 */
	public static final String CMD_VOIP_NOTIFY = "CMD_VOIP_NOTIFY";
	public static final String CMD_PL_SMS_NOTIFY = "CMD_PL_SMS_NOTIFY";
	public static final String CMD_SMS_RECEIVE_NOTIFY = "CMD_SMS_RECEIVE_NOTIFY";
	public static final String CMD_SMS_SUCCESS_NOTIFY = "CMD_SMS_SUCCESS_NOTIFY";
	public static final String CMD_SMS_FAIL_NOTIFY = "CMD_SMS_FAIL_NOTIFY";
	public static final String CMD_SESSION_NOTIFY = "CMD_SESSION_NOTIFY";

	/******************************************************
	 *            获得屏幕滑动的通知
	 ******************************************************/
	public static final String OPEN_STATE_VIEW = "OPEN_STATE_VIEW";
	/**
	 * A pair of opposite values for showing and hiding the state view.
	 */
	public static final String CLOSE_STATE_VIEW = "CLOSE_STATE_VIEW";

	/******************************************************
	 *            当退出应用前，进行卸载注册
	 ******************************************************/
	public static final String UNREGIST_APP = "UNREGIST_APP";

	/******************************************************
	 *            初始化头部的联系人列表
	 ******************************************************/
	public static final String CMD_ADD_TOPCONTACTS = "CMD_ADD_TOPCONTACTS";
	/**
	 * Requests to add or delete top contacts; the following values report the result of each.
	 */
	public static final String CMD_DELETE_TOPCONTACTS = "CMD_DELETE_TOPCONTACTS";
	public static final String TOP_CONTACTS_ADDSUCCESS = "TOP_CONTACTS_ADDSUCCESS";
	public static final String TOP_CONTACTS_ADDFAILED = "TOP_CONTACTS_ADDFAILED";
	public static final String TOP_CONTACTS_DELSUCCESS = "TOP_CONTACTS_DELSUCCESS";
	public static final String TOP_CONTACTS_DELFAILED = "TOP_CONTACTS_DELFAILED";
	/**
	 * TOP_CONTACTS_ADDMENBER is a prefix of TOP_CONTACTS_ADDMENBER_LIST, so the two can only be
	 * told apart with equals.
	 */
	public static final String TOP_CONTACTS_ADDMENBER = "TOP_CONTACTS_ADDMENBER";
	public static final String TOP_CONTACTS_ADDMENBER_LIST = "TOP_CONTACTS_ADDMENBER_LIST";

	/******************************************************
	 *            近期会话消息未已读消息数
	 ******************************************************/
	public static final String RECENT_COMMUNATION_UNREAD_COUNT = "RECENT_COMMUNATION_UNREAD_COUNT";

	/******************************************************
	 *            新来电消息
	 ******************************************************/
	public static final String NEW_CALL = "new_call";
	/**
	 * NEW_CALL above has the lowercase value new_call, which differs from CMD_NEW_CALL; equals is
	 * case-sensitive.
	 */
	public static final String CALL_NOTIFICATION = "CALL_NOTIFICATION";

	/******************************************************
	 *            应用有更新
	 ******************************************************/
	public static final String CMD_AKP_HASUPDATE = "CMD_AKP_HASUPDATE";

	/******************************************************
	 *            全局音频配置
	 ******************************************************/
	public static final String open_audio = "open_audio";
	/**
	 * Both the field names and the values in this group are lowercase, and each value equals its
	 * field name.
	 */
	public static final String work_id_changed = "work_id_changed";

	/******************************************************
	 *              本地通话
	 ******************************************************/
	public static final String LOCAL_CALL = "LOCAL_CALL";

	/**
	 * From here on, several fields are not final: any code can reassign them, and they cannot
	 * serve as switch case labels because they are not compile-time constants.
	 */
	public static String CMD_STATE_CHANGE = "CMD_STATE_CHANGE";
	public static String CMD_NEW_CALL = "CMD_NEW_CALL";
	public static String CMD_ICON_CHANGE = "CMD_ICON_CHANGE";
	/**
	 * Like the three fields above, this one is a non-final static field, so its value depends on
	 * whether some code has reassigned it.
	 */
	public static String CMD_DATA_COFERENCE_TOEKN = "CMD_DATA_COFERENCE_TOEKN";
	
	public static final String VEDIO_CALL = "VEDIO_CALL";
	
	/**
	 * Paired visible and gone values, one pair for meetings and one for VoIP.
	 */
	public static final String MEETING_ENTER_VIEW_VISIABLE = "MEETING_ENTER_VIEW_VISIABLE";
	public static final String MEETING_ENTER_VIEW_GONE = "MEETING_ENTER_VIEW_GONE";
	public static final String VOIP_ENTER_VIEW_VISIABLE = "VOIP_ENTER_VIEW_VISIABLE";
	public static final String VOIP_ENTER_VIEW_GONE = "VOIP_ENTER_VIEW_GONE";
	
	/******************************************************
	 *	修改头像成功
	 ******************************************************/
	public static final String MODIFY_PORTRAIT_SUCCESS="Modify_Portrait_Success";
	/**
	 * The value uses mixed case on the line above; the SMS-password fields from here on are
	 * non-final.
	 */
	public static String GET_SMS_PASSWORD="GET_SMS_PASSWORD";
	public static String GET_SMS_PASSWORD_SUCCESS="GET_SMS_PASSWORD_SUCCESS";
	public static String GET_SMS_PASSWORD_FAILED="GET_SMS_PASSWORD_FAILED";
	
	/**
	 * CHECK_SMS_PASSWORD is a prefix of its success and failure values.
	 */
	public static String CHECK_SMS_PASSWORD="CHECK_SMS_PASSWORD";
	public static String CHECK_SMS_PASSWORD_SUCCESS="CHECK_SMS_PASSWORD_SUCCESS";
	public static String CHECK_SMS_PASSWORD_FAILED="CHECK_SMS_PASSWORD_FAILED";
	
	/******************************************************
	 *	从语音通话或视频通话到聊天界面，点击短信
	 ******************************************************/
	public final static String SMS_SEND_TYPE ="SMS_SEND_TYPE";//短信发送类型
	/**
	 * A final constant in a neighbourhood of non-final fields.
	 */
	public final static String IMS_NOTIFICATION ="IMS_NOTIFICATION";
	/******************************************************
	 *	忘记密码_密码找回_获取短信验证码
	 ******************************************************/
	public static String CMD_GET_VERIFYCODE ="CMD_GET_VERIFYCODE";
	/**
	 * The verify-code request is followed by one DONE value, not separate success and failure
	 * values.
	 */
	public static String CMD_GETCODE_DONE ="CMD_GETCODE_DONE";
	/******************************************************
	 *	忘记密码_密码找回_验证短信验证码
	 ******************************************************/
	public static String CMD_CHECK_VERIFYCODE ="CMD_CHECK_VERIFYCODE";
	/**
	 * The check request and its DONE value follow the same request-and-done pattern.
	 */
	public static String CMD_CHECKCODE_DONE ="CMD_CHECKCODE_DONE";
	/******************************************************
	 *	忘记密码_密码找回_重置密码
	 ******************************************************/
	public static String CMD_RESET_PASSWORD ="CMD_RESET_PASSWORD";
	/**
	 * The reset request and its single DONE value end the password-recovery steps.
	 */
	public static String CMD_RESETPSW_DONE ="CMD_RESETPSW_DONE";
	/*
	 * 通话中状态栏的状态
	 */
	public static String CMD_IM_UPDATE = "CMD_IM_UPDATE";
	/*
	 * 通话中，更改title
	 */
	public static String CMD_IM_UPDATE_TITLE = "CMD_IM_UPDATE_TITLE";
	public static final String EnterpriseEmp_Update = "EnterpriseEmp_Update";//下载成功后，刷新“首页”游标适配器
	/******
	 * 普通用户后台升级
	 */
	public final static String CMD_CHECK_VERSION="CMD_CHECK_VERSION";
	//将查询的用户返回到界面
	public static String CMD_IM_SEARCH_ENTERPRISE = "CMD_IM_SEARCH_ENTERPRISE";
	//将查询部门返回到界面
	public static final String SEARCH_DEPARTMENT= "SEARCH_DEPARTMENT";
	//将查询部门和用户返回到界面
	public static final String SEARCH_DEPARTMENT_AND_CONTACTS = "SEARCH_DEPARTMENT_AND_CONTACTS";
	
	/**
	 * A final constant with the same text as its name.
	 */
	public static final String SEARCH_GROUP_INFO =	"SEARCH_GROUP_INFO";
	//将查询部门和企业通讯录返回到界面
	public static final String SEARCH_DEPARTMENT_AND_ENTERPRISE= "SEARCH_DEPARTMENT_AND_ENTERPRISE";
	
	/**
	 * This holds the same text as CMD_CONTACTS_LOADED, CONTACTS_LOADED, so equals cannot tell the
	 * two apart; this field is also not final.
	 */
	public static String CONTACTS_LOADED = "CONTACTS_LOADED";
	//点击首页公司icon，拿公司地址薄信息
	public static final String SELECT_EnterpriseEmp_Downloaded = "SELECT_EnterpriseEmp_Downloaded";
	/**
	 * 首页点击“我的部门”
	 */
	public static final String SELECT_Mydepart_Downloaded = "SELECT_Mydepart_Downloaded";
	/**
	 * 下载本地部门数据
	 */
	public static final String EnterpriseDepart_Downloaded = "EnterpriseDepart_Downloaded";
	/**
	 * 下载企业下员工数据 
	 */
	public static final String EnterpriseEmp_Downloaded = "EnterpriseEmp_Downloaded";
	/**
	 * These values drop the CMD_ prefix of their field names.
	 */
	public static final String CMD_DOWNLOAD_PIM_SUCCESS = "DOWNLOAD_PIM_SUCCESS";
	public static final String CMD_DOWNLOAD_PIM_FAIL = "DOWNLOAD_PIM_FAIL";

	public static final String CMD_CLEAN_RECENT_SESSIONS = "CMD_CLEAN_RECENT_SESSIONS";
	/**
	 * A separate value from CMD_CLEAN_RECENT_SESSIONS and from CMD_CLEAN_HISTORY.
	 */
	public static final String CMD_CLEAN_IMS="CMD_CLEAN_IMS";
	// 语音 视频 电话邀请类型
	public static final String AVUI_INVITE = "AVUI_INVITE";
	/**
	 * AVUI_INVITE is a prefix of this value and of AVUI_INVITE_NOANSWER.
	 */
	public static final String AVUI_INVITE_FAILED="AVUI_INVITE_FAILED";
	public static final String AVUI_INVITE_NOANSWER="AVUI_INVITE_NOANSWER";
	public static final String AVUI_ACCEPT_FAILED="AVUI_ACCEPT_FAILED";
	public static final String AVUI_CALL_RINGING="AVUI_CALL_RINGING";
	/**
	 * The AVUI_CALL_ values cover ringing, talking, cancelled and closed, with one value for each.
	 */
	public static final String AVUI_CALL_TALKING="AVUI_CALL_TALKING";
	public static final String AVUI_CALL_CANCELED="AVUI_CALL_CANCELED";
	public static final String AVUI_CALL_CLOSED="AVUI_CALL_CLOSED";
	//清除聊天记录
	public static final String CMD_CLEAN_HISTORY = "CMD_CLEAN_HISTORY";
	//通话中状态手动关闭通话
	public static String CMD_CANCELMEETING_NOTIFY = "CMD_CANCELMEETING_NOTIFY";
	/**
	 * A non-final field, like CMD_CANCELMEETING_NOTIFY above.
	 */
	public static String CMD_EDITING_NOTIFY= "CMD_EDITING_NOTIFY";
	//接受公告
	public static final String ACCEPT_BULLETIN_NOTICE = "ACCEPT_BULLETIN_NOTICE";
	public static final String CLOSE_BULLETIN_NOTICE = "CLOSE_BULLETIN_NOTICE";
	/**
	 * A non-final field, so its value can change at runtime.
	 */
	public static String CMD_GET_COMPANYNAME_SUC="CMD_GET_COMPANYNAME_SUC";
	
}
