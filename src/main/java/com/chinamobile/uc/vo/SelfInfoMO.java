/*
 * Mutable holder of the own profile: twelve String fields and one String array, each with a getter
 * and a setter that store and return values unchanged. Nothing is validated or derived, so unset
 * fields read null.
 */
package com.chinamobile.uc.vo;

/**
 * The own profile, as Tools.getOwnInfo reads it from CDataPrivInfor:.
 */
public class SelfInfoMO {

	private String sipID;
	private String name;
	private String photoPath;
	/**
	 * Kept next to photoPath but not tied to it here; setting one leaves the other as it was.
	 */
	private String photoCRC;
	/**
	 * The array itself is shared: setTelArray keeps the caller's array and getTelArray hands out
	 * that same array, so a change to its elements through either reference shows in both.
	 */
	private String[] telArray;
	private String userId;
	private String pgmId;
	private String pid;
	/**
	 * departId, departName and deptPath are set independently; nothing here keeps them consistent.
	 */
	private String departId;
	private String departName;
	private String deptPath;
	private String duty;
	private String email;

	public String getSipID() {
		return sipID;
	}

	public void setSipID(String sipID) {
		this.sipID = sipID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getPhotoCRC() {
		return photoCRC;
	}

	public void setPhotoCRC(String photoCRC) {
		this.photoCRC = photoCRC;
	}

	public String[] getTelArray() {
		return telArray;
	}

	public void setTelArray(String[] telArray) {
		this.telArray = telArray;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPgmId() {
		return pgmId;
	}

	public void setPgmId(String pgmId) {
		this.pgmId = pgmId;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getDepartId() {
		return departId;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getDeptPath() {
		return deptPath;
	}

	public void setDeptPath(String deptPath) {
		this.deptPath = deptPath;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
