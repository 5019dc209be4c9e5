/*
 * Popup of host actions for one attendee: toggle listening, toggle speaking, and kick, or
 * re-invite when the attendee is offline. The constructor finds the action rows in the given
 * content view. setStateByAttendeeMO then stores the attendee and chooses labels and visible rows
 * from its online state and flags. A row click sends the matching MeetingService request, built
 * from the attendee's number, and then dismisses the popup. The set-speaker row is hidden in both
 * states and has no case in the click switch.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.conference.MeetingService;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.MeetingTools;
import com.chinamobile.uc.vo.AttendeeMO;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.LogTools;

import java.util.HashMap;
import java.util.Map;

/***
 * 点击与会人弹出的popuwindow
 * 
 */

public class CheckMemPopuwindow extends PopupWindow {
	private static final String TAG = "CheckMemPopuwindow";
	private Context context;
	public View loadView;
	public LinearLayout LL_NOLISTEN;// 禁听
	public LinearLayout LL_MUTE;// 禁言
	public LinearLayout LL_REMOVE;// 移除
	public LinearLayout LL_SPORKMAN;// 设置为主讲人
	public TextView TV_NOLISTEN;// 禁听文字
	public TextView TV_MUTE;// 禁言文字
	public TextView TV_REMOVE;// 移除文字
	public TextView TV_SPORKMAN;// 设置为主讲人文字
	public ImageView IV_REMOVE;// 移除图
	public AttendeeMO attendee;

	public CheckMemPopuwindow(Context context, View view, int width, int height,AttendeeMO attendeeMO) {
		super(view, width, height);
		initLayout(context, view);
		// initLayout must run first, because this call reads the context and the row views it
		// assigns.
		setStateByAttendeeMO(attendeeMO);
		
	}

	public void initLayout(Context context, View layout) {
		this.context = context;
		loadView = layout;
		LL_NOLISTEN = (LinearLayout) loadView
				.findViewById(R.id.ll_meeting_cannot_listen);
		LL_MUTE = (LinearLayout) loadView.findViewById(R.id.ll_meeting_shutup);
		LL_REMOVE = (LinearLayout) loadView.findViewById(R.id.ll_meeting_remove);
		LL_SPORKMAN =  (LinearLayout) loadView.findViewById(R.id.ll_meeting_set_spokeman);

		TV_NOLISTEN = (TextView) loadView
				.findViewById(R.id.tv_meeting_cannot_listen);
		TV_MUTE = (TextView) loadView.findViewById(R.id.tv_meeting_shutup);
		TV_REMOVE = (TextView) loadView.findViewById(R.id.tv_meeting_remove);
		TV_SPORKMAN = (TextView) loadView.findViewById(R.id.tv_meeting_set_spokeman);
		IV_REMOVE = (ImageView) loadView.findViewById(R.id.iv_meeting_remove);
		LL_NOLISTEN.setOnClickListener(onClickListener);
		LL_MUTE.setOnClickListener(onClickListener);
		LL_REMOVE.setOnClickListener(onClickListener);
		LL_SPORKMAN.setOnClickListener(onClickListener);
		setOutsideTouchable(true);
	}

	public void setStateByAttendeeMO(AttendeeMO attendeeMO) {
		attendee = attendeeMO;
		// Any state other than STATE_ONLINE takes the offline branch, and there the remove row
		// becomes a re-invite row. The row visibility set here is never reset, so a second call on
		// the same popup keeps rows hidden by an earlier offline call.
		if (AttendeeMO.STATE_ONLINE.equals(attendeeMO.getOnLineState())) {
			//不显示设为主讲人
			LL_SPORKMAN.setVisibility(View.GONE);
			// Each label names the action, which is the opposite of the current flag. A muted
			// attendee is offered listening, and one holding the audio right is offered shut-up.
			TV_NOLISTEN
					.setText(attendeeMO.isMute() ? R.string.meeting_could_liseten
							: R.string.meeting_forbiden_liseten);
			TV_MUTE.setText(attendeeMO.isAudioRight() ? R.string.meeting_shutup
					: R.string.meeting_open_sound);
			
			IV_REMOVE.setBackgroundResource(R.drawable.popuwindow_remove_meeting);
			TV_REMOVE.setText(R.string.meeting_kick);
			TV_REMOVE.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			//离线时只显示再次邀请
			LL_MUTE.setVisibility(View.GONE);
			LL_NOLISTEN.setVisibility(View.GONE);
			LL_SPORKMAN.setVisibility(View.GONE);
			IV_REMOVE.setBackgroundResource(R.drawable.popuwindow_invited_again);
			LL_REMOVE.setBackgroundColor(Color.TRANSPARENT);
			TV_REMOVE.setText(R.string.meeting_invite_oncemore);
			TV_REMOVE.setTextColor(context.getResources().getColor(R.color.main_color_blue));
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_meeting_shutup:// 点击禁言
				if (attendee != null) {
					modifyAttendeeAudioRight(attendee);
				}
				break;
			case R.id.ll_meeting_cannot_listen:// 点击禁听
				if (attendee != null) {
					modifyAttendeeMuteState(attendee);
				}

				break;
			case R.id.ll_meeting_remove:// 踢出
				if (attendee != null) {
					kickOrInvite(attendee);
				}
				break;
			default:
				break;
			}
			// Runs after every click, including rows with no case or a null attendee, so the popup
			// always closes.
			dismiss();
		}
	};

	protected void kickOrInvite(AttendeeMO attendeeMO) {
		// 踢出
		LogTools.i(TAG, "attendeeMO.getOnLineState value ..."+attendeeMO.getOnLineState());
		// The target is built from the number: mobile numbers get the "tel:+86" prefix and all
		// others "sip:". For example, 123 on a mobile becomes tel:+86123. No tip dialog is shown
		// for a kick.
		if (AttendeeMO.STATE_ONLINE.equals(attendeeMO.getOnLineState())) {
			if (attendeeMO.isMobileNO()) {
				MeetingService.getMeetingService().kickAttendee(
						"tel:+86" + attendeeMO.getNumber());
			} else {
				MeetingService.getMeetingService().kickAttendee(
						"sip:" + attendeeMO.getNumber());
			}
		} else {
			// 再次邀请
			String numList = attendeeMO.getNumber() + "|2|1,";
			MeetingService.getMeetingService().inviteAttendee(numList);
			MeetingTools.getInstance().showTipDialog(R.string.meeting_inviting,
					context);
		}
	}

	protected void modifyAttendeeMuteState(AttendeeMO attendeeMO) {
		// Sends "0" when the attendee is currently muted and "1" otherwise, so each click flips
		// the listen state. The target uses the same tel or sip rule as the kick.
		if (attendeeMO.isMute()) {// 可听
			if (attendeeMO.isMobileNO()) {
				MeetingService.getMeetingService().modAttendeeMuteState(
						"tel:+86" + attendeeMO.getNumber(), "0");
			} else {
				MeetingService.getMeetingService().modAttendeeMuteState(
						"sip:" + attendeeMO.getNumber(), "0");
			}
		} else {
			if (attendeeMO.isMobileNO()) {
				MeetingService.getMeetingService().modAttendeeMuteState(
						"tel:+86" + attendeeMO.getNumber(), "1");
			} else {
				MeetingService.getMeetingService().modAttendeeMuteState(
						"sip:" + attendeeMO.getNumber(), "1");
			}
		}

		// The display name falls back to the raw number when the directory has no employee for
		// this sip id or the name is empty.
		String name = "";
		EmployeeMO emp = EnterpriseBookService
				.getEmployeeBySipid(attendeeMO.getSipId());
		if (emp != null) {
			name = emp.getName();
		}
		if (TextUtils.isEmpty(name)) {
			name = attendeeMO.getNumber();
		}
		String info = context.getResources().getString(R.string.modifing_mute,
				name);
		MeetingTools.getInstance().showTipDialog(info, context);
	}

	protected void modifyAttendeeAudioRight(AttendeeMO attendeeMO) {
		// 禁言和发言
		Map<String, String> params = new HashMap<String, String>();
		// enableVoice is the inverse of the current audio right: "0" when the attendee can speak,
		// otherwise "1". user uses the same tel or sip target as the other actions.
		if (attendeeMO.isAudioRight()) {// 可说话
			params.put("enableVoice", "0");// 禁言
		} else {
			params.put("enableVoice", "1");// 可说话
		}

		if (attendeeMO.isMobileNO()) {
			params.put("user", "tel:+86" + attendeeMO.getNumber());
		} else {
			params.put("user", "sip:" + attendeeMO.getNumber());
		}
		MeetingService.getMeetingService().chengeAudioRight(params);

		String name = "";
		EmployeeMO emp = EnterpriseBookService
				.getEmployeeBySipid(attendeeMO.getSipId());
		if (emp != null) {
			name = emp.getName();
		}
		if (TextUtils.isEmpty(name)) {
			name = attendeeMO.getNumber();
		}
		String info = context.getResources()
				.getString(R.string.modifing_speak, name);
		MeetingTools.getInstance().showTipDialog(info, context);
	}
}
