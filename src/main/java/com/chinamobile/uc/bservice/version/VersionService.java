/*
 * Starts a version check by configuring a new APKUpdate and calling update_version_from_gd, with
 * forceUpdate passed as setOption's second argument.
 */
package com.chinamobile.uc.bservice.version;

import android.app.Activity;

public class VersionService {
	public static void updateVersion(Activity activity, boolean showTips, boolean isQuery, boolean forceUpdate) {
		APKUpdate apkUpdate = new APKUpdate();
		apkUpdate.setOption(activity, forceUpdate, showTips, isQuery);
		apkUpdate.update_version_from_gd();
	}
}
