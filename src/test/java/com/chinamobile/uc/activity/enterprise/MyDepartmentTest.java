/*
 * Opens the user's own department from the main screen after login and checks that its list begins
 * with 移动开发部 and includes 张三.
 */
package com.chinamobile.uc.activity.enterprise;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.fragment.DirectoryBrowseTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDepartmentTest {

	/** "My department" lists the own department and its people (updateDepart on mydept). */
	@Test
	public void showsMyDepartment() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		main.findViewById(R.id.rl_myDept).performClick();
		Activity mine = AppHost.next();
		assertTrue(mine instanceof MyDepartmentActivity);
		// The rows text is compared line by line: the department's row must be the first line,
		// ahead of its people.
		String rows = DirectoryBrowseTest.rows((ListView) mine.findViewById(R.id.lv_mydept));
		assertTrue(rows, rows.startsWith("移动开发部\n") && rows.contains("张三"));
	}
}
