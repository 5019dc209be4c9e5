/*
 * Lists meeting attendees for a screen that marks attendees for removal. Each entry is a string:
 * one containing "@" is an enterprise SIP id and uses the enterprise layout, with the name and
 * duty from the enterprise book, a portrait and a check image. Any other entry is a phone number
 * and uses the normal layout, with a name taken from system contacts when the number is known. The
 * check image depends on whether the id is in enterprisemen or the number is in localmen. A title
 * bar heads the enterprise section at row 0 and the normal section at index allEmpSize, so
 * allMembers must list all enterprise ids before any numbers.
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

import seldano.LogTools;
import seldano.Tools;

import java.util.ArrayList;

public class DeleteAttendlistAdapter extends BaseAdapter {

	/**
	 * Log tag used by the portrait path log line.
	 */
	private static String TAG = "MeetingCheckMemberAdapter";
	private static final int SHOW_ENTERPRISE_LAYOUT = 0;
	private static final int SHOW_NORMAL_LAYOUT = 1;
	
	private LayoutInflater inflater;
	private ArrayList<String> allMembers;
	/**
	 * Row index where the normal-section title is shown. It starts as the number of enterprise
	 * ids.
	 */
	private int allEmpSize;
	private int selectedEmpssize;
	private Activity activity;
	private ArrayList<String> enterprisemen;
	private ArrayList<String> localmen;

	public DeleteAttendlistAdapter(Activity act, ArrayList<String> allmembers,ArrayList<String> enterprisemen,ArrayList<String> localmen){

		activity = act;
		
		inflater = act.getLayoutInflater();

		this.allMembers = allmembers;
		this.enterprisemen=enterprisemen;
		this.localmen=localmen;
		allEmpSize=enterprisemen.size();
		

	}
	/**
	 * Moves the normal-section title down one row. Call it after each enterprise id is added ahead
	 * of the numbers in allMembers.
	 */
	public void addAllEmpSize(){
		allEmpSize++;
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
		String str = allMembers.get(position);
		// Null or empty entries fall into the normal layout.
		if(!TextUtils.isEmpty(str)&&str.contains("@")){
			return SHOW_ENTERPRISE_LAYOUT;
		}else {
			return  SHOW_NORMAL_LAYOUT;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Declaring two view types makes the list recycle a row only into a row of the same type,
		// so the holder cast in getView matches the layout.
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String str = allMembers.get(position);
		int type = getItemViewType(position);
		MemberViewHolder eHolder = null;

		MemberViewHolder nHolder = null;

		// Exactly one of eHolder and nHolder ends up set, matching type, and addData passes that
		// one on.
		if(convertView == null){
			switch (type) {
			case SHOW_ENTERPRISE_LAYOUT:
				eHolder = new MemberViewHolder();
				convertView = inflater.inflate(R.layout.adapter_search_enterprise_contacts,null);
				eHolder.eOnlineStateIV = (ImageView)convertView.findViewById(R.id.search_enterprise_contacts_state);
				eHolder.ePhoneNumTV = (TextView)convertView.findViewById(R.id.search_enterprise_contacts_name);
				eHolder.eEmpPotraitIV = (ImageView)convertView.findViewById(R.id.search_enterprise_contacts_header);
				
				eHolder.eMaskIV = (ImageView)convertView.findViewById(R.id.search_enterprise_contacts_mask);
				eHolder.eCheckTB = (ImageView)convertView.findViewById(R.id.search_enterprise_contacts_check_iv);
				eHolder.eCompanyTV = (TextView)convertView.findViewById(R.id.search_enterprise_contacts_company);
				eHolder.eJobTV = (TextView)convertView.findViewById(R.id.search_enterprise_contacts_position);
				eHolder.eTitleLl = (LinearLayout)convertView.findViewById(R.id.ll_enterprise_title);
				eHolder.eBottomLine = convertView.findViewById(R.id.search_enterprise_contacts_bottomline);
				convertView.setTag(eHolder);
				break;
			case SHOW_NORMAL_LAYOUT:
				nHolder = new MemberViewHolder();
				convertView = inflater.inflate(R.layout.adapter_search_enterprise_contacts_expand,null);
				nHolder.nTitleLL = (LinearLayout)convertView.findViewById(R.id.ll_normal_title);
				nHolder.nNameTv = (TextView)convertView.findViewById(R.id.tv_normal_name);
				nHolder.nNumbersTv = (TextView)convertView.findViewById(R.id.tv_normal_number);

				nHolder.nCheck = (ImageView)convertView.findViewById(R.id.iv_normal_checkbox);
				convertView.setTag(nHolder);
				break;
			default:
				break;
			}
		}else{

			switch (type) {
			case SHOW_ENTERPRISE_LAYOUT:
				eHolder = (MemberViewHolder)convertView.getTag();
				break;
			case SHOW_NORMAL_LAYOUT:
				nHolder = (MemberViewHolder)convertView.getTag();
				break;
			default:
				break;
			}
		}

		addData(position, str, type, eHolder, nHolder);

		return convertView;
	}
	
	private void addData(int position, String str,int type,MemberViewHolder eHolder,MemberViewHolder nHolder) {

		switch (type) {
		case SHOW_ENTERPRISE_LAYOUT:
			initEnterpriseView(position, str, eHolder);
			break;
		case SHOW_NORMAL_LAYOUT:
			initNormalView(position,str,nHolder);
			break;
		default:
			break;
		}
	}
	private void initNormalView(int position,String str,MemberViewHolder holder) {
		// The system contacts are queried on every bind of a number row.
		boolean isContact = SysContactsDao.isContactsByPhoneNum(activity, str);
		if(isContact){
			BuddyDetailMO result = SysContactsDao.getBuddyDetailByPhone(activity, str);
			holder.nNameTv.setText(result.name);
			holder.nNumbersTv.setText(str);
		}else{
			holder.nNameTv.setText(str);
			holder.nNumbersTv.setText("");
		}


		// A number in localmen shows checked_false, and any other number shows checked_true.
		if(localmen.contains(str)||localmen.contains(str)){
			holder.nCheck.setBackgroundResource(R.drawable.checked_false);
		}else {
			holder.nCheck.setBackgroundResource(R.drawable.checked_true);
		}
		// With three enterprise ids, allEmpSize is 3, so row 3, the first number, shows the
		// normal-section title.
		if(position==allEmpSize){
			holder.nTitleLL.setVisibility(View.VISIBLE);
		}else {
			holder.nTitleLL.setVisibility(View.GONE);
		}
	}

	private void initEnterpriseView(int position, String str, MemberViewHolder holder) {
		String name = "";
		String duty = "";
		if(str.contains("@")){
			String uid = EnterpriseBookService.getUidBySipId(str);
			// A SIP id with no uid shows an empty name and duty, its check state and the default
			// portrait.
			EmployeeMO emp = null;
			if(TextUtils.isEmpty(uid)){
				holder.eCheckTB.setBackgroundResource(enterprisemen.contains(str) ? R.drawable.checked_false : R.drawable.checked_true);
				setPhoto(holder, null);
			}else{
				emp = EnterpriseBookService.getEmpByUid(uid);
			}
			if(emp != null){
				if(TextUtils.isEmpty(name)){
					name = emp.getName();
				}
				duty = emp.getDuty();


				// As with numbers, an id listed in enterprisemen shows checked_false and any other
				// id shows checked_true.
				if(enterprisemen.contains(str)){
					holder.eCheckTB.setBackgroundResource(R.drawable.checked_false);
				}else {
					holder.eCheckTB.setBackgroundResource(R.drawable.checked_true);
				}

				// The portrait path is looked up by the full SIP id string.
				String photopath = EnterpriseBookService.GetEmployeePortraitPath(str);
				LogTools.d(TAG, "参会人界面中显示头像的路径"+photopath);
				setPhoto(holder, photopath);
			}

		}
		String ownId = Tools.getOwnId();
		// The row whose string equals Tools.getOwnId hides its check image but still takes up its
		// space.
		if(str.equals(ownId)){
			holder.eCheckTB.setVisibility(View.INVISIBLE);
		}else {
			holder.eCheckTB.setVisibility(View.VISIBLE);
		}

		holder.ePhoneNumTV.setText(name);
		holder.eJobTV.setText(duty);
		// Only row 0 shows the enterprise title. The bottom line is hidden in both cases.
		if(position == 0){
			holder.eTitleLl.setVisibility(View.VISIBLE);
			holder.eBottomLine.setVisibility(View.GONE);
		}else{
			holder.eTitleLl.setVisibility(View.GONE);
			holder.eBottomLine.setVisibility(View.GONE);
		}

	}

	private void setPhoto(MemberViewHolder holder,String photoPath){
		// The offline default is set first, so a recycled row never keeps an old portrait, and a
		// cache miss or a null path leaves the default in place.
		holder.eEmpPotraitIV.setImageResource(R.drawable.def_photo_offline);
		if(photoPath != null){
			Bitmap photo = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath,null);
			if(photo != null){
				BitmapDrawable bd = new BitmapDrawable(photo);
				holder.eEmpPotraitIV.setImageDrawable(bd);
			}
		}
	}
	/**
	 * One holder type serves both layouts. The e-prefixed fields are filled only for enterprise
	 * rows and the n-prefixed fields only for number rows.
	 */
	private static class MemberViewHolder{
		private ImageView eCheckTB;
		private ImageView eOnlineStateIV;
		private TextView ePhoneNumTV;
		private ImageView eEmpPotraitIV;
		private ImageView eMaskIV;
		private TextView eCompanyTV;
		private TextView eJobTV;
		private LinearLayout eTitleLl;
		private View eBottomLine;

		private TextView nNameTv;
		private TextView nNumbersTv;
		private ImageView nCheck;
		private LinearLayout nTitleLL;
	}


}
