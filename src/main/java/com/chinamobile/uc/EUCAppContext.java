package com.chinamobile.uc;

import android.content.Context;

import com.android.api.broadcast.DataBroadcast;
import com.android.api.common.IAppContext;

/**
 * The app's IAppContext. EUCApplication calls initialize and then init before anything sends or
 * listens for broadcasts.
 */
public class EUCAppContext implements IAppContext {

	private static EUCAppContext instance;

	private Context context;
	private DataBroadcast broadcast;

	private EUCAppContext(Context context) {
		this.context = context.getApplicationContext();
	}

	public static void initialize(Context context) {
		instance = new EUCAppContext(context);
	}

	public static EUCAppContext getInstance() {
		return instance;
	}

	@Override
	public void init() {
		broadcast = new DataBroadcast(context);
	}

	@Override
	public DataBroadcast getBroadcast() {
		return broadcast;
	}
}
