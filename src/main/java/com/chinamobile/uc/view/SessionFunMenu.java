/*
 * Shows the chat quick-action grid and turns a tapped item into an action. The items come from
 * RecentSessionsService.getRecentSession. A tap first passes the position to the registered
 * GVOnItemClickListener, then matches the item id against RecentSessionsService.id1 to id6. Most
 * actions go out as command broadcasts on BC_SESSIONS_RECORDED, some only while the user is
 * online, and the album action opens the system image picker.
 */
package com.chinamobile.uc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.sessions.IMActivity;
import com.chinamobile.uc.adapter.SessionFuncMenuAdapter;
import com.chinamobile.uc.bservice.sessions.RecentSessionsService;
import com.chinamobile.uc.vo.SessionFuncMenuMO;

import seldano.Tools;

/**
 * 改功能：会话聊天界面的功能菜单，功能不固定，可根据业务之中的不同，提供不同的快速功能
 */
public class SessionFunMenu extends LinearLayout {

	public static final String SEND_SMS = "SEND_SMS";
	private static final String tag = "IMActivity";
	GridView gv;
	private static String picFileFullName;
	private SessionFuncMenuAdapter adapter;
	// 拍照
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	// 发起图片采用
	public static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	// 原生拨号
	public static final int NATIVE_PHONE_ACTIVITY_RESULT_CODE = 300;
	/**
	 * Must be set through setListener before any item is tapped, because onItemClick calls it
	 * directly.
	 */
	private GVOnItemClickListener listener;
	private Context context;

	public void setListener(GVOnItemClickListener listener) {
		this.listener = listener;
	}

	public SessionFunMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.session_func_menu, this,
				true);
		createView(context);
	}

	/**
	 * 创建菜单的显示，菜单选项不需要动态添加
	 */
	private void createView(Context context) {
		gv = (GridView) findViewById(R.id.gv_func_menu);
		// The context is cast to Activity here, so this view can only be inflated inside an
		// Activity.
		adapter = new SessionFuncMenuAdapter((Activity) context,
				RecentSessionsService.getRecentSession(context));
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				listener.onItemClickListener(position);
				SessionFuncMenuMO sfmMO = adapter.getItem(position);
				String sfmID = sfmMO.getId();
				disposeButtonEvent(sfmID);
			}
		});
	}

	/**
	 * Camera and native call broadcast directly, while video, voice call and SMS go through
	 * checkOnline; an id that matches none does nothing. The album branch casts the context to
	 * IMActivity and uses request code 200, so the picked image returns through that activity's
	 * onActivityResult with PICK_IMAGE_ACTIVITY_REQUEST_CODE.
	 */
	@SuppressLint("InlinedApi")
	private void disposeButtonEvent(String sfmID) {
		if (sfmID.equals(RecentSessionsService.id1)) {// 拍照
			Tools.broadcast("BC_SESSIONS_RECORDED", "CMD_CAMERA_PHOTO");
		} else if (sfmID.equals(RecentSessionsService.id2)) {// 相册
			Intent intent = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent.setType("image/*");
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			intent.setAction(Intent.ACTION_GET_CONTENT);
			/* 取得相片后返回本画面 */
			((IMActivity) context).startActivityForResult(intent,
					PICK_IMAGE_ACTIVITY_REQUEST_CODE);
		} else if (sfmID.equals(RecentSessionsService.id3)) {// 视频
			checkOnline("BC_SESSIONS_RECORDED", "VEDIO_CALL");
		} else if (sfmID.equals(RecentSessionsService.id4)) {// 语音电话
			checkOnline("BC_SESSIONS_RECORDED", "new_call");
		} else if (sfmID.equals(RecentSessionsService.id5)) {// 电话
			Tools.broadcast("BC_SESSIONS_RECORDED", "LOCAL_CALL");
		} else if (sfmID.equals(RecentSessionsService.id6)) {// 短信
			checkOnline("BC_SESSIONS_RECORDED", "SMS_SEND_TYPE");
		}
	}

	/**
	 * When offline, shows the login-state toast and drops the command; otherwise broadcasts cmd on
	 * actionFilter.
	 */
	private void checkOnline(String actionFilter, String cmd) {
		if (!Tools.isOwnOnLine()) {
			Toast.makeText(getContext(), R.string.login_state_tips,
					Toast.LENGTH_SHORT).show();
		} else {
			Tools.broadcast(actionFilter, cmd);
		}
	}

	/**
	 * Receives the tapped position before the item's own action runs.
	 */
	interface GVOnItemClickListener {
		void onItemClickListener(int position);
	}

}
