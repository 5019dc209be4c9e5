/*
 * Looks up a contact's photo in the Android contacts provider and decodes it into a Bitmap, either
 * from a phone number or from a data row id. Both methods query through the given Context's
 * ContentResolver. Both close the cursor in finally, print any exception, and return null when
 * nothing is found.
 */
package com.chinamobile.uc.bservice.sysmobile;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 根据联系人电话号码得到联系人头像
 */
public class PhoneBook {
	/**
	 * Resolves the number through the phone filter URI to a contact_id, builds that contact's URI,
	 * opens its photo stream and decodes it; the result stays null when the lookup finds no row or
	 * throws.
	 */
	public static Bitmap getPhotoByNumber(Context activity, String strPhoneNumber) {
		Bitmap btContactImage = null;
		Cursor cursorCantacts = null;
		try {
			Uri uriNumber2Contacts = Uri
					.parse("content://com.android.contacts/data/phones/filter/"
							+ strPhoneNumber);
			cursorCantacts = activity.getContentResolver().query(uriNumber2Contacts,
					null, null, null, null);
			// When several rows match the number, only the first row's contact is used.
			if (cursorCantacts.getCount() > 0) {
				cursorCantacts.moveToFirst();
				Long contactID = cursorCantacts.getLong(cursorCantacts
						.getColumnIndex("contact_id"));
				Uri uri = ContentUris.withAppendedId(
						ContactsContract.Contacts.CONTENT_URI, contactID);
				InputStream input = ContactsContract.Contacts
						.openContactPhotoInputStream(activity.getContentResolver(), uri);
				btContactImage = BitmapFactory.decodeStream(input);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursorCantacts != null) {
				cursorCantacts.close();
			}
		}
		return btContactImage;
	
	}

	
	/**
	 * Reads the "data15" blob from the Data row whose _ID equals photo_id and decodes those bytes.
	 */
	public static Bitmap getPhotoByPhotoId(Context activity, String photo_id) {
		Bitmap contactPhoto = null;
		Cursor cursorCantacts = null;
		try {
			cursorCantacts = activity.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI, new String[] { "data15" },
					ContactsContract.Data._ID + "=?", new String[] { photo_id }, null);
			// An empty result makes moveToFirst false, so null is returned.
			if (cursorCantacts.moveToFirst()) {
				byte[] photoicon = cursorCantacts.getBlob(0);
				ByteArrayInputStream inputStream = new ByteArrayInputStream(photoicon);
				contactPhoto = BitmapFactory.decodeStream(inputStream);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursorCantacts != null) {
				cursorCantacts.close();
			}
		}
		return contactPhoto;
	}
}
