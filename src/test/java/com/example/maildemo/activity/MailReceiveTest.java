/*
 * Checks how the mailbox list pages, refreshes and switches folders over IMAP against the local
 * server. Twelve dated mails are delivered first. The test then checks the first page of ten, the
 * older page that load-more adds, a newly delivered mail brought in by a pull, the unread count in
 * the account menu, and the folder menu that lists server folders beside the starred box. The
 * @After method stops the server.
 */
package com.example.maildemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.example.maildemo.MailHost;
import com.example.maildemo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Receiving and listing mail (IMAP): refresh, load more, folders, unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MailReceiveTest {

	@After
	public void stopServer() {
		MailHost.stop();
	}

	@Test
	public void listsRefreshesLoadsMoreAndSwitchesFolders() throws Exception {
		MailHost.start("zhangsan:pw");
		for (int i = 1; i <= 12; i++) {
			MailHost.deliver("wangwu@example.com", "zhangsan@example.com", "第" + i + "封", "正文" + i);
			// Date headers carry whole seconds, so gaps just over a second give every mail a
			// distinct date and a fixed order.
			Thread.sleep(1100); // one second apart: the list is ordered by the mails' dates
		}
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		MailHost.setUp(MailHost.openMailbox(main), "pw", true);
		final MailBaseMoreActivity mailbox = MailHost.next(MailBaseMoreActivity.class);

		// the first refresh takes the newest ten
		MailHost.until("ten mails", () -> MailHost.subjects(mailbox).size() == 10);
		// The list is newest first: index 0 holds mail 12 and index 9 holds mail 12 - 9 = 3, so
		// mails 2 and 1 are left for load-more.
		List<String> subjects = MailHost.subjects(mailbox);
		assertEquals("第12封", subjects.get(0));
		assertEquals("第3封", subjects.get(9));

		// load more: the older two
		MailHost.more(mailbox);
		// The older two are appended after the first page, so the oldest mail lands last, at index
		// 11.
		MailHost.until("twelve mails", () -> MailHost.subjects(mailbox).size() == 12);
		assertEquals("第1封", MailHost.subjects(mailbox).get(11));

		// a new mail comes in: pulling the list down fetches it
		MailHost.deliver("wangwu@example.com", "zhangsan@example.com", "第13封", "正文13");
		// Pulling the list down refreshes it; the new mail is then the newest and comes first.
		MailHost.pull(mailbox);
		MailHost.until("the new mail", () -> MailHost.subjects(mailbox).size() == 13);
		assertEquals("第13封", MailHost.subjects(mailbox).get(0));

		// the account menu shows thirteen unread
		mailbox.findViewById(R.id.mail_sel_imageView).performClick();
		// The click opens the account menu as a popup, which is the latest popup of the
		// application.
		PopupWindow accounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView accountList = (ListView) accounts.getContentView().findViewById(R.id.mail_quit_list);
		View row = accountList.getAdapter().getView(0, null, accountList);
		assertEquals("zhangsan@example.com", ((TextView) row.findViewById(R.id.mail_list_address_change)).getText());
		// No mail is opened in this test, so all twelve mails plus the new one count as unread:
		// 13.
		assertEquals("13", ((TextView) row.findViewById(R.id.mail_num)).getText());
		accounts.dismiss();

		// the folders: the server's (Sent, Drafts, ...) and the local starred box at the top
		mailbox.findViewById(R.id.mail_base_show_lay).performClick();
		PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView folderList = (ListView) folders.getContentView().findViewById(R.id.mail_switch_list);
		// -1 marks "not found". The assertion sent > 0 also rules out position 0, which holds the
		// starred box clicked further down.
		int sent = -1;
		for (int i = 0; i < folderList.getAdapter().getCount(); i++) {
			if ("已发送".equals(folderList.getAdapter().getItem(i))) {
				sent = i;
			}
		}
		assertTrue(sent > 0);
		folderList.performItemClick(null, sent, sent);
		// The sent folder on the server holds nothing, so the list empties and shows the no-data
		// text.
		MailHost.until("the empty sent folder", () -> MailHost.subjects(mailbox).isEmpty());
		assertEquals("已发送", ((TextView) mailbox.findViewById(R.id.mail_base_show_title)).getText().toString());
		assertTrue(AppHost.screen(mailbox).contains(mailbox.getString(R.string.mail_list_nodata)));

		mailbox.findViewById(R.id.mail_base_show_lay).performClick();
		// The folder list found in the first popup is clicked again after the menu is reopened.
		// Its entry 0 is the local starred box.
		folderList.performItemClick(null, 0, 0);
		// The queued work of the switch runs before the title and the empty list are checked.
		AppHost.run();
		assertEquals("星号箱", ((TextView) mailbox.findViewById(R.id.mail_base_show_title)).getText().toString());
		assertTrue(MailHost.subjects(mailbox).isEmpty());
	}
}
