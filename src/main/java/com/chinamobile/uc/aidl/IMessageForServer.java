package com.chinamobile.uc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * CoreService's command interface for clients in this process: a command with its parameters,
 * answered through the registered IMessageForClient.
 */
public interface IMessageForServer extends IInterface {

	void Acsecptcommand(String cmdType, String[] params) throws RemoteException;

	void registerListener(IMessageForClient iclientCallBack) throws RemoteException;

	/**
	 * The service side. Calls from this process reach it directly, as a local binder.
	 */
	public static abstract class Stub extends Binder implements IMessageForServer {
		private static final String DESCRIPTOR = "com.chinamobile.uc.aidl.IMessageForServer";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
