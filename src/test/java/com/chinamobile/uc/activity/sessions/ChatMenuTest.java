/*
 * Checks the chat's function menu by grid index. Item 4 dials the peer's number, and item 2 opens
 * SMSActivity with the peer's sip id as the only contact. Items 3 and 5 start VoipCallActivity for
 * a voice call and a video call. Each click is followed by AppHost.run. next takes the oldest
 * intent from the application's started-activity queue, so each check reads the intent its own
 * click started.
 */
package com.chinamobile.uc.activity.sessions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.activity.xmvoip.VoipCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class ChatMenuTest {

	/** The chat's function menu calls the peer (voice, video, phone) and writes an SMS to them. */
	@Test
	public void menuCallsAndTextsThePeer() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		Engine.input("PageMessage", "13800000002", "回电话");
		AppHost.run();
		IMActivity im = Chats.open(Chats.recent(main), 0, IMActivity.class);
		im.findViewById(R.id.ib_session_bottombar_more).performClick();
		AppHost.run();
		GridView menu = Chats.find(im.findViewById(R.id.session_bottom_bar_funcmenu), GridView.class);

		menu.performItemClick(null, 4, 4);
		AppHost.run();
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries a tel URI with the bare number, while the SMS contact below uses
		// Chats.sip of that number.
		assertEquals("tel:13800000002", dial.getDataString());

		menu.performItemClick(null, 2, 2);
		AppHost.run();
		Intent sms = next();
		assertEquals(SMSActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals(Collections.singletonList(Chats.sip("13800000002")), sms.getStringArrayListExtra("CONTACTS_VALUE"));

		menu.performItemClick(null, 3, 3);
		AppHost.run();
		Intent call = next();
		assertEquals(VoipCallActivity.class.getName(), call.getComponent().getClassName());
		// The video extra is the string 0 for item 3 and 1 for item 5, both on the same call
		// activity.
		assertEquals("0", call.getStringExtra("video"));
		menu.performItemClick(null, 5, 5);
		AppHost.run();
		assertEquals("1", next().getStringExtra("video"));
	}

	/**
	 * Takes the oldest started intent off the application's queue, or null when the queue is
	 * empty.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
