package com.example.maildemo.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RcsProviderTest {

	@Test
	public void accountsAreKeptPerUserOnlyAfterSetup() {
		Robolectric.setupContentProvider(RcsProvider.class, RcsContract.AUTHORITY);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		RcsProvider.close();
		assertNull(resolver.query(RcsContract.MailAccount.CONTENT_URI, null, null, null, null));

		RcsProvider.setupUser("user1", RuntimeEnvironment.getApplication());
		ContentValues values = new ContentValues();
		values.put(RcsContract.MailAccount.UUID, "1001");
		values.put(RcsContract.MailAccount.MAIL_ADDRESS, "zhang@example.com");
		resolver.insert(RcsContract.MailAccount.CONTENT_URI, values);
		Cursor cursor = resolver.query(RcsContract.MailAccount.CONTENT_URI,
				new String[] { RcsContract.MailAccount.MAIL_ADDRESS }, "uuid=?", new String[] { "1001" }, null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("zhang@example.com", cursor.getString(0));
		cursor.close();

		RcsProvider.setupUser("user2", RuntimeEnvironment.getApplication());
		cursor = resolver.query(RcsContract.MailAccount.CONTENT_URI, null, null, null, null);
		assertEquals(0, cursor.getCount());
		cursor.close();
	}
}
