package com.chinamobile.uc;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import httpstub.Server;

/**
 * Starts the app under Robolectric from its launcher, logs in with the account the properties
 * name (stubs/data/accounts.txt), and prints what the screen shows, with the stand-in web server
 * (httpstub.Server) listening from before the app starts to the end, then the latest toast (refusals
 * that the login screen shows only so). Not a test: run it with
 * mvn test -Dtest=AppRun -Dapp.id=13800000001 -Dapp.password=abc123
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@BeforeClass
	public static void startServer() throws IOException {
		Server.start();
	}

	@AfterClass
	public static void stopServer() {
		Server.stop();
	}

	@Test
	public void run() throws InterruptedException {
		AppHost.start();
		Activity screen = AppHost.login(System.getProperty("app.id", "13800000001"),
				System.getProperty("app.password", "abc123"));
		// a second for the web server's answers (the workbench's platform list) to arrive
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			AppHost.run();
		}
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.println(AppHost.screen(screen));
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
