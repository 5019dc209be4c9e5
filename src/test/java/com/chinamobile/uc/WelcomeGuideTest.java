/*
 * Opens the welcome screen on a first launch and advances five seconds of looper time, so the
 * splash hides, the guide shows and the first-start flag is stored as false. It then pages through
 * the three-page guide. The start button is invisible but keeps its space on page two, and is
 * visible on the last page. Tapping it finishes the welcome screen and starts LoginActivity.
 */
package com.chinamobile.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.chinamobile.uc.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job: the first launch: splash, the three-page guide, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeGuideTest {

	@Test
	public void splashThenGuideThenLogin() {
		AppHost.start();
		WelcomeActivity welcome = AppHost.open(WelcomeActivity.class, new Intent());
		// idleFor moves the looper clock, so tasks posted with a delay of up to five seconds run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, welcome.findViewById(R.id.welcome_pic_ll).getVisibility());
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.guide_rl).getVisibility());
		// The default passed is true, so a false here means the screen wrote the flag.
		assertFalse(welcome.getSharedPreferences("isFirstStart", Context.MODE_PRIVATE).getBoolean("isFirst", true));
		ViewPager guide = (ViewPager) welcome.findViewById(R.id.guide_vp);
		assertEquals(3, guide.getAdapter().getCount());

		// Without a smooth scroll the page changes at once; AppHost.run then lets the page
		// listeners update the button.
		guide.setCurrentItem(1, false);
		AppHost.run();
		View start = welcome.findViewById(R.id.btn_start_enjoy);
		assertEquals(View.INVISIBLE, start.getVisibility());
		guide.setCurrentItem(2, false);
		AppHost.run();
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertTrue(welcome.isFinishing());
		assertTrue(AppHost.next() instanceof LoginActivity);
	}
}
