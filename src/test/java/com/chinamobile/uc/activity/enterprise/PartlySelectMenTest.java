/*
 * Makes 赵六 a top contact from the directory, then picks him on the top-contacts selection screen
 * and checks that the SMS screen it opens names him as a receiver.
 */
package com.chinamobile.uc.activity.enterprise;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.fragment.DirectoryBrowseTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartlySelectMenTest {

	/** Receivers of an SMS picked from the top contacts' list ("选择"). */
	@Test
	public void picksTopContactsForAnSms() throws Exception {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		ListView book = (ListView) main.findViewById(R.id.lv_enterprise);
		DirectoryBrowseTest.click(book, "市场部");
		DirectoryBrowseTest.click(book, "赵六");
		// Adds 赵六 through the add button on his detail screen, so the selection screen has someone
		// to pick.
		AppHost.next().findViewById(R.id.tv_addToTop).performClick();
		AppHost.run();

		main.findViewById(R.id.rl_topContacts).performClick();
		Activity top = AppHost.next();
		top.findViewById(R.id.ll_btn_right).performClick();
		Activity pick = AppHost.next();
		assertTrue(pick instanceof PartlySelectMenActivity);
		DirectoryBrowseTest.click((ListView) pick.findViewById(R.id.lv_member), "赵六");
		pick.findViewById(R.id.ll_sendmessage).performClick();
		Activity sms = AppHost.next();
		assertTrue(sms instanceof SMSActivity);
		// Polls up to 200 times with 10 ms sleeps, about two seconds in all. The real-time sleeps
		// let work on other threads finish, and AppHost.run then applies its results before the
		// screen is read again.
		for (int i = 0; i < 200 && !AppHost.screen(sms).contains("赵六"); i++) {
			Thread.sleep(10);
			AppHost.run();
		}
		assertTrue(AppHost.screen(sms), AppHost.screen(sms).contains("赵六"));
	}
}
