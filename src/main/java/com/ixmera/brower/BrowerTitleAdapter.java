/*
 * Builds each tab view in code rather than from a layout: a centred white TextView, reused through
 * convertView, with only the text changing per position.
 */
package com.ixmera.brower;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The tab row of the browser menu: one title per tab.
 */
public class BrowerTitleAdapter extends BaseAdapter {

	private Context context;
	private List<String> titles;

	public BrowerTitleAdapter(Context context, List<String> titles) {
		this.context = context;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever returns TextViews.
		TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
		tv.setGravity(Gravity.CENTER);
		// 12 is in raw pixels, not dp, so the tab height changes with screen density.
		tv.setPadding(0, 12, 0, 12);
		tv.setText(titles.get(position));
		tv.setTextColor(Color.WHITE);
		return tv;
	}
}
