/*
 * Fills the pop-up function grid of a session screen, one icon and label per SessionFuncMenuMO.
 * getView inflates a new cell on each call and keeps that cell's views in fields. The count, items
 * and positions all come from the list given to the second constructor.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.RecentCommunicatioinMO;
import com.chinamobile.uc.vo.SessionFuncMenuMO;

import java.util.List;

/**
 * session会话底部弹出的gridview  的适配器
 * 
 *
 */
public class SessionFuncMenuAdapter extends ArrayAdapter<SessionFuncMenuMO> {
	List<SessionFuncMenuMO> list;
    ImageView iv_Icon;
    TextView tv_name;
	private Context acc;

	/**
	 * This constructor leaves list and acc unset, so getView, getCount and getItem need the other
	 * constructor.
	 */
	public SessionFuncMenuAdapter(Context context, int resource,
            int textViewResourceId) {		
			super(context, resource, textViewResourceId);
		
	}

	public SessionFuncMenuAdapter(Activity acc, List<SessionFuncMenuMO> list) {
		super(acc, 0, 0, list);
		this.acc = acc;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SessionFuncMenuMO sfm = list.get(position);

			// Inflates on every call, so iv_Icon and tv_name always refer to the cell being built
			// and returned.
			convertView = LayoutInflater.from(acc).inflate(
					R.layout.adapter_session_func_menu, null);			
			tv_name = (TextView) convertView.findViewById(R.id.tv_func_menu_name);
			iv_Icon = (ImageView) convertView.findViewById(R.id.iv_func_menu_icon);
		
		
		tv_name.setText(sfm.getName());
        iv_Icon.setImageResource(sfm.getResid());

		return convertView;
	}

	@Override
	public int getCount() {
	
		return list.size();
	}

	@Override
	public SessionFuncMenuMO getItem(int position) {

		return list.get(position);
	}

	/**
	 * Searches with indexOf, which matches by equals, and returns -1 when no element matches.
	 */
	public int getPosition(RecentCommunicatioinMO item) {

		return list.indexOf(item);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
}
