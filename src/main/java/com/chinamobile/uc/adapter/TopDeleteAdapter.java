/*
 * Lists contacts with a check mark for choosing which ones to delete. The selected list is shared
 * with the caller and changed in place. Each tap on a row's check area adds or removes that
 * employee, then calls the listener's onSelect. Rows show a cached portrait, the name and a duty
 * text looked up by department id. A divider view appears only under the last row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.TopDeletActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.EmployeeMO;

import java.util.List;

public class TopDeleteAdapter extends BaseAdapter
{
	private Context context;
	private List<EmployeeMO> contacts;
	/**
	 * Owned by the caller and changed in place here. Membership is tested with contains, so it
	 * depends on how EmployeeMO defines equality.
	 */
	private List<EmployeeMO> selected;
	private TopDeletActivity.OnDelSelectListener delSelectListener;
	/**
	 * 
	 * @param context
	 * @param contacts 所有联系人
	 * @param selected 已选择的联系人
	 */
	public TopDeleteAdapter(Context context, List<EmployeeMO> contacts, List<EmployeeMO> selected,TopDeletActivity.OnDelSelectListener delSelectListener)
	{
		this.context = context;
		this.contacts = contacts;
		this.selected = selected;
		this.delSelectListener = delSelectListener;
	}
	
	@Override
	public int getCount()
	{
		return contacts.size();
	}
	
	@Override
	public EmployeeMO getItem(int positon)
	{
		return contacts.get(positon);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder vholder ;
		EmployeeMO empMO = getItem(position);
		if(convertView == null)
		{
			vholder = new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.adapter_top_delete, null);
			vholder.iv_photo = (ImageView)convertView.findViewById(R.id.iv_photo);
			vholder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			vholder.tv_duty = (TextView)convertView.findViewById(R.id.tv_duty);
			vholder.iv_select = (ImageView)convertView.findViewById(R.id.iv_check);
			vholder.rl_check = (RelativeLayout)convertView.findViewById(R.id.rl_check);
			vholder.view_v = convertView.findViewById(R.id.view_v);
			convertView.setTag(vholder);
		}else
		{
			vholder = (ViewHolder)convertView.getTag();
		}
		
		
		String sipId = empMO.getSipID();
		if(sipId != null)
		{
			// The portrait comes only from the memory cache; a miss shows header_normal.
			String photoPath = EnterpriseBookService.GetEmployeePortraitPath(sipId);
	   		Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath, null);
	   		if(bitmap != null)
	   		{
	   			vholder.iv_photo.setImageBitmap(bitmap);
	   		}else
	   		{
	   			vholder.iv_photo.setImageResource(R.drawable.header_normal);
	   		}
		}
		
  
		vholder.tv_name.setText(empMO.getName());
		
		// Duty is looked up by department id. An empty result sets the text to empty so a recycled
		// row drops the previous employee's duty.
		String duty = EnterpriseBookService.getEmpDuty(empMO.getDepId());
		if(!TextUtils.isEmpty(duty))
		{
			vholder.tv_duty.setText(duty);
		}else
		{
			vholder.tv_duty.setText("");
		}
		
		// The check state is rebuilt from selected on every bind, because a recycled row may have
		// been checked for another employee.
		if(selected.contains(empMO))
		{
			vholder.iv_select.setSelected(true);
		}else
		{
			vholder.iv_select.setSelected(false);
		}
		
		// The employee is stored in the tag and read back when the click happens, so the handler
		// acts on the employee bound to the row at that moment.
		vholder.rl_check.setTag(empMO);
		final ViewHolder holder = vholder;
		vholder.rl_check.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The visible check state decides between remove and add, so it must match
				// selected. This also keeps an employee from being added twice. onSelect is called
				// after either change.
				if(holder.iv_select.isSelected())
				{
					selected.remove((EmployeeMO)holder.rl_check.getTag());
					holder.iv_select.setSelected(false);
					delSelectListener.onSelect();
				}else
				{
					selected.add((EmployeeMO)holder.rl_check.getTag());
					holder.iv_select.setSelected(true);
					delSelectListener.onSelect();
				}
				
			}
		});
		
		// Only the last row shows view_v; for example, with five contacts only position 4 shows
		// it.
		if(getCount()-1 == position)
		{
			vholder.view_v.setVisibility(View.VISIBLE);
		}else
		{
			vholder.view_v.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	
	static class ViewHolder
	{
		public ImageView iv_photo;
		public TextView  tv_name;
		public TextView  tv_duty;
		public ImageView iv_select;
		public RelativeLayout rl_check;
		public View view_v;
	}

	
	

}
