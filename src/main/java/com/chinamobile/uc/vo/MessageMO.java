/*
 * Base message with public id and msgType strings; BulletinMO extends it.
 */
package com.chinamobile.uc.vo;

public class MessageMO {
	public String id;
	public String  msgType;
}
