/*
 * Holds shared keys and codes for the messaging layer: an action name with two key strings, the
 * three integer message codes that the handler in ServiceMessangers switches on, several
 * close-page strings and setting keys, and the MSG_PACK holder for command and response arrays.
 */
package com.chinamobile.uc.serverservice;

public class MessangerTokens {

	public final static String ACTION_EF_COMMANDS = "BC_CHINAMOBILE_UC_CMD";
	public final static String ACTION_EF_COMMANDS_FUNC = "FUNC";
	public final static String ACTION_EF_COMMANDS_PARAMS = "PARAMS";

	/**
	 * The codes are distinct integers 1, 2 and 3, so each case label in
	 * ServiceMessangers.handleMessage matches only one of them.
	 */
	public final static int MSG_REGISTER_CLIENT = 1;
	public final static int MSG_UNREGISTER_CLIENT = 2;
	public final static int MSG_COMMANDS = 3;

	/************ 数据传递相关 **********/
	public final static String DATA_HANDLE = "DATA-HANDLE";
	public final static String OWN_NAME = "OWN-NAME";
	public final static String DST_NAME = "DST-NAME";
	public final static String DST_ID = "DST-ID";
	/******************************************************
	 * 音视频通话通知关闭状态栏
	 ******************************************************/
	public final static String CLOSE_BULLENT_PAGEDIALLOG = "CLOSE_BULLENT_PAGEDIALLOG"; 
	
	public final static String CLOSE_BULLENT_PAGE2ADDRESS = "CLOSE_BULLENT_PAGE2ADDRESS";
	
	public final static String CLOSE_BULLENT_GIM = "CLOSE_BULLENT_GIM";
	public final static String CLOSE_BULLENT_IM = "CLOSE_BULLENT_IM";
	
	public final static String CLOSE_BULLENT_MAIN = "CLOSE_BULLENT_MAIN";

	/**
	 * Only mCmds is set by the constructor; mResp and mSSIO start as null and mRespCode starts as
	 * 0 until a caller fills them in.
	 */
	public static class MSG_PACK {
		public String[] mCmds;
		public String[] mResp;
		public String mSSIO;
		public int mRespCode;

		/**
		 * The constructor stores the given array reference itself, not a copy.
		 */
		public MSG_PACK(String[] cmds) {
			mCmds = cmds;
		}
	}

	public static String key_voice = "voice_notice";
	public static String key_shake = "shake_notice";
	public static String key_pushmsg = "pushmsg_notice";
	public static String keyEutCall = "eut_call";//tty模式设置
	public static String key_reciveMetting ="metting_notice";
	/**
	 * The flags are stored as the strings true and false, not as booleans.
	 */
	public static String value_on = "true";
	public static String value_off = "false";

	/**
	 * A mutable static int that starts at 2 and is shared by all callers.
	 */
	public static int type = 2;
	
	public static final String IS_EUT="IS_EUT";

	/*陌生人个数*/
	public static final String STRANGER_NUM = "STRANGER_NUM";
	/*短信跳转，联系人列表 短信 or 会议*/
	public final static String SMS_OR_TEL_MEETING="SMS_OR_TEL_MEETING";
}
