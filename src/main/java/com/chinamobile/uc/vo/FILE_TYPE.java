package com.chinamobile.uc.vo;

/**
 * Kind of captured file: screenshot, audio or video.
 */
public enum FILE_TYPE {
	/****截屏*****/
	SCREEN_SHOT,
	/***** 音频 **/
	AUDIO,
	/***** 视频 **/
	VIDEO
}
