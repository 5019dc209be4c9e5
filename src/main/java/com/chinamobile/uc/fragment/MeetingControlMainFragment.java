/*
 * Runs the in-meeting control screen: meeting updates arrive through onChange, which picks one of
 * four control bars from the media type and from whether the own id matches the booker id, shows
 * only that bar, and stops the time updates of the other three. For video meetings it attaches the
 * shared local and remote video views held in MeetingConstant, and registers a local broadcast
 * receiver that reveals them as the call SDK reports progress. An orientation listener sorts
 * device tilt into display-rotation buckets and pushes the matching camera rotation to CallApi.
 * Bar actions go through operatorListener to MeetingService, with confirmation dialogs before
 * leaving or ending, and onDestroy undoes the listener, receiver, delayed finish and view
 * attachments.
 */
package com.chinamobile.uc.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.mediax.conference.MeetingControlActivity;
import com.chinamobile.uc.bservice.conference.MeetingService;
import com.chinamobile.uc.interfaces.IMeetingControlBarOperatorListener;
import com.chinamobile.uc.tools.MeetingTools;
import com.chinamobile.uc.view.AudioAttendeeMeetingControlBar;
import com.chinamobile.uc.view.AudioHostMeetingControlBar;
import com.chinamobile.uc.view.BaseMeetingControlBar;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.VideoAttendeeMeetingControlBar;
import com.chinamobile.uc.view.VideoHostMeetingControlBar;
import com.chinamobile.uc.vo.MeetingMO;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;
import com.huawei.rcs.log.LogApi;

import seldano.LogTools;
import seldano.MeetingConstant;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

public class MeetingControlMainFragment extends BaseFragment implements
		MeetingControlActivity.MeetingStateListener {

	private static final String TAG = "MeetingControlMainFragment";
	private View view;
	private ImageView pageTagLeftIV;
	private TextView stateTipTV;

	private AudioAttendeeMeetingControlBar audioAttemdeeBar;
	private AudioHostMeetingControlBar audioHostBar;
	private VideoAttendeeMeetingControlBar videoAttendeeBar;
	private VideoHostMeetingControlBar videoHostBar;

	private BaseMeetingControlBar controlBar;

	/**
	 * Set true by onChange once a meeting with a non-empty id arrives, and copied into whichever
	 * bar setState shows; the bars get the value it holds at inflation.
	 */
	private boolean isOperatorable = false;
	private boolean isHost = false;
	/**
	 * Guards the one-time main layout in onChange, so initMainLayout, and with it initVideoView
	 * and receiver registration, runs once per fragment instance.
	 */
	private boolean isInit = false;

	private int state = 0;
	/**
	 * Codes for the four bar layouts; state holds one of them, and setState treats any value other
	 * than the first three as VIDEO_HOST.
	 */
	private int AUDIO_ATTENDEE = 0;
	private int AUDIO_HOST = 1;
	private int VIDEO_ATTENDEE = 2;
	private int VIDEO_HOST = 3;

	private ProgressDialog pd;

	private int meetingType;
	private RelativeLayout videoLL;
	private FrameLayout audioFL;

	/**
	 * Degrees used twice: as the minimum change before a new reading is acted on, and as the
	 * half-width of each bucket around 90, 180 and 270.
	 */
	private static final int ORIENTATION_SENSITIVITY = 45;
	/**
	 * Starting at 270 means the first readings near 270 are ignored, for example 250 gives a diff
	 * of 20, below the 45 threshold.
	 */
	private int lastOrientation = 270;
	/**
	 * Starts at 0, so the camera rotation is only pushed once the bucket first moves away from 0.
	 */
	private int lastDisplayRotation = 0;
	private int displayRotation;
	private OrientationEventListener orientationListener;
	private MessageReceiver messageReceiver;

	/**
	 * Left empty; keyed notifications are not acted on by this fragment.
	 */
	@Override
	public void onReceive(String key, int type, Bundle value) {

	}

	/**
	 * The orientation listener is set up before inflation; the returned view is the one initView
	 * stores in the view field.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogTools.i(TAG,
				"SelectMemberEnterpriseBookFrament-----onCreateView");
		initOrientationEvent();
		initView(inflater, container);

		return view;
	}
	

	private void initOrientationEvent() {
		orientationListener = new OrientationEventListener(
				getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(int orientation) {
				// -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device
				// lies flat, so no rotation is derived from it.
				if (orientation == -1) {
					return;
				}

				LogTools.i(TAG,
						"OrientationEventListener execute onOrientationChanged  , orientation value  "
								+ orientation);
				orientationChanged(orientation);
			}
		};
		// On devices without an orientation sensor nothing is enabled and the camera rotation is
		// never updated from here.
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		} else {
			LogApi.e("V2OIP", "OrientationEventListener enable failed!!");
		}
	}

	/**
	 * Example: reading 100 with lastOrientation 270 gives diff 170, so 100 is stored; it lies
	 * between 45 and 315 and within 45 of 90, so displayRotation becomes 1. Readings below 45 or
	 * above 315 map to 0.
	 */
	private void orientationChanged(int orientation) {
		int diff = Math.abs(orientation - lastOrientation);
		if (diff >= ORIENTATION_SENSITIVITY) {
			lastOrientation = orientation;

			if ((orientation >= ORIENTATION_SENSITIVITY)
					&& ((360 - orientation) >= ORIENTATION_SENSITIVITY)) {
				if (Math.abs(orientation - 90) <= ORIENTATION_SENSITIVITY) {
					displayRotation = 1;
				} else if (Math.abs(orientation - 180) <= ORIENTATION_SENSITIVITY) {
					displayRotation = 2;
				} else if (Math.abs(orientation - 270) <= ORIENTATION_SENSITIVITY) {
					displayRotation = 3;
				} else {
					LogApi.e("V2OIP",
							"orientationChanged get wrong orientation:"
									+ orientation
									+ ", getCameraOrientation with default displayRotation 0");
					displayRotation = 0;
				}
			} else {
				displayRotation = 0;
			}
			
			// CallApi is only called when the bucket changes, not on every reading that passes the
			// threshold.
			if (lastDisplayRotation != displayRotation) {
				lastDisplayRotation = displayRotation;

				// change camera rotate
				int cameraRotate = getCameraOrientation(lastDisplayRotation);
				LogTools.i(TAG,
						"orientationChanged cameraRotate value ..."
								+ cameraRotate);

				CallApi.setCameraRotate(cameraRotate);
			}
		}
	}

	/**
	 * Treats camera 0 as the front camera only when at least two cameras exist; with fewer, the
	 * back-camera formula is used. Maps display rotation 1 to 270, 2 to 180, 3 to 90 degrees and
	 * also sets the video render rotation as a side effect. Example: front camera with sensor
	 * rotation 270 and degrees 270 gives 540 % 360 = 180; a back camera with 90 and 270 gives (90
	 * - 270 + 360) % 360 = 180.
	 */
	private int getCameraOrientation(int displayRotation) {
		int degrees = 0;
		boolean isFrontCamera = false;
		if (CallApi.getCameraCount() < 2) {
			isFrontCamera = false;
			LogApi.d("V2OIP",
					"getCameraOrientation getCameraCount "
							+ CallApi.getCameraCount());
		} else if (CallApi.getCamera() == 0) {
			isFrontCamera = true;
		}
		// camera display orientation
		int cameraOrientation = CallApi.getCameraRotate();

		// screen display orientation
		switch (displayRotation) {
		case 0:
			degrees = 0;
			break;
		case 1:
			degrees = 270;
			break;
		case 2:
			degrees = 180;
			break;
		case 3:
			degrees = 90;
			break;
		default:
			LogApi.e("V2OIP", "getCameraOrientation wrong displayRotation "
					+ displayRotation);
			break;
		}
		CallApi.setVideoRenderRotate(degrees);
		int result = 0;
		if (isFrontCamera) {
			result = (cameraOrientation + degrees) % 360;
		} else {
			// Adding 360 keeps the value non-negative before the modulo, since Java's % keeps the
			// sign of a negative left operand.
			result = (cameraOrientation - degrees + 360) % 360;
		}
		return result;
	}


	/**
	 * Looks up all four bars up front so setState can switch among them later without inflating
	 * anything.
	 */
	private void initView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_meeting_control_main,
				container, false);
		pageTagLeftIV = (ImageView)view.findViewById(R.id.iv_pagetag_left);
		stateTipTV = (TextView)view.findViewById(R.id.tv_meeting_state_tip);
		videoLL = (RelativeLayout)view.findViewById(R.id.ll_video);
        audioFL = (FrameLayout)view.findViewById(R.id.fl_audio);
		audioAttemdeeBar = (AudioAttendeeMeetingControlBar)view.findViewById(R.id.bar_audio_attendee);
		audioHostBar = (AudioHostMeetingControlBar)view.findViewById(R.id.bar_audio_host);
		videoAttendeeBar = (VideoAttendeeMeetingControlBar)view.findViewById(R.id.bar_video_attendee);
		videoHostBar = (VideoHostMeetingControlBar)view.findViewById(R.id.bar_video_host);
		
		audioAttemdeeBar.setOperatorable(this.isOperatorable);
		audioHostBar.setOperatorable(this.isOperatorable);
		videoAttendeeBar.setOperatorable(this.isOperatorable);
		videoHostBar.setOperatorable(this.isOperatorable);
		pd = new ProgressDialog(getActivity());

	}

	/**
	 * An empty meeting id only clears isOperatorable and leaves the current bar as it is. Host
	 * status needs an exact match of "sip:" plus the own id with the booker id. Any media type
	 * other than audio takes a video branch, for example audio with no match gives AUDIO_ATTENDEE.
	 */
	@Override
	public void onChange(MeetingMO meeting) {
		if (!TextUtils.isEmpty(meeting.getMeetingId())) {
			isOperatorable = true;
			String ownId = Tools.getOwnId();
			if (("sip:"+ownId).equals(meeting.getBookerId())) {
				isHost = true;
			} else {
				isHost = false;
			}
			
			int tempState = 0; 
			if(meeting.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO&&isHost){
				tempState = AUDIO_HOST;
			}else if(meeting.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO&&!isHost){
				tempState = AUDIO_ATTENDEE;
			}else if(meeting.getMediaType() == MeetingMO.MEDIA_TYPE_VIDEO&&isHost){
				tempState = VIDEO_HOST;
			}else{
				tempState = VIDEO_ATTENDEE;
			}
			// The first call fixes meetingType and the audio or video area; later calls only swap
			// bars when the computed state differs, and meetingType is never updated again.
			if (!isInit) {
				meetingType = meeting.getMediaType();
				initMainLayout();
				setState(tempState);
				state = tempState;
				isInit = true;
			} else {
				if (state != tempState) {
					state = tempState;
					setState(state);
				}
			}
			// controlBar is non-null here because setState has run on the first call that reaches
			// this line.
			controlBar.setState(meeting);
			handleIsRecordChange(meeting);
		} else {
			isOperatorable = false;
		}
	}

	/**
	 * When the activity's change flag is set, the meeting's record flag is flipped before it
	 * reaches the bar. The video host bar is updated on every call, whichever bar is visible.
	 */
	private void handleIsRecordChange(MeetingMO meeting) {
		if (MeetingControlActivity.isChangeRecord) {
			if (meeting.isRecord()) {
				meeting.setRecord(false);
			} else {
				meeting.setRecord(true);
			}
		}
		videoHostBar.setChildState(meeting);
	}

	/**
	 * Shows exactly one bar and records it in controlBar, which onChange then feeds the meeting
	 * data.
	 */
	private void setState(int state) {
		if (state == AUDIO_ATTENDEE) {
			onAudioAttendee();
			controlBar = audioAttemdeeBar;
		} else if (state == AUDIO_HOST) {
			onAudioHost();
			controlBar = audioHostBar;
		} else if (state == VIDEO_ATTENDEE) {
			onVideoAttendee();
			controlBar = videoAttendeeBar;
		} else {
			onVideoHost();
			controlBar = videoHostBar;
		}
	}

	/**
	 * Like the other three onX methods: hides the other bars, hands the visible one the current
	 * isOperatorable and the shared operatorListener, and stops the time updates of the hidden
	 * ones.
	 */
	private void onVideoHost() {
		audioAttemdeeBar.setVisibility(View.GONE);
		audioHostBar.setVisibility(View.GONE);
		videoAttendeeBar.setVisibility(View.GONE);
		videoHostBar.setVisibility(View.VISIBLE);
		videoHostBar.setOperatorable(this.isOperatorable);
		videoHostBar.setOperatorListener(operatorListener);

		audioAttemdeeBar.removeTimeUpdate();
		audioHostBar.removeTimeUpdate();
		videoAttendeeBar.removeTimeUpdate();
	}

	private void onVideoAttendee() {
		audioAttemdeeBar.setVisibility(View.GONE);
		audioHostBar.setVisibility(View.GONE);
		videoAttendeeBar.setVisibility(View.VISIBLE);
		videoHostBar.setVisibility(View.GONE);
		videoAttendeeBar.setOperatorable(this.isOperatorable);
		videoAttendeeBar.setOperatorListener(operatorListener);
		
		audioAttemdeeBar.removeTimeUpdate();
		audioHostBar.removeTimeUpdate();
		videoHostBar.removeTimeUpdate();
	}

	private void onAudioHost() {
		audioAttemdeeBar.setVisibility(View.GONE);
		audioHostBar.setVisibility(View.VISIBLE);
		videoAttendeeBar.setVisibility(View.GONE);
		videoHostBar.setVisibility(View.GONE);
		audioHostBar.setOperatorable(this.isOperatorable);
		audioHostBar.setOperatorListener(operatorListener);

		audioAttemdeeBar.removeTimeUpdate();
		videoAttendeeBar.removeTimeUpdate();
		videoHostBar.removeTimeUpdate();
	}

	private void onAudioAttendee() {
		audioAttemdeeBar.setVisibility(View.VISIBLE);
		audioHostBar.setVisibility(View.GONE);
		videoAttendeeBar.setVisibility(View.GONE);
		videoHostBar.setVisibility(View.GONE);
		audioAttemdeeBar.setOperatorable(this.isOperatorable);
		audioAttemdeeBar.setOperatorListener(operatorListener);
		
		audioHostBar.removeTimeUpdate();
		videoAttendeeBar.removeTimeUpdate();
		videoHostBar.removeTimeUpdate();
	}

	/**
	 * Handler and runnable for the delayed close after ending a meeting; posted by
	 * finishAfterOneMin and removed in onDestroy.
	 */
	Handler handler = new Handler();

	Runnable run = new Runnable() {
		@Override
		public void run() {
			// Skips finishing when MeetingTools reports the control activity already finished.
			if (!MeetingTools.isControlActivityFinished) {
				getActivity().finish();
			}
		}
	};

	/**
	 * pageTagLeftIV is hidden in both branches; only the video branch attaches video views.
	 */
	private void initMainLayout() {
		if (meetingType == MeetingMO.MEDIA_TYPE_AUDIO) {
			audioFL.setVisibility(View.VISIBLE);
			videoLL.setVisibility(View.GONE);
			pageTagLeftIV.setVisibility(View.GONE);
		} else {
			pageTagLeftIV.setVisibility(View.GONE);
			audioFL.setVisibility(View.GONE);
			videoLL.setVisibility(View.VISIBLE);
			initVideoView();
		}
	}

	/**
	 * The video views are static in MeetingConstant, so they outlive this fragment. The first time
	 * they are created hidden and shown later by MessageReceiver; if they already exist they are
	 * shown at once. Adding at index 0 places them behind the existing children of videoLL.
	 */
	private void initVideoView() {
        Log.i("videoview","initVideoView()");
		LogTools.i(TAG, "initVideoView() start");
		MeetingTools.getInstance().setCameraRotate(getActivity());
		registerSDKReciveer();

		if (MeetingConstant.localView == null
				&& MeetingConstant.remoteView == null) {
            Log.i("videoview","initVideoView(), null , init ");
			LogTools.i(TAG, "localView ==null && remoteView ===null , Initializing");
			MeetingConstant.localView = CallApi
					.createLocalVideoView(getActivity());
			MeetingConstant.localView.setVisibility(View.GONE);
			MeetingConstant.remoteView = CallApi
					.createRemoteVideoView(getActivity());
			MeetingConstant.remoteView.setVisibility(View.GONE);
			Efetion.get_Efetion().getCallSession().showVideoWindow();

		} else {
            Log.i("videoview","initVideoView(), not null , add to layout");
			LogTools.i(TAG,
					"initVideoView not null , add to layout");
			MeetingConstant.localView.setVisibility(View.VISIBLE);
			MeetingConstant.remoteView.setVisibility(View.VISIBLE);
		}

		// The local view is given a 1 by 1 pixel size anchored to the bottom-right corner of
		// videoLL.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1, 1);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		MeetingConstant.localView.setLayoutParams(lp);
		videoLL.addView(MeetingConstant.localView, 0);

		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				videoLL.getWidth() - 1, videoLL.getHeight() - 1);
		rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		rp.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		// addView fails if the view still has a parent, which is why leaveMeeting, endMeeting and
		// onDestroy call removeAllViews on videoLL before these static views can be attached
		// again.
		videoLL.addView(MeetingConstant.remoteView, 0);
	}

	/**
	 * One receiver instance is registered under three filters, and the single unregisterReceiver
	 * in onDestroy removes all three registrations.
	 */
	private void registerSDKReciveer() {
		messageReceiver = new MessageReceiver();

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				messageReceiver,
				new IntentFilter("com.huawei.rcs.call.STATUS_CHANGED"));

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				messageReceiver,
				new IntentFilter("com.huawei.rcs.call.CAMERA_STARTED"));

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				messageReceiver,
				new IntentFilter("com.huawei.rcs.call.VIDEO_FIRST_FRAME_ARRIVED"));
	}
	
	/**
	 * CAMERA_STARTED reveals the local view, VIDEO_FIRST_FRAME_ARRIVED reveals the remote view,
	 * and STATUS_CHANGED is acted on only for the current call session.
	 */
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.huawei.rcs.call.CAMERA_STARTED")) {
				if (MeetingConstant.localView != null) {
                    Log.i("videoview","onReceive(), localView");
					LogTools.i(TAG, "onReceive() , localView");
					MeetingConstant.localView.setVisibility(View.VISIBLE);
				}
				
				Log.i("mediax", "localVideoView start...host");
			} else if (intent.getAction().equals(
					"com.huawei.rcs.call.VIDEO_FIRST_FRAME_ARRIVED")) {
                Log.i("videoview","onReceive(), remoteView");
				LogTools.i(TAG, "onReceive() , remoteView");
				if (MeetingConstant.remoteView != null) {
					MeetingConstant.remoteView.setVisibility(View.VISIBLE);
				}

			} else if (intent
					.getAction().equals("com.huawei.rcs.call.STATUS_CHANGED")) {
				CallSession callSession = (CallSession) intent
						.getSerializableExtra("call_session");
				if (Efetion.get_Efetion().getCallSession() != null
						&& !callSession.equals(Efetion.get_Efetion()
								.getCallSession())) {
					Log.i("mediax",
							"前后Session不一致,发生错误,..."
									+ "in video activity");
					LogTools.i(TAG,
							"前后Session不一致,发生错误,...in video activity");
					return;
				}

				// An intent without new_status reads as 0, which takes the same path as status 0
				// and destroys the video views; all other statuses are ignored.
				int newStatus = intent.getIntExtra(
						"new_status", 0);
				switch (newStatus) {
				case 0:
					MeetingService.getMeetingService().destroyVideoView();
					break;
				default:
					break;
				}
			}
		}
	}
	

	/**
	 * Does nothing when there is no current call session.
	 */
	private void setMuteState(boolean mMute) {
		CallSession callSession = Efetion.get_Efetion().getCallSession();
		if (callSession != null) {
			if (mMute) {
				callSession.mute();
			} else {
				callSession.unMute();
			}
		}
	}

	/**
	 * Turns bar button events into MeetingService codes: record and lock send 0 for true and 1 for
	 * false, mute sends 1 for true, and the mic call receives the negated flag.
	 */
	IMeetingControlBarOperatorListener operatorListener = new IMeetingControlBarOperatorListener() {
		
		@Override
		public void onRecord(boolean isRecord) {
			MeetingService.getMeetingService().recordMeeting(isRecord? 0 : 1);
		}
		
		@Override
		public void onMute(boolean isMute) {
			// mute
			MeetingService.getMeetingService().mute(isMute ? 1 : 0);
		}
		
		@Override
		public void onMsg() {
		}
		
		@Override
		public void onLock(boolean isLock) {
			// roomLock
			MeetingService.getMeetingService().lock(isLock? 0 : 1);
		}
		
		@Override
		public void onHostEnd() {
			// endmeeting
			endMeeting();
		}
		
		@Override
		public void onCloseVideo(boolean isClose) {
			// closeVideo
			MeetingConstant.localView.setVisibility(isClose ? View.VISIBLE
					: View.GONE);
		}
		
		@Override
		public void onCloseMick(boolean isClose) {
			// closeMick
			MeetingService.getMeetingService().mick(isClose ? false : true);
		}
		
		@Override
		public void onAttendeeEnd() {
			// leavemeeting
			leaveMeeting();
		}

		@Override
		public void onApplyAudioRight() {
			// 申请语音权
			MeetingService.getMeetingService().audioRight(1);
			// The tip dialog confirms the request was sent; the result arrives through later
			// meeting updates.
			String tip = getResources().getString(R.string.apply_voice_ing);
			MeetingTools.getInstance().showTipDialog(tip, getActivity());
		}
	};
	
	/**
	 * Nothing happens on cancel. On confirm, the video views are detached and destroyed, the
	 * meeting flag is cleared, the conference is exited and the activity finishes at once.
	 */
	private void leaveMeeting() {
		String info = getResources().getString(R.string.leave_meeting);
		DialogPageStandard dlg = new DialogPageStandard();
		dlg.show(info, getActivity(), null,
				new DialogPageStandard.IDialogCallBack() {

					@Override
					public void onok(boolean ok, Object tag) {
						if (!ok) {
							return;
						} else {
                            Log.i("videoview","leaveMeeting, remove view");
							LogTools.i(TAG, "leaveMeeting , remove view ");
							videoLL.removeAllViews();
							MeetingService.getMeetingService().destroyVideoView();
							MeetingTools.getInstance().setMeeting(false);
							MeetingService.getMeetingService().exitConf();
							getActivity().finish();
						}
					}

				}, null);
	}

	/**
	 * Same teardown as leaveMeeting, but calls endConf and, instead of finishing at once, shows a
	 * tip and defers the finish through finishAfterOneMin.
	 */
	private void endMeeting() {
		String info = getResources().getString(R.string.endMeeting);
		DialogPageStandard dlg = new DialogPageStandard();
		dlg.show(info, getActivity(), null,
				new DialogPageStandard.IDialogCallBack() {

					@Override
					public void onok(boolean ok, Object tag) {
						if (!ok) {
							return;
						} else {
							Log.i("videoview","endMeeting(), remove view");
							LogTools.i(TAG, "endMeeting() , remove view ");
							videoLL.removeAllViews();
							MeetingService.getMeetingService().destroyVideoView();
							MeetingTools.getInstance().setMeeting(false);
							MeetingService.getMeetingService().endConf();
							MeetingTools.getInstance().showTipDialog(
									R.string.ending_meeting, getActivity());
							finishAfterOneMin();
						}
					}

				}, null);
	}
	
	/**
	 * 60000 ms is one minute; run still checks whether the activity has already finished.
	 */
	protected void finishAfterOneMin() {
		handler.postDelayed(run, 60000);
	}
	
	
	/**
	 * Detaches the static video views so a later fragment can re-add them, cancels any pending
	 * delayed finish, and stops sensor and broadcast callbacks; the receiver is only unregistered
	 * while an activity is still attached.
	 */
	@Override
	public void onDestroy() {
	
		super.onDestroy();
		Log.i("videoview","onDestroy(), remove view");
        LogTools.i(TAG, "onDestroy() remove view");
		videoLL.removeAllViews();
        if(handler != null && run != null){
        	handler.removeCallbacks(run);
        }
        if (orientationListener != null) {
        	orientationListener.disable();
        }
        if (messageReceiver != null && getActivity() != null) {
        	LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
        			messageReceiver);
        }
	}

}
