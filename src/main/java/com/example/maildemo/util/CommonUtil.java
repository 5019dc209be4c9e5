package com.example.maildemo.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class CommonUtil {

	/**
	 * dp to whole pixels, rounded, e.g. 30 dp on a 1.5 density screen gives 45 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * dp to pixels, unrounded.
	 */
	public static float dp2px(Resources resources, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}
}
