package com.chinamobile.uc.vo;

/**
 * 文本会话管理
 */
public class SessionTextMO {
}
