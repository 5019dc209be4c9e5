/*
 * Serializable meeting record: id, subject, booker, start and end times, duration, host and
 * attendee passwords, room size, reminder flags, mute, lock and record state, plus int codes for
 * operation, state and media type taken from the public static constants. Member data sits in
 * three string lists and a list of AttendeeMO; each is created empty and has a getter but no
 * setter, so they are filled by changing the returned lists.
 */
package com.chinamobile.uc.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class MeetingMO implements Serializable {

	/* 会议的状态类型，未开始、进行中、结束 */
	public static int STATE_TYPE_NOTSTART = 0;
	/**
	 * stateType starts at 0, which equals STATE_TYPE_NOTSTART; setStateType accepts any int, not
	 * just these three codes.
	 */
	public static int STATE_TYPE_PROCESSING = 1;
	public static int STATE_TYPE_ENDED = 2;

	/* 会议的操作类型,0为即时，1为预约 */
	public static int OPERATOR_TYPE_INSTANCE = 0;
	/**
	 * operatorType also starts at 0, so a meeting reads as instant (OPERATOR_TYPE_INSTANCE) until
	 * set to OPERATOR_TYPE_BOOK.
	 */
	public static int OPERATOR_TYPE_BOOK = 1;

	/* 会议的媒体类型,0为语音，1为视频 */
	public static int MEDIA_TYPE_AUDIO = 0;
	/**
	 * mediaType starts at 0, equal to MEDIA_TYPE_AUDIO, which gives the audio default noted on
	 * that field.
	 */
	public static int MEDIA_TYPE_VIDEO = 1;

	/** 是否需要短信提醒 */
	private boolean isSmsTip;
	/** 是否需要邮件提醒 */
	private boolean isEmailTip;
	/** 时长 */
	private long timeLong;

	/**
	 * members is its own stored count, not computed from the lists, so callers must keep it in
	 * step with them.
	 */
	public int getMembers() {
		return members;
	}

	public void setMembers(int members) {
		this.members = members;
	}

	public String getHostPwd() {
		return hostPwd;
	}

	public void setHostPwd(String hostPwd) {
		this.hostPwd = hostPwd;
	}

	public String getAttendeePwd() {
		return attendeePwd;
	}

	public void setAttendeePwd(String attendeePwd) {
		this.attendeePwd = attendeePwd;
	}

	/**
	 * Returns the live list, not a copy; this and the other list getters are the only way to add
	 * members.
	 */
	public ArrayList<String> getEmpMemberIds() {
		return empMemberIds;
	}

	public ArrayList<String> getSelfInputMembers() {
		return selfInputMembers;
	}

	/**
	 * Serializing the meeting serializes every AttendeeMO in this list, which works because
	 * AttendeeMO implements Serializable.
	 */
	public ArrayList<AttendeeMO> getAttendees() {
		return attendees;
	}

	public ArrayList<String> getLocalMemberIds() {
		return localMemberIds;
	}

	public boolean isEmailTip() {
		return isEmailTip;
	}

	public void setEmailTip(boolean isEmailTip) {
		this.isEmailTip = isEmailTip;
	}

	public boolean isSmsTip() {
		return isSmsTip;
	}

	public void setSmsTip(boolean isSmsTip) {
		this.isSmsTip = isSmsTip;
	}

	public long getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(long timeLong) {
		this.timeLong = timeLong;
	}

	public boolean isMute() {
		return isMute;
	}

	public void setMute(boolean isMute) {
		this.isMute = isMute;
	}

	public boolean isLock() {
		return isLock;
	}

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}

	public boolean isRecord() {
		return isRecord;
	}

	public void setRecord(boolean isRecord) {
		this.isRecord = isRecord;
	}

	/** 是否静音 */
	private boolean isMute;
	/** 是否加锁 */
	private boolean isLock;
	/** 是否录音 */
	private boolean isRecord;

	/** 会议室的容量 */
	private int size = 300;

	/**
	 * size defaults to 300 until set; nothing here checks it against the member counts.
	 */
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/** 操作类型，即时还是预约 */
	private int operatorType;
	/** 会议的状态类型，未开始、进行中、结束 */
	private int stateType;
	/** 会议的ID */
	private String meetingId;
	/** 预定人的ID */
	private String bookerId;
	/** 预定人的名称 */
	private String bookerName;
	/** 会议的主题 */
	private String subject;
	/** 会议的开始时间 */
	private long startTime;
	/** 会议的结束时间 */
	private long endTime;

	/** 会议媒体类型，默认为语音会议 */
	private int mediaType;

	/** 员工会议成员的ID */
	private ArrayList<String> empMemberIds = new ArrayList<String>();
	
	/** 自行输入的成员 */
	private ArrayList<String> selfInputMembers = new ArrayList<String>();
	/** 成员个数 */
	private int members;

	/** 本地会议成员的ID */
	private ArrayList<String> localMemberIds = new ArrayList<String>();

	/** 主席密码 */
	private String hostPwd;

	/** 与会者密码 */
	private String attendeePwd;

	/** 参会人员列表和信息 */
	private ArrayList<AttendeeMO> attendees = new ArrayList<AttendeeMO>();

	public String getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public String getBookerId() {
		return bookerId;
	}

	public void setBookerId(String bookerId) {
		this.bookerId = bookerId;
	}

	public String getBookerName() {
		return bookerName;
	}

	public void setBookerName(String bookerName) {
		this.bookerName = bookerName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public int getOperatorType() {
		return operatorType;
	}

	public void setOperatorType(int operatorType) {
		this.operatorType = operatorType;
	}

	public int getStateType() {
		return stateType;
	}

	public void setStateType(int stateType) {
		this.stateType = stateType;
	}
}
