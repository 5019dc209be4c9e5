/*
 * Draws a circular progress view: a background ring, an icon, two centred text lines, an optional
 * percentage label, and a progress arc or pie wedge, all laid out from half the view width.
 * Colours, sizes, the icon, max and style come from styled attributes in the constructor and can
 * later be changed through setters. setProgress clamps its value and posts a redraw, so it can be
 * called from any thread. The other setters only store values, which take effect on the next draw.
 * The static helpers scale a Bitmap by factors or to a target size.
 */
package com.chinamobile.uc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.uc.R;

/**
 * 圆形进度条
 *
 */
public class RoundProgressBar extends View{

    /**
     * One Paint is reused for every shape in onDraw, with its colour, width, style and text size
     * reset before each part, so the drawing order matters.
     */
    private Paint paint;
    private int roundColor;
    private int roundProgressColor;
    private int textCenterColor;
    private int textBelowColor;
    private float textCenterSize;
    private float textBelowSize;
    private float roundWidth;
    private int max;
    private int progress;
    private boolean textIsDisplayable;
    /**
     * Either STROKE or FILL; any other value draws the ring and texts but no progress.
     */
    private int style;
    private int resouseId;
    private float iconWidth;
    private float iconHeight;
    
    /**
     * Empty rather than null, so measureText and drawText in onDraw always get a string.
     */
    private String uptext ="";
    private String downtext="";

    public static final int STROKE = 0;
    public static final int FILL = 1;

    public RoundProgressBar(Context context) {
        this(context, null);

    }

	public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        // Attributes are read by index, each with a default when unset; recycle must come after
        // the last read.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        roundColor = mTypedArray.getColor(0,
                Color.RED);
        roundProgressColor = mTypedArray.getColor(1,
        		Color.GREEN);
        resouseId = mTypedArray.getResourceId(2,
				R.drawable.icon);
        iconWidth = mTypedArray.getDimension(4, 5);
        iconHeight = mTypedArray.getDimension(5,5);
        textCenterColor = mTypedArray.getColor(6, Color.GREEN);
        textCenterSize = mTypedArray.getDimension(7,15);
        textBelowColor = mTypedArray.getColor(8, Color.GREEN);
        textBelowSize = mTypedArray.getDimension(9,15);
        roundWidth = mTypedArray.getDimension(3, 5);
        max = mTypedArray.getInteger(10, 100);
        textIsDisplayable = mTypedArray.getBoolean(
                11, true);
        style = mTypedArray.getInt(12, 0);
        mTypedArray.recycle();
    }

    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, for both x and y, so the drawing is laid out as a square the
        // width of the view. With width 200 and roundWidth 10, centre is 100 and radius is 95, so
        // the stroke runs from 90 to 100 and stays inside the view.
        int centre = getWidth() / 2; 
        int radius = (int) (centre - roundWidth / 2); 
        paint.setColor(roundColor); 
        paint.setStyle(Paint.Style.STROKE);//画轮廓 
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);  
        canvas.drawCircle(centre, centre, radius, paint); 
        
        // Zero width keeps the ring's stroke width from thickening the icon and the text drawn
        // after it.
        paint.setStrokeWidth(0);
        
		//画logo的图片
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
        		resouseId);
        // The icon is centred horizontally, with its centre half a radius above the middle;
        // radius/2 is integer division.
        canvas.drawBitmap(bitmap, centre-iconWidth/2, centre-radius/2-iconHeight/2, paint);
      //处理显示的string1 
        paint.setStrokeWidth(0);
        paint.setColor(textCenterColor); 
        paint.setTextSize(textCenterSize); 
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float textWidth = paint.measureText(uptext);
        // The first line's baseline sits on the centre; the second line goes one text size plus 6
        // px lower.
        canvas.drawText(uptext, centre-textWidth/2, centre, paint);
        textWidth = paint.measureText(downtext);
        canvas.drawText(downtext, centre-textWidth/2, centre+textCenterSize+6, paint);
        //处理显示的string2        
        paint.setStrokeWidth(0);
        paint.setColor(textBelowColor); 
        paint.setTextSize(textBelowSize); 
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // For example, progress 37 of max 200 gives 18.5, which is truncated to 18.
        int percent = (int)(((float)progress / (float)max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0 
        textWidth = paint.measureText("已更新"+percent+"%");
        // The percentage label shows only in stroke style, with its baseline half a radius below
        // the centre.
        if (textIsDisplayable && style == STROKE) { 
            canvas.drawText("已更新"+percent+"%", centre-textWidth/2, radius/2+centre, paint);  
        }  
        
        paint.setStrokeWidth(roundWidth); 
        paint.setColor(roundProgressColor);  
        // Uses the same bounds as the background ring, so the arc lies on top of it.
        RectF oval = new RectF(centre-radius, centre-radius, centre+radius, centre+radius);
        switch (style) {  
        case STROKE:{  
            paint.setStyle(Paint.Style.STROKE);  
            // Starts at the top and sweeps clockwise. Integer math turns 37 of 200 into 13320 /
            // 200 = 66 degrees, and the max check avoids integer division by zero.
            canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, false, paint);  //圆的工具弧度方法
            break;  
        }  
        case FILL:{  
            // Starts at the three o'clock position and draws a wedge through the centre; nothing
            // is drawn at zero progress.
            paint.setStyle(Paint.Style.FILL_AND_STROKE);  
            if(progress !=0)  
                canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, true, paint);   
            break;  
        }  
        default:  
        	break;
        }  
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     * 
     * @param max
     */
    public synchronized void setMax(int max) {
        // A max of zero is allowed, and onDraw then draws no arc. The current progress is not
        // re-clamped here and no redraw is posted.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     * 
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     * 
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped rather than rejected, so 150 with max 100 stores 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }
    
    /**
     * Null becomes the empty string. No redraw is requested, so the text appears on the next draw.
     */
    public synchronized void setCenterUpText(String text){
    	if(text != null){
    		this.uptext = text;
    	}else{
    		this.uptext = "";
    	}
    }
    public synchronized void setCenterDownText(String text){
    	if(text != null){
    		this.downtext = text;
    	}else{
    		this.downtext = "";
    	}
    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * Like the other colour and size setters, this does not invalidate the view.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextCenterColor() {
        return textCenterColor;
    }
    public void setTextCenterColor(int textColor) {
        this.textCenterColor = textColor;
    }
    public int getTextBelowColor() {
        return textBelowColor;
    }
    public void setTextBelowColor(int textColor) {
        this.textBelowColor = textColor;
    }
    
    public float getTextCenterSize() {
        return textCenterSize;
    }

    public void setTextCenterSize(float textSize) {
        this.textCenterSize = textSize;
    }
    
    public float getTextBelowSize() {
        return textBelowSize;
    }

    public void setTextBelowSize(float textSize) {
        this.textBelowSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
    
    // 计算缩放大小
 	public static Bitmap scaleImageTo(Bitmap org, float newWidth,
 			float newHeight) {
 		// Factors are target size over current size, so 100x50 scaled to 200x200 gives 2.0 and
 		// 4.0. org must not be null here, because its size is read before scaleImage's null check.
 		return scaleImage(org, newWidth / org.getWidth(), newHeight / org.getHeight());
 	}

 	// 缩放Bitmap图片
 	public static Bitmap scaleImage(Bitmap org, float scaleWidth,
 			float scaleHeight) {
 		if (org == null) {
 			return null;
 		}
 		
 		Matrix matrix = new Matrix();
 		matrix.postScale(scaleWidth, scaleHeight);
 		// Copies the whole source through the scale matrix with filtering enabled and returns the
 		// new Bitmap.
 		Bitmap bmp = Bitmap.createBitmap(org, 0, 0, org.getWidth(),
 				org.getHeight(), matrix, true);
 		return bmp;
 	}
 	
 	
}
