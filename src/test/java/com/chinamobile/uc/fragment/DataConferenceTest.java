/*
 * Enters a video meeting through an invitation and checks both data-conference images. After
 * login, Engine.input books the meeting and invites to 1001. Accepting the dialog opens
 * MeetingControlActivity, whose pager is moved to its third page. Feeding DataConference fills the
 * shared-screen image, and a click on the document tab shows the page image next to the meeting
 * subject.
 */
package com.chinamobile.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.mediax.conference.MeetingControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class DataConferenceTest {

	@Test
	public void showsTheSharedScreenAndTheAnnotatedDocumentInAMeeting() {
		AppHost.start();
		AppHost.login("13800000001", "abc123");
		Engine.input("Book", "13800000002", "方案讲解", "-5", "60", "video", "13800000002", "13800000001");
		Engine.input("Invite", "1001");
		AppHost.run();
		// Accepting the invitation dialog opens the control screen that AppHost.next() then
		// returns.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppHost.run();
		MeetingControlActivity control = (MeetingControlActivity) AppHost.next();
		((ViewPager) control.findViewById(R.id.vp)).setCurrentItem(2, false);
		AppHost.run();

		Engine.input("DataConference");
		AppHost.run();
		ImageView screen = (ImageView) control.findViewById(R.id.iv_data_conference_screen);
		Bitmap shared = ((BitmapDrawable) screen.getDrawable()).getBitmap();
		// The shared screen is landscape at 320x240 and the document page portrait at 240x320, so
		// the size checks also tell the two images apart.
		assertEquals(320, shared.getWidth());
		assertEquals(240, shared.getHeight());

		control.findViewById(R.id.ll_doc).performClick();
		ImageView doc = (ImageView) control.findViewById(R.id.iv_data_conference_doc);
		assertEquals(View.VISIBLE, doc.getVisibility());
		assertNotNull(doc.getDrawable());
		Bitmap page = ((BitmapDrawable) doc.getDrawable()).getBitmap();
		// the page image (240x320) with its annotations drawn on a copy of it
		assertEquals(240, page.getWidth());
		assertEquals(320, page.getHeight());
		assertTrue(AppHost.screen(control).contains("方案讲解"));
	}
}
