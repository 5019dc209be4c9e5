/*
 * Checks that a second launch shows the company directory saved during the first. The first login
 * fills the list; its activity is then finished and the registration state reset to RS_UNDEF
 * before WelcomeActivity is opened again. The main looper is advanced so the welcome screen's
 * delayed steps run, and the main screen's list must show the departments again.
 */
package com.chinamobile.uc.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.WelcomeActivity;
import com.chinamobile.uc.serverservice.StateManager;
import com.chinamobile.uc.serverservice.StateManager.REG_STATE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DirectoryRestoreTest {

	/** A later launch shows the directory saved by the first one (restore, no download). */
	@Test
	public void aLaterLaunchRestoresTheSavedDirectory() {
		AppHost.start();
		Activity first = AppHost.login("13800000001", "abc123");
		assertTrue(DirectoryBrowseTest.rows((ListView) first.findViewById(R.id.lv_enterprise)).contains("研发中心"));
		first.finish();
		StateManager.get_inst().set_state(REG_STATE.RS_UNDEF);
		AppHost.run();

		AppHost.open(WelcomeActivity.class, new Intent());
		// Five seconds of looper time let the welcome screen's delayed move to the main screen
		// fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Activity main = AppHost.next();
		assertTrue(main instanceof MainActivity);
		// Two more seconds let the restored directory reach the list before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppHost.run();
		String shown = DirectoryBrowseTest.rows((ListView) main.findViewById(R.id.lv_enterprise));
		assertTrue(shown, shown.contains("研发中心") && shown.contains("市场部"));
	}
}
