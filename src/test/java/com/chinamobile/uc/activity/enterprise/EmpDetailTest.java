package com.chinamobile.uc.activity.enterprise;

import static org.junit.Assert.assertEquals;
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
public class EmpDetailTest {

	/** A person with two posts, from the directory: both departments and titles; the HD photo. */
	@Test
	public void showsAnEmployeesDetail() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		ListView list = (ListView) main.findViewById(R.id.lv_enterprise);
		// 市场部's people come with its first opening (downloadEmps): then both posts are local
		DirectoryBrowseTest.click(list, "市场部");
		DirectoryBrowseTest.click(list, "研发中心");
		DirectoryBrowseTest.click(list, "李四");
		Activity detail = AppHost.next();
		assertTrue(detail instanceof EmpDetailActivity);
		String shown = AppHost.screen(detail);
		assertTrue(shown, shown.contains("李四") && shown.contains("13800000002") && shown.contains("lisi@example.com"));
		assertTrue(shown, shown.contains("示例科技有限公司-市场部") && shown.contains("示例科技有限公司-研发中心"));
		assertTrue(shown, shown.contains("市场经理") && shown.contains("技术顾问"));
		assertEquals("添加到常用联系人", ((android.widget.TextView) detail.findViewById(R.id.tv_addToTop)).getText().toString());

		// 李四 has a portrait on the servers: WP_DownLoadHDIcon -> DownloadHDPortrait_Success
		detail.findViewById(R.id.iv_photo).performClick();
		AppHost.run();
		Activity photo = AppHost.next();
		assertTrue(photo instanceof EmpPhotoActivity);
		assertTrue(new java.io.File(photo.getIntent().getStringExtra(EmpPhotoActivity.PHOTO_PATH)).isFile());
	}
}
