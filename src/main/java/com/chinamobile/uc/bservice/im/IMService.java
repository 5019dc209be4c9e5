/*
 * Holds a text-message send method whose body is empty.
 */
package com.chinamobile.uc.bservice.im;

/**
 * 与好友进行IM聊天的服务层
 */
public class IMService {

	public void SendTxtIM() {
	}
}
