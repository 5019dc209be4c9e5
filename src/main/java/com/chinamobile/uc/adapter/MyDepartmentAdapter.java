/*
 * Renders a flattened department tree in which department rows and employee rows share one list,
 * each row indented by 10 dip. Department rows show an expand icon when closed; when open, they
 * show an update button or a spinner depending on hasUpdate and isUpdating. Tapping update starts
 * EnterpriseBookService.downloadEmpUpdate with the IObviser and marks the department as updating.
 * onDeptUpdate then replaces that department's following deeper-level rows with a freshly loaded
 * list. The two row kinds keep their holders under separate tag keys, so a recycled view of the
 * other kind is re-inflated.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.tools.UITools;
import com.chinamobile.uc.vo.EmployeeMO;

import dalrevo.ndk_interface.IObviser;

import java.util.List;

/**
 * @name MyDepartmentAdapter.java
 * @description my 联系人列表适配器
 */

public class MyDepartmentAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * The caller's list, changed in place by onDeptUpdate. A department's children follow it
	 * directly and have a larger level.
	 */
	private List<EmployeeMO> list;
	private LayoutInflater inflater;
	/**
	 * Passed to downloadEmpUpdate as the completion callback.
	 */
	private IObviser m_obv;
	private boolean showIcon;

	public MyDepartmentAdapter(Context context, List<EmployeeMO> list, IObviser obv)
	{
		this.context = context;
		this.list = list;
		this.m_obv = obv;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		EmployeeMO empMO = list.get(position);

		int nRes;
		int indent;
		if (empMO.isDep())
		{
			nRes = R.layout.adapter_mydepartment_dept;
			indent = UITools.dip2px(context, 10.0F);
			MyDeptHolder deptHolder;
			// An employee view has no tag_splitter tag, so reusing one for a department row
			// inflates a new department view, and the employee branch does the same with its own
			// key.
			if (convertView == null || convertView.getTag(R.id.tag_splitter) == null)
			{
				deptHolder = new MyDeptHolder();
				convertView = inflater.inflate(nRes, null);
				deptHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				deptHolder.tv_deptName = (TextView) convertView.findViewById(R.id.tv_deptname);
				deptHolder.iv_down = (ImageView) convertView.findViewById(R.id.iv_down);
				deptHolder.pb_loading = (ProgressBar) convertView.findViewById(R.id.pb_loading);
				// rl_update and iv_down refer to the same view, since both are found by
				// R.id.iv_down, so showing or hiding the update button also shows or hides
				// iv_down.
				deptHolder.rl_update = (ImageView) convertView.findViewById(R.id.iv_down);

				convertView.setTag(R.id.tag_splitter, deptHolder);
			} else
			{
				deptHolder = (MyDeptHolder) convertView.getTag(R.id.tag_splitter);
			}

			initDeptInfo(empMO, deptHolder);
			// Only the left padding changes; the other three sides keep the layout's values.
			convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(),
					convertView.getPaddingBottom());
		} else
		{
			nRes = R.layout.adapter_mydepartment_emp;
			indent = UITools.dip2px(context, 10.0F);
			MyEmpHolder empHolder;
			if (convertView == null || convertView.getTag(R.id.tag_emplyoyee) == null)
			{
				empHolder = new MyEmpHolder();
				convertView = inflater.inflate(nRes, null);
				empHolder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
				empHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				empHolder.tv_duty = (TextView) convertView.findViewById(R.id.tv_duty);
				convertView.setTag(R.id.tag_emplyoyee, empHolder);
			} else
			{
				empHolder = (MyEmpHolder) convertView.getTag(R.id.tag_emplyoyee);
			}

			initEmpInfo(empMO, empHolder);
			convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(),
					convertView.getPaddingBottom());
		}

		return convertView;
	}

	private void initEmpInfo(EmployeeMO empMO, MyEmpHolder empHolder)
	{
		empHolder.tv_name.setText(empMO.getName());
		empHolder.tv_duty.setText(empMO.getDuty());
		// The placeholder is set first so a recycled row never keeps the previous employee's photo
		// when the cache has none.
		empHolder.iv_header.setImageResource(R.drawable.header_normal_a);

		String photoPath = EnterpriseBookService.GetEmployeePortraitPath(empMO.getSipID());
		if (!TextUtils.isEmpty(photoPath))
		{
			// Only the in-memory cache is consulted; on a miss the placeholder stays and no load
			// starts here.
			Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath,null);
			 
			if (bitmap != null)
				empHolder.iv_header.setImageBitmap(bitmap);
		}
	}

	private void initDeptInfo(final EmployeeMO empMO, MyDeptHolder deptHolder)
	{
		deptHolder.tv_deptName.setText(empMO.getName());

		// A closed department shows its expand icon and hides both update controls. An open one
		// shows the spinner while updating, the update button while an update is pending, and
		// neither otherwise.
		if (empMO.isOpened)
		{
			deptHolder.iv_icon.setVisibility(View.GONE);
			if (empMO.hasUpdate())
			{
				if (empMO.isUpdating())
				{
					deptHolder.rl_update.setVisibility(View.GONE);
					deptHolder.pb_loading.setVisibility(View.VISIBLE);
				} else
				{
					deptHolder.rl_update.setVisibility(View.VISIBLE);
					deptHolder.pb_loading.setVisibility(View.GONE);
				}
			} else
			{
				deptHolder.rl_update.setVisibility(View.GONE);
				deptHolder.pb_loading.setVisibility(View.GONE);
			}
		} else
		{
			deptHolder.iv_icon.setVisibility(View.VISIBLE);
			deptHolder.rl_update.setVisibility(View.GONE);
			deptHolder.pb_loading.setVisibility(View.GONE);
		}

		// The listener is re-attached on every bind so it captures this row's department, not the
		// one from a recycled view.
		deptHolder.rl_update.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String deptID = empMO.getDepId();
				String empVersion = empMO.getEmpVersion();
				EnterpriseBookService.downloadEmpUpdate(deptID, empVersion, m_obv);

				// Setting the flag before notifying makes the rebind show the spinner in place of
				// the button.
				empMO.setUpdating(true);

				notifyDataSetChanged();
			}
		});
	}

	//部门列表更新
	public void onDeptUpdate(String deptId,String workId, String newEmpVersion)
	{
		// The first row whose department id matches wins; with no match, nothing changes.
		EmployeeMO vp = null;
		int position = 0;
		
		for(int i=0;i<getCount();i++){
			EmployeeMO mo = getItem(i);
			if(mo.getDepId().equals(deptId)){
				vp = mo;
				position = i;
				break;
			}
		}
		if(vp != null){
			vp.setEmpVersion(newEmpVersion);
			vp.setHasUpdate(false);
			vp.setUpdating(false);

			// Remove the department's current children; later items shift into nNext
			{
				// Removing an item shifts the next one into nNext, so the index stays put. For a
				// level-1 department at position 4 with level-2 rows at 5 and 6 and a level-1 row
				// at 7, rows 5 and 6 are removed and the loop stops on the old row 7, now at
				// position 5.
				int nNext = position+1;
				while (nNext < getCount())
				{
					EmployeeMO vp_close = getItem(nNext);
					if(vp_close == null)
					{
						break;
					}
					int childLevel = vp_close.level;
					if (childLevel <= vp.level)
					{
						break;
					}
					// List.remove(Object) removes the first element equal to vp_close.
					list.remove(vp_close);
				}
			}
			
			// The new children are inserted right after the department, in the order returned.
			List<EmployeeMO> mos = EnterpriseBookService.getLevelOneNodeList(vp.level,workId, vp.getName());

			if (mos.size() > 0)
			{
				int children = mos.size();

				for (int i = 0; i < mos.size(); i++)
				{
					list.add(position + 1 + i, mos.get(i));
				}
			}

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public EmployeeMO getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public boolean isShowIcon()
	{
		return showIcon;
	}

	public void setShowIcon(boolean showIcon)
	{
		this.showIcon = showIcon;
	}

	static class MyDeptHolder
	{
		public TextView tv_deptName;
		public ImageView iv_icon;
		public ProgressBar pb_loading;
		public ImageView rl_update;
		public ImageView iv_down;
	}

	static class MyEmpHolder
	{
		public ImageView iv_header;
		public TextView tv_name;
		public TextView tv_duty;
	}
}
