/*
 * Logs in with an SMS code. First the empty-password dialog is dismissed, then the forgot-password
 * link sends a code, which is read back from the last line of an outbox file under the app's files
 * directory. A wrong code must leave the login screen showing the reinput_pwd toast with no new
 * activity. The real code must then open MainActivity.
 */
package com.chinamobile.uc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Job: log in with a code sent by SMS. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

	@Test
	public void theCodeSentLogsInAndAWrongOneIsRefused() throws Exception {
		AppHost.start();
		Activity login = AppHost.login("13800000002", "");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pwd_ok).performClick();

		login.findViewById(R.id.tv_forgetPsw).performClick();
		AppHost.run();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_back).performClick();
		String code = lastSms("13800000002");
		assertEquals(6, code.length());

		EditText password = (EditText) login.findViewById(R.id.et_userpsw);
		// The wrong code only has to differ from the real one. It is 000001 when the sent code is
		// 000000, and 000000 otherwise, so both are six digits like the real code.
		password.setText(code.equals("000000") ? "000001" : "000000");
		login.findViewById(R.id.btn_login).performClick();
		AppHost.run();
		TextView toast = (TextView) login.findViewById(R.id.tv_Toast);
		assertEquals(login.getString(R.string.reinput_pwd), toast.getText().toString());
		assertEquals(null, AppHost.next());

		password.setText(code);
		login.findViewById(R.id.btn_login).performClick();
		AppHost.run();
		assertTrue(AppHost.next() instanceof MainActivity);
	}

	/** The code that the stand-in's servers texted to the number last. */
	public static String lastSms(String number) throws Exception {
		File outbox = new File(RuntimeEnvironment.getApplication().getFilesDir(), "efetion/outbox.txt");
		List<String> lines = Files.readAllLines(outbox.toPath(), StandardCharsets.UTF_8);
		// Only the last line is read. It is tab separated, with the number in field 1 and the code
		// in field 2. If the outbox is empty, lines.get(-1) throws, and a line with fewer than
		// three fields throws on last[2].
		String[] last = lines.get(lines.size() - 1).split("\t");
		assertEquals(number, last[1]);
		return last[2];
	}
}
