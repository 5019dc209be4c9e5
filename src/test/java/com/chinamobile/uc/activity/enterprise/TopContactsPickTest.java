/*
 * Adds 李四 and 赵六 as top contacts through the member picker, then removes 李四 on the delete screen,
 * checking the grid and the ent_comlinkman table after each change. The tile helper searches the
 * top-contacts view tree for the grid item whose sip id matches and clicks it. The picker and the
 * delete screen are both reached through its ADD and DELETE tiles.
 */
package com.chinamobile.uc.activity.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.fragment.DirectoryBrowseTest;
import com.chinamobile.uc.vo.EmployeeMO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seldano.DBTools;

@RunWith(RobolectricTestRunner.class)
public class TopContactsPickTest {

	/**
	 * Top contacts added on their list screen through the member picker (mode 4) and one
	 * removed on the delete screen.
	 */
	@Test
	public void addsTopContactsFromThePickerAndDeletesOne() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		main.findViewById(R.id.rl_topContacts).performClick();
		Activity top = AppHost.next();
		assertTrue(top instanceof TopContactsListActivity);
		View grid = top.findViewById(R.id.gv_contacts);
		assertTrue(tile(grid, "ADD"));
		Activity picker = AppHost.next();
		assertTrue(picker instanceof SelectMemberActivity);
		ListView list = (ListView) picker.findViewById(R.id.lv_enterprise_list);
		DirectoryBrowseTest.click(list, "示例科技有限公司");
		DirectoryBrowseTest.click(list, "市场部");
		DirectoryBrowseTest.click(list, "李四");
		DirectoryBrowseTest.click(list, "赵六");
		// The right title button confirms the people ticked so far; the picker must finish and the
		// list screen must show both of them.
		picker.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		assertTrue(picker.isFinishing());
		String shown = AppHost.screen(top);
		assertTrue(shown, shown.contains("李四") && shown.contains("赵六"));
		assertEquals(2, DBTools.get_inst().QuerySQL("select userid from ent_comlinkman").size());

		assertTrue(tile(grid, "DELETE"));
		Activity delete = AppHost.next();
		assertTrue(delete instanceof TopDeletActivity);
		ListView members = (ListView) delete.findViewById(R.id.lv_member);
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			if ("李四".equals(((EmployeeMO) members.getAdapter().getItem(i)).getName())) {
				// A row view is built for this position with getView, so its check area can be
				// clicked even when no row for it is attached on screen.
				members.getAdapter().getView(i, null, members).findViewById(R.id.rl_check).performClick();
			}
		}
		delete.findViewById(R.id.ll_delete).performClick();
		AppHost.run();
		assertTrue(delete.isFinishing());
		shown = AppHost.screen(top);
		assertTrue(shown, !shown.contains("李四") && shown.contains("赵六"));
		// The one remaining row must be 赵六's user id, 10004.
		assertEquals("10004", DBTools.get_inst().QuerySQL("select userid from ent_comlinkman").get(0)[0]);
	}

	/** Taps the pager's tile for that sip id ("ADD", "DELETE" or a person's). */
	private static boolean tile(View view, String sipId) {
		// Searches depth first. A GridView is checked item by item and is not descended into,
		// while any other ViewGroup has its children searched in order.
		if (view instanceof GridView) {
			GridView grid = (GridView) view;
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				// Each grid item is cast to EmployeeMO. The special tiles carry ADD or DELETE as
				// their sip id.
				if (sipId.equals(((EmployeeMO) grid.getAdapter().getItem(i)).getSipID())) {
					// Passes the index as both position and id, then runs pending work so whatever
					// the click opens is ready for AppHost.next.
					grid.performItemClick(grid, i, i);
					AppHost.run();
					return true;
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tile(((ViewGroup) view).getChildAt(i), sipId)) {
					return true;
				}
			}
		}
		// Returns false when no grid in the tree holds that sip id; the callers' assertTrue turns
		// this into a failure.
		return false;
	}
}
