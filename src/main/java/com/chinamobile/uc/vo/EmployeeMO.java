/*
 * Entry in an organisation tree that stands for either a person or, with isDep set, a department,
 * carrying identity, contact, presence, photo, version and selection data. It also holds a lock on
 * an Efetion handle: setHandle locks a new handle after releasing the old one, and finalize
 * releases the last one when the object is collected, so the handle should change only through
 * setHandle. The tree fields level, isOpened, orderNumber and m_view are public and have no
 * accessor logic.
 */
package com.chinamobile.uc.vo;

import android.view.View;

import dalrevo.ndk_interface.Efetion;

import java.io.Serializable;

public class EmployeeMO implements Serializable {

	/** 用户sipID */
	private String sipID;
	/** 用户name */
	private String name;
	/** 拼音全拼 * */
	public String pinyin;
	/** 用户APP所在设备信息 */
	private String device;
	
	/** V网id */
	private String vNetUser;

	private String duty;
	private String parentId;
	private String depId;
	/**
	 * Stored and returned as the same array, not a copy, so edits a caller makes to it are seen
	 * here.
	 */
	private String[] telArray;
	
	/** 组织机构路径 */
	private String deptPath;
	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDeptPath() {
		return deptPath;
	}

	public void setDeptPath(String deptPath) {
		this.deptPath = deptPath;
	}

	/** 心情 */
	private String mood;

	/** 在线状态 */
	private OnlineState onLineState;

	/** 用户头像信息 */
	private String photoPath;

	/** 用户头像信息crc */
	private String photoCRC;
	
	
	/** 用户在线状态信息序列 */
	private long stateSequence = 0;

	/** 用户头像信息序列 */
	private long portraitSequence = 0;

	/** 是否为组织机构 */
	private boolean isDep = false;

	/** 是否正在更新 */
	private boolean isUpdating = false;

	private boolean isSelected;

	public View m_view = null;

	/**
	 * Handle whose lock this object holds; 0 means none has been set, and setHandle then skips the
	 * release step.
	 */
	private long m_handle = 0;
	public short level = 0;
	public boolean isOpened = false;

	/**
	 * As bytes these hold -128 to 127, so adding 1 to 127 yields -128.
	 */
	public byte portraitVersion = 0;
	public byte stateVersion = 0;

	/**
	 * Starts at 999999 until code assigns an order; as a public long it has no setter or range
	 * check.
	 */
	public long orderNumber = 999999;

	/**
	 * Leaf flag kept as text: it starts as "0" and setIsLeaf accepts any string, so tests must
	 * compare string values.
	 */
	private String isLeaf = "0";
	
	/** 是否有更新 */
	private boolean hasUpdate;
	
	/** 组织机构版本 */
	private String deptVersion;
	
	/** 组织机构人员版本 */
	private String empVersion;
	
	private boolean isCom;
	/** 是否有权限 **/
	private boolean hasPermit;
	/** 父机构名称**/
	private String parentName;
	/** 组织机构中人员数量 */
	private int count;

	
	
	public boolean isUpdating() {
		return isUpdating;
	}

	public void setUpdating(boolean isUpdating) {
		this.isUpdating = isUpdating;
	}

	public String getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getvNetUser() {
		return vNetUser;
	}

	public void setvNetUser(String vNetUser) {
		this.vNetUser = vNetUser;
	}

	public String[] getTelArray() {
		return telArray;
	}

	public void setTelArray(String[] telArray) {
		this.telArray = telArray;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}
	
	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public OnlineState getOnLineState() {
		return onLineState;
	}

	public void setOnLineState(OnlineState onLineState) {
		this.onLineState = onLineState;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getSipID() {
		return sipID;
	}

	public void setSipID(String sipID) {
		this.sipID = sipID;
	}

	public long getStateSequence() {
		return stateSequence;
	}

	public void setStateSequence(long stateSequence) {
		this.stateSequence = stateSequence;
	}

	public long getPortraitSequence() {
		return portraitSequence;
	}

	public void setPortraitSequence(long portraitSequence) {
		this.portraitSequence = portraitSequence;
	}

	public boolean isDep() {
		return isDep;
	}

	public void setDep(boolean isDep) {
		this.isDep = isDep;
	}

	public long getHandle() {
		return m_handle;
	}

	/**
	 * Swaps the locked handle: an existing non-zero handle is released through the shared Efetion
	 * instance before the field is overwritten, since afterwards nothing would still refer to it
	 * for release; the new handle is then locked through the efe argument. Example: with m_handle
	 * 5, setHandle(7, e) releases 5, stores 7 and adds a lock on 7.
	 */
	public void setHandle(long handle,Efetion efe) {
		if (m_handle != 0) {
			Efetion.get_Efetion().ReleaseLock(m_handle, true);
		}
		m_handle = handle;
		efe.AddLock(handle, true);
	}

	/**
	 * Runs when the garbage collector reclaims the object, at no guaranteed time, and releases the
	 * lock on whatever handle is current then.
	 */
	protected void finalize() {
		Efetion.get_Efetion().ReleaseLock(m_handle, true);
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	
	
	/**
	 * Lists only the handle, SIP id, photo path and name; GroupMO's toString shows its employees
	 * in this short form.
	 */
	@Override
	public String toString() {
		return "EmployeeMO [m_handle=" + m_handle
				+ ", sipID=" + sipID + ", photoPath=" + photoPath + ", name="
				+ name + "]";
	}

	public boolean hasUpdate() {
		return hasUpdate;
	}

	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public String getDeptVersion() {
		return deptVersion;
	}

	public void setDeptVersion(String deptVersion) {
		this.deptVersion = deptVersion;
	}

	public String getEmpVersion() {
		return empVersion;
	}

	public void setEmpVersion(String empVersion) {
		this.empVersion = empVersion;
	}

	public boolean isCom() {
		return isCom;
	}

	public void setCom(boolean isCom) {
		this.isCom = isCom;
	}

	public boolean isHasPermit() {
		return hasPermit;
	}

	public void setHasPermit(boolean hasPermit) {
		this.hasPermit = hasPermit;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPhotoCRC() {
		return photoCRC;
	}

	public void setPhotoCRC(String photoCRC) {
		this.photoCRC = photoCRC;
	}
	
}
