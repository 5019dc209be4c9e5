/*
 * Checks one SMS sent to several numbers passed in the launching Intent. The app's filter drops
 * the first number, and the two left are stored as one PLATFORM_SMS row with a comma-joined
 * destPhone. An incoming SMS is then injected through the stub engine and must appear both as a
 * second row and as an unread item on the recent tab. A last send reuses the same Intent with the
 * dropped number at the end instead. rows renders the recent tab as strings so whole lists can be
 * compared.
 */
package com.chinamobile.uc.activity.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.sessions.Chats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import efetion.Engine;
import seldano.DBTools;

@RunWith(RobolectricTestRunner.class)
public class SmsSendTest {

	/** An SMS to the numbers the filter accepts (MultiSend), then one that comes in. */
	@Test
	public void sendsToTheAcceptedNumbersAndReceives() {
		AppHost.start();
		ListView recent = Chats.recent((MainActivity) AppHost.login("13800000001", "abc123"));
		Intent intent = new Intent();
		intent.putStringArrayListExtra(SMSActivity.CONTACTS_LOCAL,
				new ArrayList<String>(Arrays.asList("13000000000", "13900000003", "13700000004")));
		intent.putExtra("CONTACTS_EDITABLE", true);
		SMSActivity sms = AppHost.open(SMSActivity.class, intent);
		((EditText) sms.findViewById(R.id.et_input)).setText("今晚加班");
		sms.findViewById(R.id.rl_send).performClick();
		AppHost.run();

		// The query has no filter, so the size check also proves the send made one row in all, not
		// one per number.
		List<String[]> rows = DBTools.get_inst().QuerySQL("select destPhone, smsContent, sendState from PLATFORM_SMS");
		assertEquals(1, rows.size());
		assertEquals("13900000003,13700000004", rows.get(0)[0]);
		assertEquals("今晚加班", rows.get(0)[1]);
		// sendState 1 marks this sent message; the incoming one below is stored with 3.
		assertEquals("1", rows.get(0)[2]);
		assertEquals(sms.getString(R.string.smsmms_sms_send_success), ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.screen(sms), AppHost.screen(sms).contains("今晚加班"));
		// The recent tab updates on a worker thread, so until is used instead of a single check.
		Chats.until(() -> rows(recent).size() == 1);
		assertEquals("[今晚加班]", rows(recent).toString());

		assertTrue(Engine.input("Sms", "13900000003", "收到"));
		AppHost.run();
		assertEquals(2, DBTools.get_inst().QuerySQL("select mid from PLATFORM_SMS").size());
		assertEquals("3", DBTools.get_inst().QuerySQL("select sendState from PLATFORM_SMS where smsContent = '收到'")
				.get(0)[0]);
		Chats.until(() -> rows(recent).size() == 2);
		// The incoming text must show the unread mark, and the sent one must still be listed.
		assertTrue(rows(recent).toString(), rows(recent).contains("收到 unread") && rows(recent).contains("今晚加班"));

		// a number the filter drops at the end of the list leaves a single send to the one before it
		intent.putStringArrayListExtra(SMSActivity.CONTACTS_LOCAL,
				new ArrayList<String>(Arrays.asList("13900000003", "13000000000")));
		// The Intent keeps CONTACTS_EDITABLE from before; only the list changes. With
		// [13900000003, 13000000000] the stored destPhone is "13900000003" alone, with no trailing
		// comma.
		sms = AppHost.open(SMSActivity.class, intent);
		((EditText) sms.findViewById(R.id.et_input)).setText("明早开会");
		sms.findViewById(R.id.rl_send).performClick();
		AppHost.run();
		assertEquals("13900000003", DBTools.get_inst().QuerySQL(
				"select destPhone from PLATFORM_SMS where smsContent = '明早开会'").get(0)[0]);
	}

	/** The recent tab's rows: the text each shows, and " unread" where the unread mark shows. */
	private static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<String>();
		// Each row is built fresh through the adapter, so it reflects current data and not a stale
		// view.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = Chats.row(lv, i);
			out.add(((TextView) v.findViewById(R.id.tv_recent_content)).getText()
					+ (v.findViewById(R.id.tv_recent_unread).getVisibility() == View.VISIBLE ? " unread" : ""));
		}
		return out;
	}
}
