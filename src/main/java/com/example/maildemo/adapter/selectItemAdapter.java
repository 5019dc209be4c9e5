/*
 * Shows a list of option strings and paints the background of the row at index num to mark it as
 * selected. The array and the selected index can be replaced later through setList and setNum.
 */
package com.example.maildemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.maildemo.R;

/*
 * 选项列表，选中项高亮背景
 */
public class selectItemAdapter extends BaseAdapter{
	private Context context;
	private String[] list;
	private LayoutInflater mInflater;
	private int num;
	
	public selectItemAdapter(String[] string, int s,Context con) {
		list = string;
		context = con;
		num = s;
		mInflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int p) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mail_address_list_item,
					null);
			holder.typeTxt = (TextView) convertView
					.findViewById(R.id.mail_list_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String text = list[position];
		holder.typeTxt.setText(text);
		// Every row sets its background either way, because a recycled view may still carry
		// another position's highlight; 0 is a fully transparent colour.
		if (position == num){
			holder.typeTxt.setBackgroundColor(context.getResources().getColor(R.color.bgcor4));
		}
		else
			holder.typeTxt.setBackgroundColor(0);
			
		return convertView;
	}
	
	/**
	 * Stores the index without refreshing, so the highlight moves on the next redraw.
	 */
	public void setNum(int s){
		num = s;
	}
	/**
	 * Replaces the array without refreshing; getCount reads the new length on the next redraw.
	 */
	public void setList(String[] s){
		list = s;
	}
	public static class ViewHolder {
		TextView typeTxt;
	}
}
