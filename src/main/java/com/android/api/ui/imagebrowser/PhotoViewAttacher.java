/*
 * Keeps three matrices: baseMatrix fits the picture to the view, suppMatrix holds the user's zoom
 * and pan on top of that, and drawMatrix is their product, which is handed to the ImageView.
 * onTouch feeds each event to the scale detector and the gesture detector. Their callbacks change
 * suppMatrix and then call apply, which pulls the result back inside the view before showing it.
 * update runs after each new picture or size and drops any zoom or pan.
 */
package com.android.api.ui.imagebrowser;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView zoom: the picture first fits the view, a pinch zooms it between 1x and 3x,
 * a double tap toggles 1x and 2x, and a drag moves a zoomed picture within its edges. A single
 * tap is reported as a photo tap (with the point as fractions of the picture) when it hits the
 * picture, otherwise as a view tap; a long press goes to the view's long-click listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	/**
	 * Zoom limits are multiples of the fitted size, because getScale reads suppMatrix alone and
	 * not baseMatrix.
	 */
	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final GestureDetector gestures;
	private final ScaleGestureDetector scaler;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;
	private View.OnLongClickListener longClickListener;

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		scaler = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// Clamps so the zoom stays within 1x to 3x. At scale 2.5, a pinch factor of 1.5
				// becomes min(1.5, 3/2.5) = 1.2, which lands on exactly 3x.
				factor = Math.max(MIN_SCALE / scale, Math.min(factor, MAX_SCALE / scale));
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					// Gives the tap position as a fraction of the shown picture. With rect left
					// 100 and width 400, a tap at x 300 gives 0.5.
					photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
					return true;
				}
				if (viewTapListener != null) {
					viewTapListener.onViewTap(imageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// At 1.5x the target is 2x, so the factor is 1.333. At 2x or more the target is
				// 1x, so from 2x the factor is 0.5.
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				float factor = target / getScale();
				suppMatrix.postScale(factor, factor, e.getX(), e.getY());
				apply();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Skipped during a pinch so finger movement is not applied twice. dx and dy are
				// the distance scrolled, so the picture moves by their negation.
				if (!scaler.isInProgress()) {
					suppMatrix.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (longClickListener != null) {
					longClickListener.onLongClick(imageView);
				}
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// With no picture the touch is not consumed. Otherwise every event is consumed, so the
		// view's own click handling never sees it.
		if (imageView.getDrawable() == null) {
			return false;
		}
		scaler.onTouchEvent(event);
		gestures.onTouchEvent(event);
		return true;
	}

	/** Fits a new picture or a new view size again, at 1x. */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		// With no picture, or no size yet, baseMatrix stays identity until a later update.
		if (drawable != null && viewWidth > 0 && viewHeight > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	private float getScale() {
		// suppMatrix only ever gets uniform scales and translations, so its X scale is the zoom.
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// drawMatrix is only scratch here; apply sets it again before showing.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** Keeps the picture on screen (centred where it is smaller than the view), then shows it. */
	private void apply() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float width = imageView.getWidth();
			float height = imageView.getHeight();
			float dx = 0;
			float dy = 0;
			// Example: in a view 1000 wide, a picture 600 wide at left 50 gets dx 150, centring it
			// at left 200. A wider picture at left 30 gets dx -30, so no gap shows at the left.
			if (rect.width() <= width) {
				dx = (width - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < width) {
				dx = width - rect.right;
			}
			if (rect.height() <= height) {
				dy = (height - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < height) {
				dy = height - rect.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}
}
