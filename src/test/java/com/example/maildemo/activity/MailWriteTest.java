/*
 * Drives the mail app's compose screen end to end under Robolectric, against a mail server that
 * MailHost starts with three accounts and the @After method stops. The test first logs in through
 * AppHost and adds a directory colleague to the top contacts, so the member picker can offer them
 * later. It then opens the mailbox, writes one mail with a recipient, a copy and two attachments,
 * and checks what reaches the server. Each launched screen is fetched with MailHost.next or
 * nextForResult, and each result is handed back with MailHost.result, innermost screen first.
 * Inboxes and the Drafts folder are read back through the received and drafts helpers.
 */
package com.example.maildemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.RequestActivity;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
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
import java.util.List;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A new mail (IMAP account) to a colleague picked from the top contacts, a copy typed in, a
 * file attached from the storage card and a photo from the gallery; the send notice; and a mail
 * left unsent kept as a draft on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MailWriteTest {

	@After
	public void stopServer() {
		// Runs after every test, so a failed assertion still shuts the server down before another
		// test starts one.
		MailHost.stop();
	}

	@Test
	public void sendsToATopContactWithCopyAndAttachmentAndKeepsADraftOnLeaving() throws Exception {
		// The three accounts share the password pw that received and drafts later read with; the
		// first one is the sender, as the From check near the end shows.
		MailHost.start("zhangsan:pw", "zhaoliu:pw", "lisi:pw");
		// The storage state is set to mounted so the app treats the card as usable, and plan.txt
		// is written there for the file picker to find later.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Files.write(new File(Environment.getExternalStorageDirectory(), "plan.txt").toPath(), "第一周".getBytes("UTF-8"));
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo.png");
		photo.getParentFile().mkdirs();
		// The photo is an app drawable copied into the camera folder, so it is a real PNG file
		// rather than empty bytes.
		Files.copy(new File("src/main/res/drawable/new_group.png").toPath(), photo.toPath());
		AppHost.start();
		// The photo is added to AppHost.media after AppHost.start; the gallery step later taps
		// grid item 0, expecting this photo there.
		AppHost.media.add(photo);
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		ListView directory = (ListView) main.findViewById(com.chinamobile.uc.R.id.lv_enterprise);
		MailHost.click(directory, "市场部");
		MailHost.click(directory, "赵六");
		// Adding the colleague to the top contacts here is what lets the picker below find them in
		// its top-contacts list.
		MailHost.next(EmpDetailActivity.class).findViewById(com.chinamobile.uc.R.id.tv_addToTop).performClick();
		AppHost.run();
		MailHost.setUp(MailHost.openMailbox(main), "pw", true);
		MailBaseMoreActivity mailbox = MailHost.next(MailBaseMoreActivity.class);

		mailbox.findViewById(R.id.writeMailImg).performClick();
		WriteMailActivity write = MailHost.next(WriteMailActivity.class);

		// 收件人 from the directory: RequestActivity hands over to the member picker, where 赵六 is
		// among the top contacts
		write.findViewById(R.id.mail_write_receiver_img).performClick();
		// Tapping the receiver icon leads through two screens, each started for a result:
		// RequestActivity first, which in turn starts SelectMemberActivity.
		Activity request = MailHost.nextForResult(write);
		assertTrue(request instanceof RequestActivity);
		Activity select = MailHost.nextForResult(request);
		assertTrue(select instanceof SelectMemberActivity);
		((ViewPager) select.findViewById(com.chinamobile.uc.R.id.ebook_vp)).setCurrentItem(1, false);
		MailHost.click((ListView) select.findViewById(com.chinamobile.uc.R.id.lv_topcont), "赵六");
		select.findViewById(com.chinamobile.uc.R.id.ll_btn_right).performClick();
		// Results go back innermost first: the picker's to RequestActivity, then RequestActivity's
		// to the compose screen, where the chosen name shows as the first child of the receiver
		// layout.
		MailHost.result(request, select);
		MailHost.result(write, request);
		ViewGroup to = (ViewGroup) write.findViewById(R.id.mail_write_receiver_wrap_layout);
		assertEquals("赵六", ((TextView) to.getChildAt(0)).getText().toString());

		// a copy typed in, subject and text
		((EditText) write.findViewById(R.id.mail_write_cc_edit)).setText("lisi@example.com");
		((EditText) write.findViewById(R.id.mail_write_subject_edit)).setText("周计划");
		EditText body = (EditText) write.findViewById(R.id.mail_write_body_edit);
		body.requestFocus();
		shadowOf(write).setCurrentFocus(body); // Robolectric's activity keeps its own focus
		body.setText("请查收");

		// a file from the storage card
		write.findViewById(R.id.mail_write_attach_img).performClick();
		Activity attach = MailHost.nextForResult(write);
		attach.findViewById(R.id.mail_attachment_select_file).performClick();
		// The file list lives in the latest alert dialog; rows are scanned for the File named
		// plan.txt, null rows are skipped, and the matching row is clicked by position.
		ListView files = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mail_fold_list);
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			if (files.getAdapter().getItem(i) != null && "plan.txt".equals(((File) files.getAdapter().getItem(i)).getName())) {
				files.performItemClick(null, i, i);
			}
		}
		MailHost.result(write, attach);
		// The attachment counter reads 1 after the file; the photo below must raise it to 2.
		assertEquals("1", ((TextView) write.findViewById(R.id.mail_write_attach_count)).getText().toString());

		// a photo from the gallery's camera folder
		write.findViewById(R.id.mail_write_attach_img).performClick();
		attach = MailHost.nextForResult(write);
		attach.findViewById(R.id.choose_attachment_from_photo_Layout).performClick();
		Activity photos = MailHost.nextForResult(attach);
		GridView grid = (GridView) photos.findViewById(R.id.image_list_gridview);
		// The grid's adapter is not there as soon as the screen opens, so the test waits for it
		// with MailHost.until instead of reading it at once.
		MailHost.until("the photo listed", () -> grid.getAdapter() != null);
		// Item 0's view is built through the adapter and its image tapped to select the photo; OK
		// then confirms the choice.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo_imageView).performClick();
		photos.findViewById(R.id.okButton).performClick();
		MailHost.result(attach, photos);
		MailHost.result(write, attach);
		assertEquals("2", ((TextView) write.findViewById(R.id.mail_write_attach_count)).getText().toString());

		// send: the notice shows while it goes, and is gone once it went
		write.findViewById(R.id.mail_write_send_img).performClick();
		// Sending finishes the compose screen at once while delivery goes on afterwards, which is
		// why both the mail's arrival and the notice's removal are awaited with until.
		assertTrue(write.isFinishing());
		NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(notices).getAllNotifications();
		assertEquals("正在发送邮件", shadowOf(shown.get(0)).getContentTitle().toString());
		MailHost.until("the mail at 赵六's", () -> received("zhaoliu@example.com").size() == 1);
		MailHost.until("the notice gone", () -> shadowOf(notices).getAllNotifications().isEmpty());
		MimeMessage sent = received("zhaoliu@example.com").get(0);
		assertEquals("周计划", sent.getSubject());
		assertEquals("zhangsan@example.com", ((InternetAddress) sent.getFrom()[0]).getAddress());
		assertEquals("lisi@example.com", ((InternetAddress) sent.getRecipients(MimeMessage.RecipientType.CC)[0]).getAddress());
		// Attachment names are expected in the order they were added: the file first, then the
		// photo.
		assertEquals(Arrays.asList("plan.txt", "photo.png"), MailHost.attachments(sent));
		// The copy address gets the same mail in its own inbox.
		assertEquals(1, received("lisi@example.com").size());

		// leaving a changed mail asks to save it: on IMAP it goes to the server's Drafts
		mailbox.findViewById(R.id.writeMailImg).performClick();
		WriteMailActivity draft = MailHost.next(WriteMailActivity.class);
		((EditText) draft.findViewById(R.id.mail_write_receiver_edit)).setText("wangwu@example.com");
		((EditText) draft.findViewById(R.id.mail_write_subject_edit)).setText("未完");
		// Pressing back on a changed mail opens a dialog; its OK button is what saves the draft.
		draft.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		assertTrue(draft.isFinishing());
		// Saving runs on after the screen finishes, so the Drafts folder is polled until the one
		// message appears.
		MailHost.until("the draft on the server", () -> drafts().size() == 1);
		assertEquals("未完", drafts().get(0).getSubject());
		assertEquals("wangwu@example.com", ((InternetAddress) drafts().get(0).getAllRecipients()[0]).getAddress());
	}

	/**
	 * Reads an account's INBOX with the shared password; checked exceptions from MailHost.messages
	 * become IllegalStateException, so callers, including the lambdas given to until, need not
	 * handle them.
	 */
	private static List<MimeMessage> received(String address) {
		try {
			return MailHost.messages(address, "pw", "INBOX");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Same as received, but for the sender's Drafts folder, where the unsent mail is stored.
	 */
	private static List<MimeMessage> drafts() {
		try {
			return MailHost.messages("zhangsan@example.com", "pw", "Drafts");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
