/*
 * Walks one mail through reading, starring and deleting, with Robolectric driving the app against
 * the local mail server that MailHost starts. After each UI step it checks the effect on the
 * server itself through a separate javax.mail Store: the seen flag, then the move from INBOX to
 * Deleted. The @After method stops the server even when an assertion fails.
 */
package com.example.maildemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.example.maildemo.MailHost;
import com.example.maildemo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Store;

/** Reading a mail (IMAP), starring it, and deleting it into the server's deleted folder. */
@RunWith(RobolectricTestRunner.class)
public class MailReadTest {

	@After
	public void stopServer() {
		MailHost.stop();
	}

	@Test
	public void readsStarsAndDeletesAMail() throws Exception {
		MailHost.start("zhangsan:pw");
		MailHost.deliver("wangwu@example.com", "zhangsan@example.com", "周报", "本周完成了邮件模块");
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		MailHost.setUp(MailHost.openMailbox(main), "pw", true);
		final MailBaseMoreActivity mailbox = MailHost.next(MailBaseMoreActivity.class);
		MailHost.until("the mail listed", () -> MailHost.subjects(mailbox).size() == 1);

		// Position 1 is the first mail, because the mailbox list carries a header view at position
		// 0.
		MailHost.list(mailbox).performItemClick(null, 1, 1);
		final MailReceiveDetailActivity detail = MailHost.next(MailReceiveDetailActivity.class);
		MailHost.until("the mail shown", () -> "周报".equals(
				((TextView) detail.findViewById(R.id.mail_receive_detail_head)).getText().toString()));
		assertTrue(AppHost.screen(detail).contains("wangwu"));
		// reading it marks it read on the server, as a user reads before acting on it
		Store store = MailHost.store("zhangsan@example.com", "pw");
		// MailHost.until polls the condition, and seen opens the folder afresh on each check, so a
		// flag the app sets later is still picked up.
		MailHost.until("the mail read on the server", () -> seen(store, "INBOX"));

		// star it: the button turns to cancel
		TextView star = (TextView) detail.findViewById(R.id.mail_receive_detail_star);
		star.performClick();
		// A starred mail offers to cancel the star, so the label switching to the cancel text
		// shows the star took.
		assertEquals(detail.getString(R.string.mail_cancel_star_txt), star.getText().toString());

		// delete, confirmed: on IMAP the mail moves to the deleted folder
		detail.findViewById(R.id.mail_receive_detail_delete).performClick();
		// The delete click shows the confirmation, so it is the latest dialog.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_ok_btn).performClick();
		// The app's follow-up work for the confirmation runs here, before the check that the
		// detail screen is closing.
		AppHost.run();
		assertTrue(detail.isFinishing());
		// The mail should appear in Deleted and be gone from INBOX, and the two are waited for
		// separately.
		MailHost.until("the mail in Deleted", () -> count(store, "Deleted") == 1);
		MailHost.until("the mail gone from INBOX", () -> count(store, "INBOX") == 0);
		store.close();
	}

	/**
	 * javax.mail numbers messages from 1, and INBOX holds just the one delivered mail, so message
	 * 1 is that mail. close(false) leaves the folder unexpunged. Failures are rethrown unchecked
	 * so the method can be called inside the lambdas passed to until.
	 */
	private static boolean seen(Store store, String name) {
		try {
			Folder folder = store.getFolder(name);
			folder.open(Folder.READ_ONLY);
			boolean seen = folder.getMessage(1).isSet(Flags.Flag.SEEN);
			folder.close(false);
			return seen;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static int count(Store store, String name) {
		try {
			Folder folder = store.getFolder(name);
			folder.open(Folder.READ_ONLY);
			// Mails flagged deleted but not yet expunged are subtracted: an INBOX holding one mail
			// that carries the deleted flag counts 1 - 1 = 0.
			int n = folder.getMessageCount() - folder.getDeletedMessageCount();
			folder.close(false);
			return n;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
