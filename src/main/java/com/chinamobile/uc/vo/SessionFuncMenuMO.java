package com.chinamobile.uc.vo;

/**
 * An entry of the chat's function menu (camera, photos, video, VoIP, phone, SMS).
 */
public class SessionFuncMenuMO {

	private String id;
	private String name;
	/** 图标 */
	private int resid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getResid() {
		return resid;
	}

	public void setResid(int resid) {
		this.resid = resid;
	}
}
