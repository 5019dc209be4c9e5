package com.chinamobile.uc;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchGuidesToLoginAndLogsIn() {
		AppHost.start();
		Activity main = AppHost.login("13800000001", "abc123");
		assertTrue(main instanceof MainActivity);
	}
}
