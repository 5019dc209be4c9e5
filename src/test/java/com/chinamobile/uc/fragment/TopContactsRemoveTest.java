/*
 * Adds one top contact through EnterpriseBookService and checks that the rl_myViewPage row on the
 * main screen becomes visible. It then long-presses that contact's tile in the GridView found
 * inside vp_topConts and confirms with tv_infore in the latest dialog. Afterwards the
 * ent_comlinkman table must be empty and the row hidden. The grid helper searches the view tree
 * because the GridView's depth inside the pager is not fixed.
 */
package com.chinamobile.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.vo.EmployeeMO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import seldano.DBTools;

@RunWith(RobolectricTestRunner.class)
public class TopContactsRemoveTest {

	/** A top contact's tile shows on the main screen; a long press on it removes it. */
	@Test
	public void removesATopContactByLongPressOnItsTile() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		// a top contact, as the member picker adds one
		EnterpriseBookService.addTopConts("10003", "13900000003", "王五");
		AppHost.run();
		View row = main.findViewById(R.id.rl_myViewPage);
		assertEquals(View.VISIBLE, row.getVisibility());

		GridView grid = grid(main.findViewById(R.id.vp_topConts));
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("王五".equals(((EmployeeMO) grid.getAdapter().getItem(i)).getName())) {
				// Calls the long-click listener directly, passing the loop index as both position
				// and id. Every tile whose name matches gets pressed.
				grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), i, i);
			}
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_infore).performClick();
		AppHost.run();
		// An empty table shows the removal reached the database, not just the screen.
		assertEquals(0, DBTools.get_inst().QuerySQL("select userid from ent_comlinkman").size());
		assertEquals(View.GONE, row.getVisibility());
	}

	private static GridView grid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		// A view that is neither a GridView nor a ViewGroup fails the loop test at once and
		// returns null. Among children, the first GridView found in child order wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView g = grid(((ViewGroup) view).getChildAt(i));
			if (g != null) {
				return g;
			}
		}
		return null;
	}
}
