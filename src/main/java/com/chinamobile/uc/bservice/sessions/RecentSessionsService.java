/*
 * Builds the function-menu entries (take photo, send picture, video, network call, voice call,
 * SMS) offered in a session screen. The callers first set two static fields through setSessionType
 * and setDestPhoneType, then call getRecentSession, which picks and orders the entries from them.
 * The fields are static, so every caller shares the last values set.
 */
package com.chinamobile.uc.bservice.sessions;

import android.content.Context;

import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.SessionFuncMenuMO;

import seldano.GloabData;
import seldano.Tools;

import java.util.ArrayList;
import java.util.List;

public class RecentSessionsService {
	/**
	 * The six ids are stored on each menu entry through setId, so a click handler can tell the
	 * entries apart by these strings.
	 */
	public static String id1 = "takephoto"; // 拍摄照片
	public static String id2 = "photo"; // 发送图片
	public static String id3 = "video"; // 视频
	public static String id4 = "voiptel"; // 网络电话
	public static String id5 = "tel"; // 语音电话
	public static String id6 = "sms"; // 短信
	
	/**
	 * Read without a null check in the non-GIM branch of getRecentSession, so setDestPhoneType
	 * must be called before that branch runs.
	 */
	private static Boolean isDestMobile;
	
	private static String sessionType;
	/**
	 * All six entries are built on every call, but only some are added. A GIM session gets camera,
	 * photo, SMS. Any other session gets camera, photo, then SMS only when the destination is
	 * mobile, then network call, voice call, video. That is five entries for a fixed-line
	 * destination and six for a mobile one.
	 */
	public static List<SessionFuncMenuMO> getRecentSession(Context activity) {
		List<SessionFuncMenuMO> sessionMenuList = new ArrayList<SessionFuncMenuMO>();

		
		SessionFuncMenuMO sfmCamera = new SessionFuncMenuMO(); // 拍摄获取照片
		sfmCamera.setName(Tools.getStringFormRes(activity,
				R.string.func_menu_takephoto));
		sfmCamera.setResid(R.drawable.session_func_menu_camera);
		sfmCamera.setId(id1);

		SessionFuncMenuMO sfmPhoto = new SessionFuncMenuMO(); // 相册选择操作
		sfmPhoto.setName(Tools.getStringFormRes(activity,
				R.string.func_menu_photo));
		sfmPhoto.setResid(R.drawable.session_func_menu_photo);
		sfmPhoto.setId(id2);

		SessionFuncMenuMO sfmVideo = new SessionFuncMenuMO(); // 视频
		sfmVideo.setName(Tools.getStringFormRes(activity,
				R.string.func_menu_video));
		sfmVideo.setResid(R.drawable.session_func_menu_video);
		sfmVideo.setId(id3);

		SessionFuncMenuMO sfmVOIP = new SessionFuncMenuMO(); // 网络电话
		sfmVOIP.setName(Tools.getStringFormRes(activity,
				R.string.func_menu_voiptel));
		sfmVOIP.setResid(R.drawable.session_func_menu_voip_phone);
		sfmVOIP.setId(id4);

		SessionFuncMenuMO sfmTel = new SessionFuncMenuMO(); // 语音电话
		sfmTel.setName(Tools
				.getStringFormRes(activity, R.string.func_menu_tel));
		sfmTel.setResid(R.drawable.session_func_menu_tel);
		sfmTel.setId(id5);

		SessionFuncMenuMO sfmSms = new SessionFuncMenuMO(); // 短信
		sfmSms.setName(Tools.getStringFormRes(activity, R.string.func_menu_sms));
		sfmSms.setResid(R.drawable.session_func_menu_sms);
		sfmSms.setId(id6);

		sessionMenuList.add(sfmCamera);
		sessionMenuList.add(sfmPhoto);

		// The constant is the receiver of equals, so a null sessionType (never set) counts as
		// non-GIM rather than throwing.
		if (!GloabData.GIM.equals(sessionType)) {
			if(isDestMobile) {
				sessionMenuList.add(sfmSms); // 短信按钮
			}
			sessionMenuList.add(sfmVOIP);
			sessionMenuList.add(sfmTel);
			
			
			sessionMenuList.add(sfmVideo); // 视频
		} else {
			sessionMenuList.add(sfmSms);
		}

		return sessionMenuList;
	}

	public static void setSessionType(String sessionType) {
		RecentSessionsService.sessionType = sessionType;
	}

	public static void setDestPhoneType(boolean isMobile) {
		isDestMobile = isMobile;
	}
}
