/*
 * MeetingMO plus public, unvalidated string fields for a data-conference session, including a
 * token, user name and server URL.
 */
package com.chinamobile.uc.vo;

import java.io.Serializable;

public class DataConferenceMO extends MeetingMO implements Serializable{
	public String stimesnamp;
	public String stoken;
	public String userName;
	public String partticiptionID;
	public String scategory;
	public String partticiptionType;
	public String InterServerUrl;
}
