/*
 * Builds a group owned by the logged-in user with 王五 invited, then uses its detail screen to
 * switch off the notice toggle, clear the stored chat history, send a group SMS with a saved
 * draft, and start a meeting. Groups sets up the list, the group and the detail screen.
 * Engine.input injects an incoming group message. Every step works on the same detail activity and
 * the group sip id read after setup.
 */
package com.chinamobile.uc.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.view.View;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.mediax.conference.CreateMeetingActivity;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.bservice.sessions.SessionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import efetion.Engine;
import seldano.DBTools;
import seldano.Tools;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailTest {

	/** On a group's detail screen: mute it, clear its history, text its members, meet them. */
	@Test
	public void mutesClearsTextsAndMeets() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		GroupListActivity list = Groups.list(main);
		Groups.create(list, "研发群");
		GrouperDetailActivity detail = Groups.detail(list, 0);
		Groups.invite(detail, "王五");
		String gid = GroupService.getGroupList().get(0).getSipID();
		String own = Tools.get_own_id();
		// Derives 王五's id as his number plus the own id's tail from "_e@" on. For an own id ending
		// in "_e@host", this gives "+8613900000003_e@host".
		String wang = "+8613900000003" + own.substring(own.indexOf("_e@"));

		View toggle = detail.findViewById(R.id.session_on_off_toggle);
		// Notices start on for a new group. One tap must turn them off both on the toggle and in
		// SessionService.
		assertTrue(toggle.isSelected());
		toggle.performClick();
		assertFalse(toggle.isSelected());
		assertFalse(SessionService.isOpenNotice(gid));

		// A message from 王五 puts one row in HISTORY_IMS under the group id, so the clear below has
		// something to delete.
		assertTrue(Engine.input("GroupMessage", gid, "13900000003", "你好"));
		AppHost.run();
		String history = "select msg_id from HISTORY_IMS where to_uri = '" + gid + "'";
		assertEquals(1, DBTools.get_inst().QuerySQL(history).size());
		detail.findViewById(R.id.bt_clear_group_im_history).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Deletion ends with a success toast. Up to 50 rounds of pending work run until that toast
		// appears.
		for (int wait = 0; wait < 50 && !detail.getString(R.string.delete_success).equals(
				ShadowToast.getTextOfLatestToast()); wait++) {
			AppHost.run();
		}
		assertEquals(detail.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, DBTools.get_inst().QuerySQL(history).size());

		detail.findViewById(R.id.iv_send_sms).performClick();
		Activity sms = AppHost.next();
		assertTrue(String.valueOf(sms), sms instanceof SMSActivity);
		// The receivers are the owner and then 王五, in that order.
		assertEquals(Arrays.asList(own, wang), sms.getIntent().getStringArrayListExtra("CONTACTS_VALUE"));
		assertTrue(AppHost.screen(sms), AppHost.screen(sms).contains("王五"));
		// a draft left here comes back when the group's SMS is opened again
		((EditText) sms.findViewById(R.id.et_input)).setText("草稿");
		// Leaves the SMS screen with the draft typed, so reopening it must bring the draft back.
		sms.findViewById(R.id.ll_btn_left).performClick();
		AppHost.run();
		detail.findViewById(R.id.iv_send_sms).performClick();
		sms = AppHost.next();
		assertEquals("草稿", ((EditText) sms.findViewById(R.id.et_input)).getText().toString());

		detail.findViewById(R.id.send_netcall).performClick();
		Activity meeting = AppHost.next();
		assertTrue(String.valueOf(meeting), meeting instanceof CreateMeetingActivity);
		// The meeting screen is handed a list holding only 王五.
		assertEquals(Collections.singletonList(wang),
				meeting.getIntent().getStringArrayListExtra(CreateMeetingActivity.FILTED_ENTERPRISE_MEM));
	}
}
