/*
 * Checks the feedback screen reached from the main screen's fifth tab against an HTTP stub server.
 * The server is started for the test and stopped in finally, even when an assertion fails. An
 * empty submit must only show a hint toast. A filled one must post a JSON body whose fields are
 * read back, clear the input and show a success toast. A long paste must be cut to the
 * 500-character limit shown by the counter.
 */
package com.chinamobile.uc.activity.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import httpstub.Server;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

	@Test
	public void emptyTextIsRefusedAndAFeedbackIsPosted() throws Exception {
		Server server = Server.start();
		try {
			AppHost.start();
			MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
			((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(4, false);
			AppHost.run();
			main.findViewById(R.id.feedback_relativelayout).performClick();
			FeedBackActivity feedback = (FeedBackActivity) AppHost.next();

			feedback.findViewById(R.id.btn_submit).performClick();
			AppHost.run();
			assertEquals("请输入您的意见后再提交哦", ShadowToast.getTextOfLatestToast());

			EditText idea = (EditText) feedback.findViewById(R.id.edt_idea);
			idea.setText("通讯录很好用");
			// The counter counts characters, so the six Chinese characters show as 6 of 500.
			assertEquals("(6/500)", ((TextView) feedback.findViewById(R.id.txt_total)).getText().toString());
			feedback.findViewById(R.id.btn_submit).performClick();
			// The posted body is taken from the stub server by path; the expected values are those
			// of the logged-in test account.
			JSONObject sent = new JSONObject(server.await("/servlet/ospfeedback", 5000).text());
			assertEquals("通讯录很好用", sent.getString("content"));
			assertEquals(9001, sent.getInt("eid"));
			assertEquals(10001, sent.getInt("userid"));
			assertEquals("13800000001", sent.getString("mp"));
			assertEquals("1.0.0", sent.getString("clientversion"));
			// The input is cleared after the reply, away from the test thread, so this polls up to
			// 100 rounds of 20 ms.
			for (int i = 0; i < 100 && idea.length() > 0; i++) {
				Thread.sleep(20);
				AppHost.run();
			}
			assertEquals("", idea.getText().toString());
			assertTrue(ShadowToast.getTextOfLatestToast().contains("提交成功"));
			// Exactly one request arrived, so the empty submit earlier posted nothing.
			assertEquals(1, server.received("/servlet/ospfeedback").size());

			String pasted = String.join("", Collections.nCopies(200, "通讯录很好用"));
			// commitText goes through the input connection the way a paste does, so the field's
			// length limit applies. 200 copies of a 6-character text make 1200 characters, cut to
			// the first 500.
			idea.onCreateInputConnection(new EditorInfo()).commitText(pasted, 1);
			assertEquals(pasted.substring(0, 500), idea.getText().toString());
			assertEquals("(500/500)", ((TextView) feedback.findViewById(R.id.txt_total)).getText().toString());
		} finally {
			Server.stop();
		}
	}
}
