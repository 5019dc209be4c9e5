/*
 * Shows a long toast under a top offset, stretched to the screen width, and keeps the last one so
 * it can be cancelled.
 */
package com.chinamobile.uc.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.api.utils.android.DipPixUtil;
import com.chinamobile.uc.EUCApplication;
import com.chinamobile.uc.R;

import seldano.Tools;

/**
 * @ClassName: ToastView
 * @Description: 自定义吐司
 *
 */
public class ToastView {
	Toast toast;

	/**
	 * Title:自定义Toast显示 仅当position为0时显示在标题栏下方
	 */
	public void toast(Activity ac, String title, int position) {
		// Any position other than 0 shows nothing and leaves the stored toast unchanged.
		if (position == 0) {
			toast = new Toast(EUCApplication.getInstance_2());
			View view = ac.getLayoutInflater().inflate(R.layout.toast_top, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_toast_content);
			int screenWidth = Tools.getScreenWidth(ac);
			int disTop = Tools.getTitleBar(ac);
			// The y offset comes from Tools.getTitleBar; the text row is screen-width wide and
			// 25dp tall, converted to pixels.
			toast.setGravity(Gravity.TOP, 0, disTop);
			LinearLayout.LayoutParams params =
					new LinearLayout.LayoutParams(screenWidth, DipPixUtil.dip2px(EUCApplication.getInstance_2(), 25));
			tv.setLayoutParams(params);

			tv.setText(title);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(view);
			toast.show();
		}
	}

	/**
	 * 
	 * Title: toast取消显示
	 */
	public void cancle() {
		// Each toast call replaces the field, so only the most recent toast is cancelled; before
		// any toast this does nothing.
		if (toast != null) {
			toast.cancel();
		}
	}

}
