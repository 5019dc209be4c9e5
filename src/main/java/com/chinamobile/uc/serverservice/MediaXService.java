/*
 * Runs the inherited RCSService unchanged, except that it logs each start command before handing
 * it to the base class.
 */
package com.chinamobile.uc.serverservice;

import android.content.Intent;
import android.util.Log;

import com.huawei.rcs.RCSService;

public class MediaXService extends RCSService {

    public static final String SERVICE_NAME = "com.chinamobile.uc.serverservice.MediaXService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("MediaXService", "strat service...");
        return super.onStartCommand(intent, flags, startId);
    }
}
