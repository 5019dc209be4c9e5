package com.chinamobile.uc.uitools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.chinamobile.uc.R;

/**
 * A spinner with a line of text over a dimmed screen, shown while a screen waits for an answer
 * (BaseActivity.showProgress). A touch beside it does not close it; the screen cancels it.
 */
public class MaskingProgressBar extends Dialog {

	public MaskingProgressBar(Context context, String text) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.masking_progress_bar);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
		((TextView) findViewById(R.id.tv_masking_text)).setText(text);
	}
}
