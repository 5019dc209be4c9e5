/*
 * Starts, answers and ends VoIP calls through the native Efetion session layer, and handles local
 * media: RTP audio and the looping ring tone. An outgoing call goes callVoip, then
 * voip_call_employee, then voip_call. voip_call checks the meeting, network, login, self-call and
 * phone state before starting VoipCallActivity with the call details in a Bundle. Session commands
 * are string arrays encoded by EncodeCmdLine and sent with FindSessionAsync, with callbacks going
 * to the given IObviser.
 */
package com.chinamobile.uc.bservice.voip;

import app.voip.Rtp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.xmvoip.VoipCallActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.state.PhoneState;
import com.chinamobile.uc.tools.MeetingTools;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.MeetingConstant;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

public class VoipService {
	static String TAG=VoipService.class.getSimpleName();
	/**
	 * Attaches an observer to the session for work_id. The command line is null, and the first
	 * flag is false where the command senders below pass true.
	 */
	public static void observ(IObviser obv, String work_id) {
		Efetion efetion = Efetion.get_Efetion();
		efetion.FindSessionAsync(work_id, false, true, obv, null);
	}

	/**
	 * Builds a full SIP address. An address with '@' and "_e" is returned with "+86" prepended if
	 * it lacks it. Any other address loses its domain and gets the one read from profile
	 * "reg_infor"/"sip_dom": with domain d, "12345" becomes "+8612345_e@d" for video and "12345@d"
	 * for voice.
	 */
	public static String check_sip_dom(String sip, boolean video) {
		if (sip.indexOf('@') > 0) {
			if(sip.contains("_e"))
			{
				if(!sip.startsWith("+86"))
				{
					sip="+86"+sip;
				}
				return sip;
				
			}
			// Keeps the text before '@': "12345@x" becomes "12345". A
			// leading '@' is not stripped.
			sip = sip.substring(0, sip.indexOf('@'));
		}
		String dom = Efetion.get_Efetion().ReadProfile(5, "reg_infor", "sip_dom", "");
		if(video)
		{
			sip=String.format("%s@%s", "+86"+sip+"_e",dom);
		}
		else
		{
			sip=String.format("%s@%s", sip,dom);
		}
		return sip;
	}

	public static void voipCall(String num, String work, String pathId, String displayName,
			boolean video, IObviser m_obv) {
		// Positional command array for a new call. Null pathId and displayName become empty
		// strings, so every slot holds a string.
		String[] params = { 
				"Call_New", 
				"",
				check_sip_dom(num, video), 
				(video) ? "1" : "0" /** 是否开启视频 */,
				"", 
				"", 
				"0", 
				"0", 
				(pathId == null) ? "" : pathId, // 会议接入码
				(displayName == null) ? "" : displayName,// 会议主题
		};
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSessionAsync(work, true, true, m_obv, cmd_line);
	}
	
	/**
	 * 发起VoIP语音和视频电话
	 * @param context
	 * @param number 对方号码
	 * @param name 对方用户名
	 * @param department 对方部门
	 * @param duty 对方职位
	 * @param portrait 对方头像
	 * @param video 视频电话
	 * @param pahtId 会议接入码
	 */
	public static void voip_call(Activity context,String number, String name, String department, String duty,
			String portrait, boolean video, String pahtId) {
		
		// The guards run in this order, and each one stops the call with a toast, except the
		// phone-state check, which only logs.
		if(MeetingTools.getInstance().isMeeting()) {
			Toast.makeText(context, context.getResources().getString(R.string.is_meeting1), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Tools.is_net_on(context)) {
			Toast.makeText(context, R.string.notConnectNet, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Tools.isOwnOnLine()) {
			Toast.makeText(context, R.string.nologin, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// An empty number skips the self-call check.
		if (!TextUtils.isEmpty(number) && number.equals(Tools.getOwnId())) {
			Toast.makeText(context, context.getResources().getString(R.string.call_myself),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// No call is started while the phone state is not idle or its direction is outgoing.
		if (PhoneState.inst() != null && (PhoneState.inst().getPhoneState() != PhoneState.PHONE_STATE.PS_IDLE 
				|| PhoneState.inst().getPhoneDir() == PhoneState.PHONE_DIR.PD_OUTGOING)) {
			Log.d("voip call", "cs not idle");
			return;
		}
		 
		// The meeting-system number is shown with the localized meeting-system name instead of the
		// passed name.
		if(number.equals(MeetingConstant.MEETING_SYSTEM_PHONE)){
			name = context.getResources().getString(R.string.meeting_system);
		}
		
		Bundle videoBundle = new Bundle();
		videoBundle.putString("number", number);
		videoBundle.putString("name", name);
		videoBundle.putString("department", department);
		videoBundle.putString("duty", duty);
		videoBundle.putString("portrait", portrait);
		videoBundle.putString("operation", "call");
		videoBundle.putString("path_id", pahtId);
		// The video flag travels as "1" or "0", the same form used in the Call_New command.
		videoBundle.putString("video", video ? "1" : "0");
		Log.i(TAG,"number:"+number+"|name="+name+"|department="+department+"|operation=call|portrait="+portrait+"|path_id="
				+pahtId+"|vodeo="+video);
		try {
			Intent videoIntent = new Intent(context, VoipCallActivity.class);
			videoIntent.putExtras(videoBundle);
			videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(videoIntent);
		} catch (Exception e) {
			Log.e("", "start voip error ");
			e.printStackTrace();
		}
	}
	
	/**
	 * 发起VoIP语音和视频电话
	 * @param context
	 * @param number 对方号码
	 * @param video 视频电话
	 */
	public static void voip_call_employee(Activity context, EmployeeMO emp, String number, boolean video) {
		Efetion efetion = Efetion.get_Efetion();
		String name = "";
		if (!Tools.is_net_on(context)) {
			Toast.makeText(context, R.string.notConnectNet, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Tools.isOwnOnLine()) {
			Toast.makeText(context, R.string.nologin, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Compares the employee's department ID with the user's own UID. When they are equal, the
		// call is refused as a call to oneself.
		if (emp != null && emp.getDepId().equals(Tools.getOwnUID())) {
			Toast.makeText(context, context.getResources().getString(R.string.call_myself),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// With an employee, the call screen gets their name, portrait, department path and duty.
		// Without one, the name is read from the device contacts for the number.
		if(emp != null){
			name = emp.getName();
			String portrait = EnterpriseBookService.GetEmployeePortraitPath(emp.getSipID());
			String department = emp.getDeptPath();
			String duty = emp.getDuty();
			String path_id = "";
			
			voip_call(context, number, name, department, duty, portrait, video, path_id);
		}else{//根据电话号码连接voip
		    name = Tools.read_contact_display_name(context,number,null);
			voip_call(context, number, name, "", "", "", video, "");
		}
	}

	/**
	 * Reads positional params: 2 is the payload number, 3 the payload name, 5 the local port, 6
	 * the destination IP and 7 the destination port. The clock rate is fixed at 8000, and a
	 * non-numeric number or port throws NumberFormatException before any audio starts.
	 */
	public static void openAudio(Context context, Object[] params, boolean isVoiceOn) {
		String payload_num = (String) params[2];
		String payload_name = (String) params[3];
		String local_port = (String) params[5];
		String dest_ip = (String) params[6];
		String dest_port = (String) params[7];
		on_open_audio(Integer.parseInt(payload_num), payload_name, 8000, dest_ip,
				Integer.parseInt(dest_port), Integer.parseInt(local_port), context);
		Rtp mRtp = new Rtp();
		// A new Rtp instance switches the speaker on or off according to isVoiceOn after audio has
		// started.
		mRtp.Switch("switch_speaker", isVoiceOn ? "1" : "0", 1);
	}

	private static void on_open_audio(int pl, String pl_name, int clock_rate,
			String host, int port_dest, int port_local,Context context) {
		Rtp mRtp = new Rtp();
		mRtp.start_audio(pl, pl_name, clock_rate, host, port_dest, port_local, context);
	}

	/**
	 * Does nothing while the player is already playing. Otherwise it loads the raw call sound on
	 * the ring stream (isAudioOn) or the voice-call stream, and loops it.
	 */
	public static void playRing(final MediaPlayer media, boolean isAudioOn, Context context) {
		media.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Resets the player after an error, and returning true marks the error as handled.
				if (media != null) {
					media.reset();
				}
				return true;
			}
		});
		boolean playing = media.isPlaying();
		try {
			if (!playing) {
				if (isAudioOn) {
					media.setAudioStreamType(AudioManager.STREAM_RING);
				} else {
					media.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				}
				AssetFileDescriptor fd = context.getResources().openRawResourceFd(R.raw.call);
				media.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				// The descriptor can be closed once setDataSource has been called.
				fd.close();
				media.prepare();
				media.setLooping(true);
				media.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 挂断
	 * @param mSession
	 * @param m_obv
	 */
    public static void onBye(String mSession, IObviser m_obv) {
		// Sends "Call_Bye" to the session with the same encoding and flags as the other commands.
		String[] params = { "Call_Bye","" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSessionAsync(mSession, true, true, m_obv, cmd_line);
    }
    
    /**
	 * 接听
	 * @param mSession
	 * @param m_obv
	 * @param mVideo 是否视频接听
	 */
    public static void onAccept(String mSession, IObviser m_obv, boolean mVideo) {
		// The third field asks for the call to be answered with video ("1") or voice only ("0").
		String[] params = { "Call_Accept","" ,(mVideo ? "1" : "0") };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSessionAsync(mSession, true, true, m_obv, cmd_line);
    	
    }
    
    /**
     * Trims the number and strips a leading "+86" ("+8613800001111" becomes "13800001111"), then
     * looks up an employee by that number. When offline, the number goes to Tools.call instead,
     * and an empty number shows a tip.
     */
    public static void callVoip(String phoneNum, Activity ac)
    {
    	String s=phoneNum.trim();
		if (!TextUtils.isEmpty(s)) {
			if (Tools.isOwnOnLine()) 
			{
		    	if(s.startsWith("+86"))
		    	{
		    		s=s.substring(3);	
		    	}
		    	EmployeeMO em= EnterpriseBookService.getEmpByPhone(s);
		    	// Both branches make a voice call. A null employee makes voip_call_employee look
		    	// up the name from the device contacts.
		    	if(em!=null)
					voip_call_employee(ac, em, s, false);
				else
					voip_call_employee(ac, null, s, false);
			} 
			else
			{
				Tools.call(s, ac);
			}
		} else {
			Toast.makeText(ac, R.string.phonenum_tips,	Toast.LENGTH_SHORT).show();
		}
    }
}
