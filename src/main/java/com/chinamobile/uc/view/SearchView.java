/*
 * A search title bar that inflates its layout into itself and forwards back clicks, clear clicks
 * and every text change to one optional BackAndClearButton listener. The clear icon is hidden
 * while the field is empty and shown once it has text. A clear click only notifies the listener;
 * emptying the field is left to the listener.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;

/**
 * 搜索框，回退、清除按钮点击及文字变化回调
 * 
 * 
 */
public class SearchView extends LinearLayout implements TextWatcher {
	private TextView tv_selected;

	private EditText et_content;
	private ImageView iv_clear;
	private LinearLayout ll_back;
	private BackAndClearButton mBackAndClearButton;

	/**
	 * Callback set; each call is skipped while no listener is set.
	 */
	public interface BackAndClearButton {
		void backEvent();

		void clearEvent();

		// 文字变化
		void changeText(String s);
	}

	public void setBackAndClearListener(BackAndClearButton backAndClearButton) {
		this.mBackAndClearButton = backAndClearButton;

	}

	public TextView getSelectTv() {
		if (tv_selected != null) {
			return tv_selected;
		} else {
			return null;
		}
	}

	private void addOnClickListener() {
		ll_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBackAndClearButton != null) {
					mBackAndClearButton.backEvent();
				}
			}
		});
		iv_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBackAndClearButton != null) {
					mBackAndClearButton.clearEvent();
				}
			}
		});
	}

	public EditText getEditText() {
		return et_content;
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context)
				.inflate(R.layout.search_titlebar_bg, this, true);
		// Must run before the following lines, which use the views it looks up.
		initView();
		iv_clear.setVisibility(View.INVISIBLE);
		et_content.addTextChangedListener(this);
		addOnClickListener();
	}

	private void initView() {

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		iv_clear = (ImageView) findViewById(R.id.iv_search_clear);
		et_content = (EditText) findViewById(R.id.et_search);
		tv_selected = (TextView) findViewById(R.id.btn_search_commit);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Visibility follows the current length, so it is correct whether text was typed, pasted
		// or set in code.
		if (s.length() == 0) {
			iv_clear.setVisibility(View.INVISIBLE);
		} else if (s.length() > 0) {
			iv_clear.setVisibility(View.VISIBLE);
		}
		if (mBackAndClearButton != null) {
			// Called for every edit, including the change to empty, with the full current text.
			mBackAndClearButton.changeText(s.toString());
		}
	}

}
