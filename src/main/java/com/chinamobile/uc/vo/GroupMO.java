/*
 * Group record holding name, SIP id, path and path_id, bulletin, member limit, pinyin, a count and
 * a list of EmployeeMO. Like EmployeeMO it holds a lock on an Efetion handle: setHandle swaps the
 * locked handle and finalize releases the last one, so the handle has a getter but no plain
 * setter.
 */
package com.chinamobile.uc.vo;

import dalrevo.ndk_interface.Efetion;

import java.util.List;

public class GroupMO {
	private static String TAG = "GroupMO";
	private String sipID;
	private String path;
	private long hanlde;
	private String name;
	private String bulletin;
	/**
	 * Stored and returned by reference; nothing here copies the list.
	 */
	private List<EmployeeMO> getGruopPortriat;
	private String path_id;
	private int maxMember;
	private String pinYin;
	private int num;

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public int getMaxMember() {
		return maxMember;
	}

	public void setMaxMember(int maxMember) {
		this.maxMember = maxMember;
	}

	public List<EmployeeMO> getGetGruopPortriat() {
		return getGruopPortriat;
	}

	public void setGetGruopPortriat(List<EmployeeMO> getGruopPortriat) {
		this.getGruopPortriat = getGruopPortriat;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getHanlde() {
		return hanlde;
	}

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

	public String getBulletin() {
		return bulletin;
	}

	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * Releases the lock on any earlier non-zero handle through the shared Efetion instance, then
	 * stores and locks the new one through efe; for example, with hanlde 3, setHandle(8, e)
	 * releases 3 and locks 8.
	 */
	public void setHandle(long handle, Efetion efe) {
		if (hanlde != 0) {
			Efetion.get_Efetion().ReleaseLock(hanlde, true);
		}
		hanlde = handle;
		efe.AddLock(handle, true);
	}

	/**
	 * Called by the garbage collector at an unspecified time; releases the lock on the last handle
	 * stored.
	 */
	protected void finalize() {
		Efetion.get_Efetion().ReleaseLock(hanlde, true);
	}

	public String getPath_id() {
		return path_id;
	}

	public void setPath_id(String path_id) {
		this.path_id = path_id;
	}

	/**
	 * Prints the list with its own toString, which for standard lists shows each EmployeeMO in its
	 * short handle, SIP id, photo path and name form.
	 */
	@Override
	public String toString() {
		return "GroupMO [sipID=" + sipID + ", path=" + path + ", hanlde="
				+ hanlde + ", name=" + name + ", bulletin=" + bulletin
				+ ", getGruopPortriat=" + getGruopPortriat + ", path_id="
				+ path_id + ", maxMember=" + maxMember + ", pinYin=" + pinYin
				+ ", num=" + num + "]";
	}
}
