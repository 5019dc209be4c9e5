// Stand-in for the RCS SDK's meeting call API: joins a conference by calling its access number; the call rings and connects.
package com.huawei.rcs.call;

public class MeetingApi {

	/**
	 * Calls the conference access number for meeting confId; the session's SIP content 4 is the
	 * meeting id. The stand-in has no conference server, so the password is not checked.
	 */
	public static CallSession quickJoinAudioConf(String accessNumber, String confId, String password) {
		return CallApi.call(accessNumber, confId, CallSession.TYPE_AUDIO);
	}

	public static CallSession quickJoinVideoConf(String accessNumber, String confId, String password) {
		return CallApi.call(accessNumber, confId, CallSession.TYPE_VIDEO);
	}
}
