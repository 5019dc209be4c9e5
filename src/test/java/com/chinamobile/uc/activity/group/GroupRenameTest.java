/*
 * Has the owner rename a group and set its notice through the edit pages opened from the detail
 * screen. It then does both again through two edit activities opened directly with an intent. Each
 * save is followed by AppHost.run and checked in a toast, on the detail screen, in the group list
 * or in GroupService's copy of the group.
 */
package com.chinamobile.uc.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.view.LimitEditNumberView;
import com.chinamobile.uc.vo.GroupMO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupRenameTest {

	/** The owner renames a group and sets its notice from the detail screen, then from the two edit screens. */
	@Test
	public void renamesAGroupAndSetsItsNotice() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		GroupListActivity list = Groups.list(main);
		Groups.create(list, "研发群");
		GrouperDetailActivity detail = Groups.detail(list, 0);

		detail.findViewById(R.id.tv_modifyname).performClick();
		Activity name = AppHost.next();
		EditText field = ((LimitEditNumberView) name.findViewById(R.id.limit_edit_number_view)).getEditText();
		assertEquals("研发群", field.getText().toString());
		field.setText("研发 群");
		name.findViewById(R.id.ll_btn_right).performClick();
		// A name with a space is refused with this toast.
		assertEquals("群组名称只能为汉字、数字、字母或下划线", ShadowToast.getTextOfLatestToast());
		// Replaces the space with an underscore, which passes the same check, so the save goes
		// through.
		field.setText("研发_二群");
		name.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		assertEquals(detail.getString(R.string.modify_groupname_succeed), ShadowToast.getTextOfLatestToast());
		assertEquals("研发_二群", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

		detail.findViewById(R.id.tv_gnotise).performClick();
		Activity notice = AppHost.next();
		((LimitEditNumberView) notice.findViewById(R.id.limit_edit_number_view)).getEditText().setText("周五发版");
		notice.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		assertEquals(detail.getString(R.string.modify_groupbulletin_succeed), ShadowToast.getTextOfLatestToast());
		GroupMO group = GroupService.getGroupList().get(0);
		assertEquals("周五发版", group.getBulletin());
		assertTrue(AppHost.screen(list), AppHost.screen(list).contains("研发_二群"));

		// the two edit screens that open from their intent
		Intent intent = new Intent().putExtra("m_handle", String.valueOf(GroupService.getGroupHandleByID(group.getSipID()))).putExtra("group_name",
				group.getName());
		// Both edit activities take the group's handle, as a string, and its current name from the
		// intent.
		Activity gname = AppHost.open(GrouperDetailGnameActivity.class, intent);
		((EditText) gname.findViewById(R.id.et_gname)).setText("测试群");
		gname.findViewById(R.id.save_info_btn).performClick();
		AppHost.run();
		// The name extra is set to the new name before the notice screen opens with the same
		// intent.
		Activity gnotise = AppHost.open(GrouperDetailGnotiseActivity.class, intent.putExtra("group_name", "测试群"));
		((EditText) gnotise.findViewById(R.id.et_gnotise)).setText("下周一发版");
		gnotise.findViewById(R.id.save_info_btn).performClick();
		AppHost.run();
		group = GroupService.getGroupList().get(0);
		assertEquals("测试群", group.getName());
		assertEquals("下周一发版", group.getBulletin());
		// Neither edit may change the member count, which is 1 for a group created with no one
		// invited.
		assertEquals(1, group.getNum());
	}
}
