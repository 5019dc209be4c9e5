package com.chinamobile.uc.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The tab pages of the main and member-selection screens: their fragments in list order.
 */
public class PageContentFragementAdapter extends ViewPageAdapter {

	public PageContentFragementAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
