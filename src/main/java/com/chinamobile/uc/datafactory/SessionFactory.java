/*
 * Holds global notification switches in public static fields: sound and vibration read from
 * profile storage, plus a map of session notice settings. Callers need to run initVoiceAndShake
 * and initNoticeMap first. Until then both flags are false and the map is null.
 */
package com.chinamobile.uc.datafactory;

import com.chinamobile.uc.bservice.sessions.SessionService;

import seldano.LogTools;

import dalrevo.ndk_interface.Efetion;

import java.util.Map;

/**
 * @ClassName: SessionFactory
 * @Description: 声音与振动通知设置类
 */

public class SessionFactory {
	public static final String TAG="SessionFactory";

	
	/**
	 * 声音、振动开关
	 */
	public static boolean voiceOn=false,shakeOn;
	/**
	 * 通知设置的key和value
	 */
	public static String key_voice = ("voice_notice");
	public static String key_shake = ("shake_notice");
	public static String value_on = "true";
	public static String value_off = "false";
	
	
	public static void initVoiceAndShake(){
	
		// A flag is on only when the stored value equals "true". value_off is passed as the
		// default, so a missing key reads as off.
		voiceOn = Efetion.get_Efetion().ReadProfile(2, "", key_voice, value_off).equals(value_on);
		shakeOn =Efetion.get_Efetion().ReadProfile(2, "", key_shake, value_off).equals(value_on);	
		LogTools.i("SettingSoundActivity", "--voiceOn="+voiceOn+"---shakeOn+"+shakeOn);
	}
	
			/**
			 * notice 全局设置
			 */
			private static Map<String,String> sessionNotice;
			public static void initNoticeMap(){
				sessionNotice=SessionService.getSessionNotices();
			}
			public static Map<String, String> getNoticeSetting(){
			return sessionNotice;
			}
	
	
	
}
