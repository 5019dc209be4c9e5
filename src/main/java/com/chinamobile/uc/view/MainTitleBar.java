/*
 * Title bar for a main screen with five pages. It inflates its layout, wires the operation and
 * search areas to caller-supplied callbacks, and shows page 2 on construction. chuangPage switches
 * the title text and which areas are visible. The callbacks are plain fields, so each must be set
 * before its area is clicked, otherwise the click throws NullPointerException.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;

public class MainTitleBar extends LinearLayout {
	private LinearLayout ll_op;
	private LinearLayout ll_search;
	private TextView tv_title;
	private FunOnClickListener funcOnClickListener;
	private SearchOnClickListener searchOnClickListener;
	private View v;

	public interface FunOnClickListener {
		public void openFunMenu();
	}

	public interface SearchOnClickListener {

		public void onSearchClick();
	}

	/**
	 * Exposes the operation area, which chuangPage hides for every index from 0 to 4.
	 */
	public LinearLayout getImgbt_op() {
		return ll_op;
	}

	public MainTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		v = LayoutInflater.from(context).inflate(R.layout.main_title_bar, this,
				true);
		ll_op = (LinearLayout) v.findViewById(R.id.ll_op);
		ll_op.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				funcOnClickListener.openFunMenu();
			}
		});

		ll_search = (LinearLayout) v.findViewById(R.id.ll_search);
		ll_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchOnClickListener.onSearchClick();

			}
		});

		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_title.setTextSize(19.0f);
		// Starts on page 2, the only index that shows the search area.
		chuangPage(2);
	}

	public void setFunOnClickListener(FunOnClickListener funcListener) {
		funcOnClickListener = funcListener;

	}

	public void setSearchOnClickListenerr(
			SearchOnClickListener searchOnClickListener) {
		this.searchOnClickListener = searchOnClickListener;
	}

	/**
	 * Indexes 0 to 4 each set a fixed title and hide the operation area; only 2 shows the search
	 * area, and any other index leaves the bar as it was.
	 */
	public void chuangPage(int index) {
		switch (index) {
		case 0:
			ll_op.setVisibility(View.GONE);
			ll_search.setVisibility(View.GONE);
			tv_title.setText("企信");
			break;
		case 1:
			ll_op.setVisibility(View.GONE);
			ll_search.setVisibility(View.GONE);
			tv_title.setText("工作台");
			break;
		case 2:
			ll_op.setVisibility(View.GONE);
			ll_search.setVisibility(View.VISIBLE);
			tv_title.setText("通讯录");
			break;
		case 3:
			ll_op.setVisibility(View.GONE);
			ll_search.setVisibility(View.GONE);
			tv_title.setText("会议");
			break;
		case 4:
			ll_op.setVisibility(View.GONE);
			ll_search.setVisibility(View.GONE);
			tv_title.setText("我");
			break;
		default:
			break;
		}
	}
}
