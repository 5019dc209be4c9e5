/*
 * Debounces connectivity broadcasts before telling the rest of the app about them. Each
 * CONNECTIVITY_ACTION broadcast replaces any queued check with one due 3000 ms later and marks the
 * pending state NPS_PENDING. When the check runs, is_changed compares the connected flag and Wi-Fi
 * SSID against a static snapshot and updates that snapshot. Unless apply_net_state has cancelled
 * the pending check, a real change goes to StateManager.net_changed, and losing every connection
 * also broadcasts CMD_REG_FAIL. The snapshot and pending state are static, so all receiver
 * instances share them.
 */
package com.chinamobile.uc.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chinamobile.uc.EUCAppContext;
import com.chinamobile.uc.EUCApplication;
import com.chinamobile.uc.R;
import com.chinamobile.uc.serverservice.StateManager;

import seldano.LogTools;
import seldano.Tools;

/**
 * 封装WiFi信息的广播
 */
public class NetStateBroadcast extends BroadcastReceiver {
    private static String TAG = NetStateBroadcast.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            sendNetState(context);
        }
    }

    /**
     * Returns an empty string when Wi-Fi is not connected or no SSID is reported, so the equals
     * comparison in is_changed always has a non-null value.
     */
    public static String getCurrentSsid(Context context) {
        String ssid = "";
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiMgr.getConnectionInfo();
            if (info != null && info.getSSID() != null) {
                ssid = info.getSSID();
            }
        }
        return ssid;
    }

    /**
     * 判断是否有已连接的网络
     * @param context
     * @return
     */
    public static boolean getNetState(Context context) {
        // Stops at the first network in state CONNECTED, so any connected interface counts, and
        // the result stays false when the service or the list is unavailable.
        boolean connetcted = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        connetcted = true;
                        break;
                    }
                }
            }
        }
        LogTools.d(TAG, "net state is " + connetcted);

        return connetcted;
    }
    static String mWIFI_SSID = "";
    static Boolean mNetOn = false;
    /**
     * Seeds the snapshot. Without this call the baseline is false and an empty SSID, so a device
     * that is already connected reports a change on its first broadcast.
     */
    public static void check_init_net_state(Context context)
    {
        mNetOn = getNetState(context);
        mWIFI_SSID = getCurrentSsid(context);
        Log.d("", "init net "+mNetOn+"  wifi "+mWIFI_SSID);
    }
    enum NET_PENDING_STATE
    {
        NPS_NO_PENDING ,
        NPS_PENDING ,
        NPS_PENDING_CANCELED ,
    }
    static NET_PENDING_STATE mPending = NET_PENDING_STATE.NPS_NO_PENDING ;
    static void setNetPendingState(NET_PENDING_STATE eNPS)
    {
        if(eNPS != mPending)
        {
            Log.e("", "net pending state ori:"+mPending+"  new "+eNPS);
            mPending = eNPS;
        }
    }
    /**
     * Only NPS_PENDING moves to NPS_PENDING_CANCELED, and the other states are left as they are.
     * The queued check still runs, but it skips the notification.
     */
    public static void apply_net_state()
    {
        Log.e("", "apply_net_state ori:"+mPending);
        switch (mPending)
        {
            case NPS_PENDING:
                setNetPendingState(NET_PENDING_STATE.NPS_PENDING_CANCELED);
                break;
        }
    }
    private void sendNetState(Context context) {
        Log.e("wifi", "---------- changed!");
        // Removing the earlier message collapses a burst into a single check. For example,
        // broadcasts at 0 ms and 1000 ms lead to one check at 4000 ms.
        mHandler.removeMessages(NET_CHANGE_DELAY_EVENT);
        // 发送延时消息
        Message msg = new Message();
        msg.obj = context;
        msg.what = NET_CHANGE_DELAY_EVENT;
        mHandler.sendMessageDelayed(msg, 3000);
        // A new broadcast after apply_net_state resets the state to NPS_PENDING, which re-enables
        // notification for the next check.
        setNetPendingState(NET_PENDING_STATE.NPS_PENDING);

    }
    private Boolean is_changed(Context context)
    {
        Boolean b = null;
        Boolean bNetOn = getNetState(context);
        String ssid = getCurrentSsid(context);
        // A change in either value counts. Switching between two Wi-Fi networks keeps the flag
        // true but alters the SSID.
        if(bNetOn == mNetOn && ssid.equals(mWIFI_SSID))
        {
            b = false;
            Log.d("", "net changed cancel");
        }
        else
        {
            mNetOn = bNetOn;
            mWIFI_SSID = ssid;
            b = true;
            Log.d("", "net changed "+mNetOn+"  ssid "+mWIFI_SSID);
        }
        return b;
    }
    private static int NET_CHANGE_DELAY_EVENT = 1;
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Log.e("wifi", "+++++ changed!");
            // is_changed runs before the pending state is examined, so even a cancelled check
            // advances the snapshot, and the change it saw is never reported later.
            Boolean changed = is_changed((Context) msg.obj);
            switch (mPending) {
            	case NPS_PENDING_CANCELED:
            	    setNetPendingState(NET_PENDING_STATE.NPS_NO_PENDING);
            		Log.e("", "cancel changed NPS_PENDING_CANCELED");
            		break;
            	default:
            	    setNetPendingState(NET_PENDING_STATE.NPS_NO_PENDING);
                    {
                        // Switching from Wi-Fi to mobile data leaves mNetOn true but empties the
                        // SSID. That calls net_changed(true) without sending the failure
                        // broadcast.
                        if( StateManager.get_inst() != null && changed)
                        {
                            StateManager.get_inst().net_changed(mNetOn);
                            if(!mNetOn)
                            {
                                // The failure command and its localized not-available message are
                                // packed under the FUNC and PARAMS keys for the app's broadcast
                                // helper.
                                Bundle data = new Bundle();
                                data.putString("FUNC", "CMD_REG_FAIL");
                                String params[] = new String[2];
                                params[0] = "CMD_REG_FAIL";
                                params[1] = Tools.getStringFormRes(EUCApplication.getInstance_2(), R.string.loginFailNetworkNotAvailable);
                                data.putStringArray("PARAMS", params);
                                
                                EUCAppContext.getInstance().getBroadcast().sendBroadcast("BC_CHINAMOBILE_UC_CMD", 1, data);
                                
                                LogTools.d(TAG, "断网");
                            }
                        }
                    }
                    break;
            }
        };
    };
}
