/*
 * Walks the SMS screen opened from the main screen's pop-up menu through one sequence. A typed
 * receiver is matched to a contact, and a send the stub refuses is marked failed, then resent. A
 * second text is booked for tomorrow. A third is left as a draft that comes back when the
 * conversation is reopened from the recent tab. Each state change is checked in PLATFORM_SMS or
 * UnsendMsg through Chats.query. Engine.input must switch the stub's answer before each send or
 * resend it is meant to affect.
 */
package com.chinamobile.uc.activity.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.sessions.Chats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class SmsMenuTest {

	/** An SMS from the main screen's menu to a typed number: refused, resent, booked; the draft kept. */
	@Test
	public void sendsResendsBooksAndKeepsTheDraft() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		// ll_op opens a PopupWindow, which Robolectric records on the application's shadow. The
		// SMS entry inside it starts SMSActivity.
		main.findViewById(R.id.ll_op).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_time_sms_pop).performClick();
		SMSActivity sms = (SMSActivity) AppHost.next();
		ViewGroup receivers = (ViewGroup) sms.findViewById(R.id.ll_receivers);
		((EditText) receivers.getChildAt(receivers.getChildCount() - 1)).setText("13900000003");
		EditText input = (EditText) sms.findViewById(R.id.et_input);
		// Clicking the input takes focus off the receiver field; the screen must then show the
		// contact name for the typed number.
		input.performClick();
		assertTrue(AppHost.screen(sms), AppHost.screen(sms).contains("王五"));

		assertTrue(Engine.input("SmsRefuse", "13900000003"));
		input.setText("明早开会");
		sms.findViewById(R.id.rl_send).performClick();
		AppHost.run();
		// The refused send is stored with sendState 2. After the resend it is 1, and the booked
		// message below has 0.
		assertEquals("2", Chats.query("select sendState from PLATFORM_SMS where smsContent = '明早开会'"));
		ListView msgs = (ListView) sms.findViewById(R.id.lv_msgs);
		// The newest message is the list's last row, and its iv_send_fail icon is the control
		// tapped to resend.
		View failed = Chats.row(msgs, msgs.getCount() - 1).findViewById(R.id.iv_send_fail);
		assertEquals(View.VISIBLE, failed.getVisibility());
		assertTrue(Engine.input("SmsAccept", "13900000003"));
		failed.performClick();
		AppHost.run();
		assertEquals("1", Chats.query("select sendState from PLATFORM_SMS where smsContent = '明早开会'"));

		input.setText("周报");
		sms.findViewById(R.id.iv_book_sendtime).performClick();
		AlertDialog when = (AlertDialog) ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		// Adding a day keeps the booked time in the future. The positive button applies the date
		// and makes rl_book_sendtime visible.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		((DatePicker) when.findViewById(R.id.datepicker)).updateDate(tomorrow.get(Calendar.YEAR),
				tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		when.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run();
		assertEquals(View.VISIBLE, sms.findViewById(R.id.rl_book_sendtime).getVisibility());
		sms.findViewById(R.id.rl_send).performClick();
		AppHost.run();
		// A booked message is stored with isTimed 1 and sendState 0, meaning it is not sent yet.
		assertEquals("1", Chats.query("select isTimed from PLATFORM_SMS where smsContent = '周报'"));
		assertEquals("0", Chats.query("select sendState from PLATFORM_SMS where smsContent = '周报'"));

		input.setText("草稿");
		// Leaving through the left title button with text in the input saves that text in
		// UnsendMsg.
		sms.findViewById(R.id.ll_btn_left).performClick();
		AppHost.run();
		assertEquals("草稿", Chats.query("select unsend_msg from UnsendMsg"));
		ListView recent = Chats.recent(main);
		// The recent list fills on a worker thread, so the test waits for it before opening row 0.
		Chats.until(() -> recent.getAdapter().getCount() > 0);
		SMSActivity again = Chats.open(recent, 0, SMSActivity.class);
		assertEquals("草稿", ((EditText) again.findViewById(R.id.et_input)).getText().toString());
	}
}
