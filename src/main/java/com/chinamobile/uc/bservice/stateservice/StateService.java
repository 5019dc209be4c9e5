/*
 * Declares an empty class with no members.
 */
package com.chinamobile.uc.bservice.stateservice;

public class StateService {

}
