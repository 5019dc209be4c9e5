// Stand-in for the pull-to-refresh library's base view: holds a scrolling view, and a pull past its start or end (as the mode allows) starts a refresh with a loading label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls start a refresh. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean fromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean fromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {

		void onLastItemVisible();
	}

	/** The label shown at the pulled end while a refresh runs. */
	public static class LoadingLayout extends TextView {

		LoadingLayout(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			setVisibility(GONE);
		}

		public void setLastUpdatedLabel(CharSequence label) {
			setText(label);
		}
	}

	protected final T refreshableView;

	private final LoadingLayout loadingLayout;

	private final int touchSlop;

	private Mode mode = Mode.PULL_FROM_START;

	private OnRefreshListener2<T> onRefreshListener;

	private boolean refreshing;

	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		loadingLayout = new LoadingLayout(context);
		addView(loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the held view shows its first content at the top, so a pull down can start. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the held view shows its last content at the bottom, so a pull up can start. */
	protected abstract boolean isReadyForPullEnd();

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	public final LoadingLayout getLoadingLayoutProxy() {
		return loadingLayout;
	}

	/** Ends the refresh in progress: the loading label goes away. */
	public final void onRefreshComplete() {
		refreshing = false;
		loadingLayout.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing
				&& onRefreshListener != null) {
			float dy = event.getY() - downY;
			if (dy > touchSlop && mode.fromStart() && isReadyForPullStart()) {
				startRefresh(0);
				onRefreshListener.onPullDownToRefresh(this);
			} else if (dy < -touchSlop && mode.fromEnd() && isReadyForPullEnd()) {
				startRefresh(getChildCount() - 1);
				onRefreshListener.onPullUpToRefresh(this);
			}
		}
		return false;
	}

	/** Shows the loading label at the pulled end (child index 0 for the start). */
	private void startRefresh(int index) {
		refreshing = true;
		removeView(loadingLayout);
		addView(loadingLayout, index);
		loadingLayout.setVisibility(VISIBLE);
	}
}
