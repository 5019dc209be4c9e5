/*
 * Pushes notices in through Engine.input. It checks the notice list opened from the workspace
 * grid's tile 2, the single-notice screen, and that opening a notice updates its row in the
 * SYS_NOTIFY table. A second, shorter meeting notice must still open and show the lines it has.
 */
package com.chinamobile.uc.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.NoticeMO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import efetion.Engine;
import seldano.DBTools;

@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {

	/** A notice from the engine, listed from the workspace's notice tile and opened, then read. */
	@Test
	public void listsAndOpensANotice() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		// Engine.input reports whether the input was taken, and the test fails at once if the
		// notice was refused.
		assertTrue(Engine.input("Notice", "系统维护", "今晚22点系统维护"));
		AppHost.run();

		GridView tiles = (GridView) main.findViewById(R.id.gv_platform);
		tiles.performItemClick(null, 2, 2);
		Activity list = AppHost.next();
		assertTrue(list instanceof NoticeListActivity);
		ListView lv = (ListView) list.findViewById(R.id.lv_notice_list);
		// Only one notice exists at this point, so the list must have exactly one row.
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		Activity one = AppHost.next();
		assertTrue(one instanceof ShowSingleNoticeActivity);
		String shown = AppHost.screen(one);
		assertTrue(shown, shown.contains("系统维护") && shown.contains("今晚22点系统维护"));
		// After the notice is opened, field2 of the first SYS_NOTIFY row reads "1". With only one
		// notice in the table, that row is this notice.
		assertEquals("1", DBTools.get_inst().QuerySQL("select field2 from SYS_NOTIFY").get(0)[0]);

		// a meeting notice with fewer lines than the meeting layout has opens with the lines it has
		assertTrue(Engine.input("Notice", "参加会议通知", "创建者：张三\r\n话题：周会"));
		AppHost.run();
		tiles.performItemClick(null, 2, 2);
		lv = (ListView) AppHost.next().findViewById(R.id.lv_notice_list);
		// The order of the two notices in the list is not assumed. Row 0 is clicked when it holds
		// the meeting notice, and row 1 otherwise.
		int at = "参加会议通知".equals(((NoticeMO) lv.getAdapter().getItem(0)).getTitle()) ? 0 : 1;
		lv.performItemClick(null, at, at);
		shown = AppHost.screen(AppHost.next());
		assertTrue(shown, shown.contains("张三") && shown.contains("周会"));
	}
}
