/*
 * Binds recent-communication records to rows of a list, one row per record, showing a portrait,
 * name, time and a one-line preview. getView resets each recycled row, then branches on the
 * record's ctype: one-to-one or group text, image and audio, audio or video conference, SMS, and
 * voice or video call. For chat and SMS rows, an unsent draft from SessionService takes the
 * preview first; otherwise the send state string picks the text, with red prefixes built by
 * setSpannableString. Tapping a one-to-one or group portrait reads the record back from the view's
 * tag and opens a detail screen through turnToEmpDetail or turnToGroupDetail. getItem, getCount
 * and getPosition all read the list field that the constructor also hands to ArrayAdapter.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
import com.chinamobile.uc.activity.enterprise.SelfinfoDetailActivity;
import com.chinamobile.uc.activity.group.GrouperDetailActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.bservice.sessions.SessionService;
import com.chinamobile.uc.tools.EmojisParseTools;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.tools.ViewHolder;
import com.chinamobile.uc.view.GroupImageView;
import com.chinamobile.uc.vo.RecentCommunicatioinMO;

import seldano.GloabData;
import seldano.Tools;

import java.util.List;

public class RecentCommunationAdapter extends ArrayAdapter<RecentCommunicatioinMO> {
	/**
	 * Kept for its layout inflater in getView and as the context for the detail-screen intents.
	 */
	private Activity acc;
	List<RecentCommunicatioinMO> list;
	/**
	 * These view fields are reassigned at the start of every getView call, so they point at the
	 * most recently bound row only; read them nowhere else.
	 */
	private TextView tvName,tvDateTime,tvContent;
	private ImageView tvState;
	private ImageView ivEPortrait;
	private GroupImageView ivGPPortrait;
	private ImageView ivOtherPortrait;
	private ImageView tvUnread;
	private TextView tvRecentCount;
	private ImageView iv_time_count;
	private View time_line_all,time_line_part;
	
	/**
	 * Both resource ids passed to ArrayAdapter are 0 because getView inflates its own row layout
	 * and never asks the superclass for a view.
	 */
	public RecentCommunationAdapter(Activity acc, List<RecentCommunicatioinMO> list) {
		super(acc, 0, 0, list);
		this.acc=acc;
		this.list=list;
	}
	
	/**
	 * Reads straight from the list field, so a position outside 0..size-1 throws rather than
	 * returning null.
	 */
	@Override
	public RecentCommunicatioinMO getItem(int position){
		return list.get(position);
	}
	
	/**
	 * Uses the list's equals-based indexOf, so it returns -1 when the record isn't present and the
	 * first match when equal records appear twice.
	 */
	@Override
	public int getPosition(RecentCommunicatioinMO item){
		return list.indexOf(item);
	}
	
	@Override
	public int getCount(){
		return list.size();
	}
	
	/**
	 * The id is just the position, so it isn't stable when records are inserted or removed above a
	 * row.
	 */
	@Override
	public long getItemId(int position){
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentCommunicatioinMO rcmo=list.get(position);		
		// A non-null convertView is a recycled row that may still show another record, which is
		// why every field is reset below before the type branch runs.
		if(convertView == null){
			// Inflated with a null parent, so layout parameters from the row's root are not
			// resolved against the list.
			convertView=acc.getLayoutInflater().inflate(R.layout.adapter_recent_communation, null);
		}
		
		// Fetches the row's child views into the fields; the same ids must exist in the
		// adapter_recent_communation layout or the resets below fail.
		tvName=ViewHolder.get(convertView,R.id.tv_recent_name);
		tvDateTime=ViewHolder.get(convertView, R.id.tv_recent_time);
		tvContent=ViewHolder.get(convertView, R.id.tv_recent_content);
		tvState=ViewHolder.get(convertView, R.id.tv_recent_state);
		ivEPortrait=ViewHolder.get(convertView, R.id.iv_recent_e_portrait);
		ivGPPortrait = ViewHolder.get(convertView, R.id.iv_recent_group_portrait);
		ivOtherPortrait = ViewHolder.get(convertView, R.id.iv_recent_other_portrait);
		tvUnread=ViewHolder.get(convertView, R.id.tv_recent_unread);
		tvRecentCount=ViewHolder.get(convertView, R.id.tv_recent_count);
		iv_time_count=ViewHolder.get(convertView, R.id.iv_time_count);
		time_line_all=ViewHolder.get(convertView, R.id.time_line_all);
		time_line_part = ViewHolder.get(convertView, R.id.time_line_part);
		
		// Clears text, portraits, state and unread badge so nothing from a recycled row survives;
		// iv_time_count is not reset here and is set inside the type branches instead.
		tvName.setText("");
		tvContent.setText("");
		tvDateTime.setText("");
		ivGPPortrait.setVisibility(View.GONE);
		ivOtherPortrait.setVisibility(View.GONE);
		ivEPortrait.setVisibility(View.GONE);
		tvState.setVisibility(View.GONE);
		tvUnread.setVisibility(View.GONE);
		tvRecentCount.setText("");
		
		// Only the last row shows the full timeline line; for a list of 5 records, position 4 gets
		// time_line_all and positions 0 to 3 get time_line_part.
		if(position == list.size()-1){
			time_line_all.setVisibility(View.VISIBLE);
			time_line_part.setVisibility(View.GONE);
		}else{
			time_line_all.setVisibility(View.GONE);
			time_line_part.setVisibility(View.VISIBLE);
		}
		
		// The other party's id: the chat partner for one-to-one and SMS rows, the group id for
		// group rows; it keys draft lookups, group handles and the detail screens.
		String sipID = rcmo.getOtherid();
		String photoPath;
		String name = "";
		
		// One-to-one text: the contact portrait comes from the memory cache, and the unread dot
		// shows while isIsread is false.
		if(rcmo.getCtype()== GloabData.CTYPE_SESSION_P2P_TXT){
			iv_time_count.setVisibility(View.INVISIBLE);
			ivGPPortrait.setVisibility(View.GONE);
			ivOtherPortrait.setVisibility(View.GONE);
			ivEPortrait.setVisibility(View.VISIBLE);
			photoPath = rcmo.getPortraitPath();
			setP2PPortrait(ivEPortrait, photoPath);
			tvName.setText(rcmo.getName());
			tvDateTime.setText(rcmo.getSendTime());
			
			if(!rcmo.isIsread()){
				tvUnread.setVisibility(View.VISIBLE);
				tvUnread.setImageResource(R.drawable.recent_unread);
			}else{
				tvUnread.setVisibility(View.GONE);
			}
			// A non-empty unsent draft for this contact replaces the last-message preview entirely
			// and is shown after a red "[草稿] " prefix, with emoji codes converted.
			String unReadMsg = SessionService.getUnsendMsg(sipID, GloabData.IM);
			if(!TextUtils.isEmpty(unReadMsg)){
				SpannableStringBuilder style = setSpannableString("[草稿] ",
						EmojisParseTools.changeToFaceText(
								getContext(), unReadMsg, 14));
				tvContent.setText(style);
			}else{
				// Each state check also tests for empty first, so a null or empty state matches no
				// branch and the preview keeps the blank text set during the reset.
				if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("2")){//发送失败
					tvUnread.setVisibility(View.GONE);
					// Only a failed message of one's own gets the red failure prefix; a failed
					// incoming message shows its content plainly, and in both cases the unread dot
					// is hidden.
					if(rcmo.getFrom_uri().equals(Tools.getOwnId())){
						SpannableStringBuilder style=setSpannableString("[发送失败] ",EmojisParseTools.changeToFaceText(
								getContext(), rcmo.getContent(), 14));
	                	tvContent.setText(style);
					}else{
						tvContent.setText(EmojisParseTools.changeToFaceText(
								getContext(), rcmo.getContent(), 14));
					}
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("1")){	//发送成功
					tvState.setVisibility(View.GONE);//8
					tvContent.setText(EmojisParseTools.changeToFaceText(
							getContext(), rcmo.getContent(), 14));
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("0")){//发送中
					tvState.setVisibility(View.GONE);//8
					// A message still sending gets a plain "[发送中] " prefix only when it was sent
					// by the own id; incoming content is shown unchanged.
					if (!Tools.get_own_id().equals(rcmo.getFrom_uri())){
						tvContent.setText(EmojisParseTools.changeToFaceText(
								getContext(), rcmo.getContent(),14));
					}else{
						tvContent.setText(EmojisParseTools.changeToFaceText(
								getContext(), "[发送中] "+rcmo.getContent(), 14));
					}
				}
			}
			// The record is stored as the view's tag so the click handler can recover it; the
			// listener is set on every bind, so a recycled row opens its current record, not the
			// previous one.
			ivEPortrait.setTag(rcmo);
			ivEPortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					turnToEmpDetail(v);
				}
			});

		}else if(rcmo.getCtype()== GloabData.CTYPE_SESSION_P2P_IMAGE){
			iv_time_count.setVisibility(View.INVISIBLE);
			ivGPPortrait.setVisibility(View.GONE);
			ivOtherPortrait.setVisibility(View.GONE);
			ivEPortrait.setVisibility(View.VISIBLE);
			photoPath = rcmo.getPortraitPath();
			setP2PPortrait(ivEPortrait, photoPath);
			tvName.setText(rcmo.getName());
			tvDateTime.setText(rcmo.getSendTime());
			
			if(!rcmo.isIsread()){
				tvUnread.setVisibility(View.VISIBLE);
				tvUnread.setImageResource(R.drawable.recent_unread);
			}else{
				tvUnread.setVisibility(View.GONE);
			}
			String unReadMsg = SessionService.getUnsendMsg(sipID, GloabData.IM);
			if(!TextUtils.isEmpty(unReadMsg)){
				SpannableStringBuilder style = setSpannableString("[草稿] ", 
	    				EmojisParseTools.changeToFaceText(
								getContext(), unReadMsg, 14));
				tvContent.setText(style);
			}else{
				if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("2")){//发送失败
					tvUnread.setVisibility(View.GONE);
					if(rcmo.getFrom_uri().equals(Tools.getOwnId())){
						SpannableStringBuilder style=setSpannableString("[发送失败] ",rcmo.getContent());
	                	tvContent.setText(style);
					}else{
						tvContent.setText(rcmo.getContent());
					}
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("1")){	//发送成功
					tvState.setVisibility(View.GONE);//8
					tvContent.setText(rcmo.getContent());
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("0")){//发送中
					tvState.setVisibility(View.GONE);//8
					if (!Tools.get_own_id().equals(rcmo.getFrom_uri())){
						tvContent.setText(rcmo.getContent());
					}else{
						tvContent.setText("[发送中]  "+rcmo.getContent());
					}
				}
			}
			ivEPortrait.setTag(rcmo);
			ivEPortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					turnToEmpDetail(v);
				}
			});
		}else if(rcmo.getCtype()== GloabData.CTYPE_SESSION_P2P_AUDIO){
			iv_time_count.setVisibility(View.INVISIBLE);
			ivGPPortrait.setVisibility(View.GONE);
			ivOtherPortrait.setVisibility(View.GONE);
			ivEPortrait.setVisibility(View.VISIBLE);
			photoPath = rcmo.getPortraitPath();
			setP2PPortrait(ivEPortrait, photoPath);
			tvName.setText(rcmo.getName());
			tvDateTime.setText(rcmo.getSendTime());
			
			if(!rcmo.isIsread()){
				tvUnread.setVisibility(View.VISIBLE);
				tvUnread.setImageResource(R.drawable.recent_unread);
			}else{
				tvUnread.setVisibility(View.GONE);
			}
			String unReadMsg = SessionService.getUnsendMsg(sipID, GloabData.IM);
			if(!TextUtils.isEmpty(unReadMsg)){
				SpannableStringBuilder style = setSpannableString("[草稿] ", 
	    				EmojisParseTools.changeToFaceText(
								getContext(), unReadMsg, 14));
				tvContent.setText(style);
			}else{
				if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("2")){//发送失败
					tvUnread.setVisibility(View.GONE);
					if(rcmo.getFrom_uri().equals(Tools.getOwnId())){
						SpannableStringBuilder style=setSpannableString("[发送失败] ",rcmo.getContent());
	                	tvContent.setText(style);
					}else{
						tvContent.setText(rcmo.getContent());
					}
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("1")){	//发送成功
					tvState.setVisibility(View.GONE);//8
					tvContent.setText(rcmo.getContent());
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("0")){//发送中
					tvState.setVisibility(View.GONE);//8
					if (!Tools.get_own_id().equals(rcmo.getFrom_uri())){
						tvContent.setText(rcmo.getContent());
					}else{
						tvContent.setText("[发送中]  "+rcmo.getContent());
					}
				}
			}
			ivEPortrait.setTag(rcmo);
			ivEPortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					turnToEmpDetail(v);
				}
			});
		}else if(rcmo.getCtype()== GloabData.CTYPE_SESSION_GP_TXT){
			iv_time_count.setVisibility(View.INVISIBLE);
			ivGPPortrait.setVisibility(View.VISIBLE);
			ivOtherPortrait.setVisibility(View.GONE);
			ivEPortrait.setVisibility(View.GONE);
			ivGPPortrait.showPortrait(GroupService.getGroupHandleByID(sipID));
			tvName.setText(rcmo.getName());
			tvDateTime.setText(rcmo.getSendTime());
			
			if(!rcmo.isIsread()){
				tvUnread.setVisibility(View.VISIBLE);
				tvUnread.setImageResource(R.drawable.recent_unread);
			}else{
				tvUnread.setVisibility(View.GONE);
			}
			
			String unReadMsg = SessionService.getUnsendMsg(sipID, GloabData.GIM);
			if(!TextUtils.isEmpty(unReadMsg)){
				SpannableStringBuilder style = setSpannableString("[草稿] ", 
	    				EmojisParseTools.changeToFaceText(
								getContext(), unReadMsg, 14));
				tvContent.setText(style);
			}else{
				// Messages from other members are prefixed with the sender's name and a colon; for
				// name "Li" and content "hi" the preview is "Li:hi", and an empty name adds no
				// prefix.
				name = Tools.getNameBySipid(rcmo.getFrom_uri());
				String nameStr = "";
				if(!TextUtils.isEmpty(name)){
					nameStr = name + ":";
				}
				if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("2")){//发送失败
					tvUnread.setVisibility(View.GONE);
					// A failed message of one's own shows the red failure prefix without a name,
					// since the sender is the user.
					if(rcmo.getFrom_uri().equals(Tools.getOwnId())){
						SpannableStringBuilder style=setSpannableString("[发送失败] ",EmojisParseTools.changeToFaceText(
								getContext(), rcmo.getContent(), 14));
	                	tvContent.setText(style);
					}else{
						tvContent.setText(EmojisParseTools.changeToFaceText(
								getContext(), nameStr+rcmo.getContent(), 14));
					}
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("1")){	//发送成功
					tvState.setVisibility(View.GONE);//8
					// Own successfully sent messages skip the name prefix; everyone else's keep
					// it.
					if(Tools.get_own_id().equals(rcmo.getFrom_uri())){
						tvContent.setText(EmojisParseTools.changeToFaceText(
								getContext(), rcmo.getContent(), 14));
					}else{
						tvContent.setText(EmojisParseTools.changeToFaceText(
								getContext(), nameStr+rcmo.getContent(), 14));
					}
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("0")){//发送中
					tvState.setVisibility(View.GONE);//8
					if (Tools.get_own_id().equals(rcmo.getFrom_uri())){
						tvContent.setText(EmojisParseTools.changeToFaceText(
								getContext(), "[发送中] "+rcmo.getContent(), 14));
					}else{
						tvContent.setText(EmojisParseTools.changeToFaceText(
								getContext(), nameStr+ rcmo.getContent(), 14));
					}
				}
			}
			// Group portraits open the group detail screen instead of a person's detail screen.
			ivGPPortrait.setTag(rcmo);
			ivGPPortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					turnToGroupDetail(v);
				}
			});
		}else if(rcmo.getCtype()== GloabData.CTYPE_SESSION_GP_IMAGE){
			sipID = rcmo.getOtherid();
			iv_time_count.setVisibility(View.INVISIBLE);
			ivGPPortrait.setVisibility(View.VISIBLE);
			ivOtherPortrait.setVisibility(View.GONE);
			ivEPortrait.setVisibility(View.GONE);
			ivGPPortrait.showPortrait(GroupService.getGroupHandleByID(sipID));
			tvName.setText(rcmo.getName());
			tvDateTime.setText(rcmo.getSendTime());
			
			if(!rcmo.isIsread()){
				tvUnread.setVisibility(View.VISIBLE);
				tvUnread.setImageResource(R.drawable.recent_unread);
			}else{
				tvUnread.setVisibility(View.GONE);
			}
			String unReadMsg = SessionService.getUnsendMsg(sipID, GloabData.GIM);
			if(!TextUtils.isEmpty(unReadMsg)){
				SpannableStringBuilder style = setSpannableString("[草稿] ", 
	    				EmojisParseTools.changeToFaceText(
								getContext(), unReadMsg, 14));
				tvContent.setText(style);
			}else{
				name = Tools.getNameBySipid(rcmo.getFrom_uri());
				String nameStr = "";
				if(!TextUtils.isEmpty(name)){
					nameStr = name + ":";
				}
				if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("2")){//发送失败
					tvUnread.setVisibility(View.GONE);
					if(rcmo.getFrom_uri().equals(Tools.getOwnId())){
						SpannableStringBuilder style=setSpannableString("[发送失败] ",rcmo.getContent());
	                	tvContent.setText(style);
					}else{
						tvContent.setText(nameStr+rcmo.getContent());
					}
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("1")){	//发送成功
					tvState.setVisibility(View.GONE);//8
					if(Tools.get_own_id().equals(rcmo.getFrom_uri())){
						tvContent.setText(rcmo.getContent());
					}else{
						tvContent.setText(nameStr+rcmo.getContent());
					}
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("0")){//发送中
					tvState.setVisibility(View.GONE);//8
					if (Tools.get_own_id().equals(rcmo.getFrom_uri())){
						tvContent.setText("[发送中] "+rcmo.getContent());
					}else{
						tvContent.setText(nameStr+ rcmo.getContent());
					}
				}
			}
			ivGPPortrait.setTag(rcmo);
			ivGPPortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					turnToGroupDetail(v);
				}
			});
		}else if(rcmo.getCtype()== GloabData.CTYPE_SESSION_GP_AUDIO){
			sipID = rcmo.getOtherid();
			iv_time_count.setVisibility(View.INVISIBLE);
			ivGPPortrait.setVisibility(View.VISIBLE);
			ivOtherPortrait.setVisibility(View.GONE);
			ivEPortrait.setVisibility(View.GONE);
			ivGPPortrait.showPortrait(GroupService.getGroupHandleByID(sipID));
			tvName.setText(rcmo.getName());
			tvDateTime.setText(rcmo.getSendTime());
			
			if(!rcmo.isIsread()){
				tvUnread.setVisibility(View.VISIBLE);
				tvUnread.setImageResource(R.drawable.recent_unread);
			}else{
				tvUnread.setVisibility(View.GONE);
			}
			String unReadMsg = SessionService.getUnsendMsg(sipID, GloabData.GIM);
			if(!TextUtils.isEmpty(unReadMsg)){
				SpannableStringBuilder style = setSpannableString("[草稿] ", 
	    				EmojisParseTools.changeToFaceText(
								getContext(), unReadMsg, 14));
				tvContent.setText(style);
			}else{
				name = Tools.getNameBySipid(rcmo.getFrom_uri());
				String nameStr = "";
				if(!TextUtils.isEmpty(name)){
					nameStr = name + ":";
				}
				if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("2")){//发送失败
					tvUnread.setVisibility(View.GONE);
					if(rcmo.getFrom_uri().equals(Tools.getOwnId())){
						SpannableStringBuilder style=setSpannableString("[发送失败] ",rcmo.getContent());
	                	tvContent.setText(style);
					}else{
						tvContent.setText(nameStr+rcmo.getContent());
					}
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("1")){	//发送成功
					tvState.setVisibility(View.GONE);//8
					if(Tools.get_own_id().equals(rcmo.getFrom_uri())){
						tvContent.setText(rcmo.getContent());
					}else{
						tvContent.setText(nameStr+rcmo.getContent());
					}
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("0")){//发送中
					tvState.setVisibility(View.GONE);//8
					if (Tools.get_own_id().equals(rcmo.getFrom_uri())){
						tvContent.setText("[发送中] "+ rcmo.getContent());
					}else{
						tvContent.setText(nameStr+ rcmo.getContent());
					}
				}
			}
			ivGPPortrait.setTag(rcmo);
			ivGPPortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					turnToGroupDetail(v);
				}
			});
		}else if(rcmo.getCtype()== GloabData.CTYPE_AUDIO_CONFERENCE ||
				rcmo.getCtype()== GloabData.CTYPE_VIDEO_CONFERENCE){//电话会议或视频会议
			// The partial timeline line is hidden here even for rows that are not last, so a
			// conference row shows neither line unless it is the final row.
			time_line_part.setVisibility(View.GONE);
			iv_time_count.setVisibility(View.INVISIBLE);
			ivGPPortrait.setVisibility(View.GONE);
			ivOtherPortrait.setVisibility(View.VISIBLE);
			ivEPortrait.setVisibility(View.GONE);
			tvName.setText(rcmo.getName());
			if(rcmo.getCtype() == GloabData.CTYPE_AUDIO_CONFERENCE){
				tvContent.setText("[电话会议] "+rcmo.getContent());
				ivOtherPortrait.setImageResource(R.drawable.time_record_voice_meeting);
			}else{
				tvContent.setText("[视频会议] "+rcmo.getContent());
				ivOtherPortrait.setImageResource(R.drawable.time_record_meeting);
			}
			tvDateTime.setText(rcmo.getSendTime());

			tvState.setVisibility(View.GONE);
			if(!rcmo.isIsread()){
				tvUnread.setVisibility(View.VISIBLE);
				tvUnread.setImageResource(R.drawable.recent_unread);
			}else{
				tvUnread.setVisibility(View.GONE);
			}
		}else if(rcmo.getCtype()== GloabData.CTYPE_SMS){//短信
			iv_time_count.setVisibility(View.INVISIBLE);
			ivGPPortrait.setVisibility(View.GONE);
			ivOtherPortrait.setVisibility(View.VISIBLE);
			ivEPortrait.setVisibility(View.GONE);
			ivOtherPortrait.setImageResource(R.drawable.time_record_message);
			tvName.setText(rcmo.getName());
			tvDateTime.setText(rcmo.getSendTime());
			// When the other party is the user's own id, the unread dot is always hidden
			// regardless of isIsread.
			if(rcmo.getOtherid().equals(Tools.getOwnId())){
				tvUnread.setVisibility(View.GONE);
			}else{
				if(!rcmo.isIsread()){
					tvUnread.setVisibility(View.VISIBLE);
					tvUnread.setImageResource(R.drawable.recent_unread);
				}else{
					tvUnread.setVisibility(View.GONE);
				}
			}
			String unReadMsg = SessionService.getUnsendMsg(sipID, GloabData.SMS);
			if(!TextUtils.isEmpty(unReadMsg)){
				SpannableStringBuilder style = setSpannableString("[草稿] ", 
				    				EmojisParseTools.changeToFaceText(
				    						getContext(), unReadMsg, 14));
				tvContent.setText(style);
			}else{
				// Unlike the chat branches, a failed SMS gets the red failure prefix whatever its
				// sender, since there is no sender check here.
				if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("2")){//发送失败
					tvUnread.setVisibility(View.GONE);
					SpannableStringBuilder style=setSpannableString("[发送失败] ",
							EmojisParseTools.changeToFaceText(
									getContext(), rcmo.getContent(), 14));
		            tvContent.setText(style);
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("1")){	//发送成功
					tvState.setVisibility(View.GONE);//8
					tvContent.setText(EmojisParseTools.changeToFaceText(
							getContext(), rcmo.getContent(), 14));
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("0")){//发送中
					tvState.setVisibility(View.GONE);//8
					tvContent.setText(EmojisParseTools.changeToFaceText(
							getContext(), "[发送中] "+rcmo.getContent(), 14));
					
				}else if(!TextUtils.isEmpty(rcmo.getState())&&rcmo.getState().equals("3")){
					tvState.setVisibility(View.GONE);//8
					tvContent.setText(EmojisParseTools.changeToFaceText(
							getContext(), rcmo.getContent(), 14));
				}
			}
		}else if(rcmo.getCtype()== GloabData.CTYPE_VOIP //语音通话或视频通话
				||rcmo.getCtype()== GloabData.CTYPE_VIDEO){
			ivGPPortrait.setVisibility(View.GONE);
			ivOtherPortrait.setVisibility(View.VISIBLE);
			ivEPortrait.setVisibility(View.GONE);
			tvState.setVisibility(View.GONE);

			tvName.setText(rcmo.getName());
			if (rcmo.getCtype()== GloabData.CTYPE_VOIP) {
				ivOtherPortrait
						.setImageResource(R.drawable.time_record_call);
				// The count is a string; any value other than "0" is shown with a suffix, so count
				// "3" becomes "3次" beside the audio or video count icon.
				if (!"0".equals(rcmo.getCount())) {
					tvRecentCount.setText(rcmo.getCount() + "次");
					iv_time_count
							.setImageResource(R.drawable.time_call_audio_count);
					iv_time_count.setVisibility(View.VISIBLE);
				}
				
			} else {
				ivOtherPortrait
						.setImageResource(R.drawable.time_record_video);
				if (!"0".equals(rcmo.getCount())) {
					tvRecentCount.setText(rcmo.getCount() + "次");
					iv_time_count
							.setImageResource(R.drawable.time_call_video_count);
					iv_time_count.setVisibility(View.VISIBLE);
				}
			}

			// Content equal to VIDEO_CALL_INPUT_MISS is coloured red across its whole length; any
			// other content is shown plain.
			if(rcmo.getContent().equals(GloabData.VIDEO_CALL_INPUT_MISS)){
				SpannableString ss=new SpannableString(rcmo.getContent());
				// Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either
				// end of the span does not take the colour.
				ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(), 33);
				tvContent.setText(ss);
			}else{
				tvContent.setText(rcmo.getContent());
			}

			tvDateTime.setText(rcmo.getSendTime());
		}
				
		return convertView;
	}
	
	/**
	 * Only the in-memory cache is asked for the picture by its path; on a miss it returns null and
	 * the default offline photo is shown instead.
	 */
	private void setP2PPortrait(ImageView iv,String photoPath) {
		Bitmap drawable = (Bitmap) ImageCacheUtil.getLruCacheImageUtil()
				.getBitmapFromMemCacheByPath(photoPath, null);
		if (drawable != null) {
			iv.setImageBitmap(drawable);
		} else {
			iv.setImageResource(R.drawable.def_photo_offline);
		}
	}
	
	/**
	 * Returns str in red followed by content. When content is Spanned, appending to the builder
	 * keeps its spans, such as converted emoji images. Only the prefix is coloured.
	 */
	private SpannableStringBuilder setSpannableString(String str, CharSequence content){
		SpannableString ss=new SpannableString(str);
		// The red span covers exactly the prefix characters, for "[草稿] " positions 0 to its
		// length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended content from inheriting the
		// colour.
		ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(), 33);
		SpannableStringBuilder style=new SpannableStringBuilder();
		style.append(ss);
		style.append(content);
		return style;
	}
	/**
	 * Recovers the record from the clicked view's tag, which getView sets before attaching the
	 * listener, then maps the contact's id to a user id through EnterpriseBookService.
	 */
	private void turnToEmpDetail(View v) {
		RecentCommunicatioinMO rc = (RecentCommunicatioinMO) v.getTag();
		String sipID = rc.getOtherid();
		String uid = EnterpriseBookService.getUidBySipId(sipID);
		// When the user id matches the user's own, the self-info screen opens instead of the
		// employee screen, and no extras are needed.
		if (Tools.getOwnUID().equals(uid)) {
			Intent intent = new Intent(acc, SelfinfoDetailActivity.class);
			acc.startActivity(intent);
		} else {
			Intent intent = new Intent(acc, EmpDetailActivity.class);
			// The employee screen gets emp_uid when a user id was found, and otherwise falls back
			// to emp_sipid with the raw contact id.
			if(TextUtils.isEmpty(uid)){
				intent.putExtra("emp_sipid", sipID);
			}else{
				intent.putExtra("emp_uid", uid);
			}
			acc.startActivity(intent);
		}
	}
	
	/**
	 * Opens group details for the record stored in the clicked portrait's tag.
	 */
	private void turnToGroupDetail(View v) {
		RecentCommunicatioinMO rc = (RecentCommunicatioinMO) v.getTag();
		String sipId = rc.getOtherid();
		// A group handle of 0 shows the group_download_fail toast and opens nothing; any other
		// handle starts GrouperDetailActivity with the group id under the "sipId" extra.
		if(GroupService.getGroupHandleByID(rc.getOtherid()) == 0){
			Toast.makeText(getContext(), R.string.group_download_fail, Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(acc, GrouperDetailActivity.class);
			intent.putExtra("sipId", sipId);
			acc.startActivity(intent);
		}
	}

}
