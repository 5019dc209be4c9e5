/*
 * Lists mail folders by name with an unread badge and colours the folder at index num as the
 * current one. list and unRead are parallel arrays read at the same position, so unRead must be at
 * least as long as list. setList, setUnread and setNum replace the data, but none of them
 * refreshes the view.
 */
package com.example.maildemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.maildemo.R;

/*
 * 邮件类型
 */
public class selectTypeAdapter extends BaseAdapter {
	private Context context;
	private String[] list;
	private int[] unRead;
	private LayoutInflater mInflater;
	private int num;

	public selectTypeAdapter(String[] string,int[] unRead,
			int s, Context con) {
		list = string;
		context = con;
		mInflater = LayoutInflater.from(con);
		num = s;
		this.unRead=unRead;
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
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.mail_address_list_change_item, null);
			holder.typeTxt = (TextView) convertView
					.findViewById(R.id.mail_list_address_change);
			holder.numTxt=(TextView) convertView.findViewById(R.id.mail_num);
			holder.mailNotify=(RelativeLayout) convertView.findViewById(R.id.mail_notify_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String address=list[position];
		// A shorter unRead array throws here once position passes its end.
		int numUnread=unRead[position];
		holder.typeTxt.setText(address);
		
		// A count of zero or below hides the badge but keeps its space. Example: 3 shows the badge
		// with "3".
		if(numUnread>0){
			holder.mailNotify.setVisibility(View.VISIBLE);
			holder.numTxt.setText(numUnread+"");
		}else{
			holder.mailNotify.setVisibility(View.INVISIBLE);
		}
		
		// Text colour is set on both branches so a recycled row does not keep the current-folder
		// colour.
		if (position == num)
			holder.typeTxt.setTextColor(context.getResources().getColor(R.color.cor4));
		else
			holder.typeTxt.setTextColor(context.getResources().getColor(R.color.cor3));
		return convertView;
	}

	public void setNum(int s) {
		num = s;
	}

	public void setList(String[] s) {
		list = s;
	}
	
	/**
	 * Replace together with setList so each count stays at the index of its folder.
	 */
	public void setUnread(int[] unRead) {
		this.unRead = unRead;
	}

	public static class ViewHolder {
		TextView typeTxt;
		RelativeLayout mailNotify;
		TextView numTxt;
	}
}
