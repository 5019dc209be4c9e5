package com.chinamobile.uc.filter;

/**
 * IntentFilter 指令集合
 */
public class IntentFilterCommand {
	
	/** VOIP */
	public static final String BC_VOIP = "BC_VOIP";
	
	/** 会议 */
	public static final String BC_MEETING = "BC_MEETING";
	
	/** 未读消息数 */
	public static final String BC_UNREAD_COUNT = "BC_UNREAD_COUNT";
	
	/** 会话录制完成 */
	public static final String BC_SESSIONS_RECORDED = "BC_SESSIONS_RECORDED";
	
	/** VOIP录制完成 */
	public static final String BC_VOIP_RECORDED = "BC_VOIP_RECORDED";
	
	/** 会话语音录制完成 */
	public static final String BC_SESSIONS_AUDIO_RECORDED = "BC_SESSIONS_AUDIO_RECORDED";
	
	/** 更新IM */
	public static final String BC_UPDATE_IM = "BC_UPDATE_IM";
	
	/** 检查版本 */
	public static final String BC_CHECK_VERSION = "BC_CHECK_VERSION";
	
	/** 企业数据下载成功 */
	public static final String BC_ENTERPRISE_DOWN_SUCCESS = "BC_ENTERPRISE_DOWN_SUCCESS";

}
