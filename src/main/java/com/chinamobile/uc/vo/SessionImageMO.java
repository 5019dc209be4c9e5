package com.chinamobile.uc.vo;

/**
 * 图片会话管理
 */
public class SessionImageMO {
}
