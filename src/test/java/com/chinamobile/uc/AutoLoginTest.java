/*
 * Logs in once so that the engine keeps the remembered-password flag, then fakes a later launch in
 * the same process. It finishes the main screen and puts the shared StateManager back to
 * unregistered. The welcome screen must then finish by itself and open the main screen with the
 * auto-login extra, and that screen reaches the published state on its own.
 */
package com.chinamobile.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.chinamobile.uc.serverservice.StateManager;
import com.chinamobile.uc.serverservice.StateManager.REG_STATE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import dalrevo.ndk_interface.Efetion;
import seldano.GloabData;

/** Job: a later launch logs in by itself when the password was remembered. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

	@Test
	public void theLauncherOpensTheMainScreenAndLogsInInTheBackground() {
		AppHost.start();
		Activity first = AppHost.login("13900000003", "wangwu88");
		assertTrue(first instanceof MainActivity);
		// The second half relies on this saved profile flag, which the first login wrote.
		assertEquals("1", Efetion.get_Efetion().ReadProfile(3, "ui_runtime", "CK_REG_SAVE_PW", ""));
		// The later launch: a new process starts unregistered, with what the engine kept on disk.
		first.finish();
		// The first launch left the state published, so this reset is what makes the second launch
		// start unregistered.
		StateManager.get_inst().set_state(REG_STATE.RS_UNDEF);
		AppHost.run();

		WelcomeActivity welcome = AppHost.open(WelcomeActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(welcome.isFinishing());
		Activity main = AppHost.next();
		assertTrue(main instanceof MainActivity);
		assertEquals(GloabData.WEL_TO_MAIN_AUTOLOGIN, main.getIntent().getStringExtra("WEL_TO_MAIN_AUTOLOGIN"));
		// Gives the login that runs in the background time to finish before the state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppHost.run();
		assertEquals(REG_STATE.RS_PUBLISHED, StateManager.get_inst().get_state());
		assertEquals(main.getString(R.string.loginSuccess), StateManager.get_inst().get_state_descript());
	}
}
