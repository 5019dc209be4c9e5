package com.chinamobile.uc.vo;

/**
 * A tile of the workspace's platform grid: its text, whether it has news, and the
 * action it opens.
 */
public class TableItemInfo {

	private String text;
	private String hasUpdate;
	private String uri;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getHasUpdate() {
		return hasUpdate;
	}

	public void setHasUpdate(String hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
