// Stand-in for the RCS SDK's log API: writes to the Android log; the stand-in keeps no log file of its own.
package com.huawei.rcs.log;

import android.util.Log;

public class LogApi {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/** Saves the SDK's last log file; the stand-in writes only to the Android log, so there is none. */
	public static void copyLastLog() {
		Log.i("LogApi", "copyLastLog: the SDK log is in the Android log");
	}
}
