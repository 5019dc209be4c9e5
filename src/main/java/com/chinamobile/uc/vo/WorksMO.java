/*
 * Describes one entry in the work list: display name, icon as a resource id or an address string,
 * link URL and WorkType. It is Serializable so the entry can be written out whole.
 */
package com.chinamobile.uc.vo;

import java.io.Serializable;

/**
 * 常用方法-元老院-邮箱……
 */
public class WorksMO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;// 名称
	/**
	 * Holds an int resource id that is 0 until set; iconAddr is a separate string field.
	 */
	private int iconRes;// 图标资源
	private String url;// 链接
	private WorkType workType;// 类型
	private String iconAddr;

	/**
	 * These five constants share identifiers with the WorkType values CMCCEMAIL, MOA, APPLET,
	 * SHARE and SCHEDULE. Nothing in this class links a constant to its enum value.
	 */
	public static final String CMCCEMAIL = "139邮箱";
	public static final String MOA = "MOA";
	public static final String APPLET = "政企小应用";
	public static final String SHARE = "产品共享平台";
	public static final String SCHEDULE = "领导日程";

	public enum WorkType {
		NETCALL, NETSMS, OAEMAIL, CMCCEMAIL, MOA, APPLET, ASSEMBLE, SHARE, SCHEDULE,ADDMORE, OTHER;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public WorkType getWorkType() {
		return workType;
	}

	public void setWorkType(WorkType workType) {
		this.workType = workType;
	}

	public String getIconAddr() {
		return iconAddr;
	}

	public void setIconAddr(String iconAddr) {
		this.iconAddr = iconAddr;
	}

}
