/*
 * Starts an audio meeting, leaves its control screen with back, and returns through the floating
 * strip that MeetingTools holds while the meeting is in the background. The strip must exist after
 * back and must be gone once the control screen is open again. The host's hang-up with
 * confirmation then finishes the screen, clears the engine's call session and removes the meeting
 * from the main screen's text.
 */
package com.chinamobile.uc.activity.mediax.conference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.tools.MeetingTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dalrevo.ndk_interface.Efetion;
import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class MeetingReturnTest {

	@Test
	public void leavesTheMeetingScreenComesBackByTheStripAndEndsTheAudioMeeting() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		Engine.input("Book", "13800000001", "晨会", "-5", "30", "audio", "13800000001", "13800000002");
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(3, false);
		Engine.input("Invite", "1001");
		AppHost.run();
		MeetingControlActivity control = (MeetingControlActivity) AppHost.next();
		assertTrue(AppHost.screen(main).contains("晨会"));

		// Back leaves the meeting running. After AppHost.run, MeetingTools must hold the strip
		// view.
		control.onBackPressed();
		AppHost.run();
		View strip = MeetingTools.getInstance().getMeetingControlView();
		assertNotNull(strip);
		strip.performClick();
		control = (MeetingControlActivity) AppHost.next();
		assertNotNull(control);
		// Reopening the control screen through the strip clears the strip, so the getter returns
		// null.
		assertNull(MeetingTools.getInstance().getMeetingControlView());

		// the host hangs up the audio meeting: it ends for all, and the list no longer shows it
		control.findViewById(R.id.iv_meetingcontrol_hangup).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppHost.run();
		assertTrue(control.isFinishing());
		assertNull(Efetion.get_Efetion().getCallSession());
		assertFalse(AppHost.screen(main).contains("晨会"));
	}
}
