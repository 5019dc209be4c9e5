/*
 * Lets the user set a new password for the registration number passed in the launching intent, and
 * sends it as a reset command to the remote service. initView builds the title bar and binds the
 * views; initDate reads "REG_NUM" and attaches listeners that check the new password against
 * PASSWORD_REGEX when its field loses focus and reset the error state as text changes. A press on
 * the title bar's right button runs checkNewPsw and, if it passes, calls callRemoteService and
 * starts a spinner; onReceive stops the spinner on CMD_RESETPSW_DONE and shows a success or
 * failure dialog. The flags canClickRightButton, isRightPassword and errorInput are shared by
 * these listeners to decide what a press does.
 */
package com.chinamobile.uc.activity.privsetting;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.serverservice.ActivityCommand;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.uitools.ProgressShower;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.view.ToastUtils;

import seldano.LogTools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPasswordActivity extends BaseActivity {

	public static final String TAG = "ResetPasswordActivity";

	private TitleBar titleBar;// 标题栏

	private EditText et_newPsw;// 新密码

	private EditText et_verifyPsw;// 确认密码

	private ImageView iv_pwd_hint, iv_check_wrong, iv_capion_correct,
			iv_capion_error;

	/**
	 * Set false after each press and on a failed format check, and set true again on a passing
	 * check, on an edit of the confirm field after an error, and when the result arrives, so a
	 * second press while a reset is pending only shows a toast.
	 */
	private boolean canClickRightButton = true;

	/**
	 * Result of the last regex check on the new-password field; it starts true so the button works
	 * before the field has ever lost focus.
	 */
	private boolean isRightPassword = true;

	private String regNum;

	/**
	 * Filled by checkNewPsw and sent by resetPassword, so it must be set before the command array
	 * is built.
	 */
	private String newPassword;// 用户输入的新密码

	private DialogPageStandard dlg = new DialogPageStandard();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_resetpassword);
		
		initView();
		initDate();
	}

	private void initView() {
		// 标题栏设置
		titleBar = new TitleBar(this);
		titleBar.setTitleText(R.string.forgetPsw_changePsw);
		titleBar.setLeftBackgroundResource(R.drawable.icon_back);
		titleBar.setRightText(R.string.OK);

		titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onClickLeftButton() {
				ResetPasswordActivity.this.finish();

			}

			@Override
			public void OnClickRightButton() {

				// A press sends only when both flags hold; otherwise it shows one of two toasts
				// and sends nothing.
				if (canClickRightButton && isRightPassword) {
					resetPassword();
					// The button is greyed right after the attempt, whether or not checkNewPsw
					// accepted the input.
					titleBar.setRightTextColor("#d6d6d6");
					canClickRightButton = false;
				} else {

					// checkNewPsw sets a hint on a field each time it rejects input and nothing
					// here clears it, so after any rejection this test fails and the wrong-format
					// toast is shown.
					if (isRightPassword && et_newPsw.getHint() == null
							&& et_verifyPsw.getHint() == null) {

						ToastUtils.toast(ResetPasswordActivity.this,
								getString(R.string.resetting_pwd));

					} else {
						ToastUtils.toast(ResetPasswordActivity.this,
								getString(R.string.wrong_format_pwd));

						return;
					}
				}

			}
		});

		et_newPsw = (EditText) findViewById(R.id.et_newPsw);

		et_verifyPsw = (EditText) findViewById(R.id.et_verifyPsw);

		iv_pwd_hint = (ImageView) findViewById(R.id.iv_pwd_hint);

		iv_check_wrong = (ImageView) findViewById(R.id.iv_check_wrong);

		iv_capion_correct = (ImageView) findViewById(R.id.iv_capion_correct);

		iv_capion_error = (ImageView) findViewById(R.id.iv_capion_error);

	}

	protected void resetPassword() {

		boolean isStandard = checkNewPsw();
		if (isStandard) {
			// Command array order is activity id, command, regNum, newPassword; the spinner
			// started below is stopped in onReceive.
			callRemoteService(new String[] {
					ActivityCommand.FORGET_PSW_ACTIVITY,
					MessageCommand.CMD_RESET_PASSWORD, regNum, newPassword });

			ProgressShower.get_instance().BeginCircling(this, "",
					getString(R.string.forgetPsw_resettingPsw));
		}

	}

	private void initDate() {

		regNum = getIntent().getStringExtra("REG_NUM");

		et_newPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus validates the text and paints the field green or red; gaining focus
				// only hides the error icon and shows the hint icon.
				if (hasFocus == false) {
					
					String password = et_newPsw.getText().toString().trim();
					Pattern pattern = Pattern.compile(PASSWORD_REGEX);

					Matcher matcher = pattern.matcher(password);
					if (!matcher.matches()) {

						isRightPassword = false;

						titleBar.setRightTextColor("#d6d6d6");
						canClickRightButton = false;

						// Marks the error so the confirm field's watcher can re-enable the button
						// on its next non-empty edit.
						errorInput = true;

						iv_capion_correct.setVisibility(View.GONE);
						iv_capion_error.setVisibility(View.VISIBLE);

						et_newPsw.setTextColor(Color.RED);
						iv_check_wrong.setVisibility(View.VISIBLE);

						iv_pwd_hint.setVisibility(View.GONE);

					} else {

						isRightPassword = true;

						// 确定按钮
						canClickRightButton = true;
						titleBar.setRightTextColor("#168edb");

						iv_capion_correct.setVisibility(View.VISIBLE);
						iv_capion_error.setVisibility(View.GONE);

						et_newPsw.setTextColor(Color.parseColor("#92D056"));
						iv_check_wrong.setVisibility(View.GONE);

						iv_pwd_hint.setVisibility(View.VISIBLE);
					}

				} else {
					iv_check_wrong.setVisibility(View.GONE);
					iv_pwd_hint.setVisibility(View.VISIBLE);
				}
			}
		});

		et_newPsw.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Any edit undoes the red or green colour the focus check set.
				et_newPsw.setTextColor(Color.BLACK);
				if (!TextUtils.isEmpty(s)) {
					if (errorInput) {

						errorInput = false;
					}
				}

				// Clearing the field hides both caption icons.
				if (TextUtils.isEmpty(s)) {
					iv_capion_error.setVisibility(View.GONE);
					iv_capion_correct.setVisibility(View.GONE);
				}

			}
		});

		et_verifyPsw.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				et_verifyPsw.setTextColor(Color.BLACK);
				if (!TextUtils.isEmpty(s)) {
					if (errorInput) {

						// Only this watcher re-enables the button; if the new-password field is
						// edited first, its watcher clears errorInput and this branch no longer
						// runs.
						canClickRightButton = true;

						titleBar.setRightTextColor("#168edb");

						errorInput = false;
					}
				}

				if (TextUtils.isEmpty(s)) {
					iv_capion_error.setVisibility(View.GONE);
					iv_capion_correct.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * Set by a failed format check or a rejection in checkNewPsw, and cleared by the first
	 * non-empty edit in either field.
	 */
	private boolean errorInput;

	/**
	 * Checks in order: empty new password, empty confirmation, mismatch; the first failure sets
	 * errorInput and a hint and returns false. Both values are trimmed, so " abc123" and "abc123"
	 * count as equal, while "abc123" against "abc124" clears both fields and shows a toast.
	 */
	protected boolean checkNewPsw() {
		boolean flag = false;
		newPassword = et_newPsw.getText().toString().trim();

		String verify = et_verifyPsw.getText().toString().trim();

		if (TextUtils.isEmpty(newPassword)) {

			errorInput = true;
			et_newPsw.setHint(R.string.forgetPsw_pswEmptyTips);

		} else if (TextUtils.isEmpty(verify)) {

			errorInput = true;
			et_verifyPsw.setHint(R.string.forgetPsw_inputVerifyPsw);

		} else if (!newPassword.equals(verify)) {

			errorInput = true;
			et_verifyPsw.setHint(getString(R.string.modify_password_comfirm));
			ToastUtils.toast(this, getString(R.string.forgetPsw_pswUnequalTips));
			et_verifyPsw.setText("");
			et_newPsw.setText("");
			et_newPsw.setHint(getString(R.string.forgetPsw_inputNewPsw));

		} else {

			flag = true;
		}

		return flag;
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {

		// Expects "FUNC" and "PARAMS" in the bundle; for a finished reset, params[2] is the state
		// and params[3] the HTTP code.
		String cmds = bundle
				.getString("FUNC");

		String[] params = bundle
				.getStringArray("PARAMS");

		if (cmds.equals(MessageCommand.CMD_RESETPSW_DONE)) {
			ProgressShower.get_instance().StopCircling();
			String state = params[2];
			String httpCode = params[3];
			LogTools.i(TAG,
					"CMD_RESETPSW_DONE ---- " + state + " ,httpCode:"
							+ httpCode);
			// Only the exact string "200" counts as success; its dialog closes the screen on OK,
			// while the failure dialog leaves it open with the button re-enabled.
			if (httpCode.equals("200")) {

				canClickRightButton = true;
				titleBar.setRightTextColor("#168edb");

				dlg.show_infor_not_cancel(
						getString(R.string.forgetPsw_resetPswSucc), this,
						0,
						new DialogPageStandard.IDialogCallBack() {

							@Override
							public void onok(boolean ok, Object tag) {

								ResetPasswordActivity.this.finish();
							}
						}, null);

			} else {

				canClickRightButton = true;
				titleBar.setRightTextColor("#168edb");
				dlg.show_infor_not_cancel(
						getString(R.string.forgetPsw_resetPswFail), this,
						0,
						new DialogPageStandard.IDialogCallBack() {

							@Override
							public void onok(boolean ok, Object tag) {

							}
						}, null);
			}
			return;
		}
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {

		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	protected IObviser m_obv = new IObviser() {

		@Override
		public void OnNotify(int nType, String strMsg) {

			Efetion efetion = Efetion.get_Efetion();
			// The first decoded element is taken as the command name.
			Object[] strCmds = efetion.DecodeCmdLine(strMsg);

			String cmd = (String) strCmds[0];

			if (cmd.compareTo("BC_PrivInfor_Downloaded") == 0) {

			}
		}
	};

	/**
	 * The lookaheads need at least one digit and one letter anywhere, and the whole string must be
	 * 6 to 16 characters from the class: "abc123" passes, "abcdef" fails for lack of a digit, and
	 * "ab1" fails for being too short.
	 */
	private static final String PASSWORD_REGEX = "^((?=.*[0-9].*)(?=.*[A-Za-z].*))[A-Z0-9a-z!@#$%^&*.~/\\{\\}|()'\"?><,.`\\+-=_\\[\\]:;]{6,16}$";

}
