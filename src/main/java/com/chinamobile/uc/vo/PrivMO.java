package com.chinamobile.uc.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the phone's address book: its numbers, and its name with pinyin
 * ("quanpin jianpin"), keypad digits of the pinyin and the first-letter group.
 */
public class PrivMO {

	/** 系统联系人ID */
	private String contactID;
	/** 姓名 */
	private String name;
	/** 拼音：全拼 简拼 */
	private String pinyin;
	/** 拼音对应的T9按键 */
	private String t9allpinyin;
	/** 首字母分组 */
	private String firstCharater;
	/** 头像 */
	private String photoid;
	/** 电话号码 */
	private List<String> telList = new ArrayList<String>();
	/** 是否选中 */
	private boolean selected;

	public String getContactID() {
		return contactID;
	}

	public void setContactID(String contactID) {
		this.contactID = contactID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getT9allpinyin() {
		return t9allpinyin;
	}

	public void setT9allpinyin(String t9allpinyin) {
		this.t9allpinyin = t9allpinyin;
	}

	public String getFirstCharater() {
		return firstCharater;
	}

	public void setFirstCharater(String firstCharater) {
		this.firstCharater = firstCharater;
	}

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}

	public List<String> getTelList() {
		return telList;
	}

	public void setTelList(List<String> telList) {
		this.telList = telList;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
