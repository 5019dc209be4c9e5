/*
 * Invites to three booked meetings one at a time and answers each dialog. The first, booked by a
 * directory contact, is refused: no screen opens and no call session exists. The second comes from
 * a number outside the directory, and its dialog must not carry the earlier inviter's name. The
 * third is accepted and opens the meeting control screen with its subject.
 */
package com.chinamobile.uc.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.mediax.conference.MeetingControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dalrevo.ndk_interface.Efetion;
import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class MeetingInvitationTest {

	@Test
	public void refusesOneInvitationAndAcceptsTheNext() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		// the stand-in numbers meetings from 1001 on
		Engine.input("Book", "13800000002", "季度总结", "-5", "60", "audio", "13800000002", "13800000001");
		Engine.input("Book", "13900000003", "预算讨论", "-5", "60", "audio", "13900000003", "13800000001");

		// 1001 is the first booking, a meeting set up by a directory contact.
		Engine.input("Invite", "1001");
		AppHost.run();
		Dialog ask = ShadowDialog.getLatestDialog();
		String text = ((TextView) ask.findViewById(R.id.tv_tips)).getText().toString();
		assertTrue(text, text.contains("李四") && text.contains("季度总结"));
		ask.findViewById(R.id.btn_cancel).performClick();
		AppHost.run();
		// Refusing starts no screen and leaves no call session behind.
		assertNull(AppHost.next());
		assertNull(Efetion.get_Efetion().getCallSession());

		// a booker outside the directory is not named after the previous inviter
		Engine.input("Book", "13600000009", "客户回访", "-5", "60", "audio", "13600000009", "13800000001");
		// 1003 is the third booking, so it is invited before 1002.
		Engine.input("Invite", "1003");
		AppHost.run();
		ask = ShadowDialog.getLatestDialog();
		text = ((TextView) ask.findViewById(R.id.tv_tips)).getText().toString();
		assertFalse(text, text.contains("李四"));
		ask.findViewById(R.id.btn_cancel).performClick();
		AppHost.run();

		Engine.input("Invite", "1002");
		AppHost.run();
		ask = ShadowDialog.getLatestDialog();
		text = ((TextView) ask.findViewById(R.id.tv_tips)).getText().toString();
		assertTrue(text, text.contains("王五") && text.contains("预算讨论"));
		ask.findViewById(R.id.btn_ok).performClick();
		AppHost.run();
		Activity control = AppHost.next();
		assertTrue(String.valueOf(control), control instanceof MeetingControlActivity);
		assertTrue(AppHost.screen(control).contains("预算讨论"));
	}
}
