package com.chinamobile.uc.tools;

import android.content.Context;

import com.android.api.utils.android.DipPixUtil;

public class UITools {

	public static int dip2px(Context context, float dpValue) {
		return DipPixUtil.dip2px(context, dpValue);
	}
}
