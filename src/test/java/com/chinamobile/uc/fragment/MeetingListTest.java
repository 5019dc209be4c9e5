/*
 * Checks how the meeting list groups and pages meetings. Ongoing and upcoming meetings of the own
 * account show on the main screen's fourth page; one that already ended or one without the account
 * does not. The list pages 20 at a time through a footer, and a pull down reloads from the first
 * page. Clicking the third group header opens the ended-meetings screen, which pages the same way.
 * subjects reads what each list holds through its adapter.
 */
package com.chinamobile.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.mediax.conference.MeetingEndlistActivity;
import com.chinamobile.uc.view.MeetingListListView;
import com.chinamobile.uc.view.MeetingendListView;
import com.chinamobile.uc.vo.MeetingMO;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class MeetingListTest {

	@Test
	public void listsOngoingAndUpcomingMeetingsAndTheEndedOnes() {
		AppHost.start();
		// by touch, as on a phone: the list then selects no row and its pull header stays first
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		// Booked in order: ongoing with the account, upcoming, already ended, and ongoing without
		// the account.
		Engine.input("Book", "13800000002", "周例会", "-10", "60", "video", "13800000001", "13800000002");
		Engine.input("Book", "13900000003", "方案评审", "120", "30", "audio", "13800000001");
		Engine.input("Book", "13800000002", "上周复盘", "-120", "30", "audio", "13800000001");
		Engine.input("Book", "13800000002", "别组的会", "-10", "60", "audio", "13900000003");
		// Twenty meetings at offsets -100 to -81, 30 long, all already over; with the earlier
		// ended one that makes 21 ended.
		for (int i = 0; i < 20; i++) {
			Engine.input("Book", "13800000002", "复盘" + i, (i - 100) + "", "30", "audio", "13800000001");
		}
		// 24 upcoming at offsets 200 to 223; with the two from above that makes 26 ongoing or
		// upcoming, 20 on the first page and 6 after load more.
		for (int i = 0; i < 24; i++) {
			Engine.input("Book", "13800000002", "评审" + i, (i + 200) + "", "30", "audio", "13800000001");
		}
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(3, false);
		AppHost.run();
		String shown = AppHost.screen(main);
		assertTrue(shown, shown.contains("周例会") && shown.contains("方案评审"));
		assertFalse(shown, shown.contains("上周复盘") || shown.contains("别组的会"));

		// 26 ongoing and upcoming meetings: the first page holds 20, "load more" brings the rest
		MeetingListListView list = (MeetingListListView) main.findViewById(R.id.frag_meetinglist);
		assertFalse(subjects(list).contains("评审23"));
		// The footer is present while more pages remain and removed once the last page is in.
		assertEquals(1, list.getFooterViewsCount());
		list.footerView.performClick();
		AppHost.run();
		assertTrue(subjects(list).contains("评审23"));
		assertEquals(0, list.getFooterViewsCount());

		// 30 more booked after that: a pull lists the first 20 of 56 again, "load more" twice the rest
		for (int i = 0; i < 30; i++) {
			Engine.input("Book", "13800000002", "周会" + i, (i + 300) + "", "30", "audio", "13800000001");
		}
		// A down, a move 3000 px lower and an up pull the list past its header, which reloads it
		// from the first page.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 3000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 3000, 0));
		AppHost.run();
		assertFalse(subjects(list).contains("评审23"));
		list.footerView.performClick();
		AppHost.run();
		// Two pages hold 40 of the 56, so 16 remain and the footer stays; the next load brings
		// them and removes it.
		assertEquals(1, list.getFooterViewsCount());
		list.footerView.performClick();
		AppHost.run();
		assertTrue(subjects(list).contains("周会29"));
		assertEquals(0, list.getFooterViewsCount());

		// Group 2 is the ended-meetings header; clicking it opens MeetingEndlistActivity.
		int ended = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2));
		list.performItemClick(list.getAdapter().getView(ended, null, list), ended, 0);
		Activity endList = AppHost.next();
		assertTrue(endList instanceof MeetingEndlistActivity);
		shown = AppHost.screen(endList);
		assertTrue(shown, shown.contains("上周复盘"));
		assertFalse(shown, shown.contains("周例会"));

		// 21 ended meetings: the first page holds 20, "load more" brings the last
		MeetingendListView ends = (MeetingendListView) endList.findViewById(R.id.lv_meetingendlist);
		assertFalse(subjects(ends).contains("复盘19"));
		ends.footerView.performClick();
		AppHost.run();
		assertTrue(subjects(ends).contains("复盘19"));
		assertEquals(0, ends.getFooterViewsCount());
	}

	/**
	 * Joins the subjects of MeetingMO items only, each followed by a comma, skipping adapter
	 * entries of other types.
	 */
	private static String subjects(ListView list) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof MeetingMO) {
				all.append(((MeetingMO) list.getAdapter().getItem(i)).getSubject()).append(',');
			}
		}
		return all.toString();
	}
}
