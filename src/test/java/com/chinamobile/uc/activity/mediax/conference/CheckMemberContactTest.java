/*
 * Checks that one person picked twice in the member picker, once from the enterprise directory and
 * once as a phone contact with the same mobile number, is listed only once on the meeting's check
 * screen. The phone contact is installed before AppHost.start so the app loads it at login. The
 * test waits for the cache's private contact list to fill before opening the picker from the
 * meeting tab.
 */
package com.chinamobile.uc.activity.mediax.conference;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.contacts.HostContacts;
import com.chinamobile.uc.datafactory.CacheFactory;
import com.chinamobile.uc.fragment.DirectoryBrowseTest;
import com.chinamobile.uc.fragment.MeetingCreateTest;
import com.chinamobile.uc.vo.PrivMO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckMemberContactTest {

	/**
	 * 赵六 picked from the directory and again as a phone contact with his number: the meeting has
	 * him once, by the sip id of the own domain.
	 */
	@Test
	public void anEmployeePickedAlsoAsPhoneContactJoinsOnce() throws Exception {
		HostContacts.install().add("Bob", null, "13700000004");
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		// HostContacts.until blocks until the cached phone-contact list is non-empty. Without it,
		// the phone list searched below could still be empty and nothing would be picked.
		HostContacts.until(() -> CacheFactory.getInstance().getPrivList().size() > 0);
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(3, false);
		AppHost.run();
		main.findViewById(R.id.ll_phone).performClick();
		Activity select = AppHost.next();
		ListView book = (ListView) select.findViewById(R.id.lv_enterprise_list);
		DirectoryBrowseTest.click(book, "示例科技有限公司");
		DirectoryBrowseTest.click(book, "市场部");
		DirectoryBrowseTest.click(book, "赵六");
		select.findViewById(R.id.stv_priv).performClick();
		ListView phone = (ListView) select.findViewById(R.id.lv_priv);
		for (int i = 0; i < phone.getAdapter().getCount(); i++) {
			if ("Bob".equals(((PrivMO) phone.getAdapter().getItem(i)).getName())) {
				// Every row with that contact name is clicked, so duplicate rows are all picked.
				phone.performItemClick(phone, i, i);
			}
		}
		AppHost.run();
		select.findViewById(R.id.ll_btn_right).performClick();
		Activity check = MeetingCreateTest.openImplicit();

		String shown = AppHost.screen(check);
		// The header must read 2 of 30. The directory name must appear exactly once (indexOf
		// equals lastIndexOf), and the phone contact's own name must not appear at all.
		assertTrue(shown, shown.startsWith("参会人(2/30)\n") && shown.indexOf("赵六") == shown.lastIndexOf("赵六")
				&& shown.contains("赵六") && !shown.contains("Bob"));
	}
}
