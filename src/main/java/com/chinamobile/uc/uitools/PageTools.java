/*
 * Opens GrouperDetailActivity for a group, passing the group handle as a decimal string and the
 * SIP id as extras.
 */
package com.chinamobile.uc.uitools;

import android.app.Activity;
import android.content.Intent;

import com.chinamobile.uc.activity.group.GrouperDetailActivity;
import com.chinamobile.uc.bservice.group.GroupService;

public class PageTools {

	/**
	 * 详情界面
	 */
	public static void turnToEnterpriseGroupDetail(Activity activity, long m_handle, String sipId) {
		if (GroupService.isGroupOwner(m_handle) || GroupService.isGroupManager(m_handle)) {
			Intent intent = new Intent(activity,GrouperDetailActivity.class);
			// The handle travels as a string, so a handle of 42 is sent as "42".
			intent.putExtra("m_handle", m_handle + "");
			intent.putExtra("sip_id", sipId);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity,GrouperDetailActivity.class);
			intent.putExtra("m_handle", m_handle + "");
			intent.putExtra("sip_id", sipId);
			activity.startActivity(intent);
		}
	}

}
