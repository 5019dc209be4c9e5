/*
 * Holds constants shared across the app: context menu ids and request codes, intent extra keys,
 * broadcast action strings, network, message and notification type codes, and process names. It
 * also keeps a few mutable static fields that any class in the same process can read and write as
 * shared state. Because they are plain statics, each process has its own copy, and each copy goes
 * back to its initial value when the process starts again.
 */
package seldano;

public class Constants {
	/**
	 * Context menu item ids run from 1 to 7 with no repeats, and the two request codes below are
	 * 101 and 102, so the two groups never overlap.
	 */
	public static final int CONTEXT_MENU_ID_VIDEO_PLAY = 4;
	public static final int CONTEXT_MENU_ID_PREVIEW = 2;
	public static final int CONTEXT_MENU_ID_AUDIO_PLAY = 3;
	public static final int CONTEXT_MENU_ID_COPY = 1;
	public static final int CONTEXT_MENU_ID_RICHTEXT_REPOST = 6;
	public static final int CONTEXT_MENU_ID_TXT_REPOST = 5;
	public static final int CONTEXT_MENU_ID_DELETE = 7;
	public static final int CONTEXT_MENU_REQUEST_TEXT = 101;
	public static final int CONTEXT_MENU_REQUEST_RICH_TEXT = 102;
	/**
	 * String keys for intent extras and similar lookups; a sender and a receiver must use the same
	 * constant for a value to be found.
	 */
	public static final String CONTEXT_MENU_REPOST_CONTENT = "repostContent";
	public static final String CONTEXT_MENU_REPOST_TYPE = "repostType";
	public static final String BROADCASE_TO_CLOSE_APP_FROM = "broadcase_to_close_app_from";
	public static final int BIND_EMAIL_FROM_MESSAGE = 111;
	public static final int BIND_EMAIL_FROM_ENT = 112;
	public static final String BIND_EMAIL_OPERATE_FROM = "bind_email_operate_from";
	public static final String INPUT_BAR_IN_2 = "session_2";
	public static final String INPUT_BAR_IN_DISCUSS = "session_discuss_group";
	public static final String GROUP_PATH = "create_group_path";
	public static final String RECEVIVE_MSG = "recevicMsg";
	public static final String INIT_MSG_HISTORY = "initMsgHistory";
	public static final String DEST_HANDLE = "destHandle";
	public static final String DEST_PHONE = "destPhone";
	public static final String DESHANDLE = "deshandle";
	public static final String DESSIPID = "session_des_sip_ID";
	public static final String CREATE_GROUP_SELECTED_MUMBER = "create_group_selected_mumber";
	public static final String SELECT_MUMBER_FORM_MESSAGE = "select_mumber_form_message";
	public static final String SELECT_MUMBER_FORM_SESSION2 = "select_mumber_form_session2";
	public static final String SELECT_MUMBER_FORM_SESSIONGROUP = "select_mumber_form_sessiongroup";
	public static final String SELECT_TEl_MEET_FORM_SESSION2 = "select_tel_meet_form_session2";
	public static final String SELECT_TEL_MEET_FORM_SESSIONGROUP = "select_tel_meet_form_sessiongroup";
	public static final String SELECT_MUMBER_FORM_INVITE = "select_mumber_form_invite";
	public static final String SELECT_MUMBER_FORM_WHERE = "select_mumber_form_where";
	public static final String SELECT_DEFAULT = "select_default";
	public static final String SELECT_LIMIT = "select_limit";
	public static final String SELECT_FILTER = "select_filter";
	/**
	 * Unlike the plain keys around it, this value is a dotted action-style string.
	 */
	public static final String SELECT_RESULT = "com.xinmei.EUT.SelectResult";
	public static final String JOIN_ENT_NAME = "join_ent_name";
	public static final String JOIN_ENT_EMAIL_POSTFIX = "join_ent_email_postfix";
	public static final String JOIN_ENT_ID = "join_ent_id";
	public static final String BINDED_EMAIL = "binded_email";
	public static final String DEST_NAME = "destName";
	public static final String TEL_MEET_ID = "TEL_MEET_ID";
	public static final String TRANSMIT_PARAMS_TO_NSITD_VERIFY_CODE_KEY = "verify_code";
	/**
	 * Broadcast action strings; a receiver matches only when it registers with exactly these
	 * values.
	 */
	public static final String BROADCASE_TO_CLEAR_ALL_ACTIVITY = "com.xinmei.EUT.action.clearactivity";
	public static final String BROADCASE_TO_CLOSE_APP_BETWEEN_NSITD = "com.xinmei.EUT.action.closeapp";
	public static final String COM_XINMEI_EUT_INTENT_ACTION_NSITD = "com.xinmei.EUT.intent.action.nsitd";
	public static final String SESSION_FROM = "session_from";
	// 网络类型
	public static final int NET_MOBILE_2G = 2;
	/**
	 * NET_NO is -1, outside the 0 to 3 range of the other network codes, so a value of 0 or more
	 * marks some connection type.
	 */
	public static final int NET_NO = -1;
	public static final int NET_MOBILE_3G = 3;
	public static final int NET_MOBILE = 1;
	public static final int NET_WIFI = 0;
	
	/**
	 * Upper bound of 100 on discussion group members.
	 */
	public static final int DISCUSS_MUMBER_LIMIT = 100;
	public static final String SESSION_FORM_GROUP = "session_form_group"; 
	public static final String SESSION_FORM_CALL_LIST = "session_form_call_list";
	public static final String SESSION_FORM_MESSAGE_LIST = "session_form_message_list";
	public static final String SESSION_FORM_ADDRESS_BOOK = "session_form_address_book";
	public static final String SESSION_FORM_SELF_INFO="session_form_self_info";
	public static final String SESSION_DST_HANDLE = "session_dst_handle";
	/**
	 * The message type strings mix lower case (text, notify) and upper case (AUDIO, VIDEO, IMAGE,
	 * SMS), so a case-sensitive equals must use exactly these spellings.
	 */
	public static final String TYEP_MSG_TEXT="text";
	public static final String TYEP_MSG_AUDIO="AUDIO";
	public static final String TYEP_MSG_VIDEO="VIDEO";
	public static final String TYEP_MSG_PICTURE="IMAGE";
	public static final String TYEP_MSG_SMS="SMS";
	public static final String TYEP_MSG_NOTIFY="notify";
	/**
	 * Group member change types are the strings "0", "1" and "2", not ints, so they must be
	 * compared as strings.
	 */
	public static final String TYEP_MSG_mumber_add="0";
	public static final String TYEP_MSG_mumber_exit="1";
	public static final String TYEP_MSG_mumber_modify_group_name="2";
	public static final String SIP_ID_PREFIX = "sip:";
	/**
	 * Notification type codes; all thirteen values are distinct ints between 1 and 200.
	 */
	public static final int TYEP_PC_VERIFICATION_CODE = 1;
	public static final int TYEP_IM = 11;
	public static final int TYEP_TELEPHONE = 5;
	public static final int TYEP_CONFRENCE_NOTICE = 100;
	public static final int TYEP_VIDEO = 8;
	public static final int TYEP_ENTERPRISE_INVITE = 9;
	public static final int TYEP_ENTERPRISE_INVITE_TO_ADD = 44;
	public static final int TYEP_GROUP_INVITE_TO_ADD = 33;
	public static final int TYEP_GIM = 22;
	public static final int TYEP_BIND_ENTERPRISE = 55;
	public static final int TYEP_UNBIND_ENTERPRISE = 66;
	public static final int TYEP_SYSTEM_NOTICE = 200;
	public static final int TYEP_SCHEDULE = 6;
	public static final String ENTERPRISE_SHOW_TYPE = "ent_show_type";
	/**
	 * ENTERPRISE_SHOW_TYPE_ALL and ENTERPRISE_SHOW_TYPE_LEVEL are the ints 1 and 2, while
	 * ENTERPRISE_SHOW_TYPE_HAD_BINDEMAIL is a string, so it cannot share an int value with the
	 * other two.
	 */
	public static final int ENTERPRISE_SHOW_TYPE_ALL = 1;
	public static final String ENTERPRISE_SHOW_TYPE_HAD_BINDEMAIL = "just_bind_email";
	public static final int ENTERPRISE_SHOW_TYPE_LEVEL = 2;
	public static final String SEARCH_TAG = "search_tag";
	/**
	 * Search type codes 1, 2 and 3 are distinct ints.
	 */
	public static final int SEARCH_TYPE_WHOLE = 1;
	public static final int SEARCH_TYPE_ENTERPRISE = 2;
	public static final int SEARCH_TYPE_BUDDY = 3;
	
	/** 需要显示邀请码的标志 */
	public static boolean isShowGetReward = false;
	/** 邀请码 */
	public static String INVITE_CODE = "";
	/**
	 * Not final: this and the other mutable statics below act as process-wide flags, strings and
	 * counters that any code in the process can change.
	 */
	public static boolean isExitEnterprise = false;
	
	public static String OpendMessageSipID = "";
	/** 未读信息的条数 */
	public static int unReadNum = 0;
	
	public static final String NAVI_TAG = "navi";//用户节点标识
	
	
	public static boolean isInputBarMove = false;
	
	/**
	 * Process name strings. PROCESS_CORE and PROCESS_TEST_CORE hold the same value, as do
	 * PROCESS_RTM and PROCESS_CRASH, so comparing a running process name against them cannot tell
	 * either pair apart.
	 */
	public static class ProcessName
	{
		/**
		 * 主界面进程
		 */
		public static final String PROCESS_MAIN = "com.chinamobile.uc";
		
		/**
		 * CoreService进程
		 */
		public static final String PROCESS_CORE = "com.chinamobile.uc:CoreService";
		
		public static final String PROCESS_RTM = "XX";
		
		/**
		 * Crash进程
		 */
		public static final String PROCESS_CRASH = "XX";
		public static final String PROCESS_TEST_CORE= "com.chinamobile.uc:CoreService";
	}
	
	/**
	 * Change codes 1, 2 and 3, each distinct.
	 */
	public final static int MESSAGECHANGE = 1;
	
	public final static int UNREADMESSAGECHANGE = 2;
	
	public final static int UNKNOWPERSONMESSAGECHANGE = 3;
}
