/*
 * Base for guide page fragments, each of which can start and stop its animations.
 */
package com.chinamobile.uc.fragment;

import android.support.v4.app.Fragment;

public abstract class GuideBaseFragment extends Fragment {
	/**
	 * 开始动画
	 */
	public abstract void startAnimation();
	/**
	 * 结束动画
	 */
	public abstract void stopAnimation();
}
