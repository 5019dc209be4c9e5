/*
 * Injects two group invitations through Engine.input and answers each dialog on the main screen,
 * refusing 市场群 and accepting 项目群. It then checks that GroupService and the group list hold only
 * the accepted group.
 */
package com.chinamobile.uc.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.vo.GroupMO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class GroupInviteTest {

	/** Two invitations on the main screen: one refused, one accepted; only that group is listed. */
	@Test
	public void refusesOneInvitationAndAcceptsAnother() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		assertTrue(Engine.input("GroupInvite", "13800000002", "市场群"));
		AppHost.run();
		Dialog ask = ShadowDialog.getLatestDialog();
		String text = ((TextView) ask.findViewById(R.id.tv_tips)).getText().toString();
		// The dialog must name the inviter by directory name, 李四 for 13800000002, together with
		// the group.
		assertTrue(text, text.contains("李四") && text.contains("市场群"));
		// Cancel refuses the invitation, so no group may be added for 市场群.
		ask.findViewById(R.id.btn_cancel).performClick();
		AppHost.run();

		assertTrue(Engine.input("GroupInvite", "13900000003", "项目群"));
		AppHost.run();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppHost.run();

		List<GroupMO> groups = GroupService.getGroupList();
		assertEquals(1, groups.size());
		assertEquals("项目群", groups.get(0).getName());
		assertEquals(2, groups.get(0).getNum());
		GroupListActivity list = Groups.list(main);
		Groups.shows(list, 1);
		assertTrue(AppHost.screen(list), AppHost.screen(list).contains("项目群") && !AppHost.screen(list).contains("市场群"));
	}
}
