/*
 * Checks that tapping a colleague's e-mail address in the enterprise directory opens the mail
 * writer with that address as the receiver. The test walks the directory to the contact's detail
 * screen, sets up the own mail account, then taps the address. It then passes through the OA
 * e-mail screen to WriteMailActivity and checks the sender and the first receiver there.
 */
package com.example.maildemo.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
import com.chinamobile.uc.activity.privsetting.OAemailActivity;
import com.example.maildemo.MailHost;
import com.example.maildemo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tap on a colleague's address in the directory starts a mail to it. */
@RunWith(RobolectricTestRunner.class)
public class MailToContactTest {

	@After
	public void stopServer() {
		MailHost.stop();
	}

	@Test
	public void anAddressInTheDirectoryStartsAMailToIt() throws Exception {
		MailHost.start("zhangsan:pw");
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		ListView directory = (ListView) main.findViewById(com.chinamobile.uc.R.id.lv_enterprise);
		// Clicking the department expands it in the same list, so the contact's row can then be
		// clicked.
		MailHost.click(directory, "市场部");
		MailHost.click(directory, "赵六");
		EmpDetailActivity detail = MailHost.next(EmpDetailActivity.class);
		// The account is set up after the contact's detail opens and before the address is tapped,
		// so the writer has a sender account.
		MailHost.setUp(MailHost.openMailbox(main), "pw", true);
		MailHost.next(MailBaseMoreActivity.class);

		TextView email = (TextView) detail.findViewById(com.chinamobile.uc.R.id.tv_detailEmail);
		assertEquals("zhaoliu@example.com", email.getText().toString());
		email.performClick();
		// The tap goes through the OA e-mail screen, which then opens the writer.
		MailHost.next(OAemailActivity.class);

		WriteMailActivity write = MailHost.next(WriteMailActivity.class);
		// The sender shown is the account just set up.
		assertEquals("zhangsan@example.com", ((TextView) write.findViewById(R.id.mail_write_address)).getText().toString());
		ViewGroup to = (ViewGroup) write.findViewById(R.id.mail_write_receiver_wrap_layout);
		assertEquals("zhaoliu@example.com", ((TextView) to.getChildAt(0)).getText().toString());
	}
}
