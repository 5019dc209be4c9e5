/*
 * A chat input bar that switches between typing, hold-to-talk voice recording, an emoji panel and
 * a function panel. The host must hand it the voice overlay through setVoiceView, the message list
 * through setListView and a send callback through setOnEnterClickListener before the user
 * interacts. Touches on the voice button start a recorder and a one-second tick timer. Releasing
 * the button, cancelling the gesture or reaching the countdown posts messages to mHandler, which
 * decides whether to discard the clip or broadcast its file path. Text edits keep a trimmed copy
 * in et_session, which drives which send controls are shown.
 */
package com.chinamobile.uc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.uc.EUCAppContext;
import com.chinamobile.uc.R;
import com.chinamobile.uc.adapter.FaceAdapter;
import com.chinamobile.uc.bservice.im.AudioRecorderService;
import com.chinamobile.uc.tools.Anticlockwise;
import com.chinamobile.uc.tools.EmojisParseTools;
import com.chinamobile.uc.vo.EmojisMO;

import seldano.FileTools;
import seldano.Tools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 会话固定状态栏
 * @ClassName: SessionBottomBar
 * 
 */
public class SessionBottomBar extends LinearLayout {
	
	private Context context;
	//编辑框最大长度
	private static final int MAX_TEXT_LENGTH=300;

	/* 点击事件接口 */
	private OnEnterClickListener enterClickListener;
	/*-----声音界面------*/
	private Anticlockwise chronometer;
	private LinearLayout ll_audio;
	/**
	 * Static so that the static setDecibelView can reach it; it is only assigned in setVoiceView,
	 * so that call must come first.
	 */
	private static ImageView  iv_fenbei;
	private LinearLayout ll_left_time;
	private TextView tv_session_audio_menu_tips;

	
	private SessionFunMenu funcmenu;// 功能菜单项
	private SessionEnojiMenu emojismenu;// 表情菜单
    private Button sendButton;
	private ImageView ib_session_bottombar_voice;// 声音选择键
	private ImageView ib_session_bottombar_face;// 表情选择键
	private ImageView ib_session_bottombar_more;// 更多菜单键
	private Button ib_session_bottombar_enter;// 回车
	private EditText et_session_bar_text;// 编辑框
	private Button session_bar_voice_button;// 按住显示声音键
	private InputMethodManager imm;
	
	private ListView lv;

	/**
	 * Trimmed copy of the edit box text, refreshed by afterTextChanged and before each send; it is
	 * null until the first edit, which TextUtils.isEmpty treats as empty.
	 */
	private String et_session;
	
	
	int ivwidth = 0 ;
	int ivheight= 0;;
	/**
	 * Recordings shorter than this many seconds, measured by recordTime, are rejected as too short
	 * when the finger is released.
	 */
	float minTime = 1.0f;
	float maxTime = 60.0f;
	Timer mTimer;
	/**
	 * Wall-clock start of the current recording, set in startTimer and read by recordTime.
	 */
	long currentTime = 0;

	/**
	 * NORMAL on press, CANCEL when the finger moves above cancelBaseLineY or the gesture is
	 * cancelled, OVER_TIME once the countdown has already sent the clip; message 2 reads it to
	 * choose the outcome.
	 */
	STATE sendState = STATE.NORMAL;
	/**
	 * Recomputed on every move by moveDistance as four fifths of the screen height, e.g. 1920 px
	 * gives 1536.
	 */
	int cancelBaseLineY = 0;

	/**
	 * One recorder per press; every outcome of message 2 and the countdown sets it back to null.
	 */
	AudioRecorderService arservice;
	
	/**
	 * Created on the constructing thread's looper, so Timer ticks and InitThread posts are handled
	 * there. Message 1 is a tick, 2 finishes a recording and 3 resets the overlay.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			float rettime = recordTime();
			switch (msg.what) {
			case 1:
				// The first tick whose elapsed time truncates to 50 seconds shows the
				// remaining-time row and starts the chronometer with initTime(11) and mListener
				// attached.
				if((int)rettime == 50){
					ll_left_time.setVisibility(View.VISIBLE);
					tv_session_audio_menu_tips.setVisibility(View.GONE);
					chronometer.initTime(11);
					chronometer.start();
					
					chronometer.setOnTimeCompleteListener(mListener);
				}

				break;
			case 2:
				// A cancelled clip is stopped and dropped without being sent.
				if (sendState == STATE.CANCEL) {// 取消发送
					if(arservice != null)
						arservice.StopRecord();
						
					arservice = null;
				} else if (sendState == STATE.OVER_TIME) {// 时间到，录音已自动发送
					arservice = null;
				} else {// 松开发送
					if(arservice != null)
						arservice.StopRecord();

					// Example: release after 0.6 s gives rettime 0.6 < 1.0, so the too-short view
					// is shown and nothing is sent.
					if (rettime < minTime) {// 录音太短
						setVoiceViewVisible(2);
						arservice = null;
					} else {
						if(arservice != null){
							String path = arservice.getAudioFilePath();
							// Even past minTime, a missing file or a duration that is below 1
							// after dividing the value from get_audio_duration by 1000 also counts
							// as too short.
							if (!FileTools.isFileExist(path)) {
								setVoiceViewVisible(2);
								arservice = null;
							} else if (Tools.get_audio_duration(path) / 1000 < 1) {
								setVoiceViewVisible(2);
								arservice = null;
							}else{
								arservice = null;
								String []params = {path};
								Bundle data = new Bundle();
								// The path travels in a Bundle under FUNC and PARAMS through the
								// app broadcast "BC_SESSIONS_AUDIO_RECORDED".
								data.putString("FUNC", "SESSIONS_AUDIO_RECORDED");
								data.putStringArray("PARAMS", params);
								EUCAppContext.getInstance().getBroadcast()
										.sendBroadcast("BC_SESSIONS_AUDIO_RECORDED", 1, data);
							}

						}
					}
				}
				
				
				
				break;
			case 3:
				// Hides the overlay, restores the tip text and resets the overlay to its normal
				// recording view for the next press.
				ll_audio.setVisibility(View.GONE);
				ll_left_time.setVisibility(View.INVISIBLE);
				tv_session_audio_menu_tips.setVisibility(View.VISIBLE);
				setVoiceViewVisible(0);
				break;
			}

		};
	};

	/* ------------- 构造器初始化------------------ */

	public SessionBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflates the layout directly into this bar, so initview can find the children with
		// findViewById on this.
		LayoutInflater.from(context).inflate(R.layout.session_bottom_bar, this,
				true);
		initview();
	}

	/* -------------- 初始化 -------------- */
	private void initview() {
		ib_session_bottombar_voice = (ImageView) findViewById(R.id.ib_session_bottombar_voice);
		ib_session_bottombar_face = (ImageView) findViewById(R.id.ib_session_bottombar_face);
		ib_session_bottombar_more = (ImageView) findViewById(R.id.ib_session_bottombar_more);
		ib_session_bottombar_enter = (Button) findViewById(R.id.ib_session_bottombar_enter);
		et_session_bar_text = (EditText) findViewById(R.id.et_session_bar_text);
		session_bar_voice_button = (Button) findViewById(R.id.et_session_bar_voice_button);
		funcmenu = (SessionFunMenu) findViewById(R.id.session_bottom_bar_funcmenu);
		emojismenu = (SessionEnojiMenu) findViewById(R.id.session_bottom_bar_emojismenu);
		// Both panels start hidden; the send button belongs to the emoji panel and is shared with
		// this bar.
		funcmenu.setVisibility(View.GONE);
		emojismenu.setVisibility(View.GONE);
		sendButton = emojismenu.getSendButton();

		// 键盘
		imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		
		ib_session_bottombar_voice.setOnClickListener(new OnClickListener() {// 声音

					@Override
					public void onClick(View v) {
						// The voice button is the view to toggle, and both panels are hidden when
						// it is shown.
						showVisibleMenu(session_bar_voice_button, emojismenu, funcmenu);
					}
				});
		// 声音按钮
		session_bar_voice_button.setOnTouchListener(new OnTouchListener() {
			private int x,y;
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean retValue = false; 
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Offline users get a toast and no recording starts; retValue stays false.
					if(!Tools.isOwnOnLine()){
						Toast.makeText(getContext(), R.string.login_state_tips, Toast.LENGTH_SHORT).show();
						break;
					}
					session_bar_voice_button.setText(R.string.release_speak);
					session_bar_voice_button.setBackground(getResources().getDrawable(R.drawable.voice_btn_pressed));
					// Each press starts from NORMAL with the overlay showing its normal view
					// before the recorder begins.
					sendState = STATE.NORMAL;
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					ll_audio.setVisibility(View.VISIBLE);
					setVoiceViewVisible(0);

					startRecord();
					// Only a press that actually started recording returns true.
					retValue = true;//按下
					break;
					
				case MotionEvent.ACTION_CANCEL:
					// A cancelled gesture discards the recording, then falls through to the release reset.
					if (sendState != STATE.OVER_TIME)
						sendState = STATE.CANCEL;
				// stopRecord queues message 2 before InitThread can queue message 3, so the clip
				// is finished before the overlay is reset.
				case MotionEvent.ACTION_UP:
					// 释放状态，普通松开手指录音发送
					session_bar_voice_button.setText(R.string.press_speak);
					session_bar_voice_button.setBackground(getResources().getDrawable(R.drawable.voice_btn_normal));
					stopRecord();
					new InitThread().start();
					break;
				case MotionEvent.ACTION_MOVE:
					session_bar_voice_button.setBackground(getResources().getDrawable(R.drawable.voice_btn_pressed));
					int newX = (int) event.getRawX();
					int newY = (int) event.getRawY();

					// Nothing changes while the finger stays inside the button; outside it, the
					// finger's height relative to cancelBaseLineY picks cancel or normal.
					boolean isOut = moveDistance(newX, newY);
					if (isOut) {
						
						if (cancelBaseLineY > newY) {//取消
							// After the countdown has sent the clip, moving only resets the
							// overlay and does not change sendState.
							if(sendState == STATE.OVER_TIME){
								new InitThread().start();//回初始界面
								break;
							}
							session_bar_voice_button.setText(R.string.voice_cancel);
							setVoiceViewVisible(1);
							sendState = STATE.CANCEL;
						} else   {//释放
							if(sendState == STATE.OVER_TIME){
								new InitThread().start();//回初始界面
								break;
							}
							session_bar_voice_button.setText(R.string.release_speak);
							sendState = STATE.NORMAL;
							setVoiceViewVisible(0);
						}
					}
					break;
				}

				return retValue;//按钮处理onclick的时候，先处理onTouch
			}

		});

		// 表情按钮
		ib_session_bottombar_face.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching to always-scroll keeps the newest messages in view while a panel or
				// the keyboard shrinks the list.
				if(lv != null && lv.getTranscriptMode() != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL)
					lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				
				// 隐藏功能键盘，弹出或隐藏表情键盘
				showVisibleMenu(emojismenu, session_bar_voice_button, funcmenu);
			}
		});

		// 更多按钮
		ib_session_bottombar_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lv != null && lv.getTranscriptMode() != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL)
					lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				
				// 隐藏表情键盘，弹出或隐藏功能键盘
				showVisibleMenu(funcmenu, emojismenu, session_bar_voice_button);
			}
		});

		// 回车键
		ib_session_bottombar_enter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Tools.isOwnOnLine()){
					Toast.makeText(getContext(), R.string.login_state_tips, Toast.LENGTH_SHORT).show();
				}else{
					//回车键发送消息
					SessionBottomBar.this.setEt_session(et_session_bar_text.getText().toString().trim());
					// enterClickListener must have been set with setOnEnterClickListener; the
					// listener reads the text through getEt_session.
					SessionBottomBar.this.enterClickListener.onEnterClick(
							v);
				}
			}
		});

		// 功能菜单项
		funcmenu.setListener(new SessionFunMenu.GVOnItemClickListener() {
			@Override
			public void onItemClickListener(int position) {
			}
		});

		// 编辑框
		et_session_bar_text.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("hasFocus="+hasFocus);
				// Losing focus hides the keyboard; gaining focus hides the voice overlay and both
				// panels so they never overlap the keyboard.
				if (!hasFocus) {
					hideKeyBoard();
				}else{
					hideAllMenu(ll_audio,emojismenu,funcmenu);
				}
			}
		});
		
		et_session_bar_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				setEt_session(et_session_bar_text.getText().toString().trim());
				
				// With text and the emoji panel open, the panel's send button is highlighted and
				// the more button stays. With text and no panel, the enter button replaces the
				// more button. With no text, the more button and a plain send button are shown.
				if(!TextUtils.isEmpty(getEt_session())){
					if(emojismenu.getVisibility()==View.VISIBLE){
						ib_session_bottombar_more.setVisibility(View.VISIBLE);
						ib_session_bottombar_enter.setVisibility(View.GONE);
						sendButton.setBackgroundColor(getResources().getColor(R.color.main_title_bar_bg));
						sendButton.setTextColor(getResources().getColor(R.color.white));
					}else{
						ib_session_bottombar_more.setVisibility(View.GONE);
						ib_session_bottombar_enter.setVisibility(View.VISIBLE);
						sendButton.setBackgroundColor(getResources().getColor(R.color.white));
						sendButton.setTextColor(getResources().getColor(R.color.tv_text));
					}
				}else{
					ib_session_bottombar_more.setVisibility(View.VISIBLE);
					ib_session_bottombar_enter.setVisibility(View.GONE);
					sendButton.setBackgroundColor(getResources().getColor(R.color.white));
					sendButton.setTextColor(getResources().getColor(R.color.tv_text));
				}
				
				if(s.length()>=MAX_TEXT_LENGTH){
					Toast.makeText(context, R.string.edit_maxlength_tips, Toast.LENGTH_SHORT).show();
				}
			}

		});
		
		
		
		// Returning false lets the EditText still take focus and place the cursor after panels are
		// hidden and icons reset.
		et_session_bar_text.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(lv != null && lv.getTranscriptMode() != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL)
					lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				
				ib_session_bottombar_voice
				.setImageResource(R.drawable.session_bottombar_voice_down_new);
				ib_session_bottombar_face
				.setImageResource(R.drawable.session_bottombar_face_nor);
				ib_session_bottombar_more
				.setImageResource(R.drawable.session_bottombar_more_nor);
		
				//隐藏声音，表情，更多按钮其余菜单
				hideAllMenu(ll_audio,emojismenu,funcmenu);
				et_session_bar_text.setHint("编写消息");
				
				
				// Send controls are set from the cached text, which may trail this touch's own
				// text changes.
				if(TextUtils.isEmpty(getEt_session())){
					//回复两个发送按钮默认2个按钮
					ib_session_bottombar_more.setVisibility(View.VISIBLE);
					ib_session_bottombar_enter.setVisibility(View.GONE);
					sendButton.setBackgroundColor(getResources().getColor(R.color.white));
					sendButton.setTextColor(getResources().getColor(R.color.tv_text));
				}else{
					//回复只显示发送按钮
					ib_session_bottombar_more.setVisibility(View.GONE);
					ib_session_bottombar_enter.setVisibility(View.VISIBLE);
					sendButton.setBackgroundColor(getResources().getColor(R.color.main_title_bar_bg));
					sendButton.setTextColor(getResources().getColor(R.color.white));
				}
				return false;
			}
		});
		
		
		//表情事件
		for (int i = 0; i < emojismenu.pageViews.size(); i++) {
			final GridView gridView = (GridView) emojismenu.pageViews.get(i);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					int index=et_session_bar_text.getSelectionStart();
		            String text=et_session_bar_text.getText().toString();
		            FaceAdapter faceAdapter = (FaceAdapter) gridView.getAdapter();
		            EmojisMO emojis = faceAdapter.getItem(position);
		
		             // Example: text "hi[smile]" with the cursor at 9 has "]" before it and its
		             // last "[" at 2, so delete(2, 9) removes the whole token. Otherwise one
		             // character is removed, and nothing happens at the start of the text.
		             if("del".equals(emojis.getKey()))
		             {
		                 if(index >0)
		                 {
		                     String s=text.substring(index-1, index);
		                     int pos=text.substring(0, index).lastIndexOf("[");
		                     if("]".equals(s) && pos >= 0)
		                     {
		                         int end=index;
		                         et_session_bar_text.getText().delete(pos, end);
		                     }
		                     else
		                     {
		                    	 et_session_bar_text.getText().delete(index-1, index);
		                     }
		                 }
		             }
		             else
		             {
		                 // Example: text "ab", cursor 1, desc "[x]" gives "a[x]b". The whole text
		                 // is then re-rendered as image spans of size 20 and the cursor is placed
		                 // at 1 + 3 = 4, right after the inserted code.
		                 String temp=text.substring(0, index)+emojis.getDesc()+text.substring(index);
		                 Log.i("faceDesc", emojis.getDesc());
		                 if(temp.length()>MAX_TEXT_LENGTH){
		                	 Toast.makeText(context, R.string.edit_maxlength_tips, Toast.LENGTH_SHORT).show();
		                 }else{
		                	 SpannableString spanText = EmojisParseTools.changeToFaceText(getContext(), temp, 20);
			                 et_session_bar_text.setText(spanText);
	    	                 et_session_bar_text.setSelection(emojis.getDesc().length()+index);
		                 }
		             }
		
				}
			});
		}
		
		sendButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends only when the cached text is non-empty, refreshing it from the edit box
				// just before the callback.
				if(!TextUtils.isEmpty(getEt_session())){
					setEt_session(et_session_bar_text.getText().toString().trim());
		            enterClickListener.onEnterClick(v);
				}
			}
		});
		
		// Runs when the chronometer countdown finishes while the finger is still down. It marks
		// OVER_TIME so the later release sends nothing twice, cancels the tick timer, stops the
		// recorder, broadcasts the path and detaches itself from the chronometer.
		mListener = new Anticlockwise.OnTimeCompleteListener() {

			@Override
			public void onTimeComplete() {
				sendState = STATE.OVER_TIME;
				if (mTimer != null) {
					mTimer.cancel();
				}

				if(arservice != null)
					arservice.StopRecord();
				
				String path = arservice.getAudioFilePath();
				arservice = null;
				String []params = {path};
				Bundle data = new Bundle();
				data.putString("FUNC", "SESSIONS_AUDIO_RECORDED");
				data.putStringArray("PARAMS", params);
				EUCAppContext.getInstance().getBroadcast()
						.sendBroadcast("BC_SESSIONS_AUDIO_RECORDED", 1, data);
				
				chronometer.setOnTimeCompleteListener(null);	

			}
		};
		
	}
	
	Anticlockwise.OnTimeCompleteListener mListener ;

	/* -------------- 选中菜单方法 -------------- */
	private void showVisibleMenu(View tv, View tv1, View tv2) {
		hideKeyBoard();// 隐藏软键盘显示菜单按键
		if (tv != null) {
			if (tv instanceof SessionEnojiMenu) {
				// 如果是表情菜单并且已经是显示状态，则直接隐藏掉
				if (tv.getVisibility() == View.VISIBLE) {
					ib_session_bottombar_face
							.setImageResource(R.drawable.session_bottombar_face_nor);
					tv.setVisibility(View.GONE);

					// 显示出键盘
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					et_session_bar_text.setFocusable(true);
					et_session_bar_text.setFocusableInTouchMode(true);
					et_session_bar_text.requestFocus();
					et_session_bar_text.setHint("编写消息");
					//回到输入状态根据EditText是否有值按钮是否可以点击
					if (!(et_session_bar_text.getText().toString().equals(""))) {
						ib_session_bottombar_more.setVisibility(View.GONE);
						ib_session_bottombar_enter.setVisibility(View.VISIBLE);
						sendButton.setBackgroundColor(getResources().getColor(R.color.main_title_bar_bg));
						sendButton.setTextColor(getResources().getColor(R.color.white));
					}
					return;
				}else{
					//回复两个发送按钮默认2个按钮
					ib_session_bottombar_more.setVisibility(View.VISIBLE);
					ib_session_bottombar_enter.setVisibility(View.GONE);
					sendButton.setBackgroundColor(getResources().getColor(R.color.main_title_bar_bg));
					sendButton.setTextColor(getResources().getColor(R.color.white));
				}
				et_session_bar_text.setHint("选择表情");
				et_session_bar_text.setVisibility(View.VISIBLE);
				ib_session_bottombar_face
						.setImageResource(R.drawable.time_session_bottombar_voice_down);
				ib_session_bottombar_more
						.setImageResource(R.drawable.session_bottombar_more_nor);
				ib_session_bottombar_voice
						.setImageResource(R.drawable.session_bottombar_voice_down_new);

			} else if (tv instanceof SessionFunMenu) {
				if (tv.getVisibility() == View.VISIBLE) {
					ib_session_bottombar_more
							.setImageResource(R.drawable.session_bottombar_more_nor);
					tv.setVisibility(View.GONE);

					// 显示出键盘
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					et_session_bar_text.setFocusable(true);
					et_session_bar_text.setFocusableInTouchMode(true);
					et_session_bar_text.requestFocus();
					return;
				}
				et_session_bar_text.setHint("编写消息");
				et_session_bar_text.setVisibility(View.VISIBLE);
				ib_session_bottombar_more
						.setImageResource(R.drawable.time_session_bottombar_voice_down);
				ib_session_bottombar_voice
						.setImageResource(R.drawable.session_bottombar_voice_down_new);
				ib_session_bottombar_face.setImageResource(R.drawable.session_bottombar_face_nor);
				

			} else if (tv instanceof Button) {
				if (session_bar_voice_button.getVisibility() == View.VISIBLE) {
					ib_session_bottombar_voice
							.setImageResource(R.drawable.session_bottombar_voice_down_new);
					et_session_bar_text.setVisibility(View.VISIBLE);
					session_bar_voice_button.setVisibility(View.GONE);

					// 显示出键盘
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					et_session_bar_text.setFocusable(true);
					et_session_bar_text.setFocusableInTouchMode(true);
					et_session_bar_text.requestFocus();
					return;
				}
				// The voice button takes the edit box's place, so the edit box is hidden while
				// voice mode is on.
				et_session_bar_text.setVisibility(View.GONE);
				ib_session_bottombar_voice
						.setImageResource(R.drawable.time_session_bottombar_voice_down);
				ib_session_bottombar_face
						.setImageResource(R.drawable.session_bottombar_face_nor);
				ib_session_bottombar_more
						.setImageResource(R.drawable.session_bottombar_more_nor);
				

			}
			tv2.setVisibility(View.GONE);
			tv1.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏所有menu菜单
	 * @param tv
	 * @param tv1
	 * @param tv2
	 */
	private void hideAllMenu(View tv,View tv1, View tv2){
			tv2.setVisibility(View.GONE);
			tv1.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
	}
	
	
	/**
	 * listview touch
	 */
	public void ListViewTouch(){
		hideView(funcmenu);
		hideView(emojismenu);
		hideView(ll_audio);
		hideKeyBoard();
		
		// The voice icon is reset only when the overlay is GONE; an INVISIBLE overlay keeps the
		// icon.
		if(ll_audio.getVisibility() == View.GONE)
			ib_session_bottombar_voice
				.setImageResource(R.drawable.session_bottombar_voice_down_new);

		ib_session_bottombar_face
				.setImageResource(R.drawable.session_bottombar_face_nor);
		ib_session_bottombar_more
				.setImageResource(R.drawable.session_bottombar_more_nor);

	}
	
	private void hideView(View vhide){
		// Only VISIBLE views change, so INVISIBLE ones keep their state.
		if(vhide.getVisibility() == View.VISIBLE){
			vhide.setVisibility(View.GONE);
		}
	}

	/* -------------- 隐藏键盘 -------------- */
	private void hideKeyBoard() {
		// Uses this bar's window token, so it works only while the bar is attached to a window.
		imm.hideSoftInputFromWindow(getWindowToken(), 0); // 强制隐藏键盘
	}

	/* -----------------------回车点击事件接口--------------- */
	public interface OnEnterClickListener {
		public void onEnterClick(
				View view);
	}
	
	

	/**----------------获取编辑框值----------------**/
	public String getEt_session() {
		return et_session;
	}

	public void setEt_session(String et_session) {
		this.et_session = et_session;
	}
	
	/**
	 * Converts emoji codes to image spans and moves the cursor to the end. The EditText's
	 * TextWatcher also fires, refreshing et_session and the send controls.
	 */
	public void setText(String text) {
		SpannableString spanText = EmojisParseTools.changeToFaceText(getContext(), text, 20);
		et_session_bar_text.setText(spanText);
		et_session_bar_text.setSelection(text.length());
	}

	public String getText() {
		// Reads the edit box live and trimmed, independent of the cached et_session.
		return et_session_bar_text.getText().toString().trim();
	}

	public void setOnEnterClickListener(OnEnterClickListener enterClickListener) {
		this.enterClickListener = enterClickListener;
	}

	public void setListView(ListView lv) {
		this.lv = lv;
	}

	

	private void startTimer() {
		// A leftover timer is cancelled so only one tick stream drives message 1.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		currentTime = System.currentTimeMillis();
		mTimer = new Timer();
		// The first tick fires at once and then every 1000 ms on the Timer's thread; sending
		// through mHandler moves the UI work onto the handler's looper.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}, 0, 1000);
	}

	private void stopRecord() {
		// Pending ticks are removed along with the timer so no late message 1 is handled after the
		// finish message.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			mHandler.removeMessages(1);
		}
		
		chronometer.stop();
		chronometer.setOnChronometerTickListenerState(null);
		Message msg = new Message();
		msg.what = 2;
		mHandler.sendMessage(msg);

	}

	

	@SuppressLint("NewApi")
	private void startRecord() {//按下说话
		// A recorder left from an earlier press is stopped before a new one replaces it.
		if (arservice != null){
			arservice.StopRecord();
			session_bar_voice_button.setText(R.string.press_speak);
			session_bar_voice_button.setBackground(getResources().getDrawable(R.drawable.voice_btn_normal));
		}
		startTimer();
		arservice = new AudioRecorderService();
		arservice.BeginRecord();
		chronometer.setBase(SystemClock.elapsedRealtime());

	}

	/**
	 * Elapsed seconds since startTimer, e.g. a release 2500 ms after the press returns 2.5.
	 */
	private float recordTime() { 
		long endTime = System.currentTimeMillis();
		long beginTime = currentTime;
		float difTime = ((float) (endTime - beginTime)) / 1000;
		return difTime;
	}

	/**
	 * Posts the reset message from a new thread; the handler still runs it on its own looper.
	 */
	class InitThread extends Thread {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 3;
			mHandler.sendMessage(msg);
		}
	}

	enum STATE {
		CANCEL, NORMAL, OVER_TIME
	};

	/* 判断手指是否移出按住说话按钮的区域，同时按屏幕高度的4/5计算取消基线 */
	@SuppressLint("NewApi")
	private boolean moveDistance(int x, int y) {
		// 底部 = screen_height - btn_view_height
		// 得到屏幕高度
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int wHeight = wm.getDefaultDisplay().getHeight();
		cancelBaseLineY = wHeight * 4 / 5;

		int width = session_bar_voice_button.getWidth();

		int startWidth = (int) session_bar_voice_button.getX();

		int startHeight = session_bar_voice_button.getTop();
		int height = session_bar_voice_button.getBottom();

		return (x >= startWidth + width || x <= startWidth ||

		y <= wHeight - getBottom() + startHeight || y >= wHeight - getBottom()
				+ height);
	}	
	
	/**
	 * Binds the externally owned voice overlay and its parts. It must run before any recording,
	 * since the handler, the touch listener and setDecibelView all use these views.
	 */
	public void setVoiceView(LinearLayout ll_audio2) {
		ll_audio = ll_audio2;
		
		rl_record_normal = (RelativeLayout) ll_audio
				.findViewById(R.id.rl_record_normal);
		rl_record_cancel = (RelativeLayout) ll_audio
				.findViewById(R.id.rl_record_cancel);
		rl_record_too_short = (RelativeLayout) ll_audio
				.findViewById(R.id.rl_record_too_short);
		chronometer = (Anticlockwise) ll_audio.findViewById(R.id.time);
		iv_fenbei = (ImageView) ll_audio.findViewById(R.id.iv_fenbei);
		ll_left_time = (LinearLayout) ll_audio.findViewById(R.id.ll_left_time);
		tv_session_audio_menu_tips = (TextView) ll_audio
				.findViewById(R.id.tv_session_audio_menu_tips);

		chronometer.setFormat("%s");

	}

	RelativeLayout rl_record_normal,rl_record_cancel,rl_record_too_short;
	/**
	 * 0 shows the normal recording view, 1 the cancel hint and 2 the too-short hint; any other
	 * value changes nothing.
	 */
	public void setVoiceViewVisible(int tag) {
		switch (tag) {
		case 0:
			rl_record_normal.setVisibility(View.VISIBLE);
			rl_record_cancel.setVisibility(View.GONE);
			rl_record_too_short.setVisibility(View.GONE);
			break;
		case 1:
			rl_record_normal.setVisibility(View.GONE);
			rl_record_cancel.setVisibility(View.VISIBLE);
			rl_record_too_short.setVisibility(View.GONE);
			break;
		case 2:
			rl_record_normal.setVisibility(View.GONE);
			rl_record_cancel.setVisibility(View.GONE);
			rl_record_too_short.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Flags 0 to 7 each pick one stripe image for the level indicator, and other values leave it
	 * unchanged.
	 */
	public static void setDecibelView(int flag) {
		switch (flag) {
		case 0:
			iv_fenbei.setBackgroundResource(R.drawable.icon_stripe);
			break;
		case 1:
			iv_fenbei.setBackgroundResource(R.drawable.icon_stripe1);
			break;
		case 2:
			iv_fenbei.setBackgroundResource(R.drawable.icon_stripe2);
			break;
		case 3:
			iv_fenbei.setBackgroundResource(R.drawable.icon_stripe3);
			break;
		case 4:
			iv_fenbei.setBackgroundResource(R.drawable.icon_stripe4);
			break;
		case 5:
			iv_fenbei.setBackgroundResource(R.drawable.icon_stripe5);
			break;
		case 6:
			iv_fenbei.setBackgroundResource(R.drawable.icon_stripe6);
			break;
		case 7:
			iv_fenbei.setBackgroundResource(R.drawable.icon_stripe7);
			break;
		}
	}

}
