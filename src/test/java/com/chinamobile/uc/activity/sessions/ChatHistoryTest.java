/*
 * Checks paging in a one-to-one chat reopened from the person's detail. Engine.input feeds 35
 * incoming messages, then a draft is typed and the chat is left. The chat is reopened through the
 * recent row's portrait, the detail screen and its send-message button. Chats.until waits for a
 * page of 30. Calling the list's scroll listener by hand then loads the 5 older messages above
 * them.
 */
package com.chinamobile.uc.activity.sessions;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

	/** A chat opened from the person's detail shows the latest 30 messages and the saved draft; older ones come at the top. */
	@Test
	public void openFromDetailShowsLatestPageAndDraft() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		// 35 messages numbered 1 to 35 make one page of 30 plus 5 older ones, so the first page
		// must run from 6 to 35.
		for (int i = 1; i <= 35; i++) {
			Engine.input("PageMessage", "13800000002", "第" + i + "条");
		}
		AppHost.run();
		ListView recent = Chats.recent(main);
		IMActivity first = Chats.open(recent, 0, IMActivity.class);
		((EditText) first.findViewById(R.id.et_session_bar_text)).setText("明天见");
		// Leaving through the left title button with text typed is what saves the draft checked
		// after reopening.
		first.findViewById(R.id.ll_btn_left).performClick();
		AppHost.run();

		Chats.row(recent, 0).findViewById(R.id.iv_recent_e_portrait).performClick();
		EmpDetailActivity detail = (EmpDetailActivity) AppHost.next();
		detail.findViewById(R.id.tv_sendMsg).performClick();
		IMActivity im = (IMActivity) AppHost.next();
		Chats.until(() -> Chats.bubbles(im).size() == 30);
		assertEquals("第6条", Chats.bubbles(im).get(0));
		assertEquals("第35条", Chats.bubbles(im).get(29));
		assertEquals("明天见", ((EditText) im.findViewById(R.id.et_session_bar_text)).getText().toString());

		ListView lv = (ListView) im.findViewById(R.id.lv_session_p2p_list);
		// The listener is read from the private field because the view is never scrolled.
		// Reporting first visible item 0, 10 visible of 30, and then idle is the top-of-list case;
		// afterwards all 35 messages show, oldest first.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
		scroll.onScroll(lv, 0, 10, 30);
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Chats.until(() -> Chats.bubbles(im).size() == 35);
		assertEquals("第1条", Chats.bubbles(im).get(0));
		assertEquals("第35条", Chats.bubbles(im).get(34));
	}
}
