/*
 * Holds shared values for the meeting screens and conference handling: string keys, integer
 * request and state codes, member status names, event name strings, and a few fields of run-time
 * meeting state. Apart from the five final strings, every field is public static and non-final, so
 * any code can reassign it and the new value is seen process-wide for as long as the class stays
 * loaded. There are no methods and nothing to construct; callers read the fields directly. The two
 * boolean flags, the two SurfaceView slots, meetId and hostId hold run-time state rather than
 * fixed keys.
 */
package seldano;

import android.view.SurfaceView;

/**
 * 会议常量
 * 
 */
public class MeetingConstant {
	// 会议广播 ---------------------------------------------------------------
	/** 会议列表返回值 */
	public static String RESULTMODEL = "requestfulResultModel";
	/** 会议列表字符串 */
	public static String MEETING_LIST = "meetingList";
	/** 会议广播名称 */
	public static String MEETING_BORDCAST = "meetingBroadcast";
	/** 会议广播列表标示 */
	public static String CONFERENCE_INFO = "ConferenceInfo";
	/** 是否需要过滤会议 */
	public static String ISFILTER = "isFilter";
	/** 是否需要过滤本人 */
	public static String IS_FILTER_SELF = "isFilterSelf";
	/** 添加 人员sipid字符串 */
	public static String SIPIDSTR = "sipIdStr";
	/**
	 * Matching uses the string value, not the field name, so a field can be renamed freely, but
	 * editing its text changes what every reader and writer must agree on.
	 */
	public static String SELECT_SIZE = "select_size";
	public static String MEETING_IS_LOCK = "meetingIsLocked";
	public static String OPERATION_CANCLE_MEETING = "operation_cancle_meeting";
	/** 添加 人员creatMeeting界面跳转标识 */
	public static final String FLAG_JUMP_TO_CREATEMEETING_ACTIVITY = "FLAG_JUMP_TO_CREATEMEETING_ACTIVITY";
	/**
	 * These final strings are compile-time constants, so javac copies their text into each class
	 * that uses them; after a value changes, every using class must be recompiled or it keeps the
	 * old text.
	 */
	public static final String CREATEMEETING_FROM_CONTACT = "CREATEMEETING_FROM_CONTACT";
	public static final String CREATEMEETING_FROM_LIST = "CREATEMEETING_FROM_LIST";
	public static final String CREATEMEETING_FROM_MEETING_DETAIL = "CREATEMEETING_FROM_NEETING_DETAIL";
	public static final String CREATEMEETING_FROM_GROUP_DETAIL = "CREATEMEETING_FROM_GROUP_DETAIL";
	/** 创建会议时最小会议成员数量 */
	public static int MEETING_JOIN_MIN_NUM = 3;
	/** 音频最大人数 */
	public static int MEETING_SIZE_AUDIO = 30;
	/** 视频最大人数 */
	public static int MEETING_SIZE_VIDEO = 9;

	/** 属性-按钮列表 */
	// 进行中
	public static String MEETING_LIST_ONGOINT = "";
	// 全部
	public static String MEETING_LIST_ALL = "";
	// 未开始
	public static String MEETING_LIST_NOT_PROCEED = "";
	// 已结束
	public static String MEETING_LIST_ENDED = "";
	// 预约
	public static String MEETING_LIST_BOOKED = "";

	/** 错误码 ------------------------------------------------------------------------- */
	// 邀请
	public static String ERROR_INVITE = "invite";
	// 锁定
	public static String ERROR_LOCK = "lock";
	// 解锁
	public static String ERROR_UNlOCK = "unlock";
	// 延时
	public static String ERROR_EXTENDS = "extends";
	// 切换主席
	public static String ERROR_CHANGEHOST = "changehost";
	// 终止会场发言
	public static String ERROR_MODIFYVOICE = "modifyvoice";
	// 查询会议
	public static String ERROR_FIND_MEETING = "find";

	/** 广播名称 -------------------------------------------------------------------------- */
	public static String MEETING_STATE_BORDCAST = "meetingState";
	/** 是否显示im界面 */
	public static String IS_SHOW_ENTER_VIEW = "isShowEnterView";
	/** 电话号码列表 */
	public static String NUMLIST = "numlist";
	/** 主题 */
	public static String MEETING_SUBJECT = "subject";
	/** 会议类型 */
	public static String MEETING_TYPE = "type";
	/** 会议类型——语音 */
	public static String MEETING_TYPE_VALUE = "001";
	/** 会议大小 */
	public static String SIZE = "size";
	/** 默认 会议大小 */
	public static String SIZE_VALUE = "100";
	/** 会议时间 */
	public static String TIME = "time";
	/** 默认 会议时间 */
	public static String TIME_VALUE = "120";

	/** 成员状态 */
	public static String ONLINE = "OnLine";
	/**
	 * Status text is mixed-case and String.equals is case-sensitive, so 'OnLine' does not equal
	 * 'Online'.
	 */
	public static String INVITING = "Inviting";
	public static String JOINING = "Joining";
	public static String OFFLINE = "OffLine";


	/** 会议列表返回值 */
	public static String MEETING_LIST_ACTION = "com.chinamobile.uc.meetinglist";
	/** 会议管理列表返回值 */
	public static String MEETING_MANAGER_ACTION = "com.chinamobile.uc.meetingmanager";
	/** 会议状态- - 进行中 */
	public static int MEETING_ONGOING = 1;
	/** 会议状态-预约 */
	public static int MEETING_BOOKED = 2;
	/** 会议状态-已结束 */
	public static int MEETING_ENDED = 4;
	/** 会议状态- 未开始 */
	public static int MEETING_NOT_PROCEED = 3;
	/** 会议状态-全部 */
	public static int MEETING_ALL = 5;

	/** requestCode --------------------------------------------------------------- */
	/** 选择短信模板 */
	public static int REQUESTCODE_SELECT_NOTICE_MODEL = 8;
	/** 添加预约参会人员 */
	public static int REQUESTCODE_SELECT_MEMBER_BOOK = 9;
	/** 选择与会人员上限 */
	public static int REQUESTCODE_SELECT_MEMBER_LIMIT = 10;
	/** 添加短信邀请人 */
	public static int REQUESTCODE_INVITE_PHONENUMBER = 11;

	/** 删除联系人 */
	public static int REQUESTCODE_DELETE_MEMBER = 12;

	/** 取消会议 */
	public static int REQUESTCODE_CANCEL_MEETING = 13;

	/** 预约界面 ----------------------------------------------------------- */
	public static int MODIFY_DETAIL_CODE = 99;

	/** 是否通知短信 */
	public static String IS_SMS_NOTICE = "is_sms_notice";
	/** 是否通知邮件 */
	public static String IS_EMAIL_NOTICE = "is_email_notice";

	/** 预约中的各种requestCode */
	public static String REQUEST_CODE = "request_code";
	/** 是否是主持人的邮箱信息 */
	public static String IS_FROM_PRESENTER = "is_from_presenter";
	/** 添加预约参会人员字符串 */
	public static String MEMBERLIST = "memberlist";
	/** 与会人员上限 */
	public static String MEMBER_LIMIT = "member_limit";
	/** 短信邀请的电话号码 */
	public static String INVITE_PHONE_NUMBERS = "invite_phone_numbers";
	/** 已输入的电话号码 */
	public static String INPUTED_NUMBER = "inputed_number";
	/** 当前已选择的与会人员上限 */
	public static String INPUTED_MEMBER_LIMIT = "inputed_member_limit";
	/** 预约信息实施信息 */
	public static String MEETING_MODIFY = "meeting_modify";
	/** 自动生成的ID */
	public static String BOOK_OPERATEID = "book_operateID";
	/**
	 * Ten keys share the 'book_' prefix, which keeps them distinct from the shorter keys elsewhere
	 * here, for example BOOK_SUBJECT's 'book_subject' against MEETING_SUBJECT's 'subject'.
	 */
	public static String BOOK_USERID = "book_userId";
	public static String BOOK_CONVENER = "book_convener";
	public static String BOOK_SUBJECT = "book_subject";
	public static String BOOK_MAXMEMBER = "book_maxMember";
	public static String BOOK_MEMBERLIST = "book_memberList";
	public static String BOOK_BEGINTIME = "book_beginTime";
	public static String BOOK_ENDTIME = "book_endTime";
	public static String BOOK_CONFCTRLFLAG = "book_confCtrlFlag";
	public static String BOOK_CONFTYPE = "book_confType";
	public static String BOOK_DURATION = "book_duration";
	/** 预约会议详情 */
	public static String CONF_DETAIL_INFO = "conf_detail_info";
	/** 预约会议的ID */
	public static String MEETING_ID = "meeting_id";
	/** 预约会议参与人编号 */
	public static String USER_ID = "user_id";
	/** 是否来自于会议管理界面 */
	public static String IS_FROM_MEETING_MANAGE = "is_from_meeting_manage";
	/** 服务器传回的 会议大小限制 */
	public static String MEETING_SIZE_LIMIT = "meeting_size";
	/** 返回会议详情的信息的Key */
	public static String MEETING_DETAIL_INFO = "meeting_detail_info";
	/** 是否修改会议信息成功 */
	public static String MODIFY_MEETING_INFO_SUCCESS = "modify_meeting_Info_success";
	/** 是否来自会议列表的请求 */
	public static String REQUEST_FROM = "request_from";

	/**
	 * Five distinct values that can be stored under REQUEST_FROM; their suffixes match the five
	 * list states above (booked, all, ongoing, not proceeded, ended).
	 */
	public static String REQUEST_FROM_BOOKED = "request_from_booked";
	public static String REQUEST_FROM_ALL = "request_from_all";
	public static String REQUEST_FROM_ONGOING = "request_from_ongoing";
	public static String REQUEST_FROM_NOTPROCEED = "request_from_notproceed";
	public static String REQUEST_FROM_ENDED = "request_from_ended";

	public static String USER_DATA = "user_data";

	/** 是否从Activity的MeetingList列表过来的会议详情 */
	public static String IS_FROM_ACTIVITY_MEETING_LIST = "isFromActivityMeetingList";

	/**
	 * Four more values with the same 'request_from_' prefix as the five above, so a prefix test
	 * alone cannot tell the two groups apart.
	 */
	public static String REQUEST_FROM_DETAIL = "request_from_detail";
	public static String REQUEST_FROM_MODIFY = "request_from_modify";
	public static String REQUEST_FROM_FRAGMENT = "request_from_fragment";
	public static String REQUEST_FROM_CONTROL = "request_from_control";

	/**
	 * OPERATE_TYPE is a key; the next three lines are short values for it, and only their text
	 * ('add', 'del', 'modify') tells them apart.
	 */
	public static String OPERATE_TYPE = "operate_type";
	public static String OPERATE_TYPE_ADD = "add";
	public static String OPERATE_TYPE_DEL = "del";
	public static String OPERATE_TYPE_MODIFY = "modify";

	/**
	 * FROM takes FROM_MODYFY or FROM_DETAIL as its value; HOST_SIPID is a separate key.
	 */
	public static String HOST_SIPID = "host_sipid";
	public static String FROM = "from";
	public static String FROM_MODYFY = "from_modyfy";
	public static String FROM_DETAIL = "from_detail";

	/** 每页加载的数量 */
	public static int MEETING_LIST_PAGE_SIZE = 10;

	/** 加载失败和页尾的标识 */
	public static int LOAD_ERROR = 1, LOAD_NULL = 2;

	/** 下标 */
	public static String INDEX = "index";

	/** 存在的电话号码 */
	public static String EXIST_PHONE_NUMBERS = "exist_phone_numbers";

	/** 刷新会议管理界面 */
	public static int REFRESH_MEETING = 1;

	/** 会议系统号码 */
	public static String MEETING_SYSTEM_PHONE = "125339";

	/** 定义修改会议和取消会议 */
	public static int MODIFY_MEETING = 1, CANCEL_MEETING = 2;

	/** 定义音频会议和标清-高清视频会议的标识 */
	public static int MEETING_TYPE_AUDIO = 0, MEETING_TYPE_STANDER_VIDEO = 1, MEETING_TYPE_HIGH_VIDEO = 2;

	/**
	 * Plain static flag that starts false; its value is shared by every caller in the process and
	 * stays until some code assigns it again.
	 */
	public static boolean hasMeetingToResponse_create = false;
	/**
	 * Like the flag above, it starts false and changes only by assignment from outside this class.
	 */
	public static boolean isPositiveMeet = false;// 当前是否有会议，是否需要显示会议窗口

	/**
	 * Both views start null and this class never sets them, so any use must first check for null
	 * or rely on an earlier assignment.
	 */
	public static SurfaceView localView, remoteView;// 定义本地远端视图

	/**
	 * Value equals its own field name.
	 */
	public static String BC_ShowersOper_EnsureOpen = "BC_ShowersOper_EnsureOpen";

	/**
	 * The value already ends in '::', so concatenating it with another string needs no separator.
	 */
	public static String MEDIACONFERENCE = "MediaConference::";
	/**
	 * The value text, e.g. 'WMC_CreateConfResp' for WMC_CREATE_CONF_RESP, is what gets compared,
	 * not the upper-case field name.
	 */
	public static String WMC_MEDIA_CONFERENCE_START = "WMC_MediaConferenceStart";
	public static String WMC_DATA_CONFERENCE_START = "WMC_DataConferenceStart";
	public static String WMC_MEDIA_CONFERENCE_BUILD = "WMC_MediaConferenceBuild";
	public static String WMC_EXTEND_CONF_RESP = "WMC_ExtendConfResp";
	public static String WMC_LOCK_CONF_RESP = "WMC_LockConfResp";
	public static String WMC_MEDIA_CONFERENCE_STOP = "WMC_MediaConferenceStop";
	public static String WMC_CLOSE_CONF_RESP = "WMC_CloseConfResp";
	public static String WMC_CREATE_CONF_RESP = "WMC_CreateConfResp";
	public static String WMC_QUERY_CONF_INFO_RESP = "WMC_QueryConfInfoResp";
	public static String WMC_INVITE_ATTENDEE_RESP = "WMC_InviteAttendeeResp";
	public static String WMC_KICK_ATTENDEE_RESP = "WMC_KickAttendeeResp";
	public static String WMC_MOD_CHAIRMAN_RESP = "WMC_ModChairmanResp";

	/**
	 * Voice and mute event names; the mute and unmute pairs differ only by 'Un', so a contains
	 * test on 'Mute' matches both.
	 */
	public static String WMC_DISENABLE_VOICE_RESP = "WMC_DisenableVoiceResp";
	public static String WMC_ENABLE_VOICE_RESP = "WMC_EnableVoiceResp";
	public static String WMC_AS_APP_VOICE_REQ = "WMC_AS_AppVoiceReq";
	public static String WMC_APP_VOICE_RESP = "WMC_AppVoiceResp";
	public static String WMC_RELEASE_VOICE_RESP = "WMC_ReleaseVoiceResp";
	public static String WMC_CONF_MUTE_NOTIFY = "WMC_ConfMuteNotify";
	public static String WMC_CONF_UNMUTE_NOTIFY = "WMC_ConfUnMuteNotify";
	public static String WMC_CONF_MUTE_ALL_RESP = "WMC_ConfMuteAllResp";
	public static String WMC_CONF_UNMUTE_ALL_RESP = "WMC_ConfUnMuteAllResp";
	/**
	 * These two values use underscores between words, unlike the CamelCase WMC_ values above.
	 */
	public static String WMC_MEETING_MEMBER_CHANGED = "WMC_Meeting_Member_Changed";
	public static String WMC_MEETING_GLOBLE_CHANGED = "WMC_Meeting_Globle_Changed";

	/**
	 * Seven 'WMC_MediaConf_' values, each with 'Ex' before the 'Resp' ending; the shared prefix
	 * can be used to group them.
	 */
	public static String WMC_MEDIACONF_QUERY_LISTEX_RESP = "WMC_MediaConf_QueryListExResp";
	public static String WMC_MEDIACONF_QUERYEX_RESP = "WMC_MediaConf_QueryExResp";
	public static String WMC_MEDIACONF_MODIFYEX_RESP = "WMC_MediaConf_ModifyExResp";
	public static String WMC_MEDIACONF_CREATEEX_RESP = "WMC_MediaConf_CreateExResp";
	public static String WMC_MEDIACONF_QUERY_USERLISTEX_RESP = "WMC_MediaConf_QueryUserListExResp";
	public static String WMC_MEDIACONF_MODIFY_USERLISTEX_RESP = "WMC_MediaConf_ModifyUserListExResp";
	public static String WMC_MEDIACONF_CANCEL_CONFEX_RESP = "WMC_MediaConf_CancelConfExResp";

	public static String WMC_APP_RECORD_RESP = "WMC_AppRecordResp";
	/**
	 * meetId and hostId are run-time state, not keys; they start as non-null strings, so calling
	 * equals or length on them cannot throw before the first assignment.
	 */
	public static String meetId = "";
	public static String hostId = "";

	/**
	 * The values spell 'ModMuteStatusResp' and 'ModListenStatusResp', so search by text, not by
	 * field name, to find matches.
	 */
	public static String WMC_MOD_MUTE_STATE_RESP = "WMC_ModMuteStatusResp";
	public static String WMC_MOD_SPEAK_RESP = "WMC_ModSpeakResp";
	public static String WMC_MOD_LISTEN_STATE_RESP = "WMC_ModListenStatusResp";

	/**
	 * These two are all upper case, unlike most WMC_ values.
	 */
	public static String WMC_JOIN_MEMBER = "WMC_JOIN_MEMBER";
	public static String WMC_EXIT_MEMBER = "WMC_EXIT_MEMBER";
	/**
	 * Holds the same text as WMC_DATA_CONFERENCE_START, so comparing against either field gives
	 * the same result.
	 */
	public static String WMC_DataConferenceStart = "WMC_DataConferenceStart";

}
