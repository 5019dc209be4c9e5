/*
 * Mutable holder whose every field is a String with a plain getter and setter; nothing is parsed,
 * checked or defaulted, so unset fields read null. Unlike NoticeMO it is not Serializable.
 */
package com.chinamobile.uc.vo;

/**
 * The meeting details that a meeting-invitation notice carries.
 */
public class NoticeMeetingMO {

	private String creater;
	private String topic;
	/**
	 * beginTime and duration are kept as text; nothing here parses them, so their format is
	 * whatever the setter was given.
	 */
	private String beginTime;
	private String duration;
	/** "音频"或"视频" */
	private String type;
	/**
	 * A String, so leading zeros or non-digits are kept unchanged.
	 */
	private String meetingNum;
	private String ownerPsw;
	private String intoWay;

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMeetingNum() {
		return meetingNum;
	}

	public void setMeetingNum(String meetingNum) {
		this.meetingNum = meetingNum;
	}

	public String getOwnerPsw() {
		return ownerPsw;
	}

	public void setOwnerPsw(String ownerPsw) {
		this.ownerPsw = ownerPsw;
	}

	public String getIntoWay() {
		return intoWay;
	}

	public void setIntoWay(String intoWay) {
		this.intoWay = intoWay;
	}
}
