/*
 * Checks the manual version check: after login the main pager goes to its fifth page, where a
 * click on the version row shows the new-version mark and a dialog offering 1.0.1. Confirming it
 * starts the apk download from the stub server. assertUpdateInstalled then polls until the install
 * screen is started and compares the saved apk with the stub file. The helper is package-visible
 * so that ForceUpdateTest can share it.
 */
package com.chinamobile.uc.bservice.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import httpstub.Server;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		Server server = Server.start();
		try {
			AppHost.start();
			MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
			((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(4, false);
			AppHost.run();
			main.findViewById(R.id.version_relativelayout).performClick();
			AppHost.run();

			assertEquals(View.VISIBLE, main.findViewById(R.id.iv_version).getVisibility());
			Dialog offer = ShadowDialog.getLatestDialog();
			assertEquals("发现新版本1.0.1，是否现在更新？", ((TextView) offer.findViewById(R.id.tv_tips)).getText().toString());
			offer.findViewById(R.id.btn_ok).performClick();

			assertUpdateInstalled();
			// The apk request must carry an eid header of 9001 and arrive exactly once, with 1000
			// as the wait limit passed to await.
			assertEquals("9001", server.await("/apk/", 1000).headers.get("eid"));
			assertTrue(server.received("/apk/").size() == 1);
		} finally {
			Server.stop();
		}
	}

	/** Waits for the screen the finished download starts: it installs the served apk, saved on the card. */
	static void assertUpdateInstalled() throws Exception {
		// Polls up to 200 times with 20 ms sleeps, about four seconds, running AppHost each time
		// so that the finished download can post the install start.
		Intent install = null;
		for (int i = 0; i < 200 && install == null; i++) {
			Thread.sleep(20);
			AppHost.run();
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The apk must be saved at the external storage root under this name and match the stub
		// file byte for byte.
		File apk = new File(Environment.getExternalStorageDirectory(), "efetion_update.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/efetion_update.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
	}
}
