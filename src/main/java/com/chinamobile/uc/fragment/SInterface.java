/*
 * Declares a single callback through which an implementer receives the IMessageForServer service
 * handle.
 */
package com.chinamobile.uc.fragment;

import com.chinamobile.uc.aidl.IMessageForServer;

public interface SInterface {
    void setService(IMessageForServer server);
}
