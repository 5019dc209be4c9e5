/*
 * Drives one guide page: onCreateView inflates the layout and init looks up an image, a square and
 * a text block, which startAnimation later animates. The anim flag lets the entry animations play
 * only once per instance, and stopAnimation clears them without re-arming it. startAnimation needs
 * onCreateView to have run first, because the runnable it posts uses the view fields.
 */
package com.chinamobile.uc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.uc.R;

public class SecondGuideFragment extends GuideBaseFragment{
	private static String TAG = "SecondGuideFragment";
	
	private ImageView iv_second_guide;
	private ImageView second_square;
	private LinearLayout second_txt;
	
	private boolean anim = true;

    @Override
    public void startAnimation() {
    	// new Handler() binds to the calling thread's Looper; a delay of 0 still defers
    	// startRealAnimation until after the current message finishes.
    	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startRealAnimation();
			}
		}, 0);
        
    }

	private void startRealAnimation() {
		// After the first run anim is false, so later startAnimation calls return here without
		// replaying.
		if(!anim){
			return;
		}
		// The views end up VISIBLE whatever their earlier state, so the animations start from a
		// shown view.
		iv_second_guide.setVisibility(View.INVISIBLE);
		second_square.setVisibility(View.INVISIBLE);
		second_txt.setVisibility(View.INVISIBLE);
		
		iv_second_guide.setVisibility(View.VISIBLE);
		second_square.setVisibility(View.VISIBLE);
		second_txt.setVisibility(View.VISIBLE);
		
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_right_in);
		iv_second_guide.setAnimation(animation);
		Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.shape_right_in);
		second_square.setAnimation(animation1);
		Animation animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);
		second_txt.setAnimation(animation2);
		anim=false;
	}
	
    /**
     * Does not reset anim, so a cleared animation is not played again on the next startAnimation.
     */
    @Override
    public void stopAnimation() {
    	iv_second_guide.clearAnimation();
    	second_square.clearAnimation();
    	second_txt.clearAnimation();
    }
    
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_second_guide, container, false);
		init(view);
		return view;
	}
	
	void init(View view){
		iv_second_guide = (ImageView)view.findViewById(R.id.iv_second_guide);
		second_square = (ImageView)view.findViewById(R.id.second_square);
		second_txt = (LinearLayout)view.findViewById(R.id.second_txt);
	}


}
