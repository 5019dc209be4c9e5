/*
 * Logs one account in, then opens a new login screen from a bare Intent to check that the screen
 * prefills that account and shows the header row.
 */
package com.chinamobile.uc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the login screen remembers the accounts that logged in. */
@RunWith(RobolectricTestRunner.class)
public class RememberedAccountsTest {

	@Test
	public void theLastAccountIsPrefilled() {
		AppHost.start();
		assertTrue(AppHost.login("13800000002", "lisi2016") instanceof MainActivity);

		LoginActivity login = AppHost.open(LoginActivity.class, new Intent());
		EditText id = (EditText) login.findViewById(R.id.et_userid);
		assertEquals("13800000002", id.getText().toString());
		assertEquals(View.VISIBLE, login.findViewById(R.id.rl_header).getVisibility());
		EditText password = (EditText) login.findViewById(R.id.et_userpsw);
		password.setText("lisi2016");
		// Setting the id field to the remembered account keeps the typed password. Switching it to
		// another number clears the password, so the password field follows the id field's text.
		id.setText("13800000002");
		assertEquals("lisi2016", password.getText().toString());
		id.setText("13900000003");
		assertEquals("", password.getText().toString());
	}
}
