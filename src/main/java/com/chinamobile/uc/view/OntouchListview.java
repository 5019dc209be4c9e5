/*
 * ListView that reports touches landing where no item exists, such as the empty area below the
 * last row, to an optional listener whose return value becomes the touch result.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class OntouchListview extends ListView{
	
	public OntouchListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OntouchListview(Context context) {
		super(context);
	}

	public static interface OnTouchInvalidPositionListener
	{
	    /**
	     * @return return true if the event is consumed, else false
	     */
	    boolean onTouchInvalidPosition(int motionEvent);
	}
	
	public OnTouchInvalidPositionListener mTouchInvalidPosListener;

	/**
	 * @param listener 在touch位置不存在item的时候执行listener的<code>onTouchInValidPosition()</code>方法
	 */
	public void setOnTouchInvalidPositionListener(
			OnTouchInvalidPositionListener listener)
	{
	    mTouchInvalidPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	    if (mTouchInvalidPosListener == null)
	    {
	        return super.onTouchEvent(event);
	    }

	    // pointToPosition maps the touch point to an adapter position, or INVALID_POSITION when no
	    // row lies under it.
	    int motionPosition = pointToPosition((int) event.getX(),
	            (int) event.getY());
	    if (motionPosition == INVALID_POSITION)
	    {
	    	// The list still processes the event so scrolling and touch state stay consistent; its
	    	// return value is discarded.
	    	super.onTouchEvent(event);
	        // The listener receives only the masked action, such as ACTION_DOWN, not the event's
	        // coordinates.
	        return mTouchInvalidPosListener.onTouchInvalidPosition(event
	                .getActionMasked());
	    }

	    return super.onTouchEvent(event);
	}
}
