// Stand-in for the RCS SDK's call API: the call stack's settings, its video views and the device's cameras, and the call events it sends.
package com.huawei.rcs.call;

import java.util.HashMap;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.huawei.rcs.RCSApplication;

public class CallApi {

	private static final String TAG = "CallApi";

	public static final String EVENT_CALL_INVITATION = "com.huawei.rcs.call.INVITATION";
	public static final String EVENT_CALL_STATUS_CHANGED = "com.huawei.rcs.call.STATUS_CHANGED";
	public static final String EVENT_CALL_CAMERA_STARTED = "com.huawei.rcs.call.CAMERA_STARTED";
	public static final String EVENT_CALL_VIDEO_FIRST_FRAME_ARRIVED = "com.huawei.rcs.call.VIDEO_FIRST_FRAME_ARRIVED";
	public static final String EVENT_CALL_CONN_INFO_REPORT = "com.huawei.rcs.call.EVENT_CALL_CONN_INFO_REPORT";

	public static final String PARAM_CALL_SESSION = "call_session";
	public static final String PARAM_NEW_STATUS = "new_status";
	public static final String PARAM_CALL_INFO_BODY = "call_info_body";
	public static final String PARAM_CALL_INFO_BODY_TYPE = "call_info_body_type";
	public static final String PARAM_CALL_INFO_BODY_MINOR_TYPE = "call_info_body_minor_type";

	private static final HashMap<String, String> config = new HashMap<String, String>();
	private static int videoLevel;
	private static SurfaceView localView;
	private static SurfaceView remoteView;
	private static int cameraRotate;
	private static int videoRenderRotate;

	/** The call in progress: the last one connected that has not ended. */
	private static CallSession current;

	public static void init(Context context) {
		RCSApplication.setEventContext(context);
	}

	public static void setVideoLevel(int level) {
		videoLevel = level;
	}

	public static void setConfig(int major, int minor, String value) {
		config.put(major + "/" + minor, value);
	}

	public static SurfaceView createLocalVideoView(Context context) {
		localView = new SurfaceView(context);
		return localView;
	}

	public static SurfaceView createRemoteVideoView(Context context) {
		remoteView = new SurfaceView(context);
		return remoteView;
	}

	public static void deleteLocalVideoView(SurfaceView view) {
		if (view == localView) {
			localView = null;
		}
		detach(view);
	}

	public static void deleteRemoteVideoView(SurfaceView view) {
		if (view == remoteView) {
			remoteView = null;
		}
		detach(view);
	}

	private static void detach(SurfaceView view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public static int getCameraCount() {
		return Camera.getNumberOfCameras();
	}

	/** The camera a video call uses: the first front-facing one, else camera 0. */
	public static int getCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < getCameraCount(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return i;
			}
		}
		return 0;
	}

	/** The orientation of the used camera's sensor, in degrees. */
	public static int getCameraRotate() {
		return getCameraRotateByCameraId(getCamera());
	}

	/** The orientation of a camera's sensor in degrees; 0 for a camera the device lacks. */
	public static int getCameraRotateByCameraId(int cameraId) {
		if (cameraId < 0 || cameraId >= getCameraCount()) {
			return 0;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		return info.orientation;
	}

	public static void setCameraRotate(int rotate) {
		cameraRotate = rotate;
	}

	public static void setVideoRenderRotate(int rotate) {
		videoRenderRotate = rotate;
	}

	/**
	 * An incoming conference call from the network: raises INVITATION with a new session whose
	 * SIP content 4 is the meeting id. Called by whatever plays the network (the engine stand-in).
	 */
	public static CallSession receiveInvitation(String peerNumber, String meetingId, int type) {
		CallSession session = new CallSession(peerNumber, meetingId, type,
				CallSession.STATUS_INCOMING);
		Log.i(TAG, "invitation " + session);
		session.send(EVENT_CALL_INVITATION);
		return session;
	}

	/**
	 * An INFO message from the network on the call in progress: raises EVENT_CALL_CONN_INFO_REPORT.
	 * Returns false when no call is in progress.
	 */
	public static boolean receiveInfo(String body, int bodyType, int minorType) {
		CallSession session = current;
		if (session == null) {
			return false;
		}
		session.reportInfo(body, bodyType, minorType);
		return true;
	}

	/** Starts an outgoing call, which rings and then connects. */
	static CallSession call(String peerNumber, String meetingId, int type) {
		CallSession session = new CallSession(peerNumber, meetingId, type,
				CallSession.STATUS_IDLE);
		session.setStatus(CallSession.STATUS_ALERTING);
		session.setStatus(CallSession.STATUS_CONNECTED);
		return session;
	}

	static void connected(CallSession session) {
		current = session;
	}

	static void ended(CallSession session) {
		if (session.equals(current)) {
			current = null;
		}
	}
}
