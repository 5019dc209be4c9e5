package com.chinamobile.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The ended-meeting list: a ListView with pull-down refresh and a load-more footer (see
 * PullRefreshHelper). The footer views are public because the screen adds, removes and labels
 * the footer itself.
 */
public class MeetingendListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();

		void loadNextPage();
	}

	public View footerView;
	public ProgressBar footerProgressBar;
	public TextView footerStateTextView;

	private PullRefreshHelper helper;
	private OnRefreshListener refreshListener;

	public MeetingendListView(Context context) {
		super(context);
		init();
	}

	public MeetingendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		helper = new PullRefreshHelper(this, new PullRefreshHelper.Callback() {
			@Override
			public void onRefresh() {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}

			@Override
			public void loadNextPage() {
				if (refreshListener != null) {
					refreshListener.loadNextPage();
				}
			}
		});
		footerView = helper.footerView;
		footerProgressBar = helper.footerProgressBar;
		footerStateTextView = helper.footerStateTextView;
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		helper.onRefreshComplete();
	}

	/** 0 release to refresh, 1 pull to refresh, 2 refreshing, 3 done. */
	public void updateViewState(int state) {
		helper.setState(state);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		helper.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
