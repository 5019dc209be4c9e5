/*
 * Watches for contacts changing their portraits and tells registered watchers. The single instance
 * registers its observer with the Efetion session when it is created. Each BuddyIconChanged
 * command that carries a non-empty SIP string replaces the stored SIP map and calls every
 * watcher's iconChanged, and the watchers then read the map through getSipMap.
 */
package com.chinamobile.uc.uitools;

import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用于监听联系人是否更改了头像
 *
 */
public class ObserveIconChangedUtil {

    private static ObserveIconChangedUtil observeIconChangedUtil;
    private List<IconChangeWatcher> watcherList = new ArrayList<ObserveIconChangedUtil.IconChangeWatcher>();

    /**
     * Null until the first change event; each event replaces the map rather than merging into it.
     */
    private HashMap<String, String> sipMap;
    
    
    protected ObserveIconChangedUtil(){

        Efetion efetion = Efetion.get_Efetion();
        // m_obv is a field initializer, so it is already assigned when this constructor body
        // passes it here.
        efetion.FindSessionAsync("CWorkWatcher:", true, true, m_obv, null);
    }

    public static ObserveIconChangedUtil getObserveIconChangedUtil(){

        if(observeIconChangedUtil == null){

            observeIconChangedUtil = new ObserveIconChangedUtil();
        }

        return observeIconChangedUtil;
    }

    //消息回调监听
    protected IObviser m_obv = new IObviser()
    {
        @Override
        public void OnNotify(int nType, String strMsg)
        {
            OnTransNotify(nType, strMsg);
        }
    };

    protected void OnTransNotify(int nType, String strMsg)
    {
        Efetion efetion = Efetion.get_Efetion();
        Object[] params = efetion.DecodeCmdLine(strMsg);
        
        // params[0] holds the command name and params[2] the changed SIP string.
        if(((String) params[0]).compareTo("BuddyIconChanged") == 0){
        	
        	String sipString = (String) params[2];
        	
        	if(sipString == null || sipString.equals("")){
        		
        		return;
        	}else {
        		
        		sipMap = Tools.getIconChangedSipId(sipString);
        		
        		notifyWatcher();
			}
        }
    }

    public HashMap<String, String> getSipMap() {
		return sipMap;
	}
    
    public void addWatcher(IconChangeWatcher iconChangeWatcher){

        // Checks by identity, so adding the same watcher twice registers it only once.
        for(int i=0; i<watcherList.size(); i++){

            if(watcherList.get(i) == iconChangeWatcher){

                return;
            }
        }

        watcherList.add(iconChangeWatcher);
    }

    private void notifyWatcher(){

        for(int i=0; i<watcherList.size(); i++){

            watcherList.get(i).iconChanged();
        }
    }

    public void clearWatcher(){

        watcherList.clear();
    }

    public interface IconChangeWatcher{

        public void iconChanged();
    }
}
