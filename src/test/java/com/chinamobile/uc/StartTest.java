package com.chinamobile.uc;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchShowsTheGuide() {
		AppHost.start();
		WelcomeActivity welcome = AppHost.open(WelcomeActivity.class, new Intent());
		assertNotNull(welcome);
	}
}
