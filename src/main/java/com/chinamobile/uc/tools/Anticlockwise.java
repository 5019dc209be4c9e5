package com.chinamobile.uc.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * A Chronometer that counts down: initTime sets the seconds, each tick shows the seconds left,
 * and at zero it stops and tells its OnTimeCompleteListener.
 */
public class Anticlockwise extends Chronometer {

	private long mTime;
	private OnTimeCompleteListener mListener;

	private OnChronometerTickListener mTickListener = new OnChronometerTickListener() {
		@Override
		public void onChronometerTick(Chronometer chronometer) {
			if (mTime > 0) {
				mTime--;
			}
			setText(String.valueOf(mTime));
			if (mTime == 0) {
				stop();
				if (mListener != null) {
					mListener.onTimeComplete();
				}
			}
		}
	};

	public interface OnTimeCompleteListener {
		void onTimeComplete();
	}

	public Anticlockwise(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the countdown to seconds; start() then runs it. */
	public void initTime(long seconds) {
		mTime = seconds;
		setOnChronometerTickListener(mTickListener);
		setText(String.valueOf(mTime));
	}

	public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
		mListener = listener;
	}

	/** Replaces the tick listener; null stops the countdown until initTime is called again. */
	public void setOnChronometerTickListenerState(OnChronometerTickListener listener) {
		setOnChronometerTickListener(listener);
	}
}
