package com.chinamobile.uc.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import seldano.LogTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SessionUtils {

	private static final String TAG = "SessionUtils";

	/**
	 * The file behind a picked image's URI: the path of a file URI, the provider's DATA column,
	 * or else a copy of the content in the cache folder. Returns null when none can be had.
	 */
	public static String getPathByUri(Uri uri, Context context) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		ContentResolver resolver = context.getContentResolver();
		try {
			Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				String path = cursor.moveToFirst() ? cursor.getString(0) : null;
				cursor.close();
				if (path != null) {
					return path;
				}
			}
		} catch (Exception e) {
			LogTools.d(TAG, "no DATA column for " + uri);
		}
		try {
			InputStream in = resolver.openInputStream(uri);
			if (in == null) {
				return null;
			}
			File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			LogTools.e(TAG, "getPathByUri " + uri, e);
			return null;
		}
	}
}
