/*
 * Lists group members with name, duty, cached portrait and a check box for choosing members to
 * remove, tracking the choice as a list of SIP id strings. getView looks up each member's id
 * through Efetion and writes the result into the member's selected flag. itemOnClick later reads
 * that flag to decide whether to add or remove the id before redrawing. When the caller supplies a
 * list of selected ids, the adapter works on that list itself.
 */
package com.chinamobile.uc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.GroupEmployeeMO;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.List;

public class RemoveContactAdapter extends BaseAdapter {
	private List<GroupEmployeeMO> allGrouperMemList;
	private Context context;
	private ArrayList<String> selectedMem;

	public RemoveContactAdapter(Context context, List<GroupEmployeeMO> allGrouperMemList,ArrayList<String> selectedMembers) {
		this.allGrouperMemList = allGrouperMemList;
		this.context = context;
		this.selectedMem = selectedMembers;
		// A null selection becomes a fresh empty list, which the caller then holds no reference
		// to.
		if (selectedMembers == null) {
			selectedMem = new ArrayList<String>();
		}
	}

	@Override
	public int getCount() {
		return allGrouperMemList.size();
	}

	@Override
	public Object getItem(int position) {
		return allGrouperMemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EnterpriseViewHolder enterpriseHolder;
		if (convertView == null) {
			enterpriseHolder = new EnterpriseViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_remove_member, null);

			enterpriseHolder.nameTV = (TextView) convertView
					.findViewById(R.id.tv_name);
			enterpriseHolder.empPotraitIV = (ImageView) convertView
					.findViewById(R.id.iv_potrait);
			enterpriseHolder.checkTB = (ImageView) convertView
					.findViewById(R.id.tb_check);
			enterpriseHolder.jobTV = (TextView) convertView
					.findViewById(R.id.tv_job);
			convertView.setTag(enterpriseHolder);
		} else {
			enterpriseHolder = (EnterpriseViewHolder) convertView.getTag();
		}
				enterpriseHolder.checkTB.setVisibility(View.VISIBLE);
				 
				if (allGrouperMemList.get(position).getName() != null) {
					enterpriseHolder.nameTV.setText(allGrouperMemList.get(position).getName());
				}
				// A null duty is cleared to empty text, so a recycled row shows no earlier job
				// title.
				if (allGrouperMemList.get(position).getDuty() != null) {
					enterpriseHolder.jobTV.setText(allGrouperMemList.get(position).getDuty());
				} else {
					enterpriseHolder.jobTV.setText("");
				}
				// The portrait comes only from the in-memory cache by photo path; on a miss the
				// offline default is shown.
				Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(allGrouperMemList.get(position).getPhotoPath(), null);
				if (bitmap != null) {
					BitmapDrawable  abd = new BitmapDrawable(bitmap);
					enterpriseHolder.empPotraitIV.setImageDrawable(abd);
				} else {
					enterpriseHolder.empPotraitIV.setImageResource(R.drawable.def_photo_offline);
				}
				// Besides drawing the check, this step syncs the member's selected flag with
				// selectedMem, which itemOnClick relies on.
				if (isEmpSelected(allGrouperMemList.get(position).getHandle())) {
					allGrouperMemList.get(position).setSelected(true);
					enterpriseHolder.checkTB.setBackgroundResource(R.drawable.checked_true);
				} else {
					allGrouperMemList.get(position).setSelected(false);
					enterpriseHolder.checkTB.setBackgroundResource(R.drawable.checked_false);
				}
		return convertView;

	}

	private boolean isEmpSelected(long handle)
	{
		// Each call asks Efetion for the member's DM_ID property by handle, and selection is
		// matched on that string.
		String sipid = Efetion.get_Efetion().GetDataProp(handle,
				(short) DataProp.DM_ID);
		if(selectedMem.contains(sipid)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Toggles one member: if its flag says selected, its id is removed, otherwise it is added;
	 * notifyDataSetChanged then redraws the rows and refreshes the flags. For example, an
	 * unchecked member's id is appended and its row turns checked on the next bind. Returns false
	 * in every case.
	 */
	public boolean itemOnClick(int position)
	{
		GroupEmployeeMO vp = (GroupEmployeeMO) getItem(position);
		String sipid = Efetion.get_Efetion().GetDataProp(vp.getHandle(),
				(short) DataProp.DM_ID);
		if(vp.isSelected()){
			selectedMem.remove(sipid);
		}else{
			selectedMem.add(sipid);
		}
		notifyDataSetChanged();
		return false;
	}
	
	
	static class EnterpriseViewHolder {
		private TextView nameTV;
		private ImageView empPotraitIV;
		private ImageView checkTB;
		private TextView jobTV;
	}
}
