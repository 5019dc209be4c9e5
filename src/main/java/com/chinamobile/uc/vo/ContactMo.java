package com.chinamobile.uc.vo;

/**
 * A phone contact's name and one of its numbers.
 */
public class ContactMo {

	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
