/*
 * Builds, in code, a multi-line text box with a live character counter under its right edge, and
 * lets a caller link an outside button whose color and clickability follow the input length. The
 * constructor adds the EditText and then the counter row, and setEditTextHeight and setLimitNumber
 * rebuild both in that same order because the row is placed relative to the EditText's fixed id. A
 * MyTextWatcher on each new EditText enforces the limit, updates the counter and restyles the
 * linked button. A focus listener hides the hint while editing and restores it on blur.
 */
package com.chinamobile.uc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.tools.UITools;

import seldano.LogTools;
import seldano.Tools;

public class LimitEditNumberView extends RelativeLayout implements TextWatcher {
	private static final String TAG = "LimitEditNumberView";
	private Context context;
	/**
	 * Fixed ids so the counter row's RelativeLayout rules (BELOW, ALIGN_RIGHT) can refer to the
	 * EditText; the EditText must be added before the row.
	 */
	private static final int SHOW_NUM_LINEARLAYOUT_ID = 80;
	private static final int EDITTEXT_ID = 90;

	public TextView changeTv;
	public TextView limitTv;

	/**
	 * 随输入状态改变颜色的按钮文字
	 */
	public TextView tv;
	/**
	 * 随输入状态切换可点击状态的按钮
	 */
	private LinearLayout rightLl;
	private EditText mEditText;
	private TextWatcher mTextWatcher;
	private int height;

	/**
	 * Maximum length as a decimal string, parsed with Integer.valueOf on every edit; it becomes
	 * "100" if still null when the counter row is built, and a non-numeric value makes the
	 * watchers throw NumberFormatException, which they catch and print, skipping the counter
	 * update.
	 */
	public String limitNum;
	private String hint;
	LinearLayout ll;
	public int currentStyle = 0;

	public LimitEditNumberView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LimitEditNumberView(Context context) {
		this(context, null);
	}

	public LimitEditNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.height = UITools.dip2px(context, 200);
		setFocusable(true);
		setFocusableInTouchMode(true);
		addEditText();
		addShowNumLinearLayout();
	}

	/**
	 * 设置输入框高度
	 * 
	 * @param height
	 */
	public void setEditTextHeight(int height) {
		this.height = height;
		// Rebuilding discards the old EditText, so typed text, the displayed hint and any listener
		// set through setEditTextOnFoucusChangedListener are lost; the new EditText gets the
		// internal focus listener again.
		removeAllViews();
		addEditText();
		addShowNumLinearLayout();
	}

	/**
	 * 添加显示输入字数的LinearLayout
	 */
	private void addShowNumLinearLayout() {
		ll = new LinearLayout(this.context);
		ll.setId(SHOW_NUM_LINEARLAYOUT_ID);
		final LayoutParams params = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(BELOW, EDITTEXT_ID);
		params.addRule(ALIGN_RIGHT, EDITTEXT_ID);
		ll.setPadding(0, 8, 8, 8);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.RIGHT);
		ll.setLayoutParams(params);
		addTextView();
		addView(ll);
	}

	/**
	 * 设置显示字数的LinearLayout是否显示
	 * 
	 * @param isShow 是否显示
	 */
	public void setIsShowNumVisiable(boolean isShow) {
		if (isShow) {
			ll.setVisibility(View.VISIBLE);
		} else {
			ll.setVisibility(View.GONE);
		}
	}

	/**
	 * 添加TextView
	 */
	private void addTextView() {
		changeTv = new TextView(context);
		changeTv.setTextColor(Color.parseColor("#666666"));
		changeTv.setText("0");
		changeTv.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources()
						.getDisplayMetrics()));
		ll.addView(changeTv);

		limitTv = new TextView(context);
		// Only fills in the default when no limit was set, so a value from setLimitNumber survives
		// the rebuild.
		if (limitNum == null) {
			limitNum = "100";
		}
		limitTv.setTextColor(Color.parseColor("#666666"));
		limitTv.setText(" / " + limitNum);
		limitTv.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources()
						.getDisplayMetrics()));
		ll.addView(limitTv);
	}

	/**
	 * 设置EditText的提示信息
	 * 
	 * @param hint
	 */
	public void setHint(String hint) {
		this.mEditText.setHint(hint);
		this.hint = hint;
	}

	/**
	 * 获取提示信息
	 */
	public String getHint() {
		// Falls back to a fixed default text when no hint was set and stores it, so the watchers
		// and the focus listener then see a non-empty hint.
		if (TextUtils.isEmpty(hint)) {
			hint = "新建的群";
		}
		return hint;
	}

	/**
	 * 设置输入字数限制
	 */
	public void setLimitNumber(String num) {

		// limitTv is created in the constructor, so after construction this check passes and the
		// new value is kept; the rebuild then shows it in the counter, and it also clears the
		// entered text as in setEditTextHeight.
		if (this.limitTv != null) {
			this.limitNum = num;
		}
		removeAllViews();
		addEditText();
		addShowNumLinearLayout();
	}

	/**
	 * 获取EditText对象
	 */
	public EditText getEditText() {
		return this.mEditText;
	}

	/**
	 * 1.设置EditText的属性 2.添加到父容器中去
	 */
	@SuppressLint("ResourceAsColor")
	private void addEditText() {
		mEditText = new EditText(context);
		mEditText.setId(EDITTEXT_ID);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(UITools.dip2px(context, 10),
				UITools.dip2px(context, 10), UITools.dip2px(context, 10),
				UITools.dip2px(context, 5));
		mEditText.setLayoutParams(params);
		mEditText.setMinHeight(this.height);
		mEditText.setGravity(Gravity.TOP);
		mEditText.setPadding(UITools.dip2px(context, 10),
				UITools.dip2px(context, 10), UITools.dip2px(context, 10),
				UITools.dip2px(context, 10));
		mEditText.setBackgroundResource(R.drawable.btn_group_child_choice_nor_bg);
		mEditText.setTextColor(Color.BLACK);
		mEditText.setCursorVisible(true);
		mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
		mEditText.setHintTextColor(Color.parseColor("#ADADAD"));
		mTextWatcher = new MyTextWatcher();
		mEditText.addTextChangedListener(mTextWatcher);
		addView(mEditText);
	}

	/**
	 * 绑定随输入状态变化的按钮文字和按钮
	 * 
	 * @param mView
	 *            按钮文字
	 * @param mLl
	 *            按钮
	 */
	public void addViewListener(TextView mView, LinearLayout mLl) {
		// After binding, MyTextWatcher recolors these views on each edit: a length from 1 to the
		// limit turns the text blue and makes the container clickable, and an empty box turns the
		// text blue when a hint is set and dark gray otherwise, leaving clickability unchanged.
		this.tv = mView;
		this.rightLl = mLl;
		this.tv.setTextColor(getResources().getColor(R.color.blue_hint));
	}

	/**
	 * 获取EditText输入的内容
	 */
	public String getEditTextContent() {
		return this.mEditText.getText().toString();
	}

	/**
	 * 设置EditText的焦点改变监听器
	 * 
	 * @param mOnFocusChangeListener
	 */
	public void setEditTextOnFoucusChangedListener(
			final View.OnFocusChangeListener mOnFocusChangeListener) {
		// Replaces the internal hint-hiding focus listener, and only on the current EditText; a
		// later rebuild reinstalls the internal one.
		this.mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
	}

	/**
	 * 焦点改变监听器
	 */
	private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText editText = (EditText) v;
			// On gaining focus the current hint is parked in the view's tag and cleared from
			// display, but only when the hint field is non-empty (setHint was called with text, or
			// getHint filled the default); on losing focus whatever the tag holds is shown again.
			if (v != null) {
				if (hasFocus) {
					if (!TextUtils.isEmpty(hint) && editText.getHint() != null) {
						hint = editText.getHint().toString();
						editText.setTag(hint);
						editText.setHint("");
					}
				} else {
					if (editText.getTag() != null) {
						hint = editText.getTag().toString();
						editText.setHint(hint);
					}
				}
			}
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// Same length-to-style mapping as MyTextWatcher, except that an over-limit length
			// gives dark gray text, a non-clickable container and a red counter instead of
			// trimming the text.
			if (s.length() > Integer.valueOf(this.limitNum)) {
				if (tv != null && rightLl != null) {
					tv.setTextColor(Color.DKGRAY);
					rightLl.setClickable(false);
				}
				changeTv.setTextColor(Color.RED);
			} else if (s.length() == 0) {
				if (tv != null) {
					if (!TextUtils.isEmpty(hint)) {
						tv.setTextColor(Color.parseColor("#1da1fa"));
						mEditText.setHint(hint);
					} else {
						tv.setTextColor(Color.DKGRAY);
					}
				}
				changeTv.setTextColor(Color.parseColor("#666666"));

			} else {

				if (tv != null && this.rightLl != null) {
					tv.setTextColor(Color.parseColor("#1da1fa"));
					rightLl.setClickable(true);
				}
				changeTv.setTextColor(Color.parseColor("#666666"));

			}
			changeTv.setText("" + s.length());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyTextWatcher implements TextWatcher {
		private CharSequence temp;
		private int selectionStart;
		private int selectionEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			LogTools.i(TAG, "beforeTextChanged 被执行----> s=" + s + "----start="
					+ start + "----after=" + after + "----count" + count);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			LogTools.i(TAG, "onTextChanged 被执行----> s=" + s + "----start="
					+ start + "----before=" + before + "----count" + count);
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				LogTools.i(TAG, "afterTextChanged 被执行----> s=" + s);
				selectionStart = mEditText.getSelectionStart();
				selectionEnd = mEditText.getSelectionEnd();
				if (temp.length() > Integer.valueOf(limitNum)) {
					String string = Tools.getStringFormRes(context,
							R.string.limit_edit_nunmber);
					Tools.showToast(context, String.format(string, limitNum));
					// Removes one character ending at the selection end: with the cursor after the
					// newest character, e.g. limit 100 and cursor at 101, delete(100, 101) drops
					// that character. setText then fires this watcher again, so the counter is
					// refreshed for the shortened text, and the cursor is moved to the end.
					s.delete(selectionStart - 1, selectionEnd);
					mEditText.setText(s);
					// 设置光标操作
					mEditText.setSelection(s.length());
				} else if (temp.length() == 0) {
					if (tv != null) {
						if (!TextUtils.isEmpty(hint)) {
							tv.setTextColor(Color.parseColor("#1da1fa"));
							mEditText.setHint(hint);
						} else {
							tv.setTextColor(Color.DKGRAY);
						}
					}

				} else if (temp.length() > 0
						&& temp.length() <= Integer.valueOf(limitNum)) {

					if (tv != null && rightLl != null) {
						tv.setTextColor(Color.parseColor("#1da1fa"));
						rightLl.setClickable(true);
					} else if (tv != null) {
						tv.setTextColor(Color.DKGRAY);
					}
				}
				// The counter shows the length after any trimming above; a NumberFormatException
				// from parsing the limit skips this update.
				changeTv.setText("" + s.length());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
