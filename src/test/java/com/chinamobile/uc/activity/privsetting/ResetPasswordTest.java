/*
 * Checks that a password reset through the SMS code flow changes which password logs in. From
 * settings, ForgetPasswordActivity requests a code and takes it, ResetPasswordActivity takes the
 * new password twice, and a success dialog closes it. The test then logs out: the old password
 * must open nothing and the new one must open MainActivity. It reuses LogoutTest.openSettings and
 * the same looper-pumping wait for the login screen. Each AppHost.run after a click lets the
 * resulting work finish before AppHost.next takes the next screen.
 */
package com.chinamobile.uc.activity.privsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.login.LoginActivity;
import com.chinamobile.uc.activity.login.SmsLoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** Job: reset the password with a code sent by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

	@Test
	public void theNewPasswordIsTheOneTheNextLoginTakes() throws Exception {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		SettingsActivity settings = LogoutTest.openSettings(main);

		settings.findViewById(R.id.more_rl_modify_password).performClick();
		ForgetPasswordActivity forget = (ForgetPasswordActivity) AppHost.next();
		forget.findViewById(R.id.tv_getCode).performClick();
		AppHost.run();
		// The code tips becoming visible shows the code request went through before the code is
		// fetched with SmsLoginTest.lastSms.
		assertEquals(View.VISIBLE, forget.findViewById(R.id.tv_codeTips).getVisibility());
		((EditText) forget.findViewById(R.id.et_inputCode)).setText(SmsLoginTest.lastSms("13800000001"));
		forget.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		// The cast assumes the right title button, clicked with the correct code, opened the reset
		// screen.
		ResetPasswordActivity reset = (ResetPasswordActivity) AppHost.next();

		((EditText) reset.findViewById(R.id.et_newPsw)).setText("xyz789");
		((EditText) reset.findViewById(R.id.et_verifyPsw)).setText("xyz789");
		// New and verify fields hold the same value; the right title button submits them.
		reset.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		TextView tips = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips);
		// The dialog's tips must equal the success string resource, so a wrong result fails here
		// rather than at the later login.
		assertEquals(reset.getString(R.string.forgetPsw_resetPswSucc), tips.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Confirming the success dialog finishes the reset screen, while settings stays open for
		// the logout below.
		assertTrue(reset.isFinishing());

		settings.findViewById(R.id.bt_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Activity login = null;
		// The same wait as in LogoutTest: up to 100 rounds of UI tasks and AppHost work until an
		// activity appears.
		for (int i = 0; i < 100 && login == null; i++) {
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
			AppHost.run();
			login = AppHost.next();
		}
		assertTrue(login instanceof LoginActivity);
		((EditText) login.findViewById(R.id.et_userid)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_userpsw)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		AppHost.run();
		// With the old password no activity opens, so AppHost.next returning null is the proof
		// that it no longer works.
		assertEquals(null, AppHost.next());
		((EditText) login.findViewById(R.id.et_userpsw)).setText("xyz789");
		login.findViewById(R.id.btn_login).performClick();
		AppHost.run();
		// The same login screen then succeeds with the new password.
		assertTrue(AppHost.next() instanceof MainActivity);
	}
}
