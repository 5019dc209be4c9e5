/*
 * On boot completed, starts LogService and then CoreService with explicit intents. Any other
 * action is ignored.
 */
package com.chinamobile.uc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.chinamobile.uc.serverservice.CoreService;
import com.chinamobile.uc.serverservice.LogService;

public class BootBC extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// An intent without an action makes this call throw.
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
			Intent i1 = new Intent();
			i1.setClass(context, LogService.class);
			Log.i("BootBC", "启动logservice");
			context.startService(i1);
			
			Intent i2=new Intent();
			Log.i("BootBC", "启动coresservice");
			i2.setClass(context, CoreService.class);
			context.startService(i2);		
		}
		
	}

}
