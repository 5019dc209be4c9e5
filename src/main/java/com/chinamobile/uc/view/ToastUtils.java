package com.chinamobile.uc.view;

import android.content.Context;

public class ToastUtils {

	/** A short toast with the text. */
	public static void toast(Context context, String text) {
		com.android.api.utils.android.ToastUtils.showShortToast(context, text);
	}

	/** A short toast with the string resource. */
	public static void toast(Context context, int resId) {
		toast(context, context.getString(resId));
	}
}
