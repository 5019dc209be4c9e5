/*
 * Runs the in-meeting control screen: it reads meeting updates, picks a controller and a layout,
 * and turns button presses into calls on that controller. Updates arrive through onChange, the
 * MeetingControlActivity listener, which decides host or attendee and audio or video, builds the
 * layout once, and refreshes the record icon, time labels and progress bar. For video meetings,
 * the two video views are kept in static MeetingConstant fields, so they outlive this fragment;
 * they are shown when call broadcasts report camera start and the first remote frame. A Handler
 * hides the title, bottom bar and progress after a delay, touches bring them back, and a reposting
 * runnable refreshes progress. Device orientation changes become camera and render rotations.
 */
package com.chinamobile.uc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.mediax.conference.MeetingControlActivity;
import com.chinamobile.uc.bservice.conference.MeetingService;
import com.chinamobile.uc.interfaces.IMeetingControler;
import com.chinamobile.uc.tools.MeetingTools;
import com.chinamobile.uc.vo.MeetingMO;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;
import com.huawei.rcs.log.LogApi;

import seldano.LogTools;
import seldano.MeetingConstant;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

import evviRa.AttendeeVideoMeetingImpl;
import evviRa.HostVideoMeetingImpl;

/**
 * Homepage of meeting control, mediax(btw audio and video)
 */
public class NewMeetingControlMainFragment extends BaseFragment implements
		View.OnClickListener, MeetingControlActivity.MeetingStateListener, View.OnTouchListener {


	private static final String TAG = "NewMeetingControlMainFragment";
	private TextView tvSubject;
	private ImageView iv1, iv2, iv3;
	private ImageView ivBack,ivCloseMac,ivHangup,ivCloseSpeaker,ivVideo;
	private TextView tv1,tv2,tv3,tvSpeaker,tvMic;
	private FrameLayout audioFL,flBottom;
	private RelativeLayout videoLL,rlProgress;
	private View view;
	private RelativeLayout rlTitle;
	private LinearLayout llControl,ll1,ll2,ll3;
	private TextView startTimeTV;
	private TextView endTimeTV;
	private TextView endTipTV;
	private ProgressBar timePB;
	private MeetingMO meetingMO;
	PopupWindow mPopup;
	/**
	 * Set to true only while the latest update carries a non-empty meeting id.
	 */
	private boolean isOperatorable = false;
	private boolean isHost = false;
	private IMeetingControler mIMeetingControler;
	/**
	 * Holds one of the four state constants below, so onChange can tell whether a later update
	 * really changes the controller.
	 */
	private int state = 0;
	/**
	 * The four states that onChange picks from the media type and from whether this user booked
	 * the meeting; setState maps each one to a controller.
	 */
	private int AUDIO_ATTENDEE = 0;
	private int AUDIO_HOST = 1;
	private int VIDEO_ATTENDEE = 2;
	private int VIDEO_HOST = 3;
	/**
	 * The layout is built only on the first update that has a meeting id; later updates may swap
	 * the controller but never the layout.
	 */
	private boolean isInit = false;
	/**
	 * isSpeaker starts true and isCloseMick starts false; onClick passes each flag to the
	 * controller before flipping it.
	 */
	private boolean isSpeaker = true;
	/**
	 * isCloseAll, isLock and isVideo mirror the meeting's mute, lock and record flags through
	 * updateIcon; they set the popup labels and the values sent when popup items are clicked.
	 */
	private boolean isCloseAll = false;
	private boolean isLock = false;
	private boolean isVideo = false;
	private boolean isCloseMick = false;
	/**
	 * Media type captured on the first update; initMainLayout reads it to choose the audio or the
	 * video layout.
	 */
	private int meetingType;
	private ShowButtonHandler showButtonHandler;
	/**
	 * What-code for hiding the bars; the handler uses what-code 1 to refresh progress.
	 */
	private static final int SHOW_BUTTON_REQUEST = 0x123;
	/**
	 * Bars hide 5000 ms after a touch, while the first hide after creation uses 3000 ms.
	 */
	private static final int SEND_MESSAGE_DELAYT_TIME = 5*1000;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: initView must fill the view fields before addListener attaches click
		// listeners to them.
		initOrientationEvent();
		initView(inflater,container);
		addListener();
		if (showButtonHandler == null) {
			showButtonHandler = new ShowButtonHandler();
		}
		// First auto-hide after 3 s; handling it also starts the two-second progress refresh in
		// ShowButtonHandler.
		Message msg = showButtonHandler.obtainMessage(SHOW_BUTTON_REQUEST);
		showButtonHandler.sendMessageDelayed(msg, 3000);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// onTouch returns true, so the root view consumes every touch it receives; only
		// ACTION_DOWN does anything.
		view.setOnTouchListener(this);
	}
	
	private void addListener() {
		ivBack.setOnClickListener(this);
		ivCloseMac.setOnClickListener(this);
		ivHangup.setOnClickListener(this);
		ivCloseSpeaker.setOnClickListener(this);
		llControl.setOnClickListener(this);
	}

	private void initView(LayoutInflater inflater,ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_meeting_control_main_new, container, false); 
		view.measure(0, 0);
		videoLL = (RelativeLayout) view.findViewById(R.id.ll_video);
		audioFL = (FrameLayout) view.findViewById(R.id.fl_audio);
		flBottom = (FrameLayout) view.findViewById(R.id.fr_botton);
		rlProgress = (RelativeLayout) view.findViewById(R.id.rl_progress);
		ivVideo = (ImageView) view.findViewById(R.id.iv_meetingcontrol_video);
		ivBack = (ImageView) view.findViewById(R.id.iv_meetingcontrol_back);
		ivCloseMac = (ImageView) view.findViewById(R.id.iv_meetingcontrol_close_mac);
		ivHangup = (ImageView) view.findViewById(R.id.iv_meetingcontrol_hangup);
		ivCloseSpeaker = (ImageView) view.findViewById(R.id.iv_meetingcontrol_close_speaker);
		rlTitle = (RelativeLayout) view.findViewById(R.id.rl_meetingcontrol_title);
		llControl = (LinearLayout) view.findViewById(R.id.ll_right_control);
		tvSubject = (TextView) view.findViewById(R.id.tv_meetingcontrol_subject);
		tvSpeaker = (TextView) view.findViewById(R.id.tv_meetingcontrol_close_speaker);
		tvMic = (TextView) view.findViewById(R.id.tv_meetingcontrol_close_mac);
		// The host menu stays hidden until setState makes it visible for VIDEO_HOST; the bars
		// start visible until the first hide.
		llControl.setVisibility(View.INVISIBLE);
		rlTitle.setVisibility(View.VISIBLE);
		flBottom.setVisibility(View.VISIBLE);
		rlProgress.setVisibility(View.VISIBLE);
		startTimeTV = (TextView) view.findViewById(R.id.tv_starttime);
		endTimeTV = (TextView) view.findViewById(R.id.tv_endtime);
		endTipTV = (TextView) view.findViewById(R.id.tv_end_tip);
		timePB = (ProgressBar) view.findViewById(R.id.pb_time);
	}

	/**
	 * set meeting's time with string type 
	 * @param meeting
	 */
	protected void setTimePartState(MeetingMO meeting) {
		// Start and end are formatted as hours and minutes; the labels are written only if
		// initView has already found them.
		String startTime = Tools.getTimeString(meeting.getStartTime(),"HH:mm");
		LogTools.d(TAG, "meeting startTime is ::" + startTime);
		String endTime = Tools.getTimeString(meeting.getEndTime(),"HH:mm");
		LogTools.d(TAG, "meeting endtime is ::" + endTime);
		if(startTimeTV != null && endTimeTV != null) {
			startTimeTV.setText(startTime);
			endTimeTV.setText(endTime);
		}
	}
	
	/**
	 * set meeting's progress
	 * @param meeting
	 */
	protected void setTimeProgress(MeetingMO meeting) {
		long currentTime = System.currentTimeMillis();
		// Milliseconds left until the end; the value is negative once the meeting has ended, which
		// also falls into the warning branch.
		long hasTime = meeting.getEndTime() - currentTime;
		// The threshold is 900000 ms. Example: with 10 minutes left (600000 ms) the countdown text
		// and the warning drawable are shown; with 45 minutes left the text is cleared.
		if(hasTime<1000*60*15){//when has less 15 mins hint
			String str = getTimeStr(hasTime);
			endTipTV.setText("倒计时" + str);
			timePB.setProgressDrawable(this.getActivity().getResources().getDrawable(R.drawable.meeting_main_progrss_endtip));
		} else {
			endTipTV.setText("");
			timePB.setProgressDrawable(this.getActivity().getResources().getDrawable(R.drawable.meeting_main_progressbar));
		}
		
		// The duration uses the stored meetingMO start; onChange sets that field to the same
		// meeting before calling here.
		long duration = meeting.getEndTime() - meetingMO.getStartTime();
		// Percent elapsed, with a guard against division by zero. Example: start 10:00, end 11:00,
		// now 10:15 gives 15 min × 100 / 60 min = 25. With zero duration the result is 100 once
		// started and 0 before.
		long progress = duration == 0 ? (currentTime >= meeting.getStartTime() ? 100 : 0)
				: ((currentTime - meeting.getStartTime())*100)/duration;
		// Values below 0 before the start or above 100 after the end are passed on as they are;
		// ProgressBar clamps them to its range.
		timePB.setProgress((int)progress);
	}

	protected String getTimeStr(long hasTime) {
		
		// Whole minutes, truncated. Example: 600000 ms gives 10, so the result is ":" followed by
		// "10" and the minute suffix. Above 15 minutes the result is ":" alone, because min is
		// never filled.
		int minute = (int)(hasTime/(1000*60));
		
		String sec = "";
		String min = "";
			if(minute<=15){
					sec = minute + "分钟";
			}
		return min + ":" +sec;
	}

	/**
	 * init meeting state 
	 * @param state meeting type
	 * type: controller implement by different meetingType
	 */
	private void setState(int state) {
		// The old controller is dropped on every state change; audio meetings use the same
		// controllers (mic, speaker, hang-up), with the host's menu hidden.
		if (mIMeetingControler != null) {
			mIMeetingControler=null;
		}
		// Only VIDEO_HOST shows the host menu; the other three states keep it hidden.
		if (state == AUDIO_ATTENDEE) {
			llControl.setVisibility(View.INVISIBLE);
			mIMeetingControler = new AttendeeVideoMeetingImpl(this.getActivity(), videoLL);
		} else if (state == AUDIO_HOST) {
			llControl.setVisibility(View.INVISIBLE);
			mIMeetingControler = new HostVideoMeetingImpl(this.getActivity(), videoLL);
		} else if (state == VIDEO_ATTENDEE) {
			llControl.setVisibility(View.INVISIBLE);
			mIMeetingControler = (IMeetingControler) new AttendeeVideoMeetingImpl(
					this.getActivity(),videoLL);
		} else if (state == VIDEO_HOST) {
			llControl.setVisibility(View.VISIBLE);
			mIMeetingControler = (IMeetingControler) new HostVideoMeetingImpl(
					this.getActivity(),videoLL);
		}
	}

	/**
	 * update mute, lock and record state and the record icon
	 * @param meetingMO
	 */
	private void updateIcon(MeetingMO meetingMO) {
		// Mute and lock are copied straight from the update and are read later when the popup is
		// built.
		isCloseAll = meetingMO.isMute();
		isLock = meetingMO.isLock();
		// When MeetingControlActivity's static isChangeRecord flag is set, the icon flips from the
		// previous isVideo instead of from the meeting's record flag, shows a toast, and writes
		// the new value back into the meeting. The flag is not cleared here.
		if(MeetingControlActivity.isChangeRecord){//the record state has been changed
			if (isVideo) {
				ivVideo.setVisibility(View.GONE);
				Tools.showToast(getActivity(), getResources().getString(R.string.has_end_meeting_recording));
				meetingMO.setRecord(false);
			} else {
				ivVideo.setVisibility(View.VISIBLE);
				Tools.showToast(getActivity(), getResources().getString(R.string.has_start_meeting_recording));
				meetingMO.setRecord(true);
			}
			isVideo = meetingMO.isRecord();
		}else{
			// Without a pending change, the recording icon is shown only to the host, and only
			// while recording.
			isVideo = meetingMO.isRecord();
			if (isVideo) {
				if(isHost){
					ivVideo.setVisibility(View.VISIBLE);	
				} else {
					ivVideo.setVisibility(View.INVISIBLE);	
				}
				
			} else {
				ivVideo.setVisibility(View.INVISIBLE);
				
			}
		}
	}
	
	/**
	 * show Page
	 * @param v
	 */
	private void ShowPipWindow(View v) {
		// 显示PopupWindow
		 View cview = LayoutInflater.from(this.getActivity()).inflate(
	                R.layout.layout_popwindow, null);
		 // The content is measured here so getMeasuredWidth has a value before the popup is shown;
		 // the x offset below depends on it.
		 cview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
	         ll1 = (LinearLayout) cview.findViewById(R.id.ll_popup_1);
	         ll2 = (LinearLayout) cview.findViewById(R.id.ll_popup_2);
	         ll3 = (LinearLayout) cview.findViewById(R.id.ll_popup_3);
	         iv1 = (ImageView) cview.findViewById(R.id.iv_popup_1);
	         iv2 = (ImageView) cview.findViewById(R.id.iv_popup_2);
	         iv3 = (ImageView) cview.findViewById(R.id.iv_popup_3);
	         tv1 = (TextView) cview.findViewById(R.id.layout_pop_tv1);
	         tv2 = (TextView) cview.findViewById(R.id.layout_pop_tv2);
	         tv3 = (TextView) cview.findViewById(R.id.layout_pop_tv3);
	         // Each item shows the action that undoes the current flag, with the pressed image
	         // while the flag is on.
	         if (isCloseAll) {
	        	 iv1.setBackgroundResource(R.drawable.meetingcontrol_close_mac_all_press);
	        	 tv1.setText(this.getResources().getString(R.string.alow_allmember_speak));
				
			} else {
				iv1.setBackgroundResource(R.drawable.meetingcontrol_close_mac_all_normal);
				tv1.setText(this.getResources().getString(R.string.stop_allmember_speak));
				
			}
	         if (isLock) {
	        	 tv2.setText(this.getResources().getString(R.string.unlock_meeting));
				iv2.setBackgroundResource(R.drawable.meetingcontrol_lock_press);
			} else {
				tv2.setText(this.getResources().getString(R.string.lock_meeting));
				iv2.setBackgroundResource(R.drawable.meetingcontrol_lock_normal);
			}
	         if (isVideo) {
	        	 tv3.setText(this.getResources().getString(R.string.unrecording_meeting));
				iv3.setBackgroundResource(R.drawable.meetingcontrol_video_press);
			} else {
				tv3.setText(this.getResources().getString(R.string.recording_meeting));
				iv3.setBackgroundResource(R.drawable.meetingcontrol_video_normal);
			}
	         // Clicks on these items go to the ll_popup cases in onClick.
	         ll1.setOnClickListener(this);
	         ll2.setOnClickListener(this);
	         ll3.setOnClickListener(this);
	        
		// The popup is created on first opening; a reused popup gets the freshly inflated cview as
		// its content view.
		if (mPopup == null){
			mPopup = new PopupWindow(cview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); //desc the size of popup window
		} else {
			mPopup.setContentView(cview);
		}
		// Focusable lets the popup receive key events, such as back, while it is shown.
		mPopup.setFocusable(true);
		// 使其聚集
		mPopup.setTouchable(true);
		mPopup.setOutsideTouchable(false);
		mPopup.setBackgroundDrawable(new BitmapDrawable(null, ""));
		WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// Example: a 1080 px wide display and a 300 px wide popup give an x offset of 1080 − 300 −
		// 5 = 775 below the title bar, so the popup's right edge ends 5 px from the screen edge.
		int xpos = manager.getDefaultDisplay().getWidth();
		LogTools.i(TAG, "mPopup.getContentView().getMeasuredWidth() value ... " + mPopup.getContentView().getMeasuredWidth() + "    xpos value ... " + xpos);
		mPopup.showAsDropDown(rlTitle, xpos - mPopup.getContentView().getMeasuredWidth() - 5, 5);
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		
	}

	@Override
	public void onClick(View v) {
		//pair up by different id of view 
		switch (v.getId()) {
		case R.id.iv_meetingcontrol_back:
			getActivity().onBackPressed();
			break;
		// The menu is only reachable while llControl is visible, that is, in VIDEO_HOST.
		case R.id.ll_right_control:
			ShowPipWindow(llControl);
			break;
		case R.id.iv_meetingcontrol_close_mac://toggle the microphone
			// The controller gets the value from before the toggle. Example: the first press sends
			// closeMac(false), then isCloseMick becomes true and the "microphone closed" toast and
			// the open-mic label are shown.
			if(mIMeetingControler!=null){
				mIMeetingControler.closeMac(isCloseMick);
			}
			isCloseMick = !isCloseMick;
			if (isCloseMick) {
				Toast.makeText(getActivity(), getResources().getString(R.string.has_close_mick), Toast.LENGTH_LONG).show();
				tvMic.setText(getResources().getString(R.string.open_mick));
				ivCloseMac.setBackgroundResource(R.drawable.meetingcontrol_close_mac_single_press);
				
			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.has_open_mick), Toast.LENGTH_LONG).show();
				tvMic.setText(getResources().getString(R.string.close_mick));
				ivCloseMac.setBackgroundResource(R.drawable.meetingcontrol_close_mac_single_normal);
			}
			
			break;
		case R.id.iv_meetingcontrol_hangup:
			if(mIMeetingControler!=null){
				mIMeetingControler.hangup();
			}
			break;
		case R.id.iv_meetingcontrol_close_speaker:
			// Same pattern: isSpeaker starts true, so the first press sends closeSpeaker(true) and
			// then switches the label and image to earpiece mode.
			if(mIMeetingControler!=null){
				mIMeetingControler.closeSpeaker(isSpeaker);
			}
			isSpeaker = !isSpeaker;
			if (isSpeaker) {
				
				Toast.makeText(getActivity(), getResources().getString(R.string.has_speaker_is_play), Toast.LENGTH_LONG).show();
				tvSpeaker.setText(getResources().getString(R.string.phonereceiver_is_play));
				ivCloseSpeaker.setBackgroundResource(R.drawable.meetingcontrol_close_speaker_single_press);
				
			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.has_phonereceiver_is_play), Toast.LENGTH_LONG).show();
				tvSpeaker.setText(getResources().getString(R.string.speaker_is_play));
				ivCloseSpeaker.setBackgroundResource(R.drawable.meetingcontrol_close_speaker_single_normal);
			}
			break;
		case R.id.ll_popup_1:
			// Each popup item sends its current flag and leaves the change to the controller; the
			// local flag changes only when the next onChange reaches updateIcon. Dismissing and
			// nulling the popup makes the next opening create a new PopupWindow.
			if(mIMeetingControler!=null){
				mIMeetingControler.closeAllMac(isCloseAll);
			}
			mPopup.dismiss();
			mPopup = null;
			break;
		case R.id.ll_popup_2:
			if(mIMeetingControler!=null){
				mIMeetingControler.lockMeeting(isLock);
			}
			mPopup.dismiss();
			mPopup = null;
			break;
		case R.id.ll_popup_3:
			if(mIMeetingControler!=null){
				mIMeetingControler.startVideo(isVideo);
			}
			mPopup.dismiss();
			mPopup = null;
			break;

		default:
			break;
		}
		
	}

	/**
	 * get meeting info to refresh view
	 */
	@Override
	public void onChange(MeetingMO meeting) {
		// The field is stored first because setTimeProgress and the handler's refresh read
		// meetingMO.
		this.meetingMO = meeting;
		if (!TextUtils.isEmpty(meeting.getSubject())) {
			tvSubject.setText(meeting.getSubject());
		}
		if (!TextUtils.isEmpty(meeting.getMeetingId())) {
			isOperatorable = true;
			int tempState;
			String ownId = Tools.getOwnId();
			// The user counts as host only when the booker id equals "sip:" plus the user's own
			// id.
			if (("sip:"+ownId).equals(meeting.getBookerId())) {
				isHost = true;
			} else {
				isHost = false;
			}
			// Any media type other than audio is treated as video. Example: a video meeting booked
			// by someone else becomes VIDEO_ATTENDEE.
			if (meeting.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO && isHost) {
				tempState = AUDIO_HOST;
			} else if (meeting.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO && !isHost) {
				tempState = AUDIO_ATTENDEE;
			} else if (meeting.getMediaType() == MeetingMO.MEDIA_TYPE_VIDEO && isHost) {
				tempState = VIDEO_HOST;
			} else {
				tempState = VIDEO_ATTENDEE;
			}
			if (!isInit) {
				// meetingType must be set before initMainLayout reads it, and state is recorded so
				// later updates rebuild the controller only when the state differs.
				meetingType = meeting.getMediaType();
				initMainLayout();
				setState(tempState);
				state = tempState;
				isInit = true;
			} else if(state!=tempState){
				state = tempState;
				setState(state);
			}
			updateIcon(meeting);
			setTimeProgress(meeting);
			setTimePartState(meeting);
		} else {
			isOperatorable = false;
		}

	}
	
	
	/**
	 * according to media types 
	 */
	private void initMainLayout() {
		// Audio shows the audio frame and removes the video container; every other type shows the
		// video container and adds the video views.
		if (meetingType == MeetingMO.MEDIA_TYPE_AUDIO) {
			audioFL.setVisibility(View.VISIBLE);
			videoLL.setVisibility(View.GONE);
		} else {
			audioFL.setVisibility(View.GONE);
			videoLL.setVisibility(View.VISIBLE);
			initVideoView();
		}
	}

	/**
	 * view create
	 */
	private void initVideoView() {
		LogTools.i(TAG, "initVideoView() start");
		MeetingTools.getInstance().setCameraRotate(getActivity());
		// for local video view
		registerSDKReciveer();
		WindowManager wm = null;
	    Display display = null;
	    int w1 = 0;
	    int h1 = 0;
		// Both views are created only when neither exists yet; both start hidden, and
		// MessageReceiver shows them when the camera starts and the first remote frame arrives.
		if(null ==MeetingConstant.localView && null ==MeetingConstant.remoteView ){
			Log.i("videoview", "initVideoView(), null , init ");
			LogTools.i(TAG, "localView ==null && remoteView ===null , Initializing");
			MeetingConstant.localView = CallApi.createLocalVideoView(getActivity());		
			MeetingConstant.localView.setVisibility(View.GONE);
			// for remote video view
			MeetingConstant.remoteView = CallApi.createRemoteVideoView(getActivity());
			MeetingConstant.remoteView.setVisibility(View.GONE);
			
			wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		    display = wm.getDefaultDisplay();
		     w1 =display.getWidth();
		     h1 =display.getHeight();
		     float fRatio=calc_render_zoom_ratio(w1,h1);
		     // The remote view spans the display width, with its height scaled by 288/352.
		     // Example: width 720 gives 720 × 288 / 352 = 589 after integer division, centred in
		     // the parent.
		     w1=w1;
		     h1=w1*288/352;
			LogTools.i(TAG, "display.getWidth() value ... " + display.getWidth() + "   display.getHeight() value ... " + display.getHeight());
			LogTools.i(TAG, "calc_render_zoom_ratio ratio value ... " + fRatio + "   w1*radio value ... " + w1 + "   h1*radio value ... " + h1);
		    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(w1, h1);
			rp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
	        MeetingConstant.remoteView.setLayoutParams(rp);
			CallApi.setConfig(4, 65535, "2");
			
			Efetion.get_Efetion().getCallSession().showVideoWindow();
		}else{
			// Views left over from an earlier screen are reused and shown at once, without waiting
			// for broadcasts.
			LogTools.i(TAG, "initVideoView not null , add to layout");
			MeetingConstant.localView.setVisibility(View.VISIBLE);
			MeetingConstant.remoteView.setVisibility(View.VISIBLE);
		}
		// set position relative parent RelativeLayout
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1, 1);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		MeetingConstant.localView.setLayoutParams(lp);
		// add local and remote view to layout
		try {
			// Both views are inserted at index 0, so the remote view, added second, is drawn
			// beneath the local one. addView throws if a view still has a parent, for example
			// static views not yet detached, and that exception is only printed.
			videoLL.addView(MeetingConstant.localView, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			videoLL.addView(MeetingConstant.remoteView, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the smaller of width/288 and height/352. Example: 720×1280 gives 2.5 and about 3.64,
	 * so 2.5.
	 */
	private float calc_render_zoom_ratio(int width, int height) {
	    int w = width;
	    int h = height;
	    int video_w = 288;
	    int video_h = 352;
	    
	    float wRatio = (float)w/video_w;
	    float hRatio = (float)h/video_h;
	    float ratio = (wRatio > hRatio)?hRatio:wRatio;
	    
	    return ratio;
	}
	/**
	 * Handles call broadcasts for the static video views: camera start shows the local view, the
	 * first remote frame shows the remote view, and a status change on the matching session can
	 * tear the views down.
	 */
	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ((intent.getAction().equals("com.huawei.rcs.call.CAMERA_STARTED"))) {
				
				if (null != MeetingConstant.localView ) {
					LogTools.i(TAG, "onReceive() , localView");
					MeetingConstant.localView.setVisibility(View.VISIBLE);
					CallApi.setCameraRotate(1);
				}
				Log.i("mediax", "localVideoView start...host");
				
			} 
			else if (intent.getAction().equals("com.huawei.rcs.call.VIDEO_FIRST_FRAME_ARRIVED")) {
				LogTools.i(TAG, "onReceive() , remoteView");
				if (null != MeetingConstant.remoteView ) {
					MeetingConstant.remoteView.setVisibility(View.VISIBLE);
				}
			}else if (intent.getAction().equals("com.huawei.rcs.call.STATUS_CHANGED")) {
				// Status changes from another session only get a log entry. When no current
				// session is held, the change is applied.
				CallSession callSession = (CallSession) intent.getSerializableExtra("call_session");

				if (((Efetion.get_Efetion().getCallSession() != null)
						&& (!callSession.equals(Efetion.get_Efetion().getCallSession())))) {

					LogTools.i(TAG, "前后Session不一致,发生错误,...in video activity");
				} else {
					// A missing new_status extra defaults to 0, the only status acted on, which
					// destroys the video views through MeetingService.
					int newStatus = intent.getIntExtra("new_status", 0);
					switch (newStatus) {
						case 0:
							
							MeetingService.getMeetingService().destroyVideoView();
							break;
					}
				}
			}
		}
	}
	private MessageReceiver messageReceiver;
	private  void registerSDKReciveer() {
		// One receiver is registered under three filters; onDestroy's single unregister call
		// removes all of its registrations from LocalBroadcastManager.
		messageReceiver = new MessageReceiver();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(messageReceiver, new IntentFilter("com.huawei.rcs.call.STATUS_CHANGED"));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(messageReceiver, new IntentFilter("com.huawei.rcs.call.CAMERA_STARTED"));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(messageReceiver, new IntentFilter("com.huawei.rcs.call.VIDEO_FIRST_FRAME_ARRIVED"));
	}
	//for camera rotate start
    private static final int ORIENTATION_SENSITIVITY = 45;// define the degree of rotate can take effect
    
    /**
     * The starting value of 270 means the first reading must differ from 270 by at least 45
     * degrees before any rotation is applied.
     */
    private int lastOrientation = 270;
    private int lastDisplayRotation = 0;
    private int displayRotation;

    private OrientationEventListener orientationEventListener;

    private void initOrientationEvent() {
    	
        orientationEventListener = new OrientationEventListener(this.getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
           
        	@Override
            public void onOrientationChanged(int orientation) {
               // ORIENTATION_UNKNOWN readings, such as a device lying flat, are dropped.
               if (orientation != ORIENTATION_UNKNOWN) {
                  orientationChanged(orientation);
               }
            }
        };
        
        // Without an orientation sensor, nothing is enabled and the camera rotation is never
        // updated from here.
        if (orientationEventListener.canDetectOrientation()) {
        	orientationEventListener.enable();
        } else {
        	LogApi.e("V2OIP", "OrientationEventListener enable failed!!"); // not support orientation
        }
    }

	/**
	 * set camera's rotate to degree, if < 45 ,not rotate.
	 * @param orientation
	 */
	private void orientationChanged(int orientation) {
		// Small movements are ignored. Example: a last reading of 270 and a new one of 250 differ
		// by 20, so nothing happens; 200 differs by 70 and is processed.
		if (Math.abs(orientation - lastOrientation) < ORIENTATION_SENSITIVITY) {
		     return; // did not match the change for effect
		}
		lastOrientation = orientation;
		// Readings below 45 or above 315 map to rotation 0. Example: 100 is within 45 of 90, so it
		// maps to 1.
		if (orientation >= 45&&360-orientation >= 45) {
			if (Math.abs(orientation - 90) <=45) {
			     displayRotation = 1;
			 } else if (Math.abs(orientation - 180) <=45) {
			     displayRotation = 2;
			 } else if (Math.abs(orientation - 270) <=45) {
			     displayRotation = 3;
			 } else {
			     LogApi.e("V2OIP", "orientationChanged get wrong orientation:" + orientation + ", getCameraOrientation with default displayRotation 0");
			     displayRotation = 0;
			 }

		 } else { 
		     displayRotation = 0;
		 }
		 // CallApi is called only when the rotation bucket actually changes, not on every reading
		 // that passes the sensitivity check.
		 if (lastDisplayRotation != displayRotation) {
		     lastDisplayRotation = displayRotation;
		     CallApi.setCameraRotate(getCameraOrientation(lastDisplayRotation));
		 }
	}
	
	/**
	 * return Camera angle deviation value
	 * @param displayRotation
	 */
	private int getCameraOrientation(int displayRotation) {
		boolean isFrontCamera = false;
		int cameraOrientation = 0;
		// With fewer than two cameras the device is treated as having only a back camera;
		// otherwise camera index 0 counts as the front camera.
		if (CallApi.getCameraCount() < 2) {
		     //no front camera
		     isFrontCamera = false;
		     LogApi.d("V2OIP", "getCameraOrientation getCameraCount " + CallApi.getCameraCount());
		 } else {
		     isFrontCamera = (CallApi.getCamera() == 0)? true : false;
		 }
		 cameraOrientation = CallApi.getCameraRotate();
		 int degrees = 0;
		 // Display rotations 1 and 3 map to 270 and 90 degrees, which are opposite in sign to
		 // their usual angles.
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
		         LogApi.e("V2OIP", "getCameraOrientation wrong displayRotation " + displayRotation);
		         break;
		 }
		 
		 // Besides computing the return value, this sets the render rotation of the local display.
		 CallApi.setVideoRenderRotate(degrees); // locale display
		 
		 int result;
		 // Example: camera rotation 270 and display rotation 1 (270 degrees) give (270 + 270) %
		 // 360 = 180 for the front camera and (270 − 270 + 360) % 360 = 0 for the back camera.
		 if (isFrontCamera ) {
		     result = (cameraOrientation + degrees)%360;
		 } else {  // back facing
		     result = (cameraOrientation - degrees + 360)%360;
		 }
		 
		 return result;
	}
	
	@Override
	public void onDestroy() {
		// The sensor listener is stopped and the receiver unregistered before the base cleanup;
		// the activity check keeps getInstance from receiving a null context.
		if (orientationEventListener != null) {
			orientationEventListener.disable();
		}
		if (messageReceiver != null && getActivity() != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		super.onDestroy();
		try {
			// Detaching the static video views here lets a later screen add them to its own
			// container.
			videoLL.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LogTools.i(TAG, "NewMeetingControlMainFragment onTouch Event");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Any ACTION_DOWN shows the bars and restarts the hide timer.
			showButton();
			break;
		}
		return true;
	}

	private void showButton() {
		rlTitle.setVisibility(View.VISIBLE);
		flBottom.setVisibility(View.VISIBLE);
		rlProgress.setVisibility(View.VISIBLE);
		if (showButtonHandler != null) {
			// Removing pending hide messages first means only the latest touch's five-second timer
			// applies.
			showButtonHandler.removeMessages(SHOW_BUTTON_REQUEST);
			// hide the buttons again after the delay
			Message msg = showButtonHandler
					.obtainMessage(SHOW_BUTTON_REQUEST);
			showButtonHandler.sendMessageDelayed(msg, SEND_MESSAGE_DELAYT_TIME);
		}
	}
	
	Runnable run = new MeetingRun();
	/**
	 * Sends what-code 1 so the handler refreshes the progress bar.
	 */
	private class MeetingRun implements Runnable {
		@Override
		public void run() {
			showButtonHandler.sendEmptyMessage(1);
		}
		
	}

	private class ShowButtonHandler extends Handler {

		public ShowButtonHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
			// Hides the bars and closes any open popup; the popup is nulled so ShowPipWindow
			// creates a new one.
			if (msg.what==SHOW_BUTTON_REQUEST) {
				rlTitle.setVisibility(View.GONE);
				flBottom.setVisibility(View.GONE);
				rlProgress.setVisibility(View.GONE);
				if(mPopup!=null){
					mPopup.dismiss();
					mPopup = null;
				}
			}
			if (msg.what==1) {
				// Refreshes progress from the stored meeting; if no update has arrived yet, the
				// exception is caught below and the repost after it is skipped.
				setTimeProgress(meetingMO);
			}
			// Every handled message reposts the runnable after two seconds, so each refresh
			// schedules the next one.
			postDelayed(run, 2*1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	}

}
