/*
 * Books a meeting for later through the create screen and checks that it lists as upcoming with
 * its time span. The subject is set, the start is picked three hours ahead in the date and time
 * dialog, the length wheel is dragged to its end, and members are chosen with the
 * MeetingCreateTest helpers before confirming. The create screen is then opened directly with the
 * group-detail flag, where the start time row must be hidden. Opened again from the meeting list,
 * the row must be visible.
 */
package com.chinamobile.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.mediax.conference.CheckMemberActivity;
import com.chinamobile.uc.activity.mediax.conference.CreateMeetingActivity;
import com.chinamobile.uc.activity.mediax.conference.MeetingListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import dalrevo.ndk_interface.Efetion;

@RunWith(RobolectricTestRunner.class)
public class MeetingBookTest {

	@Test
	public void booksAMeetingForLaterThatListsAsUpcoming() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(3, false);
		AppHost.run();
		main.findViewById(R.id.ll_yuyue).performClick();
		Activity create = AppHost.next();
		assertTrue(create instanceof CreateMeetingActivity);
		((EditText) create.findViewById(R.id.et_meeting_name)).setText("需求评审");

		create.findViewById(R.id.ll_create_meeting_starttime).performClick();
		AlertDialog when = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		Calendar start = Calendar.getInstance();
		// Three hours ahead can cross midnight, so the date picker is set from the same Calendar
		// as the hour; only the hour is set on the time picker.
		start.add(Calendar.HOUR_OF_DAY, 3);
		((TimePicker) when.findViewById(R.id.timepicker)).setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
		((DatePicker) when.findViewById(R.id.datepicker)).updateDate(start.get(Calendar.YEAR),
				start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		when.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// the length wheel turned to its end: 5 hours
		create.findViewById(R.id.ll_create_meeting_usetime).performClick();
		AppHost.run();
		Dialog length = ShadowDialog.getLatestDialog();
		// Dragging 2000 pixels upwards turns the wheel past its last entry, so it stops at the
		// end.
		drag(length.findViewById(R.id.hour), 2000);
		length.findViewById(R.id.meeting_btn_ok).performClick();
		String shown = AppHost.screen(create);
		assertTrue(shown, shown.contains("5小时"));

		create.findViewById(R.id.ll_btn_right).performClick();
		MeetingCreateTest.pickWangWu(AppHost.next());
		Activity check = MeetingCreateTest.openImplicit();
		assertTrue(check instanceof CheckMemberActivity);
		check.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();

		shown = AppHost.screen(main);
		int upcoming = shown.indexOf("即将开始的会议");
		int booked = shown.indexOf("需求评审");
		// The upcoming header, the booked subject and the ended header must appear on screen in
		// that order.
		assertTrue(shown, upcoming >= 0 && booked > upcoming && booked < shown.indexOf("结束的会议"));
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.HOUR_OF_DAY, 5);
		SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
		// Example: a start of 22:30 plus 5 hours ends at 03:30 on another day, giving
		// 22:30~次日03:30, while 14:00 gives 14:00~19:00. Comparing DAY_OF_YEAR still differs across
		// a year end (365 against 1).
		String span = hhmm.format(start.getTime()) + "~"
				+ (end.get(Calendar.DAY_OF_YEAR) != start.get(Calendar.DAY_OF_YEAR) ? "次日" : "")
				+ hhmm.format(end.getTime());
		assertTrue(shown, shown.substring(booked).contains(span));

		// a meeting begun from a group starts at once; one begun later from the meeting list is booked again
		ArrayList<String> group = new ArrayList<String>(Collections.singletonList(
				"+8613900000003_e@" + Efetion.get_Efetion().ReadProfile(1, "sipstack", "DOM", "")));
		Activity fromGroup = AppHost.open(CreateMeetingActivity.class, new Intent()
				.putStringArrayListExtra(CreateMeetingActivity.FILTED_ENTERPRISE_MEM, group)
				.putExtra("FLAG_JUMP_TO_CREATEMEETING_ACTIVITY", "CREATEMEETING_FROM_GROUP_DETAIL"));
		// A meeting started from a group has no start time row.
		assertEquals(View.GONE, fromGroup.findViewById(R.id.ll_create_meeting_starttime).getVisibility());
		fromGroup.onBackPressed();
		AppHost.run();
		AppHost.open(MeetingListActivity.class, new Intent()).findViewById(R.id.ll_btn_right).performClick();
		create = AppHost.next();
		assertEquals(View.VISIBLE, create.findViewById(R.id.ll_create_meeting_starttime).getVisibility());
	}

	/** A finger dragging a view upwards by that many pixels, too slowly to fling it. */
	private static void drag(View view, int pixels) {
		// A down at the view's centre, then 20 moves each 1/20 of the distance further up, 10000
		// ms apart, then the up 210000 ms after the down; the long gaps keep the speed low.
		// Example: pixels 2000 gives steps of 100 px, the last move and the up at y - 2000.
		long t = SystemClock.uptimeMillis();
		int x = view.getWidth() / 2, y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10000, MotionEvent.ACTION_MOVE, x, y - pixels * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 210000, MotionEvent.ACTION_UP, x, y - pixels, 0));
		AppHost.run();
	}
}
