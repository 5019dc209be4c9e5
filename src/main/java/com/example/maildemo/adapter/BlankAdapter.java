/*
 * Adapter over a caller-owned list of strings, each shown as one blank-row layout with its text
 * set. The list is kept by reference, so the count and the rows follow its current contents.
 */
package com.example.maildemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.maildemo.R;

import java.util.List;

/**
 * The mail list's adapter while a folder has no mail: one row per text, e.g. "no mail".
 */
public class BlankAdapter extends BaseAdapter {

	private List<String> list;
	private LayoutInflater inflater;

	public BlankAdapter(List<String> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no ids of their own, so the position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused and only its text is reset; attachToRoot false leaves
			// adding the view to the parent.
			convertView = inflater.inflate(R.layout.mail_list_item_blank, parent, false);
		}
		((TextView) convertView.findViewById(R.id.mail_list_blankTxt)).setText(list.get(position));
		return convertView;
	}
}
