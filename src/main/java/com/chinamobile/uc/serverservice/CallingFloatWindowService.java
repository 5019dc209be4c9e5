/*
 * Runs a service that shows a full-width strip over other apps during a voice call and hides it on
 * request. onCreate inflates the view and prepares window parameters once. Each start intent
 * carries an "operation" extra that becomes a handler message, and the handler adds or removes the
 * view, with isAdded preventing a double add or remove. Tapping the strip reopens the call screen.
 * onDestroy drops pending messages and removes the view if it is still shown.
 */
package com.chinamobile.uc.serverservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.xmvoip.VoipCallActivity;

import seldano.LogTools;

import dalrevo.ndk_interface.Efetion;

/**
 * 语音通话全局悬浮窗
 * 
 *
 */
public class CallingFloatWindowService extends Service {
	private String TAG = CallingFloatWindowService.class.getSimpleName();
	private View view;
	/**
	 * Static, so every instance of the service shares the manager and layout created by the latest
	 * onCreate.
	 */
	private static WindowManager wm;
	private static WindowManager.LayoutParams params;
	/**
	 * Tracks whether the view is currently attached, so show and hide can be repeated without a
	 * second add or a remove of a detached view.
	 */
	private boolean isAdded = false;
	/** 显示/把快捷栏添加到windowManager窗口 */
	public static final int OPERATION_SHOW = 100;
	/** 隐藏快捷 */
	public static final int OPERATION_HIDE = 101;
	public static final String OPERATION = "operation";

	Efetion efetion = Efetion.get_Efetion();

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * the service.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OPERATION_SHOW:
				if (!isAdded) {
					wm.addView(view, params);
					isAdded = true;
				}
				break;
			case OPERATION_HIDE:
				if (isAdded) {
					wm.removeView(view);
					isAdded = false;
				}
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		createFloatView();
	}

	@Override
	public void onDestroy() {
		// Clears queued show or hide messages first, so none can add the view after it is removed
		// here.
		mHandler.removeCallbacksAndMessages(null);
		if (isAdded) {
			wm.removeView(view);
			isAdded = false;
		}
		super.onDestroy();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Service.onStartCommand calls onStart, which is where the operation is handled, and
		// returns a sticky mode, so a restarted service may get a null intent.
		return super.onStartCommand(intent, flags, startId);

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			// A missing extra defaults to show; values other than 100 and 101 fall through both
			// cases and do nothing.
			int operation = intent.getIntExtra(OPERATION, OPERATION_SHOW);
			LogTools.e(TAG, "operation" + operation);
			switch (operation) {
			case OPERATION_SHOW:
				Message message = new Message();
				message.what = OPERATION_SHOW;
				mHandler.sendMessage(message);
				break;
			case OPERATION_HIDE:
				mHandler.sendEmptyMessage(OPERATION_HIDE);
				break;
			}
		} else {
			LogTools.e(TAG, "intent = null ");
		}
	}

	private void createFloatView() {
		view = LayoutInflater.from(this).inflate(
				R.layout.calling_window_floating, null);
		wm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		// 设置LayoutParams windowManager属性
		params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.format = PixelFormat.RGBA_8888;
		// Not focusable and not touch-modal: the strip takes no key input, and touches outside it
		// reach the windows behind it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 点击 进入或回到控制面板，不能长按移动
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						VoipCallActivity.class);
				// Required because the activity is started from a service context, which has no
				// task of its own.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			}
		});
	}

}
