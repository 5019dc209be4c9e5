/*
 * Serializable presence value pairing an OnlineStateEnum with a free-text description; both start
 * null and are set independently, so they may disagree.
 */
package com.chinamobile.uc.vo;

import java.io.Serializable;

public class OnlineState implements Serializable {
	public static enum OnlineStateEnum {
		Online, OffineLine,Busy,Left
	}

	private OnlineStateEnum online_state;

	public OnlineStateEnum getOnline_state() {
		return online_state;
	}

	public void setOnline_state(OnlineStateEnum online_state) {
		this.online_state = online_state;
	}

	public String getSdesc() {
		return Sdesc;
	}

	public void setSdesc(String sdesc) {
		Sdesc = sdesc;
	}

	private String Sdesc;

}
