/*
 * Wraps the title bar views of an Activity's layout, found by id, so a screen can set the title
 * text, size and color, the left and right labels and backgrounds, and show or hide either side.
 * Taps on the left and right layouts come back to onClick and are forwarded to one
 * OnTitleBarClickListener, if one is set. Apart from the views and that listener the object keeps
 * no state, so each setter acts directly on its view.
 */
package com.chinamobile.uc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;

public class TitleBar implements View.OnClickListener {

	private LinearLayout leftLL;

	private LinearLayout rightLL;

	private LinearLayout headphoneLL;

	private TextView rightTV;

	private TextView leftTV;

	private TextView titleTV;

	private Activity context;

	public interface OnTitleBarClickListener {

		public void onClickLeftButton();

		public void OnClickRightButton();
	}

	private OnTitleBarClickListener titleBarClickListener;

	/**
	 * Must run after the activity's content view holding these ids is set, otherwise findViewById
	 * returns null and the setOnClickListener calls below throw NullPointerException.
	 */
	public TitleBar(Activity context) {
		this.context = context;

		leftLL = (LinearLayout) context.findViewById(R.id.ll_btn_left);
		rightLL = (LinearLayout) context.findViewById(R.id.ll_btn_right);

		titleTV = (TextView) context.findViewById(R.id.tv_title);
		rightTV = (TextView) context.findViewById(R.id.tv_right);
		leftTV = (TextView) context.findViewById(R.id.tv_left);
		// 扬声器,耳机切换
		headphoneLL = (LinearLayout) context.findViewById(R.id.ll_headphone);

		// Only these two layouts are registered, which is why onClick handles just their two ids.
		leftLL.setOnClickListener(this);
		rightLL.setOnClickListener(this);
	}

	public TextView getRightTextView() {
		return rightTV;
	}

	public LinearLayout getRightLlinearLayout() {
		return rightLL;
	}

	public void setRightText(String text) {
		rightTV.setText(text);
	}

	public void setRightText(int resid) {
		rightTV.setText(resid);
	}

	public void setLeftText(String text) {
		leftTV.setText(text);
	}

	public void setLeftText(int resid) {
		leftTV.setText(resid);
	}

	public void setOnTileClickListener(OnTitleBarClickListener tilBarClickListener) {
		this.titleBarClickListener = tilBarClickListener;
	}

	public void setTitleSize(float size) {
		titleTV.setTextSize(size);

	}

	public void setTitleColor(int color) {
		titleTV.setTextColor(color);

	}

	public void setTitleText(String titleString) {
		titleTV.setText(titleString);

	}

	public void setTitleText(int titleString) {
		titleTV.setText(titleString);

	}

	@SuppressLint("NewApi")
	public void setLeftBackground(Drawable background) {
		leftTV.setBackground(background);
	}

	public void setLeftBackgroundResource(int resid) {
		leftTV.setBackgroundResource(resid);
	}

	/**
	 * INVISIBLE rather than GONE keeps the layout's space in the bar.
	 */
	public void setLeftLayoutVisible(boolean isVisible) {
		if (isVisible) {
			leftLL.setVisibility(View.VISIBLE);
		}
		else {
			leftLL.setVisibility(View.INVISIBLE);
		}
	}

	@SuppressLint("NewApi")
	public void setRightBackground(Drawable background) {
		rightTV.setBackground(background);
	}

	/**
	 * Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
	 * IllegalArgumentException for one it cannot parse.
	 */
	public void setRightTextColor(String color) {
		rightTV.setTextColor(Color.parseColor(color));
	}

	public void setRightBackgroundResource(int resid) {
		rightTV.setBackgroundResource(resid);
	}

	/**
	 * 右侧按钮设为 20dp x 17dp，右边距 20px
	 */
	public void setRightBackParams() {
		// Converts dp to pixels with rounding: at density 2.0 the width is (int)(40 + 0.5) = 40
		// and the height (int)(34 + 0.5) = 34, while the right margin of 20 is raw pixels and is
		// not scaled.
		final float scale = context.getResources().getDisplayMetrics().density;
		int width = (int) (20 * scale + 0.5f);
		int height = (int) (17 * scale + 0.5);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.rightMargin = 20;
		rightTV.setLayoutParams(params);
	}

	public void setRightLayoutVisible(boolean isVisible) {
		if (isVisible) {
			rightLL.setVisibility(View.VISIBLE);
		}
		else {
			rightLL.setVisibility(View.INVISIBLE);
		}
	}

	@SuppressLint("NewApi")
	public void setHeadPhoneVisible(boolean boo) {
		// The layout is made visible whatever the argument; the flag only picks the headphone icon
		// (true) or the loudspeaker icon (false).
		headphoneLL.setVisibility(View.VISIBLE);
		if (boo) {
			headphoneLL.setBackground(context.getResources().getDrawable(R.drawable.icon_headphone));
		}
		else {
			headphoneLL.setBackground(context.getResources().getDrawable(R.drawable.icon_loudspeaker));
		}
	}

	@Override
	public void onClick(View v) {
		// The null checks let clicks before setOnTileClickListener pass silently, and any other
		// view id falls through the switch.
		switch (v.getId()) {
		case R.id.ll_btn_left:
			if (titleBarClickListener != null) {
				titleBarClickListener.onClickLeftButton();
			}
			break;
		case R.id.ll_btn_right:
			if (titleBarClickListener != null) {
				titleBarClickListener.OnClickRightButton();
			}
			break;
		}
	}

}
