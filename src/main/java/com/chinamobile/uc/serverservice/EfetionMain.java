/*
 * Holds the process-wide application core and its start-up sequence. inst_or_create stores the
 * context statically and creates the single instance, and that must come before initAppState,
 * whose conference binding uses the stored context. initAppState runs these steps in order: global
 * paths and state, the Wi-Fi sleep setting, native initialisation, default profile values,
 * language and OS settings, then the ConferenceService binding. uninit_app unbinds services and
 * frees the native and database resources. The instance also keeps a key-to-object map for sharing
 * data and a reference to the current Activity.
 */
package com.chinamobile.uc.serverservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.provider.Settings;

import com.chinamobile.uc.state.PhoneState;

import seldano.DBTools;
import seldano.JniTools;
import seldano.LogTools;

import dalrevo.ndk_interface.Efetion;

import java.util.HashMap;
import java.util.Map;

/**
 * 程序主入口
 * 
 *
 */
public class  EfetionMain  {
	/** 单例 */
	static EfetionMain gMain = null;
	/** 自己的上下文环境 */
	static Context context;
	
	/** Log标记 */
	private static String TAG = "EfetionMain";
	
	public static String key_voice = "voice_notice";
	public static String key_shake = "shake_notice";
	public static String key_slience = "slience_notice";
	public static String key_pushmsg = "pushmsg_notice";
	public static String value_on = "true";
	public static String value_off = "false";
    /**
     * Profile type used by the default-setting writes; it is public and non-final, while the log
     * line in setSysParameters reads with 2 directly.
     */
    public static int type = 2;
	
	/**
	 * 两个service
	 */
	ServiceConnection mSc;
	ServiceConnection tempContentObserverService;
	
	ServiceConnection logService;

	/** 当前用来调用该appCore的Activity */
	Activity mActivity;

	/**
	 * 服务是否已绑定，解绑时检查
	 */
	boolean flag = false;

	Context mContext;


	
	/** 共享数据的map */
	Map<String, Object> mMemParcel;

	ServiceConnection conferenceService;

	/**
	 * The context argument is ignored and the result is always true; repeated calls keep the
	 * existing instance.
	 */
	static boolean newInst(Context context) {

		if (gMain == null) {
			gMain = new EfetionMain();
		}
		return true;
	}

	public static void freeInst() {
		gMain = null;
	}

	/**
	 * Returns null until inst_or_create has run, and again after freeInst.
	 */
	public static EfetionMain inst() {
		return gMain;
	}

	public static EfetionMain inst_or_create(Context context) {
		EfetionMain.context = context;
		newInst(context);
		return gMain;
	}

	@SuppressLint("NewApi")
	public void mainActivityLaunch(Activity act) {
		
		// Uses the singleton, not necessarily this object, with the activity as the context for
		// initialisation.
		EfetionMain.inst().initAppState(act);
		
	}

	Context getAppContext() {
		return EfetionMain.context;
	}

	/**
	 * 初始化状态
	 * 
	 * @param context
	 * @return
	 */
	public boolean initAppState(Context context) {
		init_globals(context);
		init_setting(context);
		
		// Native initialisation runs before setSysParameters, which reads and writes profile
		// values.
		Efetion.init_Efetion(context);
		
		setSysParameters();
		
		setLanguageParameters();
		
		setOperaterSystem( context );
		
		openConferenceService();
		
		return true;
	}

	void uninit_app() {
		inst().unbindService(getAppContext());
		uninit_globals();
	}
    
	/**
	 * 初始化内部的全局变量
	 * @param context
	 */
	void init_globals(Context context) {
		String addr_path = context.getFilesDir().getAbsolutePath();
		LogTools.d(TAG, "init_globals().addr_path=" + addr_path);
		JniTools.set_addrbook_dir(addr_path);
		StateManager.init(context);
		PhoneState.newInst();
	}

	/**
	 * 程序正常关闭，释放全局资源
	 */
	void uninit_globals() {
		PhoneState.deleteInst();
		Efetion.uninit_Efetion();
		DBTools.close();
	}

	/**
	 * 基本环境初始化
	 * 
	 * @param context
	 */
	protected void init_setting(Context context) {
		// Any exception, such as a missing permission to write system settings, is printed and
		// ignored, so start-up continues.
		try {
			// WiFi休眠策略调整到永不休眠
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.WIFI_SLEEP_POLICY,
					Settings.System.WIFI_SLEEP_POLICY_NEVER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置系统参数
	 */
	private void setSysParameters() {
		LogTools.i(TAG,
				"voice:"
						+ Efetion.get_Efetion().ReadProfile(2, "",
								key_voice, value_off)
						+ "---shake:"
						+ Efetion.get_Efetion().ReadProfile(2, "",
								key_shake, value_off));

		// "sys_parameter_2012" works as a first-run marker. When it is null, empty, or "false"
		// (the default when missing), voice and push are set on, shake is set off, and the marker
		// is set to "true". On later launches the defaults are not rewritten, so the user's own
		// choices persist.
		String sys_parameter = Efetion.get_Efetion().ReadProfile(type, "",
				"sys_parameter_2012", value_off);
        if (sys_parameter == null || sys_parameter.equals("")
                || (sys_parameter != null && sys_parameter.equals(value_off))){
        	Efetion.get_Efetion().WriteProfile(type, "", key_voice, value_on);
        	Efetion.get_Efetion().WriteProfile(type, "", key_shake, value_off);
        	Efetion.get_Efetion().WriteProfile(type, "", key_pushmsg, value_on);
        	Efetion.get_Efetion().WriteProfile(type, "",
					"sys_parameter_2012", value_on);
        }
		LogTools.i(TAG,
				"sys_parameter_2012:" + sys_parameter + "-->"
						+ Efetion.get_Efetion().ReadProfile(type, "",
								"sys_parameter_2012", value_off));
	}

	/**
	 * 语言站点以及语言参数
	 */
	private void setLanguageParameters() {
		JniTools.addLanguageToConf();
	}

	/**
	 * 系统参数，比如操作系统版本号
	 */
	private void setOperaterSystem(Context context) {
		JniTools.setOperaterSystem(context);
	}

	/**
	 * 绑定ConferenceService
	 */
	void openConferenceService() {
		LogTools.d(TAG, "openConferenceService() start");
		Intent serv = new Intent(getAppContext(), ConferenceService.class);
		// The callbacks do nothing; the connection is kept only so unbindService can release it.
		conferenceService = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName className,
					IBinder service) {

			}

			@Override
			public void onServiceDisconnected(ComponentName className) {

			}

		};

		getAppContext().bindService(serv, conferenceService,
				Context.BIND_AUTO_CREATE);
		LogTools.d(TAG, "openConferenceService() bindService Success");
	}

	public void unbindService(Context context) {
		// Each non-null connection is unbound once, and the flag reset makes repeated calls do
		// nothing.
		if (flag) {
			if (mSc != null)
				context.unbindService(mSc);
			if (tempContentObserverService != null)
				context.unbindService(tempContentObserverService);
			if (logService != null)
				context.unbindService(logService);
			if (conferenceService != null)
				context.unbindService(conferenceService);
			flag = false;
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// 共享数据 memory area

	/**
	 * 共享数据
	 * 
	 * @param key
	 * @param o
	 */
	public void addMemMap(String key, Object o) {
		// The map is created lazily on the first put, and a repeated key overwrites the previous
		// value.
		if (mMemParcel == null)
			mMemParcel = new HashMap<String, Object>();
		mMemParcel.put(key, o);
	}

	/**
	 * 取得共享数据
	 * 
	 * @param key
	 */
	public Object getFromMemMap(String key) {
		// Null means either a missing key or that the map was never created or has been released.
		return (mMemParcel == null ? null : mMemParcel.get(key));
	}

	/**
	 * 清空 memory area
	 */
	public void releaseMemMap() {
		// Drops every entry at once; the next addMemMap starts a new map.
		mMemParcel = null;
	}

	// ////////////////////////////////////////////////////////////////////////
	// 当前调用的Activity
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public Activity getActivity() {
		return mActivity;
	}
	
}
