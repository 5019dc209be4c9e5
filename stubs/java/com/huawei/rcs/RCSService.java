// Stand-in for the RCS SDK's service: the started service that keeps the SDK's call stack alive in the app's process.
package com.huawei.rcs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RCSService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The stack lives in the process, so the service is only asked to stay up.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
