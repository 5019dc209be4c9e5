/*
 * Adapts a list of search results to list rows, drawing each row from its search style as a
 * department, enterprise contact, local contact or group, each with its own layout. The
 * constructor marks every result selected or not, using a recursive check over department
 * children. Enterprise rows read name, department path, online state and header image from the
 * native data layer by handle. Group rows show a portrait whose click opens the group detail
 * screen. Rows take data only from the results list, which updateData may replace.
 */
package com.chinamobile.uc.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.group.GrouperDetailActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.ViewHolder;
import com.chinamobile.uc.view.GroupImageView;
import com.chinamobile.uc.vo.OnlineState;
import com.chinamobile.uc.vo.SearchResultMO;

import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;

/**
 * 搜索结果适配器
 */
public class SearchListAdapter extends BaseAdapter {

	private static final String TAG = "SearchResultAdapter";
	private int currentSearchStyle;
	final public static String IsSelectedLocal = "IsSelectedLocal";
	final public static String IsNotSelectedLocal = "IsNotSelectedLocal";

	final public static String IsSelectedEmp = "IsSelectedEmp";
	final public static String IsNotSelectedEmp = "IsNotSelectedEmp";

	/**
	 * Selection flags are computed once here. A list passed later to updateData keeps whatever
	 * flags its items already carry.
	 */
	public SearchListAdapter(ArrayList<SearchResultMO> lists, Context context,
			int currentSearchStyle) {
		results = lists;
		this.context = context;
		this.currentSearchStyle = currentSearchStyle;
		inflater = LayoutInflater.from(context);
		setSelectState();
	}

	/**
	 * Writes an explicit true or false onto every item, so stale flags from earlier use are
	 * overwritten. An empty list does nothing.
	 */
	private void setSelectState() {
		for (int i = 0; i < results.size(); i++) {
			long handle = results.get(i).getHandle();
			boolean select = this.isEmpSelected(handle);
			if (select) {
				results.get(i).setSelected(true);
			} else {
				results.get(i).setSelected(false);
			}
		}
	}

	/**
	 * Only swaps the list reference. The caller must call notifyDataSetChanged for the list view
	 * to redraw.
	 */
	public void updateData(ArrayList<SearchResultMO> newLists) {
		results = newLists;
	}

	/**
	 * Used to inflate rows, read string resources and start the group detail activity from a
	 * click.
	 */
	Context context;
	
	LayoutInflater inflater;
	ArrayList<SearchResultMO> results;
	/**
	 * Overwritten on each getView call. The group click listener gets the row's result as a final
	 * parameter, so later rows do not change what a click opens.
	 */
	private SearchResultMO result;
	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from hashCode, so two items with equal hashes share an id.
		return results.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		result = results.get(position);
		// A style not matched by any case leaves convertView exactly as passed in.
		switch (result.getSearchStyle()) {
		case SearchResultMO.SEARCH_DEPARTMENT:
			// A recycled view is reused only if it carries a non-null tag under the department
			// key. Otherwise a fresh department layout is inflated.
			if (convertView == null
					|| convertView.getTag(R.id.tag_search_department) == null)
				convertView = inflater.inflate(
						R.layout.adapter_search_department, null);
			// 数据
			LinearLayout search_department_ll = (LinearLayout) ViewHolder.get(
					convertView, R.id.search_department_ll,
					R.id.tag_search_department);
			TextView nameTv = (TextView) ViewHolder.get(convertView,
					R.id.search_department_name, R.id.tag_search_department);
			ImageView checkIv = (ImageView) ViewHolder.get(convertView,
					R.id.search_department_check_iv,
					R.id.tag_search_department);

			// Department rows hide the section header and the check mark and show only the name
			// looked up by handle.
			search_department_ll.setVisibility(View.GONE);
			checkIv.setVisibility(View.GONE);
			nameTv.setText(Tools.getDepartmentByHanle(result.getHandle()));

			break;
		case SearchResultMO.SEARCH_ENTERPRISE_CONTACTS:
			if (convertView == null
					|| convertView.getTag(R.id.tag_search_enterprise_contacts) == null)
				convertView = inflater.inflate(
						R.layout.adapter_search_enterprise_contacts, null);

			LinearLayout ll_enterprise_title = (LinearLayout) ViewHolder.get(
					convertView, R.id.ll_enterprise_title,
					R.id.tag_search_enterprise_contacts);
			TextView nameTv_contacts = (TextView) ViewHolder.get(convertView,
					R.id.search_enterprise_contacts_name,
					R.id.tag_search_enterprise_contacts);
			TextView positionTv_contacts = (TextView) ViewHolder.get(
					convertView, R.id.search_enterprise_contacts_position,
					R.id.tag_search_enterprise_contacts);
			ImageView headerIv_contacts = (ImageView) ViewHolder.get(
					convertView, R.id.search_enterprise_contacts_header,
					R.id.tag_search_enterprise_contacts);
			ImageView stateIv_contacts = (ImageView) ViewHolder.get(
					convertView, R.id.search_enterprise_contacts_state,
					R.id.tag_search_enterprise_contacts);
			ImageView checkIv_contacts = (ImageView) ViewHolder.get(
					convertView, R.id.search_enterprise_contacts_check_iv,
					R.id.tag_search_enterprise_contacts);
			TextView tv_company = (TextView) ViewHolder.get(convertView,
					R.id.search_enterprise_contacts_company,
					R.id.tag_search_enterprise_contacts);
			//不显示的内容设置GONE
			ll_enterprise_title.setVisibility(View.GONE);
			// The header and check mark are hidden on every bind, so a recycled row never shows
			// them.
			checkIv_contacts.setVisibility(View.GONE);
			//添加并显示所需内容
			addEnterpriseData(result, nameTv_contacts, positionTv_contacts,
					headerIv_contacts, stateIv_contacts, tv_company);

			break;
		// Inflates the same layout as enterprise contacts but decides reuse on its own tag key.
		case SearchResultMO.SEARCH_LOCAL_CONTACTS:
			if (convertView == null
					|| convertView.getTag(R.id.tag_search_local_contacts) == null)
				convertView = inflater.inflate(
						R.layout.adapter_search_enterprise_contacts, null);

			LinearLayout ll_local = (LinearLayout) ViewHolder.get(convertView,
					R.id.ll_enterprise_title, R.id.tag_search_local_contacts);
			TextView titleTv_local = (TextView) ViewHolder.get(convertView,
					R.id.search_enterprise_contacts_title,
					R.id.tag_search_local_contacts);
			TextView nameTv_local = (TextView) ViewHolder.get(convertView,
					R.id.search_enterprise_contacts_name,
					R.id.tag_search_local_contacts);
			TextView positionTv_local = (TextView) ViewHolder.get(convertView,
					R.id.search_enterprise_contacts_position,
					R.id.tag_search_local_contacts);
			ImageView headerIv_local = (ImageView) ViewHolder.get(convertView,
					R.id.search_enterprise_contacts_header,
					R.id.tag_search_local_contacts);
			ImageView stateIv_local = (ImageView) ViewHolder.get(convertView,
					R.id.search_enterprise_contacts_state,
					R.id.tag_search_local_contacts);
			ImageView checkIv_local = (ImageView) ViewHolder.get(convertView,
					R.id.search_enterprise_contacts_check_iv,
					R.id.tag_search_local_contacts);

			ll_local.setVisibility(View.GONE);
			checkIv_local.setVisibility(View.GONE);
			stateIv_local.setVisibility(View.GONE);
			titleTv_local.setText(context.getResources().getString(
					R.string.search_local_contacts));
			nameTv_local.setText(result.getPrivMO().getName());
			// Shows the first phone number in the position field, so the contact must have at
			// least one number in its list.
			positionTv_local.setText((CharSequence) result.getPrivMO().getTelList().get(0));

			headerIv_local.setVisibility(View.GONE);
			checkIv_local.setVisibility(View.GONE);
			break;

		// Uses the two-argument ViewHolder lookup, unlike the other row types.
		case SearchResultMO.SEARCH_GROUP_INFO:
			if (convertView == null
					|| convertView.getTag(R.id.tag_search_group_info) == null) {
				convertView = inflater.inflate(
						R.layout.adapter_search_group_info, null);
			}
			LinearLayout ll_groupinfo = (LinearLayout) ViewHolder.get(
					convertView, R.id.ll_group);
			GroupImageView giv_groupinfo = (GroupImageView) ViewHolder.get(
					convertView, R.id.search_group_info_header);
			TextView name_groupinfo = (TextView) ViewHolder.get(convertView,
					R.id.search_group_info_name);
			ll_groupinfo.setVisibility(View.GONE);
			
			giv_groupinfo.showPortrait(result.getHandle());
			// The group name is the handle's display-name property, read on every bind.
			String groupName = EnterpriseBookService.get_data_prop(
					result.getHandle(), (short) DataProp.DM_DISPLAY_NAME);
			name_groupinfo.setText(groupName);
			setGroupHeaderClick(giv_groupinfo, result);

			break;

		default:
			break;
		}
		return convertView;
	}

	private void setGroupHeaderClick(GroupImageView giv_groupinfo, final SearchResultMO result2) {
		giv_groupinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id is read when the click happens, not when the row is bound, and passed
				// under the "sipId" extra.
				String sipId = Tools.get_data_prop(result2.getHandle(),
						(short) DataProp.DM_ID);
				
				Intent intent = new Intent(context, GrouperDetailActivity.class);
				intent.putExtra("sipId", sipId);
				context.startActivity(intent);			}
		});
	
	}

	/**
	 * 判断是否选中：部门需其下员工全部选中，员工始终视为选中
	 * 
	 * @param handle
	 * @return
	 */
	@SuppressWarnings("static-access")
	private boolean isEmpSelected(long handle) {
		// 若当前数据是部门
		boolean isDept = Efetion.get_Efetion().IsDepartment(handle) == 0 ? false
				: true;
		// A department counts as selected only if it has children and every child, checked
		// recursively, is selected. For example, a department whose only child is an empty
		// sub-department is not selected, because the empty one returns false.
		if (isDept) {
			long size = Efetion.get_Efetion().GetDataChildrenSize(handle);
			// 若为空部门直接返回false
			if (size == 0)
				return false;
			// 若部门下员工没有全部选中则部门也不能被选中
			for (int i = 0; i < size; i++) {
				long child = Efetion.get_Efetion().GetDepartChild(handle, i);
				if (!isEmpSelected(child))
					return false;
			}
			return true;

		} else {
			String sipId = Efetion.get_Efetion().GetDataProp(handle,
					(short) DataProp.DM_ID);
			// Any handle that is not a department counts as selected.
			return true;
		}
	}

	/**
	 * Rewritten on every addEnterpriseData call and not read anywhere else.
	 */
	private String[] deptPath;
	/**
	 * Field initializers run before the constructor body, so this is already set when
	 * setSelectState runs.
	 */
	Efetion efetion = Efetion.get_Efetion();

	private void addEnterpriseData(SearchResultMO result,
			TextView nameTv_contacts, TextView positionTv_contacts,
			ImageView headerIv, ImageView stateIv, TextView tv_company) {

		// 获取姓名
		String name = efetion.GetDataProp(result.getHandle(),
				(short) DataProp.DM_NAME);

		// 获取部门
		String dm_depart = efetion.GetDataProp(result.getHandle(),
				(short) DataProp.DM_DEPART);
		// The department property is a comma-separated list. If it is empty there are no entries,
		// and the position text is left as it was.
		if (!TextUtils.isEmpty(dm_depart)) {
			deptPath = dm_depart.split(",");
		} else {
			deptPath = new String[0];
		}
		// 部门或部门十职位
		if (deptPath.length == 1) {
			// 部门
			String allDept = deptPath[0].replaceAll("/", "-");
			// A single entry has slashes turned into dashes, so "Sales/East" shows as
			// "Sales-East".
			positionTv_contacts.setText(allDept);
		} else if (deptPath.length >= 2) {
			String onedept = deptPath[0].replaceAll("/", "-");
			// With two or more entries, the second entry keeps only the text after its first
			// slash. {"Sales/East","Dev/Lead"} shows "Sales-East,Lead". If the second entry has no
			// slash, indexOf gives -1 and substring(0) keeps the whole entry. Entries after the
			// second are ignored.
			String twodept = deptPath[1].substring(deptPath[1].indexOf("/")+1);
			// 部门十职位
			positionTv_contacts.setText(onedept+","+twodept);
		}

		// 设置姓名
		nameTv_contacts.setText(name);
		// 在线状态
		OnlineState state = EnterpriseBookService
				.decode_online_state(result.getHandle());
		 // For Online the icon is set through setImageResource, while Busy and Left set the
		 // background. Both are cleared first, so any other state shows no icon.
		stateIv.setImageDrawable(null);
		stateIv.setBackgroundResource(0);
		 // Online defers to checkIsOwn to pick a device icon. Busy and Left use fixed backgrounds.
		 switch (state.getOnline_state()) {
		case Online:
			checkIsOwn(result.getHandle(), stateIv);
			break;
		case Busy:
			stateIv.setBackgroundResource(R.drawable.online_state_busy);
			break;
		case Left:
			stateIv.setBackgroundResource(R.drawable.online_state_leave);
			break;
		default:
			break;
		}

		String sipId = efetion.GetDataProp(result.getHandle(),
				(short) DataProp.DM_ID);
		// The header image is keyed by the contact's id property, not by its handle.
		Tools.setHeaderImage(headerIv, sipId);

	}

	/**
	 * 判断状态图标显示平板还是手机
	 * 
	 * @param handle
	 * @param stateIv
	 */
	private void checkIsOwn(long handle, ImageView stateIv) {

		long own_handle = Tools.getOwnHandle();
		// The user's own row always gets the mobile icon, whatever device is reported.
		if (handle == own_handle) {
			stateIv.setImageResource(R.drawable.emp_online_mobile);

		} else {
			// set pc or ipad on line;
			String device = EnterpriseBookService.decode_device(handle);
			// A blank or null device falls back to the generic online icon. The trim only decides
			// blankness, so " ipad" with a leading space fails equalsIgnoreCase and gets the
			// mobile icon.
			if (device != null && !device.trim().equals("")) {
				if (device.equalsIgnoreCase("ipad")) {
					stateIv.setImageResource(R.drawable.emp_online_pad);
				} else {
					stateIv.setImageResource(R.drawable.emp_online_mobile);
				}
			} else {
				stateIv.setImageResource(R.drawable.online_state_online);
			}
		}
	}
}
