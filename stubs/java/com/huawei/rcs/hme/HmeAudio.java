// Stand-in for the RCS SDK's HME audio engine: setup records the context it is set up with; no device is opened.
package com.huawei.rcs.hme;

import android.content.Context;

public class HmeAudio {

	private static Context context;

	public static void setup(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
