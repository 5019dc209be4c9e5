/*
 * Builds rows for a popup menu, inflating a fresh row for every call without reusing convertView.
 * Each row shows its MenuItemMO title and an icon taken by position from imageRescList. That list
 * holds two drawable ids stored as strings and parsed back to int. The menu therefore expects at
 * most two items, and the separator is hidden under the second row.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.interfaces.IMenuItemOnClick;
import com.chinamobile.uc.vo.MenuItemMO;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页浮动框
 */
public class FloatMenuAdapter extends ArrayAdapter<MenuItemMO> {
	private IMenuItemOnClick menuClick;
	
	private Activity activity;
	private List<MenuItemMO> list;
	/**
	 * 浮动帧图片 
	 */
	private List<String> imageRescList=new ArrayList<String>();

	public FloatMenuAdapter(Activity activity, List<MenuItemMO> objects) {
		super(activity, 0, 0, objects);
		this.activity = activity;
		this.list=objects;
		// The icon order fixes the row order: position 0 gets the call icon and position 1 gets
		// the SMS icon.
		imageRescList.add(String.valueOf(R.drawable.pop_call));
		imageRescList.add(String.valueOf(R.drawable.pop_sms));
	}
	
	public void setMenuClick(IMenuItemOnClick menuClick) {
		this.menuClick = menuClick;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = activity.getLayoutInflater().inflate(R.layout.float_page_menu_adapter, null);
		TextView tv = (TextView)v.findViewById(R.id.tv_name);
		ImageView menu_icon=(ImageView) v.findViewById(R.id.menu_icon);
		View below_line=  v.findViewById(R.id.below_line);
		// The row position is stored as a string tag on the title view.
		tv.setTag(String.valueOf(position));
		MenuItemMO menu = list.get(position);
		tv.setText(menu.getTitle());
		menu_icon.setImageResource(Integer.parseInt(imageRescList.get(position)));
		// With two icons this hides the separator on position 1, the last row.
		if(position==imageRescList.size()-1){
			below_line.setVisibility(View.INVISIBLE);
		}
		return v;
	}
	
}
