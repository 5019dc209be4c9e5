/*
 * Guide page that animates three views as soon as it is built. The guide image runs
 * guide_right_in, the round image shape_right_in, and the text block alpha_in. stopAnimation
 * clears all three.
 */
package com.chinamobile.uc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.uc.R;

public class FirstGuideFragment extends GuideBaseFragment {

	private static String TAG =FirstGuideFragment.class.getSimpleName();
	private ImageView iv_first_guide;
	private ImageView first_round;
	private LinearLayout first_txt;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_first_guide, container, false);
		init(view);
		return view;
	}
	@Override
	public void startAnimation() {
		// The guide image starts at once. setAnimation on the other two lets their animations
		// begin when those views are next drawn.
		Animation anim3 =  AnimationUtils.loadAnimation(getActivity(), R.anim.guide_right_in);
		iv_first_guide.startAnimation(anim3);
		Animation anim1 =  AnimationUtils.loadAnimation(getActivity(), R.anim.shape_right_in);
		first_round.setAnimation(anim1);
		Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);
		first_txt.setAnimation(anim2);
	}
	@Override
	public void stopAnimation() {
		iv_first_guide.clearAnimation();
		first_round.clearAnimation();
		first_txt.clearAnimation();
	}
	/**
	 * The views must be found before startAnimation, which uses these fields.
	 */
	void init(View view){
		iv_first_guide = (ImageView) view.findViewById(R.id.iv_first_guide);
		first_round = (ImageView) view.findViewById(R.id.first_round);
		first_txt = (LinearLayout) view.findViewById(R.id.first_txt);
		
		startAnimation();
	}
}
