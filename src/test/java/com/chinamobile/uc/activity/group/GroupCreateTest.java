package com.chinamobile.uc.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.sessions.IMActivity;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.vo.GroupMO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupCreateTest {

	/** The group list, a new group from it, a member invited from the chat it opens; one left unnamed. */
	@Test
	public void createsAGroupAndInvitesAMember() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		GroupListActivity list = Groups.list(main);
		Activity chat = Groups.create(list, "研发群");
		assertTrue(String.valueOf(chat), chat instanceof IMActivity);
		assertEquals("研发群", chat.getIntent().getStringExtra("groupName"));

		// the chat asks to invite now: the member picker, 王五 picked
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Groups.pick("王五");
		assertEquals(list.getString(R.string.group_passive_join_success), ShadowToast.getTextOfLatestToast());
		List<GroupMO> groups = GroupService.getGroupList();
		assertEquals(1, groups.size());
		assertEquals(2, groups.get(0).getNum());
		Groups.shows(list, 1);
		assertTrue(AppHost.screen(list), AppHost.screen(list).contains("研发群"));

		// back to the list; a name left empty: the group is named after its owner
		chat.finish();
		AppHost.run();
		chat = Groups.create(list, "");
		assertEquals("张三的群", chat.getIntent().getStringExtra("groupName"));

		// 李四 and 王五 invited to it, each once; the first group gets neither again
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Groups.pick("李四", "王五");
		Groups.shows(list, 2);
		for (GroupMO group : GroupService.getGroupList()) {
			assertEquals(group.getName(), group.getName().equals("研发群") ? 2 : 3, group.getNum());
		}
		assertFalse(ShadowToast.showedToast("李四已在群组中") || ShadowToast.showedToast("王五已在群组中"));
	}
}
