package com.chinamobile.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The keypad's number display. isOverFlowed tells the dial screen when the typed number no longer
 * fits the width at the current text size, so it can switch to a smaller size.
 */
public class DialTextView extends TextView {

	public DialTextView(Context context) {
		super(context);
	}

	public DialTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True when the text is wider than the room between the paddings. A view not laid out yet
	 * (width 0) never counts as overflowed.
	 */
	public boolean isOverFlowed() {
		int room = getWidth() - getPaddingLeft() - getPaddingRight();
		if (room <= 0) {
			return false;
		}
		return getPaint().measureText(getText().toString()) > room;
	}
}
