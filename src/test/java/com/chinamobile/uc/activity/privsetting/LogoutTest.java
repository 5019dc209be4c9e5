/*
 * Drives logout from settings end to end, then logs a second account in. AppHost logs the first
 * account in, and openSettings moves the main pager to the more tab and clicks its settings row.
 * The test confirms the logout dialog and pumps the UI looper and AppHost until a new activity
 * appears. It checks for the login screen and the unregistered state, then signs the second
 * account in with the SMS code and expects exactly one main screen. openSettings is shared with
 * ResetPasswordTest, so it needs a started AppHost and a logged-in MainActivity.
 */
package com.chinamobile.uc.activity.privsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.login.LoginActivity;
import com.chinamobile.uc.activity.login.SmsLoginTest;
import com.chinamobile.uc.serverservice.StateManager;
import com.chinamobile.uc.serverservice.StateManager.REG_STATE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import seldano.Tools;

/** Job: log out from Settings. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Test
	public void logoutUnregistersAndShowsTheLoginScreen() throws Exception {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		SettingsActivity settings = openSettings(main);

		settings.findViewById(R.id.bt_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Activity next = null;
		// Logout completes asynchronously, so each round runs delayed UI tasks and AppHost work,
		// for at most 100 rounds, stopping once AppHost.next returns an activity; if none ever
		// appears, next stays null and the instanceof check fails.
		for (int i = 0; i < 100 && next == null; i++) {
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
			AppHost.run();
			next = AppHost.next();
		}
		assertTrue(next instanceof LoginActivity);
		assertTrue(main.isFinishing());
		assertEquals(REG_STATE.RS_UNREG, StateManager.get_inst().get_state());

		// and in again with another account, by a code sent by SMS: one main screen opens
		((EditText) next.findViewById(R.id.et_userid)).setText("13800000002");
		// With the second number filled in, the forgot-password link is clicked and its dialog is
		// left through the back button; the code then read with SmsLoginTest.lastSms for that
		// number is typed as the password.
		next.findViewById(R.id.tv_forgetPsw).performClick();
		AppHost.run();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_back).performClick();
		((EditText) next.findViewById(R.id.et_userpsw)).setText(SmsLoginTest.lastSms("13800000002"));
		next.findViewById(R.id.btn_login).performClick();
		AppHost.run();
		assertTrue(AppHost.next() instanceof MainActivity);
		// A second AppHost.next returning null proves the login opened only one main screen.
		assertEquals(null, AppHost.next());
		// The own id must now carry the second account's number; the id itself is the failure
		// message.
		assertTrue(Tools.getOwnId(), Tools.getOwnId().contains("13800000002"));
	}

	/** The "more" tab, then its settings entry. */
	static SettingsActivity openSettings(MainActivity main) {
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(4, false);
		// Page 4 of the pager is the more tab, and AppHost.run lets the switch settle before its
		// settings row is clicked; the cast assumes that click opened SettingsActivity.
		AppHost.run();
		main.findViewById(R.id.setting_relativelayout).performClick();
		return (SettingsActivity) AppHost.next();
	}
}
