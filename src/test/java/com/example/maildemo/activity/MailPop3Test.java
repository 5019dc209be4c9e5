package com.example.maildemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.mail.Part;

/**
 * Over POP3: a large mail comes in partly (its text only), is loaded in full on
 * request, its attachment is saved and opened, and deleting it removes it here only; a mail
 * with an inline file shows its text.
 */
@RunWith(RobolectricTestRunner.class)
public class MailPop3Test {

	@After
	public void stopServer() {
		MailHost.stop();
	}

	@Test
	public void loadsALargeMailInFullSavesAndOpensItsAttachmentAndDeletesItLocally() throws Exception {
		byte[] report = new byte[60000];
		Arrays.fill(report, (byte) 'x');
		MailHost.start("zhangsan:pw");
		MailHost.deliver("wangwu@example.com", "zhangsan@example.com", null, "通知", "明天开会", "map.png",
				new byte[] { 1, 2, 3 }, Part.INLINE);
		Thread.sleep(1100); // the list is ordered by the mails' dates
		MailHost.deliver("wangwu@example.com", "zhangsan@example.com", null, "月报", "报表见附件", "report.txt", report);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		MailHost.setUp(MailHost.openMailbox(main), "pw", false);
		final MailBaseMoreActivity mailbox = MailHost.next(MailBaseMoreActivity.class);
		MailHost.until("the mails listed", () -> MailHost.subjects(mailbox).size() == 2);
		assertEquals("月报", MailHost.subjects(mailbox).get(0));

		// over 50 KB: the text comes, the attachment waits for 加载完整邮件
		MailHost.list(mailbox).performItemClick(null, 1, 1);
		final MailReceiveDetailActivity detail = MailHost.next(MailReceiveDetailActivity.class);
		final WebView body = (WebView) detail.findViewById(R.id.mail_receive_detail_webView);
		MailHost.until("the text shown", () -> shadowOf(body).getLastLoadDataWithBaseURL() != null
				&& shadowOf(body).getLastLoadDataWithBaseURL().data.contains("报表见附件"));
		View loadFull = detail.findViewById(R.id.mail_receive_loading_attach_lay);
		assertEquals(View.VISIBLE, loadFull.getVisibility());
		loadFull.performClick();
		final TextView count = (TextView) detail.findViewById(R.id.mail_receive_detail_attach_num);
		MailHost.until("the attachment listed", () -> "附件：共1个".equals(count.getText().toString()));
		assertEquals(View.GONE, loadFull.getVisibility());
		ListView attachments = (ListView) detail.findViewById(R.id.mail_receive_detail_list);
		View row = attachments.getAdapter().getView(0, null, attachments);
		assertEquals("report.txt",
				((TextView) row.findViewById(R.id.mail_receive_detail_list_attach_name)).getText().toString());

		// save: the folder picker opens on the storage card, OK saves into it
		row.findViewById(R.id.mail_receive_detail_list_download).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.run();
		File saved = new File(Environment.getExternalStorageDirectory(), "report.txt");
		assertTrue(Arrays.equals(report, Files.readAllBytes(saved.toPath())));
		assertEquals("保存成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// open: a viewer for a text file is asked for
		row.findViewById(R.id.mail_receive_detail_list_img).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());
		assertTrue(open.getData().getPath().endsWith("/email/report.txt"));

		// delete: gone from the list, still on the server
		detail.findViewById(R.id.mail_receive_detail_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		AppHost.run();
		assertTrue(detail.isFinishing());
		MailHost.pull(mailbox);
		MailHost.until("the other mail left", () -> MailHost.subjects(mailbox).equals(Arrays.asList("通知")));
		assertEquals(2, MailHost.messages("zhangsan@example.com", "pw", "INBOX").size());

		// the other mail has an inline file without a Content-ID: its text still shows
		MailHost.list(mailbox).performItemClick(null, 1, 1);
		WebView notice = (WebView) MailHost.next(MailReceiveDetailActivity.class)
				.findViewById(R.id.mail_receive_detail_webView);
		MailHost.until("its text shown", () -> shadowOf(notice).getLastLoadDataWithBaseURL() != null
				&& shadowOf(notice).getLastLoadDataWithBaseURL().data.contains("明天开会"));
	}
}
