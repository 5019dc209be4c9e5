/*
 * Drives a one-to-one chat from start to end under Robolectric. The stub engine (Engine.input)
 * injects an incoming message, and the test opens that chat from the recent tab. It sends a text
 * with an emoji appended, makes the peer unreachable so that a second text fails, then resends
 * that text once the peer is reachable. Each step is checked twice: on screen through
 * Chats.bubbles, and in the HISTORY_IMS table through Chats.query. The steps share one IMActivity
 * and its input field, so the group chat opened at the end must not change where that field's text
 * goes.
 */
package com.chinamobile.uc.activity.sessions;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.group.GroupService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import efetion.Engine;
import seldano.GloabData;

@RunWith(RobolectricTestRunner.class)
public class ChatSendTest {

	/** A text with an emoji goes out; one that fails shows the resend mark, and resending works. */
	@Test
	public void sendTextWithEmojiThenResendAFailedOne() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		String lisi = Chats.sip("13800000002");
		// The incoming message gives the recent tab a row at position 0 for the chat opened below.
		Engine.input("PageMessage", "13800000002", "在吗");
		AppHost.run();
		IMActivity im = Chats.open(Chats.recent(main), 0, IMActivity.class);
		// History loads on its own thread, so the test waits for the one received bubble; the
		// indices 1 and 2 used below count from it.
		Chats.until(() -> Chats.bubbles(im).size() == 1);

		EditText et = (EditText) im.findViewById(R.id.et_session_bar_text);
		et.setText("在");
		// The caret goes after the single character, so the emoji picked below lands after it;
		// sent is then read back from the field rather than spelled out.
		et.setSelection(1);
		im.findViewById(R.id.ib_session_bottombar_face).performClick();
		AppHost.run();
		// Chats.find searches the emoji menu depth first and returns the first page's GridView.
		GridView page = Chats.find(im.findViewById(R.id.session_bottom_bar_emojismenu), GridView.class);
		page.performItemClick(null, 0, 0);
		String sent = et.getText().toString();
		im.findViewById(R.id.ib_session_bottombar_enter).performClick();
		AppHost.run();
		// Three conditions must hold together: a second bubble, no resend mark on it, and
		// sendResult 1 stored for that body.
		Chats.until(() -> Chats.bubbles(im).size() == 2 && !Chats.bubbles(im).get(1).contains("|resend")
				&& "1".equals(Chats.query("select sendResult from HISTORY_IMS where msg_body = '" + sent + "'")));
		assertEquals(lisi, Chats.query("select to_uri from HISTORY_IMS where msg_body = '" + sent + "'"));

		// From here the stub refuses delivery to that uri, so the next send fails and shows the
		// mark.
		Engine.input("Unreachable", lisi);
		et.setText("回个话");
		im.findViewById(R.id.ib_session_bottombar_enter).performClick();
		Chats.until(() -> Chats.bubbles(im).get(2).equals("me:回个话|resend"));

		Engine.input("Reachable", lisi);
		ListView lv = (ListView) im.findViewById(R.id.lv_session_p2p_list);
		// Tapping the red mark on row 2 resends; the peer was made reachable just before, so the
		// retry goes through.
		Chats.row(lv, 2).findViewById(R.id.iv_state_text).performClick();
		Chats.until(() -> Chats.bubbles(im).get(2).equals("me:回个话"));
		assertEquals(Arrays.asList("在吗", "me:" + sent, "me:回个话"), Chats.bubbles(im));
		// Both counts are 1, so the resend updated the failed row instead of storing a second
		// copy.
		assertEquals("1", Chats.query("select count(*) from HISTORY_IMS where msg_body = '回个话' and sendResult = 1"));
		assertEquals("1", Chats.query("select count(*) from HISTORY_IMS where msg_body = '回个话'"));

		// a group chat opened over this one: this chat still sends to 李四 alone
		Engine.input("GroupInvite", "13900000003", "项目群");
		AppHost.run();
		// Accepting the invite dialog gives GroupService a group at index 0 for the next line.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppHost.run();
		// The group chat opens as a new screen, but im and et still point at the earlier chat's
		// views.
		AppHost.open(IMActivity.class, new Intent().putExtra(IMActivity.SIPID_NAME,
				GroupService.getGroupList().get(0).getSipID()).putExtra(IMActivity.SESSION_TYPE, GloabData.GIM));
		et.setText("还在");
		im.findViewById(R.id.ib_session_bottombar_enter).performClick();
		Chats.until(() -> "1".equals(Chats.query("select sendResult from HISTORY_IMS where msg_body = '还在'")));
		assertEquals(lisi, Chats.query("select to_uri from HISTORY_IMS where msg_body = '还在'"));
	}
}
