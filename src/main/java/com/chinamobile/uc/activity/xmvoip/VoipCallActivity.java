/*
 * Runs the screen for one VoIP call. It reads its role from Intent extras: an outgoing call, a
 * bind to an incoming session, or a meeting call. It registers m_obv with VoipService and Efetion
 * and reacts to each decoded command string in OnTransNotify. changeState builds the inviting,
 * accept, audio-talking and video-talking layouts and adds or removes the carrier-call listener.
 * Media start is deferred through the mOper handler, while the call timer and the delayed close
 * both run through mDelayClose. Hang-up goes showClosed, then onBye, then either delayClose
 * (summary, then close after 3 s) or onClose, which stops media, drops the observer and finishes.
 */
package com.chinamobile.uc.activity.xmvoip;

import app.voip.Rtp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.voip.VoipService;
import com.chinamobile.uc.serverservice.AcUploadUtils;
import com.chinamobile.uc.state.PhoneState;
import com.chinamobile.uc.tools.FastBlurTools;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.tools.UITools;
import com.chinamobile.uc.uitools.NotificationTools;
import com.chinamobile.uc.view.RotateTextView;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.videoengine.ViERenderer;

/************************************
 * VoipCallActivity
 * @category Voip call
 * @package com.chinamobile.uc.activity.xmvoip
 */
public class VoipCallActivity extends BaseActivity {
	
	/**
	 * Back area; tapping it runs onBackPressed, which sends the call to the background rather than
	 * ending it.
	 */
	private RelativeLayout back;
	
	/**
	 * Blur radius passed to FastBlurTools.blur for the header background.
	 */
	private static final float IMAGE_RADIUS = 10.0F;
	private static final String TAG = "VoipCallActivity";
	/**
	 * Work id of the call session. voipCall sets it to "CWorkCall:" plus the number, the bind path
	 * sets it to the work_id extra, and work_id_changed replaces it. onBye does nothing while it
	 * is null or empty, and neither does on_accept while it is empty.
	 */
	private String mSession;
	// 语音控制按钮
	private ImageView iv_prohibit,iv_vProhibit, iv_voice_on,iv_vVoice_on, iv_phone,iv_vPhone, iv_more, iv_cancle, iv_answer;
	// 视频界面
	private RotateTextView tv_vName, tv_vDepart1, tv_vDepart2, tv_vTime;
	private RelativeLayout rl_vBig;
	private RelativeLayout toolbar_accept, toolbar_talking,toolbar_video;
	private RelativeLayout rl_showinfo,ll_vShowinfo;
	private LinearLayout ll_dial;
	//
	private ImageView iv_header_bg, iv_header;
	private TextView tv_name, tv_group1, tv_group2,tv_state;
	//
	Handler mDelayClose = new Handler() {
		public void handleMessage(Message msg) {
			if (voipState == VOIP_STATE.VS_CLOSED) {
				onClose();	
			}
			if (msg.what == 2) {
				openTimer((TextView) msg.obj);
			}
		}
	};
	//
	private Rtp mRtp;

	/**
	 * Screen-dim wake lock that also wakes the device; it is created in onCreate, acquired in
	 * onResume when not held, and released in onDestroy.
	 */
	private PowerManager.WakeLock mWakelock;
	/**
	 * Full wake lock used only for video. lock_wake creates and acquires it once, and release_wake
	 * releases it and sets it to null, so null means no lock is held.
	 */
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Wi-Fi lock taken when audio or video opens; free_wifi releases it and sets it to null.
	 */
	private WifiManager.WifiLock mWifiLock;
	/**
	 * Set from the "video" extra or from the command fields; non-zero means video. It picks the
	 * video or audio talking layout and decides whether close_media removes the video views.
	 */
	private boolean mVideo = false; // 视频通话还是语音通话
	/**
	 * changeState builds a layout only for VS_INVITING, VS_ACCEPT, VS_IN_VIDEO and VS_IN_AUDIO;
	 * the other values only change the state and the listener registration.
	 */
	public static enum VOIP_STATE {VS_EMPTY,VS_INVITING,VS_ACCEPT,VS_IN_VIDEO,VS_IN_AUDIO,VS_CLOSED,VS_METTING_CALL};
	// 界面状态，控制切换时无效界面的变更
	private VOIP_STATE voipState = VOIP_STATE.VS_EMPTY;
	/**
	 * Ringback player, created lazily by playRing; stopRing stops it and sets it to null.
	 */
	private MediaPlayer media;
	/**
	 * Text that delayClose shows when no call time has elapsed; onBye overwrites it before
	 * closing.
	 */
	private String mReason;
	private boolean isVideoOn;
	/**
	 * True while the video toolbar and info overlay are shown; a tap on the remote view reveals
	 * them only when it is false, and showVedioBar(false) clears it.
	 */
	private boolean isShowVedioBar;
	/**
	 * Elapsed call seconds; each openTimer tick increments it, and delayClose reports it.
	 */
	private int time = 0;
	/**
	 * Remote video surface; showRender creates it once, and hideRender removes it and sets it to
	 * null.
	 */
	private SurfaceView mRender;
	/**
	 * Local camera preview surface; initPriview creates it on first use and it is then kept for
	 * the activity's life.
	 */
	private SurfaceView mCapture;
	/**
	 * Observer registered with VoipService and Efetion; every notification it receives is routed
	 * to OnTransNotify.
	 */
	protected IObviser m_obv = new IObviser() {
		public void OnNotify(int nType, String strMsg){
			OnTransNotify(nType, strMsg);
		}
	};
	/**
	 * Watches carrier phone state. A non-idle carrier state while a VoIP call is active (not
	 * VS_EMPTY or VS_CLOSED) sends bye without closing the page and unregisters this listener.
	 */
	PhoneState.PhoneListener mCSListener = new PhoneState.PhoneListener() {
		public void onPhoneStateChanged() {
			switch (PhoneState.inst().getPhoneState()) {
			case PS_IDLE:
				LogTools.i("","*** CSListener cs idle");
				break;
			default:
				switch (voipState) {
				case VS_EMPTY:
				case VS_CLOSED:
					LogTools.i("","*** CSListener voip idle");
					break;
				default: // in 3g phone call, so close voip call
					LogTools.i("","*** CSListener voip bye");
					onBye(false);
					PhoneState.inst().removeListener(mCSListener);
					LogTools.i("","*** remove voip cs listener");
					break;
				}	
				break;
			}
		}
	};
	//
	private boolean mFrameAvail;
	//
	Rtp.IVoipCB mWatchRender = new Rtp.IVoipCB(){
		// Called by Rtp when remote frames start or stop; the flag is posted to mFrameAvailHandler
		// so the layout change runs on the handler's thread.
		public void onFrameCome(boolean avail){
			Message msg = new Message();
			msg.obj = avail;
			mFrameAvailHandler.sendMessage(msg);
		}
	};
	//
	Handler mFrameAvailHandler = new Handler(){
		// Re-lays out the local preview only when availability actually flips, so repeated
		// identical notices cost nothing.
		public void handleMessage(Message msg){
			boolean avail = (Boolean)msg.obj;
			if (avail != mFrameAvail){
				mFrameAvail = avail;
				initPriview();
			}
		}
	};
	//
	Handler mOper = new  Handler(){
		// Deferred media operations: 1 opens video, 2 opens audio, 3 closes media, and 4 hides the
		// video toolbar. Message 4 is posted 5 s after the toolbar is shown.
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1:
				on_open_video((OpenVideoParam)msg.obj);
				break;
			case 2:
				lock_wifi();
				// The speaker choice made on the toolbar before the call connected is passed into
				// the opened audio stream.
				VoipService.openAudio(VoipCallActivity.this, (Object[])msg.obj, iv_voice_on.isSelected());
				isAudioOpened = true;
				break;
			case 3:
				close_media();
				break;
			case 4:
				showVedioBar(false);
				break;
			}
		}
	};
	//
	private boolean mPaused = false;
	//
	public boolean mIsMeeting = false;
	//
	private boolean isAudioOpened = false;
	/**
	 * Saved SOUND_EFFECTS_ENABLED value. initInVideo turns touch sounds off when it was 1, and
	 * showClosed turns them back on when it is 1.
	 */
	private int systemTouchVoice = 0;
	/**
	 * Views are bound before initData because the changeState calls inside initData touch the
	 * toolbar views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_voipcall);
		
		back = (RelativeLayout)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v){
                onBackPressed();
            }
		});
		
		// Registers under the watcher key before any call starts; the bind path later adds a
		// registration under the session's work id.
		VoipService.observ(m_obv, "CWorkWatcher:");
		mPaused = false;
		initView();
		PowerManager pm = (PowerManager)
				getSystemService(Context.POWER_SERVICE);
		// Created here but acquired only in onResume.
		mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
				PowerManager.SCREEN_DIM_WAKE_LOCK, "SimpleTimer");
		Window win = getWindow();
		// Lets the call screen appear over the lock screen, turn the screen on and keep it on.
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initData();
	}
	/**
	 * Dispatches on the "operation" extra. "call" and "meeting_call" start an outgoing call and
	 * enter VS_INVITING, while "bind" attaches to the session named by "work_id" and enters
	 * VS_ACCEPT. Any other value, or a bind with an empty work_id, leaves the state at VS_EMPTY
	 * with only the header filled in.
	 */
	private void initData() {
		mRtp = new Rtp();
		// 呼叫流程
		String oper = getParams("operation");
		if (oper.equalsIgnoreCase("call")) {
			voipCall();
			// voipCall reads the same extra but treats only "1" as video; here any non-zero number
			// counts.
			mVideo = (Integer.parseInt(getParams("video")) == 0) ? false : true;
			changeState(VOIP_STATE.VS_INVITING);
			// 人员状态上报
			if(mVideo)
			{
			// Status report, with category 1007 for video and 1006 for audio. The suffix is 001 on
			// the call path and 002 on the bind path.
			AcUploadUtils.getInstence().actionUpload("1007", "1007001",
					String.valueOf(System.currentTimeMillis()), "",getParams("number"), this);
			}
			else
			{
				AcUploadUtils.getInstence().actionUpload("1006", "1006001",
						String.valueOf(System.currentTimeMillis()), "",getParams("number"), this);
			}
			// 接听流程
		} else if (oper.equalsIgnoreCase("bind")) {
			String work = getParams("work_id");
			if (work != null && work.length() > 0) {
				// A second registration under the session's work id, so that session's
				// notifications reach OnTransNotify.
				VoipService.observ(m_obv, work);
				mSession = work;
				mVideo = (Integer.parseInt(getParams("video")) == 0) ? false : true;
				changeState(VOIP_STATE.VS_ACCEPT);
				// 人员状态上报
				if(mVideo)
				{
				AcUploadUtils.getInstence().actionUpload("1007", "1007002",
						String.valueOf(System.currentTimeMillis()), "",getParams("number"), this);
				}
				else
				{
					AcUploadUtils.getInstence().actionUpload("1006", "1006002",
							String.valueOf(System.currentTimeMillis()), "",getParams("number"), this);
				}
			}
		} else if (oper.equalsIgnoreCase("meeting_call")){
			// Same as "call", except that it marks a meeting and sends no status report.
			voipCall();
			mIsMeeting = true;
			mVideo = (Integer.parseInt(getParams("video")) == 0) ? false : true;
			changeState(VOIP_STATE.VS_INVITING);
		}
		
		setPortrait();
		initShowInfo();
	}

	/**
	 * Fills the caller name and department lines of the audio layout from the extras.
	 */
	private void initShowInfo() {
		List<TextView> name = new ArrayList<TextView>();
		name.add(tv_name);
		setTextView(name, "name");
		List<TextView> dept = new ArrayList<TextView>();
		dept.add(tv_group1);
		dept.add(tv_group2);
		setTextView(dept, "department");
	}

	// 事件处理
	protected void OnTransNotify(int nType, String strMsg) {
		Efetion efetion = Efetion.get_Efetion();
		Object[] params = efetion.DecodeCmdLine(strMsg);
		LogTools.i("VoipCallActivity", params[0] + "  size=" + params.length);
		try {
			if ((((String) params[0]).compareTo("BC_ShowersOper_EnsureOpen")) != 0) {
				if (((String) params[0]).compareTo("AVUI_INVITE") == 0) {
					Log.i("VOIP", "AVUI_INVITE");
					String video = (String) params[4];
					mVideo = (Integer.parseInt(video) == 0) ? false : true;
					changeState(VOIP_STATE.VS_ACCEPT);
				} else if (((String) params[0])
						.compareTo("AVUI_CALL_TALKING") == 0) {
					Log.i("VOIP", "AVUI_CALL_TALKING");
					stopRing();
					String video = (String) params[3];
					mVideo = (Integer.parseInt(video) == 0) ? false : true;
					showIntalking();
				} else if (((String) params[0])
						.compareTo("AVUI_CALL_RINGING") == 0) {
					Log.i("VOIP", "AVUI_CALL_RINGING");
					playRing(); // 播放回铃
				} else if (((String) params[0]).compareTo("work_id_changed") == 0) {
					Log.i("VOIP", "work_id_changed");
					// on_accept and onBye use this new id from now on.
					mSession = (String) params[2];
				} else if (((String) params[0])
						.compareTo("AVUI_ACCEPT_FAILED") == 0) {
					Log.i("VOIP", "AVUI_ACCEPT_FAILED");
					mReason = Tools.getStringRes(this, R.string.acceptCallError);
					showClosed();
				} else if (((String) params[0])
						.compareTo("AVUI_CALL_CANCELED") == 0) {
					Log.i("VOIP", "AVUI_CALL_CANCELED");
					mReason = Tools.getStringRes(this, R.string.cancleCall);
					showClosed();
				} else if (((String) params[0])
						.compareTo("AVUI_INVITE_NOANSWER") == 0) {
					Log.i("VOIP", "AVUI_INVITE_NOANSWER");
					mReason = Tools.getStringRes(this,
							R.string.callNoResponse);
					showClosed();
				} else if (((String) params[0])
						.compareTo("AVUI_INVITE_FAILED") == 0) {
					Log.i("VOIP", "AVUI_INVITE_FAILED");
					mReason = Tools.getStringRes(this, R.string.callFail);
					showClosed();
				} else if (((String) params[0])
						.compareTo("AVUI_CALL_CLOSED") == 0) {
					Log.i("VOIP", "AVUI_CALL_CLOSED");
					mReason = null;
					showClosed();
				} else if (((String) params[0]).compareTo("open_audio") == 0) {
					Log.i("VOIP", "open_audio");
					stopRing();
					Message msg = new Message();
					msg.what = 2;
					msg.obj = params;
					// Posted to mOper with a 40 ms delay; the message carries the whole decoded
					// array for VoipService.openAudio.
					mOper.sendMessageDelayed(msg, 40);
				} else if (((String) params[0]).compareTo("open_video") == 0) {
					// Parsed here, so a malformed port or rate throws inside this try block rather
					// than in the handler.
					OpenVideoParam p = new OpenVideoParam(params);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = p;
					mOper.sendMessageDelayed(msg, 30);
				} else if (((String) params[0]).compareTo("close_media") == 0) {
					close_media();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//
	void removeObserv(){
		Efetion efetion = Efetion.get_Efetion();
		efetion.RemoveObviser(m_obv);		
	}

	//
	private void changeState(VOIP_STATE state) {
		Log.e("VOIP","切换状态");
		if (state != voipState) {
			switch (state) {
			case VS_INVITING:
				initInviting();
				break;
			case VS_ACCEPT:
				initAccept();
				break;
			case VS_IN_VIDEO:
				initInVideo();
				break;
			case VS_IN_AUDIO:
				initInAudio();
				break;
			default:
				break;
			}
			if (state == VOIP_STATE.VS_CLOSED
					|| state == VOIP_STATE.VS_EMPTY){
				PhoneState.inst().removeListener(mCSListener);
				LogTools.i("","*** remove voip cs listener");
			}else{
				PhoneState.inst().addListener(mCSListener);
				LogTools.i("","*** add voip cs listener");
			}
			// 切换状态
			voipState = state;
			Log.e("VOIP","切换完成");
		}
	}
	
	/**
	 * Incoming-call layout: marks the phone as ringing, shows the answer/decline bar, and wires
	 * answer to on_accept(true) and decline to on_accept(false).
	 */
	private void initAccept() {
		PhoneState.inst().setPhoneState(PhoneState.PHONE_STATE.PS_RINGING);
		toolbar_accept.setVisibility(View.VISIBLE);
		toolbar_talking.setVisibility(View.GONE);
		initToolBar();
		iv_answer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				on_accept(true);
			}
		});
		iv_cancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				on_accept(false);
			}
		});
		initShowInfo();
		tv_state.setText(R.string.call_inviting);
		setPortrait();
	}

	//
	public void on_accept(boolean accept) {
		if (mSession.length() > 0) {
			if (accept == false) {
				onBye(false);
			} else {
				String cmd = "Call_Accept";
				String[] params = new String[3];
				params[0] = cmd;
				params[1] = "";
				params[2] = mVideo ? "1" : "0";
				Efetion efetion = Efetion.get_Efetion();
				String cmd_line = efetion.EncodeCmdLine(params);
				efetion.FindSessionAsync(mSession, true, true, m_obv, cmd_line);
			}
		}
	}
	/**
	 * Audio talking layout. iv_more toggles between the caller info and the dial pad, and the call
	 * timer starts in tv_state. Mute and speaker are not rewired here; their listeners come from
	 * initToolBar, which both initInviting and initAccept call.
	 */
	private void initInAudio() {
		PhoneState.inst().setPhoneState(PhoneState.PHONE_STATE.PS_OFFHOOK);
		toolbar_accept.setVisibility(View.GONE);
		toolbar_talking.setVisibility(View.VISIBLE);
		iv_more.setVisibility(View.VISIBLE);
		iv_more.setSelected(false);
		
		iv_more.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!iv_more.isSelected()) {
					iv_more.setSelected(true);
					rl_showinfo.setVisibility(View.GONE);
					ll_dial.setVisibility(View.VISIBLE);
				} else{
					iv_more.setSelected(false);
					rl_showinfo.setVisibility(View.VISIBLE);
					ll_dial.setVisibility(View.GONE);
				}
			}
		});
		iv_prohibit.setEnabled(true);
		openTimer(tv_state);
	}

	/**
	 * 视频工具栏
	 * */
	private void initVideoToolbar() {
		// Video toolbar: mute starts unselected, and the speaker starts with the audio toolbar's
		// speaker state so switching to video keeps the chosen route.
		iv_vProhibit.setEnabled(true);
		iv_vProhibit.setSelected(false);
		iv_vVoice_on.setEnabled(true);
		iv_vVoice_on.setSelected(iv_voice_on.isSelected());
		iv_vProhibit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!iv_vProhibit.isSelected()){
					iv_vProhibit.setSelected(true);
					
				}else{
					iv_vProhibit.setSelected(false);
				}
				// 1 mutes and 0 unmutes, following the selection just toggled.
				mRtp.mute(iv_vProhibit.isSelected() ? 1 : 0);
			}
		});
		iv_vVoice_on.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!iv_vVoice_on.isSelected()){
					iv_vVoice_on.setSelected(true);
					
				}else{
					iv_vVoice_on.setSelected(false);
				}
				mRtp.Switch("switch_speaker", iv_vVoice_on.isSelected() ? "1" : "0", 1);	
			}
		});
	}
	
	/**
	 * 工具栏
	 * */
	private void initToolBar() {
		// Resets mute and speaker to off and installs their listeners; each tap flips the
		// selection and pushes it to Rtp.
		iv_prohibit.setEnabled(true);
		iv_prohibit.setSelected(false);
		iv_voice_on.setEnabled(true);
		iv_voice_on.setSelected(false);
		iv_prohibit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!iv_prohibit.isSelected()){
					iv_prohibit.setSelected(true);
					
				}else{
					iv_prohibit.setSelected(false);
				}
				mRtp.mute(iv_prohibit.isSelected() ? 1 : 0);
			}
		});
		iv_voice_on.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!iv_voice_on.isSelected()){
					iv_voice_on.setSelected(true);
					// While still calling out, the ringback is reset and restarted with the new
					// speaker flag.
					if(voipState.equals(VOIP_STATE.VS_INVITING)){
						if(media != null){
							media.reset();
							VoipService.playRing(media,true, VoipCallActivity.this);
						}
					}
				}else{
					iv_voice_on.setSelected(false);
					if(voipState.equals(VOIP_STATE.VS_INVITING)){
						if(media != null){
							media.reset();
							VoipService.playRing(media,false, VoipCallActivity.this);
						}
					}
				}
				mRtp.Switch("switch_speaker", iv_voice_on.isSelected() ? "1" : "0", 1);
			}
		});
	}
	

	/**
	 * Shows time as HH:MM:SS, increments it, and schedules the next tick 1 s later as a what==2
	 * message; for example, time=3725 shows 01:02:05. Every direct call starts its own tick chain,
	 * and all chains share the same counter.
	 */
	private void openTimer(TextView textView) {
		String timestr = String.format("%02d:%02d:%02d", time / 3600,
				time % 3600 / 60, time % 60);
		textView.setText(timestr);
		time++;
		Message msg = new Message();
		msg.what = 2;
		msg.obj = textView;
		mDelayClose.sendMessageDelayed(msg, 1000);
	}

	/**
	 * Outgoing layout: ringing phone state, the talking bar with mute disabled, and iv_more hidden
	 * until the call connects.
	 */
	private void initInviting() {
		PhoneState.inst().setPhoneState(PhoneState.PHONE_STATE.PS_RINGING);
		toolbar_accept.setVisibility(View.GONE);
		toolbar_talking.setVisibility(View.VISIBLE);
		initToolBar();		
		iv_more.setVisibility(View.GONE);
		iv_prohibit.setEnabled(false);
		tv_state.setText(R.string.voip_calling);
	}

	/**
	 * Stops the ringback and drops the player, so the next playRing builds a new one.
	 */
	void stopRing() {
		if (media != null) {
			media.stop();
			media = null;
		}
	}

	/**
	 * Chooses the talking layout from mVideo.
	 */
	void showIntalking() {
		if (mVideo == true)
			changeState(VOIP_STATE.VS_IN_VIDEO);
		else
			changeState(VOIP_STATE.VS_IN_AUDIO);
	}

	/**
	 * Creates the player only if none exists, so repeated ringing notices reuse it.
	 */
	void playRing() {
		if (media == null) {
			media = new MediaPlayer();
		}
		VoipService.playRing(media,false,this);
	}

	
	/**
	 * Hang-up path for both local and remote ends. It restores touch sounds if initInVideo turned
	 * them off, returns to portrait, stops the ring and collapses the video layout. onBye(true)
	 * then chooses between an immediate close and the 3 s summary.
	 */
	void showClosed() {
		if(systemTouchVoice == 1){//touch voice opened
			Settings.System.putInt(getContentResolver(),
					Settings.System.SOUND_EFFECTS_ENABLED, 1);
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			audioManager.unloadSoundEffects();
			LogTools.i("VoipCallActivity", "systemTouchVoice="+systemTouchVoice+"----------opened touch voice");
		}
		restore_orientation();
		stopRing();
		if (voipState == VOIP_STATE.VS_IN_VIDEO){
			rl_vBig.setVisibility(View.GONE);
			ll_vShowinfo.setVisibility(View.GONE);
			rl_showinfo.setVisibility(View.VISIBLE);
			toolbar_talking.setVisibility(View.VISIBLE);
			toolbar_video.setVisibility(View.GONE);
		}
		onBye(true);		
	}

	//
	void delayClose() {
		// Stops the timer ticks, then shows the talk time as M'SS'' (time=125 gives 02'05'') or,
		// when time is 0, mReason. It enters VS_CLOSED and posts a what==1 message, which closes
		// the page after 3 s.
		mDelayClose.removeMessages(2);
		if (time != 0) {
			String timestr = String.format("%02d'%02d''",
					time / 60, time % 60);
			tv_state.setText(getText(R.string.tallking_time) + timestr);
		} else {
			tv_state.setText(mReason);
		}
		toolbar_talking.setVisibility(View.GONE);
		changeState(VOIP_STATE.VS_CLOSED);
		Message msg = new Message();
		msg.what = 1;
		mDelayClose.sendMessageDelayed(msg, 3000); // 三秒后自动关闭界面
	}

	//
	public void onClose() {
		voipState = VOIP_STATE.VS_CLOSED;
		mDelayClose.removeMessages(1);
		PhoneState.inst().setPhoneState(PhoneState.PHONE_STATE.PS_IDLE);
		stopRing();
		Log.i("zdtest0512", "close method in activity ..1");
		removeObserv();
		Log.i("zdtest0512", "close method in activity ..2");
		close_media();
		Log.i("zdtest0512", "close method in activity ..3");
		clearPage();
		Log.i("zdtest0512", "close method in activity ..4");
		on_close_audio();
		finish();
	}

	//
	public void onBye(boolean closePage) {
		if (mSession != null && mSession.length() > 0) {
			VoipService.onBye(mSession, m_obv);
			Tools.broadcast("BC_VOIP", "VOIP_ENTER_VIEW_GONE", null);
			NotificationTools.getInstance(this).delAllNotify();
			mReason = null;
			if (closePage) {
				if (voipState == VOIP_STATE.VS_INVITING) {
					onClose();
				} else {
					mReason = getString(R.string.callend);
					delayClose();
				}
			}
		}		
	}	

	//
	public void clearPage() {
		voipState = VOIP_STATE.VS_EMPTY;
	}
	
	//
	void close_media(){
		free_wifi();
		release_wake();
		mRtp.stop_audio();
		mRtp.stop_video2();
		if (mVideo){
			hidePreview();
			hideRender();
		}
	}
	
	//
	@SuppressLint("NewApi")
	private void initView() {
		iv_header_bg = (ImageView) findViewById(R.id.iv_header_bg);
		
		iv_header = (ImageView) findViewById(R.id.iv_header_talking);
		tv_name = (TextView) findViewById(R.id.tv_name_talking);
		tv_group1 = (TextView) findViewById(R.id.tv_group_talking1);
		tv_group2 = (TextView) findViewById(R.id.tv_group_talking2);
		tv_state = (TextView) findViewById(R.id.tv_state_talking);
		//
		tv_vName = (RotateTextView) findViewById(R.id.tv_name_vedio);
		tv_vDepart1 = (RotateTextView) findViewById(R.id.tv_depart_vedio1);
		tv_vDepart2 = (RotateTextView) findViewById(R.id.tv_depart_vedio2);
		tv_vTime = (RotateTextView) findViewById(R.id.tv_time_vedio);
		iv_prohibit = (ImageView) findViewById(R.id.iv_prohibit_talking);
		iv_phone = (ImageView) findViewById(R.id.iv_phone_talking);
		iv_more = (ImageView) findViewById(R.id.iv_more_talking);
		iv_voice_on = (ImageView) findViewById(R.id.iv_voice_talking);
		//
		iv_vProhibit = (ImageView) findViewById(R.id.iv_prohibit_video);
		iv_vPhone = (ImageView) findViewById(R.id.iv_phone_video);
		iv_vVoice_on = (ImageView) findViewById(R.id.iv_voice_video);

		iv_cancle = (ImageView) findViewById(R.id.iv_cancle_accepting);
		iv_answer = (ImageView) findViewById(R.id.iv_answer_accepting);
		toolbar_talking = (RelativeLayout) findViewById(R.id.rl_toolbar_talking);
		toolbar_accept = (RelativeLayout) findViewById(R.id.rl_toolbar_accept);
		toolbar_video = (RelativeLayout) findViewById(R.id.rl_toolbar_video);
		rl_showinfo = (RelativeLayout) findViewById(R.id.rl_showinfo);
		ll_vShowinfo =(RelativeLayout) findViewById(R.id.ll_showinfo_vedio);
		ll_dial = (LinearLayout)findViewById(R.id.ll_dial_talking);
		//
		rl_vBig = (RelativeLayout) findViewById(R.id.rl_big_vedio);
		iv_phone.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				showClosed();
			}
		});
		iv_vPhone.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				showClosed();
			}
		});
	}

	/*** 获取Intent参数 */
	public String getParams(String param_name) {
		String value;
		Bundle bundle = getIntent().getExtras();
		if (null == bundle) {
			value = "";
		} else {
			value = bundle.getString(param_name);
		}
		if (null == value) {
			value = "";
		}
		return value;
	}

	/**
	 * The session id is stored in mSession before the call is placed, so onBye can end it at any
	 * later point. is_video is true only when the extra is exactly "1".
	 */
	public void voipCall() {
		String number, work_id, path_id, name;
		boolean is_video;
		number = getParams("number");
		work_id = "CWorkCall:" + number;
		path_id = getParams("path_id");
		name = getParams("name");
		is_video = getParams("video").equals("1");
		mSession = work_id;
		VoipService.voipCall(number, work_id, path_id, name, is_video, m_obv);
	}

	/*** 设置名称、部门信息 */
	protected void setTextView(List<TextView> list, String param_name) {
		String value = getParams(param_name);
		if ((null == list) || (list.size() == 0)) {
			return;
		}
		TextView tv1 = list.get(0);
		if (param_name.equals("name")) {
			String name = value;
			if (TextUtils.isEmpty(value)) {
				name = getParams("number");
			}
			tv1.setText(name);
		} else if (param_name.equals("department")) {
			String[] dept1 = null;
			TextView tv2 = list.get(1);
			String dutys = getParams("duty");
			String duty1 = "";
			String duty2 = "";
			String[] duty = null;
			if (!TextUtils.isEmpty(dutys)) {
				duty = dutys.split(",");// 获取职务
			}
			if (duty != null && duty.length > 0) {
				if (duty.length == 1) {
					duty1 = duty[0];// 如果是只有一个职务
				} else if (duty.length == 2) {
					duty1 = duty[0];// 传来两个职务
					duty2 = duty[1];
				}
			}
			if(!TextUtils.isEmpty(value))
			dept1 = value.split(",");
			if (dept1 == null) {
				// No departments: the second line is hidden and the first keeps its existing text.
				tv2.setVisibility(View.GONE);
				return;
			}
			//1 部门信息处理
			if (dept1.length == 1) {// 如果只有一个部门
				tv2.setVisibility(View.GONE);
				String dep = dept1[0].substring(dept1[0].lastIndexOf("/") + 1,
						dept1[0].length());
				String depanddu=dep+" "+duty1;
				tv1.setText(depanddu);
			} else if (dept1.length >= 2) {// 如果部门数等于2或者大于两个
				String depp1 = dept1[0].substring(
						dept1[0].lastIndexOf("/") + 1, dept1[0].length());
				String dep1=depp1+" "+duty1;
				String dep2 = dept1[1].substring(dept1[1].lastIndexOf("/") + 1,
						dept1[1].length()) ;
				String dep2duty2=dep2+" "+duty2;
				tv2.setVisibility(View.VISIBLE);
				tv1.setText(dep1);
				tv2.setText(dep2duty2);
			}
		}else {
			tv1.setText(value);
		}

	}

	/*** 设置用户头像 */
	@SuppressLint("NewApi")
	protected void setPortrait() {
		String value = getParams("portrait");
		if (TextUtils.isEmpty(value)){
			// 从本地获取头像
			Bitmap bmp_local = ImageCacheUtil.getLruCacheImageUtil()
					.getBitmapFromMemCacheByPhone(getParams("number"), this);
			if (bmp_local != null){
				iv_header.setImageBitmap(bmp_local);
				bmp_local = FastBlurTools.blur(bmp_local, IMAGE_RADIUS);
				iv_header_bg.setImageBitmap(bmp_local);
				return;
			}
		}
		Bitmap bmp_src = ImageCacheUtil.getLruCacheImageUtil()
				.getBitmapFromMemCacheByPath(value, (BitmapFactory.Options) null);
		if (bmp_src != null) {
			iv_header.setImageBitmap(bmp_src);
			bmp_src = FastBlurTools.blur(bmp_src, IMAGE_RADIUS);
			iv_header_bg.setImageBitmap(bmp_src);
		} else {
			//如没有头像，使用默认头像
			Bitmap bmp = ImageCacheUtil.getLruCacheImageUtil()
					.getBitmapFromMemCacheByRes(this, R.drawable.header_normal,
							(BitmapFactory.Options) null);
			bmp = FastBlurTools.blur(bmp, IMAGE_RADIUS);
			iv_header_bg.setImageBitmap(bmp);
		}
	}
	
	protected void onPause() {
		super.onPause();
		LogTools.i("VoipCallActivity", "onPause");
		mPaused = true;
	}

	/**
	 * Re-acquires the dim wake lock. After a pause during a video call it re-attaches the local
	 * preview, which may have been detached meanwhile.
	 */
	protected void onResume() {
		super.onResume();
		if (!mWakelock.isHeld()) {
			mWakelock.acquire();
		}
		//
		if (mPaused && mVideo && mCapture != null){
			showPriview();
		}
		mPaused = false;
		NotificationTools.getInstance(this).delAllNotify();
	}

	protected void onDestroy() {
		super.onDestroy();
		mWakelock.release();
	}

	/**
	 * An answer from the notification arrives as "notifyCalling"=true; it stops the ring and
	 * switches to the audio talking layout, forcing audio.
	 */
	protected void onNewIntent(Intent intent) {
		if (intent.hasExtra("notifyCalling")) {
			boolean accept = intent.getBooleanExtra("notifyCalling", false);
			if (accept) {
				stopRing();
				mVideo = false;
				showIntalking();
			}
		}
	}

	/**
	 * Creates and acquires the full wake lock only when none is held, so repeated calls keep one
	 * lock.
	 */
	public void lock_wake(){
		if (mWakeLock == null){
			PowerManager pm = (PowerManager)
					getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "dalrevo");
			mWakeLock.acquire();
			LogTools.i("voip", "wake lock enabled ...");
		}
	}
	
	public void release_wake(){
		if (mWakeLock != null){
			mWakeLock.release();
			mWakeLock = null;
			LogTools.i("voip", "wake lock released ...");
		}
	}
	
	/**
	 * Called from both the audio and the video open paths; the null check keeps a single lock. It
	 * uses high-performance mode on API 12 and later, and reference counting is off, so one
	 * release frees it.
	 */
	public void lock_wifi(){
		if (mWifiLock == null){
			WifiManager wman = (WifiManager)
					getSystemService(Context.WIFI_SERVICE);
			int lock_type = (Build.VERSION.SDK_INT >= 12) ? WifiManager.WIFI_MODE_FULL_HIGH_PERF : WifiManager.WIFI_MODE_FULL;
			mWifiLock = wman.createWifiLock(lock_type, "com.chinamobile.uc.voip");
			mWifiLock.setReferenceCounted(false);
			mWifiLock.acquire();
			LogTools.i("voip", "wifi lock enabled ...");
		}
	}
	
	public void free_wifi(){
		if (mWifiLock != null){
			if (mWifiLock.isHeld()){
				mWifiLock.release();
			}
			mWifiLock = null;
			LogTools.i("voip", "wifi lock released ...");
		}
	}
	
	//
	private void initInVideo() {
		PhoneState.inst().setPhoneState(PhoneState.PHONE_STATE.PS_OFFHOOK);
		isVideoOn = true;
		isShowVedioBar = true;
		rl_vBig.setVisibility(View.VISIBLE);
		toolbar_accept.setVisibility(View.GONE);
		toolbar_talking.setVisibility(View.GONE);
		toolbar_video.setVisibility(View.VISIBLE);
		initVideoToolbar();
		rl_showinfo.setVisibility(View.GONE);
		ll_vShowinfo.setVisibility(View.VISIBLE);
		//初始化设置个人信息
		List<TextView> name = new ArrayList<TextView>();
		name.add(tv_vName);
		setTextView(name, "name");
		List<TextView> dept = new ArrayList<TextView>();
		dept.add(tv_vDepart1);
		dept.add(tv_vDepart2);
		setTextView(dept, "department");
		
		tv_vDepart1.setDegrees(270);
		tv_vDepart2.setDegrees(270);
		tv_vName.setDegrees(270);
		tv_vTime.setDegrees(270);
		//
		try {
			systemTouchVoice = Settings.System.getInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED);
			if(systemTouchVoice == 1){//touch voice opened
				Settings.System.putInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0);
				AudioManager audioManager =  (AudioManager) getSystemService(AUDIO_SERVICE);
				audioManager.loadSoundEffects();
				LogTools.i("VoipCallActivity", "systemTouchVoice="+systemTouchVoice+"----------closed touch voice");
			}
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		//
		check_orientation();
		initPriview();
		showPriview();
	}
	
	//
	private void showPriview(){
		ViewGroup parent = (ViewGroup)mCapture.getParent();
		if (parent != null){
			parent.removeView(mCapture);
		}
		rl_vBig.addView(mCapture, 0);
		rl_vBig.requestLayout();
	}

	/**
	 * Creates the remote surface once and registers mWatchRender for frame notices. It scales the
	 * 352x288 frame by calc_render_zoom_ratio and centres it. Tapping it shows the toolbar again
	 * and schedules hiding after 5 s.
	 */
	void showRender() {
		if (mRender == null) {
			mRender = ViERenderer.CreateRenderer(this, true);
			mRtp.setVoipCB(mWatchRender);
			float fRatio = calc_render_zoom_ratio(rl_vBig);
			int video_w = 352;
			int video_h = 288;
			//
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					(int)(video_w*fRatio), (int)(video_h*fRatio));
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mRender.setLayoutParams(lp);
			rl_vBig.addView(mRender, 0);
			mRender.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					if (!isShowVedioBar){
						isShowVedioBar = true;
						showVedioBar(isShowVedioBar);
						mOper.removeMessages(4);
						mOper.sendEmptyMessageDelayed(4, 5000);
					}
				}
			});
		}
	}

	//
	private void showVedioBar(boolean isShow){
		if (isShow){
			toolbar_video.setVisibility(View.VISIBLE);
			ll_vShowinfo.setVisibility(View.VISIBLE);
		}else{
			isShowVedioBar = false;
			toolbar_video.setVisibility(View.GONE);
			ll_vShowinfo.setVisibility(View.GONE);
		}
	}
	
	void hidePreview(){
		if (rl_vBig != null && mCapture != null){
			rl_vBig.removeView(mCapture);
		}
	}
	
	void hideRender(){
		if (rl_vBig != null){
			rl_vBig.removeView(mRender);
		}
		// Unregistering the frame callback stops frame notices from re-laying out the preview
		// after the remote view is gone.
		mRtp.setVoipCB(null);
		mRender = null;
	}
	
	/**
	 * Until remote frames arrive, the preview fills the centre at the remote view's size. Once
	 * they do, it becomes a 140x115 dp tile 50 dp from the left and 30 dp from the top.
	 */
	private void initPriview(){
		if (mCapture == null){
			mCapture = ViERenderer.CreateLocalRenderer(this);
		}
		if (mCapture != null){
			if (mFrameAvail){
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UITools.dip2px(this, 140), UITools.dip2px(this, 115));
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);				
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				lp.leftMargin = UITools.dip2px(this, 50);
				lp.topMargin = UITools.dip2px(this, 30);
				mCapture.setLayoutParams(lp);
			}else{
				float fRatio = calc_render_zoom_ratio(rl_vBig);
				int video_w = 352;
				int video_h = 288;
				//
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						(int)(video_w*fRatio), (int)(video_h*fRatio));
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				mCapture.setLayoutParams(lp);
			}
		}
	}
	
	/**
	 * The remote surface and the VP8 settings must be in place before start_video2, which is
	 * handed mRender. The timer then starts in tv_vTime, and the toolbar is shown and hidden 5 s
	 * later. For H264, the preview moves to the corner tile after 2 s without waiting for a frame
	 * notice.
	 */
	private void on_open_video(OpenVideoParam p) {
		showRender();
		lock_wifi();
		lock_wake();
		conf_vp8(p.payload_name, p);
		//
		mRtp.start_video2(Integer.parseInt(p.payload_num), p.payload_name,
				90000, 0, p.dest_ip, Integer.parseInt(p.dest_port),
				Integer.parseInt(p.local_port), mRender, this);
		initPriview();
		openTimer(tv_vTime);
		showVedioBar(true);
		mOper.sendEmptyMessageDelayed(4, 5000);
		//
		if (p.payload_name.equalsIgnoreCase("H264"))
			h264_delay_switch();
	}
	
	//
	private void h264_delay_switch(){
		// Posts avail=true to mFrameAvailHandler, the same path a real frame notice takes.
		Message msg = new Message();
		msg.obj = true;
		mFrameAvailHandler.sendMessageDelayed(msg, 2000);
	}
	
	private void on_close_audio() {
		free_wifi();
		mRtp.stop_audio();
	}

	//
	private float calc_render_zoom_ratio(View parent){
		int w = parent.getWidth();
		int h = parent.getHeight();
		int video_w = 352;
		int video_h = 288;
		float wRatio = (float)w / video_w;
		float hRatio = (float)h / video_h;
		return wRatio > hRatio ? hRatio : wRatio;
	}
	
	//
	private int calc_render_left(View parent, int video_w, int preview_w){
		int tm_w = tv_vTime.getWidth();
		int w = parent.getWidth();
		int n = w - preview_w - tm_w;
		return (n >= video_w) ? (n - video_w)/2 + tm_w : 0;
	}

	//
	private void conf_vp8(String plName, OpenVideoParam p){
		if (plName.equalsIgnoreCase("VP8")){
			int minBitrate = Tools.getVMinBitrate();
			int maxBitrate = Tools.getVMaxBitrate();
			int frameRate = Tools.getVFrameRate();
			if (p.mFrameRate > 0) {
				frameRate = p.mFrameRate;
			}
			if (p.mMaxBR > 0){
				maxBitrate = p.mMaxBR/1000;
			}
			//
			mRtp.Switch("vp8_min_bitrate", Integer.toString(minBitrate), 0);
			mRtp.Switch("vp8_max_bitrate", Integer.toString(maxBitrate), 0);
			mRtp.Switch("vp8_framerate", Integer.toString(frameRate), 0);
		}		
	}
	
	//
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String tag, int flag, Bundle msg) {
		super.onReceive(tag, flag, msg);
		if (msg.getString("FUNC").equals("CMD_REG_FAIL")){
			// 判断断线状态，若断线，关闭通话界面
			if (!Tools.is_net_on(this)){
				mReason = Tools.getStringRes(this, R.string.offline_cannot_call);
				Tools.showToast(this, mReason);
    			showClosed();	
			}
		}
	}
	
	//
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return (keyCode == KeyEvent.KEYCODE_BACK)?false:super.onKeyDown(keyCode, event);
	}
	
	//
	class OpenAudioParam{
		String payload_num;
		String payload_name;
		String local_port;
		String dest_ip;
		String dest_port;
		
		public OpenAudioParam(Object []params){
			payload_num = (String) params[2];
			payload_name = (String) params[3];
			local_port = (String) params[5];
			dest_ip = (String) params[6];
			dest_port = (String) params[7];
		}
	}
	
	class OpenVideoParam {
		public String payload_num;
		public String payload_name;
		public String local_port;
		public String dest_ip;
		public String dest_port;
		public int mFrameRate;
		public int mMaxBR;

		/**
		 * Adds the frame rate at index 8 and the maximum bitrate at index 9, parsed as ints; a
		 * missing or non-numeric field throws here.
		 */
		public OpenVideoParam(Object[] params) {
			payload_num  = (String) params[2];
			payload_name = (String) params[3];
			local_port   = (String) params[5];
			dest_ip      = (String) params[6];
			dest_port    = (String) params[7];
			String sFrameRate = (String) params[8];
			String sMaxBr     = (String) params[9];
			mFrameRate = Integer.parseInt(sFrameRate);
			mMaxBR     = Integer.parseInt(sMaxBr);
		}
	}
	
	//
	void check_orientation(){
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (Tools.is_camera_reverse()) {
			LogTools.i(TAG, "反向横屏");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else {
			LogTools.i(TAG, "正常横屏");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	//
	void restore_orientation(){
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		//
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	public void onBackPressed(){
		Tools.broadcast("BC_VOIP", "VOIP_ENTER_VIEW_VISIABLE", null);
		
		moveTaskToBack(true);

		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("calling", true);
		startActivity(intent);

	}
	
	public VOIP_STATE getPhoneState(){
		return voipState;
	}
}
