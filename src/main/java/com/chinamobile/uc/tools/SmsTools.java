/*
 * Sends single and group SMS by encoding a parameter array into a command line and starting an
 * asynchronous session on the shared Efetion instance, with results going to the static observer.
 * setObviser must be called before sending, or the session gets a null observer. getErrorTip maps
 * error strings from a reply to string resource ids for display.
 */
package com.chinamobile.uc.tools;

import android.text.TextUtils;

import com.chinamobile.uc.R;

import seldano.LogTools;
import seldano.SmsConstant;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

public class SmsTools {
	private static final String TAG = "SmsTools";
	public static String SMS_BROADCAST = "sms_broadcast";
	public static String SMS_MSG_ID = "sms_msg_id";
	public static String SMS_IS_SUCCESS = "sms_is_success";
	
	public static IObviser m_obv;
	public static IObviser getObviser() {
		return m_obv;
	}

	public static void setObviser(IObviser m_obv) {
		SmsTools.m_obv = m_obv;
	}
	/**
	 * Parameter order is fixed by the command the session expects; msgId is passed so a reply can
	 * be matched to this message.
	 */
	public static void sendSmsInSingle(String numbers,String msgId,String msg,String time,String names){
		LogTools.i(TAG, "sendSmsInSingle,numbers : " + numbers + "...msgId :" + msgId +
				"...msg : " + msg  + "...time: " + time  + "...names: " + names);
		//launch asyn request
		String[] param = { SmsConstant.SMS_FUNCTION, "", numbers, msg, SmsConstant.SMS_FORMAT_VALUE, SmsConstant.SMS_MODEL_VALUE,msgId,"1","",time,"0",names};
		String cmd_line = Efetion.get_Efetion().EncodeCmdLine(param);
		LogTools.d(TAG, "sendSmsInSingle() param="+param);
		Efetion.get_Efetion().FindSessionAsync(SmsConstant.SMS_SESSION, true, true, getObviser(), cmd_line);
	}
	
	public static void sendSmsInMult(String numbers,String msgId,String msg,String time,String names){
		LogTools.i(TAG, "sendSmsInSingle,numbers : " + numbers + "...msgId :" + msgId +
				"...msg : " + msg  + "...time: " + time  + "...names: " + names);
		//launch asyn request
		String[] param = { SmsConstant.SMS_MULTI_FUNCTION, "",",", numbers,
				msg, time,msgId,TextUtils.isEmpty(time)?"1":"0","yes",SmsConstant.SMS_MODEL_VALUE,SmsConstant.SMS_FORMAT_VALUE,names};
		String cmd_line = Efetion.get_Efetion().EncodeCmdLine(param);
		LogTools.d(TAG, "sendSmsInMult() param="+param);
		Efetion.get_Efetion().FindSessionAsync(SmsConstant.SMS_MULTI_SESSION, true, true, getObviser(), cmd_line);
			
	}
	/**
	 * 
	* @Title: getErrorTip 
	* @Description: 根据返回的错误码信息弹出不同的提示
	* @param str
	* @return int    返回类型
	 */
	public static int getErrorTip(String str){
		int id = 0;
		if("err_nopriv".equals(str)){
			id = R.string.err_nopriv;
		}else if("err_exceed_sm".equals(str)){
			id = R.string.err_exceed_sm;
		}else if("Group definiton".equals(str)){
			id = R.string.Group_definiton;
		}else if("Access Policy".equals(str)){
			id = R.string.Access_Policy;
		}else if("Local Policy".equals(str)){
			id = R.string.Local_Policy;
		}else if("User authorization".equals(str)){
			id = R.string.User_authorization;
		}else if("taboo".equals(str)){
			id = R.string.taboo;
		}else if("different network MMS forbidden".equals(str)){
			id = R.string.different_network_MMS_forbidden;
		}
		return id;
	}
}
