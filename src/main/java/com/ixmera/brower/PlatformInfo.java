package com.ixmera.brower;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.uc.R;
import com.chinamobile.uc.fragment.WorkbenchFragment;

import seldano.LogTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the platform applications of the user's enterprise for the workbench. Starting it asks
 * the platform server (the setting R.string.platform_info_url) on a worker thread with the
 * company and user ids that WorkbenchFragment saved in SELF_INFO, and posts the answer, a JSON
 * array [{"resultcode":"1"},{"appName","icon","frontUrl"},...], to the handler as message 5099.
 * A failed request posts nothing.
 */
public class PlatformInfo {

	private static final String TAG = "PlatformInfo";
	public static final int MSG_PLATFORM_INFO = 5099;

	public PlatformInfo(Context context, final Handler handler) {
		SharedPreferences info = context.getSharedPreferences(WorkbenchFragment.SELF_INFO, Activity.MODE_PRIVATE);
		final String server = context.getString(R.string.platform_info_url);
		final String compId = info.getString("compId", "");
		final String userId = info.getString("UserId", "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String requestUrl = server;
				try {
					requestUrl = server + "?compId=" + URLEncoder.encode(compId, "UTF-8") + "&userId="
							+ URLEncoder.encode(userId, "UTF-8");
					HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					conn.disconnect();
					Message msg = handler.obtainMessage(MSG_PLATFORM_INFO, out.toString("UTF-8"));
					handler.sendMessage(msg);
				} catch (Exception e) {
					LogTools.e(TAG, "platform list request failed: " + requestUrl, e);
				}
			}
		}).start();
	}
}
