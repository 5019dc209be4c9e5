/*
 * Acts as a background hub for multimedia conferences and SMS/MMS results. It bridges the native
 * command layer and the Android UI. Native notifications arrive through the m_obv observer, which
 * OnTransNotify decodes into a parameter array and dispatches on its first field; most branches
 * wrap the fields in a ConferenceRequestfulResultModel and broadcast it on
 * MeetingConstant.MEETING_BORDCAST. In the other direction, MyReceiver takes local broadcasts for
 * call invitations, call status, login status, call info and data-conference login. It updates the
 * shared Efetion call session and meet id and re-encodes events for the native layer through
 * encodeAndTransToC. The observers, the state watcher and the receivers are set up in onCreate;
 * onDestroy removes the watcher and the receivers and clears the static offline-create flag.
 */
package com.chinamobile.uc.serverservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.mediax.conference.MeetingControlActivity;
import com.chinamobile.uc.activity.mediax.conference.MeetingDetailActivity;
import com.chinamobile.uc.bservice.conference.MeetingService;
import com.chinamobile.uc.bservice.dataconference.DataConferenceSDKService;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.fragment.MeetingFragment;
import com.chinamobile.uc.interfaces.IStateWatcher;
import com.chinamobile.uc.tools.ConferenceErrorCodeMessageTool;
import com.chinamobile.uc.tools.MeetingTools;
import com.chinamobile.uc.tools.SmsTools;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.vo.ConferenceRequestfulResultModel;
import com.chinamobile.uc.vo.ConferenceRequestfulResultModel.REQUEST_TYPE;
import com.chinamobile.uc.vo.DataConferenceMO;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.MeetingMO;
import com.huawei.rcs.call.CallSession;
import com.huawei.rcs.log.LogApi;

import seldano.GloabData;
import seldano.LogTools;
import seldano.MeetingConstant;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

/**
 * 多媒体会议服务
 */
public class ConferenceService extends Service implements IStateWatcher {

	/**
	 * Tag for most of this service's own log lines; the call-session handlers further down log
	 * under the literal tags "mediax", "mediaxInfo" and "CallSession" instead.
	 */
	private static String TAG = "ConferenceService";
	/**
	 * 是否接受某次会议邀请
	 */
	private boolean acceptInviteMeeting = false;
	/**
	 * 是否已经开始会议
	 */
	private boolean conferenceStart = false;
	private MeetingMO conferenceInfo = new MeetingMO();
	DialogPageStandard dps = new DialogPageStandard();
	/**
	 * Data-conference state shared by two steps: the WMC_DATA_CONFERENCE_START branch replaces
	 * this object and starts a temporary-password login with it, and the login-response branch in
	 * MyReceiver later writes the token into it and builds the join URL from it.
	 */
	DataConferenceMO dmo = new DataConferenceMO();

	/**
	 * 当这条广播是离线创建会议的时候，是没有会议主题和主讲人。表现为底层发过来的回调中参数全部为空
	 */
	private boolean isInvitatedInMid = false;
	/**
	 * One observer instance is registered with both MeetingTools and SmsTools in onCreate and is
	 * also handed back to the native layer in encodeAndTransToC, so every native reply and
	 * notification ends up in OnTransNotify.
	 */
	protected IObviser m_obv = new IObviser() {

		@Override
		public void OnNotify(int nType, String strMsg) {
			// nType is passed through but OnTransNotify chooses its branch only from the decoded
			// message, never from the type number.
			OnTransNotify(nType, strMsg);
		}
	};
	/**
	 * 会议服务需要处理的错误码和提示语
	 */
	private ConferenceErrorCodeMessageTool errorCodeMessageTool;

	/**
	 * Returning null means clients cannot bind; components reach this service only through the
	 * observer callbacks and the broadcasts it registers for.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate()");
		// 设置消息回调观察者
		MeetingTools.getInstance().setObviser(m_obv);
		SmsTools.setObviser(m_obv);
		// Created before the receivers are registered, because every broadcast helper below passes
		// its model through this tool and a notification arriving earlier would find it null.
		errorCodeMessageTool = new ConferenceErrorCodeMessageTool(this);
		// Registering as a watcher is what lets on_state_chage report a failed offline meeting
		// creation; the matching remove_watcher call is in onDestroy.
		StateManager.get_inst().add_watcher(this);
		// 注册底层返回的广播
		messageReceiver = new MyReceiver();
		// The receiver object must exist before both register calls; one instance serves every
		// action, so the single unregisterReceiver in onDestroy drops all registrations at once.
		registerMediaXReceiver();
		registerDataConfReceiver();

	}

	/**
	 * Each action gets its own IntentFilter, but all of them point to the same MyReceiver.
	 * Registration goes through LocalBroadcastManager, so only broadcasts sent inside this process
	 * reach it.
	 */
	private void registerMediaXReceiver() {
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(messageReceiver,
						new IntentFilter("com.huawei.rcs.call.INVITATION"));
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(messageReceiver,
						new IntentFilter("com.huawei.rcs.call.STATUS_CHANGED"));
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(messageReceiver,
						new IntentFilter("com.huawei.rcs.call.CAMERA_STARTED"));
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(messageReceiver,
						new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(
						messageReceiver,
						new IntentFilter("com.huawei.rcs.call.EVENT_CALL_CONN_INFO_REPORT"));
	}

	/**
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Clears any pending offline-create request so nothing is left flagged after the service
		// is gone.
		MeetingConstant.hasMeetingToResponse_create = false;
		// Removes the receiver for every action it was registered under, including the
		// data-conference login action added in registerDataConfReceiver.
		LocalBroadcastManager.getInstance(getApplicationContext())
				.unregisterReceiver(messageReceiver);
		StateManager.get_inst().remove_watcher(this);
		Log.i(TAG, "onDestroy()");
	}

	/**
	 * 处理底层回调来的消息
	 */
	protected void OnTransNotify(int nType, String strMsg) {
		// The message is a native encoded command line. After decoding, params[0] is the command
		// name and the meaning of the later indexes differs per command. A command matching no
		// branch is silently ignored.
		Efetion efetion = Efetion.get_Efetion();
		Object[] params = efetion.DecodeCmdLine(strMsg);
		Log.i(TAG, "OnTransNotify(): params[0]=" + params[0]);
		// Later branches test with compareTo(...) == 0, which gives the same answer as equals for
		// non-null strings; every branch casts params[0] to String, so the decoded array must
		// start with a string.
		if (((String) params[0]).equals(MeetingConstant.WMC_MEDIA_CONFERENCE_START)) {
			/**
			 * 邀请会议收到的消息
			 */
			LogTools.printArray(TAG, params, "params",
					"WMC_MediaConferenceStart");
			// An invitation to a media conference; the host-id handling and the accept/decline
			// decision happen in onMediaConferenceStart.
			onMediaConferenceStart(params);
		} /**
		 * 创建会议通话界面
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_MEDIA_CONFERENCE_BUILD) == 0) {
			LogTools.printArray(TAG, params, "params",
					"WMC_MediaConferenceBuild");
			// The conference is now built: mark it started, drop any pending offline-create flag
			// so on_state_chage will not toast about it, then open the in-meeting screen.
			conferenceStart = true;
			MeetingConstant.hasMeetingToResponse_create = false;
			gotoMeetingPage();
		} /**
		 * 延长会议
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_EXTEND_CONF_RESP) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_ExtendConfResp");
			// Passing true selects the boolean overload, which copies params[2] as the restful
			// code and params[4] as the result code before broadcasting.
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_ExtendConfResp,
					params, true);
		} /**
		 * 锁定锁定会议
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_LOCK_CONF_RESP) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_LockConfResp");
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_LockConfResp,
					params, true);
		} /**
		 * 会议释放
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_MEDIA_CONFERENCE_STOP) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_MediaConferenceStop");
			onConferenceStop();
		} else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_CLOSE_CONF_RESP) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_CloseConfResp");
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_CloseConfResp,
					params, true);
		} else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_CREATE_CONF_RESP) == 0) {

		}
		/**
		 * 查询会议信息
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_QUERY_CONF_INFO_RESP) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_QueryConfInfoResp");
			// Passing false broadcasts a model that carries only the request type and no fields
			// from params.
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_QueryConfInfoResp,
					params, false);
		} else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_INVITE_ATTENDEE_RESP) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_InviteAttendeeResp");
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_InviteAttendeeResp,
					params, true);
		} else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_KICK_ATTENDEE_RESP) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_KickAttendeeResp");
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_KickAttendeeResp,
					params, true);
		} else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_MOD_CHAIRMAN_RESP) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_ModChairmanResp");
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_ModChairmanResp,
					params, true);
		} else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_AS_APP_VOICE_REQ) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_AS_AppVoiceReq");
			// The int overload with RESULTTYPE_USER puts params[2] into the model's user field
			// instead of its codes.
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_AS_AppVoiceReq,
					params, RESULTTYPE_USER);
		} else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_APP_VOICE_RESP) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_AppVoiceResp");
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_AppVoiceResp,
					params, true);
		} else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_CONF_MUTE_NOTIFY) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_ConfMuteNotify");
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_ConfMuteNotify,
					params, false);
		} else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_CONF_UNMUTE_NOTIFY) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_ConfUnMuteNotify");
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_ConfUnMuteNotify,
					params, false);
		} else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_CONF_MUTE_ALL_RESP) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_ConfMuteAllResp");
			// RESULTTYPE_MESSAGE puts params[2] into the model's message field.
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_ConfMuteAllResp,
					params, RESULTTYPE_MESSAGE);
		} else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_CONF_UNMUTE_ALL_RESP) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_ConfUnMuteAllResp");
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_ConfUnMuteAllResp,
					params, RESULTTYPE_MESSAGE);
		} else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_MEETING_MEMBER_CHANGED) == 0) {
			LogTools.printArray(TAG, params, "params",
					"WMC_Meeting_Member_Changed");
			// Member changes carry no fields from params; listeners receive only the request type.
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_Meeting_Member_Changed,
					params, false);
		} else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_MEETING_GLOBLE_CHANGED) == 0) {
			LogTools.printArray(TAG, params, "params",
					"WMC_Meeting_Globle_Changed");
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_Meeting_Globle_Changed,
					params, false);
		}

		/**
		 * 短信、彩信发送结果的通知
		 */
		else if (((String) params[0])
				.compareTo("MM_PageMessageSuccess") == 0) {
			LogTools.printArray(TAG, params, "params", "MM_PageMessageSuccess");
			// The message id sits at params[2] for a success notice but at params[3] for the
			// failure notice below, so each branch reads its own index.
			Tools.showToast(getApplicationContext(),
					R.string.smsmms_sms_send_success);
			String msgId = (String) params[2];
			Tools.sendBC("CMD_SMS_SUCCESS_NOTIFY", new String[] { msgId });
		} else if (((String) params[0])
				.compareTo("MM_PageMessageFailed") == 0) {
			LogTools.printArray(TAG, params, "params", "MM_PageMessageFailed");
			Tools.showToast(getApplicationContext(),
					R.string.smsmms_sms_send_fail);
			String msgId = (String) params[3];
			Tools.sendBC("CMD_SMS_FAIL_NOTIFY", new String[] { msgId });
		} else if (((String) params[0])
				.compareTo("WP_PageMessageFailed") == 0) {
			LogTools.printArray(TAG, params, "params", "WP_PageMessageFailed");
			// For this failure command the error code is at params[4] and the message id at
			// params[5].
			String msgId = (String) params[5];
			String error = (String) params[4];
			// getErrorTip maps the error code to a string resource, with 0 meaning no known
			// reason. For a nonzero tip the toast becomes the fail text, then ":", then the reason
			// text; for 0 it is the fail text alone.
			int tip = SmsTools.getErrorTip(error);
			String pre = getResources()
					.getString(R.string.smsmms_sms_send_fail);
			if (tip != 0) {
				String reason = getResources().getString(tip);
				pre += ":";
				pre += reason;
			}
			Tools.showToast(getApplicationContext(), pre);
			// This failure is reported twice: once through the SmsTools broadcast with isSuccess
			// false, and once as CMD_SMS_FAIL_NOTIFY through Tools.sendBC.
			sendSmsBroadCast(msgId, false);
			Tools.sendBC("CMD_SMS_FAIL_NOTIFY", new String[] { msgId });
		} else if (((String) params[0])
				.compareTo("WP_PageMessageSuccess") == 0) {
			LogTools.printArray(TAG, params, "params", "WP_PageMessageSuccess");
			// This success branch only shows a toast; no broadcast is sent.
			String pre = getResources().getString(
					R.string.smsmms_sms_send_success);
			Tools.showToast(getApplicationContext(), pre);

		} else if (((String) params[0])
				.compareTo("MMS_SEND_SUCCESS") == 0) {
			LogTools.printArray(TAG, params, "params", "MMS_SEND_SUCCESS");
			Tools.showToast(getApplicationContext(),
					R.string.smsmms_mms_send_success);
		} else if (((String) params[0])
				.compareTo("MMS_INVITE_FAILED") == 0) {
			LogTools.printArray(TAG, params, "params", "MMS_INVITE_FAILED");
			Tools.showToast(getApplicationContext(),
					R.string.smsmms_mms_send_fail);
		} /**
		 * 查询会议列表
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_MEDIACONF_QUERY_LISTEX_RESP) == 0) {
			LogTools.printArray(TAG, params, "params",
					"WMC_MediaConf_QueryListExResp");
			// Built by hand rather than through createRequestfulResultModel, because for this
			// reply the restful code is at params[3], the result code at params[4] and the message
			// at params[5].
			ConferenceRequestfulResultModel requestfulResultModel = new ConferenceRequestfulResultModel();
			requestfulResultModel
					.setRequestType(REQUEST_TYPE.WMC_MediaConf_QueryListExResp);
			requestfulResultModel.setMessage((String) params[5]);
			requestfulResultModel.setRestfulCode((String) params[3]);
			requestfulResultModel.setResultCode((String) params[4]);
			// An empty size field leaves the model's size untouched; a non-empty field that is not
			// a number makes Integer.parseInt throw NumberFormatException.
			if (!((String) params[6]).equals("")) {
				requestfulResultModel.setSize(Integer
						.parseInt((String) params[6]));
			}
			// This is the only result sent as an ordered broadcast, so receivers get it one at a
			// time in priority order.
			sendOrderBorcastcastMessage(requestfulResultModel);
		} /**
		 * 查询会议详情
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_MEDIACONF_QUERYEX_RESP) == 0) {
			LogTools.printArray(TAG, params, "params",
					"WMC_MediaConf_QueryExResp");
			ConferenceRequestfulResultModel requestfulResultModel = createRequestfulResultModel(
					REQUEST_TYPE.WMC_MediaConf_QueryExResp, params);
			// Meeting-management replies go through getRequestfulResultModelByMeeting, not the
			// getRequestfulResultModel mapping used by sendBorcastcastMessage, and are then
			// broadcast directly.
			requestfulResultModel = errorCodeMessageTool
					.getRequestfulResultModelByMeeting(requestfulResultModel);
			Intent intent = new Intent(MeetingConstant.MEETING_BORDCAST);
			intent.putExtra(MeetingConstant.RESULTMODEL, requestfulResultModel);
			// The parsed meeting details are attached only when the result code at params[4] is
			// exactly "0"; for any other code the receiver gets the result model alone.
			if ("0".equals((String) params[4])) {
				MeetingMO meetingInfo = MeetingService.getMeetingService()
						.getMeetingInfo(params);
				intent.putExtra(MeetingConstant.CONF_DETAIL_INFO, meetingInfo);
			}
			sendBroadcast(intent);
		} /**
		 * 修改会议
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_MEDIACONF_MODIFYEX_RESP) == 0) {
			LogTools.printArray(TAG, params, "params",
					"WMC_MediaConf_QueryExResp");
			ConferenceRequestfulResultModel requestfulResultModel = createRequestfulResultModel(
					REQUEST_TYPE.WMC_MediaConf_ModifyExResp, params);
			requestfulResultModel = errorCodeMessageTool
					.getRequestfulResultModelByMeeting(requestfulResultModel);
			Intent intent = new Intent(MeetingConstant.MEETING_BORDCAST);
			intent.putExtra(MeetingConstant.RESULTMODEL, requestfulResultModel);
			sendBroadcast(intent);
		} /**
		 * 创立会议
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_MEDIACONF_CREATEEX_RESP) == 0) {
			LogTools.printArray(TAG, params, "params",
					"WMC_MediaConf_CreateExResp");
			ConferenceRequestfulResultModel requestfulResultModel = createRequestfulResultModel(
					REQUEST_TYPE.WMC_MediaConf_CreateExResp, params);
			requestfulResultModel = errorCodeMessageTool
					.getRequestfulResultModelByMeeting(requestfulResultModel);
			Intent intent = new Intent(MeetingConstant.MEETING_BORDCAST);
			intent.putExtra(MeetingConstant.RESULTMODEL, requestfulResultModel);
			sendBroadcast(intent);
		} /**
		 * 查询成员
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_MEDIACONF_QUERY_USERLISTEX_RESP) == 0) {
			LogTools.printArray(TAG, params, "params",
					"WMC_MediaConf_QueryUserListExResp");
			ConferenceRequestfulResultModel requestfulResultModel = createRequestfulResultModel(
					REQUEST_TYPE.WMC_MediaConf_QueryUserListExResp, params);
			requestfulResultModel = errorCodeMessageTool
					.getRequestfulResultModelByMeeting(requestfulResultModel);
			Intent intent = new Intent(MeetingConstant.MEETING_BORDCAST);
			// The member list is passed on as the raw string from params[5] and is not parsed
			// here.
			String memberList = (String) params[5];
			intent.putExtra(MeetingConstant.RESULTMODEL, requestfulResultModel);
			intent.putExtra(MeetingConstant.MEMBERLIST, memberList);
			sendBroadcast(intent);
		} /**
		 * 修改成员
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_MEDIACONF_MODIFY_USERLISTEX_RESP) == 0) {
			LogTools.printArray(TAG, params, "params",
					"WMC_MediaConf_ModifyUserListExResp");
			ConferenceRequestfulResultModel requestfulResultModel = createRequestfulResultModel(
					REQUEST_TYPE.WMC_MediaConf_ModifyUserListExResp, params);
			requestfulResultModel = errorCodeMessageTool
					.getRequestfulResultModelByMeeting(requestfulResultModel);
			// The same params[2] value also became the model's restful code inside
			// createRequestfulResultModel.
			String operateType = (String) params[2];
			Intent intent = new Intent(MeetingConstant.MEETING_BORDCAST);
			intent.putExtra(MeetingConstant.RESULTMODEL, requestfulResultModel);
			intent.putExtra(MeetingConstant.OPERATE_TYPE, operateType);
			sendBroadcast(intent);
		} /**
		 * 取消会议
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_MEDIACONF_CANCEL_CONFEX_RESP) == 0) {
			LogTools.printArray(TAG, params, "params",
					"WMC_MediaConf_CancelConfExResp");
			ConferenceRequestfulResultModel requestfulResultModel = createRequestfulResultModel(
					REQUEST_TYPE.WMC_MediaConf_CancelConfExResp, params);
			requestfulResultModel = errorCodeMessageTool
					.getRequestfulResultModelByMeeting(requestfulResultModel);
			Intent intent = new Intent(MeetingConstant.MEETING_BORDCAST);
			// As with the operate type above, params[2] is read both as the request origin and,
			// inside createRequestfulResultModel, as the restful code.
			String fromWhere = (String) params[2];
			intent.putExtra(MeetingConstant.REQUEST_FROM, fromWhere);
			intent.putExtra(MeetingConstant.RESULTMODEL, requestfulResultModel);
			sendBroadcast(intent);
		} else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_APP_RECORD_RESP) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_AppRecordResp");
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_AppRecordResp,
					params, true);
		} /**
		 * 设置监听状态
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_MOD_LISTEN_STATE_RESP) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_ModListenStatusResp");
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_ModListenStatusResp,
					params, true);
		} /**
		 * 设置禁音状态
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_MOD_MUTE_STATE_RESP) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_ModMuteStatusResp");
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_ModMuteStatusResp,
					params, true);
		} /**
		 * 成员退出会议
		 */
		else if (((String) params[0])
				.compareTo(MeetingConstant.WMC_EXIT_MEMBER) == 0) {
			LogTools.printArray(TAG, params, "params", "WMC_EXIT_MEMBER");
			getResultAndSendBroadcast(
					ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_EXIT_MEMBER,
					params, false);
		}
		/**
		 * 数据会议邀请
		 */
		else if (((String) params[0])
				.equals(MeetingConstant.WMC_DATA_CONFERENCE_START)) {
			LogTools.printArray(TAG, params, "params",
					"WMC_DataConferenceStart");
			LogTools.d(TAG, "数据会议邀请==============");
			LogTools.printArray(TAG, params, "params",
					MeetingConstant.WMC_DataConferenceStart);
			// Replaces dmo with the invitation data and starts a temporary-password login for it.
			// The login answer arrives later as the EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP broadcast,
			// which MyReceiver completes using this same dmo.
			dmo = DataConferenceSDKService.getInstance()
					.initDataConferianceInvite(params);
			DataConferenceSDKService.getInstance().loginWithTmpPwd(
					dmo.getMeetingId(),
					dmo.stoken);
			LogTools.d(
					TAG,
					"*******数据会议邀请生成url结束");
		}

	}

	/**
	 * @param msgId
	 * @param isSuccess
	 */
	private void sendSmsBroadCast(String msgId, boolean isSuccess) {
		// Uses the Context's sendBroadcast, not LocalBroadcastManager, so the intent goes out as a
		// normal system broadcast.
		Intent intent = new Intent(SmsTools.SMS_BROADCAST);
		intent.putExtra(SmsTools.SMS_IS_SUCCESS, isSuccess);
		intent.putExtra(SmsTools.SMS_MSG_ID, msgId);
		sendBroadcast(intent);

	}

	/**
	 * Selectors for the int overload of getResultAndSendBroadcast: 0 fills the user field from
	 * params[2], 1 fills the message field; any other value leaves both unset.
	 */
	int RESULTTYPE_USER = 0;
	int RESULTTYPE_MESSAGE = 1;

	/**
	 * 把结果的限定值封装到ConferenceRequestfulResultModel类中,并发送广播
	 * 
	 * @param requestType
	 * @param params
	 * @param isSetResultCode
	 */
	private void getResultAndSendBroadcast(
			ConferenceRequestfulResultModel.REQUEST_TYPE requestType,
			Object[] params, boolean isSetResultCode) {
		// With isSetResultCode false the model holds only its request type; with true, params[2]
		// and params[4] must both be present, or the array access throws.
		ConferenceRequestfulResultModel requestfulResultModel = new ConferenceRequestfulResultModel();
		requestfulResultModel.setRequestType(requestType);
		if (isSetResultCode) {
			requestfulResultModel.setRestfulCode((String) params[2]);
			requestfulResultModel.setResultCode((String) params[4]);
		}
		sendBorcastcastMessage(requestfulResultModel);
	}

	/**
	 * 把结果的限定值封装到ConferenceRequestfulResultModel类中,并发送广播
	 * 
	 * @param requestType
	 * @param params
	 * @param resultType
	 */
	private void getResultAndSendBroadcast(
			ConferenceRequestfulResultModel.REQUEST_TYPE requestType,
			Object[] params, int resultType) {
		// Only the single field chosen by resultType is filled, always from params[2].
		ConferenceRequestfulResultModel requestfulResultModel = new ConferenceRequestfulResultModel();
		requestfulResultModel.setRequestType(requestType);
		if (resultType == RESULTTYPE_USER) {
			requestfulResultModel.setUser((String) params[2]);
		} else if (resultType == RESULTTYPE_MESSAGE) {
			requestfulResultModel.setMessage((String) params[2]);
		}
		sendBorcastcastMessage(requestfulResultModel);
	}

	/**
	 * 当会议释放时的响应,清理会议数据
	 */
	private void onConferenceStop() {
		// Clears the in-meeting flag, broadcasts MEETING_ENTER_VIEW_GONE on BC_MEETING, then
		// broadcasts the stop result so listeners can tear down their views.
		MeetingTools.getInstance().setMeeting(false);
		ConferenceRequestfulResultModel requestfulResultModel = new ConferenceRequestfulResultModel();
		requestfulResultModel
				.setRequestType(REQUEST_TYPE.WMC_MediaConferenceStop);
		Tools.broadcast("BC_MEETING", "MEETING_ENTER_VIEW_GONE", null);
		sendBorcastcastMessage(requestfulResultModel);
	}

	/**
	 * 当收到邀请开会时的处理，在这里判断是否自己的邀请，是否需要弹通知
	 */
	private void onMediaConferenceStart(Object[] params) {
		// Any incoming invitation cancels the pending offline-create request, so on_state_chage
		// will no longer toast about it.
		MeetingConstant.hasMeetingToResponse_create = false;
		String meetingSubject = (String) params[3];
		String meetingHostId = (String) params[4];
		// Host ids longer than four characters lose their first four characters, then get "_e"
		// inserted before "@" unless "_e" is already present. For example "abcd123@x" becomes
		// "123@x" and then "123_e@x". An id of four characters or fewer is used unchanged.
		if (meetingHostId != null && meetingHostId.length() > 4) {
			meetingHostId = meetingHostId.substring(4);
			// 如果不包含_e,加上_e
			if (!meetingHostId.contains("_e") && meetingHostId.contains("@")) {
				int index = meetingHostId.indexOf("@");
				String pre = meetingHostId.substring(0, index);
				String aft = meetingHostId.substring(index);
				meetingHostId = pre + "_e" + aft;
			}
		}
		// 创建自动弹窗，是没有会议主讲人的，这里做个特殊判断特别处理
		if (TextUtils.isEmpty(meetingSubject)
				&& TextUtils.isEmpty(meetingHostId)) {
			isInvitatedInMid = true;
		}
		else 
		{
           isInvitatedInMid = false;
           meetingHostName = null;
           // Resolves the normalized SIP id to a directory uid and then to an employee; only a
           // found employee sets a display name.
           String uid = EnterpriseBookService.getUidBySipId(meetingHostId);
           EmployeeMO mo = EnterpriseBookService.getEmpByUid(uid);
           if (mo != null) {
			meetingHostName = mo.getName();
		}
		LogTools.i(TAG, "get meetingHostName value ... "+meetingHostName);
		}
		// This passes the meetingHostName field, not a local. It is cleared before the directory
		// lookup above and set only when an employee is found, so if nothing is found it is null.
		beingInvitemeeting(meetingSubject, meetingHostName, meetingHostId);
	}

	/**
	 * Written by onMediaConferenceStart; the same-named parameter of beingInvitemeeting hides it
	 * inside that method.
	 */
	private String meetingHostName;

	/**
	 * Compares the caller's own id with the normalized host id, so the "_e" form produced above
	 * must match the form Tools.getOwnId returns for the host to be recognized.
	 */
	private void beingInvitemeeting(String meetingSubject,
			String meetingHostName, String hostId) {
		String own_id = Tools.getOwnId();
		Log.i(TAG, "beingInvitemeeting...Subject:" + meetingSubject
				+ "...HostName:" + meetingHostName + "...hostId:" + hostId
				+ "...ownid : " + own_id);

		// The host's own invitation is accepted at once, with no dialog.
		if (own_id != null && own_id.equals(hostId)) {
			Log.i(TAG, "on MediaConferenceStart ...host,auto accept");
			acceptInviteMeeting = true;
			MeetingService.getMeetingService().acceptConference();
			
		} else {
			Log.i(TAG, "on MediaConferenceStart ...commonly,show dialog");
			String info;
			// A mid-conference invitation or an unknown host name both get the generic text; only
			// a resolved host name produces the text formatted with host name and subject.
			if (isInvitatedInMid) {
				info = this.getResources().getString(
						R.string.beInviteMeeting_mid);
			} else if (meetingHostName == null) {
				info = this.getResources().getString(
						R.string.beInviteMeeting_mid);
			} else {
				info = this.getResources().getString(
						R.string.beInviteMeeting, meetingHostName,
						meetingSubject);
			}
			DialogPageStandard dlg = new DialogPageStandard();
			dlg.setBtn_ok_text(this.getResources().getString(
             R.string.beInviteMeeting_sure));
			dlg.setBtn_cancle_text(this.getResources().getString(
			 R.string.beInviteMeeting_cancel));
			// Shown as a global dialog with the service as context. Confirming accepts the
			// conference; declining exits it and releases the Efetion call session.
			dlg.showGlobalDialog(info, this, null,
					new DialogPageStandard.IDialog_CB() {
						@Override
						public void onok(boolean ok, Object tag) {
							if (ok) {
								acceptInviteMeeting = true;
								MeetingService.getMeetingService()
										.acceptConference();
							} else {
								acceptInviteMeeting = false;
								MeetingService.getMeetingService().exitConf();
								Efetion.get_Efetion().destroyCallSession();
							}
						}
					}, null);

		}
	}

	private void gotoMeetingPage() {
		// The in-meeting flag is set before the activity starts, so the new screen already sees it
		// as true.
		MeetingTools.getInstance().setMeeting(true);
		Intent intent = new Intent(this, MeetingControlActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from a Service
		// context rather than from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 创建一个服务器返回结果的模型，无消息体
	 * 
	 * @param requestType
	 *            请求类型
	 * @param params
	 *            参数
	 * @return
	 */
	private ConferenceRequestfulResultModel createRequestfulResultModel(
			ConferenceRequestfulResultModel.REQUEST_TYPE requestType,
			Object[] params) {
		// Codes come from params[2] and params[4]; every caller then passes the model through
		// getRequestfulResultModelByMeeting before broadcasting.
		ConferenceRequestfulResultModel requestfulResultModel = new ConferenceRequestfulResultModel();
		requestfulResultModel.setRequestType(requestType);
		requestfulResultModel.setRestfulCode((String) params[2]);
		requestfulResultModel.setResultCode((String) params[4]);

		return requestfulResultModel;
	}

	/**
	 * 发送请求的结果值
	 * 
	 * @param requestfulResultModel
	 *            请求结果模型
	 */
	private void sendBorcastcastMessage(
			ConferenceRequestfulResultModel requestfulResultModel) {
		Intent intent = new Intent(MeetingConstant.MEETING_BORDCAST);
		// The model is mapped to its error text by the tool before it is sent; the mapped object,
		// not the argument, goes into the intent.
		ConferenceRequestfulResultModel requestfulResultModel1 = errorCodeMessageTool
				.getRequestfulResultModel(requestfulResultModel);
		intent.putExtra(MeetingConstant.RESULTMODEL, requestfulResultModel1);
		sendBroadcast(intent);
	}

	/**
	 * 发送请求的结果值
	 * 
	 * @param requestfulResultModel
	 *            请求结果模型
	 */
	private void sendOrderBorcastcastMessage(
			ConferenceRequestfulResultModel requestfulResultModel) {
		Intent intent = new Intent(MeetingConstant.MEETING_BORDCAST);
		ConferenceRequestfulResultModel requestfulResultModel1 = errorCodeMessageTool
				.getRequestfulResultModel(requestfulResultModel);
		intent.putExtra(MeetingConstant.RESULTMODEL, requestfulResultModel1);
		// Same mapping as sendBorcastcastMessage, but sent with sendOrderedBroadcast and no
		// receiver permission.
		sendOrderedBroadcast(intent, null);
	}

	/**
	 * 收到底层邀请
	 * 
	 * @param intent
	 */
	private void onReceiveCallInvitation(Intent intent) {
		// Only one meeting is taken at a time. If Efetion already holds meet id "A" and an
		// invitation for "B" arrives, the new session is terminated. An invitation for "A", or one
		// arriving while no meet id is held, is adopted as the current session and announced to
		// the native layer.
		CallSession callSession = (CallSession) intent
				.getSerializableExtra("call_session");
		String peerNum = callSession.getPeer().getNumber();
		String meetIdstr = callSession
				.getSipContent(4);
		// 如果收到多个邀请，则取第一个，其他的直接拒绝
		if (!TextUtils
				.isEmpty(Efetion.get_Efetion().getMeetId())
				&& !Efetion.get_Efetion().getMeetId().equals(meetIdstr)) {
			Log.i("mediax", "接收到了邀请,但不是同一个会议,返回...");
			callSession.terminate();
			return;
		}

		Efetion.get_Efetion().initCallSession(callSession);
		Efetion.get_Efetion().initMeetId(meetIdstr);

		Log.i("mediax", "peerNum : " + peerNum + "...meetId : "
				+ meetIdstr);
		Log.i("CallSession",
				"onReceiveCallInvitation callSession value ... "
						+ callSession.toString());
		// Sends the meet id stored in Efetion, which at this point equals the id just read from
		// the SIP content.
		transMessageToC(TYPE_INVITATION, Efetion.get_Efetion().getMeetId());
	}

	/**
	 * Event kinds understood by transMessageToC; any other value sends nothing.
	 */
	int TYPE_INVITATION = 1;
	int TYPE_CONNECTED = 2;
	int TYPE_INFO = 3;
	private boolean isHasInvatation = false;

	/**
	 * 把一些必要信息，打包通知给c层
	 * 
	 * @param type
	 * @param content
	 */
	private void transMessageToC(int type, String content) {
		// Each event becomes a three-element array: command name, an empty field, then the
		// content. The connected event carries null content.
		if (type == TYPE_INVITATION) {
			String[] arr = { "WC_MEDIACONF_NEW", "", content };
			encodeAndTransToC(arr);
		} else if (type == TYPE_CONNECTED) {
			String[] arr = { "WC_MEDIACONF_BUILD", "", null };
			encodeAndTransToC(arr);
		} else if (type == TYPE_INFO) {
			String[] arr = { "WI_MediaConferenceINFO", "", content };
			encodeAndTransToC(arr);
		}

	}

	/**
	 * 编码，发送给c层
	 * 
	 * @param arr
	 *            数据数组
	 */
	private void encodeAndTransToC(String[] arr) {
		// Encoded twice: the event line is wrapped as the third field of a UI_SDK_CallBack
		// command. It is then dispatched asynchronously on the meeting session with the shared
		// observer, so any reply comes back through OnTransNotify.
		String contentCodeLine = Efetion.get_Efetion().EncodeCmdLine(arr);
		String[] param = { "UI_SDK_CallBack", "",
				contentCodeLine };
		String cmd_line = Efetion.get_Efetion().EncodeCmdLine(param);
		Efetion.get_Efetion().FindSessionAsync(MeetingService.MEETING_SESSION,
				true, true, MeetingTools.getInstance().getObviser(), cmd_line);

	}

	/**
	 * 收到状态改变
	 * 
	 * @param intent
	 */
	private void onReceiveStatusChangedNotify(Intent intent) {
		CallSession callSession = (CallSession) intent
				.getSerializableExtra("call_session");
		// A missing new_status extra defaults to 0, which takes the same path as status 0 and ends
		// the meeting.
		int newStatus = intent.getIntExtra("new_status", 0);
		String meetIdstr = callSession
				.getSipContent(4);

		Log.i("CallSession",
				"onReceiveStatusChangedNotify callSession value ... "
						+ callSession.toString());
		Log.i("CallSession", "onReceiveStatusChangedNotify meetingId value ... "
				+ meetIdstr);
		// A status change for a different session than the one Efetion holds is dropped; when no
		// session is held, any session's status is handled.
		if (Efetion.get_Efetion().getCallSession() != null
				&& !callSession.equals(Efetion.get_Efetion().getCallSession())) {
			Log.i("mediax", "前后Session不一致,发生错误,...");
			return;
		}
		// Only statuses 0 and 4 trigger work (meeting end and connected); 2 and 3 are only logged
		// and every other value is ignored.
		switch (newStatus) {

		case 0:
			Log.i("mediax", "the call is IDLE ...meetingId : "
					+ meetIdstr);
			onMeetingEnd();
			break;
		case 2:
			Log.i("mediax", "the call is INCOMING ...meetingId : "
					+ meetIdstr);
			break;
		case 3:
			Log.i("mediax", "the call is ALERTING ...meetingId : "
					+ meetIdstr);
			break;
		case 4:
			Log.i("mediax", "the call is connected ...meetingId : "
					+ meetIdstr);
			onMeetingConnected(callSession);
			break;
		default:
			break;

		}

	}

	/**
	 * 会议结束
	 */
	private void onMeetingEnd() {
		// Resets the shared call session, the static meeting flags and the Efetion meet id to
		// empty before tearing down the video view and sending bye, so the next invitation is not
		// rejected as belonging to another meeting.
		Efetion.get_Efetion().destroyCallSession();
		MeetingConstant.isPositiveMeet = false;
		MeetingConstant.meetId = "";
		MeetingConstant.hostId = "";
		Efetion.get_Efetion().initMeetId("");
		MeetingService.getMeetingService().destroyVideoView();
		MeetingService.getMeetingService().callBye();
		// 会议结束时拷贝日志
		LogApi.copyLastLog();

		// 通知会议结束
		Intent intent_meetingend = new Intent(MeetingFragment.MEETINGEND);
		// Broadcasts the meeting-end action, then clears the global in-meeting flag.
		sendBroadcast(intent_meetingend);
		GloabData.IS_ENTERMEETING = false;

	}

	/**
	 * 通话已接通
	 */
	private void onMeetingConnected(CallSession callSession) {
		// A session that the user joined actively has not been stored yet; it is adopted here with
		// the meet id saved in MeetingConstant and bound to the meeting. An invited session was
		// already stored in onReceiveCallInvitation.
		if (Efetion.get_Efetion().getCallSession() == null
				&& MeetingConstant.isPositiveMeet) {
			Log.i("mediax",
					"the call is connected ...是主动入会的,meetId : "
							+ MeetingConstant.meetId);
			Efetion.get_Efetion().initMeetId(MeetingConstant.meetId);
			Efetion.get_Efetion().initCallSession(callSession);
			MeetingService.getMeetingService().bindMeeting(
					MeetingConstant.meetId);
		}
		// The connected event is sent to the native layer in both cases, followed by the
		// MEETING_CONNECTED broadcast.
		transMessageToC(TYPE_CONNECTED, null);

		// 通知会议已接通
		Intent intent = new Intent(MeetingDetailActivity.MEETING_CONNECTED);
		sendBroadcast(intent);
	}

	/**
	 * 登录信息改变
	 * 
	 * @param intent
	 */
	private void onReceiveLoginStatusChangedNotify(Intent intent) {
		intent.getIntExtra("old_status", -1);
		// Only new_status drives the switch; old_status and reason are read but unused, and every
		// branch only logs.
		int new_status = intent.getIntExtra("new_status", -1);
		intent.getIntExtra("reason", -1);
		switch (new_status) {
		case 0:
			Log.i("mediax", "login IDLE...");
			break;
		case 1:
			Log.i("mediax", "login success...");
			break;
		case 2:
			Log.i("mediax", "login DISCONNECTED...");
			break;
		case 3:
			Log.i("mediax", "login CONNECTING...");
			break;

		default:
			break;
		}
	}

	// 未注册成功时，提示离线创建会议失败
	@Override
	public void on_state_chage(StateManager.REG_STATE ori, StateManager.REG_STATE cur) {
		// Fires only while an offline meeting creation is pending and registration is in neither
		// success state. The toast shows once, because the flag is cleared right after.
		if (cur != StateManager.REG_STATE.RS_PSEUDO_REG_SUC
				&& cur != StateManager.REG_STATE.RS_REG_SUC
				&& MeetingConstant.hasMeetingToResponse_create) {
			Tools.showToast(getApplicationContext(),
					R.string.offline_meeting_create_failed);
			MeetingConstant.hasMeetingToResponse_create = false;
		}
	}

	/**
	 * 将info消息通知c层
	 * 
	 * @param intent
	 */
	private void onReceiveInfo(Intent intent) {
		String body = intent.getStringExtra("call_info_body");
		// Type and minor type are only logged; only the body is forwarded, and a missing body is
		// forwarded as null.
		int type = Integer.valueOf(intent.getIntExtra(
				"call_info_body_type", -1));
		int minorType = intent.getIntExtra(
				"call_info_body_minor_type", -1);
		Log.d("mediaxInfo", "receive a info , type : " + type + "...minortype"
				+ " : " + minorType + "...body : " + body);

		transMessageToC(TYPE_INFO, body);
	}

	/**
	 * 数据会议登录鉴权
	 */
	private void registerDataConfReceiver() {
		// LocalBroadcastManager works on the application context, so passing the service here
		// reaches the same manager as the other registrations, and the single unregister in
		// onDestroy also covers this action.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				messageReceiver,
				new IntentFilter("com.huawei.rcs.meeting.EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP"));
	}

	private MyReceiver messageReceiver;

	/**
	 * Dispatches on the intent action. Each branch hands the intent to the matching handler,
	 * except the data-conference login response, which is completed inline.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.huawei.rcs.call.INVITATION")) {
				Log.i("mediax", "on receive a invitation ...");
				onReceiveCallInvitation(intent);
			} else if (intent.getAction().equals("com.huawei.rcs.call.STATUS_CHANGED")) {
				onReceiveStatusChangedNotify(intent);
			} else if (intent.getAction().equals("com.huawei.rcs.login.STATUS_CHANGED")) {
				onReceiveLoginStatusChangedNotify(intent);
			} else if (intent.getAction().equals(
					"com.huawei.rcs.call.EVENT_CALL_CONN_INFO_REPORT")) {
				onReceiveInfo(intent);
			}
			/**
			 * 数据会议登录鉴权
			 */
			else if (intent.getAction().equals("com.huawei.rcs.meeting.EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP")) {
				LogTools.d(TAG,
						"onReceive();EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP");
				// Element 0 of the returned array is the token stored into dmo and element 1 is
				// the join flag. The URL is built from the dmo filled by the earlier
				// data-conference start and sent on BC_CHINAMOBILE_UC_CMD.
				String[] tokenArray = DataConferenceSDKService.getInstance()
						.onReceiveDataConferenceToken(intent);
				LogTools.d(TAG,
						"onReceive();EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP tokenArray received");
				dmo.stoken = tokenArray[0];// 令牌
				DataConferenceSDKService.getInstance().onJoinMeetingKey(
						tokenArray[1]);// flag值
				// 生成URL
				String url = DataConferenceSDKService.getInstance().buildUrl(
						dmo);
				String[] pa = { url };
				Tools.broadcast("BC_CHINAMOBILE_UC_CMD", MessageCommand.CMD_DATA_COFERENCE_TOEKN,
						pa);
				LogTools.d(TAG,
						"onReceive();EVENT_MEETING_LOGIN_WITH_TMPPWD_RS url="
								+ url);
			}
		}
	}

}
