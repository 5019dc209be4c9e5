/*
 * Exercises a host's tools in a started video meeting. The steps are recording from the popup
 * menu, a 30-minute extension, and speak, listen and remove actions from a long press on one
 * attendee. Then come re-inviting through the grid's add cell, calling in two typed numbers, and
 * handing the host role to another attendee. Each step is checked through the latest toast, a menu
 * label, the attendee grid's contents or the joined-member count on screen. The grid's last cell
 * is the add icon, which find skips.
 */
package com.chinamobile.uc.activity.mediax.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.fragment.MeetingCreateTest;
import com.chinamobile.uc.view.AttendeeListLayoutHost;
import com.chinamobile.uc.vo.AttendeeMO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeetingHostToolsTest {

	@Test
	public void hostRecordsExtendsSilencesKicksInvitesAndHandsOver() throws InterruptedException {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		MeetingControlActivity control = MeetingControlTest.invited();

		control.findViewById(R.id.ll_right_control).performClick();
		menu().getContentView().findViewById(R.id.ll_popup_3).performClick();
		AppHost.run();
		assertEquals(control.getString(R.string.has_start_meeting_recording), ShadowToast.getTextOfLatestToast());
		control.findViewById(R.id.ll_right_control).performClick();
		// Reopening the menu after recording starts shows the record entry's label switched to the
		// stop text.
		assertEquals(control.getString(R.string.unrecording_meeting),
				((TextView) menu().getContentView().findViewById(R.id.layout_pop_tv3)).getText().toString());
		// The menu is dismissed so that the latest popup read next belongs to the following
		// action.
		menu().dismiss();

		((ViewPager) control.findViewById(R.id.vp)).setCurrentItem(0, false);
		AppHost.run();
		control.findViewById(R.id.tv_extend).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_thirty).performClick();
		AppHost.run();
		assertEquals(control.getString(R.string.extendMeetingSuccess, "30"), ShadowToast.getTextOfLatestToast());

		// 王五: no speaking, then no listening, then out of the meeting
		GridView joined = (GridView) control.findViewById(R.id.view_host).findViewById(R.id.gv_attendee_list);
		// Before each label check, the attendee is long-pressed again, so the menu read reflects
		// the state after the previous action.
		longPress(joined, "13900000003");
		menu().getContentView().findViewById(R.id.ll_meeting_shutup).performClick();
		AppHost.run();
		longPress(joined, "13900000003");
		assertEquals(control.getString(R.string.meeting_open_sound), label(R.id.tv_meeting_shutup));
		menu().getContentView().findViewById(R.id.ll_meeting_cannot_listen).performClick();
		AppHost.run();
		longPress(joined, "13900000003");
		assertEquals(control.getString(R.string.meeting_could_liseten), label(R.id.tv_meeting_cannot_listen));
		menu().getContentView().findViewById(R.id.ll_meeting_remove).performClick();
		AppHost.run();
		// After removal, find returns -1 and the on-screen joined count drops to 2.
		assertEquals(-1, find(joined, "13900000003"));
		String shown = AppHost.screen(control);
		assertTrue(shown, shown.contains(control.getString(R.string.join_meeting_member, "2")));

		// and invited back through the add icon
		int add = joined.getAdapter().getCount() - 1;
		joined.performItemClick(joined.getAdapter().getView(add, null, joined), add, add);
		MeetingCreateTest.pickWangWu(AppHost.next());
		Activity check = AppHost.next();
		check.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		assertTrue(find(joined, "13900000003") >= 0);
		shown = AppHost.screen(control);
		assertTrue(shown, shown.contains(control.getString(R.string.join_meeting_member, "3")));
		// two numbers typed in, a landline first: both are called in
		add = joined.getAdapter().getCount() - 1;
		joined.performItemClick(joined.getAdapter().getView(add, null, joined), add, add);
		// The picker's OK is pressed with nothing picked, which leads to the check screen where
		// numbers are typed.
		AppHost.next().findViewById(R.id.ll_btn_right).performClick();
		check = AppHost.next();
		// Each number is typed and confirmed with the check button one at a time. After OK, the
		// landline and the mobile together raise the joined count from 3 to 5.
		for (String typed : new String[] { "88886666", "13600000009" }) {
			((EditText) check.findViewById(R.id.et_input_number)).setText(typed);
			check.findViewById(R.id.tv_check_member).performClick();
		}
		check.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		shown = AppHost.screen(control);
		assertTrue(shown, shown.contains(control.getString(R.string.join_meeting_member, "5")));

		// 李四 becomes the host: the host's menu goes
		assertEquals(View.VISIBLE, control.findViewById(R.id.ll_right_control).getVisibility());
		// a user's pause: the host bar takes no tap within MIN_CLICK_DELAY_TIME (wall-clock) of its last one
		Thread.sleep(AttendeeListLayoutHost.NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 100);
		// The transfer button puts the grid into a choosing mode, in which clicking an attendee
		// opens the transfer dialog. That dialog's confirm button reuses the id tv_trans_host.
		control.findViewById(R.id.tv_trans_host).performClick();
		int li = find(joined, "13800000002");
		joined.performItemClick(joined.getAdapter().getView(li, null, joined), li, li);
		Dialog trans = ShadowDialog.getLatestDialog();
		trans.findViewById(R.id.tv_trans_host).performClick();
		AppHost.run();
		// Once the role has passed, the top-right host menu must no longer be visible.
		assertTrue(control.findViewById(R.id.ll_right_control).getVisibility() != View.VISIBLE);
	}

	private static PopupWindow menu() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String label(int id) {
		return ((TextView) menu().getContentView().findViewById(id)).getText().toString();
	}

	private static int find(GridView grid, String mobile) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			AttendeeMO a = (AttendeeMO) grid.getAdapter().getItem(i);
			// Numbers are matched with contains, so a stored number with extra prefix or suffix
			// text still matches. String.valueOf turns a null number into "null", so a null number
			// gives no match instead of throwing.
			if (!a.isAddIcon() && String.valueOf(a.getNumber()).contains(mobile)) {
				return i;
			}
		}
		return -1;
	}

	/** A long press on the attendee with that number. */
	private static void longPress(GridView grid, String mobile) {
		int i = find(grid, mobile);
		// The long-click listener is called directly, with a newly made item view for that row.
		// find must have returned a real row; -1 would be passed through as the position.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(i, null, grid), i, i);
	}
}
