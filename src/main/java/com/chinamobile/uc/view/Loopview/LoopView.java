package com.chinamobile.uc.view.Loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the items stand in a column, the one in the middle row is the selection, and
 * dragging or flinging turns the wheel. When the wheel comes to rest on an item the listener is
 * told its index. By default the wheel runs round (after the last item comes the first);
 * setNotLoop stops it at both ends.
 */
public class LoopView extends View {

	/** Rows shown at once; the middle one is the selection. */
	private static final int VISIBLE_ITEMS = 5;

	private List<String> items = new ArrayList<String>();
	private OnItemSelectedListener listener;
	private boolean loop = true;
	/** Scroll offset in pixels; item i stands in the middle row at offset i * itemHeight. */
	private int offset;
	private int selected;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector detector;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				offset = clamp(offset + (int) dy);
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				int min = loop ? Integer.MIN_VALUE / 2 : 0;
				int max = loop ? Integer.MAX_VALUE / 2 : (items.size() - 1) * itemHeight();
				scroller.fling(0, offset, 0, (int) -vy, 0, 0, min, max);
				invalidate();
				return true;
			}
		});
	}

	public void setNotLoop() {
		loop = false;
	}

	public void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void setItems(List<String> items) {
		this.items = items;
		requestLayout();
		invalidate();
	}

	public void setInitPosition(int position) {
		selected = position;
		offset = position * itemHeight();
		invalidate();
	}

	/** Text size in sp. */
	public void setTextSize(float size) {
		paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
		offset = selected * itemHeight();
		requestLayout();
		invalidate();
	}

	public int getSelectedItem() {
		return selected;
	}

	private int itemHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return Math.max(1, (fm.descent - fm.ascent) * 2);
	}

	private int clamp(int value) {
		if (loop || items.isEmpty()) {
			return value;
		}
		return Math.max(0, Math.min(value, (items.size() - 1) * itemHeight()));
	}

	/** The item index at a scroll offset, wrapped round when the wheel loops. */
	private int indexAt(int value) {
		int index = Math.round((float) value / itemHeight());
		if (loop) {
			index %= items.size();
			return index < 0 ? index + items.size() : index;
		}
		return Math.max(0, Math.min(index, items.size() - 1));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (String item : items) {
			width = Math.max(width, (int) paint.measureText(item));
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (items.isEmpty()) {
			return;
		}
		int h = itemHeight();
		int centerY = getHeight() / 2;
		int first = (int) Math.floor((float) offset / h) - VISIBLE_ITEMS / 2 - 1;
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
			if (!loop && (i < 0 || i >= items.size())) {
				continue;
			}
			int index = i % items.size();
			if (index < 0) {
				index += items.size();
			}
			int rowCenter = centerY + i * h - offset;
			boolean middle = Math.abs(rowCenter - centerY) < h / 2;
			paint.setColor(middle ? Color.BLACK : Color.GRAY);
			String text = items.get(index);
			float x = (getWidth() - paint.measureText(text)) / 2;
			canvas.drawText(text, x, rowCenter - (fm.ascent + fm.descent) / 2f, paint);
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = detector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			settle();
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			offset = clamp(scroller.getCurrY());
			if (scroller.isFinished()) {
				settle();
			}
			invalidate();
		}
	}

	/** Snaps to the nearest item and reports it. */
	private void settle() {
		if (items.isEmpty()) {
			return;
		}
		int target = Math.round((float) offset / itemHeight()) * itemHeight();
		if (target != offset) {
			scroller.startScroll(0, offset, 0, target - offset);
			invalidate();
			return;
		}
		selected = indexAt(offset);
		if (listener != null) {
			listener.onItemSelected(selected);
		}
	}
}
