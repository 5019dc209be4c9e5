/*
 * Serializable outcome of a conference request or notification: requestType names which one
 * produced it, and the codes, message, user, source tag, error details and result count describe
 * it. A reader picks its handling by requestType and then reads the fields that type fills;
 * nothing here checks which fields are set for a given type.
 */
package com.chinamobile.uc.vo;

import java.io.Serializable;

public class ConferenceRequestfulResultModel implements Serializable {
	/**
	 * Fixed at 1, so deserialization does not reject streams written before compatible edits to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Enum constants are serialized by name, so renaming one breaks reading stored instances that
	 * used it, while reordering them does not.
	 */
	public static enum REQUEST_TYPE {
		WMC_ExtendConfResp,
		WMC_MediaConferenceStop,
		WMC_LockConfResp,
		WMC_InviteAttendeeResp,
		WMC_KickAttendeeResp,
		WMC_ModChairmanResp,
		WMC_QueryConfInfoResp,
		WMC_CloseConfResp,
		WMC_AS_AppVoiceReq,
		WMC_AppVoiceResp,
		WMC_ConfMuteNotify,
		WMC_ConfUnMuteNotify,
		WMC_ConfMuteAllResp, 
		WMC_ConfUnMuteAllResp,
		//在房间里面监听方法
		WMC_Meeting_Globle_Changed,
		WMC_Meeting_Member_Changed,
		Meeting_Host_Changed,
		
		WMC_MediaConf_QueryListExResp,
		WMC_MediaConf_QueryExResp,
		WMC_MediaConf_ModifyExResp,
		WMC_MediaConf_CreateExResp,
		WMC_MediaConf_QueryUserListExResp,
		WMC_MediaConf_ModifyUserListExResp,
		WMC_MediaConf_CancelConfExResp,
		
		//录音
		WMC_AppRecordResp,
		//设置麦克风状态
		WMC_ModMuteStatusResp,
		//设置耳机状态
		WMC_ModListenStatusResp,
		
		//退出会议
		WMC_EXIT_MEMBER
	}

	/**
	 * Serialized along with this object, so a non-null value must be of a Serializable type or
	 * writing fails with NotSerializableException.
	 */
	private ConferenceErrorMessageInfo errorMessageInfo;
	private String fromWhere;
	private String restfulCode;
	private String resultCode;
	private String message;
	private REQUEST_TYPE requestType;

	private String user;
	/**用于保存多个返回的结果个数 */
	private int size;


	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getFromWhere() {
		return fromWhere;
	}

	public void setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
	}

	public ConferenceErrorMessageInfo getErrorMessageInfo() {
		return errorMessageInfo;
	}

	public void setErrorMessageInfo(ConferenceErrorMessageInfo errorMessageInfo) {
		this.errorMessageInfo = errorMessageInfo;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getRestfulCode() {
		return restfulCode;
	}

	public void setRestfulCode(String restfulCode) {
		this.restfulCode = restfulCode;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public REQUEST_TYPE getRequestType() {
		return requestType;
	}

	public void setRequestType(REQUEST_TYPE requestType) {
		this.requestType = requestType;
	}
}
