/*
 * Shows a 48dp strip across the top of the screen as a phone-type floating window that mirrors the
 * login state held by StateManager. The strip has logging-in, failure and success layouts; each
 * helper shows one and hides the other two. The strip is created once, registered through
 * Tools.setUserStateView and removed through Tools.closeUserStateFloatPage. setState switches
 * layouts for each state and posts work to myHandler: closing the strip a second after pseudo
 * success, setting the failure prompt, or cancelling a running login. Tapping the logging-in
 * layout cancels the login, and tapping the failure layout starts a background re-register.
 */
package com.chinamobile.uc.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.EUCApplication;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.login.BackgroundRegist;
import com.chinamobile.uc.interfaces.IStateWatcher;
import com.chinamobile.uc.serverservice.StateManager;
import com.chinamobile.uc.tools.MeetingTools;
import com.chinamobile.uc.tools.UITools;

import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

public class FloatPageUserStateView extends View implements IStateWatcher{
	private String TAG = "FloatPageUserStateView";

	private View view;
	
	private LinearLayout ll_fv;
	private TextView userStateTv;

	private Activity activity;

	private static final int CLOSE_FLOAT_PAGE = 1; // 登录成功后,1秒钟后关闭状态条
	
	private static final int LOGIN_FAIL = 2; // 登录失败
	
	private static final int LOGIN_FAIL_SYSTEM = 22;
	
	private static final int QUIT_LOGINING = 3; // 用户登录过程中手动退出登录
	
	private int failType;//登录失败类型
	
	private LinearLayout loginingLayout,loginSuccessLayout;
	
	private RelativeLayout loginFailLayout;
	
	private WindowManager wm;
	private WindowManager.LayoutParams params ;
	/**
	 * The window manager comes from the application, not the activity. The current state is
	 * applied at once only if this instance created the strip, because otherwise view stays null.
	 */
	public FloatPageUserStateView(Activity activity) {
		super(activity);
		wm=(WindowManager)EUCApplication.getInstance_2().getSystemService("window");
		params = new WindowManager.LayoutParams();
		this.activity = activity;
		showFloatView();
		StateManager.REG_STATE rst = StateManager.get_inst().get_state();
		if (view != null) {
			setState(null, rst);
		}
	}
	

	/**
	 * Sends a WR_RegisterCancel command, padded with three empty fields, to the CWorkLoginManager
	 * session. Replies reach m_obv, which hands them to OnTransNotify; that method does nothing
	 * here unless a subclass overrides it.
	 */
	private void bindQuitLoginSession(){
		String work_name="WR_RegisterCancel";
		String[] sets = { work_name, "", "", ""};
		Efetion m_inst = Efetion.get_Efetion();
		String cmd_line = m_inst.EncodeCmdLine(sets);
		Efetion.get_Efetion().FindSessionAsync("CWorkLoginManager", true, false,m_obv, cmd_line);
	}
	
	protected void OnTransNotify(int strID, String strMsg) {
		
	}

	protected IObviser m_obv = new IObviser() {
		public void OnNotify(int strID, String strMsg) {
			OnTransNotify(strID, strMsg);
		}
	};
	
	
	
	/**
	 * Does nothing when Tools already holds a strip. The width is the screen width in pixels and
	 * the height is 48dp converted to pixels. The strip is registered only after its views are
	 * bound.
	 */
	private void showFloatView() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(Tools.getUserStateView()==null){
			view = inflater.inflate(R.layout.float_page_user_state, null);
			int width;
			width = (Tools.getScreenWidth(activity));
			int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST);
			view.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); 
			// Touches outside the strip pass through to the windows below, and the strip never
			// takes key focus.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.width = Tools.getScreenWidth(activity);
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
			int wh = UITools.dip2px(activity, 48);
			params.height = wh;
			params.format = 1;
			params.gravity = Gravity.LEFT|Gravity.TOP;
			wm.addView(view, params);
			initView();
			Tools.setUserStateView(view);
		}
	}

	/**
	 * Binds the three layouts and the state text; the click handlers and setState all rely on
	 * these fields.
	 */
	private void initView() {
		ll_fv = (LinearLayout) view.findViewById(R.id.ll_fv);
		loginingLayout = (LinearLayout) view.findViewById(R.id.layout_logining);
		loginFailLayout = (RelativeLayout) view.findViewById(R.id.layout_login_fail);
		loginSuccessLayout = (LinearLayout) view.findViewById(R.id.layout_login_success);
		userStateTv = (TextView) view.findViewById(R.id.tv_user_state);
		// 点击正在登录布局
		loginingLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Cancelling shows the failure layout with the re-login prompt, then myHandler
				// marks the state RS_PSEUDO_REG and sends the cancel command.
				hideLoginingLayout();
				userStateTv.setText(activity.getResources().getString(R.string.clickReLogin));
				//取消登录
				myHandler.sendEmptyMessage(QUIT_LOGINING);
			}
		});
		
		//点击重新登录
	    loginFailLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//隐藏登录失败的布局显示正在登录布局
				showLoginingLayout();
				// The logging-in layout is shown before any state change arrives from the
				// re-register attempt.
				BackgroundRegist br = BackgroundRegist.get_inst(true);
				br.back_regist();
			}
		});

	}
	
	/**
	 * 显示正在登录布局
	 */
	private void showLoginingLayout(){
		loginingLayout.setVisibility(View.VISIBLE);
		loginFailLayout.setVisibility(View.GONE);
		loginSuccessLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 显示登录失败布局
	 */
	private void hideLoginingLayout(){
		loginingLayout.setVisibility(View.GONE);
		loginFailLayout.setVisibility(View.VISIBLE);
		loginSuccessLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 显示登录成功布局
	 */
	private void showLoginSuccessLayout(){
		loginingLayout.setVisibility(View.GONE);
		loginFailLayout.setVisibility(View.GONE);
		loginSuccessLayout.setVisibility(View.VISIBLE);
		
	}

	/**
	 * If an earlier close removed the strip, it is recreated so that this and later state changes
	 * are shown; setState then runs for every change.
	 */
	@Override
	public void on_state_chage(StateManager.REG_STATE ori, StateManager.REG_STATE cur) {
    	if(Tools.getUserStateView() == null){
			showFloatView();
    	}
    	Log.d("", "FloatPageUserStateView on_state_chage");
    	setState(ori, cur);
	
	}
	
	/**
	 * Removes the meeting floating window and clears MeetingTools' record of it, so a later
	 * EnterMeetingControlView can add a new one.
	 */
	private void closeMeetingStateFloatPage(){
		if(MeetingTools.getInstance().getMeetingControlView()!=null ){
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			MeetingTools.getInstance().closeMeetingControlPage(wm);
			MeetingTools.getInstance().setMeetingControlView(null);
		}
	}

	/**
	 * A null ori and a non-null ori lead to identical switch blocks, so the outcome depends on cur
	 * alone.
	 */
	private void setState(StateManager.REG_STATE ori, StateManager.REG_STATE cur) {
		Message msg = new Message();
		if (ori == null) {
			switch (cur) {
			// Closes the strip if one is registered, then still switches this instance's layouts.
			case RS_UNREGING:
				if(Tools.getUserStateView() != null){
					WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
					Tools.closeUserStateFloatPage(wm);
				}
				hideLoginingLayout();
				Log.d("", "FloatPageUserStateView hideLoginingLayout");
				break;
			case RS_PSEUDO_REGING:
				showLoginingLayout(); // 显示正在登录布局
				closeMeetingStateFloatPage();  //登录过程中 关闭正在会议中的悬浮窗
				Log.d("", "FloatPageUserStateView showLoginingLayout");
				break;
			// Shows success and has myHandler close the strip 1000 ms later.
			case RS_PSEUDO_REG_SUC:
				showLoginSuccessLayout(); // 显示登录成功布局
				msg.what = CLOSE_FLOAT_PAGE;
				myHandler.sendMessageDelayed(msg, 1000);
				Log.d("", "FloatPageUserStateView CLOSE_FLOAT_PAGE");
				break;
			// A registered or published state closes the strip at once.
			case RS_REG_SUC: // 登录成功后移除浮动窗口view
			case RS_PUBLISHED:
				Tools.closeUserStateFloatPage(wm);
				break;
			// Shows the failure layout and queues LOGIN_FAIL so that myHandler can replace the
			// text with the re-login prompt.
			case RS_PSEUDO_REG: // 登录失败后显示布局
				 myHandler.sendEmptyMessage(LOGIN_FAIL);
				hideLoginingLayout();
				Log.d("", "FloatPageUserStateView hideLoginingLayout");
				break;
			default:
				break;
			}
	        // The connecting description is shown as the logging-in text; the text view is left
	        // unchanged when the description equals 未登录.
	        String str = StateManager.get_inst().get_state_descript();
	        if (str.equals(activity.getResources().getString(R.string.connecting))) {
				// 提示：登录中
	        	str = activity.getResources().getString(R.string.logining);
				Log.e(TAG, str);
			}
	        if(!"未登录".equals(str)){
	        	  userStateTv.setText(str);
	        }
        
		} else {
		
			switch (cur) {
			case RS_UNREGING:
				if(Tools.getUserStateView() != null){
					WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
					Tools.closeUserStateFloatPage(wm);
				}
				hideLoginingLayout();
				Log.d("", "FloatPageUserStateView hideLoginingLayout");
				break;
			case RS_PSEUDO_REGING:
				showLoginingLayout(); // 显示正在登录布局
				closeMeetingStateFloatPage();  //登录过程中 关闭正在会议中的悬浮窗
				Log.d("", "FloatPageUserStateView showLoginingLayout");
				break;
			case RS_PSEUDO_REG_SUC:
				showLoginSuccessLayout(); // 显示登录成功布局
				msg.what = CLOSE_FLOAT_PAGE;
				myHandler.sendMessageDelayed(msg, 1000);
				Log.d("", "FloatPageUserStateView CLOSE_FLOAT_PAGE");
				break;
			case RS_REG_SUC: // 登录成功后移除浮动窗口view
			case RS_PUBLISHED:
				Tools.closeUserStateFloatPage(wm);
				break;
			case RS_PSEUDO_REG: // 登录失败后显示布局
				 myHandler.sendEmptyMessage(LOGIN_FAIL);
				hideLoginingLayout();
				Log.d("", "FloatPageUserStateView hideLoginingLayout");
				break;
			default:
				break;
			}
	        String str = StateManager.get_inst().get_state_descript();
	        if (str.equals(activity.getResources().getString(R.string.connecting))) {
				// 提示：登录中
	        	str = activity.getResources().getString(R.string.logining);
				Log.e(TAG, str);
			}
	        if(!"未登录".equals(str)){
	        	  userStateTv.setText(str);
	        }
		
		}

	}
	
		/**
		 * Built with no Looper argument, so it runs its messages on the looper of the thread that
		 * constructs this view.
		 */
		private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == CLOSE_FLOAT_PAGE){
				Tools.closeUserStateFloatPage(wm);
			}else if(msg.what == LOGIN_FAIL){
		        /**
		         * 登录失败,提示点击重新登录
		         */
				failType = LOGIN_FAIL_SYSTEM;
				String clickReLogin = activity.getResources().getString(R.string.clickReLogin);
				String str = userStateTv.getText().toString();
				Log.i(TAG,"string : "+str);
				// Keeps the current text when it already is the re-login prompt or equals the
				// literal 未登陆.
				if(!clickReLogin.equals(str) && !"未登陆".equals(str)){
					userStateTv.setText(clickReLogin);
				}
			}else if (msg.what == QUIT_LOGINING){
				/**
				 *  用户手动退出:将状态改为RS_PSEUDO_REG,再取消登录
				 */
				StateManager.get_inst().set_state(StateManager.REG_STATE.RS_PSEUDO_REG);
				Log.i(TAG," 退出QUIT_LOGINING" );
				bindQuitLoginSession();
			}
		};
	};
}
