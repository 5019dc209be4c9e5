/*
 * Backs a two-layout list of meeting members, each given as one string: strings containing "@" are
 * looked up as enterprise employees and drawn with the enterprise row, and everything else is
 * treated as a phone number and drawn with the normal contact row. getView inflates or reuses a
 * row, caches its views in a MemberViewHolder, and addData sends it to the enterprise or normal
 * binder. Check icons come from membership in the selected lists (checked), the filtered lists
 * (disabled) or neither (unchecked). Section headers are placed by index, the enterprise header on
 * row 0 and the normal header on row allEmpSize, so they line up only when allMembers lists the
 * enterprise members first.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.syscontacts.SysContactsDao;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.BuddyDetailMO;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.MeetingMO;
import com.chinamobile.uc.vo.OnlineState;

import seldano.LogTools;
import seldano.Tools;

import java.util.ArrayList;

public class MeetingCheckMemberAdapter extends BaseAdapter {

	/**
	 * View type values returned by getItemViewType; the list requires them to lie in
	 * 0..getViewTypeCount()-1, which is why they are 0 and 1.
	 */
	private static final int SHOW_ENTERPRISE_LAYOUT = 0;
	private static final int SHOW_NORMAL_LAYOUT = 1;

	private static String TAG = "MeetingCheckMemberAdapter";

	private LayoutInflater inflater;

	private ArrayList<String> allMembers;
	private ArrayList<String> selectedEmps;
	private ArrayList<String> selectedContacts;
	private ArrayList<String> selectedSelfEdit;
	/**
	 * Members shown with the disabled check icon when they are not also selected; either list may
	 * be null, and every use checks for that.
	 */
	private ArrayList<String> filtedEnterpriseMem;
	private ArrayList<String> filtedLocalMem;

	private MeetingMO mo;
	private Activity activity;

	/**
	 * Row index of the normal section header, equal to the selected plus filtered enterprise
	 * members; for example 3 selected and 2 filtered put the header on row 5, the sixth row.
	 */
	private int allEmpSize;

	/**
	 * Keeps the caller's lists by reference; selectedEmps must be non-null because its size is
	 * read here.
	 */
	public MeetingCheckMemberAdapter(Activity activity,
			ArrayList<String> allMembers, ArrayList<String> selectedEmps,
			ArrayList<String> selectedContacts,
			ArrayList<String> selectedSelfEdit,
			ArrayList<String> filtedEnterpriseMem,
			ArrayList<String> filtedLocalMem, MeetingMO mo) {
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		this.allMembers = allMembers;
		this.selectedEmps = selectedEmps;
		this.selectedContacts = selectedContacts;
		this.selectedSelfEdit = selectedSelfEdit;
		this.filtedEnterpriseMem = filtedEnterpriseMem;
		this.filtedLocalMem = filtedLocalMem;
		this.mo = mo;
		if (filtedEnterpriseMem != null) {
			this.allEmpSize = (selectedEmps.size() + filtedEnterpriseMem.size());
		} else {
			this.allEmpSize = selectedEmps.size();
		}
	}

	/**
	 * Swaps in new lists and recomputes allEmpSize, keeping the filtered lists given to the
	 * constructor; the list redraws only after notifyDataSetChanged is called.
	 */
	public void updateData(ArrayList<String> allMembers,
			ArrayList<String> selectedEmps,
			ArrayList<String> selectedContacts,
			ArrayList<String> selectedSelfEdit, MeetingMO mo) {
		this.allMembers = allMembers;
		this.selectedEmps = selectedEmps;
		this.selectedContacts = selectedContacts;
		this.selectedSelfEdit = selectedSelfEdit;
		this.mo = mo;
		if (filtedEnterpriseMem != null) {
			this.allEmpSize = (selectedEmps.size() + filtedEnterpriseMem.size());
		} else {
			this.allEmpSize = selectedEmps.size();
		}

	}

	/**
	 * Shifts the normal section header one row later; updateData recomputes allEmpSize from the
	 * lists and so drops any earlier increments.
	 */
	public void addAllEmpSize() {
		this.allEmpSize += 1;
	}

	@Override
	public int getCount() {
		return allMembers.size();
	}

	@Override
	public String getItem(int position) {
		return allMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// A member containing "@" gets the enterprise layout and is later looked up with
		// getEmployeeBySipid; empty or null strings and plain numbers get the normal layout.
		String member = allMembers.get(position);
		return !TextUtils.isEmpty(member) && member.contains("@") ? SHOW_ENTERPRISE_LAYOUT
				: SHOW_NORMAL_LAYOUT;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String member = allMembers.get(position);
		int type = getItemViewType(position);

		MemberViewHolder enterpriseViewHolder = null;
		MemberViewHolder normalViewHolder = null;
		// With two view types the list only hands back a convertView inflated for the same type,
		// so the tag can be cast to that type's holder.
		if (convertView == null) {
			switch (type) {
			case SHOW_ENTERPRISE_LAYOUT:
				enterpriseViewHolder = new MemberViewHolder();
				// The holder caches each findViewById result once per inflated row, so recycled
				// rows reuse the same view references.
				convertView = inflater.inflate(
						R.layout.adapter_search_enterprise_contacts, null);
				enterpriseViewHolder.eOnlineStateIV = (ImageView) convertView
						.findViewById(R.id.search_enterprise_contacts_state);
				enterpriseViewHolder.ePhoneNumTV = (TextView) convertView
						.findViewById(R.id.search_enterprise_contacts_name);
				enterpriseViewHolder.eEmpPotraitIV = (ImageView) convertView
						.findViewById(R.id.search_enterprise_contacts_header);
				enterpriseViewHolder.eMaskIV = (ImageView) convertView
						.findViewById(R.id.search_enterprise_contacts_mask);
				enterpriseViewHolder.eCheckTB = (ImageView) convertView
						.findViewById(R.id.search_enterprise_contacts_check_iv);
				enterpriseViewHolder.eCompanyTV = (TextView) convertView
						.findViewById(R.id.search_enterprise_contacts_company);
				enterpriseViewHolder.eJobTV = (TextView) convertView
						.findViewById(R.id.search_enterprise_contacts_position);
				enterpriseViewHolder.eTitleLl = (LinearLayout) convertView
						.findViewById(R.id.ll_enterprise_title);
				enterpriseViewHolder.eBottomLine = (View) convertView
						.findViewById(R.id.search_enterprise_contacts_bottomline);
				convertView.setTag(enterpriseViewHolder);
				break;

			case SHOW_NORMAL_LAYOUT:
				normalViewHolder = new MemberViewHolder();
				convertView = inflater.inflate(
						R.layout.adapter_search_enterprise_contacts_expand,
						null);
				normalViewHolder.nTitleLL = (LinearLayout) convertView
						.findViewById(R.id.ll_normal_title);
				normalViewHolder.nNameTv = (TextView) convertView
						.findViewById(R.id.tv_normal_name);
				normalViewHolder.nNumbersTv = (TextView) convertView
						.findViewById(R.id.tv_normal_number);
				normalViewHolder.nCheck = (ImageView) convertView
						.findViewById(R.id.iv_normal_checkbox);
				convertView.setTag(normalViewHolder);
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case SHOW_ENTERPRISE_LAYOUT:
				enterpriseViewHolder = (MemberViewHolder) convertView.getTag();
				break;
			case SHOW_NORMAL_LAYOUT:
				normalViewHolder = (MemberViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		// Only the holder matching type is non-null, and addData uses just that one.
		addData(position, member, type, enterpriseViewHolder, normalViewHolder);

		return convertView;
	}

	private void addData(int position, String member, int type,
			MemberViewHolder enterpriseViewHolder,
			MemberViewHolder normalViewHolder) {

		switch (type) {
		case SHOW_ENTERPRISE_LAYOUT:
			initEnterpriseView(position, member, enterpriseViewHolder);
			break;

		case SHOW_NORMAL_LAYOUT:
			initNormalView(position, member, normalViewHolder);
			break;

		default:
			break;
		}

	}

	private void initNormalView(int position, String member,
			MemberViewHolder normalViewHolder) {
		// When the number is in the system contacts the contact's name goes on the first line and
		// the number below; otherwise the raw string becomes the name and the number line is
		// blank.
		boolean isContact = SysContactsDao.isContactsByPhoneNum(activity,
				member);
		if (isContact) {
			BuddyDetailMO result = SysContactsDao.getBuddyDetailByPhone(
					activity, member);
			normalViewHolder.nNameTv.setText(result.name);
			normalViewHolder.nNumbersTv.setText(member);
		} else {
			normalViewHolder.nNameTv.setText(member);
			normalViewHolder.nNumbersTv.setText("");
		}
		// 普通联系人选中状态
		if (selectedContacts.contains(member)
				|| selectedSelfEdit.contains(member)) {
			normalViewHolder.nCheck
					.setBackgroundResource(R.drawable.checked_true);
		} else {
			// Not selected: a member in the filtered local list gets the disabled icon, any other
			// member the plain unchecked one.
			if (filtedLocalMem != null && filtedLocalMem.contains(member)) {
				normalViewHolder.nCheck
						.setBackgroundResource(R.drawable.selected_notenable);
			} else {
				normalViewHolder.nCheck
						.setBackgroundResource(R.drawable.checked_false);
			}
		}

		// Only the row at index allEmpSize shows the normal section header; every other row hides
		// it so a recycled header row does not keep it.
		if (position == allEmpSize) {
			normalViewHolder.nTitleLL.setVisibility(View.VISIBLE);
		} else {
			normalViewHolder.nTitleLL.setVisibility(View.GONE);
		}

	}

	private void initEnterpriseView(int position, String member,
			MemberViewHolder memberViewHolder) {
		String name = "";
		String duty = "";

		if (member.contains("@")) {
			// When this lookup returns null, name and department texts are set empty below and the
			// check icon and portrait are not touched.
			EmployeeMO mo = EnterpriseBookService
					.getEmployeeBySipid(member);
			if (mo != null) {
				if (TextUtils.isEmpty(name))
					name = mo.getName();
				duty = mo.getDeptPath();

				// Selected wins over filtered: a member in both lists shows checked.
				if (selectedEmps.contains(member)) {
					memberViewHolder.eCheckTB
							.setBackgroundResource(R.drawable.checked_true);
				} else {
					if (filtedEnterpriseMem != null
							&& filtedEnterpriseMem.contains(member)) {
						memberViewHolder.eCheckTB
								.setBackgroundResource(R.drawable.selected_notenable);
					} else {
						memberViewHolder.eCheckTB
								.setBackgroundResource(R.drawable.checked_false);
					}
				}

				// 成员头像
				String photopath = EnterpriseBookService
						.GetEmployeePortraitPath(member);
				LogTools.d(TAG, "参会人界面中显示头像的路径" + photopath);
				setPhoto(memberViewHolder, photopath);
			}
		}

		// 本人隐藏多选框
		String ownId = Tools.getOwnId();
		// The user's own row hides its check box with INVISIBLE, so the row keeps its layout;
		// every other row sets it VISIBLE again because the view may be recycled.
		if (member.equals(ownId)) {
			memberViewHolder.eCheckTB.setVisibility(View.INVISIBLE);
		} else {
			memberViewHolder.eCheckTB.setVisibility(View.VISIBLE);
		}

		String rootDept = "";
		String endDept = "";
		// Splits the department path: "A/B/C" gives company "A" and job line "C", a path with no
		// slash fills both with the whole string, and an empty path leaves both blank.
		if (!TextUtils.isEmpty(duty)) {
			if (duty.contains("/")) {
				rootDept = duty.substring(0, duty.indexOf("/"));
				endDept = duty
						.substring(duty.lastIndexOf("/") + 1, duty.length());
			} else {
				rootDept = duty;
				endDept = duty;
			}
		}

		memberViewHolder.ePhoneNumTV.setText(name);
		memberViewHolder.eJobTV.setText(endDept);
		memberViewHolder.eCompanyTV.setText(rootDept);
		memberViewHolder.eCompanyTV.setVisibility(View.VISIBLE);

		// The enterprise header shows on row 0 only; the bottom line is hidden in both branches.
		if (position == 0) {
			memberViewHolder.eTitleLl.setVisibility(View.VISIBLE);
			memberViewHolder.eBottomLine.setVisibility(View.GONE);
		} else {
			memberViewHolder.eTitleLl.setVisibility(View.GONE);
			memberViewHolder.eBottomLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Shared by both layouts: fields starting with e are filled for the enterprise row and those
	 * starting with n for the normal row, so the other set stays null.
	 */
	private static class MemberViewHolder {

		private LinearLayout eTitleLl;
		private LinearLayout nTitleLL;
		private ImageView eEmpPotraitIV;
		private ImageView eMaskIV;
		private TextView nNameTv;
		private TextView nNumbersTv;

		private TextView ePhoneNumTV;

		private TextView eCompanyTV;
		private TextView eJobTV;

		private ImageView eOnlineStateIV;
		private ImageView eCheckTB;
		private ImageView nCheck;

		private View eBottomLine;
	}

	private void setPhoto(MemberViewHolder memberViewHolder, String photoPath) {

		// Resets to the default portrait first so a recycled row never keeps another member's
		// picture, then replaces it only when the image cache returns a bitmap for this path.
		memberViewHolder.eEmpPotraitIV
				.setImageResource(R.drawable.def_photo_offline);

		if (photoPath != null) {

			Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil()
					.getBitmapFromMemCacheByPath(photoPath, null);

			if (bitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				memberViewHolder.eEmpPotraitIV.setImageDrawable(bd);
			}
		}
	}

	private void setStateNetInfo(MemberViewHolder memberViewHolder, long handle) {
		// Maps the decoded state to the status icon: offline and any unlisted state clear the
		// image with resource 0, away and busy get their own icons, and online picks a pad icon
		// when the device equals "ipad" ignoring case, a mobile icon for any other non-blank
		// device, and a plain online icon otherwise.
		OnlineState.OnlineStateEnum online_state = Tools.decodeOnlineState(handle)
				.getOnline_state();

		if (online_state == OnlineState.OnlineStateEnum.OffineLine) {
			memberViewHolder.eOnlineStateIV.setImageResource(0);
		} else if (online_state == OnlineState.OnlineStateEnum.Left) {
			memberViewHolder.eOnlineStateIV
					.setImageResource(R.drawable.online_state_leave);
		} else if (online_state == OnlineState.OnlineStateEnum.Busy) {
			memberViewHolder.eOnlineStateIV
					.setImageResource(R.drawable.online_state_busy);
		} else if (online_state == OnlineState.OnlineStateEnum.Online) {
			String device = EnterpriseBookService.decode_device(handle);
			if (device != null && !device.trim().equals("")) {
				if (device.equalsIgnoreCase("ipad")) {
					memberViewHolder.eOnlineStateIV
							.setImageResource(R.drawable.emp_online_pad);
				} else {
					memberViewHolder.eOnlineStateIV
							.setImageResource(R.drawable.emp_online_mobile);
				}
			} else {
				memberViewHolder.eOnlineStateIV
						.setImageResource(R.drawable.online_state_online);
			}
		} else {
			memberViewHolder.eOnlineStateIV.setImageResource(0);
		}

		// 判断是不是本人UC登陆的在线状态，如果是则显示手机图标
		long own_handle = Tools.getOwnHandle();
		if (handle == own_handle) {
			memberViewHolder.eOnlineStateIV
					.setImageResource(R.drawable.emp_online_mobile);
		}
	}

}
