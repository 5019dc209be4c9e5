/*
 * Plain mutable holder: each field has a getter that returns it as stored and a setter that
 * replaces it, with no checks, defaults or derived values. Unset, eid and userid read 0 and every
 * String field reads null.
 */
package com.chinamobile.uc.vo;

/**
 * The feedback that FeedBackActivity posts as JSON.
 */
public class FeedBackInfo {

	/**
	 * Held as an int, so unlike the String fields it can't be absent: an id that was never set
	 * can't be told apart from 0.
	 */
	private int eid;
	private int userid;
	private String mp;
	private String model;
	private String system;
	private String modelcode;
	private String clientversion;
	private String content;

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getMp() {
		return mp;
	}

	public void setMp(String mp) {
		this.mp = mp;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getModelcode() {
		return modelcode;
	}

	public void setModelcode(String modelcode) {
		this.modelcode = modelcode;
	}

	public String getClientversion() {
		return clientversion;
	}

	public void setClientversion(String clientversion) {
		this.clientversion = clientversion;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
