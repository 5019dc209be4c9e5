/*
 * Checks reply-all, forward and reply over IMAP against a local server that has four accounts, so
 * every outgoing mail can be read back from the recipient's INBOX. A mail with a copy and a text
 * attachment is opened, its attachment launched, and reply-all and forward are sent through the
 * detail's 回复 menu. A second mail, from a sender whose display name holds a comma and with an
 * attachment name split into two encoded words, then checks name decoding and a single-recipient
 * reply. The menu, chip, send and received helpers hold the steps shared by these flows.
 */
package com.example.maildemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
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

import java.util.Arrays;
import java.util.List;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/** Over IMAP: opening a mail's attachment, replying to all (sender and copies), forwarding it with the attachment; an attachment name in several encoded words. */
@RunWith(RobolectricTestRunner.class)
public class MailReplyTest {

	@After
	public void stopServer() {
		MailHost.stop();
	}

	@Test
	public void opensTheAttachmentRepliesToAllAndForwardsIt() throws Exception {
		MailHost.start("zhangsan:pw", "wangwu:pw", "lisi:pw", "zhaoliu:pw");
		// The mail is sent to zhangsan with lisi as the copy, and carries plan.txt.
		MailHost.deliver("wangwu@example.com", "zhangsan@example.com", "lisi@example.com", "周报", "本周完成", "plan.txt", "第一周".getBytes("UTF-8"));
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		MailHost.setUp(MailHost.openMailbox(main), "pw", true);
		final MailBaseMoreActivity mailbox = MailHost.next(MailBaseMoreActivity.class);
		MailHost.until("the mail listed", () -> MailHost.subjects(mailbox).size() == 1);
		MailHost.list(mailbox).performItemClick(null, 1, 1);
		MailReceiveDetailActivity detail = MailHost.next(MailReceiveDetailActivity.class);
		final WebView body = (WebView) detail.findViewById(R.id.mail_receive_detail_webView);
		// The detail loads the body into the WebView with a base URL; the wait lasts until that
		// load holds the body text.
		MailHost.until("the mail read in full", () -> shadowOf(body).getLastLoadDataWithBaseURL() != null
				&& shadowOf(body).getLastLoadDataWithBaseURL().data.contains("本周完成"));
		final TextView count = (TextView) detail.findViewById(R.id.mail_receive_detail_attach_num);
		// The attachment count is filled in separately from the body, so it gets its own wait.
		MailHost.until("the attachment listed", () -> "附件：共1个".equals(count.getText().toString()));
		ListView attachments = (ListView) detail.findViewById(R.id.mail_receive_detail_list);
		attachments.getAdapter().getView(0, null, attachments).findViewById(R.id.mail_receive_detail_list_img)
				.performClick();
		// Tapping the attachment's icon starts a viewer activity. Its intent carries the MIME type
		// of a .txt file and a path ending in the file name.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("text/plain", open.getType());
		assertTrue(open.getData().getPath().endsWith("plan.txt"));

		// reply to all: the sender as 收件人, the copy kept, the own address left out
		WriteMailActivity reply = menu(detail, R.id.mail_receive_detail_reply_all);
		assertEquals("回复：周报", ((EditText) reply.findViewById(R.id.mail_write_subject_edit)).getText().toString());
		assertEquals("wangwu@example.com", chip(reply, R.id.mail_write_receiver_wrap_layout));
		assertEquals("lisi@example.com", chip(reply, R.id.mail_write_cc_wrap_layout));
		send(reply, "收到");
		// wangwu, the original sender, now holds just the reply.
		MailHost.until("the reply at wangwu's", () -> received("wangwu@example.com").size() == 1);
		assertEquals("回复：周报", received("wangwu@example.com").get(0).getSubject());
		// lisi already held the original as its copy, so the reply makes two.
		MailHost.until("the reply at lisi's", () -> received("lisi@example.com").size() == 2);

		// forward, with the attachment, to a new recipient
		WriteMailActivity forward = menu(detail, R.id.mail_receive_detail_forward);
		// The forward writer starts with the original's attachment counted.
		assertEquals("1", ((TextView) forward.findViewById(R.id.mail_write_attach_count)).getText().toString());
		((EditText) forward.findViewById(R.id.mail_write_receiver_edit)).setText("zhaoliu@example.com");
		send(forward, "请看");
		MailHost.until("the forward at zhaoliu's", () -> received("zhaoliu@example.com").size() == 1);
		MimeMessage forwarded = received("zhaoliu@example.com").get(0);
		assertEquals("转发：周报", forwarded.getSubject());
		// The sender is the logged-in account, not the original sender.
		assertEquals("zhangsan@example.com", ((InternetAddress) forwarded.getFrom()[0]).getAddress());
		assertEquals(Arrays.asList("plan.txt"), MailHost.attachments(forwarded));

		// a reply to a sender whose name has a comma goes to that sender alone
		MailHost.deliver("\"Wang, Wu\" <wangwu@example.com>", "zhangsan@example.com", null, "月报", "本月完成",
				"=?UTF-8?Q?=E6=9C=88=E6=8A=A5?= =?UTF-8?Q?=E8=A1=A8.txt?=", "表".getBytes("UTF-8"));
		MailHost.pull(mailbox);
		// Index 0 means the new mail, the newest, has reached the top of the list.
		MailHost.until("the new mail listed", () -> MailHost.subjects(mailbox).indexOf("月报") == 0);
		// Position 1 is the top mail, below the list's header view.
		MailHost.list(mailbox).performItemClick(null, 1, 1);
		MailReceiveDetailActivity next = MailHost.next(MailReceiveDetailActivity.class);
		final WebView nextBody = (WebView) next.findViewById(R.id.mail_receive_detail_webView);
		MailHost.until("the new mail read", () -> shadowOf(nextBody).getLastLoadDataWithBaseURL() != null
				&& shadowOf(nextBody).getLastLoadDataWithBaseURL().data.contains("本月完成"));
		// its attachment's name, sent as two Q-encoded words, reads whole
		final TextView nextCount = (TextView) next.findViewById(R.id.mail_receive_detail_attach_num);
		MailHost.until("its attachment listed", () -> "附件：共1个".equals(nextCount.getText().toString()));
		ListView nextList = (ListView) next.findViewById(R.id.mail_receive_detail_list);
		// The two encoded words must be decoded and joined into this one file name.
		assertEquals("月报表.txt", ((TextView) nextList.getAdapter().getView(0, null, nextList)
				.findViewById(R.id.mail_receive_detail_list_attach_name)).getText().toString());
		WriteMailActivity answer = menu(next, R.id.mail_receive_detail_reply_textview);
		// The receiver chip shows the display name whole, comma and all.
		assertEquals("Wang, Wu", chip(answer, R.id.mail_write_receiver_wrap_layout));
		send(answer, "好");
		MailHost.until("the answer at wangwu's", () -> received("wangwu@example.com").size() == 2);
		// The TO header holds exactly one address, so the comma did not split the name into two
		// recipients.
		assertEquals(Arrays.asList(new InternetAddress("wangwu@example.com")),
				Arrays.asList(received("wangwu@example.com").get(1).getRecipients(MimeMessage.RecipientType.TO)));
	}

	/** The 回复 menu of the detail, and one of its entries: the writer it opens. */
	private static WriteMailActivity menu(MailReceiveDetailActivity detail, int entry) {
		// Opens the reply popup, clicks the chosen entry in it, and returns the writer activity
		// that entry starts.
		detail.findViewById(R.id.mail_receive_detail_reply).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry)
				.performClick();
		return MailHost.next(WriteMailActivity.class);
	}

	private static String chip(WriteMailActivity write, int layout) {
		// Each receiver or copy is a view inside the wrap layout; child 0 is the first one.
		return ((TextView) ((ViewGroup) write.findViewById(layout)).getChildAt(0)).getText().toString();
	}

	/** Types the text (the field focused, as a tap leaves it) and sends. */
	private static void send(WriteMailActivity write, String text) {
		EditText body = (EditText) write.findViewById(R.id.mail_write_body_edit);
		body.requestFocus();
		shadowOf(write).setCurrentFocus(body); // Robolectric's activity keeps its own focus
		body.setText(text);
		write.findViewById(R.id.mail_write_send_img).performClick();
		// Pending work queued by the send click runs before the caller polls the recipient's
		// INBOX.
		AppHost.run();
	}

	private static List<MimeMessage> received(String address) {
		try {
			// Every account in these tests uses the password pw. Checked exceptions are rethrown
			// unchecked so the helper works inside until's lambdas.
			return MailHost.messages(address, "pw", "INBOX");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
