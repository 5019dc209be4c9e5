/*
 * Edits a booked meeting from its detail screen. It renames the meeting, then adds one attendee
 * through the member picker and the check screen. Each screen opened for a result must finish
 * itself, and back delivers its result to the caller and runs the app so the caller's text is read
 * only after the reload. Last, it opens an attendee's meeting detail straight from an Intent and
 * checks the subject, the id, the date and time line, and which action rows are shown.
 */
package com.chinamobile.uc.activity.mediax.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.detail.MeetingAttendeeDetailActivity;
import com.chinamobile.uc.fragment.MeetingCreateTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class MeetingEditTest {

	@Test
	public void renamesABookedMeetingAddsAMemberAndShowsItToAnAttendee() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		Engine.input("Book", "13800000001", "项目启动", "60", "45", "audio", "13800000001", "13800000002");
		MeetingDetailActivity detail = MeetingDetailTest.detail(main);

		detail.findViewById(R.id.tv_edit_metting).performClick();
		Activity edit = AppHost.next();
		assertTrue(edit instanceof CreateMeetingActivity);
		((EditText) edit.findViewById(R.id.et_meeting_name)).setText("项目启动会");
		edit.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		// back first asserts that the edit screen finished itself after saving; otherwise the test
		// stops there.
		back(edit, detail);
		String shown = AppHost.screen(detail);
		assertTrue(shown, shown.contains("项目启动会") && shown.contains("45分钟"));

		detail.findViewById(R.id.tv_add_member).performClick();
		Activity select = AppHost.next();
		MeetingCreateTest.pickWangWu(select);
		Activity check = AppHost.next();
		assertTrue(check instanceof CheckMemberActivity);
		check.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		// Results travel back one screen at a time, in reverse order of opening: check screen to
		// picker, then picker to detail.
		back(check, select);
		back(select, detail);
		shown = AppHost.screen(detail);
		assertTrue(shown, shown.contains("参会人（3）"));
		// The new name must also reach the meeting list on the main screen, not only the detail
		// screen.
		assertTrue(AppHost.screen(main).contains("项目启动会"));

		// an attendee's view of a meeting, opened from its intent: a Wednesday 09:00 to 09:45
		long start = new GregorianCalendar(2030, Calendar.JANUARY, 2, 9, 0).getTimeInMillis();
		Activity attendee = AppHost.open(MeetingAttendeeDetailActivity.class, new Intent()
				.putExtra("meetingSubject", "项目启动会").putExtra("meetingId", "1001").putExtra("stateType", 0)
				.putExtra("startTime", start).putExtra("endTime", start + 45 * 60000L));
		shown = AppHost.screen(attendee);
		assertTrue(shown, shown.contains("项目启动会") && shown.contains("1001") && shown.contains("2030.01.02 周三")
				&& shown.contains("09:00一09:45"));
		// With stateType 0, the cancel row is visible and the done row is gone.
		assertEquals(View.VISIBLE, attendee.findViewById(R.id.rl_cancel).getVisibility());
		assertEquals(View.GONE, attendee.findViewById(R.id.rl_done).getVisibility());
	}

	/** What Android does when a screen opened for a result finishes: its caller gets the result. */
	private static void back(Activity from, Activity to) {
		// receiveResult passes the finished screen's intent, result code and result data to the
		// caller's result handler. AppHost.run then lets the work that handler queues finish.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		AppHost.run();
	}
}
