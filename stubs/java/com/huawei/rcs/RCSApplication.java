// Stand-in for the RCS SDK's application base class: holds the application context the SDK's events are sent on.
package com.huawei.rcs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class RCSApplication extends Application {

	private static final String TAG = "RCSApplication";

	private static Context eventContext;

	@Override
	public void onCreate() {
		super.onCreate();
		setEventContext(this);
	}

	/**
	 * The SDK's events go to the local receivers of this context's application; the app and each
	 * SDK init call set it.
	 */
	public static void setEventContext(Context context) {
		eventContext = context.getApplicationContext();
	}

	/**
	 * Sends an SDK event through LocalBroadcastManager on the application context, where the app
	 * listens for it. Events raised before any context is known are dropped.
	 */
	public static void sendEvent(Intent event) {
		if (eventContext == null) {
			Log.e(TAG, "no application context, event dropped: " + event.getAction());
			return;
		}
		LocalBroadcastManager.getInstance(eventContext).sendBroadcast(event);
	}
}
