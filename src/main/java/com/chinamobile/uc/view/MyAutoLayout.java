package com.chinamobile.uc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.maildemo.view.WrapLinearLayout;

/** The flow layout of the SMS receiver chips: WrapLinearLayout under the name the SMS screen uses. */
public class MyAutoLayout extends WrapLinearLayout {

	public MyAutoLayout(Context context) {
		super(context);
	}

	public MyAutoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
