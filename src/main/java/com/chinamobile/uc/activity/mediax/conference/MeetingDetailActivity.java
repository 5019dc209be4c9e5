package com.chinamobile.uc.activity.mediax.conference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.bservice.conference.MeetingService;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.AttendeeMO;
import com.chinamobile.uc.vo.ConferenceRequestfulResultModel;
import com.chinamobile.uc.vo.ConferenceRequestfulResultModel.REQUEST_TYPE;
import com.chinamobile.uc.vo.MeetingMO;

import seldano.GloabData;
import seldano.LogTools;
import seldano.MeetingConstant;
import seldano.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One meeting, opened from the meeting lists with its id in the extra MeetingConstant.MEETING_ID:
 * its subject, time, booker, passwords and members, asked of the server (MediaConf_QueryEx and
 * MediaConf_QueryUserListEx). The booker may edit it (CreateMeetingActivity), add members
 * (SelectMemberActivity, then CheckMemberActivity), delete members (DeleteAttendListActivity)
 * and cancel it; anyone may join while it has not ended. The list that opened it gets back
 * TO_REFRESH after a change and TO_REMOVE with the id after a cancel.
 */
public class MeetingDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "MeetingDetailActivity";
	/** Broadcast by ConferenceService when a meeting call is connected. */
	public static String MEETING_CONNECTED = "meeting_connected";

	private static final int REQUEST_EDIT = 1;
	private static final int REQUEST_ADD_MEMBER = 2;
	private static final int REQUEST_DELETE_MEMBER = 3;
	private static final String PROP = "\u0002\u0004";
	private static final String MEM = "\u0001\u0003";

	private String meetingId;
	private MeetingMO meetingMO;
	/** Members by id (a sip id without "sip:", or a phone number), with the server's entry. */
	private Map<String, String> memberEntries = new LinkedHashMap<String, String>();
	private ArrayList<AttendeeMO> attendees = new ArrayList<AttendeeMO>();
	private ArrayList<String> memberNames = new ArrayList<String>();
	private ArrayAdapter<String> memberAdapter;
	private boolean changed = false;
	private DialogPageStandard dps = new DialogPageStandard();
	private MyReceiver receiver;

	private TextView tvState, tvSubject, tvId, tvBooker, tvBeginTime, tvDuration, tvType, tvHostPwd,
			tvAttendeePwd, tvMembersTitle, tvEdit, tvCancel, tvEnter, tvAdd, tvDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_meeting_detail);
		meetingId = getIntent().getStringExtra(MeetingConstant.MEETING_ID);
		initView();

		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MeetingConstant.MEETING_BORDCAST);
		filter.addAction(MEETING_CONNECTED);
		registerReceiver(receiver, filter);

		dps.showProgressCircleWithoutButton(getResources().getString(R.string.loading), this);
		MeetingService.getMeetingService().checkMeetingDetail(meetingId, MeetingConstant.REQUEST_FROM_DETAIL);
		MeetingService.getMeetingService().queryMeetingMembers(meetingId);
	}

	private void initView() {
		TitleBar tb = new TitleBar(this);
		tb.setTitleText("会议详情");
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onClickLeftButton() {
				finish();
			}

			@Override
			public void OnClickRightButton() {
			}
		});
		tvState = (TextView) findViewById(R.id.tv_meeting_detail_show_state);
		tvSubject = (TextView) findViewById(R.id.tv_meetingSubject);
		tvId = (TextView) findViewById(R.id.tv_meetingId);
		tvBooker = (TextView) findViewById(R.id.tv_meeting_booker);
		tvBeginTime = (TextView) findViewById(R.id.tv_beginTime);
		tvDuration = (TextView) findViewById(R.id.tv_duration);
		tvType = (TextView) findViewById(R.id.tv_meetingtype_desc);
		tvHostPwd = (TextView) findViewById(R.id.tv_pwd_host);
		tvAttendeePwd = (TextView) findViewById(R.id.tv_pwd_attendee);
		tvMembersTitle = (TextView) findViewById(R.id.tv_attendeesNumber);
		tvEdit = (TextView) findViewById(R.id.tv_edit_metting);
		tvCancel = (TextView) findViewById(R.id.tv_cancle_meetting);
		tvEnter = (TextView) findViewById(R.id.tv_enter_metting);
		tvAdd = (TextView) findViewById(R.id.tv_add_member);
		tvDelete = (TextView) findViewById(R.id.tv_delete_member);
		tvEdit.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvEnter.setOnClickListener(this);
		tvAdd.setOnClickListener(this);
		tvDelete.setOnClickListener(this);
		memberAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, memberNames);
		((ListView) findViewById(R.id.lv_member)).setAdapter(memberAdapter);
		showMeeting();
	}

	private boolean isBooker() {
		return meetingMO != null && ("sip:" + Tools.getOwnId()).equals(meetingMO.getBookerId());
	}

	/** Fills the screen from meetingMO; the actions follow who is looking and the meeting's state. */
	private void showMeeting() {
		boolean loaded = meetingMO != null;
		boolean ended = loaded && meetingMO.getStateType() == MeetingMO.STATE_TYPE_ENDED;
		boolean notStarted = loaded && meetingMO.getStateType() == MeetingMO.STATE_TYPE_NOTSTART;
		tvEdit.setVisibility(isBooker() && notStarted ? View.VISIBLE : View.GONE);
		tvCancel.setVisibility(isBooker() && notStarted ? View.VISIBLE : View.GONE);
		tvAdd.setVisibility(isBooker() && !ended ? View.VISIBLE : View.GONE);
		tvDelete.setVisibility(isBooker() && !ended ? View.VISIBLE : View.GONE);
		tvEnter.setVisibility(loaded && !ended ? View.VISIBLE : View.GONE);
		tvMembersTitle.setText("参会人（" + memberNames.size() + "）");
		if (!loaded) {
			return;
		}
		tvState.setText(ended ? "会议已结束" : notStarted ? "会议未开始" : "会议进行中");
		tvSubject.setText(meetingMO.getSubject());
		tvId.setText(meetingMO.getMeetingId());
		tvBooker.setText(meetingMO.getBookerName());
		tvBeginTime.setText(Tools.getTimeString(meetingMO.getStartTime(), "yyyy-MM-dd HH:mm"));
		tvDuration.setText((meetingMO.getEndTime() - meetingMO.getStartTime()) / 60000 + "分钟");
		tvType.setText(meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO ? "电话会议" : "视频会议");
		tvHostPwd.setText(isBooker() ? meetingMO.getHostPwd() : "");
		tvAttendeePwd.setText(meetingMO.getAttendeePwd());
		meetingMO.getAttendees().clear();
		meetingMO.getAttendees().addAll(attendees);
	}

	/**
	 * Reads the member list: each member is "id␂␄name␂␄...␂␄mobile" and ends with "␁␃"; the id is
	 * "sip:" and a sip id for a directory member, or a phone number.
	 */
	private void setMembers(String list) {
		memberEntries.clear();
		attendees.clear();
		memberNames.clear();
		if (!TextUtils.isEmpty(list)) {
			for (String entry : list.split(MEM)) {
				String[] fields = entry.split(PROP, -1);
				if (fields.length < 2 || TextUtils.isEmpty(fields[0])) {
					continue;
				}
				boolean isSip = fields[0].startsWith("sip:");
				String id = isSip ? fields[0].substring(4) : fields[0];
				AttendeeMO attendee = new AttendeeMO();
				attendee.setSipId(id);
				attendee.setName(fields[1]);
				attendee.setMobileUser(!isSip);
				attendee.setNumber(fields.length > 4 ? fields[4] : id);
				attendees.add(attendee);
				memberEntries.put(id, entry + MEM);
				memberNames.add(TextUtils.isEmpty(fields[1]) ? id : fields[1]);
			}
		}
		memberAdapter.notifyDataSetChanged();
		showMeeting();
	}

	@Override
	public void onClick(View v) {
		if (v == tvEdit) {
			Intent intent = new Intent(this, CreateMeetingActivity.class);
			intent.putExtra(MeetingConstant.FLAG_JUMP_TO_CREATEMEETING_ACTIVITY,
					MeetingConstant.CREATEMEETING_FROM_MEETING_DETAIL);
			intent.putExtra(MeetingConstant.CONF_DETAIL_INFO, meetingMO);
			intent.putExtra(MeetingConstant.MEETING_MODIFY, true);
			startActivityForResult(intent, REQUEST_EDIT);
		} else if (v == tvCancel) {
			dps.show("确定取消该会议吗？", this, null, new DialogPageStandard.IDialogCallBack() {
				@Override
				public void onok(boolean ok, Object tag) {
					if (ok) {
						cancelMeeting();
					}
				}
			}, null);
		} else if (v == tvEnter) {
			// The meeting tab joins a meeting whose detail is asked for "from the fragment".
			MeetingService.getMeetingService().checkMeetingDetail(meetingId, MeetingConstant.REQUEST_FROM_FRAGMENT);
			dps.showProgressCircleWithoutButton(getResources().getString(R.string.meeting_on_enter_meeting), this);
		} else if (v == tvAdd) {
			Intent intent = new Intent(this, SelectMemberActivity.class);
			intent.putExtra(SelectMemberActivity.TITLE, getResources().getString(R.string.meeting_select_member));
			intent.putExtra(SelectMemberActivity.TITLEBAR_RIGHT_TEXT, getResources().getString(R.string.meeting_nextstep));
			intent.putExtra(SelectMemberActivity.SELECT_MODEL, SelectMemberActivity.SELECT_MODEL_ENTERPRISE_LOCAL);
			intent.putExtra(SelectMemberActivity.IS_SETRESULT_ONBACK, true);
			intent.putExtra(GloabData.MEETING_MO, meetingMO);
			intent.putExtra("VO_key", GloabData.MEETING_MO);
			intent.putStringArrayListExtra(SelectMemberActivity.FILTED_ENTERPRISE_MEM, memberIds(true));
			intent.putStringArrayListExtra(SelectMemberActivity.FILTED_LOCAL_MEM, memberIds(false));
			intent.putExtra(SelectMemberActivity.WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY,
					SelectMemberActivity.MEETING_DETAIL_ACTIVITY);
			intent.putExtra(SelectMemberActivity.MAX_NUMBER, meetingMO.getSize());
			startActivityForResult(intent, REQUEST_ADD_MEMBER);
		} else if (v == tvDelete) {
			Intent intent = new Intent(this, DeleteAttendListActivity.class);
			intent.putExtra(GloabData.MEETING_MO, meetingMO);
			intent.putStringArrayListExtra(DeleteAttendListActivity.FILTED_ENTERPRISE_MEM, memberIds(true));
			intent.putStringArrayListExtra(DeleteAttendListActivity.FILTED_LOCAL_MEM, memberIds(false));
			startActivityForResult(intent, REQUEST_DELETE_MEMBER);
		}
	}

	/** Directory members (ids with "@") or the other, phone, members. */
	private ArrayList<String> memberIds(boolean enterprise) {
		ArrayList<String> ids = new ArrayList<String>();
		for (String id : memberEntries.keySet()) {
			if (id.contains("@") == enterprise) {
				ids.add(id);
			}
		}
		return ids;
	}

	private void cancelMeeting() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(MeetingConstant.MEETING_ID, meetingId);
		params.put(MeetingConstant.BOOK_USERID, meetingMO.getBookerId());
		params.put(MeetingConstant.USER_DATA, MeetingConstant.REQUEST_FROM_DETAIL);
		MeetingService.getMeetingService().cancleMeeting(params);
		dps.showProgressCircleWithoutButton("正在取消会议…", this);
	}

	private void deleteMembers(ArrayList<String> ids) {
		String list = "";
		for (String id : ids) {
			if (memberEntries.containsKey(id)) {
				list += memberEntries.get(id);
			}
		}
		if (list.length() == 0) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put(MeetingConstant.MEETING_ID, meetingId);
		params.put(MeetingConstant.BOOK_USERID, meetingMO.getBookerId());
		params.put(MeetingConstant.BOOK_MEMBERLIST, list);
		params.put(MeetingConstant.OPERATE_TYPE, MeetingConstant.OPERATE_TYPE_DEL);
		MeetingService.getMeetingService().modifyUserList(params);
		dps.showProgressCircleWithoutButton(Tools.getStringRes(this, R.string.modifing_memlist), this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_EDIT && !data.getBooleanExtra("IS_ON_BACK_EVENT", true)) {
			changed = true;
			MeetingService.getMeetingService().checkMeetingDetail(meetingId, MeetingConstant.REQUEST_FROM_DETAIL);
		} else if (requestCode == REQUEST_ADD_MEMBER && data.hasExtra(GloabData.TO_FINISH)) {
			changed = true;
			MeetingService.getMeetingService().queryMeetingMembers(meetingId);
		} else if (requestCode == REQUEST_DELETE_MEMBER) {
			ArrayList<String> ids = new ArrayList<String>();
			ArrayList<String> enterprise = data.getStringArrayListExtra(DeleteAttendListActivity.SELECTMEN);
			ArrayList<String> local = data.getStringArrayListExtra(DeleteAttendListActivity.SELECTMENLOCAL);
			if (enterprise != null) {
				ids.addAll(enterprise);
			}
			if (local != null) {
				ids.addAll(local);
			}
			deleteMembers(ids);
		}
	}

	@Override
	public void finish() {
		if (changed) {
			Intent intent = new Intent();
			intent.putExtra(GloabData.TO_REFRESH, "torefresh");
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		dps.close_ProgressBar();
		super.onDestroy();
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
	}

	private void showError(ConferenceRequestfulResultModel model, String fallback) {
		String msg = fallback;
		if (model.getErrorMessageInfo() != null && model.getErrorMessageInfo().getErrorMessage() != null) {
			msg = model.getErrorMessageInfo().getErrorMessage();
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MEETING_CONNECTED.equals(intent.getAction())) {
				dps.close_ProgressBar();
				finish();
				return;
			}
			ConferenceRequestfulResultModel model = (ConferenceRequestfulResultModel) intent
					.getSerializableExtra(MeetingConstant.RESULTMODEL);
			if (model == null) {
				return;
			}
			REQUEST_TYPE type = model.getRequestType();
			boolean ok = "0".equals(model.getResultCode());
			LogTools.i(TAG, "meeting answer " + type + " result " + model.getResultCode());
			if (type == REQUEST_TYPE.WMC_MediaConf_QueryExResp
					&& MeetingConstant.REQUEST_FROM_DETAIL.equals(model.getRestfulCode())) {
				dps.close_ProgressBar();
				if (ok) {
					meetingMO = (MeetingMO) intent.getSerializableExtra(MeetingConstant.CONF_DETAIL_INFO);
					showMeeting();
				} else {
					showError(model, "查询会议详情失败");
				}
			} else if (type == REQUEST_TYPE.WMC_MediaConf_QueryExResp && !ok
					&& MeetingConstant.REQUEST_FROM_FRAGMENT.equals(model.getRestfulCode())) {
				dps.close_ProgressBar();
			} else if (type == REQUEST_TYPE.WMC_MediaConf_QueryUserListExResp) {
				if (ok) {
					setMembers(intent.getStringExtra(MeetingConstant.MEMBERLIST));
				}
			} else if (type == REQUEST_TYPE.WMC_MediaConf_ModifyUserListExResp) {
				dps.close_ProgressBar();
				if (ok) {
					changed = true;
					MeetingService.getMeetingService().queryMeetingMembers(meetingId);
				} else {
					showError(model, getResources().getString(R.string.meeting_members_modify_fail_tip));
				}
			} else if (type == REQUEST_TYPE.WMC_MediaConf_CancelConfExResp) {
				dps.close_ProgressBar();
				if (ok) {
					Toast.makeText(MeetingDetailActivity.this, "会议已取消", Toast.LENGTH_SHORT).show();
					Intent result = new Intent();
					result.putExtra(GloabData.TO_REMOVE, meetingId);
					MeetingDetailActivity.this.setResult(RESULT_OK, result);
					MeetingDetailActivity.super.finish();
				} else {
					showError(model, "取消会议失败");
				}
			}
		}
	}
}
