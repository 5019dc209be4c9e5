package com.example.maildemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.MailEntity;
import com.evrerel.ercs.mail.db.MailState;
import com.example.maildemo.MailHost;
import com.example.maildemo.R;
import com.example.maildemo.db.MailProviderManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;

/** Searching the mail, marking several read, unread (on the server too) and starred, deleting one, and adding, switching and deleting accounts. */
@RunWith(RobolectricTestRunner.class)
public class MailSearchBatchTest {

	@After
	public void stopServer() {
		MailHost.stop();
	}

	@Test
	public void searchesMarksInBatchAndDeletesTheAccount() throws Exception {
		MailHost.start("zhangsan:pw", "lisi:pw", "wangwu:pw");
		MailHost.deliver("wangwu@example.com", "lisi@example.com", "合同", "请签");
		MailHost.deliver("wangwu@example.com", "zhangsan@example.com", "周报", "本周");
		Thread.sleep(1100); // the list is ordered by the mails' dates
		MailHost.deliver("wangwu@example.com", "zhangsan@example.com", "月报", "本月");
		Thread.sleep(1100);
		MailHost.deliver("lisi@example.com", "zhangsan@example.com", "通知", "开会");
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		MailHost.setUp(MailHost.openMailbox(main), "pw", true);
		final MailBaseMoreActivity mailbox = MailHost.next(MailBaseMoreActivity.class);
		// the refresh still writes the mails it lists: wait until its 正在加载 header is gone
		MailHost.until("three mails, refreshed", () -> MailHost.subjects(mailbox).size() == 3
				&& MailHost.list(mailbox).getHeaderView().getPaddingTop() < 0);

		// search the stored mail as one types
		mailbox.findViewById(R.id.mail_search_imageView).performClick();
		MailChangeSearchActivity search = MailHost.next(MailChangeSearchActivity.class);
		((EditText) search.findViewById(R.id.mail_list_index_search_input)).setText("报");
		ListView found = (ListView) search.findViewById(R.id.mail_search_list);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(2, found.getAdapter().getCount());
		search.finish();

		// a long press on 通知 opens the batch screen with it chosen; 月报 chosen too
		ListView list = MailHost.list(mailbox);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		MailBatchTextActivity batch = MailHost.next(MailBatchTextActivity.class);
		ListView rows = (ListView) batch.findViewById(R.id.mylistView);
		tap(rows, 1);
		assertEquals("已选择2封", ((TextView) batch.findViewById(R.id.mail_selected_num)).getText().toString());
		TextView read = mark(batch, R.id.mail_read_text);
		assertEquals("标为已读", read.getText().toString());
		read.performClick();
		assertEquals(1, MailProviderManager.getInstance(batch).getAllUnread()[0]);
		MailHost.until("both read on the server", () -> seen("通知") && seen("月报"));

		// 通知 again: now read, it can be marked unread; then starred
		tap(rows, 0);
		read = mark(batch, R.id.mail_read_text);
		assertEquals("标为未读", read.getText().toString());
		read.performClick();
		MailHost.until("通知 unread on the server", () -> !seen("通知"));
		tap(rows, 0);
		mark(batch, R.id.mail_star_text).performClick();
		List<MailEntity> mails = MailProviderManager.getInstance(batch).getMailbyType(batchUuid(batch),
				batch.getIntent().getIntExtra("type", 0), 0, 3);
		assertTrue(new MailState(mails.get(0).getMailState()).isNewFlag());
		assertTrue(new MailState(mails.get(0).getMailState()).isImportantFlag());
		assertFalse(new MailState(mails.get(1).getMailState()).isNewFlag());
		assertFalse(new MailState(mails.get(1).getMailState()).isImportantFlag());
		assertEquals(2, MailProviderManager.getInstance(batch).getAllUnread()[0]);
		// 月报 deleted: gone from storage at once, and moved to the server's deleted folder
		tap(rows, 1);
		batch.findViewById(R.id.mail_delete_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		assertEquals(2, MailProviderManager.getInstance(batch).getMailbyType(batchUuid(batch),
				batch.getIntent().getIntExtra("type", 0), 0, 3).size());
		MailHost.until("it moved on the server", () -> count("INBOX") == 2 && count("Deleted") == 1);
		batch.findViewById(R.id.box_type).performClick();

		// a second account added from the mailbox's account menu, and switched to there
		mailbox.findViewById(R.id.mail_sel_imageView).performClick();
		final MailBaseMoreActivity both = add(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.mail_add_text), "lisi@example.com");
		both.findViewById(R.id.mail_sel_imageView).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.mail_quit_list);
		assertEquals(2, menu.getAdapter().getCount());
		menu.performItemClick(null, 1, 1);
		MailHost.until("lisi's mail", () -> MailHost.subjects(both).equals(Arrays.asList("合同")));
		String lisi = MailConfigDO.getUUid("lisi@example.com");
		// and a third from the accounts screen's 添加帐号
		both.findViewById(R.id.mail_setting_imageView).performClick();
		MailBaseMoreActivity all = add(MailHost.next(MailMoreConfigActivity.class).findViewById(R.id.mail_add_layout),
				"wangwu@example.com");

		// the accounts: listed, and deleted after a confirmation; with none left the set-up opens
		all.findViewById(R.id.mail_setting_imageView).performClick();
		MailMoreConfigActivity accounts = MailHost.next(MailMoreConfigActivity.class);
		ListView addresses = (ListView) accounts.findViewById(R.id.lv_mail_list);
		View row = addresses.getAdapter().getView(0, null, addresses);
		assertEquals("zhangsan@example.com", ((TextView) row.findViewById(R.id.mail_addr)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.mail_addr_del).getVisibility());
		accounts.findViewById(R.id.mail_more_config_edit).performClick();
		assertEquals(3, addresses.getAdapter().getCount());
		for (int i = 2; i >= 0; i--) {
			row = addresses.getAdapter().getView(i, null, addresses);
			row.findViewById(R.id.mail_addr_del).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		}
		assertEquals(0, addresses.getAdapter().getCount());
		assertFalse(MailProviderManager.getInstance(accounts).isMailAccountExist(batchUuid(batch)));
		assertFalse(MailProviderManager.getInstance(accounts).isMailAccountExist(lisi));
		accounts.findViewById(R.id.mail_more_config_title_name).performClick();
		MailHost.next(MailBaseGroup.class);
		assertTrue(MailHost.next(MailConfigActivity.class) != null);
	}

	/** Adds an account from this add-account entry: returns the mailbox that opens after its set-up. */
	private static MailBaseMoreActivity add(View entry, String address) {
		entry.performClick();
		MailConfigActivity config = MailHost.next(MailConfigActivity.class);
		((EditText) config.findViewById(R.id.mail_config_user)).setText(address);
		MailHost.setUp(config, "pw", true);
		return MailHost.next(MailBaseMoreActivity.class);
	}

	/** Whether the server holds the mail with this subject as read. */
	private static boolean seen(String subject) {
		try {
			Store store = MailHost.store("zhangsan@example.com", "pw");
			Folder inbox = store.getFolder("INBOX");
			inbox.open(Folder.READ_ONLY);
			boolean seen = false;
			for (Message message : inbox.getMessages()) {
				seen |= subject.equals(message.getSubject()) && message.isSet(Flags.Flag.SEEN);
			}
			store.close();
			return seen;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The mails in a folder of zhangsan's mailbox on the server, those flagged deleted left out. */
	private static int count(String folder) {
		try {
			Folder box = MailHost.store("zhangsan@example.com", "pw").getFolder(folder);
			box.open(Folder.READ_ONLY);
			int n = box.getMessageCount() - box.getDeletedMessageCount();
			box.getStore().close();
			return n;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Taps a row of the batch list, as the user does on its check box. */
	private static void tap(ListView rows, int position) {
		View row = rows.getAdapter().getView(position, null, rows);
		rows.performItemClick(row, position, position);
		AppHost.run();
	}

	/** Opens the 标记 menu and returns one of its entries. */
	private static TextView mark(MailBatchTextActivity batch, int id) {
		batch.findViewById(R.id.mail_mark_text).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (TextView) menu.getContentView().findViewById(id);
	}

	private static String batchUuid(MailBatchTextActivity batch) {
		return batch.getIntent().getStringExtra("uuid");
	}
}
