/*
 * Record of one checkable item with a string id, an int checked state (ischecked) and an int
 * rescid.
 */
package com.chinamobile.uc.vo;

public class EnojiCheckMO {
private String id;
private int ischecked;
private int rescid;
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public int getIschecked() {
	return ischecked;
}
public void setIschecked(int ischecked) {
	this.ischecked = ischecked;
}
public int getRescid() {
	return rescid;
}
public void setRescid(int rescid) {
	this.rescid = rescid;
}

}
