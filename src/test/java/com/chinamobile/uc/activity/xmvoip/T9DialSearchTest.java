/*
 * Opens the keypad from the NETCALL work item on the second tab and types digits to check the
 * search. A number prefix finds people by phone number, and digits spelling a pinyin syllable find
 * them by name. press clicks the keys, then advances the main looper 600 ms, so any delayed search
 * the keys posted has run before the checks.
 */
package com.chinamobile.uc.activity.xmvoip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.WorksMO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class T9DialSearchTest {

	/** Keypad digits find people by number and by the keypad form of their pinyin. */
	@Test
	public void findsPeopleFromTheKeypad() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		((android.support.v4.view.ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1, false);
		AppHost.run();
		GridView works = (GridView) main.findViewById(R.id.gv_works);
		for (int i = 0; i < works.getAdapter().getCount(); i++) {
			// The entry is found by type, not by position. If none matches, no keypad opens and
			// the instanceof check below fails.
			if (((WorksMO) works.getAdapter().getItem(i)).getWorkType() == WorksMO.WorkType.NETCALL) {
				works.performItemClick(works, i, i);
			}
		}
		AppHost.run();
		Activity dial = AppHost.next();
		assertTrue(dial instanceof DialCallLogActivity);

		press(dial, R.id.dial_iv_n1, R.id.dial_iv_n3, R.id.dial_iv_n8);
		assertEquals(View.VISIBLE, dial.findViewById(R.id.ll_singlesearch).getVisibility());
		// tv_search_count shows 2 for the prefix 138.
		assertEquals("2", ((TextView) dial.findViewById(R.id.tv_search_count)).getText().toString());

		// "zhang" on the keypad: 张三 alone
		press(dial, R.id.ll_key_rollback, R.id.ll_key_rollback, R.id.ll_key_rollback);
		// On the keypad z is 9, h is 4, a is 2, n is 6 and g is 4, so 94264 spells zhang.
		press(dial, R.id.dial_iv_n9, R.id.dial_iv_n4, R.id.dial_iv_n2, R.id.dial_iv_n6, R.id.dial_iv_n4);
		assertEquals("张三", ((TextView) dial.findViewById(R.id.tv_name_t9)).getText().toString());
		// With this single match, ll_search_result stays hidden.
		assertEquals(View.GONE, dial.findViewById(R.id.ll_search_result).getVisibility());
	}

	private static void press(Activity dial, int... keys) {
		for (int key : keys) {
			dial.findViewById(key).performClick();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		AppHost.run();
	}
}
