/*
 * Image view that draws one red line segment both into a caller-supplied bitmap and onto the
 * screen each time it draws. setBitmap must come before the first draw, since onDraw writes
 * through the canvas it creates; setpoint and setlinwidth choose the segment and its width.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.chinamobile.uc.R;

import seldano.LogTools;

public class DrawLineView extends ImageView {
	private static String TAG = "DrawLineView";
	private int linewidth;
	private float startx;
	private float starty;
	private float stopx;
	private float stopy;
	private Bitmap bit;
	private Canvas canvasSelf;

	public void setBitmap(Bitmap b) {
		bit = b;
		// The bitmap must be mutable, because the Canvas constructor rejects an immutable one.
		canvasSelf = new Canvas(bit);
	}

	public void setlinwidth(int linwidth) {
		this.linewidth = linwidth;
	}

	public void setpoint(float x, float y, float x1, float y1) {
		this.startx = x;
		this.starty = y;
		this.stopx = x1;
		this.stopy = y1;

	}

	public DrawLineView(Context context) {
		super(context);
	}

	public DrawLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStrokeWidth(linewidth);
		paint.setColor(getResources().getColor(R.color.red));
		LogTools.d(TAG, "linewidth::" + linewidth);
		// draw into the backing bitmap as well so the line persists
		canvasSelf.drawLine(startx, starty, stopx, stopy, paint);
		canvas.drawBitmap(bit, 0, 0, null);
		canvas.drawLine(startx, starty, stopx, stopy, paint);
		LogTools.d(TAG, "startx,starty,stopx,stopy" + startx+starty+stopx+stopy);
		LogTools.d(TAG, "drawBitmap is finish" + bit);
	}

}
