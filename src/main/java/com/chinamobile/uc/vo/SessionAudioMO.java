package com.chinamobile.uc.vo;

/**
 * 语音会话管理
 */
public class SessionAudioMO {
}
