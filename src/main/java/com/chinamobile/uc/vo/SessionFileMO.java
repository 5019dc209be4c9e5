/*
 * Describes a message's file attachment: its path, duration, workid and transfer state, with the
 * state reusing SessionsMO.MsgStateType.
 */
package com.chinamobile.uc.vo;

/**
 * 文件基础类
 */
public class SessionFileMO {

	private int duration;// 持续时间
	private SessionsMO.MsgStateType msgState;// 传递状态
	private String filePath;
	private String workid;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Widens the int field to long; the setter takes only int, so values stay within int range.
	 */
	public long getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public SessionsMO.MsgStateType getMsgState() {
		return msgState;
	}

	public void setMsgState(SessionsMO.MsgStateType msgState) {
		this.msgState = msgState;
	}

	public String getWorkid() {
		return workid;
	}

	public void setWorkid(String workid) {
		this.workid = workid;
	}

}
