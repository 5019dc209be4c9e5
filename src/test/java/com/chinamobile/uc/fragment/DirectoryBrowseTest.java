package com.chinamobile.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import dalrevo.ndk_interface.Efetion;
import seldano.DBTools;

@RunWith(RobolectricTestRunner.class)
public class DirectoryBrowseTest {

	/** The directory downloads after login and opens department by department. */
	@Test
	public void browsesTheDirectoryByDepartment() {
		ShadowLog.stream = System.out;
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		AppHost.run();
		ListView list = (ListView) main.findViewById(R.id.lv_enterprise);
		String shown = rows(list);
		assertTrue(shown, shown.contains("研发中心") && shown.contains("市场部"));
		assertEquals("1", Efetion.get_Efetion().ReadProfile(3, "enterpriseBook", "downloaded", "0"));
		assertEquals(4, DBTools.get_inst().QuerySQL("select deptid from ent_department").size());
		// the company of the download dialog (WM_GetUserInfo): its id is kept for the own account
		assertEquals("1", main.getSharedPreferences("SELF_INFO", 0).getString(seldano.Tools.getOwnId(), ""));
		// a long press on the rows above the directory (its headers) opens no person's menu
		list.showContextMenuForChild(list.getChildAt(0));
		AppHost.run();

		// 研发中心 holds a department and two people: updateDepart -> EnterpriseDepart_Restored
		click(list, "研发中心");
		shown = rows(list);
		assertTrue(shown, shown.contains("移动开发部") && shown.contains("王五") && !shown.contains("张三"));

		// 移动开发部 is a leaf whose people aren't downloaded yet: downloadEmps -> EnterpriseEmp_Downloaded
		click(list, "移动开发部");
		shown = rows(list);
		assertTrue(shown, shown.contains("张三"));
		assertEquals(1, DBTools.get_inst().QuerySQL("select userid from ent_employees where deptid=3").size());
	}

	/** The names of the list's rows, one a line. */
	public static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof com.chinamobile.uc.vo.EmployeeMO) {
				out.append(((com.chinamobile.uc.vo.EmployeeMO) item).getName()).append('\n');
			}
		}
		return out.toString();
	}

	public static void click(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null && text.equals(((com.chinamobile.uc.vo.EmployeeMO) item).getName())) {
				list.performItemClick(list, i, i);
				AppHost.run();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}
}
