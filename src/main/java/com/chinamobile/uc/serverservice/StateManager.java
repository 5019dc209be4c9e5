/*
 * Tracks the app's login registration state as a process-wide singleton and drives recovery when
 * the connection breaks. Callers report events such as registration started, succeeded, failed or
 * broken, publish failed and network changed. Each event maps the current REG_STATE to a new one
 * through set_state, which tells the native layer, then every watcher, then cancels delayed work
 * tied to the state being left. Retries run through one Handler with three message kinds: delayed
 * republish, delayed background registration and reconnect checks. The pseudo states mark a
 * session that had been logged in and is being restored; get_inst returns null until init runs.
 */
package com.chinamobile.uc.serverservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chinamobile.uc.EUCAppContext;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.login.BackgroundRegist;
import com.chinamobile.uc.bservice.login.LoginService;
import com.chinamobile.uc.interfaces.IStateWatcher;
import com.chinamobile.uc.net.NetStateBroadcast;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;

public class StateManager 
{
	private final String TAG = "StateManager";
	/**
	 * Singleton instance; null before init and again after close, so get_inst callers can receive
	 * null.
	 */
	static StateManager  g_state = null;
	Context m_owner = null;
    /**
     * Reconnect attempts queued since the last reset; get_reconnect_timer turns it into a delay,
     * and it is reset to 0 when a pseudo session breaks or the network returns.
     */
    private int m_reconnet_times = 0;
    private int auToMaxReconnectTimes = 3;
    public String lastId;
    public String currentId;
    
    public String currentNetIp;
    public String lastNetIp;
    boolean mFullRegisted = false;
    
    public void setM_reconnet_times(int m_reconnet_times) {
		this.m_reconnet_times = m_reconnet_times;
	}

	public int getM_reconnet_times() {
		return m_reconnet_times;
	}

	public void setFullRegisted(boolean reg){ mFullRegisted = reg; Log.d(TAG, "full registed " + mFullRegisted);}
    public boolean getFullRegisted() { return mFullRegisted; }
    
	public static StateManager get_inst() { return g_state; }
	/**
	 * Replaces any existing instance, so watchers added to a previous instance are not carried
	 * over.
	 */
	public static void init(Context owner)
	{
		g_state = new StateManager();
		g_state.m_owner = owner;
		NetStateBroadcast.check_init_net_state(owner);
	}
	public static void close()
	{
		g_state = null;
	}
	
	public enum REG_STATE
	{
		RS_UNDEF,
		RS_UNREG,
		RS_REGING,
		RS_REG_SUC,
		RS_UNREGING, 
		RS_PUBLISHED,
		RS_PSEUDO_REG,
		RS_PSEUDO_REGING,
		RS_PSEUDO_REG_SUC,
	}

	/**
	 * Does nothing when the state is unchanged, so repeated events fire no notifications; the
	 * order is native layer, then watchers, then handler cleanup in notify_own.
	 */
	public void set_state(REG_STATE on) {
		if (m_on != on)
		{
			Log.d(TAG, "old app: " + m_on + ", new app:" + on);
			REG_STATE ori = m_on;
			m_on = on;
			notifyJNIBreakNet(ori, m_on);
			notify_watcher(ori, m_on);
		}
	}

	/**
	 *  @ tells the native layer about the broken network when falling back to pseudo registration
	 */
	public void notifyJNIBreakNet(REG_STATE ori, REG_STATE nw)
	{
		// Only a move into RS_PSEUDO_REG from a state that had been logged in (RS_REG_SUC,
		// RS_PUBLISHED, RS_PSEUDO_REG_SUC) calls Tools.call_net_break; every other transition is
		// ignored.
		switch (nw)
		{
			case RS_PSEUDO_REG:
				switch (ori)
				{
					case RS_REG_SUC:
					case RS_PUBLISHED:
					case RS_PSEUDO_REG_SUC:
					Tools.call_net_break();
				}
		}
	}
	
	public void on_reg_suc() 
	{
		// Success during a pseudo attempt keeps the pseudo flavour, so a later break still
		// retries; any other state, RS_UNDEF included, becomes RS_REG_SUC.
		switch (m_on)
		{
		case RS_PSEUDO_REG:
		case RS_PSEUDO_REGING:
			set_state(REG_STATE.RS_PSEUDO_REG_SUC);
			break;
		default:
			set_state(REG_STATE.RS_REG_SUC);
			break;
		}
	}

    /**
     *  @ start registering
     */
	public void set_registing() 
	{
		Log.d("set_registing", "on_registed_broken " + m_on);
		// A new registration from a state that had been logged in counts as a pseudo reconnect;
		// anything else is a fresh login in RS_REGING.
		switch (m_on)
		{
		case RS_REG_SUC:
		case RS_PSEUDO_REG:
		case RS_PSEUDO_REG_SUC:
			set_state(REG_STATE.RS_PSEUDO_REGING);
			break;
			
		default:
			set_state(REG_STATE.RS_REGING);
			break;
		}
	}

	/**
	 *  @ publish failed, retry later
	 */
	public void on_publish_failed() 
	{
		Log.d("on_publish_failed", "on_registed_broken " + m_on);
		// In RS_REG_SUC the state stays and only a retry is queued; RS_PUBLISHED drops back to
		// RS_PSEUDO_REG_SUC before retrying, and all other states ignore the failure.
		switch (m_on)
		{
		case RS_REG_SUC:
			delay_send_publish();
			break;
			
		case RS_PUBLISHED:
		case RS_PSEUDO_REG_SUC:
			set_state(REG_STATE.RS_PSEUDO_REG_SUC);
			delay_send_publish();
			break;
		}
	}

	/**
	 *  @ registration broken
	 */
	public void on_registed_broken() 
	{
		Log.d(TAG, "on_registed_broken " + m_on);
		// A break of a plain login ends the session, while a published or pseudo session falls to
		// RS_PSEUDO_REG with the attempt count restarted at 0; RS_REGING and RS_PSEUDO_REG are
		// left unchanged.
		switch (m_on)
		{
		case RS_REG_SUC:
			set_state(REG_STATE.RS_UNREG);
			break;
			
		case RS_PUBLISHED:
		case RS_PSEUDO_REGING:
		case RS_PSEUDO_REG_SUC:
			set_state(REG_STATE.RS_PSEUDO_REG);
			m_reconnet_times = 0;
			sendReconnectMsg();
			break;
			
		default:
			break;
		}
	}
	
	public void on_registed_failed()
	{
		// Failures during pseudo recovery retry without resetting m_reconnet_times, so the count
		// grows until get_reconnect_timer returns -1; any other state gives up with RS_UNREG.
		switch (m_on)
		{
			case RS_PSEUDO_REG:
			case RS_PSEUDO_REGING:
			case RS_PSEUDO_REG_SUC:
			set_state(REG_STATE.RS_PSEUDO_REG);
			sendReconnectMsg();
			break;
			
			default:
			set_state(REG_STATE.RS_UNREG);
			break;
		}
	}
	
	/**
	 * Message codes for m_handler; every sender removes its kind before queueing, so at most one
	 * message of each kind is pending.
	 */
	private final int DELAY_RE_ONLINE = 1;
	private final int DELAY_RE_PUBLISH = 2;
	private final int DELAY_RE_CONNECT = 3;
	
	/**
	 *  @ retry publishing after one second
	 */
	void delay_send_publish() 
	{
		// With no network no retry is queued; removing the pending message first restarts a single
		// 1000 ms timer on each failure.
		if (Tools.is_net_on(m_owner))
		{
			m_handler.removeMessages(DELAY_RE_PUBLISH);
			Message msg = new Message();
			msg.what = DELAY_RE_PUBLISH;
			m_handler.sendMessageDelayed(msg, 1000);
			Log.e("提示", "1秒后重新PUBLISH");
		}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs StateManager, so
	 * init needs a thread with a Looper and every delayed callback runs on it.
	 */
	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if (msg.what == DELAY_RE_ONLINE)
			on_delay_reg();
			else if (msg.what == DELAY_RE_PUBLISH)
			{
				publish_state();
			}
			else if (msg.what == DELAY_RE_CONNECT)
			{
				check_for_reconnect_sync();
			}
			
		}
	};
	
	/**
	 * @ sends the delayed republish while still registered
	 */
	void publish_state()
	{
		// The state is checked again when the timer fires, because notify_own cancels republish
		// only when leaving RS_REG_SUC or RS_PSEUDO_REG_SUC.
		switch (get_state())
		{
			case RS_REG_SUC:
			case RS_PUBLISHED:
			case RS_PSEUDO_REG_SUC:
				{
					Log.d("", "on_delay_publish " + get_state());
					String[] params = {"rePublish", ""};
					Efetion efetion = Efetion.get_Efetion();
			        String cmd_line = efetion.EncodeCmdLine(params);
				    efetion.ExecuteCmd(cmd_line);
				}
				break;
			default:
				Log.d("", "on_delay_publish cancel: " + get_state());
				break;
		}
	}


	public REG_STATE get_state() { return m_on;}
	
	/**
	 *  @ current state
	 */
	REG_STATE m_on = REG_STATE.RS_UNDEF;
	
	// @ state watchers
	ArrayList<IStateWatcher> m_watchers = new ArrayList<IStateWatcher>();
	/**
	 * Compares by identity, so the same object is stored once while two distinct but equal
	 * watchers are both added.
	 */
	public void add_watcher(IStateWatcher watcher) 
	{
		int size = m_watchers.size();
		for (int i = 0; i < size; ++i)
		{
			if (m_watchers.get(i) == watcher)
			{
				return;
			}
		}
		m_watchers.add(watcher);
	}
	
	public void remove_watcher(IStateWatcher watcher) 
	{
		int size = m_watchers.size();
		for (int i = 0; i < size; ++i)
		{
			if (m_watchers.get(i) == watcher)
			{
				m_watchers.remove(i);
				break;
			}
		}
	}
	
	public String get_state_descript()
	{
		String descript = "";
		// RS_REG_SUC still reads as connecting; only RS_PUBLISHED shows login success, and
		// RS_UNDEF returns an empty string.
		switch (m_on)
		{
    	case RS_UNREG:
    	case RS_PSEUDO_REG:
		{
			descript = Tools.getStringRes(m_owner, R.string.nologin);
			break;
		}
    	
    	case RS_REGING:
    	case RS_REG_SUC:
    	case RS_PSEUDO_REGING:
    	case RS_PSEUDO_REG_SUC:
    	{
    		descript = Tools.getStringRes(m_owner, R.string.connecting);
			break;
		}
    	
    	case RS_UNREGING:
    	{
    		descript = Tools.getStringRes(m_owner, R.string.unregisting);
			break;
		}
    	
    	case RS_PUBLISHED:
    	{
    		descript = Tools.getStringRes(m_owner, R.string.loginSuccess);
			break;
		}
			
		default:
			break;
		}
		
		return descript;
	}

	public void net_changed(boolean on)
	{
		Log.d("", "net on " + on + "  " + m_on);
		// On loss, unfinished or absent logins end in RS_UNREG and states that had been logged in
		// become RS_PSEUDO_REG to wait for the network; RS_UNDEF and RS_PSEUDO_REG are left alone.
		if (on == false)
		{
			switch (m_on)
			{
			case RS_UNREG:
			case RS_REGING:
			case RS_UNREGING:
				System.out.println("调用底层断网处理");
				Tools.call_net_break();
				set_state(REG_STATE.RS_UNREG);
				break;

			case RS_REG_SUC:
			case RS_PUBLISHED:
			case RS_PSEUDO_REGING:
			case RS_PSEUDO_REG_SUC:
				Tools.call_net_break();
				set_state(REG_STATE.RS_PSEUDO_REG);
				break;
			}
		}
		else 
		{
			// When the network returns, a live session is torn down into RS_PSEUDO_REG and
			// rebuilt, but the reconnect is queued only for auto-login; an existing RS_PSEUDO_REG
			// reconnects unconditionally.
			switch (m_on)
			{
			case RS_REG_SUC:
			case RS_PUBLISHED:
			case RS_PSEUDO_REGING:
			case RS_PSEUDO_REG_SUC:
				Tools.call_net_break();
				set_state(REG_STATE.RS_PSEUDO_REG);
		    	m_reconnet_times = 0;
		    	if(LoginService.isAutoLogin()){
		    		sendReconnectMsg();
		    	}
				break;
			case RS_PSEUDO_REG:
				m_reconnet_times = 0;
				sendReconnectMsg();
				break;
			default:
				break;
			}
		}
	}
	
	// @ drops pending delayed work that belongs to the state being left
	void notify_own(REG_STATE ori, REG_STATE cur)
	{
		// Leaving a pseudo state drops any queued background registration; leaving a logged-in
		// success state drops any queued republish.
		if (ori == REG_STATE.RS_PSEUDO_REG ||
				ori == REG_STATE.RS_PSEUDO_REGING)
		{
			Log.d("", "清除重新登录 " + ori + "  " + cur);
			m_handler.removeMessages(DELAY_RE_ONLINE);
		}
		else if (ori == REG_STATE.RS_REG_SUC ||
				ori == REG_STATE.RS_PSEUDO_REG_SUC)
		{
			Log.d("", "清除重新PUBLISH " + ori + "  " + cur);
			m_handler.removeMessages(DELAY_RE_PUBLISH);
		}
	}
	
	/**
	 * Watchers are called in the order they were added, all before notify_own clears handler
	 * messages.
	 */
	void notify_watcher(REG_STATE ori, REG_STATE cur)
	{
		int size = m_watchers.size();
		for (int i = 0; i < size; ++i)
		{
			m_watchers.get(i).on_state_chage(ori, cur);
		}

		notify_own(ori, cur);
	}
	
	/**
	 * The 1 ms delay moves the check to a later turn of the handler's Looper instead of running
	 * inside the caller.
	 */
	public void sendReconnectMsg(){
		m_handler.removeMessages(DELAY_RE_CONNECT);
		Message msg = new Message();
		msg.what = DELAY_RE_CONNECT;
		m_handler.sendMessageDelayed(msg, 1);
		Log.i("", "sendReconnectMsg");
	}

	// @ cancels the old login and schedules a new one while in pseudo registration
	private void check_for_reconnect_sync() 
	{
		// Without network the attempt is broadcast as a registration failure with a message,
		// nothing is queued and the count is unchanged.
		if(Tools.is_net_on(m_owner)==false){
			Bundle bundle = new Bundle();
			bundle.putString("FUNC", "CMD_REG_FAIL");
			String[] params = {"CMD_REG_FAIL", Tools.getStringFormRes(m_owner,R.string.loginFailNetworkNotAvailable)};
			bundle.putStringArray("PARAMS", params);
			EUCAppContext.getInstance()
					.getBroadcast().sendBroadcast("BC_CHINAMOBILE_UC_CMD",
							1, bundle);
			LogTools.d(TAG, "网络不可用");
			return;
		}
		// If the state moved on before this check ran, the queued check does nothing.
		if(m_on != REG_STATE.RS_PSEUDO_REG){
			LogTools.d(TAG, "状态不为REG_STATE.RS_PSEUDO_REG");
			return;
		}
		int tm = get_reconnect_timer();
		if(tm < 0) {
			LogTools.d(TAG, "时间为tm="+tm);
			return;
		}
		// Remove pending messages
		m_handler.removeMessages(DELAY_RE_ONLINE);
			
		LogTools.d(TAG, "取消能前的登录状态");
		// Cancels the old login and marks the address book offline before queueing a background
		// registration tm ms later; the count then grows so the next delay is longer.
		String[] params = {"WR_RegisterCancel", "", "", ""};
		String cmd_line = Efetion.get_Efetion().EncodeCmdLine(params);
		Efetion.get_Efetion().FindSessionAsync("CWorkLoginManager", true, false, null, cmd_line);
		
		LogTools.d(TAG, "清除通讯录状态");
		String[] cmd_params = {"offlineAddressbook", ""};
		String cmd_offline = Efetion.get_Efetion().EncodeCmdLine(cmd_params);
		Efetion.get_Efetion().ExecuteCmd(cmd_offline);
		
		Message msg = new Message();
		msg.what = DELAY_RE_ONLINE;
		m_handler.sendMessageDelayed(msg, tm);
		m_reconnet_times ++;
		Log.i("提示", tm + "秒后重新连接");
			
	}

	// @ reconnect delay in ms, -1 once the attempts are used up
	int get_reconnect_timer()
	{
		// With the limit of 3, counts 0, 1 and 2 give 1000, 10000 and 10000 ms and count 3 gives
		// -1, so at most three background registrations are queued per reset.
		int ret = 1000;
		
		if(m_reconnet_times<1)
		{
			ret = 1000;
		}
		else if(m_reconnet_times<auToMaxReconnectTimes) 
		{
			ret = 10*1000;
		}
		else{
			ret = -1;
		}
		
		return ret;
	}
	
	void on_delay_reg()
	{
		// Runs when DELAY_RE_ONLINE fires; gives up if the state has left RS_PSEUDO_REG since it
		// was queued.
		if (m_on != REG_STATE.RS_PSEUDO_REG)
		{
			Log.e(TAG, "放弃重新登录 " + m_on);
		}
		else
		{
			Log.e(TAG, "开始重新登录");
			
			BackgroundRegist br = BackgroundRegist.get_inst(true);
			br.back_regist();
		}
	}
	
	void subscribe_enterprise() 
	{
		// The flag defaults to "0" and subscription happens only when it parses to nonzero; a
		// non-integer value makes parseInt throw NumberFormatException.
		String b = Efetion.get_Efetion().ReadProfile(5, "reg_infor", "IsEnterpriseList_Downloaded", "0");
		if (Integer.parseInt(b) == 0)
		{
			Log.d("offline", "企业未下载");
			return;
		}
		
		String[] params = {"WP_Subscribe", "", "CDataEnterprise:", "enterprise-list"};
		String cmd_line = Efetion.get_Efetion().EncodeCmdLine(params);
	    Efetion.get_Efetion().FindSession("CWorkSubscribeAll:CDataEnterprise:presence:", true, false, null, cmd_line);
	}

    /**
     * Returns the list itself, so a caller's changes alter which watchers notify_watcher calls.
     */
    public ArrayList<IStateWatcher> getWatcherList(){
        return m_watchers;
    }
}
