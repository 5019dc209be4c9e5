/*
 * Bridges a native library (loaded in the static block) to Android through one process-wide
 * instance. init_Efetion creates that instance, runs native initialization and then writes
 * configuration profiles through the native WriteProfile. The public non-native methods cover
 * notification delivery, HTTP(S) requests, SQLite statements and queries, asset reading and a
 * network check, and exchange plain strings, byte arrays and ints. Notifications raised on another
 * thread are posted to a Handler, and a semaphore with no permits makes the caller wait until the
 * handler thread has delivered them. The instance also holds the current call session and meeting
 * id, which are used to send call info, accept and terminate calls.
 */
package dalrevo.ndk_interface;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chinamobile.uc.R;
import com.huawei.rcs.call.CallSession;

import seldano.ConfigTools;
import seldano.DBTools;
import seldano.HttpsTools;
import seldano.LogTools;
import seldano.Tools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class Efetion {
	// Used to load the 'libefetion' library on application startup.
	
    static { System.loadLibrary("efetion"); }
    
    /**
     * Log tag used by TransExecuteSQL.
     */
    private static final String TAG="Efetion";
    
    /**
     * Set only by init_Efetion and cleared by uninit_Efetion, so get_Efetion returns null before
     * init and after uninit.
     */
    protected static Efetion g_efetion;
    protected Context m_owner;
    /**
     * Holds zero permits between notifications: the handler releases one permit per delivered
     * message and the posting thread acquires it, which pairs each cross-thread post with exactly
     * one wait.
     */
    protected Semaphore m_async_sema;
	/**
	 * Id of the thread that ran init_efetion; NotifyHelper compares against it to decide between
	 * direct delivery and posting to m_async_handler.
	 */
	protected long m_async_handler_thread_id;
	// 当前会议的呼叫句柄，用于发送Info消息
	private CallSession callSession;
	private String meetId;
	
    
	/**
	 * The semaphore is created with one permit and then drained to zero, so the first acquire in
	 * NotifyHelper blocks until handleMessage releases. Native initialization runs before
	 * InitConfigure because that method writes profiles through native calls.
	 */
	protected void init_efetion(Context act)
	{
		m_async_handler_thread_id = Thread.currentThread().getId();
		m_async_sema = new Semaphore(1);
		m_async_sema.drainPermits();

		InitEfetion(null);
		InitConfigure(act);
	}
	
	/**
	 * Writes the fixed values into profile part 1 first, then values read from ConfigTools and
	 * string resources. The proxy settings go into part 5. URL strings are stored exactly as
	 * written, leading spaces included.
	 */
	void InitConfigure(Context act) {
		WriteProfile(1 , "gd" , "use" , "1");
		WriteProfile(1 , "im" , "multi_send_uri" , "msgas");
		WriteProfile(1 , "im" , "large_msg_mode" , "1");
		WriteProfile(1 , "conference" , "adhoc" , "adhocconfas");
		WriteProfile(1 , "sipstack" , "ProxyIp" , "203.0.113.10");
		WriteProfile(1 , "sipstack" , "ProxyPort" , "5060");
		WriteProfile(1 , "sipstack" , "DOM" , "ims.operator.example");
		
		String url=" http://203.0.113.20:8666/ShuangKua/Conference/conf.action";
		WriteProfile(1, "conference", "MediaConf_mediax",url);
		WriteProfile(1, "conference", "MediaConf_Ctrl_mediax"," http://203.0.113.30:80/Conference/conf.action");

		Log.i("mediax","has init evt...");
		String efetion_version = ConfigTools.getCurrentVersion(act);
		String gd_server_addr = ConfigTools.readGdServer(act);
		
		String app_auth = act.getString(R.string.app_auth);
		String enable_ssl = act.getString(R.string.enable_ssl);
		
		WriteProfile(1 , "gd" , "ssl" , enable_ssl);
		WriteProfile(1 , "gd" , "app_version" , efetion_version);
		WriteProfile(1 , "gd" , "server" , gd_server_addr);
		WriteProfile(1 , "xcapstack" , "AP_Auth" , app_auth);
		
		// 代理地址的配置
		String GD_use = act.getString(R.string.proxy_use);
		String GD_server = act.getString(R.string.proxy_server);
		String GD_port = act.getString(R.string.proxy_port);
		String GD_user = act.getString(R.string.proxy_user);
		String GD_pwd = act.getString(R.string.proxy_password);
		WriteProfile(5 , "GD" , "ProxyUse" , GD_use);
		WriteProfile(5 , "GD" , "ProxyServer" , GD_server);
		WriteProfile(5 , "GD" , "ProxyPort" , GD_port);
		WriteProfile(5 , "GD" , "ProxyUser" , GD_user);
		WriteProfile(5 , "GD" , "ProxyPwd" , GD_pwd);
	}
	
	/**
	 * A null command is only logged, and EFETION_CLEANED is accepted with no action. Any other
	 * command is ignored.
	 */
	protected void OnEfetionNotify(String strCmd)
	{
		if(strCmd == null)
		{
			Log.d("Efetion", "invalid Efetion Notify!");
		} else if(strCmd.equals("EFETION_CLEANED"))
		{
		}
	}
	
	/**
	 * Replaces any earlier instance without uninitializing it. Because the Handler field is built
	 * while the object is constructed, it binds to the calling thread's looper, the same thread
	 * that init_efetion records.
	 */
	public static boolean init_Efetion(Context act)
	{
		g_efetion = new Efetion();
		g_efetion.m_owner = act;
		g_efetion.init_efetion(act);
		
		return true;
	}

	/**
	 * Drops the HTTP helpers, the context and the singleton reference. Later calls to get_Efetion
	 * return null.
	 */
	public static void uninit_Efetion()
	{
		if(g_efetion != null)
		{
			if(g_efetion.mHttps != null)
				g_efetion.mHttps = null;
			if(g_efetion.mHttp != null)
				g_efetion.mHttp = null;
			if(g_efetion.m_owner != null)
				g_efetion.m_owner = null;
				
			g_efetion = null;
		}
	}
	
	public static Efetion get_Efetion()
	{
		return g_efetion;
	}

	protected class AsyncMessageToUI
	{
		public IObviser m_obv;
		public int m_nType;
		public String m_cmd;
	}
	
	/**
	 * Runs on the thread whose looper built this object. An observer gets OnNotify, and with no
	 * observer the command goes to OnEfetionNotify. The release must run after delivery, or the
	 * waiting NotifyHelper caller would never return.
	 */
	protected Handler m_async_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			AsyncMessageToUI am = (AsyncMessageToUI) msg.obj;
			if(am.m_obv != null)
			{
				am.m_obv.OnNotify(am.m_nType,am.m_cmd);
			}
			else
			{
				OnEfetionNotify(am.m_cmd);
			}
			
			m_async_sema.release();
		}
	};

	// 从其他线程调用时，把通知转到handler线程并等待处理完成
    public void NotifyHelper(Object p , int nType , String strMsg)
	{
		IObviser obv = (IObviser)p;
		Log.i("", "NotifyHelper:"+strMsg);
		// A foreign thread posts with a 1 ms delay and blocks on acquire until handleMessage
		// finishes. Synchronizing on the handler lets only one foreign caller wait at a time. The
		// handler thread must be free to process messages, or the caller keeps waiting.
		if(m_async_handler_thread_id != Thread.currentThread().getId())
		{
			AsyncMessageToUI am = new AsyncMessageToUI();
			am.m_cmd = strMsg;
			am.m_obv = obv;
			am.m_nType = nType;
			Message m = Message.obtain();
			m.obj = am;
			synchronized (m_async_handler) { 
			m_async_handler.sendMessageDelayed(m , 1);
			try
			{
				m_async_sema.acquire();
			} catch(InterruptedException e)
			{
				e.printStackTrace();
			}
			}
		} else
		{
			// On the handler thread delivery is direct, and with a null observer nothing is
			// delivered here (OnEfetionNotify is not called).
			if(obv != null)
			{
				obv.OnNotify(nType,strMsg);
			}
		}
		Log.i("", "NotifyHelper:end");
	}
  	
	public void EnsureShowerExist(String strShower, boolean bBind, String strSID)
	{
	}

	HttpsTools mHttps;
	HttpsTools mHttp;
	public String HttpsOper(String oper, String url, String[] headers, String body,String cookie)
	{
		Log.i("Efetion", "oper:"+oper+"...url:"+url+"...body:"+body);
		
		int n;
		String ret = null;
		n = url.indexOf("https:");
		if(n != 0)
		{
			if(mHttp == null)
			{
				// The cookie is applied only when mHttp is first created, so a later call with a
				// different cookie still uses the first one. The HTTPS helper never receives the
				// cookie.
				mHttp = new HttpsTools(m_owner);
				mHttp.setCookie(cookie);
			}
			
			ret = mHttp.HttpOper(oper, url, headers, body);
		}
		else
		{
			if(mHttps == null)
			{
				mHttps = new HttpsTools(m_owner);
			}
			
			ret = mHttps.HttpsOper(oper, url, headers, body);
		}
		
		return ret;
	}
	
	public void ShowDebug(String strDbg)
	{
		Log.d("libefetion.so", strDbg);
	}
	
	/**
	 * Splits the SQL on ';' and runs each piece in one transaction on a freshly opened database,
	 * which is closed afterwards. The transaction is marked successful even when a statement
	 * fails, so statements that succeeded are committed, while the return value is false if any
	 * statement reported failure.
	 */
	public synchronized boolean TransExecuteSQL(String sql)
	{
		LogTools.i(TAG,"TransExecuteSQL---begin");
		
		String DBName = DBTools.get_inst().getDBName();
		SQLiteDatabase db = m_owner.openOrCreateDatabase(DBName, Context.MODE_PRIVATE,null);
		boolean ret = true;
		boolean suc = false;
		String insertSql[] = sql.split(";");
		db.beginTransaction();
		for (int i = 0; i < insertSql.length; i++) 
		{
			suc = DBTools.get_inst().SafeDBExecute(db,insertSql[i]);
			ret &= suc;
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		LogTools.i(TAG,"TransExecuteSQL---end");
		return ret;
	}
	
	/**
	 * Maps DBTools' boolean result to 1 for success and 0 for failure.
	 */
	public synchronized int ExecuteSQL(String sql)
	{
		boolean ret = DBTools.get_inst().ExecuteSQL(sql);
		int int_ret = 0;
		if(ret)
		{
			int_ret = 1;
			Log.d("数据库", "操作完成");
		}
		return int_ret;
	}
	
	/**
	 * Joins rows with ',' and the first colNum columns of each row with '|'. For rows [a,b] and
	 * [c,d] with colNum 2, the string builds as a, then a|b, a|b,c and a|b,c|d. A null or empty
	 * result returns null.
	 */
	public synchronized String ExecuteSQLQuery(String sql, int colNum)
	{
		System.out.println("ExecuteSQLQuery");
		ArrayList<String[]> result  = DBTools.get_inst().QuerySQL(sql);
		String strQueryData = null;
		System.out.println("ExecuteSQLQuery1");
		
		if(result != null)
		{
			if(result.size() != 0)
			{
			int rSize = result.size();
	        for(int i=0;i<rSize;i++)
	        { 
	            String[] tempRow = result.get(i); 
	            if(i>0)
	           	{
	           		strQueryData += ",";
	        	}
	        	for(int j=0;j<colNum;j++)
	            { 
	            	String colValue = tempRow[j];
	            	if(j>0)
               		{
             			strQueryData += "|";
           			}
	            	if(strQueryData == null)
	            	{
	            		strQueryData = colValue;
	            	} else
	            	{
	            		strQueryData += colValue;
	            	}
	        	}
	        }
	        	Log.d("数据库", "操作完成");
	        	System.out.println("ExecuteSQLQuery2");
			}
		} else
		{
			Log.d("数据库查询操作", "操作失败");
			System.out.println("ExecuteSQLQuery3");
		}
		
		return strQueryData;
	}
	
	/**
	 * Only type 1 maps to an asset (pinyin.txt). Any other type returns null, and value is not
	 * consulted.
	 */
	public synchronized byte[] read_assets(int type , String value)
	{
		byte[] buf = null;
		switch(type)
		{
			case 1:
				buf = read_assets("pinyin.txt");
				break;
		}
		
		return buf;
	}
	
	/**
	 * Returns null on any exception, including a missing asset.
	 */
	byte[] read_assets(String file)
	{
		byte[] buf = null;
		try
	 	{
			int buf_off = 0;
	 		InputStream is = m_owner.getAssets().open(file);
	 		// The buffer size comes from available() and is filled by a single read call.
	 		int size = is.available();
	 		buf = new byte[size];
	        is.read(buf , buf_off , size);
	        
	        // 跳过文件开头的3个字节
	        byte[] bs = new byte[size - 3];
	        // Copies bytes 3..size-1 down to index 0. A file shorter than 3 bytes gives a negative
	        // array size, which the catch turns into null.
	        for(int i = 0;i < (size - 3);i ++)
	        {
	        	bs[i] = buf[i + 3];
	        }
	        buf = bs;
	        
	 		is.close();
	 	} catch (Exception e)
	 	{
	 		e.printStackTrace();
	 		return null;	
		}
	 	
		return buf;
	}
	
	public synchronized boolean is_cmwap_enabled()
	{
		return Tools.is_cmwap(m_owner);
	}

	public void initCallSession(CallSession callSession){
		this.callSession = callSession;
	}
	
	public CallSession getCallSession(){
		return callSession;
	}
	
    public void initMeetId(String meetId) {  
        this.meetId = meetId;  
    }  
    
    public String getMeetId() {  
         return meetId;  
    }  
	
	
	/**
	 * Terminates the session and clears the reference, so later send, accept and terminate calls
	 * return -1. terminateCallSession below terminates but keeps the reference.
	 */
	public void destroyCallSession(){
		if(this.callSession != null){
			callSession.terminate();
			this.callSession = null;
		}
	}
	
	/**
	 * Returns 0 when a session exists and the info was handed to it, and -1 with no session. The
	 * call does not report delivery.
	 */
	public int sendCallinfo(String callInfo){
		int r = -1;
		Log.i("mediaxInfo" , "call the sendCallInfo function");
		if(this.callSession != null){
			this.callSession.callSendInfo(5, 44, callInfo);
			r = 0;
			Log.i("mediaxInfo", "send a mediax info , the content is --> " + callInfo);
		}
		return r;
	}
	
	/**
	 * Accepts with the session's own type. The result is 0 if a session exists and -1 otherwise.
	 */
	public int inviteCallAccept(){
		int r = -1;
		if(this.callSession != null){
			Log.i("mediax", "accept the invitation111...");
			this.callSession.accept(this.callSession.getType());
			Log.i("mediax", "accept the invitation22...");
			r = 0;
		}
		return r;
	}
	
	public int terminateCallSession(){
		int r = -1;
		Log.i("mediax","terminateCallSession");
		if(this.callSession != null){
			Log.i("mediax","end the meeting1...");
			this.callSession.terminate();
			r = 0;
		}
		return r;
	}
    
    
    /*
     * --------------------------------C++层交互--------------------------------start
     */
	public native boolean ObviseTo(int nSrc, int nID,String strKey,IObviser p);
    public native void RemoveObviser(IObviser p);
	public native boolean ExecuteCmd(String strName);
    public native void InitEfetion(String strPath);
    public native void onTimer(long tick);
    
    public native long LoadPinYinTable();
    public native String GetPinYin(long h);
    public native String GetPinYinT9(long h);
    public native void FindSession(String sid, boolean bMobile, boolean bPre , IObviser obv, String strkey);
    public native void FindSessionAsync(String sid, boolean bMobile, boolean bPre , IObviser obv, String strkey);
    public native void SearchEmployeeByNumsCache(long hChange);
    /**
     * Synchronized, so it shares this object's monitor with the SQL, asset and cmwap methods and
     * with BuildPinYin.
     */
    public synchronized native long SearchEmployeeByNums(Object[] vals, long hChange);
    public native long SearchEmployee(long hOrg, String strFilter, long nFlagFrom);
    public native long GetDataChild(long hDataSeq, int nIndex);
    public native long GetDataChildrenSize(long hDataSeq);  
    public native void SetEnterpriseItem(long h, int nPropId, String strData);
    public native void FreeEnterpriseItem(long h);
    public native long NewEnterpriseItem();
    public native long[] SearchEmployeeListPinyin(long hOrg, String strFilter, long nFlagFrom, String pinyin);
    public native Object[] SearchEmployeeList(long hOrg, String strFilter, long nFlagFrom);
    public native void StopSearchEmployeeListPinyin(long hOrg);
    public native String GetDataProp(long h, short prop_id);
    public native int GetDataPortraitVersion(long h);
    public native void NativeFree(long h);
    public native boolean GetIsCommonBuddy(String strSID);
    public native int GetDataStateVersion(long h);
    public native long IsDepartment(long h);
    public native String GetEmployeePortraitPath(String strDataSite, String strName);
    public native String GetEnterprisePortrait(long h);
    public native String GetEnterpriseName(long h);
    public native String GetEnterpriseMobilePhone(long h);
    public native long FindData(long hOrg, String strName, boolean bLogin);
    public native long GetDepartChild(long hDataSeq, int nIndex);
    public native String GetPathName(long hPathSeq, long hDataBase);
    public native String GetID(long h);
    public native boolean ReleaseByRootString(String strRootClue);
    public native long GetHandlerBySipId(String strSID);
    public native void RemoveProfile(int nPart, String strSection, String strKey);
    public native String ReadProfile(int nPart, String strSection, String strKey, String strDefault);
    public native String ReadProfileSec(int nPart,String strSection);
    /**
     * InitConfigure calls this with part numbers 1 and 5, section, key and value strings.
     */
    public native void WriteProfile(int nPart, String strSection, String strKey, String strVal);
    public native String ReadUserRuntime(String SIP_ID, String strSection, String strKey);
    public native boolean DecodeDatabase(String strFileName);
    public native boolean EncodeDatabase(String strFileName);
    public native Object[] DecodeCmdLine(String strCmdLine);
    public native String EncodeCmdLine(Object[] vals);
    public native void ReleaseLock(long lockHandle , boolean isChecked);
    public native void AddLock(long lockHandle , boolean isChecked);
    public native String MediaXConfSipStackSet(String value);
    
    public synchronized native String BuildPinYin(long h, String pinyin);
    /*
     * ----------------------------------C++层交互----------------------------------end
     */
}
