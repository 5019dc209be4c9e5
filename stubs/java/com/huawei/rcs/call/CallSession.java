// Stand-in for the RCS SDK's call session: one conference call with its peer, SIP content, status and mute state; each change is sent as the SDK's call events.
package com.huawei.rcs.call;

import java.io.Serializable;

import android.content.Intent;
import android.util.Log;

import com.huawei.rcs.RCSApplication;

public class CallSession implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String TAG = "CallSession";

	public static final int STATUS_IDLE = 0;
	public static final int STATUS_INCOMING = 2;
	public static final int STATUS_ALERTING = 3;
	public static final int STATUS_CONNECTED = 4;

	/** The SIP content index that holds the conference (meeting) id. */
	public static final int SIP_CONTENT_MEETING_ID = 4;

	public static final int TYPE_AUDIO = 0;
	public static final int TYPE_VIDEO = 1;

	private static int lastId;

	private final int id;
	private final Peer peer;
	private final String meetingId;
	private int type;
	private int status;
	private boolean muted;

	/** The other end of a call. */
	public static class Peer implements Serializable {

		private static final long serialVersionUID = 1L;

		private final String number;

		Peer(String number) {
			this.number = number;
		}

		public String getNumber() {
			return number;
		}
	}

	CallSession(String peerNumber, String meetingId, int type, int status) {
		synchronized (CallSession.class) {
			id = ++lastId;
		}
		peer = new Peer(peerNumber);
		this.meetingId = meetingId;
		this.type = type;
		this.status = status;
	}

	public Peer getPeer() {
		return peer;
	}

	/** The call's SIP content at index; the stand-in's calls carry only the meeting id. */
	public String getSipContent(int index) {
		return index == SIP_CONTENT_MEETING_ID ? meetingId : null;
	}

	public int getType() {
		return type;
	}

	/** Answers an incoming call with the given media type; the call is then connected. */
	public void accept(int type) {
		if (status != STATUS_INCOMING) {
			Log.e(TAG, "accept: session " + id + " is not incoming, status " + status);
			return;
		}
		this.type = type;
		setStatus(STATUS_CONNECTED);
	}

	/** Ends the call; a call that has ended already stays silent. */
	public void terminate() {
		if (status != STATUS_IDLE) {
			setStatus(STATUS_IDLE);
		}
	}

	public void mute() {
		muted = true;
	}

	public void unMute() {
		muted = false;
	}

	/** Shows the call's video: the camera starts and the first remote frame arrives. */
	public void showVideoWindow() {
		send(CallApi.EVENT_CALL_CAMERA_STARTED);
		send(CallApi.EVENT_CALL_VIDEO_FIRST_FRAME_ARRIVED);
	}

	/** Sends an INFO message to the peer; the stand-in has no peer, so it is only logged. */
	public void callSendInfo(int bodyType, int minorType, String body) {
		Log.i(TAG, "session " + id + " INFO " + bodyType + "/" + minorType + ": " + body);
	}

	/** An INFO report from the peer on this call. */
	void reportInfo(String body, int bodyType, int minorType) {
		Intent event = event(CallApi.EVENT_CALL_CONN_INFO_REPORT);
		event.putExtra(CallApi.PARAM_CALL_INFO_BODY, body);
		event.putExtra(CallApi.PARAM_CALL_INFO_BODY_TYPE, bodyType);
		event.putExtra(CallApi.PARAM_CALL_INFO_BODY_MINOR_TYPE, minorType);
		RCSApplication.sendEvent(event);
	}

	void setStatus(int newStatus) {
		status = newStatus;
		if (newStatus == STATUS_CONNECTED) {
			CallApi.connected(this);
		} else if (newStatus == STATUS_IDLE) {
			CallApi.ended(this);
		}
		Intent event = event(CallApi.EVENT_CALL_STATUS_CHANGED);
		event.putExtra(CallApi.PARAM_NEW_STATUS, newStatus);
		RCSApplication.sendEvent(event);
	}

	void send(String action) {
		RCSApplication.sendEvent(event(action));
	}

	private Intent event(String action) {
		Intent event = new Intent(action);
		event.putExtra(CallApi.PARAM_CALL_SESSION, this);
		return event;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CallSession && ((CallSession) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return "CallSession[" + id + ", peer " + peer.number + ", meeting "
				+ meetingId + ", status " + status
				+ (muted ? ", muted" : "") + "]";
	}
}
