/*
 * Reuses SessionAdapter's behaviour unchanged for the group session list.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;

import com.chinamobile.uc.vo.SessionsMO;

import java.util.List;

/**
 * 群组消息列表的适配器
 */
public class GroupSessionAdapter extends SessionAdapter {

	public GroupSessionAdapter(Activity activity, List<SessionsMO> items) {
		super(activity, items);
	}
}
