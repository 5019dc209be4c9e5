package com.chinamobile.uc.vo;

/**
 * One number of a phone contact, as a row of the phone-contacts list; contacts with
 * several numbers give several rows that share the id.
 */
public class PhoneContacts {

	/** 联系人序号 */
	private int id;
	private String contactID;
	private String name;
	private String pinyin;
	/** 电话号码 */
	private String number;
	private String photoid;
	private String t9allpinyin;
	private String firstCharater;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
