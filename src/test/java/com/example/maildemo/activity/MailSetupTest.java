/*
 * Covers setting up the own mail account, starting from the Workbench tile. The address is
 * pre-filled, a malformed one is refused, and the guide opens. A guessed setup with a wrong
 * password leads on to the advanced setup, which logs in. The test then checks that the stored
 * password is kept encrypted, and that after the server's password changes, reopening the mailbox
 * asks for the new one and stores it. storedPassword reads the single account row from the content
 * provider.
 */
package com.example.maildemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.example.maildemo.MailHost;
import com.example.maildemo.R;
import com.example.maildemo.provider.RcsContract;
import com.example.maildemo.util.DESEncrypt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Setting up the own mail account from the Workbench's 邮箱 tile. */
@RunWith(RobolectricTestRunner.class)
public class MailSetupTest {

	@After
	public void stopServer() {
		MailHost.stop();
	}

	@Test
	public void guessedThenAdvancedSetupLogsInAndAPasswordIsReenteredAfterAuthFailure() throws Exception {
		MailHost.start("zhangsan:mailpw1");
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		Activity config = MailHost.openMailbox(main);
		assertTrue(config instanceof MailConfigActivity);
		EditText address = (EditText) config.findViewById(R.id.mail_config_user);
		// The address is derived from the logged-in user and filled in before anything is typed.
		assertEquals("zhangsan@example.com", address.getText().toString());

		// the code's own checks refuse a malformed address
		address.setText("zhangsan.example.com");
		((EditText) config.findViewById(R.id.mail_config_passwd)).setText("mailpw1");
		config.findViewById(R.id.mail_config_ok_btn).performClick();
		// The malformed address is refused with a toast, before any server is contacted.
		assertEquals(config.getString(R.string.mail_user_not_right), ShadowToast.getTextOfLatestToast());
		address.setText("zhangsan@example.com");

		// the POP/IMAP guide
		config.findViewById(R.id.mail_pop_start).performClick();
		assertTrue(MailHost.next(MailGuideActivity.class) != null);

		// nothing answers on the guessed servers' usual ports: the advanced setup opens with the guess
		Activity advanced = MailHost.setUp(config, "wrong", true);
		// The toast is polled, because the refusal of the wrong password arrives only after the
		// connection attempt.
		MailHost.until("the wrong password refused", () -> config.getString(R.string.error_try_again)
				.equals(ShadowToast.getTextOfLatestToast()));
		// The advanced setup is retried with the right password; the mailbox list follows.
		MailHost.advanced(advanced, "mailpw1", true);
		MailBaseMoreActivity list = MailHost.next(MailBaseMoreActivity.class);
		assertEquals(list.getString(R.string.mail_base_indicator_receive),
				((TextView) list.findViewById(R.id.mail_base_show_title)).getText().toString());

		// the account row keeps the password only encrypted
		assertEquals("mailpw1", DESEncrypt.decrypt(storedPassword()));
		// Decrypting gives the password back while the raw column differs from it, so the row
		// holds ciphertext.
		assertNotEquals("mailpw1", storedPassword());

		// the server's password changes: opening the mailbox again asks for it, and takes it
		MailHost.start("zhangsan:mailpw2");
		// The open mailbox is closed so the next open goes through the entry check again.
		list.finish();
		Activity again = MailHost.openMailbox(main);
		assertTrue(again instanceof MailBaseMoreActivity);
		// The stored password no longer logs in, so the mailbox opens with the password prompt
		// over it, showing the account's address.
		MailLoginActivty relogin = MailHost.next(MailLoginActivty.class);
		assertEquals("zhangsan@example.com",
				((TextView) relogin.findViewById(R.id.mail_pass_config_show_email)).getText().toString());
		((EditText) relogin.findViewById(R.id.dialog_mail_account_password_editText)).setText("mailpw2");
		relogin.findViewById(R.id.dialog_mail_account_ok_button).performClick();
		MailHost.next(MailBaseMoreActivity.class);
		// The newly typed password replaced the stored one, again kept encrypted.
		assertEquals("mailpw2", DESEncrypt.decrypt(storedPassword()));
	}

	private static String storedPassword() {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
				RcsContract.MailAccount.CONTENT_URI, new String[] { RcsContract.MailAccount.PWD }, null, null, null);
		// Exactly one account row is expected, so the password read is that account's.
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		String pwd = cursor.getString(0);
		cursor.close();
		return pwd;
	}
}
