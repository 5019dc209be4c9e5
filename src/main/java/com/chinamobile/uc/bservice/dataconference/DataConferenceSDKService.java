/*
 * Prepares and starts a data-conference session through the ConferenceService SDK. An invite
 * arrives as an Object array, which initDataConferianceInvite turns into a DataConferenceMO.
 * buildUrl then turns that object into a query-style address from a fixed table of name/value
 * pairs. joinConf hands the address to the SDK together with the shared HWDataConfCallBackService,
 * which relays SDK events to the view callback registered here. The URL value fields are static
 * and are rewritten on each buildUrl call, so every instance and thread shares them.
 */
package com.chinamobile.uc.bservice.dataconference;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.content.Intent;

import com.chinamobile.uc.EUCApplication;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.interfaces.IDataConferenceViewCallBack;
import com.chinamobile.uc.vo.DataConferenceMO;
import com.huawei.rcs.meeting.MeetingBaseApi;
import com.huawei.rcs.meeting.MeetingEventBaseInfo;
import com.infowarelab.conference.service.ConferenceService;

import seldano.LogTools;

public class DataConferenceSDKService {

	private static String TAG = "DataConferenceSDKService";

	/**
	 * Created eagerly when the class loads, so getInstance normally returns this object without
	 * entering its null branch.
	 */
	private static DataConferenceSDKService dfs = new DataConferenceSDKService();

	private IDataConferenceViewCallBack viewCallBack;

	/**
	 * Set once in the constructor to the shared HWDataConfCallBackService singleton; joinConf
	 * passes it to the SDK, so SDK events arrive there.
	 */
	private HWDataConfCallBackService sdkCallBack;

	public void setIDataConferenceViewCallBack(
			IDataConferenceViewCallBack viewCallBak) {
		// The view callback is also pushed into the SDK callback object, which forwards events to
		// it without a null check, so register it before joinConf.
		this.viewCallBack = viewCallBak;
		sdkCallBack.setIDataConferenceViewCallBack(viewCallBack);
	}

	private DataConferenceSDKService() {
		sdkCallBack = HWDataConfCallBackService.getInstance();
	}

	/**
	 * single
	 * 
	 * @return DataConferenceSDKService
	 */
	public static DataConferenceSDKService getInstance() {
		// Not synchronized; this branch only runs if the static field has been cleared, since it
		// is assigned at class load.
		if (dfs == null) {
			dfs = new DataConferenceSDKService();
		}
		return dfs;
	}

	/**
	 * 加入会议
	 */
	public boolean joinConf(String url) {
		LogTools.d(TAG, "joinConf()");
		boolean success = false;
		// Success means only that the SDK call returned without throwing; any exception is dropped
		// and leaves false. The actual join result arrives later through onJoinConf on the
		// callback.
		try {
			ConferenceService.getInstance().joinConf(sdkCallBack, url);
			success = true;
		} catch (Exception e) {
		}
		return success;
	}

	// SDK拼接参数
	private static String URL_mainurl_NAME = EUCApplication.getInstance().getString(R.string.dataconf_main_url);
	/**
	 * Each _NAME field holds a query key with its trailing '=' and each _VALUE its value, and
	 * buildUrl joins the pairs with SP_MACRO. The address starts with the main-URL resource string
	 * read at class load, with nothing inserted before the version key.
	 */
	private static String URL_mainurl_VALUE = "";
	/**
	 * Not part of the built URL; initDataConferianceInvite copies the value into
	 * DataConferenceMO.InterServerUrl, and it starts empty.
	 */
	private static String URL_dataconfurl_NAME = "";
	private static String URL_dataconfurl_VALUE = "";
	private static String URL_version_NAME = "version=";
	private static String URL_version_VALUE = "V3R8C30";
	private static String URL_token_NAME = "token=";
	/**
	 * The token, conference ID, subject, participant ID and user name values start empty and are
	 * overwritten by each buildUrl call, so they hold the latest conference's data.
	 */
	private static String URL_token_VALUE = "";
	private static String URL_conferenceID_NAME = "conferenceID=";
	private static String URL_conferenceID_VALUE = "";
	private static String URL_subject_NAME = "subject=";
	private static String URL_subject_VALUE = "";
	private static String URL_participantID_NAME = "participantID=";
	private static String URL_participantID_VALUE = "";
	private static String URL_userName_NAME = "userName=";
	private static String URL_userName_VALUE = "";
	private static String URL_configURL_NAME = "configURL=";
	/**
	 * Read from a string resource at class load, like the main URL, so EUCApplication must already
	 * be available when this class is first used.
	 */
	private static String URL_configURL_VALUE = EUCApplication.getInstance().getString(R.string.dataconf_config_url);
	private static String URL_backURL_NAME = "backURL=";
	/**
	 * backURL and logoURL stay empty, so the URL carries them as bare keys, as in
	 * "backURL=&logoURL=".
	 */
	private static String URL_backURL_VALUE = "";
	private static String URL_logoURL_NAME = "logoURL=";
	private static String URL_logoURL_VALUE = "";
	private static String URL_enableWebAV_NAME = "enableWebAV=";
	private static String URL_enableWebAV_VALUE = "true";
	private static String URL_confMode_NAME = "confMode=";
	private static String URL_confMode_VALUE = "0";
	private static String URL_svnMode_NAME = "svnMode=";
	private static String URL_svnMode_VALUE = "2";
	private static String URL_httpCFG_NAME = "httpCFG=";
	private static String URL_httpCFG_VALUE = "0";
	private static String URL_adaptMode_NAME = "adaptMode=";
	private static String URL_adaptMode_VALUE = "1";
	private static String SP_MACRO = "&";
	private static String URL_Number_NAME = "ucNumber=";
	private static String URL_Number_VALUE = "000";

	/**
	 * 拼成完整的url
	 * 
	 * @return url
	 */
	public String buildUrl(DataConferenceMO dmo) {
		// Dynamic values are URL-encoded first; for example, a subject of "Q&A 1" becomes
		// "Q%26A+1", so its '&' cannot split the query. A null field stays null, which
		// StringBuffer appends as the text "null".
		URL_token_VALUE = encodeParam(dmo.stoken);
		URL_conferenceID_VALUE = encodeParam(dmo.getMeetingId());
		URL_subject_VALUE = encodeParam(dmo.getSubject());
		URL_participantID_VALUE = encodeParam(dmo.partticiptionID);
		URL_userName_VALUE = encodeParam(dmo.userName);
		StringBuffer url = new StringBuffer();
		// Pair order is fixed: version, token, conferenceID, subject, participantID, configURL,
		// userName, backURL, logoURL, enableWebAV, confMode, svnMode, httpCFG, adaptMode,
		// ucNumber. Pairs are separated by '&', none follows the last, and the configURL value is
		// appended without encoding.
		url.append(URL_mainurl_NAME).append(URL_version_NAME)
				.append(URL_version_VALUE).append(SP_MACRO)
				.append(URL_token_NAME).append(URL_token_VALUE)
				.append(SP_MACRO).append(URL_conferenceID_NAME)
				.append(URL_conferenceID_VALUE).append(SP_MACRO)
				.append(URL_subject_NAME).append(URL_subject_VALUE)
				.append(SP_MACRO).append(URL_participantID_NAME)
				.append(URL_participantID_VALUE).append(SP_MACRO)
				.append(URL_configURL_NAME).append(URL_configURL_VALUE)
				.append(SP_MACRO).append(URL_userName_NAME)
				.append(URL_userName_VALUE).append(SP_MACRO)
				.append(URL_backURL_NAME).append(URL_backURL_VALUE)
				.append(SP_MACRO).append(URL_logoURL_NAME)
				.append(URL_logoURL_VALUE).append(SP_MACRO)
				.append(URL_enableWebAV_NAME).append(URL_enableWebAV_VALUE)
				.append(SP_MACRO).append(URL_confMode_NAME)
				.append(URL_confMode_VALUE).append(SP_MACRO)
				.append(URL_svnMode_NAME).append(URL_svnMode_VALUE)
				.append(SP_MACRO).append(URL_httpCFG_NAME)
				.append(URL_httpCFG_VALUE).append(SP_MACRO)
				.append(URL_adaptMode_NAME).append(URL_adaptMode_VALUE)
				.append(SP_MACRO).append(URL_Number_NAME)
				.append(URL_Number_VALUE);
		String confAddress = url.toString();
		LogTools.d(TAG, "url built, conferenceID=" + URL_conferenceID_VALUE);
		return confAddress;
	}

	/**
	 * Returns null for null input; otherwise encodes as form-urlencoded UTF-8, with spaces as '+'.
	 * UTF-8 is a charset every Java platform must support.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Maps the invite array by position: index 2 is the meeting ID, 3 the meeting type as a
	 * numeric string, 5 the participation type, 8 the title, 10 the token and 11 the participant
	 * ID. The array needs at least 12 entries, and those positions must hold Strings or null, or
	 * the indexing or casts throw.
	 */
	public DataConferenceMO initDataConferianceInvite(Object[] para) {
		DataConferenceMO dc = new DataConferenceMO();
		String meetingId = (String) para[2];
		LogTools.i(TAG, "333333para[0]=" + para[0]);
		LogTools.i(TAG, "333333para[1]=" + para[1]);
		LogTools.i(TAG, "333333para[2]=" + para[2]);
		LogTools.i(TAG, "333333para[3]=" + para[3]);
		LogTools.i(TAG, "333333para[4]=" + para[4]);
		LogTools.i(TAG, "333333para[5]=" + para[5]);
		LogTools.i(TAG, "333333para[6]=" + para[6]);
		LogTools.i(TAG, "333333para[7]=" + para[7]);
		int meetingType = 0;
		// A non-numeric or null para[3] throws NumberFormatException and leaves meetingType at 0;
		// for example "abc" gives 0, while "2" gives 2.
		try {
			meetingType = Integer.valueOf((String) para[3]);
		} catch (NumberFormatException e) {
			LogTools.i(TAG, "meetingType::::::::" + meetingType);
		}
		String partticiptionType = (String) para[5];
		String meetingTitle = (String) para[8];
		String token = (String) para[10];
		String partticiptionID = (String) para[11];
		dc.setMeetingId(meetingId);
		dc.setMediaType(meetingType);
		dc.partticiptionID = partticiptionID;
		dc.partticiptionType = partticiptionType;
		dc.setSubject(meetingTitle);
		// Copies the static URL_dataconfurl_VALUE field, which starts empty.
		dc.InterServerUrl = URL_dataconfurl_VALUE;
		dc.stoken = token;
		// The user name comes from the current login via EnterpriseBookService, not from the
		// invite array.
		String name = EnterpriseBookService.getLoginUserName();
		dc.userName = name;
		return dc;
	}

	/**
	 * 使用临时密码登录会议
	 * 
	 * @param mid
	 *            会议号
	 * @param token
	 *            合法用户接口返回mediaSecretToken，匿名返回tmpToken
	 */
	public void loginWithTmpPwd(String mid, String token) {
		LogTools.d(TAG, "loginWithTmpPwd() mid=" + mid);
		// The temporary-password login is done as the currently logged-in user.
		String username = EnterpriseBookService.getLoginUserName();
		LogTools.d(TAG, "loginWithTmpPwd() username=" + username);
		MeetingBaseApi.loginWithTmpPwd(mid, token, username);
	}

	/**
	 * 会议tooken请求返回
	 * 
	 * @param intent
	 */
	public String[] onReceiveDataConferenceToken(Intent intent) {

		// 获得intent中信息
		MeetingEventBaseInfo baseInfo = (MeetingEventBaseInfo) intent
				.getSerializableExtra("PARAM_MEETING_EVENT_BASE_INFO");

		// 调用接口获得tmpToken 参数分别是会议号 参数库中的存放的id
		String tmpToken = MeetingBaseApi.getInfoStr(baseInfo.getMeetingId(),
				39, 0);

		// 获得mediaSecretToken
		String mediaSecretToken = MeetingBaseApi.getInfoStr(
				baseInfo.getMeetingId(),
				40, 0);

		// Element 0 is the tmpToken and element 1 the mediaSecretToken, both read for the meeting
		// ID in the PARAM_MEETING_EVENT_BASE_INFO extra. Without that extra, reading its meeting
		// ID throws.
		String[] result = { tmpToken, mediaSecretToken };
		return result;
	}

	/**
	 * 设置加入会议的密钥
	 * 
	 * @param key
	 */
	public void onJoinMeetingKey(String key) {
		// A null key is ignored, so ConferenceService keeps whatever key it held before.
		if (key != null) {
			ConferenceService.getInstance().setKey(key);
		}
	}
}
