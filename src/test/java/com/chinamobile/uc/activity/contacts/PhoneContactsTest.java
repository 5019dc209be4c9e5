/*
 * Drives the app under Robolectric from a seeded phone address book through login to the
 * phone-contacts screen, then checks the list's order, a side-bar jump, a contact added while the
 * screen is open, and a contact's detail. HostContacts seeds and later changes the phone's
 * contacts. AppHost starts the app, logs in, hands over each newly opened activity and runs
 * pending work. The steps must stay in this order because each assertion reads the screen that the
 * step before it opened.
 */
package com.chinamobile.uc.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.BuddyDetailActivity;
import com.chinamobile.uc.datafactory.CacheFactory;
import com.chinamobile.uc.vo.PhoneContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneContactsTest {

	/**
	 * The phone's contacts (with the two service numbers the app adds) listed A-Z, a jump by
	 * the side bar, a contact added later (CONTACTS_LOADED), and a contact's detail.
	 */
	@Test
	public void listsThePhonesContacts() throws Exception {
		HostContacts phone = HostContacts.install();
		phone.add("陈晨", null, "13500000005", "135 0000 0006");
		phone.add("Alice", "alice@example.com", "13600000007");
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		// Blocks until the contact cache has loaded, so the list opened below is not read while it
		// is only partly filled.
		HostContacts.until(() -> CacheFactory.getInstance().getPrivList().size() == 4);

		main.findViewById(R.id.rl_localContacts).performClick();
		Activity contacts = AppHost.next();
		assertTrue(contacts instanceof PhoneContactsActivity);
		ListView list = (ListView) contacts.findViewById(R.id.lv_priv);
		// Each row reads as name, space, number and a bar, built by rows(). 陈晨's second number was
		// seeded as "135 0000 0006" and shows as its own row, 13500000006, with the spaces gone.
		assertEquals("Alice 13600000007|陈晨 13500000005|陈晨 13500000006|会议接入号 01000000001|会议接入号 01000000002|"
				+ "会议接入号 01000000003|客服热线 01000000010|", rows(list));
		String shown = AppHost.screen(contacts);
		assertTrue(shown, shown.contains("A\nAlice\n13600000007\nC\n陈晨\n13500000005\n陈晨\n13500000006\nH\n会议接入号"));

		// the side bar's C (the 3rd of 27 letters) scrolls to 陈晨
		View bar = contacts.findViewById(R.id.sidrbar);
		// Aims at the middle of the third of 27 equal letter bands: 2.5 times height over 27. For
		// a 270-pixel bar that is y = 25.
		float y = bar.getHeight() * 2.5f / 27;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("C", ((android.widget.TextView) contacts.findViewById(R.id.tv_charactor_toast)).getText().toString());
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		AppHost.run();
		// Row 0 is Alice under A, so the jump to C leaves 陈晨, adapter position 1, as the first
		// visible row.
		assertEquals(1, list.getFirstVisiblePosition());

		phone.add("Bob", null, "13600000008");
		// Bob, added after login, must reach the open list without the screen being reopened, so
		// seven rows become eight.
		HostContacts.until(() -> list.getAdapter().getCount() == 8);
		assertTrue(rows(list), rows(list).startsWith("Alice 13600000007|Bob 13600000008|陈晨"));

		// Position 0 is Alice, the only contact seeded with an email, so the detail must show that
		// address too.
		list.performItemClick(list, 0, 0);
		Activity detail = AppHost.next();
		assertTrue(detail instanceof BuddyDetailActivity);
		shown = AppHost.screen(detail);
		assertTrue(shown, shown.contains("Alice") && shown.contains("13600000007") && shown.contains("alice@example.com"));
	}

	/**
	 * Joins the adapter's PhoneContacts items, in order, into one string so a whole list can be
	 * compared at once. An empty adapter gives an empty string.
	 */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			PhoneContacts c = (PhoneContacts) list.getAdapter().getItem(i);
			out.append(c.getName()).append(' ').append(c.getNumber()).append('|');
		}
		return out.toString();
	}
}
