package com.android.api.common;

import com.android.api.broadcast.DataBroadcast;

/**
 * The application-wide context: set up once by init(), then it hands out the app's broadcaster.
 */
public interface IAppContext {
	void init();

	DataBroadcast getBroadcast();
}
