/*
 * Static helpers used across the client. Most of them read or write account and contact data
 * through the Efetion singleton: profile values through ReadProfile and WriteProfile, and node
 * properties through FindData, GetID and GetDataProp on numeric handles. The rest wrap Android
 * services for network checks, toasts, dialing, SMS, sound, vibration, screen metrics and date
 * formatting. Lookups of the user's own identity start from the "CDataPrivInfor:" node and fall
 * back to stored profile values. Department helpers turn the slash-separated paths from
 * GetPathName into display text. Shared state sits in static fields: one MediaPlayer reused by
 * both notification methods, and the floating status view that setUserStateView stores and
 * closeUserStateFloatPage removes, with no synchronization around either.
 */
package seldano;

import app.voip.Rtp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.chinamobile.uc.EUCAppContext;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.activity.xmvoip.VoipCallActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.datafactory.CacheFactory;
import com.chinamobile.uc.serverservice.StateManager;
import com.chinamobile.uc.serverservice.StateManager.REG_STATE;
import com.chinamobile.uc.state.PhoneState;
import com.chinamobile.uc.state.PhoneState.PHONE_STATE;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.FILE_TYPE;
import com.chinamobile.uc.vo.OnlineState;
import com.chinamobile.uc.vo.PrivMO;
import com.chinamobile.uc.vo.SelfInfoMO;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

	private static String TAG = "Tools";
	/**
	 * Holds the floating status view between setUserStateView and closeUserStateFloatPage; null
	 * means no view is currently attached.
	 */
	private static View userStateView = null;
	/**
	 * Profile keys read by isPlayVoiceShake; only the voice and shake keys are read in this class.
	 */
	static String key_voice = "voice_notice";
	static String key_shake = "shake_notice";
	static String key_slience = "slience_notice";
	static String key_pushmsg = "pushmsg_notice";

	/**
	 * Stored flag values; a notification setting counts as enabled only when its profile string
	 * equals value_on exactly.
	 */
	static String value_on = "true";
	static String value_off = "false";
	/**
	 * Passed as the first ReadProfile argument when the notification flags are read.
	 */
	static int type = 2;

	static int soundID = 0;
	/**
	 * Single player shared by isPlayVoiceShake and playVoiceAndShake; created on first use and
	 * then reused, so both methods play through the same instance.
	 */
	static MediaPlayer media = null;
	private static String ADDRBOOK_DIR = null;
	/**
	 * True only when there is an active network that is available, whose type name is "MOBILE" and
	 * whose extra info equals "cmwap", case ignored. A null active network gives false.
	 */
	public static boolean is_cmwap(Context own) {
		ConnectivityManager mConnMgr = (ConnectivityManager) own.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWrokInfo = mConnMgr.getActiveNetworkInfo();
		boolean cmwap = netWrokInfo!=null && netWrokInfo.isAvailable() && "MOBILE".equalsIgnoreCase(netWrokInfo.getTypeName()) && "cmwap".equalsIgnoreCase(netWrokInfo.getExtraInfo());
		return cmwap;
	}
	
	/**
	 * With an idle phone state the incoming call is accepted. Otherwise a "Call_Bye" command line
	 * is encoded and sent asynchronously to the session found for workid, and false is returned,
	 * so a busy line ends the new call rather than queueing it.
	 */
	public static boolean should_accept_voip(String workid,boolean video) {
		boolean workable = false;
		if(PhoneState.inst() != null && PhoneState.inst().getPhoneState() == PHONE_STATE.PS_IDLE) {
			workable = true;
		} else {
			String params[] = new String[2];
			params[0] = "Call_Bye";
			params[1] = "";
			Efetion efetion = Efetion.get_Efetion();
			String cmd_line = efetion.EncodeCmdLine(params);
			efetion.FindSessionAsync(workid,false,false,null,cmd_line);
		}
		return workable;
	}
	
	
	
	
	/**
	 * Returns the language code of the default locale, such as "zh" or "en", and logs it.
	 */
	public static String getLanguage(){
		 String str = Locale.getDefault().getLanguage();
          LogTools.d(TAG,"language="+str);
        return str;
	}
	public static int getColorFormRes(Context own,int ResId){
		return own.getResources().getColor(ResId);
	}
	
	public static String getStringFormRes(Context own,int ResId){
		return own.getResources().getString(ResId);
	}

	/**
	 * Builds portraitDir(sipIdReg) + imgName and returns it only if that file exists. The
	 * directory already ends with "/", so imgName is appended directly. dir_exist creates the
	 * portrait directory as a side effect; when creation fails, or the id is blank, or the file is
	 * missing, the result is null.
	 */
	public static String getportraitPath(String sipIdReg,String imgName) {
		String ret = null;
		String pPath = portraitDir(sipIdReg);
		if(pPath == null) return ret;
		if(!dir_exist(pPath)) {
			return ret;
		}
		ret = pPath + imgName;
		File f = new File(ret);
		if(!f.exists()) {
			ret = null;
		}
		return ret;
	}

	/**
	 * Returns a per-account portrait directory under the package's files folder, ending with "/".
	 * A null or whitespace-only id gives null.
	 */
	public static String portraitDir(String sipIdReg) {
		String ret = null;
		if(sipIdReg == null || sipIdReg.trim().equals("")) {
			return ret;
		}
		
		ret = "data/data/" + GloabData.pkg + "/files/users/" + sipIdReg + "/portraits/";
		return ret;
	}
	public static String get_registed_id() {
		String reg_id = Efetion.get_Efetion().ReadProfile(5, "reg_infor", "sip_id", "");
		return reg_id;
	}
	
	/**
	 * Compares by substring: the handle's ID only has to contain the registered sip id, so an ID
	 * with extra scheme or domain text around it still matches. A null ID or an empty registered
	 * id gives false.
	 */
	public static boolean is_self(long handle) {
		boolean res = false;
		String id = Efetion.get_Efetion().GetID(handle);
		if(id == null) return res;
		String cur = get_registed_id();
		if(cur == null || cur.length() == 0) return res;
		if(id.indexOf(cur)>=0) {
			res = true;
		}
		return res;
	}
	
	public static String getStringRes(Context own,int str_id) {
		return own.getResources().getString(str_id);
	}
	public static int getDimnesRes(Context own,int str_id) {
		return own.getResources().getDimensionPixelSize(str_id);
	}
	
	/**
	 * Reads "piccount" and "open_log" from the classpath resource. Any failure, including a
	 * missing key (parseInt(null) throws), is caught and logged. Because picCount is assigned
	 * last, a bad "open_log" leaves picCount unchanged, and a bad "piccount" leaves both values
	 * unchanged.
	 */
	public static void initProerties() {
		Properties pro = new Properties();
		try {
			pro.load(Tools.class.getResourceAsStream("/assets/system.properties"));
			int pic_count = Integer.parseInt((String) pro.get("piccount"));
			GloabData.isOpenLog = (Integer.parseInt((String)pro.get("open_log")) != 0);
			GloabData.picCount = pic_count;		
		} catch (Exception e) {
			Log.e("Tools","initProerties",e);
		}
	}
	
	
	/**
	 * Creates the directory and any parents when the path is absent and returns whether mkdirs
	 * succeeded. An existing path returns true even if it is a plain file.
	 */
	public static boolean dir_exist(String deploy) {
		File out = new File(deploy);
		if(!out.exists()) {
			return out.mkdirs();
		}
		return true;
	}
	
	/**
	 * Prefers the ID of the private-info node. When that node is missing or its ID is null or
	 * empty, the profile entry "GD"/"Per_Uri" is read with default "0".
	 */
	public static String getOwnId() {
		Efetion efetion = Efetion.get_Efetion();
		long prif_data = efetion.FindData(0, "CDataPrivInfor:", false);
		LogTools.i( TAG, "prif_data="+prif_data );
		String ownId = "";
		if (prif_data != 0) {
			if(efetion.GetID(prif_data)!=null){
				ownId = efetion.GetID(prif_data);
				LogTools.i( TAG, "strShowName="+ownId );
			}else{
				LogTools.i( TAG, "efetion.GetID=null" );
			}
		}
		if (TextUtils.isEmpty(ownId)) {
			ownId = efetion.ReadProfile(3, "GD", "Per_Uri", "0");
			LogTools.i( TAG, "strShowName="+ownId+"||  efetion.ReadProfile(3,GD,Per_Uri,0)" );
		}else{
			LogTools.i( TAG, "TextUtils.isEmpty()="+TextUtils.isEmpty(ownId) );
		}
		return ownId;
	}
	
	/**
	 * Uses the current time in milliseconds as a string, so two calls in the same millisecond
	 * return the same value.
	 */
	public static String RandomString() {
		String uName = String.valueOf(System.currentTimeMillis());
		return uName;
	}
	
	/**
	 * True when the connectivity service exists and reports an available active network; it does
	 * not check that the network actually reaches the internet.
	 */
	public static boolean is_net_on(Context mContext) {
		boolean result = false;
		ConnectivityManager mConnMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(mConnMgr != null) {
			NetworkInfo info = mConnMgr.getActiveNetworkInfo();
			if(info != null && info.isAvailable()) {
				result = true;
			}
		}
		return result;
	}
	
	
	/*
	 * 判断上次保存在本地的时间
	 * 和当前主机时间进行比较，超过一天则需要更新
	 * */
	public static boolean calTimeInterval(){
		String key_time_stamp = "time_stamp";
		 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
         String defaultTime = "2012-12-20 00:00:01";//默认一个过期时间 
         final long ONE_DAY = 24;//如果超过指定小时则更新
         boolean flag = false;
        try {
			String pre_time_value = Efetion.get_Efetion().ReadProfile(2, "", key_time_stamp,defaultTime );
			// Formatting and reparsing the current time drops milliseconds, so both dates have the
			// same second-level precision.
			Date d1 =df.parse(df.format(new Date()));
            Date d2 =df.parse(pre_time_value); 
            long interval = (d1.getTime() -d2.getTime())/(1*60*60*1000);//相差小时数
             if(interval>ONE_DAY){
             	//更新
             	flag = true;
             }else{
             	flag = false;
             }
		} catch (Exception e1) {
			flag = false;
		}
        return flag;
	}
	/**
	 * 获取窗口宽度
	 * 
	 * @param own
	 * @return
	 */
	public static int getWindowWidth(Activity own){
		// Uses the deprecated Display.getWidth, giving pixels of the default display.
		return own.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	public static void showTips(Activity own, String msg) {
		DialogPageStandard d = new DialogPageStandard();
		// Shows the message in a DialogPageStandard that closes itself after 2000 ms.
		d.show_infor_by_timer(msg, own, 2000);
	}
	
	/**
	 * Splits on ";" and maps each entry to itself, so the map works as a set: "a;b;a" gives {a=a,
	 * b=b}. A null argument throws NullPointerException.
	 */
	public static HashMap<String, String> getIconChangedSipId(String strGrouppIdSip){
		String[] strGrouppIdSips = strGrouppIdSip.split(";");
		HashMap<String, String> iconChangedSipIds = new HashMap<String,String>();
		
		for (int i=0;i<strGrouppIdSips.length;i++){
			iconChangedSipIds.put(strGrouppIdSips[i], strGrouppIdSips[i]);
		}
		return iconChangedSipIds;
	}
	public static long getOwnHandle() {
		Efetion efetion = Efetion.get_Efetion();
		// Trims the own id before lookup, so stray whitespace from the profile does not break the
		// handle search.
		long handle = efetion.GetHandlerBySipId((Tools.getOwnId()).trim());
		return handle;
	}
	
	/**
	 * 手机号码校验
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts an optional "+86" or "86" prefix followed by an 11-digit mobile number whose
		// first digits are 13x, 15x (x not 4), 18x, 144/145/147 or 170. For example, "13" followed
		// by nine digits matches.
		Pattern p = Pattern
				.compile("^((\\+86)|(86))?((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[457])|(17[0]))\\d{8}$");
		boolean result = false;
		// Null or empty input returns false without running the matcher.
		if(TextUtils.isEmpty(mobiles)){
			result = false;
		}else{
			Matcher m = p.matcher(mobiles);
			result = m.matches();
		}
		return result;
	}
	
	public static boolean isFixedPhone(String fixedPhone) {
		// A leading 0, then area code 10, 2 followed by 0-5/7/8/9, or any three digits, then
		// exactly 8 digits. So "010" plus 8 digits is 11 characters, and a 4-digit area code gives
		// 12.
		String reg = "^0(10|2[0-5789]|\\d{3})\\d{8}$";
		Pattern p = Pattern.compile(reg);
		boolean result = false;
		if(TextUtils.isEmpty(fixedPhone)){
			result = false;
		}else{
			  Matcher m = p.matcher(fixedPhone);
			   result = m.matches();
		}
		  return result;
	}

	public static boolean isCMCCNum(String phoneNum){//是否是本运营商的号码
		// Same shape as isMobileNO but with a narrower set of leading digits, so any number
		// accepted here is also accepted by isMobileNO.
		Pattern p = Pattern.compile("^((\\+86)|(86))?((13[456789])|(147)|(15[012789])|(18[23478])|(17[8]))\\d{8}$");
		boolean result = false;
		if(TextUtils.isEmpty(phoneNum)){
			result = false;
		}else{
			Matcher m = p.matcher(phoneNum);
			result = m.matches();
		}
		return result;
	}
	
	public static void showToast(Context own, int text_id) {
		Toast.makeText(own, getStringRes(own,text_id), Toast.LENGTH_SHORT).show();
	}
	public static void showToast(Context own, String text) {
		Toast.makeText(own, text, Toast.LENGTH_SHORT).show();
	}
	
	
	
	
	/**
	 * Sends the "OnNetBreakClose" command synchronously through ExecuteCmd, unlike the async
	 * session call in should_accept_voip.
	 */
	public static void call_net_break() {
		String params[] = new String[2];
		params[0] = "OnNetBreakClose";
		params[1] = "";
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.ExecuteCmd(cmd_line);
	}
	/**
	 * Clears the full-registration flag first. If the state is already unregistered, unregistering
	 * or pseudo-registered, it only sets RS_UNREG locally. Every other state sends "OnClose" to
	 * the engine, and a null Efetion instance skips that.
	 */
	public static void CloseApp(Context own) {
		StateManager.get_inst().setFullRegisted(false);
		switch (StateManager.get_inst().get_state()) {
		case RS_UNREG:
		case RS_UNREGING:
		case RS_PSEUDO_REG:
			StateManager.get_inst().set_state(REG_STATE.RS_UNREG);
			break;
		default:
			Efetion efetion = Efetion.get_Efetion();
			if(efetion == null) break;
			String params[] = new String[2];
			params[0] = "OnClose";
			params[1] = "";
			LogTools.i(TAG, "执行注销   state="+StateManager.get_inst().get_state());
			String cmd_line = efetion.EncodeCmdLine(params);
			efetion.ExecuteCmd(cmd_line);
			break;
		}
	}
	
	/**
	 * A null name defaults to the main activity class. Scans up to 50 running tasks; the first
	 * task whose top activity matches decides the result: true if it has running activities, false
	 * otherwise. If no task matches, the result is false.
	 */
	public static boolean isExistActivity(Context own,String ActivityName){
		boolean mark = false;
		if(ActivityName==null){
			ActivityName = "com.chinamobile.uc.MainActivity";
		}
		ActivityManager activityManager = (ActivityManager) own.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(50);
		if(runningTaskInfos.size()>0){
			for(ActivityManager.RunningTaskInfo info : runningTaskInfos){ 
				String taskActivityName = info.topActivity.getClassName(); 
				if(taskActivityName.equals(ActivityName)){
					if(info.numRunning>0){
						mark = true;
						break;
					}else{
						mark = false;
						break;
					}
				}
			}
		}
		return mark;
	}
	
	/**
	 * Sends a system broadcast with action "BC_CHINAMOBILE_UC_CMD" and PARAMS {"UNREGIST_APP"}.
	 * Unlike sendBC, it goes through Context.sendBroadcast rather than the app's own broadcaster.
	 */
	public static void closeAllMainActivity(Context own){
		 Intent intent = new Intent(); 
		   intent.setAction("BC_CHINAMOBILE_UC_CMD");
		   intent.putExtra("FUNC", "FUNC"); 
		   intent.putExtra("PARAMS", new String[]{"UNREGIST_APP"}); 
		   own.sendBroadcast(intent);
	}
	
	/**
	 * Both branches set LastLoginAccount before DBTools.init, because init is expected to pick the
	 * account from that field. Whether or not the account's database file exists, the only
	 * difference is the log message.
	 */
	public static void initDB(Context _own,String id){
		Log.d(TAG, TAG+"数据库id:"+id);
		final String account = id;
		if(FileTools.isExistAccountDBFile(_own, account, GloabData.DBName)){
			LogTools.i(TAG, "exist account="+account+" databases");
			LogTools.i(TAG, "account="+account+"||LastLoginAccount="+GloabData.LastLoginAccount);
			LogTools.i(TAG, "account="+account+" !=GloabData.LastLoginAccount="+GloabData.LastLoginAccount);
			GloabData.LastLoginAccount = account;
			DBTools.get_inst().init(_own);
		}else{
			GloabData.LastLoginAccount = account;
			LogTools.i(TAG, "not exist id="+account+" database,creating");
			DBTools.get_inst().init(_own);
		}
	}
	/**
	 * Reads the voice and shake flags from the profile, defaulting to off. Sound plays through the
	 * shared player and only starts when it is not already playing, so rapid notifications do not
	 * restart it. The vibration pattern waits 1000 ms before the first pulse.
	 */
	public static void isPlayVoiceShake(Context context) {
		String voice_notice=Efetion.get_Efetion().ReadProfile(type, "", key_voice, value_off);
		String shake_notice=Efetion.get_Efetion().ReadProfile(type, "", key_shake, value_off);
		Log.i("TAG", "voice_notice="+voice_notice
				+"|"
		+"shake_notice"+shake_notice);
		if (voice_notice!=null && !voice_notice.equals("") && voice_notice.equals(value_on)) {
			if(media == null) {
				media = MediaPlayer.create(context, R.raw.newmsg);
			}
		
		// The listener resets the shared player on error and reports the error as handled; the
		// player stays non-null and is reused on the next call.
		media.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				media.reset();
				return true;
			}
		});
		if(!media.isPlaying()) {
			Log.i("TAG","Playing");
			media.start();
		}
		}
		if (shake_notice!=null && !shake_notice.equals("") && shake_notice.equals(value_on)) {
			Vibrator vibrator = (Vibrator)context.getSystemService(context.VIBRATOR_SERVICE);  
			// Pattern entries alternate off and on durations in ms, starting with the delay; -1
			// means play once without repeating.
			vibrator.vibrate(new long[] { 1000, 50, 50, 100, 50 },-1); 
		}
	}
	/**
	 * 根据sipid获取名称
	 * 
	 * @param sipId
	 * @return
	 */
	public static String getNameBySipid(String sipId){
		String strName = "";
		String uId= EnterpriseBookService.getUidBySipId(sipId);
		EmployeeMO emp = EnterpriseBookService.getEmpByUid(uId);
		if (emp!=null){
			strName=emp.getName();
		}
		return strName;
	}

	public static String getDataProp(long handle,short type) {
		Efetion efetion = Efetion.get_Efetion();
		String proper =efetion.GetDataProp(handle, type);
		return proper;
	}
	
	/**
	 * 根据sipid获得handle
	 * 
	 * @param str
	 * @return
	 */
	public static long getHandleBySipId(String str){
		long handle = 0L;
		Efetion efetion = Efetion.get_Efetion();
		if(efetion==null) return handle;
		Tools.getOwnId();
		handle = efetion.GetHandlerBySipId(str);
		return handle;
	}

	public static String decodeDevice(long handle) {
		Efetion efetion = Efetion.get_Efetion();
		String device = efetion.GetDataProp(handle,
				(short) DataProp.DM_DEVICE);
		return device;
	}
	
	/**
	 * These formatters use the default locale and time zone; a new SimpleDateFormat is built on
	 * each call because the class is not thread-safe.
	 */
	public static String get_current_time() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		return df.format(date);
	}
	public static String getTimeString() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return df.format(date);
	}
	public static String getTimeString2() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(date);
	}
	public static String getSessionTime(Date date){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(date);
	}
	/**
	 * 毫秒转value
	 * 
	 * @param time
	 * @return
	 */
	public static String getTimeString(long time, String pattern) {
		Date date = new Date(time);
		pattern = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern;
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.format(date);
	}
	
	/**
	 * Returns 0 when parsing fails, so callers cannot tell a bad string from the epoch.
	 */
	public static long getTimeFromStr(String timeStr, String pattern){
		pattern = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern;
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date date = null;
		try {
			date = df.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long time = 0;
		if(date != null) {
			time = date.getTime();
		}
		return time;
	}
	
	/**
	 * GMT字符串转化成毫秒
	 * @param timeDate
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getTimeFromGMTStr(String timeDate){
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'",Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date = null;
		try {
			date = sdf.parse(timeDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long time = 0;
		if(date != null) {
			time = date.getTime();
		}
		return time;
	}
	
	/**
	 * Same parsing as getTimeFromStr but returns null instead of 0 when the string cannot be
	 * parsed.
	 */
	public static Date fromStr2Date(String timeStr, String pattern){
		pattern = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern;
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date date = null;
		try {
			date = df.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * 获得当前事件时间戳
	 * @return
	 */
	public static long getCurrentTimeStamp(){
		return System.currentTimeMillis();
	}
	/**
	 * Counts registration success, pseudo-registration success and published as online; every
	 * other state, including registering, is offline.
	 */
	public static boolean isOwnOnLine() {
		boolean isOnline = false;
		REG_STATE state = StateManager.get_inst().get_state();
		if(state == REG_STATE.RS_REG_SUC || state == REG_STATE.RS_PSEUDO_REG_SUC || state == REG_STATE.RS_PUBLISHED) {
			isOnline = true;
		}
		return isOnline;
	}
	/**
	 * 隐藏软键盘
	 * @param own
	 */
	public static void hideSoftkey(Activity own, int input_id) {
		InputMethodManager imm = (InputMethodManager) own.getSystemService(Context.INPUT_METHOD_SERVICE);
		EditText et = (EditText)own.findViewById(input_id);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);  
	}
	
	/**
	 * 根据拼音，返回第一个空格之前的名字，或者整个拼音串
	 * @param name 拼音
	 * @return
	 */
	public static String getNameByPinyin(String name) {
		String ret = name;
		int pos = name.indexOf(' ');
		if(pos > 0) {
			ret = name.substring(0, pos);
		}
		return ret;
	}
	
	/**
	 * Returns null when the employee has no portrait path. dir_exist runs on that path and may
	 * create it as a directory; if that fails, null is returned. Otherwise the bitmap comes from
	 * the LRU memory cache, which may itself return null.
	 */
	public static Bitmap getPortraitBySipId(String sipid){
		Bitmap bitmap = null;
		String photoPath = EnterpriseBookService.GetEmployeePortraitPath(sipid);
		if(photoPath == null) return bitmap;
		if(!dir_exist(photoPath)) {
			return bitmap;
		}
		if (photoPath != null) {
				bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath, null);
		}
		return bitmap;
	}

	public static String decodePhotoPath(long handle) {
		Efetion efetion = Efetion.get_Efetion();
		String imgpath = efetion.GetDataProp(handle,
				(short) DataProp.DM_PORTRAIT);
		return imgpath;
	}
	
	/**
	 * A null or "0" basic state means offline. Otherwise the extended state picks the label: 0
	 * hidden (reported as offline), 1 online, 2 busy, 3 away. Other numbers keep the default
	 * "online". A null or non-numeric extended state throws NumberFormatException from parseInt.
	 */
	public static OnlineState decodeOnlineState(long handle) {
		Efetion efetion = Efetion.get_Efetion();
		String bs = efetion.GetDataProp(handle, (short) DataProp.DM_BASIC_STATE);
		String es = efetion.GetDataProp(handle, (short) DataProp.DM_EXTENT_STATE);
		OnlineState result = new OnlineState();

		if(bs == null || bs.equals("0")) {
			result.setOnline_state(OnlineState.OnlineStateEnum.OffineLine);
			result.setSdesc("离线");
			return result;
		}
		result.setSdesc("在线");
		result.setOnline_state(OnlineState.OnlineStateEnum.Online);
		switch(Integer.parseInt(es)) {
		case 0:
			result.setSdesc("隐身");
			result.setOnline_state(OnlineState.OnlineStateEnum.OffineLine);
			break;
		case 1:
			result.setSdesc("在线");
			result.setOnline_state(OnlineState.OnlineStateEnum.Online);
			break;
		case 2:
			result.setSdesc("忙碌");
			result.setOnline_state(OnlineState.OnlineStateEnum.Busy);
			break;
		case 3:
			result.setSdesc("离开");
			result.setOnline_state(OnlineState.OnlineStateEnum.Left);
			break;
		}
		
		return result;
	}
	 
	
	
	/**
	 * A missing DM_ID property becomes "", so callers never get null.
	 */
	public static String getDepId(long handle) {
		String depId = getDataProp(handle,(short) DataProp.DM_ID);//部门信息
		if(depId == null)
			depId = "";
		return depId;
	}
	
	/**
	 * Falls back in order: the private node's DM_NAME, then that node's ID, then the name of the
	 * handle for "+86" + last login id + "_e@" + sip domain, and finally the localized "myself"
	 * string. For example, id X and domain D look up "+86X_e@D".
	 */
	public static String getOwnName(Activity own) {
		Efetion efetion = Efetion.get_Efetion();
		long prif_data = efetion.FindData(0, "CDataPrivInfor:", false);
		String strShowName = "";
		if (prif_data != 0) {
			strShowName = efetion.GetDataProp(prif_data,
					(short) DataProp.DM_NAME);
			if (strShowName == null || strShowName.length() <= 0) {
				strShowName = efetion.GetID(prif_data);
			}
		}

		if (strShowName == null || strShowName.length() <= 0) {
			String last_reg_id = Efetion.get_Efetion().ReadProfile(
					2, "last_reg_id", "id", "");
			long to_handle = Tools.getHandleBySipId("+86" + last_reg_id + "_e@" + Efetion.get_Efetion().ReadProfile(5, "reg_infor", "sip_dom", ""));
			strShowName = efetion.GetDataProp(to_handle,
					(short) DataProp.DM_NAME);
			if (strShowName == null || strShowName.length() <= 0)
				strShowName = own.getResources().getString(R.string.myself);
		}
		return strShowName;
	}

	/**
	 * Returns "" when there is no private-info node; otherwise returns whatever DM_EMAIL yields,
	 * which may be null.
	 */
	public static String getOwnEmail()  {
		Efetion efetion = Efetion.get_Efetion();
		long prif_data = efetion.FindData(0, "CDataPrivInfor:", false);
		String email = "";
		if (prif_data != 0) {
			email = efetion.GetDataProp(prif_data,
					(short) DataProp.DM_EMAIL);
		}
		return email;
	}
	/**
	 * 获取自己用户身份显示的view
	 * @return
	 */
	public static View getUserStateView() {
		return userStateView;
	}

	public static void setUserStateView(View userStateView) {
		Tools.userStateView = userStateView;
	}

	
	
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Activity owner){
		int width = owner.getWindowManager().getDefaultDisplay().getWidth();
		return width;
	}
	
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Activity owner){
		int height = owner.getWindowManager().getDefaultDisplay().getHeight();
        return height;
	}
	
	/**
	 * 关闭用户身份浮动框
	 */
	public static void closeUserStateFloatPage(WindowManager wm){
		if(getUserStateView()!=null){
			try {
				wm.removeView(getUserStateView());
				Tools.setUserStateView(null);
			} catch (Exception e) {
				e.printStackTrace();
			}		
        }
	}
	
	/**
	 * Reads the framework's internal status_bar_height dimension id by reflection and resolves it
	 * to pixels. Any reflection or lookup failure leaves the result at 0.
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			int statusBarResId = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
			statusBarHeight=context.getResources().getDimensionPixelSize(statusBarResId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
	
	/**
	 * Subtracts the visible frame's top (the status bar height) from the content view's top. Both
	 * values are only meaningful after the window has been laid out; before that, the result is
	 * usually 0.
	 */
	public static int getTitleBar(Activity ac) {
	    int contentTop = ac.getWindow().findViewById(android.R.id.content).getTop();
	    Rect frame = new Rect();
	    ac.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	    
	    int statusBarHeight = frame.top;
	    int titleBarHeight = contentTop - statusBarHeight;
		return titleBarHeight;
	}

	/**
	 * Returns the density scale factor of the default display, e.g. 2.0 on a 320 dpi screen where
	 * 1dp is 2 pixels.
	 */
	public static float getDisplayMetrics(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.density;
	}
	
	public static String decode_photo_path(long handle) {
		Efetion efetion = Efetion.get_Efetion();
		String imgpath = efetion.GetDataProp(handle,
				(short) DataProp.DM_PORTRAIT);
		return imgpath;
	}
	
	/**
	 * Gets the node's path from the enterprise root. With several paths joined by ";", each one is
	 * shortened by combineDepartment and they are rejoined, e.g. "E/D1;E/D2/T" becomes "D1;D2/T".
	 * Null or blank input gives "".
	 */
	public static String getMultiDepartments(long handle) {
		Efetion efetion = Efetion.get_Efetion();
		long enterprise_handle = efetion.FindData(0, "CDataEnterprise:",
				false);

		String result = efetion.GetPathName(enterprise_handle, handle);
		String depart = "";
		if (TextUtils.isEmpty(result) || result.trim().equals("")) {
			return depart;
		}
		if (result.contains(";")) {
			String[] departs = result.split(";");
			for (int i = 0; i < departs.length; i++) {
				String s = departs[i];
				String s_new = combineDepartment(s);
				depart += s_new;

				if (i < departs.length - 1)
					depart += ";";
			}
		} else {
			depart = combineDepartment(result);
		}
		return depart;
	}
	
	/**
	 * Drops the first "/" segment (the enterprise root) and rejoins the rest: "E/D1/T" gives
	 * "D1/T", and a single segment "E" gives "".
	 */
	private static String combineDepartment(String result) {
		String[] temp = result.split("/");
		String changeStr = "";
		for (int i = 0; i < temp.length; i++) {
			if (i == 1) {
				changeStr = temp[i];
			} else if (i > 1) {
				changeStr = changeStr + "/" + temp[i];
			}
		}
		return changeStr;
	}
	/**
	 * 根据字节点获得所有的
	 * @param handle
	 * @return
	 */
	public static String getAllDepartment(long handle){
		Efetion efetion = Efetion.get_Efetion();
		long enterprise_handle = efetion.FindData(0, "CDataEnterprise:",
				false);
		String result = efetion.GetPathName(enterprise_handle, handle);
		if (result == null) {
			result = "";
		}
		if (!result.trim().equals("")) {
			result = combineDepartment(result);
		}
		return result;
	}
	
	public static String decode_impress(long handle) {
		Efetion efetion = Efetion.get_Efetion();
		String impress = efetion.GetDataProp(handle,
				(short) DataProp.DM_IMPRESSA);
		return impress;
	}
	
	/**
	 * 部门信息
	 * @param handle
	 * @return
	 */
	public static String getDepartmentByHanle(long handle){
		Efetion efetion = Efetion.get_Efetion();
		String name = efetion.GetEnterpriseName(handle);
		return name;
	}
	
	/**
	 * A missing parent gives "", a parent id of 0 gives null, and any other id is parsed as an
	 * int, widened to a handle and resolved to its enterprise name. An id outside int range, or
	 * one that is not a number, throws NumberFormatException.
	 */
	public static String get_department_name(long handle) {
		Efetion efetion = Efetion.get_Efetion();
		String parent = efetion.GetDataProp(handle, (short) DataProp.DM_PARENT);
		String s = "";
		if(parent == null) {
			s = "";
		}else {
			long parent_handle = Integer.parseInt(parent);
			if(parent_handle == 0) {
				s = null;
			} else {
				s = efetion.GetEnterpriseName(parent_handle);
			}
		}
		return s;
	}
	/**
	 * Treats the last login id as a mobile user only when it passes isMobileNO.
	 */
	public static boolean isMobileUser(){
		String loginId = Efetion.get_Efetion().ReadProfile(2, "last_reg_id", "id", "");
		return Tools.isMobileNO(loginId);
	}
	/**
	 * 移动用户单发短信
	 * 
	 * @param context
	 * @param sipId
	 */
	public static void sendSmsOnMobileUser(String sipId,Activity context){
		Intent intent = new Intent(context, SMSActivity.class);
		ArrayList<String> to = new ArrayList<String>();
		to.add(sipId);
		intent.putStringArrayListExtra("CONTACTS_EMP", to);
		intent.putExtra("CONTACTS_EDITABLE", false);
		context.startActivity(intent);
	}
	
	/**
	 * Numbers of three characters or fewer, or null, go to the composer unchanged (null becomes
	 * ""). Longer numbers first pass through getMobile so comma-separated lists suit the device's
	 * SMS app.
	 */
	public static void send_sms(final String num,final Activity owner) {
		if((num == null || num.length() <= 3))  {
			send_sms_nonum(num, owner);
		} else {
			String mobile = getMobile(num);
			Intent sms=new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+mobile));
			owner.startActivity(sms);
		}
	}
	
	public static void send_sms_nonum(final String num,final Activity owner) {
		String s = num==null?"":num;
		Intent sms=new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+s));
		owner.startActivity(sms);
	}
	
	/**
	 * 如果主机型联系人发送号码以英文状态下逗号分隔则自动转换成分号分隔
	 * 
	 * @param mobiles
	 * @return
	 */
	public static String getMobile(String mobiles){
		if(mobiles==null){
			mobiles = "";
		}
		String model = Build.MODEL;
    	//型号中包含HTC，则将逗号替换为分号
    	if (model.contains("HTC")) {
    		mobiles = mobiles.replaceAll(",", ";");
    	}
    	//型号中包含MI，则将逗号替换为分号
    	if (model.contains("MI")) {
    		mobiles = mobiles.replaceAll(",", ";");
    	}
    	return mobiles;
	}
	/**
	 * Numbers under three characters show a toast instead of dialing. A '0' is prefixed unless the
	 * number is a mobile number, already starts with 0 or 4, or is "100000", so "1234567" dials as
	 * "01234567". ACTION_CALL failures are caught and printed.
	 */
	public static void call(String num,Context owner) {
		if((num == null || num.length() < 3))  {
			showToast(owner, R.string.canNotCall);
			return;
		}
		String s = num;
		if (!isMobileNO(num) &&
				!(num.startsWith("0")) && !(num.startsWith("4")) && !num.equals("100000")){// "100000"不需要在前面补零
			s = '0' + num;
		}
		try {
			Intent call=new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + s));
			owner.startActivity(call);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the external storage folder when mounted, otherwise a folder under /system; returns
	 * null when the directory cannot be created.
	 */
	public static String get_dir() {
		String s;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			s = "/sdcard/" + GloabData.pkg;
		} else {
			s = "/system/" + GloabData.pkg;
		}		
		if(!dir_exist(s)) return null;
		if(!dir_exist(s)) return null;
		return s;
	}
	
	/**
	 * 根据号码搜索获得sipid
	 * @param number
	 * @return
	 */
	public static String getSipIdBynumber(String number){
		String[] nums = new String[1];
		nums[0] = number;
		long handle  = Efetion.get_Efetion().SearchEmployeeByNums(nums, 0);
		String sipid = "";
		if(handle != 0){
			sipid = Efetion.get_Efetion().GetDataProp(handle, (short) DataProp.DM_ID);
		}
		return sipid;
	}

	/**
	 * Same first step as getOwnId but without the profile fallback, so it can return "".
	 */
	public static String get_own_id() {

		Efetion efetion = Efetion.get_Efetion();
		long prif_data = efetion.FindData(0, "CDataPrivInfor:", false);
		String ownId = "";
		if (prif_data != 0) {
			if(efetion.GetID(prif_data)!=null){
				ownId = efetion.GetID(prif_data);
			}
		}
		return ownId;
	}
	/**
	 * 获取自己的uid
	 * @return
	 */
	public static String getOwnUID(){
		String uID = Efetion.get_Efetion().ReadProfile(5, "GD", "Per_Uid", "");
		if(TextUtils.isEmpty(uID)){
			uID = "";
		}
		return uID;
	}
	/**
	 * 获取自己的pid
	 * @return
	 */
	public static String getOwnPid(){
		String eID = Efetion.get_Efetion().ReadProfile(5, "GD", "Per_Eid", "");
		if(TextUtils.isEmpty(eID)){
			eID = "";
		}
		return eID;
	}
	
	/**
	 * 获取自己的公司id
	 * @return
	 */
	public static String getOwnCompid(){
		String compId = Efetion.get_Efetion().ReadProfile(3, "GD", "Per_Comid", "");
		if(TextUtils.isEmpty(compId)){
			compId = "";
		}
		return compId;
	}
	/**
	 * 设置自己的公司id
	 */
	public static void setOwnCompid(String compId){
		Efetion.get_Efetion().WriteProfile(3, "GD", "Per_Comid", compId);
	}
	
	
	public static String get_data_prop(long handle,short type) {
		Efetion efetion = Efetion.get_Efetion();
		String proper =efetion.GetDataProp(handle, type);
		return proper;
	}

	public static String getcreateGroupOwner(long handle) {
		Efetion efetion = Efetion.get_Efetion();
		String sip_id = efetion.GetDataProp(handle, (short) DataProp.DM_CREATOR);
		return sip_id;
	}
	
	/**
	 * Same shared-player logic as isPlayVoiceShake, but driven by the caller's flags, and the
	 * vibration starts without the 1000 ms delay.
	 */
	public static void playVoiceAndShake(Context context,boolean isPlayVoice,boolean isShake) {
		if(isPlayVoice){
			if(media == null) {
				media = MediaPlayer.create(context, R.raw.newmsg);
			}
			media.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					media.reset();
					return true;
				}
			});
			if(!media.isPlaying()) {
				Log.i("TAG","Playing");
				media.start();
			}
		}
		if(isShake){
			Vibrator vibrator = (Vibrator)context.getSystemService(context.VIBRATOR_SERVICE);  
			vibrator.vibrate(new long[] { 0, 50, 50, 100, 50 },-1);
		}
		
	}
	/**
	 * 格式化大小
	 * @param size
	 * @return
	 */
	public static String getFormatSize(double size) {
		double kiloByte = size/1024;
 
        double megaByte = kiloByte/1024;
        if(megaByte < 1) {
            // Double.toString keeps the decimal text short, so BigDecimal rounds the shown value
            // rather than the exact binary expansion.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "Kb";
        }
 
        double gigaByte = megaByte/1024;
        if(gigaByte < 1) {
            BigDecimal result2  = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "Mb";
        }
 
        double teraBytes = gigaByte/1024;
        if(teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "Gb";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "Tb";
	}

	/**
	 * Returns the name of the first cached private contact whose phone list contains the exact
	 * number, or null if none matches.
	 */
	public static String read_contact_display_name(Context own,String number,StringBuffer contact_id) {
		String display_name = null;
		
		List<PrivMO> privList = CacheFactory.getInstance().getPrivList();
		PrivMO privMO = null;
		for (PrivMO pmo : privList) {
			if (pmo.getTelList().contains(number)) {
				privMO = pmo;
				break;
			}
		}
		
		if(privMO != null){
			display_name = privMO.getName() ;
		}
		
		
		return display_name;
	}
	
	/**
	 * Takes ADDRBOOK_DIR when set, else the cache path, and creates the per-account subfolder for
	 * the last login id. It returns base + "/" + account + "/en_book.dat"; the file itself is not
	 * created.
	 */
	public static String get_enterprise_file_path() {
		String s;
		if(ADDRBOOK_DIR == null) {
			s = get_cache_path();
		} else {
			s = ADDRBOOK_DIR;
		}
		String account = Efetion.get_Efetion().ReadProfile(2,
				"last_reg_id", "id", "");
		String dataFileDir = s + "/" + account ;
		dir_exist(dataFileDir);
		String file = "/" + account + "/en_book.dat";
		s = s + file;
		return s;
	}
	
	/**
	 * Creates "efetion" and then its "cache" subfolder under the package data folder, one level at
	 * a time; returns null if either step fails.
	 */
	static String get_cache_path() {
		String s = "data/data/" + GloabData.pkg + "/efetion" ;
		if(!dir_exist(s))  return null;
		s = s + "/cache";
		if(!dir_exist(s)) return null;
		return s;
	}
	
	/**
	 * Pads single-digit values with a leading zero: hour 7, minute 5 gives "07:05", and 12, 30
	 * gives "12:30". Negative values count as single-digit and get a leading "0" before the minus
	 * sign.
	 */
	public static String setTimeFormat(int hour ,int minute){
		String timeShowStr;
		if(minute <= 9){
			if(hour <= 9){
				timeShowStr = "0"+hour + ":0" + minute;
			}else{
				timeShowStr = hour + ":0" + minute;
			}
		}else{
			if(hour <= 9){
				timeShowStr = "0"+hour + ":" + minute;
			}else{
				timeShowStr = hour + ":" + minute ;
			}
		}
		return timeShowStr;
	}
	
	/**
	 * Same zero-padding as setTimeFormat with 月/日 suffixes: month 3, day 12 gives "03月12日".
	 */
	public static String setDateFormat(int month ,int day){
		String timeShowStr;
		if(day <= 9){
			if(month <= 9){
				timeShowStr = "0"+month + "月0" + day + "日";
			}else{
				timeShowStr = month + "月0" + day + "日";
			}
		}else{
			if(month <= 9){
				timeShowStr = "0"+month + "月" + day + "日";
			}else{
				timeShowStr = month + "月" + day + "日" ;
			}
		}
		return timeShowStr;
	}
	
    /** 
     * 根据日期取得星期几
     * @param year  年份
     * @param month 月份
     * @param day 日
     * @return
     */  
    public static String getWeekdayStr(int year, int month, int day)  
    {  
        // Takes a 1-based month and subtracts 1 because GregorianCalendar months start at 0, so
        // month 1 means January.
        Calendar calendar = new GregorianCalendar(year, month-1, day);  
        String strWeek = "";  
        int dw = calendar.get(Calendar.DAY_OF_WEEK);  
        switch (dw) {  
        case Calendar.SUNDAY:  
            strWeek = "周日";  
            break;  
        case Calendar.MONDAY:  
            strWeek = "周一";  
            break;  
        case Calendar.TUESDAY:  
            strWeek = "周二";  
            break;  
        case Calendar.WEDNESDAY:  
            strWeek = "周三";  
            break;  
        case Calendar.THURSDAY:  
            strWeek = "周四";  
            break;  
        case Calendar.FRIDAY:  
            strWeek = "周五";  
            break;  
        case Calendar.SATURDAY:  
            strWeek = "周六";  
            break;        }  
        return strWeek;  
    }  

	/**
	 * First asks Rtp.MediaDuration; a positive result is multiplied by 1000, treating it as
	 * seconds and returning milliseconds. Otherwise a temporary MediaPlayer is prepared and its
	 * duration in ms is read. Any exception gives 0.
	 */
	public static int get_audio_duration(String filepath) {
		int ret = 0;
		int dur = Rtp.MediaDuration(filepath);
		if(dur > 0) {
			ret = dur * 1000;
			return ret;
		}
		try {
			MediaPlayer mp = new MediaPlayer();
			
			mp.reset();
			mp.setDataSource(filepath);
			mp.prepare();

			ret = mp.getDuration();
			mp.stop();
			mp.release();
		} catch (Exception e) {
			Log.d("get_audio_duration", e.getMessage());
			ret = 0;
		}

		return ret;
	}
	@SuppressLint("SimpleDateFormat")
	public static String getFileTypeString(FILE_TYPE filetype) {
		return ((filetype == FILE_TYPE.SCREEN_SHOT)?"IMAGE":
		((filetype == FILE_TYPE.AUDIO)?"AUDIO":
		((filetype == FILE_TYPE.VIDEO)?"VIDEO":null)));
	}
	/**
	 * Null entries become ""; a non-String element throws ClassCastException, and a null array
	 * throws NullPointerException.
	 */
	public static String[] objToStr(Object[] objs) {
		String[] strs = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			if (objs[i] != null) {
				strs[i] =(String) objs[i];
			}else{
				strs[i]="";
			}
		}
		return strs;
	}
	/**
	 * Packs the command under "FUNC" and its arguments under "PARAMS" and sends them on the fixed
	 * command action through the app's broadcaster. broadcast below does the same for any action.
	 */
	public static void sendBC(String cmd,String [] strArrays){
		Bundle data = new Bundle();
		data.putString("FUNC", cmd);
		data.putStringArray("PARAMS", strArrays);
		EUCAppContext.getInstance().getBroadcast().sendBroadcast("BC_CHINAMOBILE_UC_CMD",1, data);
	}
	//发送广播
	public static void broadcast(String FileterAction,String cmd,String... params ) {
		Bundle data = new Bundle();
		data.putString("FUNC", cmd);
		data.putStringArray("PARAMS", params);
		LogTools.d(TAG, "broadcast:cmd="+cmd);
		EUCAppContext.getInstance().getBroadcast().sendBroadcast(FileterAction,1, data);
	}

	/**
	 * Removes the first three characters when they equal GloabData.COUNTRY_CODE_PREFFIX; shorter
	 * or empty input comes back unchanged.
	 */
	public static String getPhoneNumExCodePreFixe(String phonenum) {
		String phoneNum = phonenum;
		if (!TextUtils.isEmpty(phoneNum) && phoneNum.length()>=3 && phoneNum.substring(0, 3).equals(GloabData.COUNTRY_CODE_PREFFIX)) {

			phoneNum = phoneNum.subSequence(3, phoneNum.length()).toString();
		}
		return phoneNum;
	}
	
	//随机数
	public static int getRandomNum(){
        // nextInt(10) gives 0 to 9, so the result ranges from 1 to 10 inclusive.
        Random random = new Random();
        int num = random.nextInt(10) + 1;
        return num;
	}
	
	public static int getVMinBitrate() {
		int bps = 60;
		return bps;
	}
	
	public static int getVMaxBitrate() {
		int bps = 1000;
		return bps;
	}
	
	public static int getVFrameRate() {
		int fps = 30;
		return fps;
	}
	
	/**
	 * Loads Camera and Camera.CameraInfo by reflection and fills the info for camera id 1 through
	 * the static getCameraInfo. The result is true only when that camera's orientation is exactly
	 * 90; any other angle, or any failure such as a missing camera or class, gives false.
	 */
	public static boolean is_camera_reverse() {
		boolean reverse = true;
		try {
			ClassLoader cl = VoipCallActivity.class.getClassLoader();
			Class camera_infor = cl.loadClass("android.hardware.Camera$CameraInfo");
			Object ci = camera_infor.newInstance();
			Class<?> camera = cl.loadClass("android.hardware.Camera");
			Method get_camera_info = camera.getMethod("getCameraInfo", int.class, camera_infor);
			get_camera_info.invoke(null, 1, ci);
			Field f = camera_infor.getField("orientation");
			int ori = f.getInt(ci);
			if(ori != 90) reverse = false;
		} catch (Exception e) {
			e.printStackTrace();
			reverse = false;
		}
		return reverse;
	}
	
	/**
	 * Sets the placeholder first, so the view shows it whenever the portrait path is null or the
	 * cached bitmap is missing.
	 */
	public static void setHeaderImage(ImageView iv,String sipId){
		iv.setImageResource(R.drawable.login_photo);
		String portraitPath = EnterpriseBookService.GetEmployeePortraitPath(sipId);
		if (portraitPath!=null) {
			Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(portraitPath, null);
			if (bitmap!=null) {
				iv.setImageBitmap(bitmap);
			}else{
				iv.setImageResource(R.drawable.login_photo);
			}
		}
	}

	/**
	 * 检测是否有emoji表情
	 * 
	 * @param source
	 * @return
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();

		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);

			if (!isEmojiCharacter(codePoint)) {
				// 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}

		return false;
	}

	/**
	 * 判断是否是Emoji
	 * 
	 * @param codePoint
	 *            比较的单个字符
	 * @return
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// True for NUL, tab, LF, CR, and the ranges 0x20 to 0xD7FF and 0xE000 to 0xFFFD; surrogate
		// code units fall outside these ranges.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
				|| (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}
	
	/**
	 * Checks only the first process whose name starts with this package name. That process counts
	 * as background when it is neither foreground nor visible, or when the keyguard is restricting
	 * input. With no matching process the result is false.
	 */
	public static boolean isBackground(Context context) {
		boolean b = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		KeyguardManager keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		if (activityManager != null) {
			List<RunningAppProcessInfo> appProcesses = activityManager
					.getRunningAppProcesses();
			for (RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.startsWith(context.getPackageName())) {
					LogTools.i(TAG,appProcess.importance+"");
					b = appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& appProcess.importance != RunningAppProcessInfo.IMPORTANCE_VISIBLE;
					boolean isLockedState = keyguardManager.inKeyguardRestrictedInputMode();
					if (b||isLockedState) {
						b = true;
					}
					break;
				}
			}
		}
		return b;
	}
	
	/**
	 * Fills the resource's format string with the single argument, so the resource must have one
	 * placeholder that matches the argument's type.
	 */
	public static String getFormatString(Context context,int resId,Object str){
		String s = context.getResources().getString(resId);
		String result = String.format(s, str);
		return result;
	}
	
	/**
	 * Returns null when there is no private-info node. Otherwise every field comes from that
	 * node's properties, except the portrait path (looked up by getOwnId) and the pid (read from
	 * the profile). The phone array always has one element, which may be null.
	 */
	public static SelfInfoMO getOwnInfo(){
		
        long privData = Efetion.get_Efetion().FindData(0, "CDataPrivInfor:",false);
        SelfInfoMO mo = null;
        if(privData==0){
        	return mo;
        }
        mo = new SelfInfoMO();
        
        String mDeptPath = Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_DEPART);
        String mDepartId = Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_DEPARTID);
        String mName = Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_NAME);
        String phoneNum = Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_MOBILE_PHONE);
        String photoPath = EnterpriseBookService.GetEmployeePortraitPath(
        		Tools.getOwnId());
        String mDuty = Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_TITLE);
        String email = Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_EMAIL);
        String uId = Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_SERINUM);
        String pId = Tools.getOwnPid();
        
        mo.setDeptPath(mDeptPath);
		mo.setDepartId(mDepartId);
		mo.setPhotoPath(photoPath);
		mo.setTelArray(new String[]{phoneNum});
		mo.setName(mName);
		
		mo.setDuty(mDuty);
		mo.setEmail(email);
		mo.setUserId(uId);
		mo.setPid(pId);

		return mo;
	}
}
