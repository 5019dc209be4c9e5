/*
 * Session adapter that only forwards its activity and session list to SessionAdapter.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;

import com.chinamobile.uc.vo.SessionsMO;

import java.util.List;

public class P2PSessionAdapter extends SessionAdapter{

	public P2PSessionAdapter(Activity activity, List<SessionsMO> items) { 
		super(activity, items); 
	}
}
