/*
 * Books one ongoing and one upcoming video meeting, opens the meeting list page and enters the
 * ongoing meeting from its row. It first checks that a row view reused from the ongoing meeting
 * for the upcoming one joins nothing when its enter icon is clicked. A freshly built row for the
 * ongoing meeting then opens the control screen, which shows its subject and both invited members.
 */
package com.chinamobile.uc.fragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.mediax.conference.MeetingControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class MeetingJoinTest {

	@Test
	public void joinsAnOngoingVideoMeetingFromTheList() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		Engine.input("Book", "13800000002", "产品评审", "-5", "60", "video", "13800000002", "13800000001",
				"13900000003");
		Engine.input("Book", "13800000002", "季度规划", "120", "30", "video", "13800000002", "13800000001");
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(3, false);
		AppHost.run();
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.frag_meetinglist);
		// Child 0 of group 0 is the ongoing meeting and child 0 of group 1 the upcoming one;
		// getFlatListPosition turns each packed position into the adapter index getView needs.
		int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		View item = list.getAdapter().getView(row, null, list);
		// scrolled on, the upcoming meeting reuses that row: its enter icon joins nothing
		int next = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		// Passing the earlier view as convertView makes the adapter rebind it to the upcoming
		// meeting, as scrolling would.
		list.getAdapter().getView(next, item, list).findViewById(R.id.tv_meetinglist_enter).performClick();
		AppHost.run();
		assertNull(AppHost.next());
		// A null convertView builds a new row, so the click acts only on the ongoing meeting.
		item = list.getAdapter().getView(row, null, list);
		item.findViewById(R.id.tv_meetinglist_enter).performClick();
		AppHost.run();
		Activity control = AppHost.next();
		assertTrue(String.valueOf(control), control instanceof MeetingControlActivity);
		String shown = AppHost.screen(control);
		assertTrue(shown, shown.contains("产品评审") && shown.contains("李四") && shown.contains("王五"));
	}
}
