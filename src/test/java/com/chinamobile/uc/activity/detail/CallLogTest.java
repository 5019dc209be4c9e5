/*
 * Checks that VoIP calls land in the main screen's recent list and in the call detail, whose
 * call-again button places a second call. An incoming call is injected through Engine.input, then
 * answered and hung up by talkAndHangUp. The detail is opened from the recent row, and the
 * outgoing call is placed from there. The detail's count and call list are then polled until they
 * show two calls.
 */
package com.chinamobile.uc.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.xmvoip.VoipCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

	/** Answers the call screen the app opened last (a call coming in, or one placed) and hangs up. */
	private static void talkAndHangUp(boolean answer) {
		// Takes the activity opened last, so this must be called right after the step that opens
		// the call screen.
		VoipCallActivity call = (VoipCallActivity) AppHost.next();
		if (answer) {
			call.findViewById(R.id.iv_answer_accepting).performClick();
			AppHost.run();
		}
		// With answer false, no tap is made, so a placed call must already be in audio at this
		// point.
		assertEquals(VoipCallActivity.VOIP_STATE.VS_IN_AUDIO, call.getPhoneState());
		call.findViewById(R.id.iv_phone_talking).performClick();
		AppHost.run();
		// Moves the main looper's clock on four seconds so delayed work queued by the hang-up runs
		// and the call screen finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		AppHost.run();
		assertTrue(call.isFinishing());
	}

	@Test
	public void callsShowInTheRecentListAndTheDetailCallsAgain() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		// The caller 13800000002 must show on screen by the directory name 李四.
		assertTrue(Engine.input("Call", "13800000002"));
		AppHost.run();
		talkAndHangUp(true);

		ListView recent = (ListView) main.findViewById(R.id.lv_recent);
		assertEquals(1, recent.getAdapter().getCount());
		String screen = AppHost.screen(main);
		assertTrue(screen, screen.contains("李四\n") && screen.contains("呼入网络通话"));
		recent.performItemClick(recent.getChildAt(0), 0, 0);
		AppHost.run();

		AudioCallDetailActivity detail = (AudioCallDetailActivity) AppHost.next();
		// The detail is keyed by the caller's full SIP address: the number plus the domain after
		// the @.
		assertEquals("13800000002@ims.operator.example", detail.getIntent().getStringExtra("sipId"));
		assertEquals("1次", ((TextView) detail.findViewById(R.id.tv_time_call_count)).getText().toString());
		ListView calls = (ListView) detail.findViewById(R.id.audio_call_detail);
		assertEquals(1, calls.getAdapter().getCount());

		detail.findViewById(R.id.audio_call_again).performClick();
		AppHost.run();
		talkAndHangUp(false);
		// the detail reloads its log on a background task after CMD_NEW_CALL
		TextView count = (TextView) detail.findViewById(R.id.tv_time_call_count);
		// Stops as soon as the count reads 2次. It gives up after 100 rounds, so a reload that
		// never arrives fails on the assertion below instead of hanging the test.
		for (int wait = 0; wait < 100 && !"2次".equals(count.getText().toString()); wait++) {
			AppHost.run();
		}
		assertEquals("2次", count.getText().toString());
		assertEquals(2, calls.getAdapter().getCount());
		screen = AppHost.screen(detail);
		assertTrue(screen, screen.contains("呼出网络通话"));
	}
}
