/*
 * Describes one SMS recipient: sipid, number, name and a type code. getShowName uses the type code
 * to pick the text to display.
 */
package com.chinamobile.uc.vo;

import android.text.TextUtils;

public class SmsReceiverMO {
	
	/**
	 * getShowName compares type against these static fields each time it is called.
	 */
	public static int TYPE_EMP = 0;
	public static int TYPE_LOCAL = 1;
	public static int TYPE_SELF_EDIT = 2;
	
	/** 联系人sipid */
	private String sipid;
	/** 联系人类型 0:企业通讯录成员 1:手机通讯录 2:输入的号码 */
	private int type;
	/** 联系人姓名 */
	private String name;
	/** 电话号码 */
	private String number;
	
	/**
	 * Leaves type at 0, which equals TYPE_EMP, so getShowName returns the name until the type
	 * changes.
	 */
	public SmsReceiverMO(){
		
	}
	
	public SmsReceiverMO(String sipid, int type, String name, String number){
		this.sipid = sipid;
		this.type = type;
		this.name = name;
		this.number = number;
	}

	public String getSipid() {
		return sipid;
	}

	public void setSipid(String sipid) {
		this.sipid = sipid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
	
	/**
	 * TYPE_EMP returns the name even when it is empty. TYPE_LOCAL falls back to the number when
	 * the name is empty. TYPE_SELF_EDIT and any unknown type always return the number.
	 */
	public String getShowName() {
		if(type == TYPE_EMP) {
			return name;
		} else {
			if(type == TYPE_LOCAL) {
				return TextUtils.isEmpty(name) ? number : name;
			} else {
				return number;
			}
		}
	}

	@Override
	public String toString() {
		return "SmsReceiverMO [sipid=" + sipid + ", type=" + type + ", name="
				+ name + ", number=" + number + "]";
	}
}
