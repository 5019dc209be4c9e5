/*
 * Pairs two parallel lists by position: names gives the count and each item, and images gives the
 * drawable at the same index, so images must be at least as long as names. Rows reuse convertView
 * and only rebind the image and the text.
 */
package com.ixmera.brower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.uc.R;

import java.util.List;

/**
 * The items of one browser menu tab: an image above a name each.
 */
public class BrowerBodyAdapter extends BaseAdapter {

	private Context context;
	private List<String> names;
	private List<Integer> images;

	public BrowerBodyAdapter(Context context, List<String> names, List<Integer> images) {
		this.context = context;
		this.names = names;
		this.images = images;
	}

	@Override
	public int getCount() {
		// The count comes from names alone.
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_main_gridview_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.ItemImage);
		TextView text = (TextView) convertView.findViewById(R.id.ItemText);
		image.setImageResource(images.get(position));
		text.setText(names.get(position));
		return convertView;
	}
}
