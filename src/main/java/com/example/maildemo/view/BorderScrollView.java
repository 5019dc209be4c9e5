package com.example.maildemo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * The mail detail's ScrollView. The attachment list sits at the bottom of its content; the
 * listener hears onShow when the bottom goes out of sight and onHide when it comes into sight.
 */
public class BorderScrollView extends ScrollView {

	public interface OnMailBorderListener {
		void onShow();

		void onHide();
	}

	private OnMailBorderListener onMailBorderListener;
	private boolean overView;

	public BorderScrollView(Context context) {
		super(context);
	}

	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnMailBorderListener(OnMailBorderListener listener) {
		onMailBorderListener = listener;
	}

	/**
	 * True while the content reaches below the visible area, so its bottom can't be seen.
	 */
	public boolean isOverView() {
		View content = getChildAt(0);
		return content != null && content.getHeight() > getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		boolean over = isOverView();
		if (onMailBorderListener != null && over != overView) {
			if (over) {
				onMailBorderListener.onShow();
			} else {
				onMailBorderListener.onHide();
			}
		}
		overView = over;
	}
}
