/*
 * Models one chat message on top of MessageMO: its id, contact, text, content type, timestamp,
 * optional file descriptor, read and played flags, send state, chat kind, progress and
 * pending-upload details. Three nested enums define the allowed state, content and message kinds.
 * The content type can be set from the enum directly or parsed from a string.
 */
package com.chinamobile.uc.vo;

import java.util.Date;

/**
 * 单个会话的实体类
 */
public class SessionsMO extends MessageMO {
	private String msgID;// 会话ID
	private String sipID;// 联系人
	private String content;// 内容
	private MsgContentType conType;// 内容类型
	private Date accOrSendDate;// 已发送或者已经到达时间
	private SessionFileMO sfMO;// 文件的描述
	/**
	 * Boxed Booleans stay null until set, so unboxing getReadState() or hasPlay() into a boolean
	 * before then throws NullPointerException.
	 */
	private Boolean readState;// 读取状态
	private Boolean hasPlay;// 是否播放过
	private MsgStateType msgState;// 消息状态
	private MsgType msgType;// 消息类型
	/**
	 * Stored exactly as given; the setter does not clamp it to the 0 to 100 range.
	 */
	private int loadProgress;//0-100为进度
	private UploadFileMO uploadfile;//	发送文件时的临时信息

	public UploadFileMO getUploadfile() {
		return uploadfile;
	}

	public void setUploadfile(UploadFileMO uploadfile) {
		this.uploadfile = uploadfile;
	}

	public int getLoadProgress() {
		return loadProgress;
	}

	public void setLoadProgress(int loadProgress) {
		this.loadProgress = loadProgress;
	}

	public MsgStateType getMsgState() {
		return msgState;
	}

	public void setMsgState(MsgStateType msgState) {
		this.msgState = msgState;
	}

	public MsgType getMsgType() {
		return msgType;
	}

	public void setMsgType(MsgType msgType) {
		this.msgType = msgType;
	}

	/**
	 * 消息状态
	 */
	public enum MsgStateType {
		DOING, SUCCESS, FAILURE, NOSTATE// 发送中，发送成功，发送失败
	}

	/**
	 * 消息内容类型
	 */
	public enum MsgContentType {
		TEXT, IMAGE, AUDIO, VIDEO;// 文本，图片，语音，视屏
	}

	/**
	 * 消息类型
	 */
	public enum MsgType {
		IM, GIM, GN;// 单聊，群聊，群短信
	}

	public void setConType(MsgContentType conType) {
		this.conType = conType;
	}

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public String getSipID() {
		return sipID;
	}

	public void setSipID(String sipID) {
		this.sipID = sipID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public MsgContentType getConType() {
		return conType;
	}

	/**
	 * Matches "text", "image", "audio" or "video" ignoring case, so "Image" gives IMAGE. Any other
	 * string leaves conType unchanged, and a null argument throws NullPointerException at the
	 * first comparison.
	 */
	public void setConType(String conType) {
		if (conType.equalsIgnoreCase("text")) {
			this.conType = MsgContentType.TEXT;
		}
		if (conType.equalsIgnoreCase("image")) {
			this.conType = MsgContentType.IMAGE;
		}
		if (conType.equalsIgnoreCase("audio")) {
			this.conType = MsgContentType.AUDIO;
		}
		if (conType.equalsIgnoreCase("video")) {
			this.conType = MsgContentType.VIDEO;
		}
	}

	public Date getAccOrSendDate() {
		return accOrSendDate;
	}

	public void setAccOrSendDate(Date accOrSendDate) {
		this.accOrSendDate = accOrSendDate;
	}

	public SessionFileMO getSfMO() {
		return sfMO;
	}

	public void setSfMO(SessionFileMO sfMO) {
		this.sfMO = sfMO;
	}

	public Boolean getReadState() {
		return readState;
	}

	public void setReadState(Boolean readState) {
		this.readState = readState;
	}

	public Boolean hasPlay() {
		return hasPlay;
	}

	public void setHasPlay(Boolean hasPlay) {
		this.hasPlay = hasPlay;
	}

}
