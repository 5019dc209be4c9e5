/*
 * Mutable holder for one T9 search hit; getters and setters store and return values unchanged, and
 * the two lists are kept by reference rather than copied. No field has an initializer, so both
 * lists read null until they are set.
 */
package com.chinamobile.uc.vo;

import java.util.List;

/**
 * A hit of the T9 dial search: an enterprise employee or a phone contact, with the
 * numbers it has and how the typed digits matched.
 */
public class T9ResultMO {

	private String name;
	private String pinyin;
	/**
	 * Kept beside pinyin as a separate value; nothing here derives one from the other.
	 */
	private String t9allpinyin;
	/** 匹配的号码 */
	private String phoneNumber;
	/** 全部号码 */
	private List<String> phoneNumList;
	private String photoPath;
	/** true：企业通讯录；false：手机联系人 */
	private boolean enterprise;
	/** 手机联系人ID */
	private String contactId;
	/** 匹配结果 */
	private List<SearchMatch> matchList;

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

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public List<String> getPhoneNumList() {
		return phoneNumList;
	}

	public void setPhoneNumList(List<String> phoneNumList) {
		this.phoneNumList = phoneNumList;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	/**
	 * An instance whose enterprise flag was never set reads false, that is, a phone contact.
	 */
	public boolean isEnterprise() {
		return enterprise;
	}

	public void setEnterprise(boolean enterprise) {
		this.enterprise = enterprise;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	/**
	 * Returns the stored list itself, so a caller that adds to it changes this hit's matches.
	 */
	public List<SearchMatch> getMatchList() {
		return matchList;
	}

	public void setMatchList(List<SearchMatch> matchList) {
		this.matchList = matchList;
	}
}
