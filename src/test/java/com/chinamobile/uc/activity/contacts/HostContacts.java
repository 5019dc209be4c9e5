package com.chinamobile.uc.activity.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.datafactory.CacheFactory;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The phone's contacts provider, which the host has and Robolectric doesn't: raw contacts and
 * their data rows (name, numbers, e-mail, photo) in SQLite, read through the data URIs the app
 * queries, with the contact's name, id and photo id joined to each row as the real one does.
 */
public class HostContacts extends ContentProvider {

	private static final Map<String, String> KINDS = new HashMap<String, String>();
	static {
		KINDS.put("data/phones", Phone.CONTENT_ITEM_TYPE);
		KINDS.put("phones/filter", Phone.CONTENT_ITEM_TYPE);
		KINDS.put("data/emails", Email.CONTENT_ITEM_TYPE);
		KINDS.put("data/postals", StructuredPostal.CONTENT_ITEM_TYPE);
		KINDS.put("contacts/photo", Photo.CONTENT_ITEM_TYPE);
	}

	private SQLiteDatabase db;

	/** Registers the provider for the contacts authority; before AppHost.start(). */
	public static HostContacts install() {
		return Robolectric.setupContentProvider(HostContacts.class, ContactsContract.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table raw_contacts(_id integer primary key autoincrement, account_name text)");
		db.execSQL("create table data(_id integer primary key autoincrement, raw_contact_id integer, mimetype text,"
				+ " data1 text, data2 text, data4 text, data15 blob)");
		db.execSQL("create view data_view as select d.*, d.raw_contact_id as contact_id,"
				+ " (select coalesce(n.data1, n.data2) from data n where n.raw_contact_id = d.raw_contact_id and n.mimetype = '"
				+ StructuredName.CONTENT_ITEM_TYPE + "') as display_name,"
				+ " (select max(p._id) from data p where p.raw_contact_id = d.raw_contact_id and p.mimetype = '"
				+ Photo.CONTENT_ITEM_TYPE + "') as photo_id from data d");
		return true;
	}

	/** A contact as the phone's contacts app saves it: its name, e-mail (or null) and numbers. */
	public void add(String name, String email, String... numbers) {
		long id = ContentUris.parseId(insert(RawContacts.CONTENT_URI, new ContentValues()));
		row(id, StructuredName.CONTENT_ITEM_TYPE, name);
		for (String number : numbers) {
			row(id, Phone.CONTENT_ITEM_TYPE, number);
		}
		if (email != null) {
			row(id, Email.CONTENT_ITEM_TYPE, email);
		}
	}

	private void row(long rawContact, String mimetype, String data1) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContact);
		values.put(Data.MIMETYPE, mimetype);
		values.put(Data.DATA1, data1);
		insert(Data.CONTENT_URI, values);
	}

	/**
	 * The rows of the data kind the URI names (phones, a number's phones by phones/filter/N,
	 * e-mails, postal addresses, contacts/ID/photo; data: all) that also meet the selection.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		List<String> path = uri.getPathSegments();
		List<String> where = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		String kind = uri.getPath().startsWith("/data/phones/filter/") ? "phones/filter"
				: path.size() == 3 && "photo".equals(path.get(2)) ? "contacts/photo" : uri.getPath().substring(1);
		String type = KINDS.get(kind);
		if (type != null) {
			where.add("mimetype = ?");
			values.add(type);
		}
		if (kind.equals("phones/filter")) {
			where.add("data1 = ?");
			values.add(uri.getLastPathSegment());
		} else if (kind.equals("contacts/photo")) {
			where.add("contact_id = ?");
			values.add(path.get(1));
		}
		if (selection != null) {
			where.add("(" + selection + ")");
			values.addAll(Arrays.asList(args == null ? new String[0] : args));
		}
		return db.query("data_view", projection, where.isEmpty() ? null : TextUtils.join(" and ", where),
				values.toArray(new String[0]), null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		boolean raw = uri.equals(RawContacts.CONTENT_URI);
		long id = db.insert(raw ? "raw_contacts" : "data", raw ? "account_name" : "data1", values);
		getContext().getContentResolver().notifyChange(Contacts.CONTENT_URI, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** Runs the app until the phone's contacts are loaded (SysDBService) and the condition holds. */
	public static void until(Callable<Boolean> done) {
		try {
			for (int i = 0; i < 300; i++) {
				AppHost.run();
				if (CacheFactory.getInstance().getPrivLoadState() == CacheFactory.PrivLoadState.LOADED && done.call()) {
					AppHost.run();
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("the phone's contacts didn't load");
	}
}
