package com.chinamobile.uc.vo;

/**
 * One number of a phone contact, as a row of the phone-contacts list; contacts with
 * several numbers give several rows that share the id.
 */
public class PhoneContacts extends PrivMO {

	/** 联系人序号 */
	private int id;
	/** 电话号码 */
	private String number;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
