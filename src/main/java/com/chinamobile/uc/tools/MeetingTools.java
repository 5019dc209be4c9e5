/*
 * Holds meeting state in static fields behind a lazily created shared instance, so every caller
 * sees the same conference info, control view, meeting flag and observer. setConferenceInfo marks
 * the meeting as running behind, and closeMeetingControlPage clears that flag after removing the
 * control view from the window. It also shows toasts for request results, sets the camera rotation
 * from the display rotation, and drives one reused progress dialog.
 */
package com.chinamobile.uc.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.vo.ConferenceRequestfulResultModel;
import com.chinamobile.uc.vo.MeetingMO;
import com.huawei.rcs.call.CallApi;

import dalrevo.ndk_interface.IObviser;

public class MeetingTools {
	private static final String TAG = "MeetingTools";
	/**
	 * Public static flags read and written directly by other classes.
	 */
	public static boolean isHostMan = false;
	public static boolean isOnBehind = false;
	public static boolean isControlActivityFinished = false;
	private static MeetingMO conferenceInfo;
	private static View meetingControlView;
	private static boolean isMeeting;
	private static IObviser obviser;
	
	private DialogPageStandard dps;
	private static MeetingTools meetingTools;
	
	private MeetingTools(){
		
	}
	
	public static MeetingTools getInstance(){
		if(meetingTools == null){
			meetingTools = new MeetingTools();
		}
		return meetingTools;
	}
	
	public MeetingMO getConferenceInfo() {
		return conferenceInfo;
	}

	/**
	 * Storing conference info also sets isOnBehind, which stays true until the control view is
	 * removed.
	 */
	public void setConferenceInfo(MeetingMO conferenceInfo) {
		this.conferenceInfo = conferenceInfo;
		isOnBehind = true;
	}

	public View getMeetingControlView() {
		return meetingControlView;
	}

	public void setMeetingControlView(View meetingControlView) {
		this.meetingControlView = meetingControlView;
	}

	public boolean isMeeting() {
		return isMeeting;
	}

	public void setMeeting(boolean isMeeting) {
		this.isMeeting = isMeeting;
	}
	public IObviser getObviser() {
		return obviser;
	}

	public void setObviser(IObviser obviser) {
		this.obviser = obviser;
	}

	/**
	 * toast
	 * 
	 * @param text
	 * @param context
	 */
	public void toastErrorMsg(String text,Context context) {
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}
	/**
	 * 关闭会议控制页面
	 */
	public void closeMeetingControlPage(WindowManager wm) {
		// If removeView throws, the view reference and isOnBehind are left unchanged.
		if (getMeetingControlView() != null) {
			try {
				wm.removeView(getMeetingControlView());
				setMeetingControlView(null);
				isOnBehind = false;
			} catch (Exception e) {
				e.printStackTrace();		
			}
		}
	}
	/**
	 * @param requestfulResultModel
	 * @param activity
	 * @param successString
	 * @param failString
	 * @param close
	 */
	public void requestResultToast(ConferenceRequestfulResultModel requestfulResultModel , Activity activity,String successString,String failString,boolean close){
		Log.i(TAG, "successString:"+successString+"...failString:"+failString);
		// Success needs restful code "200" and result code "0"; any other result code shows the
		// server's message only when one is present, otherwise nothing is shown.
		if (requestfulResultModel.getRestfulCode().equals("200")) {
			if (requestfulResultModel.getResultCode().equals("0")) {
				Toast.makeText(activity, successString,
						Toast.LENGTH_SHORT).show();
				if (close) {
					activity.finish();
				}
				
			} else if(requestfulResultModel.getErrorMessageInfo()!=null&&requestfulResultModel.getErrorMessageInfo().getErrorMessage()!=null){
				// request error
				MeetingTools.getInstance().toastErrorMsg(requestfulResultModel.getErrorMessageInfo().getErrorMessage(),activity);
			}
		} else {
			Toast.makeText(activity, failString,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	public void setCameraRotate(Activity activity){
		int orientation = 0;
		boolean isFrontCameraEnable = false;
		// A single camera is read as id 0 and treated as rear-facing; with more, id 1 is read and
		// treated as front-facing.
		if(CallApi.getCameraCount() == 1) {
			orientation = CallApi.getCameraRotateByCameraId(0);
			isFrontCameraEnable = false;
		}
		else {
			orientation = CallApi.getCameraRotateByCameraId(1);
			isFrontCameraEnable = true;
		}
		CallApi.setCameraRotate(getCameraOrientation(activity,orientation, isFrontCameraEnable));
	}
	
	public int getCameraOrientation(Activity contex, int originalOrientation, boolean isFont) {
		int orientation = 0;
		Display display = contex.getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		int degrees = 0;
		
		switch (rotation) {

	        case Surface.ROTATION_0:
	            degrees = 0;
	            break;
	        case Surface.ROTATION_90:
	            degrees = 90;
	            break;
	        case Surface.ROTATION_180:
	            degrees = 180;
	            break;
	        case Surface.ROTATION_270:
	            degrees = 270;
	            break;
		}
		
		// A front camera at 270 on a display turned 90 gives (270+90+180)%360 = 180; a rear camera
		// at 90 on the same display gives (90-90+360)%360 = 0.
		if(isFont){
			orientation = (originalOrientation +degrees + 180)%360;
		}else{
			orientation = (originalOrientation -  degrees + 360) % 360;
		}
		
		return orientation;
	}
	
	/**
	 * The dialog object is created once and reused, so closeDialog closes whichever progress
	 * dialog was last shown.
	 */
	public void showTipDialog(String desc, Context context) {
		if (dps == null) {
			dps = new DialogPageStandard();
		}
		dps.showProgressCircleWithoutButton(desc, context);
	}
	
	public void showTipDialog(int stringRes, Context context) {
		if (dps == null) {
			dps = new DialogPageStandard();
		}
		String desc = context.getResources().getString(stringRes);
		dps.showProgressCircleWithoutButton(desc, context);
	}
	
	public void closeDialog() {
		if (dps != null) {
			dps.close_ProgressBar();
		}
	}
	
	public void showInfor(String content, Activity context, DialogPageStandard.IDialogCallBack callBack,String button){
		if (dps == null) {
			dps = new DialogPageStandard();
		}
		dps.show_infor_not_cancel(content, context, null, callBack, button);
	}
}
