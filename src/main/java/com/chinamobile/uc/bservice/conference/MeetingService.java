package com.chinamobile.uc.bservice.conference;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.MeetingTools;
import com.chinamobile.uc.vo.AttendeeMO;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.MeetingMO;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;

import seldano.LogTools;
import seldano.MeetingConstant;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.DataPropConference;
import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.Map;

public class MeetingService {

	private static final String TAG = "MeetingService";
	private static MeetingService meetingService=null;

	public static String MEETING_SESSION = "CWorkMediaXConfMgr:";
	private static int currVolume = 0;

	private MeetingService() {
	}

	public static MeetingService getMeetingService() {
		if (meetingService == null) {
			meetingService = new MeetingService();
		}
		return meetingService;
	}


	public void extendConf(String timeLength) {

		Log.i(TAG, "extendConf ... timelength : " + timeLength);
		String[] param = { "UI_ExtendConf", "",timeLength };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);

	}


	public void endConf() {

		Log.i(TAG, "UI_TerminateMediaConf");
		String[] param = { "UI_TerminateMediaConf", "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);

	}


	public void exitConf() {

		Log.i(TAG, "UI_BYEMediaConf");
		String[] param = { "UI_BYEMediaConf", "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	public void lock(int type) {

		Log.e(TAG, "UI_LockConf：" + type);
		String[] param = { "UI_LockConf", "", type + "" }; 
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}


	public void mute(int type) {

		Log.e(TAG, "UI_ConfMute : " + type);
		String[] param = { "UI_ConfMute", "", type + "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);

	}


	public void audioRight(int type) {

		Log.e(TAG, "UI_AppVoice : " + type); 
		String[] param = { "UI_AppVoice", "", type + "" }; 
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}


	public void agreeOrDisAgreeVoice(String type, String userSip) {

		Log.e(TAG, "\u036cUI_AgreeAppVoice : " + type);
		String[] param = { "UI_AgreeAppVoice", "", type, userSip };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);

	}


	public void queryConference()
	{

		Log.i(TAG, "queryconference:.." + MEETING_SESSION);

		String[] param =
		{ "UI_QueryConfInfo", "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);

	}


	public void createMediaConf(Map<String, String> params) {

		String numList = params.get(MeetingConstant.NUMLIST);
		String subject = params.get(MeetingConstant.MEETING_SUBJECT);
		String type = params.get(MeetingConstant.MEETING_TYPE);
		String size = params.get(MeetingConstant.SIZE);
		String time = params.get(MeetingConstant.TIME);

		Log.i(TAG, "createMediaConf:numlist" + numList + "..subject"
				+ subject + "..type" + type + "..size" + size + "..time"
				+ time);
		String[] param = { "UI_CreateMediaConf", "", numList, subject, type,
				size, time };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);

	}


	public void kickAttendee(String deleteId) {

		Log.i(TAG, "kickAttendee:" + deleteId);
		String[] param = { "UI_KickAttendee", "", deleteId };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);

	}

	public void modChairman(String attendeeId) {

		Log.i(TAG, "modChairman: " + attendeeId);
		String[] param = { "UI_ModChairman", "", attendeeId };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);

	}


	public void queryMeetingInfomation(MeetingMO meetingMO) {

		Log.i(TAG, "queryMeetingInfomation..enter..");

		Efetion efetion = Efetion.get_Efetion();
		long hRoot = efetion.FindData(0, "CDataMediaConf:", false);
		getMeetingInfo(meetingMO, hRoot);

		long size = efetion.GetDataChildrenSize(hRoot);
		meetingMO.getAttendees().clear();
		for (int i = 0; i < size; i++) {
			long hChild = efetion.GetDataChild(hRoot, i);
			if (hChild == 0) {
				Log.i(TAG, "handle == 0");
				continue;
			}

			AttendeeMO attendee = new AttendeeMO();
			fillAttendeeInfo(hChild, attendee, meetingMO.getBookerId());

			meetingMO.getAttendees().add(attendee);
		}
	}

	private void getMeetingInfo(MeetingMO meetingMO, long hRoot) {

		String meetingId = Tools.getDataProp(hRoot,
				(short) DataPropConference.DM_CONF_ID);
		String chairman = Tools.getDataProp(hRoot,
				(short) DataPropConference.DM_CHAIRMAN);
		String subject = Tools.getDataProp(hRoot,
				(short) DataPropConference.DM_SUBJECT);
		String type = Tools.getDataProp(hRoot,
				(short) DataPropConference.DM_CONF_TYPE);
		String mute = Tools.getDataProp(hRoot,
				(short) DataPropConference.DM_CONF_MUTE);
		String lock = Tools.getDataProp(hRoot,
				(short) DataPropConference.DM_CONF_LOCK);
		String size = Tools.getDataProp(hRoot,
				(short) DataPropConference.DM_CONF_SIZE);
		String record = Tools.getDataProp(hRoot,
				(short) DataPropConference.DM_CONF_RECORD);
		String startTimeStr = Tools.getDataProp(hRoot,
				(short) DataPropConference.DM_CREATETIME);
		String endTimeStr = Tools.getDataProp(hRoot,
				(short) DataPropConference.DM_CONF_ENDTIME);

		long startTime, endTime;
		if (TextUtils.isEmpty(startTimeStr)) {
			startTime = System.currentTimeMillis();
		} else {
			startTime = Tools.getTimeFromStr(startTimeStr, "");
		}
		if (TextUtils.isEmpty(endTimeStr)) {
			endTime = System.currentTimeMillis() + 60 * 60 * 1000;
		} else {
			endTime = Tools.getTimeFromStr(endTimeStr, "");
		}

		Log.i(TAG,
				"getMeetingInfo::meeitngId:" + meetingId + "...chairman:"
						+ chairman + "...subject:" + subject + "..type:" + type
						+ "...mute:" + mute + "...lock:" + lock + "...size:"
						+ size + "...record:" + record + "..startTimeStr"
						+ startTimeStr + "..endtime : " + endTimeStr);
		meetingMO.setMeetingId(meetingId);
		meetingMO.setBookerId(chairman);
		meetingMO.setSubject(subject);
		meetingMO.setStartTime(startTime);
		meetingMO.setEndTime(endTime);



		if (!TextUtils.isEmpty(type) && type.length() >= 3) {
			int videoChar = type.charAt(1);
			Log.i("mediax", "videoChar : " + videoChar);

			if (videoChar == '1') {
				meetingMO.setMediaType(MeetingMO.MEDIA_TYPE_VIDEO);
			} else {
				meetingMO.setMediaType(MeetingMO.MEDIA_TYPE_AUDIO);
			}
		} else {
			meetingMO.setMediaType(MeetingMO.MEDIA_TYPE_AUDIO);
		}
		if (!TextUtils.isEmpty(mute) && mute.equals("1")) {
			meetingMO.setMute(true);
		} else {
			meetingMO.setMute(false);
		}

		if (!TextUtils.isEmpty(lock) && lock.equals("1")) {
			meetingMO.setLock(true);
		} else {
			meetingMO.setLock(false);
		}

		if (!TextUtils.isEmpty(size)) {
			meetingMO.setSize(Integer.parseInt(size));
		} else {
			meetingMO.setSize(300);
		}

		if (!TextUtils.isEmpty(record) && record.equals("start")) {
			meetingMO.setRecord(true);
		} else {
			meetingMO.setRecord(false);
		}
	}

	private void fillAttendeeInfo(long hChild, AttendeeMO attendee,
			String bookerId) {

		String number = Tools.getDataProp(hChild,
				(short) DataPropConference.DM_NUMBER);
		String state = Tools.getDataProp(hChild,
				(short) DataPropConference.DM_STATE);
		String audioRight = Tools.getDataProp(hChild,
				(short) DataPropConference.DM_AUDIORIGHT);
		String mute = Tools.getDataProp(hChild,
				(short) DataPropConference.DM_MUTE);

		Log.i(TAG, "fillAttendeeInfo, number : " + number + "...state : "
				+ state + "...audioright: " + audioRight + "...mute : " + mute);

		if (!number.contains("_e") && number.contains("@")) {
			String strs[] = number.split("@");
			if (strs.length == 2) {
				number = strs[0] + "_e@" + strs[1];
			}
		}
		Log.i(TAG, "number value === >" + number);
		if (!number.contains("_e")) {
			if (number.startsWith("tel:+86")) {
				number = number.substring("tel:+86".length());
			} else if (number.startsWith("tel:86")) {
				number = number.substring("tel:86".length());
			} else {
				number = number.substring("tel:".length());
			}
			attendee.setNumber(number);
			
			LogTools.i(TAG, "after substring number value is ... " + number);
			
			EmployeeMO mo = EnterpriseBookService.getEmpByPhone(number);
			if (mo == null) {
				attendee.setMobileNO(true);
				attendee.setMobileUser(true);
			} else {
				attendee.setMobileNO(false);

				attendee.setMobileUser(false);
				attendee.setSipId(mo.getSipID());
				attendee.setNumber(mo.getSipID());

			}
			
			LogTools.i(TAG, "mo.toString() ... ");
			
		} else {

			attendee.setMobileNO(false);
			attendee.setMobileUser(false);

			attendee.setSipId(number.substring("sip:".length()));
			attendee.setNumber(number.substring("sip:".length()));


		}

		attendee.setHost(number.equals(bookerId) ? true : false);
		
		LogTools.i(TAG, "fillAttendeeInfo number value is ... " + number + 
				"   bookerId value is ... " + bookerId);
		
		attendee.setOnLineState(state);

		attendee.setAudioRight("1".equals(audioRight) ? true : false);
		attendee.setMute("1".equals(mute) ? true : false);

	}


	public void chengeAudioRight(Map<String, String> param) {

		String enableVoice = param.get("enableVoice");
		String user = param.get("user");
		Log.i(TAG, "changeAudioRight:  userid : " + user + "...enable : "
				+ enableVoice);
		String[] params =
		{ "UI_ModMuteStatus", "", user, enableVoice };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}


	public void modAttendeeMuteState(String userID, String state) {

		Log.i(TAG, "modAttendeeMuteState  userid : " + userID + "...state : "
				+ state);
		String[] params =
		{ "UI_ModListenStatus", "", userID, state, "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}


	public void inviteAttendee(String numList) {

		Log.i(TAG, "inviteAttendee:" + numList);
		String[] param = { "UI_InviteAttendee", "", numList };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);

	}


	public void acceptConference() {

		Log.i(TAG, "UI_AcceptMediaConf:" + MEETING_SESSION);
		String[] param =
		{ "UI_AcceptMediaConf", "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);

	}


	public void queryMeetingList(String userSipId, int pageNo, int pageCount,
			int queryType, int showType, String meetingType) {

		userSipId = "sip:" + userSipId;

		Log.i(TAG, "queryMeetingList..userSipId:" + userSipId + "..pageNo:"
				+ pageNo + "..queryType:" + queryType + "..meetingType:"
				+ meetingType);
		String[] param = { "MediaConf_QueryListEx", "", userSipId, pageNo + "",
				pageCount + "", queryType + "", showType + "", "", "",
				meetingType + "" };

		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);

	}


	public void checkMeetingDetail(String confId, String fromWhere) {


		String userId = "sip:" + Tools.getOwnId();
		Log.i(TAG, "checkMeetingDetail:  userid:" + userId + "...confId:"
				+ confId);
		String[] params = { "MediaConf_QueryEx", "", confId, userId, fromWhere };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}


	public void modifyMeetingDetail(String confId, String operateId,
			String subject, String maxPerson, String startTime,
			String persistTime, String mode, String meetingType) {

		long hMine = Efetion.get_Efetion().FindData(0, "CDataPrivInfor:", true);
		String instanceId = Efetion.get_Efetion().GetDataProp(hMine,
				(short) DataProp.DM_NAME);

		if (TextUtils.isEmpty(instanceId)) {
			instanceId = Efetion.get_Efetion().GetID(hMine);
		}
		String ownerId = Tools.getOwnId();
		String userId = "sip:" + ownerId;
		String[] param = { "MediaConf_ModifyEx", "", confId, operateId, userId,
				instanceId, subject, maxPerson, startTime, persistTime, mode,
				meetingType };
		Log.i(TAG, "MediaConf_ModifyEx..confId:" + confId + "...operateId:"
				+ operateId + "...userId:" + userId + "...hostName:"
				+ instanceId + "...subject:" + subject + "...maxPerson:"
				+ maxPerson + "...startTime:" + startTime + "...endTime:"
				+ persistTime + "...mode:" + mode + "...meetingType:"
				+ meetingType);


		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}


	public void bookMeeting(Map<String, String> params) {

		String operateID = params.get(MeetingConstant.BOOK_OPERATEID);
		String userId = params.get(MeetingConstant.BOOK_USERID);
		String convener = params.get(MeetingConstant.BOOK_CONVENER);
		String subject = params.get(MeetingConstant.BOOK_SUBJECT);
		String maxMember = params.get(MeetingConstant.BOOK_MAXMEMBER);
		String memberList = params.get(MeetingConstant.BOOK_MEMBERLIST);
		String beginTime = params.get(MeetingConstant.BOOK_BEGINTIME);
		String durationStr = params.get(MeetingConstant.BOOK_DURATION);
		String confCtrlFlag = params.get(MeetingConstant.BOOK_CONFCTRLFLAG);
		String confType = params.get(MeetingConstant.BOOK_CONFTYPE);
		Log.i(TAG, "params..operateid:" + operateID + "...userid:" + userId
				+ "...convener:" + convener + "...subject:" + subject
				+ "...maxmember:" + maxMember + "...memberlist:" + memberList
				+ "...beginTime:" + beginTime + "...durationStr:"
				+ durationStr + "...meetingFlag:" + confCtrlFlag
				+ "...meetingType:" + confType);
		String[] param = { "MediaConf_CreateEx", "", operateID, userId,
				convener, subject, maxMember, memberList, beginTime,
				durationStr, confCtrlFlag, confType };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}


	public void queryMeetingMembers(String confId) {

		String userId = "sip:" + Tools.getOwnId();
		Log.i(TAG, "queryMeetingMembers:  userid:" + userId + "...confId:"
				+ confId);
		String[] params =
		{ "MediaConf_QueryUserListEx", "", confId, userId };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}


	public void modifyUserList(Map<String, String> params) {

		String meetingId = params.get(MeetingConstant.MEETING_ID);
		String userId = params.get(MeetingConstant.BOOK_USERID);
		String memList = params.get(MeetingConstant.BOOK_MEMBERLIST);
		String operateType = params.get(MeetingConstant.OPERATE_TYPE);
		String userData = params.get(MeetingConstant.OPERATE_TYPE);
		Log.i(TAG, "modifyUserList...meetingId:" + meetingId + "...userid:"
				+ userId + "...memList:" + memList + "...operateType:"
				+ operateType);
		String[] param =
		{ "MediaConf_ModifyUserListEx", "", meetingId, userId, memList,
				operateType, userData };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}


	public void cancleMeeting(Map<String, String> params) {

		String confId = params.get(MeetingConstant.MEETING_ID);
		String userId = params.get(MeetingConstant.BOOK_USERID);
		String userDate = params.get(MeetingConstant.USER_DATA);
		Log.i(TAG, "cancleMeeting,confid:" + confId + "...userId:" + userId
				+ "...userDate:" + userDate);
		String[] param =
		{ "MediaConf_CancelConfEx", "", confId, userId, userDate };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}

	private static String NAME_SEPARATOR = "\u0002\u0004";
	private static String DIVIDER_SEPARATOR = "\u0001\u0003";

	public static ArrayList<MeetingMO> getMeetingList(String content) {

		ArrayList<MeetingMO> meetingItems = new ArrayList<MeetingMO>();
		if (!TextUtils.isEmpty(content)) {
			String showArray[] = content.split(DIVIDER_SEPARATOR);
			for (int i = 0; i < showArray.length; i++) {
				String string = showArray[i];
				String detail[] = string.split(NAME_SEPARATOR);

				LogTools.printArray(TAG, detail, "detail", "");

				if (detail.length < 10) {
					continue;
				}
				MeetingMO item = new MeetingMO();



				long durationSeconds = Long.parseLong(detail[3]);
				long startTime = Tools.getTimeFromStr(detail[2], "");

				long endTime = startTime + durationSeconds * 1000;

				int state = MeetingMO.STATE_TYPE_NOTSTART;
				if (detail[5].equals("2")) {
					state = MeetingMO.STATE_TYPE_PROCESSING;
				} else if (detail[5].equals("3")) {
					state = MeetingMO.STATE_TYPE_ENDED;

				}

				int mediaType;

				if ("1000".equals(detail[9])) {
					mediaType = MeetingMO.MEDIA_TYPE_AUDIO;
				} else {
					mediaType = MeetingMO.MEDIA_TYPE_VIDEO;

				}

				item.setMeetingId(detail[0]);
				item.setSubject(detail[1]);
				item.setBookerName(detail[4]);
				item.setStartTime(startTime);
				item.setEndTime(endTime);
				item.setStateType(state);
				item.setMediaType(mediaType);

				meetingItems.add(item);
			}
		}
		return meetingItems;
	}


	public void recordMeeting(int type) {

		Log.i(TAG, "recordMeeting:" + type);
		String[] params = { "UI_AppRecord", "", type + "", "0", "0" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}

	public void callBye() {

		Log.i(TAG, "callBye:....WC_BYE");
		String[] param = new String[] { "WC_BYE", "", null };
		String contentCodeLine = Efetion.get_Efetion().EncodeCmdLine(param);

		String[] param2 = new String[] { "UI_SDK_CallBack", "", contentCodeLine };
		String cmd_line = Efetion.get_Efetion().EncodeCmdLine(param2);
		Efetion.get_Efetion().FindSessionAsync("CWorkMediaXConfMgr:", true,
				true, MeetingTools.getInstance().getObviser(), cmd_line);

	}


	public void bindMeeting(String meetId) {

		Log.i(TAG, "bindMeeting:" + meetId);

		String[] params = { "WC_Bind", "", meetId };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}


	public void destroyVideoView() {

		Log.i("videoview", "destroyVideoView()");
		if (MeetingConstant.localView != null) {
			Log.i("videoview", "destroyVideoView(),destroy localView");

			CallApi.deleteLocalVideoView(MeetingConstant.localView);
			MeetingConstant.localView = null;
		}

		if (MeetingConstant.remoteView != null) {
			Log.i("videoview", "destroyVideoView(),destroy remoteView");
			CallApi.deleteRemoteVideoView(MeetingConstant.remoteView);
			MeetingConstant.remoteView = null;
		}
	}


	public void mick(boolean isMute) {

		CallSession callSession = Efetion.get_Efetion().getCallSession();
		if (callSession != null) {
			if (isMute) {
				callSession.mute();
			} else {
				callSession.unMute();
			}
		}
	}


	public MeetingMO getMeetingInfo(Object[] data) {

		MeetingMO mo = new MeetingMO();
		String meetingId = (String) data[5];
		String bookerId = (String) data[7];
		String bookerName = (String) data[8];
		String subject = (String) data[9];
		String maxMember = (String) data[10];
		String hostPwd = (String) data[11];
		String attendeePwd = (String) data[12];

		String beginTime = (String) data[13];
		String persistTime = (String) data[14];

		String meetingType = (String) data[16];

		if (meetingId != null) {
			mo.setMeetingId(meetingId);
		}

		if (bookerId != null) {
			mo.setBookerId(bookerId);
		}

		if (bookerName != null) {
			mo.setBookerName(bookerName);
		}

		if (subject != null) {
			mo.setSubject(subject);
		}

		if (maxMember != null) {
			mo.setSize(Integer.parseInt(maxMember));
		}

		if (hostPwd != null) {
			mo.setHostPwd(hostPwd);
		}

		if (attendeePwd != null) {
			mo.setAttendeePwd(attendeePwd);
		}
		long startTime, endTime;
		if (beginTime != null && persistTime != null) {
			startTime = Tools.getTimeFromStr(beginTime, null);
			endTime = startTime + Integer.parseInt(persistTime) * 1000;

			mo.setStartTime(startTime);
			mo.setEndTime(endTime);

			long curretTime = System.currentTimeMillis();
			if (curretTime < startTime) {
				mo.setStateType(MeetingMO.STATE_TYPE_NOTSTART);
			} else if (curretTime >= endTime) {
				mo.setStateType(MeetingMO.STATE_TYPE_ENDED);
			} else {
				mo.setStateType(MeetingMO.STATE_TYPE_PROCESSING);
			}
		}


		if (meetingType != null) {
			char video = meetingType.charAt(1);
			char Hvideo = meetingType.charAt(2);
			if ('1' == video || '1' == Hvideo) {
				mo.setMediaType(MeetingMO.MEDIA_TYPE_VIDEO);
			} else {
				mo.setMediaType(MeetingMO.MEDIA_TYPE_AUDIO);
			}
		}
		return mo;
	}

	public static void OpenSpeaker(Context mContext) {
		try {
			AudioManager audioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			currVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager
								.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
						0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static void CloseSpeaker(Context mContext) {

		try {
			AudioManager audioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(
							AudioManager.STREAM_VOICE_CALL, currVolume, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
