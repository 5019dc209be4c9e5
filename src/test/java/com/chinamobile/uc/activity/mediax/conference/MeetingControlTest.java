/*
 * Runs a host's session in a started video meeting. It mutes the host's microphone, uses mute-all
 * and lock from the top-right popup menu, grants one attendee's speak request, and hangs up. Menu
 * actions are checked through the latest toast and through the conference data object's mute and
 * lock properties read from the native engine. Hang-up is checked by the control screen finishing
 * and the engine's call session becoming null.
 */
package com.chinamobile.uc.activity.mediax.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.DataPropConference;
import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class MeetingControlTest {

	@Test
	public void hostMutesAllLocksLetsOneSpeakAndEndsTheMeeting() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		MeetingControlActivity control = invited();
		assertTrue(AppHost.screen(control).contains("技术例会"));

		control.findViewById(R.id.iv_meetingcontrol_close_mac).performClick();
		// The local microphone button changes the native call session, and the session's string
		// form must then mention muted.
		assertTrue(String.valueOf(Efetion.get_Efetion().getCallSession()),
				Efetion.get_Efetion().getCallSession().toString().contains("muted"));

		control.findViewById(R.id.ll_right_control).performClick();
		menu().getContentView().findViewById(R.id.ll_popup_1).performClick();
		AppHost.run();
		assertEquals(control.getString(R.string.mute_success), ShadowToast.getTextOfLatestToast());
		// prop returns the property as text, so "1" is compared as a string, not a number.
		assertEquals("1", prop(DataPropConference.DM_CONF_MUTE));

		control.findViewById(R.id.ll_right_control).performClick();
		menu().getContentView().findViewById(R.id.ll_popup_2).performClick();
		AppHost.run();
		assertEquals(control.getString(R.string.meeing_is_locking), ShadowToast.getTextOfLatestToast());
		assertEquals("1", prop(DataPropConference.DM_CONF_LOCK));

		// 王五 asks to speak, the host allows it
		String wang = "+8613900000003_e@" + Efetion.get_Efetion().ReadProfile(1, "sipstack", "DOM", "");
		Engine.input("AppVoice", wang);
		AppHost.run();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) ask.findViewById(R.id.tv_tips)).getText().toString().contains("王五"));
		ask.findViewById(R.id.btn_ok).performClick();
		AppHost.run();

		control.findViewById(R.id.iv_meetingcontrol_hangup).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppHost.run();
		assertTrue(control.isFinishing());
		assertNull(Efetion.get_Efetion().getCallSession());
	}

	/** The video meeting 技术例会 that 13800000001 booked with two others, begun: its control screen. */
	static MeetingControlActivity invited() {
		// Book is given the organiser, subject, two numbers passed as strings, the media type and
		// then the three attendees. Invite then names id 1001, so each test that books once
		// depends on the first booking of a fresh start getting that id.
		Engine.input("Book", "13800000001", "技术例会", "-5", "60", "video", "13800000001", "13800000002",
				"13900000003");
		Engine.input("Invite", "1001");
		AppHost.run();
		return (MeetingControlActivity) AppHost.next();
	}

	private static PopupWindow menu() {
		// A popup menu is not a dialog, so the menu just opened is taken as the shadow
		// application's latest popup window. Each call reads it again.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String prop(int id) {
		// FindData looks up the media conference data object by its key prefix, and GetDataProp
		// reads one of its properties by short id.
		Efetion e = Efetion.get_Efetion();
		return e.GetDataProp(e.FindData(0, "CDataMediaConf:", false), (short) id);
	}
}
