/*
 * Empties the queue of service starts that the application's own startup made, so only the boot
 * broadcast's starts are left. It then sends BOOT_COMPLETED, idles the main looper so the receiver
 * runs, and expects exactly the log service and then the core service, in that order.
 */
package com.chinamobile.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.chinamobile.uc.serverservice.CoreService;
import com.chinamobile.uc.serverservice.LogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Job: the app's services start when the phone boots. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

	@Test
	public void bootStartsTheLogAndCoreServices() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadow = shadowOf(app);
		// Without this drain the later assertions would see the startup's services first, and the
		// final null would fail.
		for (Intent started = shadow.getNextStartedService(); started != null; started = shadow.getNextStartedService()) {
			// the services that the application's own start asked for
		}
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LogService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
		assertEquals(CoreService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
		// A null here proves that the broadcast started no third service.
		assertNull(shadow.getNextStartedService());
	}
}
