/*
 * Message subtype that adds a title, an HTTP URL and content to the id and type inherited from
 * MessageMO; all three start null.
 */
package com.chinamobile.uc.vo;

public class BulletinMO extends MessageMO {
    private String title;
    private String httpurl ;
    private String content ; 
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getHttpurl() {
		return httpurl;
	}
	public void setHttpurl(String httpurl) {
		this.httpurl = httpurl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
}
