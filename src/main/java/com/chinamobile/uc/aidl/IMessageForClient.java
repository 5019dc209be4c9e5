package com.chinamobile.uc.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The client's callback that IMessageForServer answers through.
 */
public interface IMessageForClient extends IInterface {

	void clientCallBack(String result, String[] params) throws RemoteException;
}
