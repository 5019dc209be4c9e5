/*
 * Checks copying a received message and leaving a chat with typed text. An incoming message with
 * spaces around it shows as unread in the recent list. The first item of its long-click menu
 * copies the text, trimmed, to the clipboard. Leaving with text typed must turn the recent row
 * into a draft line, set is_readed in RECENT_COMMUNICATION and hide both unread badges.
 */
package com.chinamobile.uc.activity.sessions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class ChatLeaveTest {

	/** A message's text is copied; leaving with unsent text keeps it as a draft and marks the chat read. */
	@Test
	public void copyThenLeaveKeepsDraftAndMarksRead() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		Engine.input("PageMessage", "13800000002", "  地址是人民路1号 ");
		AppHost.run();
		ListView recent = Chats.recent(main);
		assertEquals(View.VISIBLE, Chats.row(recent, 0).findViewById(R.id.tv_recent_unread).getVisibility());
		IMActivity im = Chats.open(recent, 0, IMActivity.class);
		Chats.until(() -> Chats.bubbles(im).size() == 1);

		ListView lv = (ListView) im.findViewById(R.id.lv_session_p2p_list);
		// The long click needs a laid-out row, so the wait is for one child view and not only for
		// one bubble.
		Chats.until(() -> lv.getChildCount() == 1);
		lv.getChildAt(0).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(0);
		ClipboardManager cm = (ClipboardManager) im.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text has the leading and trailing spaces removed.
		assertEquals("地址是人民路1号", cm.getText().toString());

		((EditText) im.findViewById(R.id.et_session_bar_text)).setText("好的，马上");
		// Leaving through the left title button saves the typed text; the row then shows the draft
		// prefix, a space, and the text.
		im.findViewById(R.id.ll_btn_left).performClick();
		AppHost.run();
		// Marking read lands after leaving, so the test waits for the stored flag before checking
		// the row and the main badge.
		Chats.until(() -> "1".equals(Chats.query("select is_readed from RECENT_COMMUNICATION")));
		View row = Chats.row(recent, 0);
		assertEquals("[草稿] 好的，马上", ((TextView) row.findViewById(R.id.tv_recent_content)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.tv_recent_unread).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_unread).getVisibility());
	}
}
