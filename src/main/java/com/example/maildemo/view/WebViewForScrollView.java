package com.example.maildemo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A mail body view inside a ScrollView: it takes the height of its whole page and lets the
 * ScrollView scroll.
 */
public class WebViewForScrollView extends WebView {

	public WebViewForScrollView(Context context) {
		super(context);
	}

	public WebViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
