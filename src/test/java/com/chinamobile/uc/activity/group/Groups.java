package com.chinamobile.uc.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.view.LimitEditNumberView;

/** What the group tests share: the group list from the address book, a new group, a group's detail. */
final class Groups {

	private Groups() {
	}

	/** The group list, from the address book's group row. */
	static GroupListActivity list(MainActivity main) {
		main.findViewById(R.id.rl_group).performClick();
		Activity list = AppHost.next();
		assertTrue(String.valueOf(list), list instanceof GroupListActivity);
		return (GroupListActivity) list;
	}

	/** A group made from the list's "new" button; returns the chat the app opens on it. */
	static Activity create(Activity list, String name) {
		list.findViewById(R.id.ll_btn_right).performClick();
		Activity add = AppHost.next();
		((LimitEditNumberView) add.findViewById(R.id.limit_edit_number_view)).getEditText().setText(name);
		add.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		return AppHost.next();
	}

	/** Runs the app until the list shows that many groups (it reloads them on the AsyncTask queue, one load per change). */
	static void shows(Activity list, int groups) {
		ListView lv = (ListView) list.findViewById(R.id.lv_et_group);
		for (int wait = 0; wait < 400 && lv.getAdapter().getCount() != groups; wait++) {
			AppHost.run();
			sleep();
		}
		assertEquals(groups, lv.getAdapter().getCount());
	}

	/** The detail screen of the list's row. */
	static GrouperDetailActivity detail(Activity list, int row) {
		shows(list, row + 1);
		((ListView) list.findViewById(R.id.lv_et_group)).performItemClick(null, row, row);
		Activity detail = AppHost.next();
		assertTrue(String.valueOf(detail), detail instanceof GrouperDetailActivity);
		return (GrouperDetailActivity) detail;
	}

	/**
	 * The owner invites people from the detail screen: the grid's invite cell, the member picker,
	 * and the picker's result handed back to the detail screen as Android would.
	 */
	static void invite(GrouperDetailActivity detail, String... names) {
		GridView grid = (GridView) detail.findViewById(R.id.group_list);
		int cell = grid.getCount() == 2 ? 1 : grid.getCount() - 2;
		grid.performItemClick(null, cell, cell);
		Activity select = pick(names);
		shadowOf(detail).receiveResult(select.getIntent(), shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());
		AppHost.run();
	}

	/** In the member picker the app opened: the company, its 研发中心 department, each name, then OK. */
	static Activity pick(String... names) {
		Activity select = AppHost.next();
		assertTrue(String.valueOf(select), select instanceof SelectMemberActivity);
		ListView book = (ListView) select.findViewById(R.id.lv_enterprise_list);
		pick(book, "示例科技有限公司");
		pick(book, "研发中心");
		for (String name : names) {
			pick(book, name);
		}
		select.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		return select;
	}

	/** Clicks the row of the enterprise book that shows that name. */
	private static void pick(ListView list, String name) {
		for (int wait = 0; wait < 400 && list.getAdapter().getCount() == 0; wait++) {
			AppHost.run();
			sleep();
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof EmployeeMO && name.equals(((EmployeeMO) item).getName())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				AppHost.run();
				return;
			}
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			all.append(list.getAdapter().getItem(i)).append(';');
		}
		fail("no " + name + " in " + all);
	}

	private static void sleep() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
