/*
 * Declares the three constants a service connection state can take: Connected, DisConnected and
 * Empty.
 */
package com.chinamobile.uc.serviceconnectstate;

public enum ServiceConnectState {
    Connected,
    DisConnected,
    Empty;
}
