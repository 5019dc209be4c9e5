/*
 * Turns a ListView into a pull-to-refresh list with a "load more" footer. Touch events move the
 * header's top padding through a STATE machine (DONE, PULL_To_REFRESH, RELEASE_To_REFRESH,
 * REFRESHING), and on release they call OnRefreshListener.onRefresh. onScroll allows pulling only
 * while the first row is at the top, shows or hides the footer, and can start a load-more itself.
 * Footer clicks and auto-load both go through doMore to OnRefreshListener.onDoMore. Callers then
 * reset the header and footer with onRefreshComplete or onDoMoreComplete.
 */
package com.example.maildemo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.maildemo.R;
import com.example.maildemo.util.CommonUtil;
import com.evrerel.ercs.mail.MyLogger;

import java.lang.reflect.Field;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Set once the gesture's starting Y is stored; cleared on ACTION_UP so the next gesture
	 * records a fresh start.
	 */
	private boolean isRecored;
	private Context mContext;
	/**
	 * Pull distance is (current Y - startY) / RATIO.
	 */
	int startY;
	int upY;
	STATE state;
	private OnRefreshListener refreshListener;
	private boolean isBack;
	/**
	 * Touch pulling needs both flags: isRefreshable follows whether row 0 is first visible (set in
	 * onScroll), while isPullToFresh is the caller's switch via setRefreshAble.
	 */
	private boolean isRefreshable;
	private boolean isPullToFresh = true;
	private View header;
	private View footer;
	/**
	 * Filled in init from the measured header; a top padding of minus this value hides the header.
	 */
	private int headerContentHeight;
	private TextView text_refresh;
	private ImageView image_refresh;
	private TextView text_footer;
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	private ProgressBar progress;
	private RotateAnimation pullAnimation;
	private ProgressBar progress_footer;
	private int footerContentHeight;
	/**
	 * True from doMore or beginDoMoreState until the posted reset in onDoMoreComplete; while true
	 * the footer stays visible near the top and auto-load does not fire.
	 */
	private boolean isDoMore = false;
	private boolean isLoadAll = false;
	private boolean isAudoDomore = false;
	/**
	 * Finger travel is divided by this, so the header moves at half speed: a 200 px drag exposes
	 * 100 px.
	 */
	private int RATIO = 2;
	private LinearLayout footerParent;
	private BaseAdapter adapter;
	private View bottomLine;
	private int android_version = Build.VERSION.SDK_INT;
	private OnScrollChangeListener scrollChangeListener;

	@SuppressLint("NewApi")
	public RefreshListView(Context context, View header, View footer,
			BaseAdapter adapter, boolean isLoadAll) {
		super(context);

		// This wrapper holds the 1 px divider and the footer, and it is what gets added as the
		// list footer, so getFooterView returns it rather than footer.
		footerParent = new LinearLayout(context);
		footerParent.setOrientation(LinearLayout.VERTICAL);
		footerParent.setPadding(0, 0, 0, 0);
		footerParent.setGravity(Gravity.CENTER_HORIZONTAL);

		// footer上方的分割线
		bottomLine = new View(context);
		bottomLine.setBackgroundColor(this.getResources().getColor(R.color.cor2));
		ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		bottomLine.setLayoutParams(layout);
		bottomLine.setVisibility(View.INVISIBLE);
		footerParent.addView(bottomLine);

		footerParent.addView(footer);

		mContext = context;
		this.header = header;
		this.footer = footer;
		this.adapter = adapter;
		this.isLoadAll = isLoadAll;

		// Header and footer are added before setAdapter, because older platforms reject
		// addHeaderView after an adapter is set.
		this.addHeaderView(header);
		this.addFooterView(footerParent);

		this.setAdapter(adapter);
		this.setDividerHeight(0);
		this.setFooterDividersEnabled(false);
		this.setHeaderDividersEnabled(false);
		this.setCacheColorHint(0);// 去除背景色

		this.setOverScrollMode(OVER_SCROLL_NEVER);// 禁止越界滚动效果
		// Reaches View's private scroll cache by reflection to swap the vertical thumb drawable;
		// any failure is only logged and the default thumb stays.
		try {
			this.setScrollBarSize(CommonUtil.dip2px(mContext, 4.0f));// 设置滚动条宽度
			Field f = View.class.getDeclaredField("mScrollCache");
			f.setAccessible(true);
			Object scrollabilityCache = f.get(this);// 获取ScrollabilityCache实例

			f = f.getType().getDeclaredField("scrollBar");
			f.setAccessible(true);
			Object scrollBarDrawable = f.get(scrollabilityCache);// 获取ScrollBarDrawable实例

			f = f.getType().getDeclaredField("mVerticalThumb");
			f.setAccessible(true);
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.scrollbar_thumb_vertical);
			f.set(scrollBarDrawable, drawable);// 设置ScrollBarDrawable的mVerticalThumb值，也就是垂直滚动条的thumb的Drawable

		} catch (Exception e) {
			MyLogger.getLogger("all").e("", e);
		} catch (NoSuchMethodError e) {
			MyLogger.getLogger("all").e("", e);
		}

		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		this.measure(w, h);
		this.setOnScrollListener(this);

		// Only the inner footer gets the click listener, so taps on the divider line do nothing.
		this.footer.setOnClickListener(new MyFooterListener());
		init();

	}

	public void setHeader(View header, View footer) {
		this.header = header;
		this.footer = footer;
	}

	private void init() {

		// The views are not laid out yet, so they are measured here; without this
		// getMeasuredHeight returns 0 and the header would not be hidden.
		measureView(header);
		measureView(footer);
		headerContentHeight = header.getMeasuredHeight();
		footerContentHeight = footer.getMeasuredHeight();
		// 上内边距设为负的header高度，使header隐藏
		header.setPadding(0, -headerContentHeight, 0, 0);
		image_refresh = ((ImageView) header.findViewById(R.id.refresh_image));
		text_refresh = ((TextView) header.findViewById(R.id.refresh_text));
		progress = ((ProgressBar) header.findViewById(R.id.progressBarImage));

		text_footer = ((TextView) footer.findViewById(R.id.text_footer));
		progress_footer = ((ProgressBar) footer
				.findViewById(R.id.progress_footer));

		// The arrow turns about its own centre. FillAfter keeps it pointing where it stopped.
		animation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250L);
		animation.setFillAfter(true);

		// Turns the arrow back from -180 to 0 when the pull drops below the release threshold.
		reverseAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200L);
		reverseAnimation.setFillAfter(true);

		pullAnimation = new RotateAnimation(-360.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		pullAnimation.setInterpolator(new LinearInterpolator());
		pullAnimation.setDuration(1000L);
		pullAnimation.setFillAfter(true);
		// It spins until clearAnimation is called.
		pullAnimation.setRepeatCount(Animation.INFINITE);

		// Both branches hide the footer spinner; only the footer text depends on isLoadAll.
		if (isLoadAll) {
			progress_footer.setVisibility(View.GONE);
			text_footer.setText("已加载全部");
		} else {
			progress_footer.setVisibility(View.GONE);
			text_footer.setText("点击加载更多");
		}

		// Pulling stays disabled until setonRefreshListener is called or onScroll sees row 0 at
		// the top.
		state = STATE.DONE;
		isRefreshable = false;

		footer.setVisibility(View.GONE);
	}

	/**
	 * ACTION_DOWN stores the start, ACTION_MOVE steps the state and header padding, and ACTION_UP
	 * commits: PULL goes back to DONE, RELEASE becomes REFRESHING and calls onRefresh.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (isRefreshable && isPullToFresh) {

			switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN: {
				if (!isRecored) {
					isRecored = true;
					startY = (int) ev.getY();
				}

				break;
			}

			case MotionEvent.ACTION_UP: {

				if ((state != STATE.REFRESHING) && (state != STATE.LOADING)) {
					if (state == STATE.PULL_To_REFRESH) {
						state = STATE.DONE;// 完成状态
						changeHeaderViewByState();
					}
					if (state == STATE.RELEASE_To_REFRESH) {
						state = STATE.REFRESHING;// 正在刷新状态
						changeHeaderViewByState();
						onLvRefresh();
					}
				}

				isRecored = false;
				isBack = false;

				break;
			}

			case MotionEvent.ACTION_MOVE: {
				int tempY = (int) ev.getY();

				// A MOVE can arrive with no recorded DOWN, for example when the list reached the
				// top mid-gesture and isRefreshable just turned true, so the first MOVE becomes
				// the start.
				if (!isRecored) {
					isRecored = true;
					startY = tempY;
				}
				// 正在刷新、正在加载或未记录起点时，不进行操作
				if ((state == STATE.REFRESHING) || (!isRecored)
						|| (state == STATE.LOADING)) {
					break;
				}
				// 用户手指松开可以刷新
				if (state == STATE.RELEASE_To_REFRESH) {
					// 向上移动中，且没有被全部隐藏（推上去）
					this.setSelection(0);
					// With headerContentHeight 80 and RATIO 2, easing back to a 120 px drag gives
					// 60 < 80, so the state drops to PULL_To_REFRESH.
					if (((tempY - startY) / RATIO < headerContentHeight)
							&& (tempY - startY > 0)) {
						state = STATE.PULL_To_REFRESH;
						changeHeaderViewByState();
					}
					// 推回到起点或更上方
					else if (tempY - startY <= 0) {
						state = STATE.DONE;
						changeHeaderViewByState();
					}
				}
				// 下拉
				if (state == STATE.PULL_To_REFRESH) {

					this.setSelection(0);
					// 向下移动了。而且是全部露出来的
					if (((tempY - startY) / RATIO >= headerContentHeight)) {
						state = STATE.RELEASE_To_REFRESH;
						isBack = true;
						changeHeaderViewByState();
					}
					// 向上移动了
					else if (tempY - startY <= 0) {
						state = STATE.DONE;
						changeHeaderViewByState();
					}
				}

				// done状态下
				if (state == STATE.DONE) {
					// Any downward travel from DONE starts a pull; the padding update below
					// applies on this same event.
					if (tempY - startY > 0) {
						state = STATE.PULL_To_REFRESH;
						changeHeaderViewByState();
					}
				}

				// 更新headView的paddingTop
				if (state == STATE.PULL_To_REFRESH) {
					// A 100 px drag gives -80 + 50 = -30, so 50 px of the header shows.
					header.setPadding(0, -1 * headerContentHeight
							+ (tempY - startY) / RATIO, 0, 0);

				}

				// 更新headView的paddingTop
				if (state == STATE.RELEASE_To_REFRESH) {
					// Padding is positive here: a 200 px drag gives 100 - 80 = 20 px of space
					// above the header content.
					header.setPadding(0, (tempY - startY) / RATIO
							- headerContentHeight, 0, 0);
				}
				break;
			}
			default:
				break;

			}

		}
		// Reset even when the pull logic was skipped, so a stale start is never reused.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			isRecored = false;
		}
		// Every event still reaches ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * 
	 * 描述 代码主动调用的下拉刷新，显示正在加载的header
	 * 
	 */
	public void beginRefreshingState() {
		// Shows the same view as REFRESHING but does not change state or call onRefresh;
		// onRefreshComplete or backCurrentView hides it again.
		header.setPadding(0, 0, 0, 0);
		progress.clearAnimation();
		progress.setVisibility(View.VISIBLE);
		progress.startAnimation(pullAnimation);
		image_refresh.clearAnimation();
		image_refresh.setVisibility(View.GONE);
		text_refresh.setText("正在加载...");
		header.invalidate();
	}

	/**
	 * 
	 * 描述 代码主动调用的autoMore
	 * 
	 */
	public void beginDoMoreState() {
		// Marks a load as running without calling onDoMore, which the caller is expected to do
		// itself.
		isDoMore = true;
		text_footer.setText("加载中...");
		progress_footer.setVisibility(View.VISIBLE);
	}

	/***
	 * 根据当前的状态来更新header
	 * */
	private void changeHeaderViewByState() {
		// Only DONE re-hides the header; LOADING has no case here, and MORE pads the footer.
		switch (state) {
		// 松开刷新
		case RELEASE_To_REFRESH:
			progress.clearAnimation();
			progress.setVisibility(View.GONE);
			image_refresh.setVisibility(View.VISIBLE);
			image_refresh.clearAnimation();
			image_refresh.startAnimation(animation);
			text_refresh.setText("松开即刻刷新...");
			break;
		// 下拉刷新
		case PULL_To_REFRESH:
			progress.clearAnimation();
			progress.setVisibility(View.GONE);
			image_refresh.setVisibility(View.VISIBLE);
			if (isBack) {
				isBack = false;
			}
			image_refresh.clearAnimation();
			image_refresh.startAnimation(reverseAnimation);
			text_refresh.setText("下拉可以刷新...");
			break;
		// 正在刷新
		case REFRESHING:
			header.setPadding(0, 0, 0, 0);
			progress.setVisibility(View.VISIBLE);
			progress.clearAnimation();
			progress.startAnimation(pullAnimation);
			image_refresh.clearAnimation();
			image_refresh.setVisibility(View.GONE);
			text_refresh.setText("正在加载...");
			header.invalidate();
			break;
		case DONE:
			header.setPadding(0, -1 * headerContentHeight, 0, 0);
			break;
		case MORE:
			footer.setPadding(0, 0, 0, 0);
			break;
		default:
			break;
		}
	}

	private void move(int curY) {
	}

	private void up(int upY) {
	}

	private class MyFooterListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			doMore();
		}

	}

	/**
	 * Does nothing once isLoadAll is set; isDoMore is set before the listener runs, so onScroll
	 * calls made during onDoMore see the load as started.
	 */
	private void doMore() {
		if (!isLoadAll) {
			isDoMore = true;
			text_footer.setText("加载中...");
			progress_footer.setVisibility(View.VISIBLE);
			if (refreshListener != null) {
				refreshListener.onDoMore(this);
			}
		}
	}

	/**
	 * Width comes from an UNSPECIFIED parent spec with p.width; a positive p.height is measured
	 * exactly, while MATCH_PARENT (-1) and WRAP_CONTENT (-2) measure to content height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED), 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;

		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	/** 滑动的状态 */
	private enum STATE {
		RELEASE_To_REFRESH, PULL_To_REFRESH, REFRESHING, DONE, LOADING, MORE,
	}

	/** 下拉刷新接口 */
	public interface OnRefreshListener {
		void onRefresh(RefreshListView listView);

		void onDoMore(RefreshListView listView);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 传递一个代理
		if (this.scrollChangeListener != null) {
			scrollChangeListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		// The footer is hidden while row 0 or 1 is first (the header counts as row 0) unless a
		// load is running, so a list that never scrolls past its top never shows it.
		if (firstVisibleItem == 0 || firstVisibleItem == 1) {
			if (footer.getVisibility() != View.GONE && !isDoMore) {
				footer.setVisibility(View.GONE);
			}
		} else {
			if (footer.getVisibility() != View.VISIBLE) {
				footer.setVisibility(View.VISIBLE);
			}
		}
		firstV = firstVisibleItem;
		totalCount = totalItemCount;
		// Example: first 5 + visible 10 == total 15 means the last row is on screen; auto-load
		// also needs that row's bottom to sit exactly at the list's height.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			View lastVisibleItemView = getChildAt(getChildCount() - 1);
			if (lastVisibleItemView.getBottom() == getHeight()) {
				// 滚动到最底部
				if (footer.getVisibility() == View.VISIBLE && !isDoMore
						&& isAudoDomore) {
					autoLoadStarted = true;
					firstV = firstVisibleItem;
					// Row count snapshot, which onDoMoreComplete compares to detect that a load
					// added nothing.
					curCount = getAdapter().getCount();
					doMore();
				}
			}
		}
		if (firstVisibleItem == 0) {
			isRefreshable = true;
		} else {
			isRefreshable = false;
		}
	}

	/***
	 * 实现下拉刷新的回调接口
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Setting a listener also enables pulling right away.
		isRefreshable = true;
	}

	/***
	 * 实现滚动监听的代理接口
	 */
	public void setScrollChangeListener(OnScrollChangeListener l) {
		this.scrollChangeListener = l;
	}

	/** 刷新数据 */
	private void onLvRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	/**
	 * 刷新数据完成
	 */
	public void onRefreshComplete(boolean isLoadAll) {
		// Hides the header and resets the footer text; isDoMore is left untouched.
		state = STATE.DONE;
		changeHeaderViewByState();

		setDoMore(isLoadAll);

	}

	/**
	 * 加载更多完成
	 */
	public void onDoMoreComplete(boolean isLoadAll) {

		if (!isLoadAll) {
			// If the auto-load added no rows, the list moves 1 px toward the top so the last row's
			// bottom no longer equals the height, and onScroll does not start another load at
			// once.
			if (footer.getVisibility() != View.GONE && autoLoadStarted) {
				if (getAdapter().getCount() == curCount) {
					autoLoadStarted = false;
					this.smoothScrollBy(-1, 100);
				}
			}
		}
		setDoMore(isLoadAll);
		// isDoMore is cleared in a posted Runnable, after the current message, so onScroll calls
		// made while this update is handled still see it as true.
		post(new Runnable() {

			@Override
			public void run() {
				isDoMore = false;
			}
		});

	}

	/**
	 * 
	 * 描述 定义上拉的状态
	 * 
	 * @param isLoadAll
	 */
	public void setDoMore(boolean isLoadAll) {

		if (isLoadAll) {
			progress_footer.setVisibility(View.GONE);
			text_footer.setText("已加载全部");
		} else {
			progress_footer.setVisibility(View.GONE);
			text_footer.setText("点击加载更多");
		}
		// doMore checks this flag, so true stops all further load-more calls until a later call
		// passes false.
		this.isLoadAll = isLoadAll;
	}

	int lastY;
	boolean autoLoadStarted = false;
	int firstV = 0;
	int totalCount;

	/**
	 * 回弹到当前页面
	 */
	public void backCurrentView() {

		// firstV is the last firstVisibleItem seen by onScroll; the header is hidden only when the
		// list was at its top.
		if (firstV == 0) {
			header.setPadding(0, -1 * headerContentHeight, 0, 0);
		}

	}

	public View getBottomLine() {

		return this.bottomLine;
	}

	public View getFooterView() {
		return this.footerParent;
	}

	public View getHeaderView() {
		return this.header;
	}

	private int curCount = 0;

	/**
	 * 开启自动加载更多
	 */
	public void openAudoload() {
		isAudoDomore = true;
	}

	public void closeAudoload() {
		isAudoDomore = false;
	}

	/**
	 * Ignores the argument and always keeps footer dividers off.
	 */
	@Override
	public void setFooterDividersEnabled(boolean footerDividersEnabled) {

		super.setFooterDividersEnabled(false);
	}

	@Override
	public void setDividerHeight(int height) {

		// Always 0, whatever height the caller passes.
		super.setDividerHeight(0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.scrollChangeListener != null) {
			scrollChangeListener.onScrollStateChanged(view, scrollState);
		}

	}

	/**
	 * Affects only touch pulling; beginRefreshingState and onRefreshComplete still work when it is
	 * off.
	 */
	public void setRefreshAble(boolean isRefreshAble) {

		isPullToFresh = isRefreshAble;

	}

	/**
	 * 滚动状态变化的代理接口
	 */
	public interface OnScrollChangeListener {

		void onScrollStateChanged(AbsListView view, int scrollState);

		void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);
	}

}
