/*
 * Backs the list of employees found by a number search. updateData swaps in a new result list and
 * records the search fragment, and notifyDataSetChanged makes the list redraw. getView reuses row
 * views through a ViewHolder kept in the view's tag. Each row shows the name, the duty and a
 * header image keyed by the SIP id, with the check icon and type label hidden. highLightPhone
 * builds coloured HTML markup around the first match of a fragment inside a phone number.
 */
package com.chinamobile.uc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.Tools;

import java.util.List;

/**
 * 按号码搜索企业通讯录适配器
 */
public class EnterpriseSearchByNumAdater extends BaseAdapter {

	private LayoutInflater inflater;
	private List<EmployeeMO> employees ;
	private String part_num;
	private Context context;
	
	public EnterpriseSearchByNumAdater(List<EmployeeMO> mEmployees, Context mContext){
		this.employees = mEmployees;
		this.context = mContext ;
		inflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Keeps the caller's list object rather than a copy, so later changes to that list show up on
	 * the next redraw.
	 */
	public void updateData(List<EmployeeMO> mEmployees , String partNum){
		this.employees = mEmployees;
		this.part_num = partNum;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The list must be non-null, because the count, item and view methods all read from it
		// directly.
		return employees.size();
	}

	@Override
	public Object getItem(int position) {
		return employees.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the employee object's hashCode, not its row position, so it follows
		// the object.
		return employees.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Inflates only when there is no recycled row, and stores the holder as the tag so later
		// binds skip the findViewById calls.
		if(convertView == null){
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_search_enterprise_contacts, null);
			mHolder.iv_check = (ImageView)convertView.findViewById(R.id.search_enterprise_contacts_check_iv);
			mHolder.iv_title = (ImageView)convertView.findViewById(R.id.search_enterprise_contacts_header);
			mHolder.tv_name = (TextView)convertView.findViewById(R.id.search_enterprise_contacts_name);
			mHolder.tv_job = (TextView)convertView.findViewById(R.id.search_enterprise_contacts_position);
			mHolder.tv_type = (TextView)convertView.findViewById(R.id.search_enterprise_contacts_title);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder)convertView.getTag();
		}
		
		EmployeeMO employee = employees.get(position);
		String name = employee.getName();
		String duty = employee.getDuty();
		// Hidden on every bind because a recycled row keeps whatever visibility it had before.
		mHolder.tv_type.setVisibility(View.GONE);
		employee.getTelArray();
		mHolder.tv_name.setText(name);
		mHolder.tv_job.setText(duty);
		mHolder.iv_check.setVisibility(View.GONE);
		Tools.setHeaderImage(mHolder.iv_title, employee.getSipID());
		
		return convertView;
	}
	
	/**
	 * 对电话号码关键字高亮显示
	 * @param part_phone  高亮处理的关键字
	 * @param all_phone   总的电话号码
	 * @return            高亮显示关键字后的号码
	 */
	private String highLightPhone(String part_phone , String all_phone){
		// Finds the first index where part_phone occurs: part "12" in "5123" matches at i=1,
		// giving black "5", red "12" and black "3". Returns "" when either string is empty or
		// there is no match.
		if(!TextUtils.isEmpty(part_phone)){
			int length = part_phone.length();
			if(!TextUtils.isEmpty(all_phone)){
				for(int i = 0 ; i<all_phone.length() ; i ++){
					String compare = "";
					try {
						if(length == 1){
							char[] arr = all_phone.toCharArray();
							compare = String.valueOf(arr[i]);
						}else{
							// Near the end the substring runs past the last character and throws,
							// which the catch turns into an immediate "". For example, "99" in
							// "1239" throws at i=3.
							compare = all_phone.substring(i, i+length);
						}
						if(part_phone.equals(compare)){
							StringBuilder temp = new StringBuilder();
							if(i != 0){
								String pre = all_phone.substring(0, i);
								temp.append("<font color=\"black\">"+ pre +"</font>");
							}					
							temp.append("<font color=\"red\">"+ compare +"</font>");
							// Equivalent to i+length < all_phone.length(), meaning characters
							// remain after the match.
							if( (i+length - 1) < (all_phone.length() - 1) ){
								String sub = all_phone.substring(i+length);
								temp.append("<font color=\"black\">"+ sub +"</font>");
							}
							return temp.toString();
						}
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
						return "";
					}
				}
			}
		}
		return "";
	}
	
	class ViewHolder{
		ImageView iv_check ,
		iv_title;
		TextView tv_type ,
		tv_name,
		tv_phone,
		tv_job;
	}

	/**
	 * Empties the very list handed in through the constructor or updateData, so the caller's list
	 * is cleared too.
	 */
	public void clear() {
		employees.clear();
		notifyDataSetChanged();
	}
}
