package com.chinamobile.uc;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The phone's media provider, which the host has and Robolectric doesn't: the gallery's images
 * (path, title, name, date added) in SQLite, read through Images.Media.EXTERNAL_CONTENT_URI with
 * the caller's columns, selection and order, and the scanner that lists a file and opens it by its
 * uri (HostContacts does the same for the contacts).
 */
public class HostMedia extends ContentProvider {

	private SQLiteDatabase db;

	/** Registers the provider for MediaStore's authority; before the gallery is read. */
	public static HostMedia install() {
		return Robolectric.setupContentProvider(HostMedia.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table images(_id integer primary key autoincrement, _data text, title text,"
				+ " _display_name text, date_added integer)");
		return true;
	}

	/** An image file as the media scanner lists it. */
	public Uri add(File image) {
		ContentValues values = new ContentValues();
		values.put(Images.Media.DATA, image.getAbsolutePath());
		values.put(Images.Media.TITLE, image.getName().replaceAll("\\.[^.]*$", ""));
		values.put(Images.Media.DISPLAY_NAME, image.getName());
		values.put(Images.Media.DATE_ADDED, image.lastModified() / 1000);
		return insert(Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** The media scanner (MediaStore.scanFile, as a camera intent's file output meets it): lists the file, answers its uri. */
	@Override
	public Bundle call(String method, String path, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, add(new File(path)));
		return out;
	}

	/** An image's file, which the camera writes through its uri. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(DatabaseUtils.stringForQuery(db, "select _data from images where _id = ?",
				new String[] { uri.getLastPathSegment() })), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query("images", projection, selection, args, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("images", null, values));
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
}
