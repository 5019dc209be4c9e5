/*
 * Shows the list of groups, one row per GroupMO, with the group's name, its member count and a
 * portrait that GroupImageView draws from the group handle. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.view.GroupImageView;
import com.chinamobile.uc.vo.GroupEmployeeMO;
import com.chinamobile.uc.vo.GroupMO;

import java.util.List;

public class EnterpriseGroupAdapter extends ArrayAdapter<GroupMO>{
	
	private Activity activity;
	private List<GroupMO> list;	
	private List<GroupEmployeeMO> allGrouperMemList;
	
	public EnterpriseGroupAdapter(Activity activity,
			List<GroupMO> list) {
		super(activity, 0, 0, list);
		this.activity = activity;
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GroupMO gmo = getItem(position);
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_group,
			        null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			vh.mGroupImageView = (GroupImageView) convertView.findViewById(R.id.group_imageview);
			// The sipID tag is set only when a row is inflated, from the item at that position.
			vh.mGroupImageView .setTag(gmo.getSipID());
			vh.v_one = convertView.findViewById(R.id.v_one);
			vh.v_two = convertView.findViewById(R.id.v_two);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_name.setText(gmo.getName());
		// Member count is formatted into R.string.groupall_num.
		vh.tv_num.setText(activity.getResources().getString(R.string.groupall_num, gmo.getNum()));
		long gh=gmo.getHanlde();
		vh.mGroupImageView.showPortrait(gh);
		// The last row makes the v_two view visible, and every other row makes v_one visible.
		if(getCount()-1==position){
			vh.v_two.setVisibility(View.VISIBLE);
		}else{
			vh.v_one.setVisibility(View.VISIBLE);
		}	
		return convertView;
	}

	private List<Bitmap> downloadBitmap(String gh) {
		return GroupService.getGroupPoriait(Long.parseLong(gh));
	}
	static class ViewHolder{
		TextView tv_name;
		TextView tv_num;
		GroupImageView mGroupImageView;
		View v_one;
		View v_two;
	}
	
}
