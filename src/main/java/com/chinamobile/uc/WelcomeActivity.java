/*
 * Shows the splash image and, on first launch, a three-page guide before handing off to login or
 * to the main screen. When the loading image's fade animation ends, the "isFirst" preference
 * decides: on the first run the guide pager is revealed and the flag is cleared. On later runs the
 * app goes to MainActivity if auto-login is set, or to LoginActivity otherwise. The pager reports
 * to this activity: onPageScrollStateChanged sets isScrolling, onPageScrolled works out the drag
 * direction and fades the captions, and onPageSelected calls animal to show that page's shape and
 * caption and updates the indicator dots. The start button on the third page opens the login
 * screen.
 */
package com.chinamobile.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.chinamobile.uc.activity.login.LoginActivity;
import com.chinamobile.uc.adapter.CustomFragementPagerAdapter;
import com.chinamobile.uc.bservice.login.LoginService;
import com.chinamobile.uc.view.MyViewPager;

import seldano.GloabData;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private LinearLayout welcome_pic_ll;
	private ImageView iv_loading;
	
	private RelativeLayout guide_rl;
	private MyViewPager guide_vp;
	private RadioButton first_rb;
	private RadioButton second_rb;
	private RadioButton third_rb;
	private List<View> pagers = new ArrayList<View>();
	
	private CustomFragementPagerAdapter mAdapter;
	private ImageView first_round; // 第一张图片中的圆形
	private LinearLayout first_txt;
	
	private ImageView second_square; // 第二张图片中的正方形
	private LinearLayout second_txt;
	
	private ImageView third_delta; // 第三张图片的三角形
	private LinearLayout third_txt;
	
	private Button btn_start_enjoy; // 点击进入概念
	
	/**
	 * left and right are set in onPageScrolled by comparing offset pixels with lastValue, and
	 * animal uses them to choose the shape's entrance animation.
	 */
	private boolean left = false; //滑动方向
	private boolean right = false; //滑动方向
	/**
	 * Offset in pixels from the previous onPageScrolled call. It is stored on every call, so the
	 * next comparison is against it even when the user was not dragging.
	 */
	private int lastValue = -1;
	private boolean isScrolling = false; //页面是否在滑动
	
	public static final String TAG = "WelcomeActivity";
	/**
	 * Cleared by the first animal(0) call, so the first page's shape gets an entrance animation on
	 * first display even though no drag direction has been recorded yet.
	 */
	boolean first = true;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);		
		initView();
	}
	private void initView() {
		welcome_pic_ll = (LinearLayout) findViewById(R.id.welcome_pic_ll);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		
		guide_rl = (RelativeLayout) findViewById(R.id.guide_rl);
		guide_vp = (MyViewPager) findViewById(R.id.guide_vp);
		first_rb = (RadioButton) findViewById(R.id.first_rb);
		second_rb = (RadioButton) findViewById(R.id.second_rb);
		third_rb = (RadioButton) findViewById(R.id.third_rb);
		first_rb.setButtonDrawable(R.drawable.lead_dian_checked);
		second_rb.setButtonDrawable(R.drawable.lead_dian_normal);
		third_rb.setButtonDrawable(R.drawable.lead_dian_normal);
		// Pages are inflated without a parent and handed to the adapter in order; their indices 0
		// to 2 are the positions that animal and onPageSelected switch on.
		View first_fragment = LayoutInflater.from(this).inflate(R.layout.fragment_first_guide, null);
		first_round = (ImageView) first_fragment.findViewById(R.id.first_round);
		first_txt = (LinearLayout) first_fragment.findViewById(R.id.first_txt);
		
		View second_fragment = LayoutInflater.from(this).inflate(R.layout.fragment_second_guide, null);
		second_square = (ImageView) second_fragment.findViewById(R.id.second_square);
		second_txt = (LinearLayout) second_fragment.findViewById(R.id.second_txt);
		
		View third_fragment = LayoutInflater.from(this).inflate(R.layout.fragment_third_guide, null);
		third_delta = (ImageView) third_fragment.findViewById(R.id.third_delta);
		third_txt = (LinearLayout) third_fragment.findViewById(R.id.third_txt);
		
		btn_start_enjoy = (Button) third_fragment.findViewById(R.id.btn_start_enjoy);
		btn_start_enjoy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(WelcomeActivity.this,
						LoginActivity.class);
				WelcomeActivity.this.startActivity(mainIntent);
				// Finishing here keeps Back from returning to the guide.
				WelcomeActivity.this.finish();
			}
		});
		
		pagers.add(first_fragment);
		pagers.add(second_fragment);
		pagers.add(third_fragment);
		
		mAdapter = new CustomFragementPagerAdapter(pagers);
		guide_vp.setAdapter(mAdapter);
		//注意：OnPageChangeListener是ViewPager的监听器，而不是Viewpage中的View的监听器
		guide_vp.setOnPageChangeListener(this); 
		// ViewPager does not report the page it starts on to the listener, so page 0 is shown and
		// animated by a direct call.
		animal(0); //手动开启动画
		Animation alphaAnimation = AnimationUtils.loadAnimation(this,
				R.anim.welcome_pic_alpha);
		iv_loading.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// "isFirst" defaults to true when the preference has never been written, so a
				// fresh install shows the guide. commit writes the cleared flag before returning,
				// so the next launch skips the guide.
				SharedPreferences sp = getSharedPreferences("isFirstStart", Context.MODE_PRIVATE);
		        SharedPreferences.Editor editor = sp.edit();
		        boolean isFirst = sp.getBoolean("isFirst", true);
		        if(isFirst) { // 显示引导页面 这就是第一次启动的特点
		        	guide_rl.setVisibility(View.VISIBLE);
		        	welcome_pic_ll.setVisibility(View.GONE);
		        	editor.putBoolean("isFirst", false);
		            editor.commit();
		        }else	{
		        	welcome_pic_ll.setVisibility(View.GONE);
					// The auto-login user is set before MainActivity starts, and the extra tells
					// MainActivity that it was opened through auto-login from this screen.
					if (LoginService.isAutoLogin()){
                        LoginService.setAutoLoginUser();
		        		Intent i = new Intent(WelcomeActivity.this,MainActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("WEL_TO_MAIN_AUTOLOGIN", GloabData.WEL_TO_MAIN_AUTOLOGIN);
						WelcomeActivity.this.startActivity(i);
						WelcomeActivity.this.finish();
		        	}else{
						Intent mainIntent = new Intent(WelcomeActivity.this,
								LoginActivity.class);
						WelcomeActivity.this.startActivity(mainIntent);
						WelcomeActivity.this.finish();
		        	}
				}
			}
		});
	}
	/**
	 * 设置svg图片开始动画的方向，【从左到右】，【从右到左】
	 * @param item_x 第几个item，从0开始
	 */
	private void animal(int item_x) {
		// Each case shows the views of the selected page and hides those of its neighbours. For
		// pages 0 and 1 the shape's entrance animation follows the drag direction: shape_right_in
		// when left is set and slide_in_left when right is set. If neither is set, the shape
		// appears without animation, except for page 0 the first time. Page 2 always uses
		// shape_right_in. Each case fades its caption in with alpha_in.
		switch (item_x) {
		case 0:
			first_round.setVisibility(View.VISIBLE);
			first_txt.setVisibility(View.VISIBLE);
			second_square.setVisibility(View.INVISIBLE);
			second_txt.setVisibility(View.INVISIBLE);
			if(first) {
				Animation appearAnim = AnimationUtils.loadAnimation(this, R.anim.shape_right_in);
				first_round.setAnimation(appearAnim);
				first = false;
			}
			if(left){
				Animation appearAnim = AnimationUtils.loadAnimation(this, R.anim.shape_right_in);
				first_round.setAnimation(appearAnim);
			}
			if(right){ 
				Animation appearAnim = AnimationUtils.loadAnimation(this, 
						R.anim.slide_in_left);
				first_round.setAnimation(appearAnim);
			}
			Animation first_alpha_in = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
			first_txt.setAnimation(first_alpha_in);
			break;
		case 1:
			first_round.setVisibility(View.INVISIBLE);
			first_txt.setVisibility(View.INVISIBLE);
			third_delta.setVisibility(View.INVISIBLE);
			third_txt.setVisibility(View.INVISIBLE);
			// The start button is hidden on page 1 so that it appears only with page 2.
			btn_start_enjoy.setVisibility(View.INVISIBLE);
			second_square.setVisibility(View.VISIBLE);
			second_txt.setVisibility(View.VISIBLE);
			if(left){
				Animation appearAnim = AnimationUtils.loadAnimation(this, R.anim.shape_right_in);
				second_square.setAnimation(appearAnim);
			}
			if(right) {
				Animation appearAnim = AnimationUtils.loadAnimation(this, 
						R.anim.slide_in_left);
				second_square.setAnimation(appearAnim);
			}
			Animation second_alpha_in = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
			second_txt.setAnimation(second_alpha_in);
			break;
		case 2:
			second_square.setVisibility(View.INVISIBLE);
			second_txt.setVisibility(View.INVISIBLE);
			third_delta.setVisibility(View.VISIBLE);
			third_txt.setVisibility(View.VISIBLE);
			btn_start_enjoy.setVisibility(View.VISIBLE);
			
			Animation appearAnim = AnimationUtils.loadAnimation(this, R.anim.shape_right_in);
			third_delta.setAnimation(appearAnim);
			Animation third_alpha_in = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
			third_txt.setAnimation(third_alpha_in);
			break;
		}
	}
	
	@Override
	public void onReceive(String action, int what, Bundle obj) {
		
	}
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		
	}
	@SuppressLint("NewApi")
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {	
		// Direction is worked out only during a drag. For example, lastValue 200 and a new offset
		// of 150 set right, 150 then 200 set left, and equal values clear both.
		if(isScrolling){ // 页面在滑动
			if (lastValue > positionOffsetPixels) {//右
				right = true;
				left = false;
			}else if (lastValue < positionOffsetPixels) {//左
				right = false;
				left = true;
			}else if (lastValue == positionOffsetPixels) {
				left = false;
				right = false;
			}
		}
		lastValue = positionOffsetPixels;
		if (isScrolling) {
			switch (position) {
			case 0:
				// The current page's caption fades as the offset grows. At position 0 with
				// positionOffset 0.4, first_txt gets alpha 0.6; if right is set, second_txt gets
				// 0.4. Position 2 has no case, so nothing fades on the last page.
				first_txt.setAlpha(1 - positionOffset);
				if(right){
					second_txt.setAlpha(positionOffset);
				}
				break;
			case 1:
				if(left){
				second_txt.setAlpha(1 - positionOffset);
				}
				if(right){
					third_txt.setAlpha(positionOffset);
				}
				break;
			}
		}
		
		
	}
	@Override
	public void onPageSelected(int position) {
		// animal runs before the dots are updated and uses the direction flags left by the most
		// recent drag.
		animal(position);
		switch (position) {
		case 0:
			first_rb.setButtonDrawable(R.drawable.lead_dian_checked);
			second_rb.setButtonDrawable(R.drawable.lead_dian_normal);
			third_rb.setButtonDrawable(R.drawable.lead_dian_normal);
			break;
		case 1:
			first_rb.setButtonDrawable(R.drawable.lead_dian_normal);
			second_rb.setButtonDrawable(R.drawable.lead_dian_checked);
			third_rb.setButtonDrawable(R.drawable.lead_dian_normal);
			break;
		case 2:
			first_rb.setButtonDrawable(R.drawable.lead_dian_normal);
			second_rb.setButtonDrawable(R.drawable.lead_dian_normal);
			third_rb.setButtonDrawable(R.drawable.lead_dian_checked);
			break;
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onPageScrollStateChanged(int state) {
		// Settling and idle both end the scroll here and restore every text to full alpha.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) { //手指滑动
			// Only a finger drag counts as scrolling, so onPageScrolled calls made while the pager
			// settles change neither the direction nor the caption alpha.
			isScrolling = true;
		}else { //手指离开，滚动结束
			isScrolling = false;
			first_txt.setAlpha(1.0f);
			second_txt.setAlpha(1.0f);
			third_txt.setAlpha(1.0f);
		}
	}
}
