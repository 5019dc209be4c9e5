/*
 * Checks the recent-chats list on the main screen after login. Two page messages go in through
 * Engine about a second apart. The test then checks the row order, each row's unread mark and the
 * tv_unread badge. It opens the top row and checks that coming back clears only that row's mark.
 * The row helper turns a list row into one string, so each assertion compares a whole row at once.
 */
package com.chinamobile.uc.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.sessions.Chats;
import com.chinamobile.uc.activity.sessions.IMActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class RecentListTest {

	/** The recent tab lists chats newest first with unread marks and the tab badge; a row opens its chat. */
	@Test
	public void newestFirstUnreadMarkedAndRowOpensChat() throws InterruptedException {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		ListView lv = Chats.recent(main);
		// The badge starts hidden, so the later VISIBLE check shows that the incoming messages
		// turned it on.
		assertEquals(View.GONE, main.findViewById(R.id.tv_unread).getVisibility());
		Engine.input("PageMessage", "13800000002", "第一条");
		// The pause keeps the two arrival times apart, so the second message landing in row 0
		// shows newest-first order.
		Thread.sleep(1100);
		Engine.input("PageMessage", "13900000003", "第二条");
		AppHost.run();
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("王五 第二条 unread", row(lv, 0));
		assertEquals("李四 第一条 unread", row(lv, 1));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_unread).getVisibility());

		// Row 0 holds the later message, so the chat it opens must carry the SIP id built from
		// that sender's number.
		IMActivity im = Chats.open(lv, 0, IMActivity.class);
		assertEquals(Chats.sip("13900000003"), im.getIntent().getStringExtra(IMActivity.SIPID_NAME));
		// Waits until the chat shows the one received message as a bubble before the back button
		// is pressed.
		Chats.until(() -> Chats.bubbles(im).size() == 1);
		im.findViewById(R.id.ll_btn_left).performClick();
		// After going back, only the opened row loses its unread suffix. The badge stays visible
		// because row 1 is still unread.
		Chats.until(() -> row(lv, 0).equals("王五 第二条"));
		assertEquals("李四 第一条 unread", row(lv, 1));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_unread).getVisibility());
	}

	/**
	 * The string is name, a space, the content, then " unread" only when tv_recent_unread is
	 * VISIBLE. A GONE or INVISIBLE mark adds nothing, so "王五 第二条" means that row has been read.
	 */
	private static String row(ListView lv, int position) {
		View v = Chats.row(lv, position);
		return ((TextView) v.findViewById(R.id.tv_recent_name)).getText() + " "
				+ ((TextView) v.findViewById(R.id.tv_recent_content)).getText()
				+ (v.findViewById(R.id.tv_recent_unread).getVisibility() == View.VISIBLE ? " unread" : "");
	}
}
