/*
 * Custom view that draws a ring over a background image, with the look chosen by a draw-content
 * code. drawContent stores a progress value and a code and invalidates the view. onDraw then calls
 * the painter for that code. Each painter sizes the oval from the current view size, sets a
 * background resource and strokes an arc with one shared paint. Codes 2, 3 and 4 all give the same
 * red full ring on the fault background, and a code outside 0..5 draws nothing. getcenterXY
 * returns the view's centre on screen.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.uc.R;

import seldano.LogTools;
import seldano.Tools;

public class CircleProgressBar extends View{

	private static String TAG =   "CircleProgressBar";
	public static int DRAW_INIT  = 0;
	public static int DRAW_NOR  = 1;
	public static int DRAW_FAIL_LOW_ZERO  = 2;
	public static int DRAW_FAIL_OUT_MAX_SECOND  = 3;

	public static int DRAW_FAIL_OUT_RECT  = 4;
	public static int DRAW_RESTORE  = 5;
	private int progress = 0;
	private int progressStrokeWidth = 8;
	/**
	 * Starts as DRAW_INIT, so the initial ring is drawn before drawContent is first called.
	 */
	private int drawContent = DRAW_INIT;
	RectF oval = new RectF();
	Paint paint = new Paint();
	
	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);	
		// The checks are separate ifs, but drawContent holds one value, so at most one painter
		// runs per draw.
		if(drawContent == DRAW_INIT){//样式为正常状态的初始布局
			initDraw(canvas);
		}
		if(drawContent == DRAW_RESTORE){
			drawRestore(canvas);
		}
		if(drawContent == DRAW_NOR){
			drawNormal(canvas);
		}		
		if(drawContent == DRAW_FAIL_LOW_ZERO){
			drawFailOfLowZeroValue(canvas);
		}			
		//XXX 注意，目前此处的两个判断执行完全相同的绘制。
		if(drawContent == DRAW_FAIL_OUT_MAX_SECOND){
			drawFailOfOutMaXSecond(canvas);
		}			
		if(drawContent == DRAW_FAIL_OUT_RECT){
			drawFailOfOutMaXSecond(canvas);
		}		
	}	

	/**
	 * progress is read only by DRAW_NOR, as a sweep angle in degrees. For example, 90 draws a
	 * quarter ring clockwise from the top.
	 */
	public void drawContent(int progress,int drawContent){
		LogTools.d(TAG, "drawContent() progress="+progress+"||drawContent="+drawContent);
		this.progress = progress;
		this.drawContent = drawContent;
		invalidate();
	}

	public int getDrawContent() {
		return drawContent;
	}

	/**
	 * Screen coordinates of the centre: the view's top-left on screen plus half its laid-out width
	 * and height.
	 */
	public int[] getcenterXY(){
		final int[] location =new int[2];
		
		getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		final int[] result =new int[2];
		// Uses the laid-out size. Before layout, width and height are 0 and the result is the
		// top-left corner.
		int centerX = left + getViewWidth()/2; 
		int centerY = top + getViewHeight()/2;
		result[0] =centerX;
		result[1] = centerY;
		return result;
	}

	public int getViewWidth(){
		return getWidth();
	}

	public int getViewHeight(){
		return getHeight();
	}

	private void initDraw(Canvas canvas) {
		System.out.println("init");
		setDrawRect();
		setBackgroundResource(R.drawable.intercom_nor);
		Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.intercom_nor);
		// Also draws the same drawable as a bitmap scaled into the oval, on top of the background.
		canvas.drawBitmap(bitmap , null, oval, paint);
		paint.setAntiAlias(true);
		paint.setColor(Tools.getColorFormRes(getContext(), R.color.ws_sp_line));
		canvas.drawColor(Color.TRANSPARENT);
		paint.setStrokeWidth(progressStrokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(oval, -90, 360, false, paint);
	}

	/**
	 * Sets neither stroke width nor antialiasing, so it draws with whatever an earlier painter
	 * left on the shared paint.
	 */
	private void drawRestore(Canvas canvas){
		System.out.println("restore");
		setDrawRect();
		setBackgroundResource(R.drawable.intercom_nor);
		canvas.drawColor(Color.TRANSPARENT);
		paint.setColor(Tools.getColorFormRes(getContext(), R.color.ws_sp_line));
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(oval, -90, 360, false, paint);
	}

	private void drawNormal(Canvas canvas){
		System.out.println("normal");
		setDrawRect();	
		setBackgroundResource(R.drawable.intercom_down);
		paint.setAntiAlias(true);
		paint.setColor(Tools.getColorFormRes(getContext(), R.color.ws_sp_line));
		canvas.drawColor(Color.TRANSPARENT);
		paint.setStrokeWidth(progressStrokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(oval, -90, 360, false, paint);
		paint.setColor(Tools.getColorFormRes(getContext(), R.color.session_audio_circle_blue));
		canvas.drawColor(Color.TRANSPARENT);
		paint.setStrokeWidth(progressStrokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		// A full ring in the line colour is drawn first, then the blue arc of progress degrees
		// over it from the top, so the unfilled part stays visible.
		canvas.drawArc(oval, -90, progress, false, paint);
	}

	private void drawFailOfLowZeroValue(Canvas canvas){
		setDrawRect();
		setBackgroundResource(R.drawable.intercom_fault);
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		canvas.drawColor(Color.TRANSPARENT);
		paint.setStrokeWidth(progressStrokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(oval, -90, 360, false, paint);
	}

	private void drawFailOfOutMaXSecond(Canvas canvas){
		setDrawRect();
		setBackgroundResource(R.drawable.intercom_fault);
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		canvas.drawColor(Color.TRANSPARENT);
		paint.setStrokeWidth(progressStrokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(oval, -90, 360, false, paint);
	}

	private void setDrawRect() {
		int width = this.getWidth();
		int height = this.getHeight();
		// Insets the oval by half the stroke, 8/2 = 4, on each side so the stroke stays inside the
		// view. For example, a 100x100 view gives an oval from 4 to 96.
		oval.left = progressStrokeWidth / 2;
		oval.top = progressStrokeWidth / 2;
		oval.right = width - progressStrokeWidth / 2;
		oval.bottom = height - progressStrokeWidth / 2;
	}

}
