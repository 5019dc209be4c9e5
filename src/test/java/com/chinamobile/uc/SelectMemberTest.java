/*
 * Installs a contacts provider with one phone contact before AppHost.start, so the app's contact
 * load sees it, and waits until three private entries are cached. One colleague is made a top
 * contact from the directory. An SMS then opens the picker, and one person is picked in each of
 * the four tabs. The test checks the picker's two result lists and the receiver line once the
 * result is handed back. Last, it checks a recreated picker and what the sent message stores.
 */
package com.chinamobile.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.activity.contacts.HostContacts;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.datafactory.CacheFactory;
import com.chinamobile.uc.fragment.DirectoryBrowseTest;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.PrivMO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import seldano.DBTools;

@RunWith(RobolectricTestRunner.class)
public class SelectMemberTest {

	/**
	 * A new SMS's receivers picked in the member picker from its four tabs (a top contact,
	 * a person deep in the directory, the own department, a phone contact) and handed back.
	 */
	@Test
	public void picksReceiversAcrossTheTabs() throws Exception {
		// Must come before AppHost.start; the returned provider takes the contact rows.
		HostContacts phone = HostContacts.install();
		phone.add("Alice", null, "13600000007");
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		// until also waits for the private-contact load state to be LOADED before this count is
		// trusted.
		HostContacts.until(() -> CacheFactory.getInstance().getPrivList().size() == 3);
		// 赵六 becomes a top contact from his detail
		ListView book = (ListView) main.findViewById(R.id.lv_enterprise);
		DirectoryBrowseTest.click(book, "市场部");
		DirectoryBrowseTest.click(book, "赵六");
		// AppHost.next opens the detail screen that tapping the person started.
		AppHost.next().findViewById(R.id.tv_addToTop).performClick();
		AppHost.run();

		SMSActivity sms = AppHost.open(SMSActivity.class, new Intent());
		sms.findViewById(R.id.rl_add_receiver).performClick();
		// Peeked, not taken, so AppHost.next still finds the picker's intent.
		ShadowActivity.IntentForResult asked = shadowOf(sms).peekNextStartedActivityForResult();
		SelectMemberActivity picker = (SelectMemberActivity) AppHost.next();

		ListView list = (ListView) picker.findViewById(R.id.lv_enterprise_list);
		click(list, "示例科技有限公司");
		click(list, "研发中心");
		click(list, "王五");
		picker.findViewById(R.id.stv_topconts).performClick();
		// The screen text is the failure message, so a failure shows what the tab showed; the
		// empty-list text must be gone.
		assertTrue(AppHost.screen(picker), AppHost.screen(picker).contains("赵六") && !AppHost.screen(picker).contains("暂无常用联系人"));
		click((ListView) picker.findViewById(R.id.lv_topcont), "赵六");
		picker.findViewById(R.id.stv_mydepart).performClick();
		click((ListView) picker.findViewById(R.id.lv_mydepart), "张三");
		picker.findViewById(R.id.stv_priv).performClick();
		click((ListView) picker.findViewById(R.id.lv_priv), "Alice");
		// Each of the four taps adds one to the title's count.
		assertEquals("已选择4人", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());

		picker.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		assertTrue(picker.isFinishing());
		Intent data = shadowOf(picker).getResultIntent();
		// Enterprise members come back in pick order: directory, top contact, own department. The
		// phone contact comes only in the local list, as a bare number.
		assertEquals(Arrays.asList("+8613900000003_e@ims.operator.example", "+8613700000004_e@ims.operator.example",
				"+8613800000001_e@ims.operator.example"), data.getStringArrayListExtra(SelectMemberActivity.SELECTED_ENTERPRISE_MEM));
		assertEquals(Arrays.asList("13600000007"), data.getStringArrayListExtra(SelectMemberActivity.SELECTED_LOCAL_MEM));

		shadowOf(sms).receiveResult(asked.intent, shadowOf(picker).getResultCode(), data);
		// Waits up to 200 rounds of 10 ms for the phone contact to show among the receivers.
		for (int i = 0; i < 200 && !AppHost.screen(sms).contains("Alice"); i++) {
			Thread.sleep(10);
			AppHost.run();
		}
		// The receivers are listed in pick order, with the phone contact last.
		assertTrue(AppHost.screen(sms), AppHost.screen(sms).contains("收件人：\n王五\n赵六\n张三\nAlice\n"));

		// the picker made anew (the phone turned): its tabs still pick
		sms.findViewById(R.id.rl_add_receiver).performClick();
		// Built from the intent the SMS screen just started, then recreated as on a rotation.
		SelectMemberActivity turned = Robolectric.buildActivity(SelectMemberActivity.class,
				shadowOf(sms).getNextStartedActivity()).setup().recreate().get();
		AppHost.run();
		turned.findViewById(R.id.stv_priv).performClick();
		click((ListView) turned.findViewById(R.id.lv_priv), "Alice");
		// Tapping the already-chosen phone contact in the recreated picker brings the count from
		// four to three.
		assertEquals("已选择3人", ((TextView) turned.findViewById(R.id.tv_title)).getText().toString());
		((EditText) sms.findViewById(R.id.et_input)).setText("开会");
		sms.findViewById(R.id.rl_send).performClick();
		AppHost.run();
		// All four numbers are joined by commas in pick order, because the recreated picker's
		// result is never delivered to the SMS screen.
		assertEquals("13900000003,13700000004,13800000001,13600000007",
				DBTools.get_inst().QuerySQL("select destPhone from PLATFORM_SMS").get(0)[0]);
	}

	/** Taps the row of that name (a department, person or phone contact). */
	private static void click(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Any row that is not an EmployeeMO is cast to PrivMO, so a row of another type throws
			// ClassCastException.
			String shown = item instanceof EmployeeMO ? ((EmployeeMO) item).getName() : ((PrivMO) item).getName();
			if (name.equals(shown)) {
				list.performItemClick(list, i, i);
				AppHost.run();
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}
}
