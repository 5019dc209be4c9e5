/*
 * Turns the result code of a conference request into a readable error message. The constructor
 * loads two resource string arrays of "code|message" entries into two static maps. The two public
 * methods then look a non-zero code up in one of those maps and attach it to the model. For code
 * "4" they first add a request-type suffix, and an unknown code gets the default_error text. The
 * maps are static, so every instance shares them, and each construction puts the same entries in
 * again.
 */
package com.chinamobile.uc.tools;

import android.content.Context;

import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.ConferenceErrorMessageInfo;
import com.chinamobile.uc.vo.ConferenceRequestfulResultModel;
import com.chinamobile.uc.vo.ConferenceRequestfulResultModel.REQUEST_TYPE;

import seldano.MeetingConstant;

import java.util.HashMap;
import java.util.Map;

public class ConferenceErrorCodeMessageTool {

    /**
     * Context used only to read string resources, both while the maps are built and for the
     * default_error fallback.
     */
    private Context activity;

    public ConferenceErrorCodeMessageTool(Context activity) {
        this.activity = activity;
        // The maps must be filled before either lookup method runs; a second instance puts the
        // same keys again, and later values replace earlier ones.
        initErrorMsgMap();
    }

    /**
     * Fills error info only when the restful code is non-null and the result code is non-empty and
     * not "0". Otherwise the model comes back unchanged. The same object is returned, changed in
     * place.
     */
    public ConferenceRequestfulResultModel getRequestfulResultModel(ConferenceRequestfulResultModel requestfulResultModel) {
        if (requestfulResultModel != null) {
            if (requestfulResultModel.getRestfulCode() != null) {
                if (requestfulResultModel.getResultCode() != null && !requestfulResultModel.getResultCode().equals("")) {
                    String code = requestfulResultModel.getResultCode();
                    ConferenceErrorMessageInfo errorMessageInfo = new ConferenceErrorMessageInfo();
                    // The stored error code stays the raw result code even when the lookup key
                    // gets a suffix below.
                    errorMessageInfo.setErrorCode(code);
                    if (!code.equals("0")){
                        // Code "4" means different things per request: an extend-conference
                        // response looks up "4_" + ERROR_EXTENDS. Other request types look up
                        // plain "4".
                        if(code.equals("4")){
                            if(requestfulResultModel.getRequestType()== REQUEST_TYPE.WMC_ExtendConfResp){
                                code = code+"_"+ MeetingConstant.ERROR_EXTENDS;
                            }else if(requestfulResultModel.getRequestType()== REQUEST_TYPE.WMC_ModChairmanResp){
                                code = code+"_"+ MeetingConstant.ERROR_CHANGEHOST;
                            }else if(requestfulResultModel.getRequestType()== REQUEST_TYPE.WMC_ModMuteStatusResp){
                                code = code+"_"+ MeetingConstant.ERROR_MODIFYVOICE;
                            }
                        }
                        errorMessageInfo.setErrorMessage(getMessageString(code));
                        requestfulResultModel.setErrorMessageInfo(errorMessageInfo);
                    }
                }
            }
        }

        return requestfulResultModel;
    }
    
    /**
     * Same gating as getRequestfulResultModel but reads meetingManagerErrorMap; only a QueryEx
     * response with code "4" gets a suffixed key.
     */
    public ConferenceRequestfulResultModel getRequestfulResultModelByMeeting(ConferenceRequestfulResultModel requestfulResultModel){
    	if (requestfulResultModel != null) {
            if (requestfulResultModel.getRestfulCode() != null) {
                if (requestfulResultModel.getResultCode() != null && !requestfulResultModel.getResultCode().equals("")) {
                    String code = requestfulResultModel.getResultCode();
                    ConferenceErrorMessageInfo errorMessageInfo = new ConferenceErrorMessageInfo();
                    errorMessageInfo.setErrorCode(code);
                    if (!code.equals("0")){
                    	if(code.equals("4") && requestfulResultModel.getRequestType()== REQUEST_TYPE.WMC_MediaConf_QueryExResp){
                    		code = code+"_"+MeetingConstant.ERROR_FIND_MEETING ;
                    	}
                        errorMessageInfo.setErrorMessage(getMeetingManagerString(code));
                        requestfulResultModel.setErrorMessageInfo(errorMessageInfo);
                    }
                }
            }
    	}
    	return requestfulResultModel;
    }

    /**
     * Public static maps from code key to message text, filled by initErrorMsgMap and shared by
     * every caller.
     */
    public static Map<String, String> errorMsgMap = new HashMap<String, String>();
    public static Map<String,String> meetingManagerErrorMap = new HashMap<String, String>();

    /**
     * Returns the mapped text, or the default_error resource string when the key is absent.
     */
    private String getMessageString(String key) {
        String returnStr = "";
        if (errorMsgMap.containsKey(key)) {
            returnStr = errorMsgMap.get(key);
        } else {
            returnStr = activity.getResources().getString(R.string.default_error);
        }
        return returnStr;
    }
    
    private String getMeetingManagerString(String key){
    	String returnStr = "";
        if (meetingManagerErrorMap.containsKey(key)) {
            returnStr = meetingManagerErrorMap.get(key);
        } else {
            returnStr = activity.getResources().getString(R.string.default_error);
        }
        return returnStr;
    }

    private void initErrorMsgMap() {
        // Each entry must look like "key|message"; an entry with no pipe throws
        // ArrayIndexOutOfBoundsException at split[1], and text after a second pipe is dropped.
        CharSequence[] list = activity.getResources().getTextArray(R.array.error_msg);
        CharSequence[] meetingManagerlist = activity.getResources().getTextArray(R.array.meeting_manager_error_code);
        String key, value;
        for (int i = 0; i < list.length; i++) {
            // The pipe is escaped because split takes a regex; concatenating with "" turns the
            // CharSequence into a String.
            String[] split = ("" + list[i]).split("\\|");
            key = split[0];
            value = split[1];
            errorMsgMap.put(key, value);
        }
        
        // Meeting-manager entries use the same "key|message" format; a duplicate key keeps the
        // last message.
        for(int i=0;i<meetingManagerlist.length;i++){
        	String[] split = ("" + meetingManagerlist[i]).split("\\|");
        	key = split[0];
        	value = split[1];
        	meetingManagerErrorMap.put(key,value);
        }
    }

}
