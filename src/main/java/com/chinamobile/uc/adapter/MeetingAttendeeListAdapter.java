/*
 * Renders meeting attendees, where each AttendeeMO is an add placeholder, a delete placeholder or
 * a real attendee. Real attendees get a host label and a name format first. Their photo and name
 * then come from the phone contacts for mobile users, or from the enterprise book by SIP id for
 * others. setState picks the audio and mute icons last. setAttendees swaps the list without
 * notifying, so callers must call notifyDataSetChanged themselves.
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
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.syscontacts.SysContactsDao;
import com.chinamobile.uc.vo.AttendeeMO;
import com.chinamobile.uc.vo.BuddyDetailMO;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.Tools;

import java.util.LinkedList;

public class MeetingAttendeeListAdapter extends BaseAdapter {

	private LinkedList<AttendeeMO> attendees = null;
    private Context context = null;
    /**
     * Defaults to white and is replaced only when the constructor gets a nonzero resource id.
     */
    private int colorId = R.color.white;
	public MeetingAttendeeListAdapter(Context context,
									  LinkedList<AttendeeMO> attendees,
									  int backColorResId) {
		this.attendees = attendees;
		this.context = context;
		if(backColorResId != 0){
			this.colorId = backColorResId;
		}
	}
	/**
	 * Triggers no redraw on its own.
	 */
	public void setAttendees(LinkedList<AttendeeMO> attendees) {
		this.attendees = attendees;
	}

	@Override
	public int getCount() {
		return attendees.size();
	}

	@Override
	public AttendeeMO getItem(int position) {
		return attendees.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it does not follow an attendee when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AttendeeMO attendeeMO = attendees.get(position);
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_meeting_attendee_list, null);
			holder = new ViewHolder();
			holder.potraitIV = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.maskIV = (ImageView) convertView.findViewById(R.id.iv_mask);

			holder.rightIV = (ImageView) convertView.findViewById(R.id.iv_right);
			holder.leftIV = (ImageView) convertView.findViewById(R.id.iv_left);
			holder.nameTV = (TextView) convertView.findViewById(R.id.tv_name);
			holder.hostTV = (TextView) convertView.findViewById(R.id.tv_host);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		convertView.setBackgroundResource(colorId);
		// The placeholders use INVISIBLE rather than GONE, so they keep the cell's layout space
		// and line up with real attendees.
		if (attendeeMO.isAddIcon()) {
			holder.potraitIV.setImageResource(R.drawable.add_members_selector);

			holder.rightIV.setVisibility(View.INVISIBLE);
			holder.leftIV.setVisibility(View.INVISIBLE);

			holder.nameTV.setVisibility(View.INVISIBLE);
			holder.hostTV.setVisibility(View.INVISIBLE);
		} else if (attendeeMO.isDelIcon()) {
			holder.potraitIV
					.setImageResource(R.drawable.delete_members_selector);

			holder.rightIV.setVisibility(View.INVISIBLE);
			holder.leftIV.setVisibility(View.INVISIBLE);

			holder.nameTV.setVisibility(View.INVISIBLE);
			holder.hostTV.setVisibility(View.INVISIBLE);
		} else {

			// Clears the image left over in a recycled cell before the real photo is chosen below.
			holder.potraitIV.setImageResource(0);

			holder.rightIV.setVisibility(View.VISIBLE);
			holder.leftIV.setVisibility(View.VISIBLE);

			holder.nameTV.setVisibility(View.VISIBLE);
			holder.hostTV.setVisibility(View.VISIBLE);

            //是否设置主持人字样，如果是主持人，设置字样，否则设置隐藏主持人字样
            holder.hostTV.setVisibility(attendeeMO.isHost() ? View.VISIBLE : View.INVISIBLE );

			setShowNameFormat(holder.nameTV,attendeeMO);

			if (attendeeMO.isMobileUser()) {
                // A mobile number saved in the phone contacts takes the contact's name. Its
                // picture is the online or offline placeholder, not the contact's photo.
                boolean isContacts = SysContactsDao.isContactsByPhoneNum(
                                                        context,
                                                        attendeeMO.getNumber());
                if (isContacts) {
                    BuddyDetailMO result = SysContactsDao
                                                .getBuddyDetailByPhone(
                                                        context,
                                                        attendeeMO.getNumber());
                    // Any state other than STATE_ONLINE gets the offline placeholder and the
                    // contact name, whatever photo_id holds.
                    if (attendeeMO.getOnLineState().equals(AttendeeMO.STATE_ONLINE)) {
                        holder.potraitIV
                                .setImageResource(R.drawable.def_photo_online);
                        holder.nameTV.setText(result.name);
                    } else if (Long.valueOf(result.photo_id) > 0) {
                        holder.potraitIV
                                .setImageResource(R.drawable.def_photo_offline);
                        holder.nameTV.setText(result.name);
                    } else {
                        holder.potraitIV
                                .setImageResource(R.drawable.def_photo_offline);
                        holder.nameTV.setText(result.name);
                    }
                } else {
                    if (attendeeMO.getOnLineState().equals(AttendeeMO.STATE_ONLINE)) {
                        holder.potraitIV
                                .setImageResource(R.drawable.def_photo_online);
                    } else {
                        holder.potraitIV
                                .setImageResource(R.drawable.def_photo_offline);
                    }
                    // An unsaved number is shown as the raw number.
                    holder.nameTV.setText(attendeeMO.getNumber());
                }
            } else {
				setPhotoAndName(holder, attendeeMO);
            }

			// Runs after the photo and name are set, so the status icons reflect the current
			// online and mute flags.
			setState(holder,attendeeMO);
		}

		return convertView;
	}

	/**
	 * Both properties are set on each branch, so a cell recycled from a host row does not keep its
	 * single-line, ellipsized format.
	 */
	private void setShowNameFormat(TextView nameTV, AttendeeMO attendeeMO) {
		// 主持人名称单行居中省略，其他人可多行显示
		if (attendeeMO.isHost()) {
			nameTV.setSingleLine(true);
			nameTV.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		} else {
			nameTV.setSingleLine(false);
			nameTV.setEllipsize(null);
		}
	}

	private void setState(ViewHolder holder ,AttendeeMO attendeeMO){

		// Online cases: audio right with mute shows only not_listen on the right; no audio right
		// with mute shows not_listen on the right and not_speak on the left. Audio right without
		// mute shows nothing; no audio right without mute shows not_speak on the right. The icons
		// are set as backgrounds.
		if( attendeeMO.getOnLineState().equals(AttendeeMO.STATE_ONLINE)){
			if( attendeeMO.isAudioRight() && attendeeMO.isMute() ){
				holder.rightIV.setVisibility(View.VISIBLE);
				holder.leftIV.setVisibility(View.GONE);

				holder.rightIV.setBackgroundResource(R.drawable.meeting_icon_not_listen);
			}else if(  !attendeeMO.isAudioRight() && attendeeMO.isMute() ){
				holder.rightIV.setVisibility(View.VISIBLE);
				holder.leftIV.setVisibility(View.VISIBLE);

				holder.rightIV.setBackgroundResource(R.drawable.meeting_icon_not_listen);
				holder.leftIV.setBackgroundResource(R.drawable.meeting_icon_not_speak);
			}else if( attendeeMO.isAudioRight() && !attendeeMO.isMute() ){
				holder.rightIV.setVisibility(View.GONE);
				holder.leftIV.setVisibility(View.GONE);
			}else if( !attendeeMO.isAudioRight() && !attendeeMO.isMute() ){
				holder.rightIV.setVisibility(View.VISIBLE);
				holder.leftIV.setVisibility(View.GONE);
				holder.rightIV.setBackgroundResource(R.drawable.meeting_icon_not_speak);
			}
		}else{
			// Offline attendees show neither status icon.
			holder.rightIV.setVisibility(View.GONE);
			holder.leftIV.setVisibility(View.GONE);


		}


	}

	private class ViewHolder {
		public ImageView potraitIV;
		public ImageView maskIV;
		public ImageView rightIV;
		public ImageView leftIV;
		public TextView hostTV;
		public TextView nameTV;
	}

	/**
	 * The SIP id is mapped to an enterprise uid. When found, the header image is keyed by SIP id
	 * and the employee's name is used, falling back to the number when the record or its name is
	 * missing. With no uid, the offline placeholder and the number are shown.
	 */
	private void setPhotoAndName(ViewHolder holder, AttendeeMO attendeeMO) {
		String uid = EnterpriseBookService.getUidBySipId(attendeeMO.getSipId());
		if(!TextUtils.isEmpty(uid)){
			EmployeeMO ee = EnterpriseBookService.getEmpByUid(uid);
			Tools.setHeaderImage(holder.potraitIV, attendeeMO.getSipId());
			String name = "";
			if( null != ee){
				name=ee.getName();
			}
			if( !TextUtils.isEmpty(name) ){
				holder.nameTV.setText(name);
			}else{
				holder.nameTV.setText(attendeeMO.getNumber());
			}
		}else{
			holder.potraitIV.setImageResource(R.drawable.def_photo_offline);
			holder.nameTV.setText(attendeeMO.getNumber());
		}



	}
}
