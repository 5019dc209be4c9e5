/*
 * onMeasure and onLayout walk the children in the same order with the same wrap test, so both
 * passes break rows at the same children. onMeasure also stores the summed row height in
 * actualHeight, so getActualHeight gives the value from the latest measure pass and 0 before the
 * first one.
 */
package com.example.maildemo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A flow layout for the address chips: children go left to right and wrap onto a new row when the
 * row is full, with a small gap between them. getActualHeight gives the height the rows need,
 * whatever height the layout itself was given (MyAutoLayout, the SMS receiver chips, sizes its
 * panel by it).
 */
public class WrapLinearLayout extends LinearLayout {

	private int spacing;
	private int actualHeight;

	public WrapLinearLayout(Context context) {
		super(context);
		init();
	}

	public WrapLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 4dp rounded to pixels; e.g. density 2.0 gives 8.5, which truncates to 8.
		spacing = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
	}

	public int getActualHeight() {
		return actualHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An unspecified width means no limit, so every child stays on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int rowHeight = 0;
		int height = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// The child gets the parent's specs unchanged, so it may measure as wide as the whole
			// layout.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// x > 0 puts a child wider than the row on a row of its own without opening an empty
			// row first; e.g. maxWidth 300, x 250 and w 80 start a new row.
			if (x > 0 && x + w > maxWidth) {
				height += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			// A gap follows every child, so usedWidth takes off the trailing one.
			x += w + spacing;
			usedWidth = Math.max(usedWidth, x - spacing);
			rowHeight = Math.max(rowHeight, h);
		}
		// The last row adds no gap below it, only the vertical padding.
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		actualHeight = height;
		// An exact width is kept; otherwise the widest row plus padding is used, and resolveSize
		// caps that under AT_MOST.
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: usedWidth + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The same wrap test as in onMeasure, now against the width actually given.
			if (x > 0 && x + w > maxWidth) {
				y += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			int left = getPaddingLeft() + x + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
