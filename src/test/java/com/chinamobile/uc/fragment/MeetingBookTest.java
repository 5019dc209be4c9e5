package com.chinamobile.uc.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.mediax.conference.CheckMemberActivity;
import com.chinamobile.uc.activity.mediax.conference.CreateMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
		create.findViewById(R.id.crb_operatortype_video).performClick();
		((EditText) create.findViewById(R.id.et_meeting_name)).setText("需求评审");
		create.findViewById(R.id.ll_create_meeting_starttime).performClick();
		AlertDialog when = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		Calendar later = Calendar.getInstance();
		later.add(Calendar.HOUR_OF_DAY, 3);
		TimePicker time = (TimePicker) when.findViewById(R.id.timepicker);
		time.setCurrentHour(later.get(Calendar.HOUR_OF_DAY));
		((android.widget.DatePicker) when.findViewById(R.id.datepicker)).updateDate(later.get(Calendar.YEAR),
				later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
		when.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		create.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		Activity select = AppHost.next();
		ListView book = (ListView) select.findViewById(R.id.lv_enterprise_list);
		MeetingCreateTest.pick(book, "示例科技有限公司");
		MeetingCreateTest.pick(book, "研发中心");
		MeetingCreateTest.pick(book, "王五");
		select.findViewById(R.id.ll_btn_right).performClick();
		Activity check = MeetingCreateTest.openImplicit();
		assertTrue(check instanceof CheckMemberActivity);
		check.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		String shown = AppHost.screen(main);
		assertTrue(shown, shown.contains("需求评审"));
	}
}
