package com.android.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.uc.localbroadcast.LocalBroadcastReceiver;

/**
 * The app's own broadcasts (action, type and a data bundle), sent and received inside the process
 * through LocalBroadcastManager. Broadcasts sent on the Context do not reach these receivers.
 */
public class DataBroadcast {

	private static final String EXTRA_TYPE = "DATA_BROADCAST_TYPE";
	private static final String EXTRA_DATA = "DATA_BROADCAST_DATA";

	private LocalBroadcastManager manager;

	public interface DataBroadcasterListener {
		void onReceive(String action, int type, Bundle bundle);
	}

	public DataBroadcast(Context context) {
		manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
	}

	/**
	 * A receiver that hands each broadcast to the listener as its action, type and data bundle.
	 */
	public BroadcastReceiver getReceiver(final DataBroadcasterListener listener) {
		LocalBroadcastReceiver receiver = new LocalBroadcastReceiver();
		receiver.setBcListener(new LocalBroadcastReceiver.BroadcastReceiverListener() {
			@Override
			public void onReceive(Context context, Intent intent) {
				listener.onReceive(intent.getAction(), intent.getIntExtra(EXTRA_TYPE, 0),
						intent.getBundleExtra(EXTRA_DATA));
			}
		});
		return receiver;
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		manager.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		manager.unregisterReceiver(receiver);
	}

	public void sendBroadcast(String action, int type, Bundle data) {
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_TYPE, type);
		intent.putExtra(EXTRA_DATA, data);
		manager.sendBroadcast(intent);
	}
}
