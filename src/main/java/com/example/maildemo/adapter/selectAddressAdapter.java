/*
 * Lists the sender addresses to pick from while writing a mail and marks the one at index num with
 * a check icon. num is set at construction and changed through setNum, and the check follows it on
 * the next redraw.
 */
package com.example.maildemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.maildemo.R;

/*
 * 编写邮件过程中选择发件箱
 */
public class selectAddressAdapter extends BaseAdapter{
	private Context context;
	private String[] list;
	private LayoutInflater mInflater;
    /**
     * Index of the checked address; a value outside the array checks no row.
     */
    private int num;

	public selectAddressAdapter(String[] string, int s, Context con) {
		list = string;
		context = con;
		mInflater = LayoutInflater.from(con);
		num = s;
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
					R.layout.mail_address_list_item_write, null);
			holder.checkImg = (ImageView) convertView
					.findViewById(R.id.mail_list_img_check);
			holder.addressTxt=(TextView) convertView.findViewById(R.id.mail_list_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String address=list[position];
		holder.addressTxt.setText(address);
		
		// Unchecked rows use GONE, so the check icon takes no space there.
		if (position == num)
			holder.checkImg.setVisibility(View.VISIBLE);
		else
			holder.checkImg.setVisibility(View.GONE);
		return convertView;
	}
	
	/**
	 * Only stores the index; the list shows the new check after notifyDataSetChanged or another
	 * redraw.
	 */
	public void setNum(int s){
		num = s;
	}
	public static class ViewHolder {
		TextView addressTxt;
		ImageView checkImg;// 选中标记
	}
}
