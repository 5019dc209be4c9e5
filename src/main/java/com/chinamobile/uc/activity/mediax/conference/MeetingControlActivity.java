/*
 * Runs the audio/video conference control screen: a three-page ViewPager of fragments plus a
 * broadcast receiver that routes conference results to handlers by request type. onCreate builds
 * the pages, registers the receiver for MEETING_BORDCAST and asks MeetingService for the
 * conference state. Change and query broadcasts go to onMeetingChanged, which pushes meetingMO to
 * every registered listener, tracks whether this user is the booker, and compares end times to
 * report extensions. Other handlers close dialogs and show success or failure toasts. onDestroy
 * unregisters the receiver, clears the listeners and drops the end-time map.
 */
package com.chinamobile.uc.activity.mediax.conference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Window;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.adapter.ViewPageAdapter;
import com.chinamobile.uc.bservice.conference.MeetingService;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.fragment.DataConferenceFragment;
import com.chinamobile.uc.fragment.MeetingAttendeeListFragment;
import com.chinamobile.uc.fragment.NewMeetingControlMainFragment;
import com.chinamobile.uc.tools.ConferenceErrorCodeMessageTool;
import com.chinamobile.uc.tools.MeetingTools;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.vo.ConferenceRequestfulResultModel;
import com.chinamobile.uc.vo.ConferenceRequestfulResultModel.REQUEST_TYPE;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.MeetingMO;

import seldano.GloabData;
import seldano.LogTools;
import seldano.MeetingConstant;
import seldano.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 音视频会议主界面
 */
public class MeetingControlActivity extends BaseActivity {

	private static final String TAG = "MeetingControlActivity";
	private MessageReceiver messageReceiver;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	/**
	 * Starts as a fresh object rather than null, so onMeetingChanged takes its query-and-notify
	 * path until the receiver swaps in a detail result from the intent extra.
	 */
	private MeetingMO meetingMO = new MeetingMO();
	/**
	 * Public static flag: set true just before onStartOrEndRecordRespones notifies the listener at
	 * index 1, and reset to false in onCreate and in onMeetingChanged before the listeners are
	 * notified.
	 */
	public static boolean isChangeRecord = false;
	/**
	 * True while this user's "sip:"-prefixed own id equals the meeting's booker id; recomputed on
	 * each onMeetingChanged.
	 */
	private boolean isHost = false;
	/**
	 * Meeting id to the largest end time seen so far, used to detect extensions; created in
	 * onCreate and set to null in onDestroy.
	 */
	private HashMap<String, Long> map;

	/**
	 * Implemented by the three page fragments, which receive the current meetingMO whenever the
	 * meeting changes.
	 */
	public interface MeetingStateListener {
		public void onChange(MeetingMO m);

	}

	/**
	 * Filled by initView in the order data conference, main control, attendee list, so index 1 is
	 * the main control fragment that onStartOrEndRecordRespones relies on.
	 */
	private ArrayList<MeetingStateListener> stateListeners = new ArrayList<MeetingControlActivity.MeetingStateListener>();
	private boolean isRecord = false;
	/**
	 * False until onMeetingChanged has run once, so the first role check sets isHost without
	 * showing the "changed to chairman" toast.
	 */
	private boolean isInitPlayer = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_meeting_control);
		// Views and listeners are built before the receiver is registered, so any early broadcast
		// already finds the fragments to notify.
		initView();
		initReceiver();
		isChangeRecord = false;
		// onDestroy sets map to null, so it is recreated here when the activity is created again.
		if (map == null) {
			map = new HashMap<String, Long>();
		}
		// Requests the conference state at start-up; the response handlers below react to the
		// result broadcasts.
		MeetingService.getMeetingService().queryConference();
		// Static flag cleared while this screen is alive and set true again in onDestroy.
		MeetingTools.isControlActivityFinished = false;
	};

	// 初始化广播
	private void initReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter mFilter01 = new IntentFilter();
		// Only MEETING_BORDCAST reaches MessageReceiver; the receiver is unregistered in
		// onDestroy.
		mFilter01.addAction(MeetingConstant.MEETING_BORDCAST);
		registerReceiver(messageReceiver, mFilter01);
	}

	private void initView() {
		initTitle();
		viewPager = (ViewPager) findViewById(R.id.vp);
		fragments = new ArrayList<Fragment>();

		NewMeetingControlMainFragment mcm = new NewMeetingControlMainFragment();

		MeetingAttendeeListFragment attendeeList = new MeetingAttendeeListFragment();
		DataConferenceFragment df = new DataConferenceFragment();

		// Page order is 0 attendee list, 1 main control, 2 data conference, which differs from the
		// listener order below.
		fragments.add(attendeeList);
		fragments.add(mcm);
		fragments.add(df);
		viewPager.setAdapter(new ViewPageAdapter(getSupportFragmentManager(),
				fragments));
		// Opens on the middle page; a limit of 2 keeps all three fragments alive from any page, so
		// each can still receive onChange.
		viewPager.setCurrentItem(1);
		viewPager.setOffscreenPageLimit(2);

		stateListeners.add(df);
		stateListeners.add(mcm);
		stateListeners.add(attendeeList);
	}

	private void initTitle() {

	}

	@Override
	public void onBackPressed() {
		// Before the normal back handling finishes the activity, tells the rest of the app by
		// broadcast to show its meeting entry view and sets the global entered-meeting flag.
		Tools.broadcast("BC_MEETING", "MEETING_ENTER_VIEW_VISIABLE",
				null);
		GloabData.IS_ENTERMEETING = true;
		super.onBackPressed();
	}

	/**
	 * 会议信息发生改变的处理
	 */
	private void onMeetingChanged() {
		// Without meeting data, requests the detail tagged REQUEST_FROM_CONTROL so
		// MessageReceiver's QueryExResp branch accepts the reply, then returns without notifying
		// the listeners.
		if (meetingMO == null) {
			LogTools.d(TAG,
					"MeetingConstant.meetId ：：" + MeetingConstant.meetId);
			MeetingService.getMeetingService().checkMeetingDetail(
					MeetingConstant.meetId,
					MeetingConstant.REQUEST_FROM_CONTROL);
			LogTools.d(TAG,
					"onMeetingChanged checkMeetingDetail ::: ");
			return;
		}
		MeetingService.getMeetingService().queryMeetingInfomation(meetingMO);
		LogTools.i(TAG, "onMeetingChanged meetingMO.isRecord() value ===> "+ meetingMO.isRecord());
		LogTools.d(TAG, "onMeetingChanged queryMeetingInfomation::::"
				+ meetingMO.getSubject());
		LogTools.d(TAG, "onMeetingChanged checkMeetingDetail::::"
				+ meetingMO.getSubject());
		// Cleared before notifying, so listeners see a general update rather than a recording
		// change.
		isChangeRecord = false;
		for (int i = 0; i < stateListeners.size(); i++) {
			MeetingStateListener listener = stateListeners.get(i);
			// Listeners are skipped if null; the list is emptied in onDestroy.
			if (listener != null) {
				listener.onChange(meetingMO);
			}
		}

		String ownId = Tools.getOwnId();

		// The own id gets the "sip:" prefix to match the booker id format, e.g. own id "1001"
		// matches booker "sip:1001".
		if (("sip:" + ownId).equals(meetingMO.getBookerId())) {

			// After the first run, the toast appears only on a switch from non-host to host;
			// staying host or losing the role shows nothing.
			if (isInitPlayer) {

				if (!isHost) {
					Tools.showToast(MeetingControlActivity.this,
							R.string.be_changed_to_chairman);
				}
				isHost = true;
			} else {
				isHost = true;
				isInitPlayer = true;
			}

		} else {
			if (isInitPlayer) {
				isHost = false;
			} else {
				isHost = false;
				isInitPlayer = true;
			}
		}
        // The first sighting of a meeting only records its end time. Later, a larger end time is
        // reported in whole minutes, e.g. 1,800,000 ms more gives 1,800,000 / 60,000 = 30. Integer
        // division truncates, so 90,000 ms shows 1. An equal or earlier end time is ignored and
        // not stored.
        if(!map.containsKey(meetingMO.getMeetingId())){
        	map.put(meetingMO.getMeetingId(), meetingMO.getEndTime());
        }else{
        	if(meetingMO.getEndTime()>map.get(meetingMO.getMeetingId())){
        	long overtop = meetingMO.getEndTime()-map.get(meetingMO.getMeetingId());
        	LogTools.i(TAG, "new meeting endTime value ..."+meetingMO.getEndTime()+"  old meeting endTime value ... " + map.get(meetingMO.getMeetingId())+"   overtop value ... "+overtop);
        	long minutes = overtop/(1000*60);
        	String str = Tools.getFormatString(MeetingControlActivity.this, R.string.extendMeetingSuccess, ""+minutes);
        	Tools.showToast(MeetingControlActivity.this, str);
        	map.put(meetingMO.getMeetingId(), meetingMO.getEndTime());
        	}
        }
		
	}

	/**
	 * 启动停止录音请求的处理
	 */
	public void onAppRecordRespones(ConferenceRequestfulResultModel requestfulResultModel) {
		// Answers a record response by re-querying the conference. MessageReceiver routes
		// WMC_AppRecordResp to onStartOrEndRecordRespones instead.
		MeetingService.getMeetingService().queryConference();
	}

	/**
	 * 修改我的静音状态请求的处理
	 */
	public void onModMuteStatusRespones(ConferenceRequestfulResultModel requestfulResultModel) {
		// Closes the waiting dialog first; with a null model or empty restful code, no toast is
		// shown.
		MeetingTools.getInstance().closeDialog();

		if (requestfulResultModel != null
				&& !TextUtils
						.isEmpty(requestfulResultModel.getRestfulCode())) {
			if (requestfulResultModel.getRestfulCode().equals("200")) {
				Tools.showToast(MeetingControlActivity.this,
						R.string.modify_speak_success);

			} else {
				Tools.showToast(MeetingControlActivity.this,
						R.string.modify_speak_fail);
			}
		}

	}

	/**
	 * 修改我的听状态请求的处理
	 */
	public void onModListenStatusRespones(ConferenceRequestfulResultModel requestfulResultModel) {
		MeetingTools.getInstance().closeDialog();
		// Only failure is reported; code "200" stays silent.
		if (!requestfulResultModel.getRestfulCode().equals("200")) {
			Tools.showToast(MeetingControlActivity.this,
					R.string.modify_mute_state_fail);
		}

	}

	/**
	 * 全员开启发言的请求的处理
	 */
	public void onUnmuteAllRespones(ConferenceRequestfulResultModel requestfulResultModel) {
		// Success is judged by the message text "success", not by the restful or result code.
		if (requestfulResultModel.getMessage()
				.equals("success")) {
			Tools.showToast(MeetingControlActivity.this,
					R.string.unmute_success);
		} else {
			Tools.showToast(MeetingControlActivity.this,
					R.string.unmute_fail);
		}
	}

	/**
	 * 全员静音发言的请求的处理
	 */
	public void onMuteAllRespones(ConferenceRequestfulResultModel requestfulResultModel) {
		if (requestfulResultModel.getMessage()
				.equals("success")) {
			Tools.showToast(MeetingControlActivity.this,
					R.string.mute_success);
		} else {
			Tools.showToast(MeetingControlActivity.this, R.string.mute_fail);
		}
	}

	/**
	 * 客户端是否请求发言的回应(同意/拒绝)的处理
	 */
	public void onAppVoiceRespones(ConferenceRequestfulResultModel requestfulResultModel) {
		MeetingTools.getInstance().closeDialog();
		// Result code "1" shows the refused toast; any other code shows the allowed toast.
		if (requestfulResultModel.getResultCode().equals("1")) {

			Tools.showToast(MeetingControlActivity.this,
					R.string.refuse_voice);
		} else {
			Tools.showToast(MeetingControlActivity.this,
					R.string.allow_voice);
		}
	}

	/**
	 * 收到请求发言的处理
	 */
	public void onReceiveAppVoiceRequest(final ConferenceRequestfulResultModel requestfulResultModel) {
		String userSip = requestfulResultModel.getUser();
		// Drops the first four characters, e.g. "sip:1001" becomes "1001", to look the user up in
		// the enterprise directory.
		userSip = userSip.substring(4, userSip.length());
		String name = null;
		EmployeeMO emp = EnterpriseBookService.getEmployeeBySipid(userSip);
		if (emp != null) {
			name = emp.getName();
		} else {
			// Users missing from the directory are shown by their SIP number.
			name = userSip;
		}
		String info = name
				+ getResources().getString(R.string.meeting_apply_voice);
		DialogPageStandard dlg = new DialogPageStandard();
		// The cancel button means refuse and the ok button means allow. The callback sends "1" to
		// allow or "0" to refuse, with the original prefixed user id.
		dlg.setBtn_cancle_text(getResources().getString(R.string.refuse));
		dlg.setBtn_ok_text(getResources().getString(R.string.allow));
		dlg.show(info, MeetingControlActivity.this,
				null, new DialogPageStandard.IDialogCallBack() {

					@Override
					public void onok(boolean isok,
							Object tag) {
						if (isok) {
							MeetingService.getMeetingService().agreeOrDisAgreeVoice(
									"1",
									requestfulResultModel.getUser());
						} else {
							MeetingService.getMeetingService().agreeOrDisAgreeVoice(
									"0",
									requestfulResultModel.getUser());

						}
					}
				}, null);
	}

	/**
	 * 修改会议主席的处理
	 */
	public void onModChairManRespones(ConferenceRequestfulResultModel requestfulResultModel) {
		String success = getResources().getString(
				R.string.change_chairman_success);
		String fail = getResources().getString(R.string.change_chairman_failed);
		// Builds the localized success and failure texts here and leaves the choice between them
		// to MeetingTools.requestResultToast.
		MeetingTools.getInstance().requestResultToast(requestfulResultModel,
				MeetingControlActivity.this, success, fail, false);

	}

	/**
	 * 踢与会人员的处理
	 */
	public void onKickAttendeeRespones(ConferenceRequestfulResultModel requestfulResultModel) {
		String success = getResources().getString(
				R.string.kick_attendee_success);
		String fail = getResources().getString(R.string.kick_attendee_fail);
		MeetingTools.getInstance().requestResultToast(requestfulResultModel,
				MeetingControlActivity.this, success, fail, false);

	}

	/**
	 * 添加与会人员的处理
	 */

	public void onAddAttendeeRespones(ConferenceRequestfulResultModel requestfulResultModel) {
		MeetingTools.getInstance().closeDialog();
		// Restful "200" with a non-zero result code means some invitees failed, and their names
		// come from the error info. A non-200 code shows a general invite failure. The conference
		// is re-queried in every case.
		if (requestfulResultModel.getRestfulCode()
				.equals("200")) {

			if (!requestfulResultModel.getResultCode()
					.equals("0")) {
				// 邀请人员失败，弹出失败的人名单
				if (requestfulResultModel
						.getErrorMessageInfo() != null
						&& requestfulResultModel
								.getErrorMessageInfo()
								.getErrorMessage() != null) {
					MeetingTools
							.getInstance()
							.toastErrorMsg(
									requestfulResultModel
											.getErrorMessageInfo()
											.getErrorMessage(),
									MeetingControlActivity.this);
				}
			}
		} else {
			Tools.showToast(MeetingControlActivity.this,
					R.string.invite_fail);
		}
		MeetingService.getMeetingService().queryConference();

	}

	/**
	 * 获取会议详情的处理
	 */

	public void onQueryMeetingRespones() {
		onMeetingChanged();
	}

	/**
	 * 结束会议的处理
	 */

	public void onCloseMeetingRespones() {
		MeetingTools.getInstance().closeDialog();
		// Closes the pending dialog before finishing, so no dialog is left tied to the closed
		// activity.
		finish();
	}

	/**
	 * 会议停止的处理
	 */

	public void onMeetingStop() {
		String info = getResources().getString(R.string.meeting_close);
		// The screen is finished only when the user confirms the notice dialog.
		MeetingTools.getInstance().showInfor(info, this,
				new DialogPageStandard.IDialogCallBack() {
					@Override
					public void onok(boolean ok, Object tag) {
						if (ok) {
							finish();
						}
					}
				}, null);
	}

	/**
	 * 锁定会议的处理
	 */

	public void onLockRespones(ConferenceRequestfulResultModel tempModel) {
		// A non-200 restful code is ignored. meetingMO still holds the lock state from the last
		// query, so on failure the toast follows isLock(), and on success it follows the opposite
		// of isLock().
		if (tempModel.getRestfulCode().equals("200")) {
			String code = tempModel.getResultCode();
			if (!code.equals("0")) {
				// 可以弹出吐司提示锁定或则解锁失败
				if (meetingMO.isLock()) {
					// Rewrites the restful code to resultCode + "_" + the lock or unlock error
					// key, which ConferenceErrorCodeMessageTool then maps to a detailed message.
					tempModel.setRestfulCode(code + "_"
							+ MeetingConstant.ERROR_LOCK);
					Tools.showToast(MeetingControlActivity.this,
							R.string.meeing_is_locking);
				} else {
					tempModel.setRestfulCode(code + "_"
							+ MeetingConstant.ERROR_UNlOCK);
					Tools.showToast(MeetingControlActivity.this,
							R.string.meeting_is_unlocking);
				}
				ConferenceErrorCodeMessageTool mTool = new ConferenceErrorCodeMessageTool(
						this);
				ConferenceRequestfulResultModel cModel = mTool
						.getRequestfulResultModel(tempModel);
				if (cModel.getErrorMessageInfo() != null
						&& cModel.getErrorMessageInfo()
								.getErrorMessage() != null) {
					MeetingTools.getInstance().toastErrorMsg(
							cModel.getErrorMessageInfo()
									.getErrorMessage(), this);
				}
			} else {
				if (meetingMO.isLock()) {
					Tools.showToast(MeetingControlActivity.this,
							R.string.meeting_is_unlocking);
				} else {
					Tools.showToast(MeetingControlActivity.this,
							R.string.meeing_is_locking);
				}
			}

		}
	}

	/**
	 * 延长会议请求的处理
	 */

	public void onExtendMeetingRespones(ConferenceRequestfulResultModel tempModel) {
		// Success needs restful "200" and result "0"; the success toast comes later from
		// onMeetingChanged, when a query shows the later end time.
		if (tempModel.getRestfulCode().equals("200")
				&& tempModel.getResultCode().equals("0")) {
			// 如果成功则不做处理
		} else {
			Tools.showToast(MeetingControlActivity.this,
					R.string.extendMeetingFail);
		}
	}

	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MeetingConstant.MEETING_BORDCAST)) {
				ConferenceRequestfulResultModel requestfulResultModel = (ConferenceRequestfulResultModel) intent
						.getSerializableExtra(MeetingConstant.RESULTMODEL);
				// Member changes, global changes and member exits all refresh through
				// onMeetingChanged.
				if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_Meeting_Member_Changed ||requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_Meeting_Globle_Changed ||requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_EXIT_MEMBER) {
                     //更新会议状态
					onMeetingChanged();
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_ExtendConfResp) {

					//延长会议
					onExtendMeetingRespones(requestfulResultModel);
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_LockConfResp) {

					//锁定会议
					onLockRespones(requestfulResultModel);
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_MediaConferenceStop) {
                    //会议停止
					onMeetingStop();
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_CloseConfResp) {
                    //结束会议
					onCloseMeetingRespones();
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_QueryConfInfoResp) {
                    //查询会议
					onQueryMeetingRespones();
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_InviteAttendeeResp) {
                    //邀请与会人员
					onAddAttendeeRespones(requestfulResultModel);
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_KickAttendeeResp) {
                    //将会人员踢出会议
					onKickAttendeeRespones(requestfulResultModel);
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_ModChairmanResp) {
                    //修改主席
					onModChairManRespones(requestfulResultModel);
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_AS_AppVoiceReq) {
                    //请求发言
					onReceiveAppVoiceRequest(requestfulResultModel);
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_AppVoiceResp) {
                    //是否同意发言
					onAppVoiceRespones(requestfulResultModel);
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_ConfMuteAllResp) {
					//全员静音
					onMuteAllRespones(requestfulResultModel);
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_ConfUnMuteAllResp) {
                    //取消全员静音
					onUnmuteAllRespones(requestfulResultModel);
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_AppRecordResp) {
                    //开始、暂停录音
					onStartOrEndRecordRespones(requestfulResultModel);
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_ModListenStatusResp) {
                    //修改自己的听状态
					onModListenStatusRespones(requestfulResultModel);
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_ModMuteStatusResp) {
                    //修改自己静音状态
					onModMuteStatusRespones(requestfulResultModel);
				} else if (requestfulResultModel.getRequestType() == REQUEST_TYPE.WMC_MediaConf_QueryExResp && requestfulResultModel.getRestfulCode()!= null && MeetingConstant.REQUEST_FROM_CONTROL.equals(requestfulResultModel.getRestfulCode())) {
                    // Accepted only when the restful code carries the REQUEST_FROM_CONTROL tag
                    // sent by checkMeetingDetail. Listeners are not notified here; they get the
                    // new object on the next change or query broadcast.
                    meetingMO = (MeetingMO) intent.getSerializableExtra(MeetingConstant.CONF_DETAIL_INFO);
                    LogTools.i(TAG, "meetingMO meetingId value ... " +meetingMO.getMeetingId());
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
			// Nulled after unregistering, so a second onDestroy pass cannot unregister twice.
			messageReceiver = null;
		}
		// Emptied so that fragments receive no more onChange calls from this activity.
		stateListeners.clear();
		MeetingTools.isControlActivityFinished = true;
		map = null;
		super.onDestroy();
	}

	public void onStartOrEndRecordRespones(ConferenceRequestfulResultModel requestfulResultModel) {
		isChangeRecord = true;
		// Index 1 is the main control fragment, by the add order in initView; only that page is
		// told of the recording change, with isChangeRecord already true.
		MeetingStateListener listener = stateListeners.get(1);
		listener.onChange(meetingMO);

	}

	@Override
	protected void setBroadcaseFilter(IntentFilter intentFilter) {
		// Adds BC_CHINAMOBILE_UC_CMD to the IntentFilter that BaseActivity passes in.
		intentFilter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String action, int what, Bundle msgContent) {

		// No handling of its own; every action goes to BaseActivity.
		super.onReceive(action, what, msgContent);
		
	}

}
