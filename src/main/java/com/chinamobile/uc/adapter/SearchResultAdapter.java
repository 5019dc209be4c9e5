/*
 * Turns a list of search results into Android list rows, choosing a row layout from each result's
 * search style: department, enterprise contact, local contact or group. The constructors store the
 * list and the selection lists, then preset each result's selected flag through isEmpSelected,
 * which walks department children recursively. getView fills a row and shows a section header only
 * where the style differs from the previous row. It also wires the checkbox, header and portrait
 * clicks. Checkbox taps are recorded in tempMap and reported to the SelectedMembersListener, and
 * tempMap overrides the computed state whenever a recycled row is filled again.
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
import com.chinamobile.uc.activity.search.SearchActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.ViewHolder;
import com.chinamobile.uc.view.GroupImageView;
import com.chinamobile.uc.vo.OnlineState;
import com.chinamobile.uc.vo.SearchResultMO;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchResultAdapter extends BaseAdapter {
	Context context;
	ArrayList<SearchResultMO> results;
	Efetion efetion;
	boolean isShowCheckBox;
	SearchActivity.SelectedMembersListener mListener;
	public static final String IsNotSelectedLocal = "IsNotSelectedLocal";
	public static final String IsSelectedLocal = "IsSelectedLocal";
	public static final String IsSelectedEmp = "IsSelectedEmp";
	public static final String IsNotSelectedEmp = "IsNotSelectedEmp";
	/**
	 * Keys are the first phone number for local contacts and the DM_ID value for other results.
	 * Values hold the last state the user clicked, which changeChoiceState prefers over the state
	 * computed for the row.
	 */
	public Map<String, Boolean> tempMap = new HashMap<String, Boolean>();
	// 已被选的员工列表
	ArrayList<String> selectedEmps;
	/**
	 * Holds DM_ID values whose enterprise checkbox is drawn with the disabled-look image. The
	 * constructors replace null with an empty list so that contains() can be called directly.
	 */
	ArrayList<String> filterEmps;
	LayoutInflater inflater;
	/**
	 * Reused by addEnterpriseData for each row it binds; it holds the comma-split DM_DEPART string
	 * of that row.
	 */
	private String[] deptPath;
	/**
	 * Reassigned at the start of every getView call. Click listeners capture their own final copy
	 * of the result, because this field moves on with each row drawn.
	 */
	private SearchResultMO result;
	private static final String TAG = "SearchResultAdapter";
	/**
	 * getView compares this with "ALL_SEARCH"; only in that mode can the "view more" links appear.
	 */
	private String currentSearchStyle;
	/**
	 * Totals of the local contacts and groups found. In ALL_SEARCH mode the local link needs more
	 * than 3 and the group link more than 1. The first and third constructors leave both at zero,
	 * so those links stay hidden until the three-argument updateData supplies counts.
	 */
	private int search_localnum = 0;
	private int search_groupnum = 0;
	/**
	 * Only "SMS_ACTIVITY" lets the user's own enterprise row keep a usable checkbox; null or any
	 * other value hides it.
	 */
	private String activity_flag;
	private onHeadClickListener headclickListener;

	/**
	 * Local and group counts stay 0 and activity_flag stays null. selectedMenbers is stored as
	 * given and is later queried with contains(), so it must be non-null.
	 */
	public SearchResultAdapter(ArrayList<SearchResultMO> lists,
			Context context, boolean isShowCheckBox,
			ArrayList<String> selectedMenbers, ArrayList<String> filterEmps,
			SearchActivity.SelectedMembersListener mSelectedMembersListener,
			onHeadClickListener clickListener, String currentSearchStyle) {
		efetion = Efetion.get_Efetion();
		this.results = lists;
		this.context = context;
		this.isShowCheckBox = isShowCheckBox;
		this.currentSearchStyle = currentSearchStyle;
		this.headclickListener = clickListener;
		if (null == this.selectedEmps) {
			this.selectedEmps = new ArrayList<String>();
		}
		this.selectedEmps = selectedMenbers;
		if (null == filterEmps) {
			filterEmps = new ArrayList<String>();
		}
		this.mListener = mSelectedMembersListener;
		this.filterEmps = filterEmps;
		inflater = LayoutInflater.from(context);
		// Must run after results and selectedEmps are assigned, because it reads both to preset
		// each result's selected flag.
		setSelectState();
	}

	/**
	 * Same as the first constructor, but also takes the local and group result counts that control
	 * the "view more" links.
	 */
	public SearchResultAdapter(ArrayList<SearchResultMO> lists,
			Context context, boolean isShowCheckBox,
			ArrayList<String> selectedMenbers, ArrayList<String> filterEmps,
			SearchActivity.SelectedMembersListener mSelectedMembersListener,
			onHeadClickListener clickListener, String currentSearchStyle,
			int search_localnum, int search_groupnum) {
		efetion = Efetion.get_Efetion();
		this.results = lists;
		this.context = context;
		this.isShowCheckBox = isShowCheckBox;
		this.currentSearchStyle = currentSearchStyle;
		this.headclickListener = clickListener;
		if (null == this.selectedEmps) {
			this.selectedEmps = new ArrayList<String>();
		}
		this.selectedEmps = selectedMenbers;
		if (null == filterEmps) {
			filterEmps = new ArrayList<String>();
		}
		this.mListener = mSelectedMembersListener;
		this.filterEmps = filterEmps;
		this.search_localnum = search_localnum;
		this.search_groupnum = search_groupnum;
		inflater = LayoutInflater.from(context);
		setSelectState();
	}

	/**
	 * A null activity_flag leaves the field null, which addEnterpriseData treats like any caller
	 * that is not the SMS screen.
	 */
	public SearchResultAdapter(ArrayList<SearchResultMO> lists,
			Context context, boolean isShowCheckBox,
			ArrayList<String> selectedMenbers, ArrayList<String> filterEmps,
			SearchActivity.SelectedMembersListener mSelectedMembersListener,
			onHeadClickListener clickListener, String currentSearchStyle,
			String activity_flag) {
		efetion = Efetion.get_Efetion();
		this.results = lists;
		this.context = context;
		this.isShowCheckBox = isShowCheckBox;
		this.currentSearchStyle = currentSearchStyle;
		this.headclickListener = clickListener;
		if (activity_flag != null) {
			this.activity_flag = activity_flag;
		}
		if (null == this.selectedEmps) {
			this.selectedEmps = new ArrayList<String>();
		}
		this.selectedEmps = selectedMenbers;
		if (null == filterEmps) {
			filterEmps = new ArrayList<String>();
		}
		this.mListener = mSelectedMembersListener;
		this.filterEmps = filterEmps;
		inflater = LayoutInflater.from(context);
		setSelectState();
	}

	/**
	 * 设置之前选择状态
	 */
	private void setSelectState() {
		// Runs only from the constructors. updateData does not call it, so results supplied later
		// keep whatever selected flag they already carry.
		for (int i = 0; i < results.size(); i++) {
			long handle = results.get(i).getHandle();
			boolean select = isEmpSelected(handle);
			if (select) {
				results.get(i).setSelected(true);
			} else {
				results.get(i).setSelected(false);
			}
		}
	}

	/**
	 * Swaps in the new list and redraws; the stored local and group counts are kept unchanged.
	 */
	public void updateData(ArrayList<SearchResultMO> newLists) {
		results = newLists;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list and both counts together so that the "view more" links match the new
	 * results.
	 */
	public void updateData(ArrayList<SearchResultMO> newLists,
			int search_localnum, int search_groupnum) {
		results = newLists;
		this.search_localnum = search_localnum;
		this.search_groupnum = search_groupnum;
		notifyDataSetChanged();
	}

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
		// The id comes from the result object's hashCode rather than from its position in the
		// list.
		return results.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		result = results.get(position);
		switch (result.getSearchStyle()) {
		case SearchResultMO.SEARCH_DEPARTMENT:
			// Each branch reuses convertView only if getTag returns non-null for that branch's tag
			// id; otherwise it inflates that branch's layout. This way a view recycled from
			// another style is not filled with the wrong fields.
			if (null == convertView
					|| null == convertView
							.getTag(R.id.tag_search_department)) {
				convertView = inflater.inflate(
						R.layout.adapter_search_department, null);
			}
			LinearLayout search_department_ll = ViewHolder.<LinearLayout> get(
					convertView, R.id.search_department_ll,
					R.id.tag_search_department);

			TextView nameTv = ViewHolder.<TextView> get(convertView,
					R.id.search_department_name, R.id.tag_search_department);
			TextView gotodepartdetails = ViewHolder.<TextView> get(convertView,
					R.id.tv_search_gotodetails, R.id.tag_search_department);
			LinearLayout LL_gotodepartdetails = ViewHolder
					.<LinearLayout> get(convertView,
							R.id.LL_search_gotodetails,
							R.id.tag_search_department);
			ImageView checkIv = ViewHolder.<ImageView> get(convertView,
					R.id.search_department_check_iv, R.id.tag_search_department);
			gotodepartdetails.setVisibility(View.VISIBLE);
			LL_gotodepartdetails.setVisibility(View.VISIBLE);
			// In any mode other than ALL_SEARCH the link is hidden and the header is also
			// disabled.
			if (currentSearchStyle.equals("ALL_SEARCH")) {
				gotodepartdetails.setVisibility(View.VISIBLE);
				LL_gotodepartdetails.setVisibility(View.VISIBLE);
				gotodepartdetails.setText(R.string.check_depart);
			} else {
				gotodepartdetails.setVisibility(View.GONE);
				LL_gotodepartdetails.setVisibility(View.GONE);
				search_department_ll.setEnabled(false);
			}
			// The header shows only at the first row of a run of equal styles. For example, styles
			// [DEPT, DEPT, GROUP] show headers at positions 0 and 2 and hide the one at 1. A style
			// that appears in two separate runs gets a header for each run.
			if (position == 0) {
				search_department_ll.setVisibility(View.VISIBLE);
			} else if (results.get(position).getSearchStyle() == results
					.get(position - 1).getSearchStyle()) {
				search_department_ll.setVisibility(View.GONE);
			} else if (results.get(position).getSearchStyle() != results
					.get(position - 1).getSearchStyle()) {
				search_department_ll.setVisibility(View.VISIBLE);
			}

			if (isShowCheckBox) {
				checkIv.setVisibility(View.VISIBLE);
			} else {
				checkIv.setVisibility(View.GONE);
			}
			nameTv.setText(Tools.getDepartmentByHanle(result.getHandle()));
			// The department check is on only when isEmpSelected finds every member under it,
			// recursively, in selectedEmps. changeChoiceState then lets a recorded tap in tempMap
			// override that.
			checkIv.setSelected(isEmpSelected(result.getHandle()));
			changeChoiceState(checkIv, result);
			// A header tap reports this row's adapter position to onHeadClickListener.
			search_department_ll
					.setOnClickListener(new onHeadclick(position));
			break;
		case SearchResultMO.SEARCH_ENTERPRISE_CONTACTS:
			if (null == convertView
					|| null == convertView
							.getTag(R.id.tag_search_enterprise_contacts)) {
				convertView = inflater.inflate(
						R.layout.adapter_search_enterprise_contacts, null);
			}
			LinearLayout ll_enterprise_title = ViewHolder.<LinearLayout> get(
					convertView, R.id.ll_enterprise_title,
					R.id.tag_search_enterprise_contacts);
			TextView nameTv_contacts = ViewHolder.<TextView> get(convertView,
					R.id.search_enterprise_contacts_name,
					R.id.tag_search_enterprise_contacts);
			TextView positionTv_contacts = ViewHolder.<TextView> get(
					convertView, R.id.search_enterprise_contacts_position,
					R.id.tag_search_enterprise_contacts);
			ImageView headerIv_contacts = ViewHolder.<ImageView> get(
					convertView, R.id.search_enterprise_contacts_header,
					R.id.tag_search_enterprise_contacts);
			ImageView stateIv_contacts = ViewHolder.<ImageView> get(
					convertView, R.id.search_enterprise_contacts_state,
					R.id.tag_search_enterprise_contacts);
			ImageView checkIv_contacts = ViewHolder.<ImageView> get(
					convertView, R.id.search_enterprise_contacts_check_iv,
					R.id.tag_search_enterprise_contacts);
			TextView gotoenterprisedetails = ViewHolder.<TextView> get(
					convertView, R.id.tv_search_gotodetails,
					R.id.tag_search_enterprise_contacts);
			LinearLayout ll_gotoenterprisedetails = ViewHolder
					.<LinearLayout> get(convertView,
							R.id.LL_search_gotodetails,
							R.id.tag_search_enterprise_contacts);

			if (currentSearchStyle.equals("ALL_SEARCH")) {
				gotoenterprisedetails.setText(R.string.check_enterprise);
				gotoenterprisedetails.setVisibility(View.VISIBLE);
				ll_gotoenterprisedetails.setVisibility(View.VISIBLE);
			} else {
				gotoenterprisedetails.setVisibility(View.GONE);
				ll_gotoenterprisedetails.setVisibility(View.GONE);
				ll_enterprise_title.setEnabled(false);
			}
			if (position == 0) {
				ll_enterprise_title.setVisibility(View.VISIBLE);
			} else if (results.get(position).getSearchStyle() == results
					.get(position - 1).getSearchStyle()) {
				ll_enterprise_title.setVisibility(View.GONE);
			} else if (results.get(position).getSearchStyle() != results
					.get(position - 1).getSearchStyle()) {
				ll_enterprise_title.setVisibility(View.VISIBLE);
			}
			if (isShowCheckBox) {
				// With checkboxes on, a contact whose DM_IS_DETAIL_DOWNLOADED property equals "1"
				// gets its checkbox hidden and disabled; an empty or any other value keeps it
				// visible and enabled.
				String permit = efetion.GetDataProp(result.getHandle(),
						(short) DataProp.DM_IS_DETAIL_DOWNLOADED);
				if (!TextUtils.isEmpty(permit) && permit.equals("1")) {
					checkIv_contacts.setVisibility(View.GONE);
					checkIv_contacts.setEnabled(false);
				} else {
					checkIv_contacts.setVisibility(View.VISIBLE);
					checkIv_contacts.setEnabled(true);
				}
			} else {
				checkIv_contacts.setVisibility(View.GONE);
			}
			// addEnterpriseData may change the checkbox again for filtered contacts and for the
			// user's own row, so it has to run after the visibility step above.
			addEnterpriseData(result, nameTv_contacts, positionTv_contacts,
					headerIv_contacts, stateIv_contacts, checkIv_contacts);
			ll_enterprise_title.setOnClickListener(new onHeadclick(position));
			break;
		// Local contacts reuse the enterprise layout under their own tag id, so a view recycled
		// from an enterprise row is inflated afresh instead of being shared.
		case SearchResultMO.SEARCH_LOCAL_CONTACTS:
			if (null == convertView
					|| null == convertView
							.getTag(R.id.tag_search_local_contacts)) {
				convertView = inflater.inflate(
						R.layout.adapter_search_enterprise_contacts, null);
			}
			LinearLayout ll_local = ViewHolder.<LinearLayout> get(convertView,
					R.id.ll_enterprise_title, R.id.tag_search_local_contacts);
			TextView titleTv_local = ViewHolder.<TextView> get(convertView,
					R.id.search_enterprise_contacts_title,
					R.id.tag_search_local_contacts);
			TextView nameTv_local = ViewHolder.<TextView> get(convertView,
					R.id.search_enterprise_contacts_name,
					R.id.tag_search_local_contacts);
			TextView positionTv_local = ViewHolder.<TextView> get(convertView,
					R.id.search_enterprise_contacts_position,
					R.id.tag_search_local_contacts);
			ImageView headerIv_local = ViewHolder.<ImageView> get(convertView,
					R.id.search_enterprise_contacts_header,
					R.id.tag_search_local_contacts);
			ImageView stateIv_local = ViewHolder.<ImageView> get(convertView,
					R.id.search_enterprise_contacts_state,
					R.id.tag_search_local_contacts);
			ImageView checkIv_local = ViewHolder.<ImageView> get(convertView,
					R.id.search_enterprise_contacts_check_iv,
					R.id.tag_search_local_contacts);
			TextView gotolocal_contactsdetails = ViewHolder.<TextView> get(
					convertView, R.id.tv_search_gotodetails,
					R.id.tag_search_local_contacts);
			LinearLayout ll_gotolocal_contactsdetails = ViewHolder
					.<LinearLayout> get(convertView,
							R.id.LL_search_gotodetails,
							R.id.tag_search_local_contacts);

			// 关键字搜索时本地联系人超过三个才显示查看更多
			if (currentSearchStyle.equals("ALL_SEARCH")) {
				// For example, search_localnum 4 shows the link and enables the header, while 3
				// hides it and disables the header.
				if (search_localnum > 3) {
					gotolocal_contactsdetails
							.setText(R.string.check_local_contacts);
					gotolocal_contactsdetails.setVisibility(View.VISIBLE);
					ll_gotolocal_contactsdetails.setVisibility(View.VISIBLE);
					ll_local.setEnabled(true);
				} else {
					gotolocal_contactsdetails.setVisibility(View.GONE);
					ll_gotolocal_contactsdetails.setVisibility(View.GONE);
					ll_local.setEnabled(false);
				}
			} else {
				gotolocal_contactsdetails.setVisibility(View.GONE);
				ll_gotolocal_contactsdetails.setVisibility(View.GONE);
				ll_local.setEnabled(false);
			}
			if (position == 0) {
				ll_local.setVisibility(View.VISIBLE);
			} else if (results.get(position).getSearchStyle() == results
					.get(position - 1).getSearchStyle()) {
				ll_local.setVisibility(View.GONE);
			} else if (results.get(position).getSearchStyle() != results
					.get(position - 1).getSearchStyle()) {
				ll_local.setVisibility(View.VISIBLE);
			}
			if (isShowCheckBox) {
				checkIv_local.setVisibility(View.VISIBLE);
				checkIv_local.setEnabled(true);
			} else {
				checkIv_local.setVisibility(View.GONE);
				checkIv_local.setEnabled(false);
			}
			stateIv_local.setVisibility(View.GONE);
			titleTv_local.setText(context.getResources().getString(
					R.string.search_local_contacts));
			nameTv_local.setText(result.getPrivMO().getName());
			// The first phone number serves both as the subtitle and as the selection key, so
			// getTelList() must hold at least one entry.
			positionTv_local.setText((CharSequence) result.getPrivMO()
					.getTelList().get(0));
			// Unlike the other styles, a local contact is matched against selectedEmps by phone
			// number rather than by DM_ID.
			if (isShowCheckBox) {
				checkIv_local.setVisibility(View.VISIBLE);
				boolean isSelected = selectedEmps.contains(result.getPrivMO()
						.getTelList().get(0));
				checkIv_local.setSelected(isSelected);
			} else {
				checkIv_local.setVisibility(View.GONE);
			}
			headerIv_local.setVisibility(View.GONE);
			changeChoiceState(checkIv_local, result);
			ll_local.setOnClickListener(new onHeadclick(position));
			break;
		case SearchResultMO.SEARCH_GROUP_INFO:
			if (null == convertView
					|| null == convertView
							.getTag(R.id.tag_search_group_info)) {
				convertView = inflater.inflate(
						R.layout.adapter_search_group_info, null);
			}
			LinearLayout ll_groupinfo = ViewHolder.<LinearLayout> get(
					convertView, R.id.ll_group, R.id.tag_search_group_info);
			GroupImageView giv_groupinfo = ViewHolder.<GroupImageView> get(
					convertView, R.id.search_group_info_header,
					R.id.tag_search_group_info);
			TextView name_groupinfo = ViewHolder.<TextView> get(convertView,
					R.id.search_group_info_name, R.id.tag_search_group_info);
			TextView gotogroupdetails = ViewHolder.<TextView> get(convertView,
					R.id.tv_search_gotodetails, R.id.tag_search_group_info);
			LinearLayout ll_gotogroupdetails = ViewHolder.<LinearLayout> get(
					convertView, R.id.LL_search_gotodetails,
					R.id.tag_search_group_info);

			if (currentSearchStyle.equals("ALL_SEARCH")) {
				// For example, search_groupnum 2 shows the group link and enables the header,
				// while 1 hides it.
				if (search_groupnum > 1) {
					gotogroupdetails.setText(R.string.check_group);
					gotogroupdetails.setVisibility(View.VISIBLE);
					ll_gotogroupdetails.setVisibility(View.VISIBLE);
					ll_groupinfo.setEnabled(true);
				} else {
					gotogroupdetails.setVisibility(View.GONE);
					ll_gotogroupdetails.setVisibility(View.GONE);
					ll_groupinfo.setEnabled(false);
				}
			} else {
				gotogroupdetails.setVisibility(View.GONE);
				ll_gotogroupdetails.setVisibility(View.GONE);
				ll_groupinfo.setEnabled(false);
			}

			if (position == 0) {
				ll_groupinfo.setVisibility(View.VISIBLE);
			} else if (results.get(position).getSearchStyle() == results
					.get(position - 1).getSearchStyle()) {
				ll_groupinfo.setVisibility(View.GONE);
			} else if (results.get(position).getSearchStyle() != results
					.get(position - 1).getSearchStyle()) {
				ll_groupinfo.setVisibility(View.VISIBLE);
			}
			// 群资料头像和名称
			giv_groupinfo.showPortrait(result.getHandle());
			String groupName = EnterpriseBookService.get_data_prop(
					result.getHandle(), (short) DataProp.DM_DISPLAY_NAME);
			name_groupinfo.setText(groupName);
			// A portrait tap opens the group detail screen, while a header tap reports the
			// position; these are separate listeners on separate views.
			setGroupHeaderClick(giv_groupinfo, result);
			ll_groupinfo.setOnClickListener(new onHeadclick(position));
			break;
		default:
			break;
		}
		// A style matching no case returns convertView exactly as it was passed in.
		return convertView;
	}

	private void setGroupHeaderClick(GroupImageView giv_groupinfo,
			final SearchResultMO result) {
		giv_groupinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The group's DM_ID is read when the click happens and passed under the extra
				// "sipId" to GrouperDetailActivity.
				String sipId = Tools.get_data_prop(result.getHandle(),
						(short) DataProp.DM_ID);
				Intent intent = new Intent(context, GrouperDetailActivity.class);
				intent.putExtra("sipId", sipId);
				context.startActivity(intent);
			}
		});
	}

	private void changeChoiceState(final ImageView checkIv,
			final SearchResultMO result) {
		// The key is the first phone number for local contacts and the DM_ID for everything else.
		// The listener flips the check, records it in tempMap and reports it to mListener. The
		// background is then redrawn from the resulting flag.
		final String temmKey;
		if (result.getSearchStyle() == SearchResultMO.SEARCH_LOCAL_CONTACTS) {
			final String num = result.getPrivMO().getTelList().get(0);
			temmKey = num;
			checkIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogTools.i(TAG, "checkIv has been clicked");
					// The listener sets the flag, then tempMap, then the image, and only then
					// calls mListener, so any later rebind already finds the new state in tempMap.
					if (checkIv.isSelected()) {
						checkIv.setSelected(false);
						tempMap.put(num, false);
						checkIv.setBackgroundResource(R.drawable.checked_false);
						mListener.onSelectChanged(num, false);
					} else {
						checkIv.setSelected(true);
						tempMap.put(num, true);
						checkIv.setBackgroundResource(R.drawable.checked_true);
						mListener.onSelectChanged(num, true);
					}
				}
			});
		} else {
			String temmKey2 = Efetion.get_Efetion().GetDataProp(
					result.getHandle(), (short) DataProp.DM_ID);
			final String sipid = temmKey2;
			temmKey = temmKey2;
			checkIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogTools.i(TAG, "checkIv has been clicked");
					if (checkIv.isSelected()) {
						checkIv.setSelected(false);
						tempMap.put(sipid, false);
						checkIv.setBackgroundResource(R.drawable.checked_false);
						mListener.onSelectChanged(sipid, false);
					} else {
						checkIv.setSelected(true);
						tempMap.put(sipid, true);
						checkIv.setBackgroundResource(R.drawable.checked_true);
						mListener.onSelectChanged(sipid, true);
					}
				}
			});
		}
		LogTools.i(TAG, "clicked tempKey===>" + temmKey);
		// A key in tempMap means the user tapped this item before, and that choice beats the state
		// the caller set. For example, a department preset as selected but then unticked stays
		// unticked after scrolling away and back.
		if (tempMap.containsKey(temmKey)) {
			checkIv.setSelected(tempMap.get(temmKey));
		}

		// The background image is what shows the state, so it is set on every bind to clear
		// whatever a recycled view last showed.
		if (checkIv.isSelected()) {
			checkIv.setBackgroundResource(R.drawable.checked_true);
		} else {
			checkIv.setBackgroundResource(R.drawable.checked_false);
		}
	}

	/**
	 * 
	 * @des:判断员工是否选中
	 * @param:
	 * @return:boolean
	 * @return:false : 未选中 true:全选中
	 * @throws:
	 */
	private boolean isEmpSelected(long handle) {
		// 是否部门
		boolean isDept = Efetion.get_Efetion().IsDepartment(handle) != 0 ? true
				: false;
		// A department counts as selected only if it has children and every child, department or
		// employee, is selected. For example, with employees A and B and only A's DM_ID in
		// selectedEmps, the loop returns false at B. A department with no children returns false.
		if (isDept) {
			long size = Efetion.get_Efetion().GetDataChildrenSize(handle);
			// 空部门返回false
			if (0 == size) {
				return false;
			}
			for (int i = 0; i < size; i++) {
				long child = Efetion.get_Efetion().GetDepartChild(handle, i);
				if (!isEmpSelected(child)) {
					return false;
				}
			}

		} else {
			// An employee counts as selected when its DM_ID appears in selectedEmps.
			String sipid = Efetion.get_Efetion().GetDataProp(handle,
					(short) DataProp.DM_ID);
			if (!selectedEmps.contains(sipid)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 
	 * @des:添加企业通讯录数据
	 * @param:
	 * @return:void
	 * @throws:
	 */
	private void addEnterpriseData(SearchResultMO result,
			TextView nameTv_contacts, TextView positionTv_contacts,
			ImageView headerIv, ImageView stateIv, ImageView checkIv) {
		// Reads name, DM_SERINUM and DM_DEPART from the handle; DM_SERINUM is used only in the log
		// line below.
		String name = efetion.GetDataProp(result.getHandle(),
				(short) DataProp.DM_NAME);
		String userid = efetion.GetDataProp(result.getHandle(),
				(short) DataProp.DM_SERINUM);
		String dm_depart = efetion.GetDataProp(result.getHandle(),
				(short) DataProp.DM_DEPART);
		// DM_DEPART is split on commas, and an empty value blanks the subtitle.
		if (!TextUtils.isEmpty(dm_depart)) {
			deptPath = dm_depart.split(",");
		} else {
			deptPath = new String[0];
			positionTv_contacts.setText("");
		}
		// A single entry is shown with each '/' turned into '-'. With two or more entries only the
		// first two are used: the first with '-' in place of '/', the second from just after its
		// first '/'. For example, "A/B,A/C" becomes "A-B,C".
		if (deptPath.length == 1) {
			String allDept = deptPath[0].replaceAll("/", "-");
			positionTv_contacts.setText(allDept);
		} else if (deptPath.length >= 2) {
			String onedept = deptPath[0].replaceAll("/", "-");
			String twodept = deptPath[1]
					.substring(deptPath[1].indexOf("/") + 1);
			positionTv_contacts.setText(onedept + "," + twodept);
		}
		nameTv_contacts.setText(name);

		OnlineState state = EnterpriseBookService
				.decode_online_state(result.getHandle());
		// Image and background are both cleared first, so a recycled row's icon does not linger
		// for states not handled below.
		stateIv.setImageDrawable(null);
		stateIv.setBackgroundResource(0);
		// Online hands off to checkIsOwn to pick a device icon, Busy and Left set background
		// images, and any other state leaves the icon blank.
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
		final String sipId = efetion.GetDataProp(result.getHandle(),
				(short) DataProp.DM_ID);

		LogTools.i("SearchResultAdapter", "\ndm_depart=" + dm_depart
				+ "\nsipId=" + sipId + "\nuserid=" + userid + "\nname=" + name);

		// 设置头像
		Tools.setHeaderImage(headerIv, sipId);

		// 设置后面的checkbox选择状态
		if (filterEmps.contains(sipId)) {
			// Filtered contacts get the disabled-look image and skip changeChoiceState, so no
			// tempMap entry or new listener is attached for them on this bind.
			checkIv.setBackgroundResource(R.drawable.selected_notenable);
			checkIv.setEnabled(false);
		} else {
			if (isEmpSelected(result.getHandle())) {
				checkIv.setSelected(true);
			} else {
				checkIv.setSelected(false);
			}
			changeChoiceState(checkIv, result);
		}
		// On the user's own row the checkbox stays only when activity_flag is "SMS_ACTIVITY". The
		// name turns blue_hint when checkboxes are shown and black otherwise. sipId is
		// dereferenced here, so DM_ID must be non-null.
		if (sipId.equals(Tools.getOwnId())) {
			if (activity_flag != null) {
				if (activity_flag.equals("SMS_ACTIVITY")) {
					checkIv.setVisibility(View.VISIBLE);
					checkIv.setEnabled(true);
				} else {
					checkIv.setVisibility(View.GONE);
					checkIv.setEnabled(false);
				}
			} else {
				checkIv.setVisibility(View.GONE);
				checkIv.setEnabled(false);
			}
			if (isShowCheckBox) {
				nameTv_contacts.setTextColor(context.getResources().getColor(
						R.color.blue_hint));
			} else {
				nameTv_contacts.setTextColor(context.getResources().getColor(
						R.color.black));
			}
		}
		setPhotoClick(headerIv, result);
	}

	/**
	 * 
	 * @des:设置头像点击事件
	 * @param:
	 * @return:void
	 * @throws:
	 */
	private void setPhotoClick(ImageView headerIv, final SearchResultMO result) {
		headerIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 
	 * @des:设置在线状态图标，区分本机与登录设备类型
	 * @param:
	 * @return:void
	 * @throws:
	 */
	private void checkIsOwn(long handle, ImageView stateIv) {
		// The own handle always gets the mobile icon. For others, decode_device decides: null or
		// blank gives the plain online icon, "ipad" in any letter case gives the pad icon, and any
		// other device gives the mobile icon.
		long own_handle = Tools.getOwnHandle();
		if (handle == own_handle) {
			stateIv.setImageResource(R.drawable.emp_online_mobile);
		} else {
			String device = EnterpriseBookService.decode_device(handle);
			if (null == device || device.trim().equals("")) {
				stateIv.setImageResource(R.drawable.online_state_online);
			} else {
				if (device.equalsIgnoreCase("ipad")) {
					stateIv.setImageResource(R.drawable.emp_online_pad);
				} else {
					stateIv.setImageResource(R.drawable.emp_online_mobile);
				}
			}
		}
	}

	/**
	 * Keeps the row position from bind time, because the adapter's result field has moved on by
	 * the time a tap arrives.
	 */
	class onHeadclick implements View.OnClickListener {

		private int position;

		public onHeadclick(int positon) {
			position = positon;
		}

		public void onClick(View v) {
			// headclickListener is whatever the constructor received and must be non-null when a
			// header is tapped.
			headclickListener.onHeadClick(position);
		}

	}

	/**
	 * Implemented by the host screen to react to header taps; it receives the adapter position of
	 * the tapped row.
	 */
	public interface onHeadClickListener {
		void onHeadClick(int paramInt);
	}
}
