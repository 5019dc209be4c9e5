/*
 * Logs in, then builds RequestActivity directly with a mail request, which starts the member
 * picker for a result. The test keeps that request, opens the picker through AppHost.next, and
 * recreates the request screen to check that it starts no second picker. In the picker it taps the
 * own-department tab, picks a colleague and confirms. Once the picker has finished, its result is
 * handed by hand to the recreated screen, which must finish with the name and mail address lists.
 */
package com.chinamobile.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.chinamobile.uc.vo.EmployeeMO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Job: another app picks people's mail addresses through RequestActivity. */
@RunWith(RobolectricTestRunner.class)
public class RequestActivityTest {

	@Test
	public void thePickedColleagueComesBackWithTheirMailAddress() throws Exception {
		AppHost.start();
		assertTrue(AppHost.login("13900000003", "wangwu88") instanceof MainActivity);

		ActivityController<RequestActivity> controller = Robolectric.buildActivity(RequestActivity.class,
				new Intent().putExtra("RequestType", RequestActivity.UCRequestType_Mail)).setup();
		// Only peeks, so the intent stays queued for AppHost.next to open. Its intent later lets
		// receiveResult match the request code.
		ShadowActivity.IntentForResult asked = shadowOf(controller.get()).peekNextStartedActivityForResult();
		SelectMemberActivity picker = (SelectMemberActivity) AppHost.next();
		// the screen under the picker is made anew (the phone turned): it opens no second picker
		RequestActivity request = controller.recreate().get();
		// AppHost.next already took the first picker's intent, so a null here means the recreated
		// screen started nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		picker.findViewById(R.id.stv_mydepart).performClick();
		AppHost.run();
		click((ListView) picker.findViewById(R.id.lv_mydepart), "李四");
		picker.findViewById(R.id.ll_btn_right).performClick();
		// Polls up to 100 rounds of 20 ms, about two seconds, because the picker may finish only
		// after work off the main looper.
		for (int i = 0; i < 100 && !picker.isFinishing(); i++) {
			Thread.sleep(20);
			AppHost.run();
		}
		ShadowActivity result = shadowOf(picker);
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		// The result goes to the recreated instance, not the first one, so the new screen must
		// handle it.
		shadowOf(request).receiveResult(asked.intent, result.getResultCode(), result.getResultIntent());

		assertTrue(request.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(request).getResultCode());
		Intent data = shadowOf(request).getResultIntent();
		assertEquals(Arrays.asList("李四"), data.getStringArrayListExtra("EmpName"));
		assertEquals(Arrays.asList("lisi@example.com"), data.getStringArrayListExtra("EmpMailAddress"));
	}

	/**
	 * Matches only EmployeeMO rows by name, runs the app after the tap, and fails with
	 * AssertionError when no row matches.
	 */
	private static void click(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof EmployeeMO && name.equals(((EmployeeMO) item).getName())) {
				list.performItemClick(list, i, i);
				AppHost.run();
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}
}
