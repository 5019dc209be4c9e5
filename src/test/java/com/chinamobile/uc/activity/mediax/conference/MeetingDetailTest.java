/*
 * Books one upcoming and one past meeting, then works through the upcoming one's detail screen. It
 * removes the third attendee on the delete screen and then cancels the meeting through a confirm
 * dialog. The delete screen's result is handed back with receiveResult, as Android would on
 * finish, before the detail screen is read again. The past meeting is reached through group 2 of
 * the meeting tab's expandable list and the ended list it opens.
 */
package com.chinamobile.uc.activity.mediax.conference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class MeetingDetailTest {

	@Test
	public void showsAMeetingDeletesAMemberAndCancelsIt() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		Engine.input("Book", "13800000001", "项目启动", "60", "45", "audio", "13800000001", "13800000002",
				"13900000003");
		// This booking must show as ended. It is later found only through the ended list and must
		// read 会议已结束.
		Engine.input("Book", "13800000002", "上周复盘", "-120", "30", "audio", "13800000001", "13800000002");
		MeetingDetailActivity detail = detail(main);
		String shown = AppHost.screen(detail);
		assertTrue(shown, shown.contains("项目启动") && shown.contains("张三") && shown.contains("45分钟")
				&& shown.contains("电话会议") && shown.contains("参会人（3）") && shown.contains("会议未开始"));

		detail.findViewById(R.id.tv_delete_member).performClick();
		Activity delete = AppHost.next();
		ListView members = (ListView) delete.findViewById(R.id.lv_member);
		// Row 2 of the member list is the third attendee, whose number must be gone after the
		// delete.
		members.performItemClick(members.getAdapter().getView(2, null, members), 2, 2);
		delete.findViewById(R.id.ll_delete).performClick();
		shadowOf(detail).receiveResult(delete.getIntent(), shadowOf(delete).getResultCode(),
				shadowOf(delete).getResultIntent());
		AppHost.run();
		shown = AppHost.screen(detail);
		assertTrue(shown, shown.contains("参会人（2）") && !shown.contains("13900000003"));

		detail.findViewById(R.id.tv_cancle_meetting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppHost.run();
		// Cancelling finishes the detail screen, and the main screen's text must no longer contain
		// the subject.
		assertTrue(detail.isFinishing());
		assertFalse(AppHost.screen(main).contains("项目启动"));

		// an ended meeting, opened from the ended list
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.frag_meetinglist);
		// getPackedPositionForGroup(2) packs group 2, the group that leads to the ended list.
		// getFlatListPosition turns that into the row index that performItemClick and getView
		// need.
		int ended = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2));
		list.performItemClick(list.getAdapter().getView(ended, null, list), ended, 0);
		ListView ends = (ListView) AppHost.next().findViewById(R.id.lv_meetingendlist);
		ends.performItemClick(ends.getAdapter().getView(1, null, ends), 1, 0);
		shown = AppHost.screen(AppHost.next());
		assertTrue(shown, shown.contains("上周复盘") && shown.contains("参会人（2）") && shown.contains("会议已结束"));
	}

	/** The detail screen of the first upcoming meeting, from the meeting tab. */
	static MeetingDetailActivity detail(MainActivity main) {
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(3, false);
		AppHost.run();
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.frag_meetinglist);
		// Child 0 of group 1 is the first upcoming meeting. A packed position is not a row index,
		// so it is converted before the click.
		int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		return (MeetingDetailActivity) AppHost.next();
	}
}
