/*
 * Starts the HTTP stub server, logs in and moves the pager to page 1, where the gv_works grid
 * lives. It waits for the grid to grow past three tiles, then clicks each tile and checks which
 * screen it starts. Tile 3 opens the browser on a local URL and sends a usage record with SubType
 * 1024005 to /logserver; the third entry of the browser's right-button menu then finishes it.
 * Server.stop sits in finally, so the stub is stopped even when an assertion fails.
 */
package com.chinamobile.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.activity.xmvoip.DialCallLogActivity;
import com.example.maildemo.activity.MailBaseGroup;
import com.ixmera.brower.BrowerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import httpstub.Server;

@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest {

	/**
	 * Passes the same index as position and id. It then runs the app so that any started screen is
	 * recorded before started() reads it.
	 */
	private static void click(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
		AppHost.run();
	}

	/**
	 * Takes the next started intent off the application's queue, so calls in sequence see the
	 * screens in the order they were started.
	 */
	private static String started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void fixedTilesAndPlatformTilesOpenTheirScreens() throws Exception {
		Server server = Server.start();
		try {
			AppHost.start();
			MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
			((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1, false);
			AppHost.run();
			GridView grid = (GridView) main.findViewById(R.id.gv_works);
			// Ends once the grid holds more than three tiles, or after 200 rounds of 20 ms (about
			// four seconds). Six tiles are expected: the first three open fixed screens, and the
			// other three come in later.
			for (int i = 0; i < 200 && grid.getAdapter().getCount() <= 3; i++) {
				Thread.sleep(20);
				AppHost.run();
			}
			assertEquals(6, grid.getAdapter().getCount());
			String screen = AppHost.screen(main);
			// The screen text must list all six labels in this order, one per line.
			assertTrue(screen, screen.contains("IP电话\n群发短信\n邮箱\nMOA\n领导日程\n产品共享平台"));

			click(grid, 0);
			assertEquals(DialCallLogActivity.class.getName(), started());
			click(grid, 1);
			assertEquals(SMSActivity.class.getName(), started());
			click(grid, 2);
			assertEquals(MailBaseGroup.class.getName(), started());

			click(grid, 3);
			// Unlike tiles 0 to 2, this screen is opened, so its WebView's loaded URL can be read.
			BrowerActivity brower = (BrowerActivity) AppHost.next();
			WebView web = (WebView) brower.findViewById(R.id.webview);
			assertEquals("http://127.0.0.1:8091/moa/index.action", shadowOf(web).getLastLoadedUrl());
			// Waits up to 5000 ms for the request the MOA tile sends to the log path.
			Server.Request usage = server.await("/logserver", 5000);
			assertTrue(usage.text(), usage.text().contains("SubType='1024005'"));

			brower.findViewById(R.id.ll_btn_right).performClick();
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(menu.isShowing());
			ListView items = (ListView) ((android.view.ViewGroup) menu.getContentView()).getChildAt(0);
			// Clicks entry 2 of the popup's list with no row view; the browser must then be
			// finishing.
			items.performItemClick(null, 2, 2);
			assertTrue(brower.isFinishing());
		} finally {
			Server.stop();
		}
	}
}
