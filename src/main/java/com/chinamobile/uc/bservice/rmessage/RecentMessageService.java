/*
 * Declares an empty public class that has no fields or methods.
 */
package com.chinamobile.uc.bservice.rmessage;

public class RecentMessageService {
}
