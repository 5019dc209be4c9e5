package com.chinamobile.uc.vo;

/**
 * One emoji: its place in the emoji list, the text key that stands for it in a
 * message, its drawable and its description.
 */
public class EmojisMO {

	private int index;
	private String key;
	private int rescId;
	private String desc;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getRescId() {
		return rescId;
	}

	public void setRescId(int rescId) {
		this.rescId = rescId;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
