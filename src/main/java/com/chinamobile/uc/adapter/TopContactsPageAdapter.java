package com.chinamobile.uc.adapter;

import android.view.View;

import java.util.List;

/**
 * The pages of top-contact grids in the address book header.
 */
public class TopContactsPageAdapter extends CustomFragementPagerAdapter {

	public TopContactsPageAdapter(List<View> pageViews) {
		super(pageViews);
	}
}
