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

	/** The same listener as MeetingListListView's, under this list's name. */
	public interface OnRefreshListener extends MeetingListListView.OnRefreshListener {
	}

	public View footerView;
	public ProgressBar footerProgressBar;
	public TextView footerStateTextView;

	private PullRefreshHelper helper;

	public MeetingendListView(Context context) {
		super(context);
		init();
	}

	public MeetingendListView(Context context, AttributeSet attrs) {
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

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		helper.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
