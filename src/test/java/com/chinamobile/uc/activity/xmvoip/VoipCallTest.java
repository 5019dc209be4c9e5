/*
 * Drives a whole outgoing voice call through the UI under Robolectric, with each interaction
 * followed by AppHost.run() so that queued work settles before the next check. After login the
 * main pager is moved to its second page, the first cell of the works grid opens the dialer, the
 * number is typed on the keypad and the call button pressed. The call screen is then checked,
 * mute, speaker and DTMF are toggled from its buttons, back leaves the call to the floating view,
 * and hang-up ends it. The engine side is read back through the Voip.state map.
 */
package com.chinamobile.uc.activity.xmvoip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.tools.VoipTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import efetion.Voip;

@RunWith(RobolectricTestRunner.class)
public class VoipCallTest {

	/**
	 * Indexed by digit, so KEYS[ch - '0'] maps a character '0' to '9' of the typed number to its
	 * keypad button; any other character falls outside the array.
	 */
	private static final int[] KEYS = { R.id.dial_iv_n0, R.id.dial_iv_n1, R.id.dial_iv_n2, R.id.dial_iv_n3,
			R.id.dial_iv_n4, R.id.dial_iv_n5, R.id.dial_iv_n6, R.id.dial_iv_n7, R.id.dial_iv_n8, R.id.dial_iv_n9 };

	/**
	 * The click alone only queues the view's work; running AppHost afterwards makes its effects
	 * visible to the next assertion.
	 */
	private static void click(View v) {
		v.performClick();
		AppHost.run();
	}

	@Test
	public void callFromTheKeypadTalksWithMuteSpeakerAndDtmfThenHangsUp() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1, false);
		AppHost.run();
		GridView grid = (GridView) main.findViewById(R.id.gv_works);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AppHost.run();
		DialCallLogActivity dial = (DialCallLogActivity) AppHost.next();
		for (char ch : "13900000003".toCharArray()) {
			click(dial.findViewById(KEYS[ch - '0']));
		}
		click(dial.findViewById(R.id.btn_call));

		VoipCallActivity call = (VoipCallActivity) AppHost.next();
		String screen = AppHost.screen(call);
		assertTrue(screen, screen.contains("王五\n研发中心 总监\n"));
		// The timer must read 00:00:0 followed by one digit, that is under ten seconds since the
		// call connected.
		assertTrue(screen, screen.matches("(?s).*00:00:0\\d.*"));
		assertEquals(VoipCallActivity.VOIP_STATE.VS_IN_AUDIO, call.getPhoneState());
		// The audio entry records the negotiated stream: payload 8, PCMA at 8000 Hz, to the
		// loopback address on any port.
		assertTrue(Voip.state.get("audio"), Voip.state.get("audio").startsWith("8 PCMA/8000 127.0.0.1:"));

		click(call.findViewById(R.id.iv_prohibit_talking));
		assertEquals("1", Voip.state.get("mute"));
		click(call.findViewById(R.id.iv_voice_talking));
		assertEquals("1", Voip.state.get("switch_speaker"));
		click(call.findViewById(R.id.iv_more_talking));
		assertEquals(View.VISIBLE, call.findViewById(R.id.ll_dial_talking).getVisibility());
		click(call.findViewById(R.id.iv_dial_numb5));
		click(call.findViewById(R.id.iv_dial_numbjin));
		assertEquals("5#", ((TextView) call.findViewById(R.id.tv_showNum)).getText().toString());
		assertEquals("5#", Voip.state.get("dtmf"));
		click(call.findViewById(R.id.iv_more_talking));
		assertEquals(View.GONE, call.findViewById(R.id.ll_dial_talking).getVisibility());

		// Back leaves the call running and shows the floating view instead of hanging up.
		click(call.findViewById(R.id.back));
		View floating = VoipTools.getInstance().getVoipFloatView();
		assertEquals("正在通话中，点击返回", ((TextView) floating).getText().toString());

		click(call.findViewById(R.id.iv_phone_talking));
		// Hang-up empties the audio entry and removes the floating view, while the screen still
		// shows the final duration.
		assertEquals("", Voip.state.get("audio"));
		assertNull(VoipTools.getInstance().getVoipFloatView());
		assertTrue(AppHost.screen(call), AppHost.screen(call).matches("(?s).*通话中00'0\\d''.*"));
		// Advancing the main looper's clock by four seconds lets the delayed close of the call
		// screen run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(call.isFinishing());
	}
}
