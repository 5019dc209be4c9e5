/*
 * Drives calls coming in from the stub engine: a video call, marked by the extra "1" argument,
 * then an audio call. Each check reads both the VoipCallActivity state and the efetion.Voip.state
 * map, where the stub keeps media parameters. The order of clicks and AppHost.run calls therefore
 * decides which state is seen.
 */
package com.chinamobile.uc.activity.xmvoip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import efetion.Engine;
import efetion.Voip;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

	@Test
	public void videoCallComingInRingsAndIsAnsweredWithPictures() {
		AppHost.start();
		AppHost.login("13800000001", "abc123");
		assertTrue(Engine.input("Call", "13800000002", "1"));
		AppHost.run();

		VoipCallActivity call = (VoipCallActivity) AppHost.next();
		// A call coming in starts the call screen with operation "bind".
		assertEquals("bind", call.getParams("operation"));
		// VS_ACCEPT is the ringing state, with the answer bar shown.
		assertEquals(VoipCallActivity.VOIP_STATE.VS_ACCEPT, call.getPhoneState());
		assertEquals(View.VISIBLE, call.findViewById(R.id.rl_toolbar_accept).getVisibility());
		String screen = AppHost.screen(call);
		assertTrue(screen, screen.startsWith("李四\n") && screen.contains("邀请您语音通话…\n"));

		call.findViewById(R.id.iv_answer_accepting).performClick();
		AppHost.run();
		assertEquals(VoipCallActivity.VOIP_STATE.VS_IN_VIDEO, call.getPhoneState());
		assertEquals(View.VISIBLE, call.findViewById(R.id.rl_toolbar_video).getVisibility());
		// Only the codec and the loopback address are fixed; the port may be any number.
		assertTrue(Voip.state.get("audio"), Voip.state.get("audio").startsWith("8 PCMA/8000 127.0.0.1:"));
		assertTrue(Voip.state.get("video"), Voip.state.get("video").matches("100 VP8/90000 127\\.0\\.0\\.1:\\d+ local \\d+ on .+"));

		call.findViewById(R.id.iv_phone_video).performClick();
		AppHost.run();
		// Tapping the video button here ends the call: the video entry is emptied and the state
		// becomes VS_CLOSED.
		assertEquals("", Voip.state.get("video"));
		assertEquals(VoipCallActivity.VOIP_STATE.VS_CLOSED, call.getPhoneState());

		// Waits up to 100 runs for the first call screen to finish before the next call comes in.
		for (int i = 0; i < 100 && !call.isFinishing(); i++) {
			AppHost.run();
		}
		// An audio call answered shows the talking bar: mute, speaker, keypad and hang up.
		assertTrue(Engine.input("Call", "13800000002"));
		AppHost.run();
		call = (VoipCallActivity) AppHost.next();
		call.findViewById(R.id.iv_answer_accepting).performClick();
		AppHost.run();
		assertEquals(VoipCallActivity.VOIP_STATE.VS_IN_AUDIO, call.getPhoneState());
		assertEquals(View.GONE, call.findViewById(R.id.rl_toolbar_accept).getVisibility());
		assertEquals(View.VISIBLE, call.findViewById(R.id.rl_toolbar_talking).getVisibility());
		// Mute shows up in Voip.state at once, with no run in between.
		call.findViewById(R.id.iv_prohibit_talking).performClick();
		assertEquals("1", Voip.state.get("mute"));
		call.findViewById(R.id.iv_phone_talking).performClick();
		AppHost.run();
		assertEquals(VoipCallActivity.VOIP_STATE.VS_CLOSED, call.getPhoneState());
	}
}
