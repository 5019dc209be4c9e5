/*
 * A text field whose three constructors all end in init, which sizes the delete drawable and hooks
 * a text watcher. showDelIcon is the one place that decides the right-hand drawable, and it runs
 * at construction, after each text change and after each focus change. onTouchEvent then reads
 * that right slot to tell whether a lifted touch hit the icon.
 */
package com.example.maildemo.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.example.maildemo.R;

/**
 * An input with a delete icon at its right end: the icon shows while the field has focus and
 * text, and a tap on it clears the text.
 */
public class EditTextWithDel extends EditText {

	private Drawable delIcon;

	public EditTextWithDel(Context context) {
		super(context);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		delIcon = getResources().getDrawable(R.drawable.public_icon_content_delete);
		// setCompoundDrawables draws with the drawable's own bounds, so without these the icon
		// would have zero size.
		delIcon.setBounds(0, 0, delIcon.getIntrinsicWidth(), delIcon.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showDelIcon();
			}
		});
		showDelIcon();
	}

	private void showDelIcon() {
		// Keeps the left, top and bottom drawables and swaps only index 2, the right one.
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = isFocused() && length() > 0 ? delIcon : null;
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showDelIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A non-null right slot means the icon is showing, so taps on a hidden icon reach the text
		// field; e.g. width 400, paddingRight 10 and icon width 40 make x >= 350 a hit.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - delIcon.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
