/*
 * Infers whether the soft keyboard is shown from changes in this layout's height and reports it to
 * a KeyBoardStateListener. A height drop larger than SOFTKEYBOARD_MIN_HEIGHT, converted by
 * UITools.dip2px, counts as the keyboard opening, and a rise by the same margin counts as it
 * closing. The conversion casts the constructing context to Activity.
 */
package com.chinamobile.uc.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.chinamobile.uc.tools.UITools;

import seldano.LogTools;

public class SoftinputLinearLayout extends LinearLayout {
	public static final int KEYBOARD_HIDE = 0;
	public static final int KEYBOARD_SHOW = 1;
	private Handler uiHandler = new Handler();
	private static final float SOFTKEYBOARD_MIN_HEIGHT = 200;
	private static final String TAG = "SoftinputLinearLayout";
	private Context context;
	private KeyBoardStateListener keyBoardStateListener;

	public SoftinputLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	public SoftinputLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		LogTools.i(TAG, "w=" + w + "..h=" + h + "..oldw=" + oldw + "..oldh="
				+ oldh);
		// Posted so the check runs after the current layout pass and reads the listener at that
		// time; with a 400 px threshold, a drop from 1600 to 1000 reports KEYBOARD_SHOW, while
		// changes of 400 px or less report nothing.
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				if (keyBoardStateListener != null) {
					if (oldh - h > UITools.dip2px((Activity) context,
							SOFTKEYBOARD_MIN_HEIGHT)) {
						keyBoardStateListener.stateChange(KEYBOARD_SHOW);
					} else if (h - oldh > UITools.dip2px((Activity) context,
							SOFTKEYBOARD_MIN_HEIGHT)) {
						keyBoardStateListener.stateChange(KEYBOARD_HIDE);
					}
				}
			}
		});

	}

	public void setKeyBoardStateListener(
			KeyBoardStateListener keyBoardStateListener) {
		this.keyBoardStateListener = keyBoardStateListener;
	}

	public interface KeyBoardStateListener {
		public void stateChange(int state);
	}

}
