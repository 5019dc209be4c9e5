/*
 * Provides an in-call keypad. It inflates a layout holding twelve key images and a display text,
 * and each key tap appends that key's character to the display and passes it to Rtp.dtmf. Both
 * constructors share initView, and each DialLayout creates and keeps its own Rtp instance. onClick
 * maps the tapped view's id to one character and calls onDailerChar, which updates the display
 * before calling onDtmf. Taps on views with other ids do nothing.
 */
package com.chinamobile.uc.view;

import app.voip.Rtp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;

public class DialLayout extends LinearLayout implements View.OnClickListener{
	
	private View view;
	private ImageView iv_num0;
	private ImageView iv_num1;
	private ImageView iv_num2;
	private ImageView iv_num3;
	private ImageView iv_num4;
	private ImageView iv_num5;
	private ImageView iv_num6;
	private ImageView iv_num7;
	private ImageView iv_num8;
	private ImageView iv_num9;

	private ImageView iv_numjin;
	private ImageView iv_numxin;
	private TextView tv_showNum;
	private Rtp mRtp;
	
	public DialLayout(Context context) {
		super(context);
		initView(context);
	}
	
	public DialLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		// With attachToRoot true, the inflated children are added directly to this LinearLayout
		// and the returned view is this layout, so view.findViewById searches its own children.
		view = LayoutInflater.from(context).inflate(R.layout.float_voipdial_talking, this, true);
		// Each keypad gets a separate Rtp, so two DialLayout instances send through different
		// objects.
		mRtp=new Rtp();
		tv_showNum = (TextView) view.findViewById(R.id.tv_showNum);
		iv_num0 = (ImageView) view.findViewById(R.id.iv_dial_numb0);
		iv_num1 = (ImageView) view.findViewById(R.id.iv_dial_numb1);
		iv_num2 = (ImageView) view.findViewById(R.id.iv_dial_numb2);
		iv_num3 = (ImageView) view.findViewById(R.id.iv_dial_numb3);
		iv_num4 = (ImageView) view.findViewById(R.id.iv_dial_numb4);
		iv_num5 = (ImageView) view.findViewById(R.id.iv_dial_numb5);
		iv_num6 = (ImageView) view.findViewById(R.id.iv_dial_numb6);
		iv_num7 = (ImageView) view.findViewById(R.id.iv_dial_numb7);
		iv_num8 = (ImageView) view.findViewById(R.id.iv_dial_numb8);
		iv_num9 = (ImageView) view.findViewById(R.id.iv_dial_numb9);
		iv_numxin = (ImageView) view.findViewById(R.id.iv_dial_numbxin);
		iv_numjin = (ImageView) view.findViewById(R.id.iv_dial_numbjin);
		
		// All twelve keys share this class as their listener, and onClick tells them apart by view
		// id.
		iv_num0.setOnClickListener(this);
		iv_num1.setOnClickListener(this);
		iv_num2.setOnClickListener(this);
		iv_num3.setOnClickListener(this);
		iv_num4.setOnClickListener(this);
		iv_num5.setOnClickListener(this);
		iv_num6.setOnClickListener(this);
		iv_num7.setOnClickListener(this);
		iv_num8.setOnClickListener(this);
		iv_num9.setOnClickListener(this);
		iv_numxin.setOnClickListener(this);
		iv_numjin.setOnClickListener(this);
	}
	
	//显示按键并通过RTP发送DTMF
	void onDailerChar(String ch){
		// append keeps earlier keys, so tapping 1, 2 and # shows "12#". Nothing in this class
		// clears the display.
		tv_showNum.append(ch);
		onDtmf(ch);
	}
	void onDtmf(String c){
		mRtp.dtmf(c);
	}

	@Override
	public void onClick(View v) {
		// Each id matches at most one case, so the order of the cases does not matter. The numbxin
		// id yields "*" and numbjin yields "#".
		switch (v.getId()) {
		case R.id.iv_dial_numb1:
			onDailerChar("1");
			break;
		case R.id.iv_dial_numb2:
			onDailerChar("2");
			break;
		case R.id.iv_dial_numb3:
			onDailerChar("3");
			break;
		case R.id.iv_dial_numb4:
			onDailerChar("4");
			break;
		case R.id.iv_dial_numb5:
			onDailerChar("5");
			break;
		case R.id.iv_dial_numb6:
			onDailerChar("6");
			break;
		case R.id.iv_dial_numb7:
			onDailerChar("7");
			break;
		case R.id.iv_dial_numb8:
			onDailerChar("8");
			break;
		case R.id.iv_dial_numb9:
			onDailerChar("9");
			break;
		case R.id.iv_dial_numbxin:
			onDailerChar("*");
			break;
		case R.id.iv_dial_numb0:
			onDailerChar("0");
			break;
		case R.id.iv_dial_numbjin:
			onDailerChar("#");
			break;
		
		default:
			break;
		}
	}

}
