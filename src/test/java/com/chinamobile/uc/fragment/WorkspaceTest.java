/*
 * Moves the pager to page 4 after login and checks the user's name, number and version text. It
 * then clicks three rows in turn. Share must start SMSActivity with the share extras, and settings
 * must open SettingsActivity carrying the own number. Contact us opens ContactUsActivity, whose
 * hotline row shows an alert with the number. Each row is checked before the next is clicked, so
 * each read of the started-screen queue gets the screen of the row just clicked.
 */
package com.chinamobile.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.privsetting.SettingsActivity;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.activity.workspace.ContactUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceTest {

	@Test
	public void showsOwnInfoAndOpensSettingsShareAndContactUs() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(4, false);
		AppHost.run();
		assertEquals("张三", ((TextView) main.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("13800000001", ((TextView) main.findViewById(R.id.txt_number)).getText().toString());
		// The label carries a V prefix. The usage record in UsageUploadTest carries the same
		// version without it.
		assertEquals("V1.0.0", ((TextView) main.findViewById(R.id.txt_version)).getText().toString());

		main.findViewById(R.id.share_relativelayout).performClick();
		// The share screen is only checked through its intent. Settings and contact us are opened
		// with AppHost.next because their views are used.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SMSActivity.class.getName(), share.getComponent().getClassName());
		// The SHARE_SMS extra holds its own key as its value.
		assertEquals("SHARE_SMS", share.getStringExtra("SHARE_SMS"));
		// The text to share is the share_tips string, sent under WorkSpaceFragment.SHARE_CONTENT.
		assertEquals(main.getString(R.string.share_tips), share.getStringExtra(WorkSpaceFragment.SHARE_CONTENT));

		main.findViewById(R.id.setting_relativelayout).performClick();
		SettingsActivity settings = (SettingsActivity) AppHost.next();
		assertEquals("13800000001", settings.getIntent().getStringExtra("own_number"));
		// The settings screen's text must include the setting title string.
		assertTrue(AppHost.screen(settings).contains(settings.getString(R.string.setting)));

		main.findViewById(R.id.contact_us_relativelayout).performClick();
		ContactUsActivity contact = (ContactUsActivity) AppHost.next();
		contact.findViewById(R.id.hotline_ll).performClick();
		AppHost.run();
		// After the hotline tap and a run, the latest alert dialog's message must be the hotline
		// number.
		assertEquals("4000000000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
