/*
 * Serializable record of one meeting attendee: name, number, SIP id, online state text, and flags
 * for host, speaking, mute, audio right, mobile status and add or delete icons. Every accessor
 * stores or returns its value unchecked, so keeping the flags consistent is up to callers.
 */
package com.chinamobile.uc.vo;

import java.io.Serializable;

public class AttendeeMO implements Serializable{
	/**
	 * Text that marks onLineState as online; onLineState is free text, so other values are
	 * accepted too.
	 */
	public static String STATE_ONLINE = "OnLine";
	private boolean isMobileUser;
	private String name;
	private boolean isAddIcon;
	private boolean isDelIcon;
	private boolean isOnSpeaking;
	private boolean isHost;
	/**
	 * Kept independently of isMobileUser; no setter changes both.
	 */
	private boolean isMobileNO;
	private String number;
	private String sipId;
	private String onLineState;
	/**
	 * audioRight and mute both default to false, so a new attendee reads as unmuted and without
	 * audio right until set.
	 */
	private boolean audioRight;
	private boolean mute;
	
	public String getSipId() {
		return sipId;
	}

	public void setSipId(String sipId) {
		this.sipId = sipId;
	}

	public boolean isMobileUser() {
		return isMobileUser;
	}

	public void setMobileUser(boolean isMobileUser) {
		this.isMobileUser = isMobileUser;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isAddIcon() {
		return isAddIcon;
	}

	public void setAddIcon(boolean isAddIcon) {
		this.isAddIcon = isAddIcon;
	}

	public boolean isDelIcon() {
		return isDelIcon;
	}

	public void setDelIcon(boolean isDelIcon) {
		this.isDelIcon = isDelIcon;
	}

	public boolean isOnSpeaking() {
		return isOnSpeaking;
	}

	public boolean isHost() {
		return isHost;
	}

	public void setHost(boolean isHost) {
		this.isHost = isHost;
	}

	public void setOnSpeaking(boolean isOnSpeaking) {
		this.isOnSpeaking = isOnSpeaking;
	}

	public boolean isMobileNO() {
		return isMobileNO;
	}

	public void setMobileNO(boolean isMobileNO) {
		this.isMobileNO = isMobileNO;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getOnLineState() {
		return onLineState;
	}

	public void setOnLineState(String onLineState) {
		this.onLineState = onLineState;
	}

	public boolean isAudioRight() {
		return audioRight;
	}

	public void setAudioRight(boolean audioRight) {
		this.audioRight = audioRight;
	}

	public boolean isMute() {
		return mute;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

}
