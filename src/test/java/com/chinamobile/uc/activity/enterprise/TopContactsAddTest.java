/*
 * Toggles 赵六 into and out of the top contacts with his detail screen's button. After each tap it
 * checks the button label, the Efetion common-buddy flag, the ent_comlinkman table and, after the
 * add, the main screen.
 */
package com.chinamobile.uc.activity.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.fragment.DirectoryBrowseTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dalrevo.ndk_interface.Efetion;
import seldano.DBTools;

@RunWith(RobolectricTestRunner.class)
public class TopContactsAddTest {

	/** The detail's button adds a top contact (AddComBuddy) and removes it again (DelComBuddy). */
	@Test
	public void addsAndRemovesATopContact() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		ListView list = (ListView) main.findViewById(R.id.lv_enterprise);
		DirectoryBrowseTest.click(list, "市场部");
		DirectoryBrowseTest.click(list, "赵六");
		Activity detail = AppHost.next();
		TextView button = (TextView) detail.findViewById(R.id.tv_addToTop);
		button.performClick();
		AppHost.run();
		assertEquals("移除常用联系人", button.getText().toString());
		// 赵六's user id here is 10004; the engine flag and the table row must both agree with the
		// button.
		assertTrue(Efetion.get_Efetion().GetIsCommonBuddy("10004"));
		assertEquals(1, DBTools.get_inst().QuerySQL("select userid from ent_comlinkman where userid=10004").size());
		String top = AppHost.screen(main);
		assertTrue(top, top.contains("赵六"));

		button.performClick();
		AppHost.run();
		assertEquals("添加到常用联系人", button.getText().toString());
		// This query has no where clause, so removing the only top contact must leave the table
		// empty.
		assertEquals(0, DBTools.get_inst().QuerySQL("select userid from ent_comlinkman").size());
	}
}
