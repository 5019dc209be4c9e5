/*
 * Dials from the keypad screen opened by the second tab's first work item. Two numbers the stub
 * refuses or leaves unanswered must each open a call screen that is already finishing, and must
 * leave PhoneState idle. The network is then taken down through Robolectric's connectivity shadow
 * and broadcast. After that, the same keypad must start the system dialler with ACTION_CALL. Last,
 * the recent tab must list exactly the two VoIP attempts, each shown as a cancelled network call.
 */
package com.chinamobile.uc.activity.xmvoip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.state.PhoneState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallFailureTest {

	/**
	 * KEYS is indexed by digit, so ch - '0' turns a character such as '7' into R.id.dial_iv_n7.
	 */
	private static final int[] KEYS = { R.id.dial_iv_n0, R.id.dial_iv_n1, R.id.dial_iv_n2, R.id.dial_iv_n3,
			R.id.dial_iv_n4, R.id.dial_iv_n5, R.id.dial_iv_n6, R.id.dial_iv_n7, R.id.dial_iv_n8, R.id.dial_iv_n9 };

	/**
	 * A refused call (stubs/data/calls.txt) and an unanswered one each close their screen and free the line;
	 * offline the keypad hands the number to the phone's dialler instead (no VoIP call, nothing logged).
	 */
	@Test
	public void refusedAndUnansweredCallsCloseAndAreLoggedAsNotConnectedAndOfflineTheDiallerCalls() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		ViewPager vp = (ViewPager) main.findViewById(R.id.vp);
		vp.setCurrentItem(1, false);
		AppHost.run();
		GridView grid = (GridView) main.findViewById(R.id.gv_works);
		// Position 0 of gv_works is the entry that opens the keypad.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AppHost.run();
		DialCallLogActivity dial = (DialCallLogActivity) AppHost.next();

		for (String number : new String[] { "13600000006", "13700000004" }) {
			for (char ch : number.toCharArray()) {
				dial.findViewById(KEYS[ch - '0']).performClick();
			}
			dial.findViewById(R.id.btn_call).performClick();
			AppHost.run();
			VoipCallActivity call = (VoipCallActivity) AppHost.next();
			// isFinishing is true once the screen has called finish, so the call ended without any
			// tap.
			assertTrue(number, call.isFinishing());
			assertEquals(PhoneState.PHONE_STATE.PS_IDLE, PhoneState.inst().getPhoneState());
		}

		// the network goes (the system's connectivity broadcast and the receiver's 3 s settling time)
		Application app = RuntimeEnvironment.getApplication();
		// The app reads the active network's state after the broadcast, so that network is marked
		// disconnected and unavailable first.
		NetworkInfo mobile = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		shadowOf(mobile).setAvailableStatus(false);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The main looper is advanced 4 s, past the receiver's 3 s settling time, so the offline
		// state applies before dialling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		AppHost.run();
		for (char ch : "13900000003".toCharArray()) {
			dial.findViewById(KEYS[ch - '0']).performClick();
		}
		dial.findViewById(R.id.btn_call).performClick();
		AppHost.run();
		// The dialler Intent is only recorded by the application's shadow, so its action and data
		// can be read back.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, started.getAction());
		assertEquals("tel:13900000003", started.getDataString());

		vp.setCurrentItem(0, false);
		AppHost.run();
		ListView recent = (ListView) main.findViewById(R.id.lv_recent);
		// Two rows only, so the offline call left no entry.
		assertEquals(2, recent.getAdapter().getCount());
		String screen = AppHost.screen(main);
		for (String number : new String[] { "13600000006", "13700000004" }) {
			// (?s) lets .* span lines. Each number must be followed, each on its own line, by a
			// time made of digits and colons, then the cancelled-call text.
			assertTrue(screen, screen.matches("(?s).*" + number + "\n[0-9:]+\n已取消网络通话\n.*"));
		}
	}
}
