/*
 * Third page of the onboarding guide. On the first startAnimation call it slides in the image and
 * the triangle and fades in the text block. The start button opens LoginActivity and closes the
 * current activity. startAnimation and stopAnimation read views bound in onCreateView, so they
 * need the view to have been created first.
 */
package com.chinamobile.uc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.login.LoginActivity;

public class ThirdGuideFragment extends GuideBaseFragment {
	private static String TAG = "ThirdGuideFragment";

	private ImageView iv_third_guide;
	private ImageView third_delta;
	private LinearLayout third_txt;
	private Button btn_start_enjoy;

	/**
	 * Makes the entrance run once: it is cleared after the first run and never set again.
	 */
	private boolean anim = true;

	@Override
	public void startAnimation() {
		if (anim) {
			// Each view is hidden and then shown again right away, so they all end visible. The
			// start button is shown but gets no animation.
			iv_third_guide.setVisibility(View.INVISIBLE);
			third_delta.setVisibility(View.INVISIBLE);
			third_txt.setVisibility(View.INVISIBLE);
			btn_start_enjoy.setVisibility(View.INVISIBLE);

			iv_third_guide.setVisibility(View.VISIBLE);
			third_delta.setVisibility(View.VISIBLE);
			third_txt.setVisibility(View.VISIBLE);
			btn_start_enjoy.setVisibility(View.VISIBLE);

			// The animations are loaded from resources and attached with setAnimation rather than
			// started with startAnimation.
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.guide_right_in);
			iv_third_guide.setAnimation(animation);

			Animation animation1 = AnimationUtils.loadAnimation(getActivity(),
					R.anim.shape_right_in);
			third_delta.setAnimation(animation1);

			Animation animation2 = AnimationUtils.loadAnimation(getActivity(),
					R.anim.alpha_in);
			third_txt.setAnimation(animation2);

			// Later calls skip the whole block, even after stopAnimation, so the entrance does not
			// replay.
			anim = false;
		}
	}

	@Override
	public void stopAnimation() {
		// Clears only the three animated views; the button has no animation to clear.
		iv_third_guide.clearAnimation();
		third_delta.clearAnimation();
		third_txt.clearAnimation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_third_guide, container,
				false);
		init(view);
		return view;
	}

	void init(View view) {
		iv_third_guide = (ImageView) view.findViewById(R.id.iv_third_guide);
		third_delta = (ImageView) view.findViewById(R.id.third_delta);
		third_txt = (LinearLayout) view.findViewById(R.id.third_txt);
		btn_start_enjoy = (Button) view.findViewById(R.id.btn_start_enjoy);
		btn_start_enjoy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(getActivity(),
						LoginActivity.class);
				getActivity().startActivity(mainIntent);
				// Finishing after the login screen starts removes the guide from the back stack,
				// so pressing back does not return to it.
				getActivity().finish();
			}
		});
	}

}
