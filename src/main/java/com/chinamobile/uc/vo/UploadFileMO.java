/*
 * Tracks one file upload: its path, a progress value and an UploadStateEnum of loading, success or
 * fail.
 */
package com.chinamobile.uc.vo;

/**
 * @ClassName: UploadFileMO
 */
public class UploadFileMO {

	// 文件路径
	String filePath;
	// 上传进度
	int progressValue;
	// 上传状态
	UploadStateEnum uploadState;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getProgressValue() {
		return progressValue;
	}

	/**
	 * Stored without a range check; uploadState likewise stays null until its setter runs.
	 */
	public void setProgressValue(int progressValue) {
		this.progressValue = progressValue;
	}

	public UploadStateEnum getUploadState() {
		return uploadState;
	}

	public void setUploadState(UploadStateEnum uploadState) {
		this.uploadState = uploadState;
	}

	/**
	 * 文件上传状态
	 */
	public enum UploadStateEnum {
		LOADING, SUCCESS, FAIL;// 上传中，上传成功，上传失败
	}
}
