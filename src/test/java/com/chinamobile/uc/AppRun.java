package com.chinamobile.uc;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric from its launcher, logs in with the account the properties
 * name (stubs/data/accounts.txt), and prints what the screen shows. Not a test: run it with
 * mvn test -Dtest=AppRun -Dapp.id=13800000001 -Dapp.password=abc123
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() {
		AppHost.start();
		Activity screen = AppHost.login(System.getProperty("app.id", "13800000001"),
				System.getProperty("app.password", "abc123"));
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.println(AppHost.screen(screen));
	}
}
