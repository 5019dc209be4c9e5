/*
 * Checks that logging in with an app older than the server's minimum version forces an update. The
 * class setup builds an edited copy of the stub data and points the efetion.data system property
 * at it, so it is in place before AppHost.start(). The test starts the HTTP stub server, logs in,
 * expects to stay on the login screen with the force-update dialog, confirms it, and reuses the
 * download-and-install check from VersionCheckTest. The server is stopped in finally so a failing
 * assertion does not leave it running.
 */
package com.chinamobile.uc.bservice.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import httpstub.Server;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {

	/** The engine serves a copy of stubs/data whose min_version (1.0.1) is above the app's 1.0.0. */
	@BeforeClass
	public static void appTooOld() throws Exception {
		Path from = Paths.get("stubs/data");
		Path data = Files.createTempDirectory("efetion-data");
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk yields the root first and each directory before its contents, so target
			// directories exist before files are copied into them; REPLACE_EXISTING lets the root
			// map onto the temp directory that already exists.
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, data.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		String server = new String(Files.readAllBytes(from.resolve("server.txt")), StandardCharsets.UTF_8);
		// The replace matches only the exact tab-separated line; if server.txt lacked it, the copy
		// would keep the old minimum.
		Files.write(data.resolve("server.txt"),
				server.replace("min_version\t1.0.0", "min_version\t1.0.1").getBytes(StandardCharsets.UTF_8));
		System.setProperty("efetion.data", data.toString());
	}

	@Test
	public void loginFromTooOldAppForcesTheUpdate() throws Exception {
		Server server = Server.start();
		try {
			AppHost.start();
			Activity login = AppHost.login("13800000001", "abc123");
			// A forced update keeps the user on LoginActivity instead of reaching the main screen.
			assertTrue(login instanceof LoginActivity);
			Dialog force = ShadowDialog.getLatestDialog();
			assertEquals(login.getString(R.string.forceUpdate),
					((TextView) force.findViewById(R.id.tv_tips)).getText().toString());
			force.findViewById(R.id.btn_ok).performClick();

			VersionCheckTest.assertUpdateInstalled();
		} finally {
			Server.stop();
		}
	}
}
