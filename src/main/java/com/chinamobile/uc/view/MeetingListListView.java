package com.chinamobile.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The meeting list: an ExpandableListView with pull-down refresh and a load-more footer (see
 * PullRefreshHelper). The footer views are public because the screen adds, removes and labels
 * the footer itself.
 */
public class MeetingListListView extends ExpandableListView {

	public interface OnRefreshListener {
		void onRefresh();

		void loadNextPage();
	}

	public View footerView;
	public ProgressBar footerProgressBar;
	public TextView footerStateTextView;

	private PullRefreshHelper helper;

	public MeetingListListView(Context context) {
		super(context);
		init();
	}

	public MeetingListListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		helper = new PullRefreshHelper(this);
		footerView = helper.footerView;
		footerProgressBar = helper.footerProgressBar;
		footerStateTextView = helper.footerStateTextView;
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		helper.listener = refreshListener;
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
