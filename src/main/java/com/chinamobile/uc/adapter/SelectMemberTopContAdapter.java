/*
 * Shows frequently used enterprise contacts in the member picker, one row per EmployeeMO with
 * name, job, portrait and a check box. getView reuses rows through a holder and hands each one to
 * initEnterpriseView. That method fills the text, chooses the check state, then sets the portrait.
 * Check state is driven by two SIP ID lists shared with the caller: filtered IDs show a disabled
 * box, and selected IDs a checked one. The employee's selected flag is rewritten whenever a row is
 * not filtered. updatedata replaces the selected list without redrawing.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.EmployeeMO;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人界面 常用联系人中 --企业联系人listview的适配器
 * 
 *
 */
public class SelectMemberTopContAdapter extends BaseAdapter {

	private static String TAG = "SelectMemberTopContAdapter";

	/**
	 * Activity activity
	 */
	private Activity activity;

	/**
	 * List：topContacts
	 * 保存联系人信息  员工编码 姓名 sipid 等
	 */
	private List<EmployeeMO> topContacts;

	/**
	 * ArrayList :selectedEmps
	 * 已选人员
	 */
	private ArrayList<String> selectedEmps;
	/**
	 * ArrayList : filtedEmps
	 * 已经过滤的企业员工
	 */
	private ArrayList<String> filtedEmps;

	/**
	 * LayoutInflater : inflater
	 */
	private LayoutInflater inflater;

	/**
	 *  OnFragmentListViewItemClickListener:listener
	 */
	private SelectMemberActivity.OnFragmentListViewItemClickListener listener;

	/**
	 * ListView : listView
	 */
	private ListView listView;

	/**
	 * String ：activityFlag
	 * 调用来源标识
	 */
	private String activityFlag;


	/**
	 * 构造函数
	 * @param activity
	 * @param selectedEmps
	 * @param filtedEmps
	 * @param topContList 
	 * @param listView 
	 * @param listener 
	 * @param activityFlag2 
	 */
	public SelectMemberTopContAdapter(Activity activity,ArrayList<String> selectedEmps
			,ArrayList<String> filtedEmps,List<EmployeeMO> topContList,ListView listView,
			SelectMemberActivity.OnFragmentListViewItemClickListener listener, String activityFlag2) {
		// Null selected or filter lists become empty lists, so the contains checks need no null
		// test. Lists that are passed in are kept by reference, and topContList is stored as
		// given.
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		this.selectedEmps = selectedEmps;
		if(null == this.selectedEmps){
			this.selectedEmps = new ArrayList<String>();
		}
		this.filtedEmps = filtedEmps;
		if(null == this.filtedEmps){
			this.filtedEmps = new ArrayList<String>();
		}
		this.topContacts = topContList;
		this.listView = listView;
		this.listener = listener;
		this.activityFlag = activityFlag2;
	}

	/**
	 * Swaps the selected list reference. This method triggers no redraw, so the new state shows on
	 * the next bind.
	 */
	public void updatedata(ArrayList<String> selectedMem) {
		this.selectedEmps = selectedMem;
	}

	@Override
	public int getCount() {
		return topContacts.size();
	}

	@Override
	public EmployeeMO getItem(int position) {
		return topContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads topContacts directly, the same list that getItem and getCount use.
		final EmployeeMO emp = topContacts.get(position);
		final TopContactViewHolder topContactViewHolder;
		// The child views are looked up once per inflated row and cached in the tag, and recycled
		// rows reuse them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_select_member_enterprise, null);
			topContactViewHolder = new TopContactViewHolder();
			//员工姓名
			topContactViewHolder.nameTV = (TextView) convertView.findViewById(R.id.tv_name);
			//员工岗位
			topContactViewHolder.jobTV = (TextView) convertView.findViewById(R.id.tv_job);
			//是否选中
			topContactViewHolder.checkTB = (ImageView) convertView.findViewById(R.id.tb_check);	
			//人员头像
			topContactViewHolder.empPotraitIV = (ImageView) convertView.findViewById(R.id.iv_potrait);
			convertView.setTag(topContactViewHolder);
		} else {
			topContactViewHolder = (TopContactViewHolder) convertView.getTag();
		}

		initEnterpriseView(emp, topContactViewHolder);

		return convertView;
	}

	/**
	 * 初始化员工名  头像  sipid等信息
	 * @param emp
	 * @param topContactViewHolder
	 */
	private void initEnterpriseView(EmployeeMO emp,
			TopContactViewHolder topContactViewHolder) {
		// When the name is empty, the first entry of the phone array is shown instead, so that
		// array must have at least one element.
		String name = emp.getName();
		if(TextUtils.isEmpty(name)){
			name = emp.getTelArray()[0];
		}
		topContactViewHolder.nameTV.setText(name);

		// The job is looked up by department ID. The text is cleared when the job is empty, so a
		// recycled row never keeps the previous employee's job.
		String job = EnterpriseBookService.getEmpDuty(emp.getDepId());
		if(!TextUtils.isEmpty(job)){
			topContactViewHolder.jobTV.setText(job);
		}else{
			topContactViewHolder.jobTV.setText("");
		}
		//判断人员跟选中状态
		if (isEmpFilted(emp)) { //人员为禁用状态
			topContactViewHolder.checkTB.setBackgroundResource(R.drawable.selected_notenable);
			topContactViewHolder.checkTB.setEnabled(false);
		}else if (isEmpSelected(emp)) {//被选中
			emp.setSelected(true);
			topContactViewHolder.checkTB.setBackgroundResource(R.drawable.checked_true);
			topContactViewHolder.checkTB.setEnabled(true);
		} else {
			emp.setSelected(false);
			topContactViewHolder.checkTB.setBackgroundResource(R.drawable.checked_false);
			topContactViewHolder.checkTB.setEnabled(true);
		}
		//设置头像信息
		setPhoto(topContactViewHolder, emp);
	}

	/**
	 * 根据EmployeeMO 信息  获取头像
	 * @param topContactViewHolder
	 * @param vp
	 */
	private void setPhoto(TopContactViewHolder topContactViewHolder, EmployeeMO vp) {
		// The default image is set first, so a recycled row drops the old portrait when there is
		// no path or cached bitmap.
		topContactViewHolder.empPotraitIV.setImageResource(R.drawable.header_normal);
		
		String photoPath = EnterpriseBookService.GetEmployeePortraitPath(vp.getSipID());
		if (TextUtils.isEmpty(photoPath)) 
			return;
		
		// Only the memory cache lookup is used here. When it returns null, the default image
		// stays.
		Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath, null);
		if (bitmap != null) {
			topContactViewHolder.empPotraitIV.setImageBitmap(bitmap);
		}
	}

	/**
	 * 判断是否已经选中
	 * Check whether the  user is selected
	 * @param vp
	 * @return
	 */
	private boolean isEmpSelected(EmployeeMO vp) {
		boolean empFlag = false;
		// Department rows never count as selected, even if their ID is in the list.
		if (!vp.isDep()) {
			final String sipid = vp.getSipID();
			empFlag = selectedEmps.contains(sipid);
		}
		return empFlag;
	}

	/**
	 * 判断是否已被过滤
	 * Check whether the  user is filtered
	 * @param vp
	 * @return
	 */
	private boolean isEmpFilted(EmployeeMO vp) {
		boolean empFlag = false;
		// A null employee or an empty SIP ID counts as not filtered.
		if(null == vp || TextUtils.isEmpty(vp.getSipID())){
			return false;
		}
		final String sipid = vp.getSipID();
		empFlag = filtedEmps.contains(sipid);
		return empFlag;
	}

	/**
	 * TopContactViewHolder  列表项控件
	 *
	 */
	static class TopContactViewHolder{
		/**
		 * Row child views, filled once per inflated row and read from the tag on reuse.
		 */
		private TextView nameTV,jobTV; 
		private ImageView checkTB,empPotraitIV;
	}
}
