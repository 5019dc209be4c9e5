/*
 * Covers the owner removing a member and dissolving a group, then a plain member quitting a group
 * joined through an invitation. Groups builds each group and its detail screen. After each step,
 * the detail's member count, the latest toast and the group list are checked, and the list must be
 * back to no groups after each group is gone.
 */
package com.chinamobile.uc.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.GroupEmployeeMO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

	/** The owner removes a member and dissolves the group; a member quits another one. */
	@Test
	public void removesAMemberDeletesAGroupAndQuitsOne() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		GroupListActivity list = Groups.list(main);
		Groups.create(list, "研发群");
		GrouperDetailActivity detail = Groups.detail(list, 0);
		Groups.invite(detail, "王五", "李四");
		TextView count = (TextView) detail.findViewById(R.id.tv_grouper_count);
		// The owner plus the two invited people gives 3人.
		assertEquals("3人", count.getText().toString());

		GridView grid = (GridView) detail.findViewById(R.id.group_list);
		// The grid's last cell is the one that opens the remove screen.
		grid.performItemClick(null, grid.getCount() - 1, grid.getCount() - 1);
		Activity remove = AppHost.next();
		assertTrue(String.valueOf(remove), remove instanceof RemoveContactActivity);
		ListView members = (ListView) remove.findViewById(R.id.lv_removecontact);
		for (int i = 0; i < members.getCount(); i++) {
			if ("李四".equals(((GroupEmployeeMO) members.getItemAtPosition(i)).getName())) {
				// Marks only 李四; the other members stay unmarked.
				members.performItemClick(null, i, i);
			}
		}
		remove.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		assertEquals(String.format(detail.getString(R.string.removed_from_group), "李四"),
				ShadowToast.getTextOfLatestToast());
		// The count on the open detail must drop from 3人 to 2人 without the screen being reopened.
		assertEquals("2人", count.getText().toString());

		detail.findViewById(R.id.tv_del_exist_group).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppHost.run();
		// Dissolving finishes the detail screen, and the list then shows no groups.
		assertTrue(detail.isFinishing());
		assertEquals(list.getString(R.string.group_dismiss_success), ShadowToast.getTextOfLatestToast());
		Groups.shows(list, 0);

		assertTrue(Engine.input("GroupInvite", "13900000003", "项目群"));
		AppHost.run();
		// 王五 sends the invitation, so the logged-in user joins as a member rather than as the
		// owner.
		String ask = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString();
		assertTrue(ask, ask.contains("项目群"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppHost.run();
		assertEquals(list.getString(R.string.group_passive_join_success), ShadowToast.getTextOfLatestToast());
		detail = Groups.detail(list, 0);
		// For a member, the same button reads as the quit label instead of dissolve.
		assertEquals(detail.getString(R.string.enterprise_group_quit),
				((TextView) detail.findViewById(R.id.tv_del_exist_group)).getText().toString());
		detail.findViewById(R.id.tv_del_exist_group).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppHost.run();
		assertTrue(detail.isFinishing());
		// The quit toast names the group that was left.
		assertEquals("你已退出群组项目群", ShadowToast.getTextOfLatestToast());
		Groups.shows(list, 0);
	}
}
