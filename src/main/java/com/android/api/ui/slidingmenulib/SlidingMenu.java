package com.android.api.ui.slidingmenulib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu that lies behind an activity's content and is uncovered by dragging the content to the
 * right (from its left edge while closed). The content stops behindOffset short of the right
 * edge; letting go past half way opens the menu, otherwise it closes. A shadow runs down the
 * content's left edge and, with fading on, the menu is dimmed by fadeDegree while covered.
 */
public class SlidingMenu extends FrameLayout {

	/** The menu sits on the left; the only side this menu has. */
	public static final int LEFT = 0;
	/** attachToActivity: slide the activity's content view (below the title bar). */
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private boolean fadeEnabled;
	private float fadeDegree;
	private final int edge;
	private final int touchSlop;
	private float downX;
	private float startOffset;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		edge = (int) (24 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
		updateFade();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
		updateFade();
	}

	/** Puts the activity's content above the menu and this menu in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	public boolean isMenuShowing() {
		return above.getTranslationX() > 0;
	}

	public void showMenu() {
		scrollAbove(maxOffset());
	}

	public void showContent() {
		scrollAbove(0);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int maxOffset() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void scrollAbove(float x) {
		above.setTranslationX(Math.max(0, Math.min(x, maxOffset())));
		updateFade();
		invalidate();
	}

	private void updateFade() {
		if (fadeEnabled && maxOffset() > 0) {
			float shown = above.getTranslationX() / maxOffset();
			behind.setAlpha(1 - fadeDegree * (1 - shown));
		} else {
			behind.setAlpha(1);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		behind.layout(0, 0, maxOffset(), b - t);
		updateFade();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			startOffset = above.getTranslationX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			boolean fromEdge = isMenuShowing() ? downX >= startOffset : downX <= edge;
			if (fromEdge && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return isMenuShowing() && ev.getX() >= above.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			scrollAbove(startOffset + ev.getX() - downX);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				showContent();
			} else if (above.getTranslationX() > maxOffset() / 2f) {
				showMenu();
			} else {
				showContent();
			}
			dragging = false;
			return true;
		default:
			return dragging;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && shadowWidth > 0) {
			int left = (int) above.getTranslationX();
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
	}
}
