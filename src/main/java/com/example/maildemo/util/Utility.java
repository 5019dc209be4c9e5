package com.example.maildemo.util;

import android.content.Context;
import android.util.Patterns;

import java.util.Locale;

public class Utility {

	public static int dip2px(Context context, float dpValue) {
		return CommonUtil.dip2px(context, dpValue);
	}

	/**
	 * A mail address: local part, "@", and a domain with at least one dot. Null or blank is not.
	 */
	public static boolean checkEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/**
	 * A byte count for display: "512B", "1.50K", "2.00M", "1.00G".
	 */
	public static String getFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024L * 1024) {
			return String.format(Locale.US, "%.2fK", size / 1024.0);
		}
		if (size < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.2fM", size / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.2fG", size / (1024.0 * 1024 * 1024));
	}
}
