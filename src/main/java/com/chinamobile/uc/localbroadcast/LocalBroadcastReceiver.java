/*
 * BroadcastReceiver that forwards every received intent, together with its context, to the
 * listener given to setBcListener, and does no filtering of its own.
 */
package com.chinamobile.uc.localbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalBroadcastReceiver extends BroadcastReceiver {

    private BroadcastReceiverListener bcListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // setBcListener must be called before any broadcast arrives, because bcListener is used
        // here without a null check.
        bcListener.onReceive(context, intent);
    }

    public void setBcListener(BroadcastReceiverListener listener) {
        bcListener = listener;
    }

    public interface BroadcastReceiverListener {
        public void onReceive(Context context, Intent intent);
    }
}
