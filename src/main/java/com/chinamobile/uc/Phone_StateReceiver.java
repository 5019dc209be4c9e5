/*
 * Shows and hides the floating window as the phone's call state changes. An outgoing-call
 * broadcast clears incomingFlag and logs the number. Any other broadcast reads the current
 * telephony state: ringing stores the caller's number and opens the window through the
 * application, off-hook logs the answer, and idle closes the window only when the tracked call was
 * incoming.
 */
package com.chinamobile.uc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import seldano.LogTools;

public class Phone_StateReceiver extends BroadcastReceiver{

	  private final	 String TAG="Phone_StateReceiver";
	/**
	 * Static so that the number and flag survive from one broadcast to the next, even when a
	 * separate receiver object handles each one.
	 */
	private static String incoming_number=null;
    private static boolean incomingFlag = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
		{
			 incomingFlag = false;
			 String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");  
			 LogTools.i(TAG, "call OUT:"+phoneNumber);
			 
		}
		else
		{
			
		//如果是来电
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		switch(tm.getCallState()){
			case TelephonyManager.CALL_STATE_RINGING:

				incomingFlag = true;
				incoming_number = intent.getStringExtra("incoming_number");
				LogTools.i(TAG, "RINGING :"+incoming_number);
				// Relies on EUCApplication.onCreate having already stored the application
				// instance.
				EUCApplication.getInstance_2().open(incoming_number);

				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
			
				if(incomingFlag){
					LogTools.i(TAG, "ACCEPT :"+incoming_number);
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// Calls that started as outgoing leave incomingFlag false, so when they end no
				// close request is sent.
				if(incomingFlag){
					EUCApplication.getInstance_2().close();
				}
				break;
	  }
		}
	}

}
