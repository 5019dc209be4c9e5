package com.chinamobile.uc.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.mediax.conference.CheckMemberActivity;
import com.chinamobile.uc.activity.mediax.conference.CreateMeetingActivity;
import com.chinamobile.uc.view.Loopview.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MeetingBookTest {

	@Test
	public void booksAMeetingForLaterWithItsMembers() {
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
		Calendar later = Calendar.getInstance();
		later.add(Calendar.HOUR_OF_DAY, 3);
		((TimePicker) when.findViewById(R.id.timepicker)).setCurrentHour(later.get(Calendar.HOUR_OF_DAY));
		((DatePicker) when.findViewById(R.id.datepicker)).updateDate(later.get(Calendar.YEAR),
				later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
		when.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run();
		System.out.println("SHOWN1 " + AppHost.screen(create));
		create.findViewById(R.id.ll_create_meeting_usetime).performClick();
		Dialog length = ShadowDialog.getLatestDialog();
		LoopView wheel = (LoopView) length.findViewById(R.id.hour);
		System.out.println("WHEEL " + wheel.getHeight() + " " + wheel.isLaidOut());
		long t = SystemClock.uptimeMillis();
		int x = 50, y = 100;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 10, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y - 100, 0));
		AppHost.run();
		System.out.println("SEL " + wheel.getSelectedItem());
		length.findViewById(R.id.meeting_btn_ok).performClick();
		System.out.println("LEN " + ((android.widget.TextView) create.findViewById(R.id.tv_createmeeting_usetime)).getText());
		create.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		System.out.println("DLG " + ShadowAlertDialog.getLatestAlertDialog() + " " + ShadowAlertDialog.getLatestDialog());
		Activity select = AppHost.next();
		System.out.println("NEXT " + select);
		ListView book = (ListView) select.findViewById(R.id.lv_enterprise_list);
		MeetingCreateTest.pick(book, "示例科技有限公司");
		MeetingCreateTest.pick(book, "研发中心");
		MeetingCreateTest.pick(book, "王五");
		select.findViewById(R.id.ll_btn_right).performClick();
		Activity check = MeetingCreateTest.openImplicit();
		assertTrue(check instanceof CheckMemberActivity);
		check.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		System.out.println("TOAST2 " + ShadowToast.getTextOfLatestToast());
		System.out.println("NEXT2 " + AppHost.next());
		String shown = AppHost.screen(main);
		assertTrue(shown, shown.contains("需求评审"));
	}
}
