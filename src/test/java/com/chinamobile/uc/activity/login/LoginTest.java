/*
 * Drives the login screen through AppHost with a wrong password, then an empty one, then the right
 * one. Each click is followed by AppHost.run so that queued work finishes before the test reads
 * the inline toast, the latest dialog or the next activity. The last part checks the main screen's
 * five-tab pager, the login id saved in the native profile, and the confirmation dialog with the
 * user's name and position.
 */
package com.chinamobile.uc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.fragment.AddressBookFragment;
import com.chinamobile.uc.fragment.MeetingFragment;
import com.chinamobile.uc.fragment.RecentCommunationFragment;
import com.chinamobile.uc.fragment.WorkSpaceFragment;
import com.chinamobile.uc.fragment.WorkbenchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dalrevo.ndk_interface.Efetion;

/** Job: log in with account and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void wrongPasswordAndEmptyFieldAreRefusedThenTheRightOneOpensTheMainScreen() {
		AppHost.start();
		// AppHost.login returns whatever activity comes next. When the password is refused, that
		// is still the login screen, and its inline toast view shows the loginFail_4 text.
		Activity login = AppHost.login("13800000001", "abc999");
		assertTrue(login instanceof LoginActivity);
		TextView toast = (TextView) login.findViewById(R.id.tv_Toast);
		assertEquals(View.VISIBLE, toast.getVisibility());
		assertEquals(login.getString(R.string.loginFail_4), toast.getText().toString());

		((EditText) login.findViewById(R.id.et_userpsw)).setText("");
		login.findViewById(R.id.btn_login).performClick();
		AppHost.run();
		// An empty password is stopped by a dialog instead of the toast. Pressing the dialog's OK
		// must not open any activity, which assertNull(AppHost.next()) checks.
		Dialog refused = ShadowDialog.getLatestDialog();
		assertTrue(refused.isShowing());
		assertTrue(refused.findViewById(R.id.btn_pwd_ok) != null);
		refused.findViewById(R.id.btn_pwd_ok).performClick();
		assertNull(AppHost.next());

		((EditText) login.findViewById(R.id.et_userpsw)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		AppHost.run();
		MainActivity main = (MainActivity) AppHost.next();
		ViewPager vp = (ViewPager) main.findViewById(R.id.vp);
		assertEquals(5, vp.getAdapter().getCount());
		// The pager opens on index 2, which is AddressBookFragment in the expected array below.
		assertEquals(2, vp.getCurrentItem());
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) vp.getAdapter();
		Class<?>[] expected = { RecentCommunationFragment.class, WorkbenchFragment.class,
				AddressBookFragment.class, MeetingFragment.class, WorkSpaceFragment.class };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], tabs.getItem(i).getClass());
		}
		// After a successful login, the native profile holds the account under last_reg_id. The
		// empty string passed here is only the default for the read.
		assertEquals("13800000001", Efetion.get_Efetion().ReadProfile(2, "last_reg_id", "id", ""));
		// Several dialogs may be shown, so the confirmation is the first one that has a
		// txt_position_first view. If none has it, get() throws and the test fails.
		Dialog confirm = ShadowDialog.getShownDialogs().stream()
				.filter(d -> d.findViewById(R.id.txt_position_first) != null).findFirst().get();
		assertTrue(confirm.isShowing());
		assertEquals("张三", ((TextView) confirm.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("工程师", ((TextView) confirm.findViewById(R.id.txt_position_first)).getText().toString());
	}
}
