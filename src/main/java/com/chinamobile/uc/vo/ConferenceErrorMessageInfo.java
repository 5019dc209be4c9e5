package com.chinamobile.uc.vo;

import java.io.Serializable;

/**
 * A conference server's error code and the message shown for it.
 */
public class ConferenceErrorMessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errorCode;
	private String errorMessage;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
