// Stand-in for the RCS SDK's meeting API: logs in to a meeting with a temporary password, keeps the tokens it answers with, and sends the login response event.
package com.huawei.rcs.meeting;

import java.util.HashMap;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.RCSApplication;

public class MeetingBaseApi {

	public static final String EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP = "com.huawei.rcs.meeting.EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP";
	public static final String PARAM_MEETING_EVENT_BASE_INFO = "PARAM_MEETING_EVENT_BASE_INFO";

	/** Info ids of a meeting: the temporary token and the media secret (the data conference key). */
	public static final int INFO_TMP_TOKEN = 39;
	public static final int INFO_MEDIA_SECRET_TOKEN = 40;

	private static final HashMap<String, String> config = new HashMap<String, String>();

	/** Each meeting's info, keyed by meeting id and then info id. */
	private static final HashMap<String, HashMap<Integer, String>> infos = new HashMap<String, HashMap<Integer, String>>();

	public static void init(Context context) {
		RCSApplication.setEventContext(context);
	}

	public static void setConfig(int major, int minor, String value) {
		config.put(major + "/" + minor, value);
	}

	/**
	 * Logs user in to meeting mid with the given token. The meeting's temporary token is that
	 * token, and its media secret is derived from the meeting, the token and the user; then the
	 * response event names the meeting.
	 */
	public static void loginWithTmpPwd(String mid, String token, String user) {
		HashMap<Integer, String> info = new HashMap<Integer, String>();
		info.put(INFO_TMP_TOKEN, token);
		info.put(INFO_MEDIA_SECRET_TOKEN,
				UUID.nameUUIDFromBytes((mid + "\n" + token + "\n" + user).getBytes()).toString());
		synchronized (infos) {
			infos.put(mid, info);
		}
		Intent event = new Intent(EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP);
		event.putExtra(PARAM_MEETING_EVENT_BASE_INFO, new MeetingEventBaseInfo(mid));
		RCSApplication.sendEvent(event);
	}

	/** A meeting's info by id; each holds one value, at index 0. Null when unknown. */
	public static String getInfoStr(String mid, int infoId, int index) {
		synchronized (infos) {
			HashMap<Integer, String> info = infos.get(mid);
			return info == null || index != 0 ? null : info.get(infoId);
		}
	}
}
