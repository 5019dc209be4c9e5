package com.chinamobile.uc.adapter;

import android.view.View;

import java.util.List;

/**
 * The pages of emoji grids in the chat's emoji menu.
 */
public class SessionEmojisViewPageAdapter extends CustomFragementPagerAdapter {

	public SessionEmojisViewPageAdapter(List<View> pageViews) {
		super(pageViews);
	}
}
