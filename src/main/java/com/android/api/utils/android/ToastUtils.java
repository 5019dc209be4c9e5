/*
 * Shows text as a short toast (Toast.LENGTH_SHORT) on the given context.
 */
package com.android.api.utils.android;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
