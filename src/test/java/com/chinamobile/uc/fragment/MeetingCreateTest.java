/*
 * Creates an audio meeting from the main screen's fourth page. The phone entry opens the member
 * picker, pickWangWu chooses a directory person, and openImplicit follows the implicit intent the
 * picker starts to the member check screen. A number is then added by hand, the meeting is booked
 * with a success toast, and the control screen must list both members. Both helpers are public
 * static so MeetingBookTest can reuse the same steps.
 */
package com.chinamobile.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.activity.mediax.conference.CheckMemberActivity;
import com.chinamobile.uc.activity.mediax.conference.MeetingControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeetingCreateTest {

	@Test
	public void createsAnAudioMeetingWithChosenMembersAndEntersIt() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(3, false);
		AppHost.run();
		main.findViewById(R.id.ll_phone).performClick();
		Activity select = AppHost.next();
		assertTrue(select instanceof SelectMemberActivity);
		pickWangWu(select);
		Activity check = openImplicit();
		assertTrue(check instanceof CheckMemberActivity);

		EditText number = (EditText) check.findViewById(R.id.et_input_number);
		number.setText("1370000000");
		check.findViewById(R.id.tv_check_member).performClick();
		number.setText("13700000004");
		check.findViewById(R.id.tv_check_member).performClick();
		AppHost.run();
		String shown = AppHost.screen(check);
		assertTrue(shown, shown.contains("王五") && shown.contains("13700000004"));

		check.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		assertEquals(check.getString(R.string.meeting_book_success), ShadowToast.getTextOfLatestToast());
		Activity control = AppHost.next();
		assertTrue(String.valueOf(control), control instanceof MeetingControlActivity);
		shown = AppHost.screen(control);
		assertTrue(shown, shown.contains("王五") && shown.contains("13700000004"));
	}

	/** In the member picker: the company, its 研发中心 department, 王五, then OK. */
	public static void pickWangWu(Activity select) {
		ListView book = (ListView) select.findViewById(R.id.lv_enterprise_list);
		// Each click goes one level deeper: the company, then the department, then the person row;
		// DirectoryBrowseTest.click throws AssertionError if a row is missing.
		DirectoryBrowseTest.click(book, "示例科技有限公司");
		DirectoryBrowseTest.click(book, "研发中心");
		DirectoryBrowseTest.click(book, "王五");
		select.findViewById(R.id.ll_btn_right).performClick();
	}

	/** The screen an implicit intent opens, as Android resolves it. */
	public static Activity openImplicit() {
		// Robolectric records the started intent without launching it, so the next one recorded is
		// taken and the package manager resolves it to its declared activity.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		String cls = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
			return AppHost.open(c, intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
