/*
 * Logs in, then drives the phone's call state through the phone helper and counts the windows the
 * window manager holds. A ringing call from a colleague's number adds exactly one window, which
 * shows the caller's name and department. Going back to idle removes it again.
 */
package com.chinamobile.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** Job: the caller-ID window on an incoming phone call. */
@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {

	@Test
	public void anIncomingCallFromAColleagueShowsWhoCalls() {
		AppHost.start();
		assertTrue(AppHost.login("13800000001", "abc123") instanceof MainActivity);
		Application app = RuntimeEnvironment.getApplication();
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// The count is taken after login so that windows already open don't matter; only the
		// change is checked.
		int before = windows(wm).size();

		phone(app, TelephonyManager.CALL_STATE_RINGING, "13800000002");
		List<View> views = windows(wm);
		assertEquals(before + 1, views.size());
		// The caller-ID window is taken to be the one added last.
		View window = views.get(views.size() - 1);
		assertEquals("李四", ((TextView) window.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.VISIBLE, window.findViewById(R.id.ll_depart_sec).getVisibility());

		phone(app, TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(before, windows(wm).size());
	}

	private static List<View> windows(WindowManager wm) {
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/**
	 * Sets the call state in TelephonyManager before broadcasting, so that both agree when the
	 * receiver runs. AppHost.run lets the receiver's work finish before the caller counts windows.
	 */
	private static void phone(Application app, int callState, String number) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(callState);
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		app.sendBroadcast(intent);
		AppHost.run();
	}
}
