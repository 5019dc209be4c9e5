/*
 * A hold-to-record button built around a CircleProgressBar. Pressing starts an
 * AudioRecorderService and a one-second Timer, whose ticks post message 1 to a main-thread Handler
 * that redraws progress and stops at maxTime. Releasing posts message 2, which discards recordings
 * shorter than minTime or else broadcasts the file path. Dragging out of the circle posts message
 * 3 and marks a failure. The bar's draw content mode is the shared state that the touch listener
 * and every message case check to decide what to do next. Views are changed only inside the
 * Handler, because the Timer runs on its own thread.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.EUCAppContext;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.im.AudioRecorderService;

import seldano.Tools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音大按钮组件
 * 
 * 
 */

public class SessionAudioMenu extends LinearLayout {
	/** TAG */
	private static String TAG = SessionAudioMenu.class.getSimpleName();

	// 录音对象
	AudioRecorderService arservice;
	// 圆形进度控件
	CircleProgressBar circleProgressBar;
	// 更新图片边长
	int ivwidth = 0;
	int ivheight = 0;
	// 每秒增加的进度值
	int perSecondValue = 6;
	// 录音的最小和最大时间，按s算
	float minTime = 1, maxTime = 60;
	// 获取当前时间 定时器
	Timer mTimer;
	// 当前开始录音的时间
	long currentTime = 0;
	// 底部操作提示
	TextView tv_session_audio_menu_tips;

	// 进行界面绑定的主线程handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			float rettime = recordTime();
			// Seconds are truncated before multiplying: 2.7 s gives 2 × 6 = 12, and 60 s gives
			// 360.
			int value = (int) rettime * perSecondValue;
			switch (msg.what) {
			case 1:
				// Ticks arrive every second starting at zero, so the first tick past 60 s stops
				// both the recording and the timer.
				if (rettime > maxTime) {
					arservice.StopRecord();
					mTimer.cancel();
					tv_session_audio_menu_tips.setText(Tools.getStringFormRes(
							getContext(), R.string.p2p_audio_text_fail_tips2));
					circleProgressBar.drawContent(value,
							CircleProgressBar.DRAW_FAIL_OUT_MAX_SECOND);
					System.out.println("1111111111111");
				} else {
					circleProgressBar.drawContent(value,
							CircleProgressBar.DRAW_NOR);
					System.out.println("111111111------");
				}
				break;
			case 2:
				// Any mode other than normal or over-limit, such as after a drag-out failure, just
				// resets the view.
				if (circleProgressBar.getDrawContent() != CircleProgressBar.DRAW_NOR
						&& circleProgressBar.getDrawContent() != CircleProgressBar.DRAW_FAIL_OUT_MAX_SECOND) {
					initView();
				} else {
					// An over-limit recording also reaches this branch on release and, being long
					// enough, is delivered like a normal one.
					arservice.StopRecord();
					if (rettime < minTime) {
						System.out.println("2222222222");
						tv_session_audio_menu_tips.setText(Tools
								.getStringFormRes(getContext(),
										R.string.p2p_audio_text_fail_tips1));
						circleProgressBar.drawContent(value,
								CircleProgressBar.DRAW_FAIL_LOW_ZERO);
						arservice = null;
						// Leaves the failure shown for a second before message 4 resets the view.
						InitThread it = new InitThread();
						it.start();
					} else {
						System.out.println("222222---------");
						// 录音文件的路径
						String resultPath = arservice.getAudioFilePath();
						arservice = null;
						String[] params = { resultPath };
						Bundle data = new Bundle();
						data.putString("FUNC", "SESSIONS_AUDIO_RECORDED");
						data.putStringArray("PARAMS", params);
						EUCAppContext
								.getInstance()
								.getBroadcast()
								.sendBroadcast(
										"BC_SESSIONS_AUDIO_RECORDED",
										1, data);
						initView();
					}
				}
				break;
			case 3:
				// Skipped once a failure is already shown, so that failure's message is not
				// replaced.
				if (circleProgressBar.getDrawContent() != CircleProgressBar.DRAW_FAIL_OUT_MAX_SECOND
						&& circleProgressBar.getDrawContent() != CircleProgressBar.DRAW_FAIL_LOW_ZERO) {
					arservice.StopRecord();
					tv_session_audio_menu_tips.setText(Tools
							.getStringFormRes(getContext(),
									R.string.p2p_audio_text_fail_tips3));
					circleProgressBar
							.drawContent(value,
									CircleProgressBar.DRAW_FAIL_OUT_RECT);
				}
				break;
			case 4:
				// Resets only if the failure is still showing; a touch in the meantime may already
				// have reset it.
				if (circleProgressBar.getDrawContent() == CircleProgressBar.DRAW_FAIL_LOW_ZERO
						|| circleProgressBar.getDrawContent() == CircleProgressBar.DRAW_FAIL_OUT_MAX_SECOND) {
					initView();
				}
			default:
				break;
			}
		}
	};

	// 延时复原控件的线程
	class InitThread extends Thread {
		@Override
		public void run() {
			// The thread only schedules the message; the one-second wait is done by the Handler.
			Message msg = new Message();
			msg.what = 4;
			mHandler.sendMessageDelayed(msg, 1000);
		}
	}

	public SessionAudioMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default; this makes the framework call it.
		setWillNotDraw(false);
		LayoutInflater.from(context).inflate(R.layout.session_audio_menu, this,
				true);
		createView(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private void createView(Context context) {
		circleProgressBar = (CircleProgressBar) findViewById(R.id.iv_session_audio_menu);
		tv_session_audio_menu_tips = (TextView) findViewById(R.id.tv_session_audio_menu_tips);
		tv_session_audio_menu_tips.setText(Tools.getStringFormRes(getContext(),
				R.string.p2p_audio_text_tips));
		circleProgressBar.drawContent(0, CircleProgressBar.DRAW_INIT);
		circleProgressBar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 按下为开始录音
				case MotionEvent.ACTION_DOWN:
					// A press while a failure is shown only resets the view; the next press starts
					// recording.
					if (circleProgressBar.getDrawContent() == CircleProgressBar.DRAW_RESTORE
							|| circleProgressBar.getDrawContent() == CircleProgressBar.DRAW_INIT) {
						// 开始录音
						startRecord();
					} else {
						// 复原
						initView();
					}
					// Returning true for the press keeps the following move and up events coming
					// to this listener.
					return true;
				case MotionEvent.ACTION_MOVE:
					float x = event.getRawX();
					float y = event.getRawY();
					boolean isOut = moveDistance((int) x, (int) y);
					if (isOut) {
						// 超出范围
						stopRecordByOut();
					}
					break;
				case MotionEvent.ACTION_UP:
					// 松开为录音结束
					stopRecord();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 开始获取当前时间
	 */
	private void startTimer() {
		// Cancels any earlier timer, so only one series of ticks runs.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// Sets the start time used by recordTime; the first tick fires at once.
		currentTime = System.currentTimeMillis();
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}, 0, 1000);

	}

	/**
	 * 正常结束录音
	 */
	private void stopRecord() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			// Drops a tick that is already queued, so progress is not redrawn after release.
			// Message 2 is posted even when no timer is running.
			mHandler.removeMessages(1);
		}
		Message msg = new Message();
		msg.what = 2;
		mHandler.sendMessage(msg);
	}

	/**
	 * 超出范围结束
	 */
	private void stopRecordByOut() {
		// Only the first out-of-range move during a recording posts message 3, since the timer is
		// cleared here.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			Message msg = new Message();
			msg.what = 3;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 比较距离中心的位置，判断是否超出区域
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean moveDistance(int x, int y) {
		int[] centrex = circleProgressBar.getcenterXY();
		int width = circleProgressBar.getViewWidth();
		circleProgressBar.getViewHeight();
		// Raw screen coordinates are compared with getcenterXY, so that method must use the same
		// coordinate space. With width 200 the limit is 100: an offset of (61, 80) gives 100.6,
		// truncated to 100, which is still inside, while (70, 80) gives 106 and is out.
		int r2 = (Math.abs(x - centrex[0]) * Math.abs(x - centrex[0]))
				+ (Math.abs(y - centrex[1]) * Math.abs(y - centrex[1]));
		int r = (int) Math.sqrt(r2);
		return r > width / 2;
	}

	/**
	 * 开始录音
	 */
	private void startRecord() {
		startTimer();
		tv_session_audio_menu_tips.setText(Tools.getStringFormRes(getContext(),
				R.string.p2p_audio_text_tips2));
		arservice = new AudioRecorderService();
		arservice.BeginRecord();
	}

	/**
	 * 初始化录音控件
	 */
	private void initView() {
		tv_session_audio_menu_tips.setText(Tools.getStringFormRes(getContext(),
				R.string.p2p_audio_text_tips));
		circleProgressBar.drawContent(0, CircleProgressBar.DRAW_RESTORE);
	}

	/**
	 * 计算录音的时间,前后时间判定计算
	 * 
	 * @return 秒
	 */
	private float recordTime() {
		long endTime = System.currentTimeMillis();
		long beginTime = currentTime;
		// For example, 2500 ms since the start gives 2.5 s.
		float difTime = ((float) (endTime - beginTime)) / 1000;
		return difTime;
	}

}
