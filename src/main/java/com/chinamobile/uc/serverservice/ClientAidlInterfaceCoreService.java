/*
 * Declares an empty class with no fields or methods.
 */
package com.chinamobile.uc.serverservice;

public class ClientAidlInterfaceCoreService {
}
