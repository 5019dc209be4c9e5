/*
 * Receives Android Messenger messages on a Handler and does three things with them: records reply
 * messengers when they register, drops them when they unregister, and passes command packs to an
 * IMSGRecver, sending the same pack back when the receiver asks for a reply. The owner and the
 * receiver are both held through weak references.
 */
package com.chinamobile.uc.serverservice;

import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ServiceMessangers {

	/**
	 * Reply-to messengers collected on MSG_REGISTER_CLIENT; ArrayList allows duplicates, and
	 * remove deletes only the first match.
	 */
	private ArrayList<Messenger> mClients;
	private final Messenger mMessenger;
	private WeakReference<IMSGRecver> mRecver;

	public ServiceMessangers(IMSGRecver recver) {
		mClients = new ArrayList<Messenger>();
		// A Handler built without a Looper binds to the Looper of the constructing thread, so this
		// constructor must run on a thread that has one.
		mMessenger = new Messenger(new IncomingHandler(this));
		mRecver = new WeakReference<IMSGRecver> (recver);
	}

	public IBinder getBinder() {
		return mMessenger.getBinder();
	}

	/**
	 * Declared static and holding its owner weakly, so the handler keeps no strong reference to
	 * the ServiceMessangers.
	 */
	private static class IncomingHandler extends Handler {
		private WeakReference<ServiceMessangers> mOwner;
		public IncomingHandler(ServiceMessangers owner) {
			mOwner = new WeakReference<ServiceMessangers>(owner);
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MessangerTokens.MSG_REGISTER_CLIENT:
				mOwner.get().mClients.add(msg.replyTo);
				break;
			case MessangerTokens.MSG_UNREGISTER_CLIENT:
				mOwner.get().mClients.remove(msg.replyTo);
				break;
			case MessangerTokens.MSG_COMMANDS:
				mOwner.get().onCmds(msg);
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	private  void onCmds(Message msg){
		if (msg.obj != null) {
			MessangerTokens.MSG_PACK pack = (MessangerTokens.MSG_PACK)msg.obj;
			// Only a true result triggers a reply; the returned Boolean is unboxed in the if test.
			Boolean bNeedResp = mRecver.get().handleMsg(pack);
			if (bNeedResp){
				try {
					// The reply reuses the received pack object with code MSG_COMMANDS and both
					// arguments 0, and it goes only to the sender's replyTo; any send error is
					// printed and then dropped.
					Message resp =  Message.obtain(null, MessangerTokens.MSG_COMMANDS, 0, 0,pack);
					msg.replyTo.send(resp);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
	
	public interface IMSGRecver{
		public Boolean handleMsg(MessangerTokens.MSG_PACK bd);
	}

}
