/*
 * Starts the application process and holds app-wide helpers. onCreate stores the instance in a
 * static field, initialises the shared app context, runs initApp (crash handler, engine state, T9
 * search, database, saved profile data, emoji list, typeface) and then asks three background
 * services to start. Other classes reach the instance through getInstance_2 or getInstance.
 * Activities registered with addActivity are finished together by exit. initMediax sets up the
 * call, media and data-conference stack and is public but not called from onCreate. open and close
 * drive the floating window service, and isWorked looks up running services by class name.
 */
package com.chinamobile.uc;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;

import com.android.api.common.IAppContext;
import com.chinamobile.uc.serverservice.CoreService;
import com.chinamobile.uc.serverservice.EfetionMain;
import com.chinamobile.uc.serverservice.FloatingWindowService;
import com.chinamobile.uc.serverservice.LogService;
import com.chinamobile.uc.serverservice.SysDBService;
import com.chinamobile.uc.tools.EmojisParseTools;
import com.chinamobile.uc.uploadlog.CrashHandler;
import com.huawei.rcs.RCSApplication;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.hme.HmeAudio;
import com.huawei.rcs.hme.HmeVideo;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.meeting.MeetingBaseApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.tls.DefaultTlsHelper;
import com.infowarelab.conference.service.ConferenceService;

import seldano.DBTools;
import seldano.GloabData;
import seldano.LogTools;
import seldano.T9Tools;

import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 应用StartUp,管理整个Application生命周期的各个阶段的事物。
 * 
 */

public class EUCApplication extends RCSApplication {
    private static String TAG = "EUCApplication";
    /**
     * Set at the start of onCreate, so getInstance_2 and getInstance return null if called before
     * the application has been created.
     */
    private static EUCApplication mApplication = null;
    private static IAppContext context;
    /**
     * Activities registered through addActivity, in registration order; exit walks this list to
     * finish each one.
     */
    private List<Activity> mList = new LinkedList<Activity>();
 // 设置字体
    private static Typeface typeFace;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        LogTools.d(TAG, "onCreate start");
        // initialize must run before getInstance so that the context object exists before init is
        // called on it.
        EUCAppContext.initialize(this);
        context = EUCAppContext.getInstance();
        context.init();
        // initApp runs before the three services are started, so its setup has been done by the
        // time the start requests are issued.
        initApp();
        Intent i = new Intent(this,CoreService.class);
        startService(i);
        Intent isys = new Intent(this,SysDBService.class);
        startService(isys);
        Intent logService = new Intent(this,LogService.class);
        startService(logService);
    	Log.i(TAG, "onCreate end");
    }



    public static EUCApplication getInstance_2() {
		return mApplication;
	}
    
    public void addActivity(Activity atv){
    	mList.add(atv);
    }
    
	/**
	 * Finishes every registered activity and logs the class name of each. Exceptions are only
	 * printed. The finally block still runs afterwards, and only issave == 0 ends the process with
	 * status 0. For example, exit(0) finishes all activities and then kills the process, while
	 * exit(1) only finishes them and the process keeps running.
	 */
	public void exit(int issave) {
		try {
			Iterator<Activity> it = mList.iterator();
			while (it.hasNext()) {
				Activity activity = it.next();
				if (activity != null) {
					Log.e(TAG, "activityname = " + activity.getLocalClassName());

				}
				activity.finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (issave == 0) {
				System.exit(issave);
			}
		}
	}
	
	/**
	 * 初始化MediaX服务
	 */
	public void initMediax() {
		// TLS support and the audio and video engines are set up before CallApi.init, and the call
		// settings that follow are applied only after init.
		SysApi.loadTls(new DefaultTlsHelper());
		HmeAudio.setup(this);
		HmeVideo.setup(this);

		CallApi.init(this);

		// 设置视频分辨率
		CallApi.setVideoLevel(57);

		// 呼叫相关配置
		CallApi.setConfig(46, 15, "0");
		CallApi.setConfig(46, 14, "0");
		CallApi.setConfig(46, 16, "0");
		CallApi.setConfig(46, 17, "0");
		CallApi.setConfig(46, 18, "0");
		CallApi.setConfig(46, 19, "0");
		CallApi.setConfig(46, 20, "0");

		// 设置Mediax de sip 共用

		SysApi.setSharingSipStack(true);

		// 登录相关配置
		LoginApi.setConfig(0, Integer.MAX_VALUE, "0");
		LoginApi.setConfig(17, Integer.MAX_VALUE, "0");

		// 初始化多方会话
		MeetingBaseApi.init(this);
		// The data-conference settings are applied after MeetingBaseApi.init has run on the line
		// above.
		initDataConference();
		// The service is addressed by action name, and setPackage limits the match to this app's
		// own package.
		startService(new Intent("com.chinamobile.uc.serverservice.MediaXService").setPackage(getPackageName()));
		Log.i("mediax", "finish init mediax ...");
	}



	public void initApp()
	{
		// 日志监控
		CrashHandler.getInstance().init(this);
		// Returns the existing engine instance or creates one bound to this application.
		EfetionMain inst= EfetionMain.inst_or_create(this);
		inst.initAppState(this);
		T9Tools.getInstance();
		DBTools.get_inst().init(this);
		GloabData.LastLoginAccount=Efetion.get_Efetion().ReadProfile(2,"last_reg_id","id","");	//最后一个登录成功的用户名
		EmojisParseTools.getEmojisList(this);

		// The font is loaded once here; getTypeface returns null until initApp has run.
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/FZLTXHJW.TTF");
	}

	public static Typeface getTypeface() {
		return typeFace;
	}

    
   
	/**
	 * Pushes level, component and server settings into the conference singletons; called only from
	 * initMediax, after the meeting API is initialised.
	 */
	private void initDataConference(){
		ConferenceService.getInstance().setLevel(0);
		ConferenceService.getInstance().setComponet(2304);
		MeetingBaseApi.setConfig(0, Integer.MAX_VALUE, getString(R.string.dataconf_login_server));
		MeetingBaseApi.setConfig(1, Integer.MAX_VALUE, "80");
	}
	//浮窗相关的
	public void open(String incoming_number){
    	// FloatingWindowService tells the show and hide requests apart by the "operation" extra:
    	// 100 here, together with the caller's number, and 101 in close.
    	Intent show_service = new Intent(this, FloatingWindowService.class);
    	show_service.putExtra("operation", 100);
    	show_service.putExtra("incoming_number", incoming_number);
    	startService(show_service);
    }
    
    
    public void close(){
    	Intent hide_service = new Intent(this, FloatingWindowService.class);
    	hide_service.putExtra("operation", 101);
    	startService(hide_service);
    }
    

	//判断service服务状态
	public boolean isWorked(String servicename){
		// Compares each running service's fully qualified class name with servicename, so callers
		// must pass a full name such as CoreService.class.getName(). The search stops at the first
		// match and returns false when nothing matches. Integer.MAX_VALUE puts no cap on how many
		// running services are listed.
		ActivityManager myManager=(ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) ;
		boolean isrunterface=false;
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager   
                .getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < runningService.size(); i++) {  
            if (runningService.get(i).service.getClassName().toString()   
                   .equals(servicename)) {  
            	isrunterface=true;
            	break;
            }  
        }  
        return isrunterface;
		
		
	}
	
	/**
	 * Returns the same instance as getInstance_2, typed as Context.
	 */
	public static Context getInstance() {
		return getInstance_2();
	}
}
