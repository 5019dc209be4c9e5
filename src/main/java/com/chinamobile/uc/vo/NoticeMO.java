/*
 * Mutable holder of one notice's text fields plus an Integer type; setters store values unchecked
 * and getters return them as stored. It can be written with Java serialization.
 */
package com.chinamobile.uc.vo;

import java.io.Serializable;

/**
 * A notice of the NOTICE table.
 */
public class NoticeMO implements Serializable {

	/**
	 * Fixed, so adding a field does not by itself change the serialized class identity.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	private String date;
	/** "0"或空：未读 */
	private String state;
	/**
	 * Integer rather than int, so a type that was never set reads null, not 0.
	 */
	private Integer type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
