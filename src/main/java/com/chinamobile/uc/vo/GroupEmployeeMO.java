/*
 * EmployeeMO with two role flags for a group member, owner and manager, both false by default;
 * they are independent, so a member can be marked as both.
 */
package com.chinamobile.uc.vo;

import java.io.Serializable;

public class GroupEmployeeMO extends EmployeeMO implements Serializable {
	/** 是否是群组拥有者 */
	private boolean isGroupOwner = false;

	/** 是否是群组管理 */
	private boolean isGroupManager = false;

	public boolean isGroupOwner() {
		return isGroupOwner;
	}

	public void setGroupOwner(boolean isGroupOwner) {
		this.isGroupOwner = isGroupOwner;
	}

	public boolean isGroupManager() {
		return isGroupManager;
	}

	public void setGroupManager(boolean isGroupManager) {
		this.isGroupManager = isGroupManager;
	}
}
