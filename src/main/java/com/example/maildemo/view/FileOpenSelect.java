package com.example.maildemo.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.example.maildemo.R;

import java.io.File;
import java.util.Locale;

/**
 * Builds the intent that opens an attachment in another app, by the file's ending (the
 * fileEnding* arrays).
 */
public class FileOpenSelect {

	/**
	 * A VIEW intent for the file with the MIME type of its ending (any type for an unknown one),
	 * or null when the file doesn't exist.
	 */
	public static Intent openFile(Context context, String filePath) {
		if (filePath == null) {
			return null;
		}
		File file = new File(filePath);
		if (!file.isFile()) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), getMimeType(context.getResources(), file.getName()));
		return intent;
	}

	private static String getMimeType(Resources res, String name) {
		if (checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingImage))) {
			return "image/*";
		} else if (checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingAudio))) {
			return "audio/*";
		} else if (checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingVideo))) {
			return "video/*";
		} else if (checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingPackage))) {
			return "application/zip";
		} else if (checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingWebText))) {
			return "text/html";
		} else if (checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingText))) {
			return "text/plain";
		} else if (checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingWord))) {
			return "application/msword";
		} else if (checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingExcel))) {
			return "application/vnd.ms-excel";
		} else if (checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingPPT))) {
			return "application/vnd.ms-powerpoint";
		} else if (checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingPdf))) {
			return "application/pdf";
		}
		return "*/*";
	}

	/**
	 * Whether the name ends with one of the endings, case ignored, e.g. "A.JPG" and ".jpg".
	 */
	static boolean checkEndsWithInStringArray(String name, String[] endings) {
		String lower = name.toLowerCase(Locale.US);
		for (String ending : endings) {
			if (lower.endsWith(ending.toLowerCase(Locale.US))) {
				return true;
			}
		}
		return false;
	}
}
