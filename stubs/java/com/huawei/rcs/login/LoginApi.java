// Stand-in for the RCS SDK's login API: records the SIP base info and login settings, and sends the login status events for login and logout.
package com.huawei.rcs.login;

import java.util.HashMap;

import android.content.Intent;
import android.util.Log;

import com.huawei.rcs.RCSApplication;

public class LoginApi {

	private static final String TAG = "LoginApi";

	public static final String EVENT_LOGIN_STATUS_CHANGED = "com.huawei.rcs.login.STATUS_CHANGED";
	public static final String PARAM_OLD_STATUS = "old_status";
	public static final String PARAM_NEW_STATUS = "new_status";
	public static final String PARAM_REASON = "reason";

	public static final int STATUS_IDLE = 0;
	public static final int STATUS_CONNECTED = 1;
	public static final int STATUS_DISCONNECTED = 2;
	public static final int STATUS_CONNECTING = 3;

	public static final int REASON_NONE = 0;

	private static final HashMap<String, String> config = new HashMap<String, String>();
	private static String[] baseInfo;
	private static UserInfo user;
	private static int status = STATUS_IDLE;

	public static void setConfig(int major, int minor, String value) {
		config.put(major + "/" + minor, value);
	}

	public static void QSip_SetBaseInfo(String uri, String password, String localIp, int localPort,
			String sbcIp, int sbcPort, String route, String realm) {
		baseInfo = new String[] { uri, password, localIp, String.valueOf(localPort), sbcIp,
				String.valueOf(sbcPort), route, realm };
	}

	/** Registers the account: the status goes to connecting, then to connected. */
	public static void login(UserInfo userInfo, LoginCfg loginCfg) {
		// This stub contacts no server and checks no password, so each login succeeds at once; the
		// RCS SDK's login registers with a server, which can refuse it.
		user = userInfo;
		Log.i(TAG, "login " + userInfo.username + " as " + userInfo.authname);
		setStatus(STATUS_CONNECTING);
		setStatus(STATUS_CONNECTED);
	}

	public static void logout() {
		if (status != STATUS_IDLE) {
			user = null;
			setStatus(STATUS_IDLE);
		}
	}

	private static void setStatus(int newStatus) {
		Intent event = new Intent(EVENT_LOGIN_STATUS_CHANGED);
		event.putExtra(PARAM_OLD_STATUS, status);
		event.putExtra(PARAM_NEW_STATUS, newStatus);
		event.putExtra(PARAM_REASON, REASON_NONE);
		status = newStatus;
		RCSApplication.sendEvent(event);
	}
}
