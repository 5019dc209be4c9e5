/*
 * Receives broadcasts, but onReceive is empty, so any delivered intent has no effect.
 */
package com.chinamobile.uc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootStartReceiver extends BroadcastReceiver {

	private final String ACTION = "android.intent.action.BOOT_COMPLETED";
	String value = "true";

	@Override
	public void onReceive(Context context, Intent intent) {

	}
}
