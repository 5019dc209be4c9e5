/*
 * Declares one static method, recentMessage(), whose body is empty, so calling it has no effect.
 */
package com.chinamobile.uc.bservice.message;

public class MessageService {

	public static void recentMessage() {
	}
}
