/*
 * Logs in, moves to pager page 4 and clicks settings while no stub server listens. That usage
 * record fails, but the test must still reach the settings screen. It then starts the stub and
 * clicks contact us, which must send one XML record to /logserver. The record carries the user's
 * ids, client version 1.0.0 and a 1025/1025012 item.
 */
package com.chinamobile.uc.serverservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import httpstub.Server;
import seldano.Tools;

@RunWith(RobolectricTestRunner.class)
public class UsageUploadTest {

	@Test
	public void aTabTapIsRecordedOnTheLogServerAndAFailureIsSwallowed() throws Exception {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(4, false);
		AppHost.run();
		// nothing listens yet: the record is lost and the app goes on
		main.findViewById(R.id.setting_relativelayout).performClick();
		// Opening the settings screen shows the app went on after the lost record.
		AppHost.next();

		Server server = Server.start();
		try {
			main.findViewById(R.id.contact_us_relativelayout).performClick();
			Server.Request record = server.await("/logserver", 5000);
			assertEquals("application/xml", record.headers.get("content-type"));
			String xml = record.text();
			// The record must open with UserURI, UserID and Client_Version, in that order.
			assertTrue(xml, xml.startsWith("<UserBehaviorAnalysis><UserURI>" + Tools.getOwnId() + "</UserURI><UserID>"
					+ Tools.getOwnUID() + "</UserID><Client_Version>1.0.0</Client_Version>"));
			assertTrue(xml, xml.contains("<UItem Type='1025' SubType='1025012'"));
			// A count of one means only the contact-us record had reached the stub when checked.
			assertEquals(1, server.received("/logserver").size());
		} finally {
			Server.stop();
		}
	}
}
