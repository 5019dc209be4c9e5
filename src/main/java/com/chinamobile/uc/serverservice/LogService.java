package com.chinamobile.uc.serverservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.chinamobile.uc.uploadlog.CrashHandler;

import seldano.LogTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps the running log: while it runs, the app's log goes to "yyyy-MM-dd HHmmss.log" in the
 * log folder, from which SettingsActivity uploads the last day's files.
 */
public class LogService extends Service {

	private static final String TAG = "LogService";

	private Process logcat;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (logcat == null) {
			File dir = new File(CrashHandler.getLogDir(this));
			dir.mkdirs();
			String name = new SimpleDateFormat(CrashHandler.LOG_NAME_FORMAT).format(new Date()) + ".log";
			try {
				logcat = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time", "-f",
						new File(dir, name).getAbsolutePath() });
			} catch (Exception e) {
				LogTools.e(TAG, "running log not started", e);
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (logcat != null) {
			logcat.destroy();
			logcat = null;
		}
		super.onDestroy();
	}
}
