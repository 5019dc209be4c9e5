/*
 * Feeds a grid of frequent contacts. Entries whose SIP id is ADD or DELETE are drawn as add and
 * delete buttons, and the rest show a portrait and a name. getCount and getItem both depend on the
 * mode passed to the constructor and on the list size, and in some cases they hide one list entry.
 * The two methods must stay in step, or cells would map to the wrong entries.
 */
package com.chinamobile.uc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.EmployeeMO;

import java.util.List;

public class TopContactAdapter extends BaseAdapter {
	private Context context;
	private List<EmployeeMO> list;
	/**
	 * A mode value read only by getCount and getItem; the values 0 and 5 get special handling
	 * there.
	 */
	private int position;

	public TopContactAdapter(Context context, List<EmployeeMO> list,int position) {
		super();
		this.context = context;
		this.list = list;
		this.position = position;
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		ViewHolder vholder;
		EmployeeMO empMO = getItem(positon);
		if (convertView == null) {
			vholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_topcontacts, null);
			vholder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
			vholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}
		String sipId = empMO.getSipID();
		// These placeholder entries are matched by exact SIP id and show button images and labels
		// instead of a contact.
		if (!TextUtils.isEmpty(sipId) && "ADD".equals(sipId)) {
			vholder.iv_header.setImageResource(R.drawable.add_members_selector);
			vholder.tv_name.setText(R.string.add);
		}else if (!TextUtils.isEmpty(sipId) && "DELETE".equals(sipId)) {
			vholder.iv_header.setImageResource(R.drawable.delete_members_selector);
			vholder.tv_name.setText(R.string.delete);
		}
		else {
			if (sipId != null) {
				// The portrait is taken only from the memory cache, keyed by the employee's
				// portrait path. A cache miss shows header_normal_a.
				String photoPath = EnterpriseBookService.GetEmployeePortraitPath(sipId);
				Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath, null);
				if (bitmap != null) {
					vholder.iv_header.setImageBitmap(bitmap);
				} else {
					vholder.iv_header.setImageResource(R.drawable.header_normal_a);
				}
			}
			vholder.tv_name.setText(empMO.getName());
		}

	
		return convertView;
	}

	@Override
	public int getCount() {
		// With exactly two entries, mode 0 or 5 shows a single cell. With 22 or more entries, one
		// entry is dropped from the count.
		if((position == 0 && list.size() == 2) || (position == 5 && list.size() == 2))
		{
			return 1;
		}else if(list.size() >= 22)
		{
			return list.size()-1;
		}else
		{
			return list.size();
		}
	}

	@Override
	public EmployeeMO getItem(int position) {
		// In mode 5 with two entries, position 0 returns list.get(1); in mode 0 it returns
		// list.get(0). With 22 or more entries, positions from 20 onward shift by one. For
		// example, with 22 entries, position 20 returns index 21, so index 20 never appears.
		if(this.position == 5 && list.size() == 2)
		{
			return list.get(position+1);
		}else if(list.size() >= 22 && position >=20)
		{
			return list.get(position+1);
		}else
		{
			return list.get(position);
		}
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public ImageView iv_header;
		public TextView tv_name;
	}

}
