/*
 * Follows StateManager's registration state through a network loss, the network's return and a
 * kick from another login. The test changes the shadow of the active NetworkInfo and sends the
 * connectivity broadcast through network(). That helper also moves the main looper's clock
 * forward, so the receiver's delayed work runs. The state goes from RS_PUBLISHED to RS_PSEUDO_REG
 * and back. A "Kick" input through Engine must then finish the main screen, open LoginActivity
 * with a toast, and leave RS_UNREG. Each step depends on the state the previous one left.
 */
package com.chinamobile.uc.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.login.LoginActivity;
import com.chinamobile.uc.serverservice.StateManager;
import com.chinamobile.uc.serverservice.StateManager.REG_STATE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import efetion.Engine;

/**
 * Job: the app logs in again when the network comes back, and goes to the login screen when
 * another login kicks it off.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectAndKickTest {

	@Test
	public void reconnectsAfterTheNetworkReturnsAndLeavesWhenKicked() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		StateManager state = StateManager.get_inst();
		assertEquals(REG_STATE.RS_PUBLISHED, state.get_state());

		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The same NetworkInfo object is changed for both the loss and the return. The receiver
		// sees each change through getActiveNetworkInfo.
		NetworkInfo mobile = cm.getActiveNetworkInfo();
		shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		shadowOf(mobile).setAvailableStatus(false);
		network(app);
		assertEquals(REG_STATE.RS_PSEUDO_REG, state.get_state());
		// While offline, the state description is the nologin string.
		assertEquals(main.getString(R.string.nologin), state.get_state_descript());

		shadowOf(mobile).setConnectionStatus(NetworkInfo.State.CONNECTED);
		shadowOf(mobile).setAvailableStatus(true);
		network(app);
		// Two more seconds of main-looper time after the reconnect, then a run, before
		// RS_PUBLISHED is expected again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppHost.run();
		assertEquals(REG_STATE.RS_PUBLISHED, state.get_state());

		assertTrue(Engine.input("Kick"));
		AppHost.run();
		// The looper time between the two runs lets the kick's delayed handling finish the main
		// screen before it is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppHost.run();
		assertTrue(main.isFinishing());
		LoginActivity login = (LoginActivity) AppHost.next();
		assertEquals(login.getString(R.string.accountAlreadyLogin), ShadowToast.getTextOfLatestToast());
		assertEquals(REG_STATE.RS_UNREG, state.get_state());
	}

	/** The system's connectivity broadcast, and the receiver's 3 s settling time. */
	private static void network(Application app) {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Four seconds is one second past the receiver's settling time, so its delayed handling
		// has run before AppHost.run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		AppHost.run();
	}
}
