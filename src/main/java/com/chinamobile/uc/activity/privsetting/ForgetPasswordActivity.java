/*
 * Drives the verification-code step of password recovery for the number passed in the REG_NUM
 * extra. Tapping tv_getCode requests a code through callRemoteService and starts a one-second
 * Handler countdown that keeps that button disabled; the title bar's right button sends the typed
 * code for checking. Replies come back to onReceive, which reads the finished command from FUNC
 * and the status strings from PARAMS, then restores the buttons. On a successful check it opens
 * ResetPasswordActivity with the same number. The shared fields time and canClickRightButton link
 * the click handlers to these asynchronous replies.
 */
package com.chinamobile.uc.activity.privsetting;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.serverservice.ActivityCommand;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.uitools.ProgressShower;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.view.ToastUtils;

import seldano.LogTools;

/**
 * Function: 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity {

    public static final String TAG = "ForgetPasswordActivity";
    private TextView tv_getCode;
    private View codeline;
    /**
     * Registration number taken from the launching intent; it is sent with both the get-code and
     * check-code requests and is forwarded to ResetPasswordActivity.
     */
    private String regNum;
    /**
     * Seconds left on the resend countdown; each request sets it to 60 and each handler tick
     * decrements it.
     */
    private int time;
    private EditText et_inputCode;
    private ImageView tv_codeTips;
    private TitleBar titleBar;
    public static final String REG_NUM = "REG_NUM";
    /**
     * Cleared when a check request is sent and set again only when CMD_CHECKCODE_DONE arrives, so
     * repeated taps cannot queue several checks.
     */
    private boolean canClickRightButton = true;

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        initView();
        // Runs after initView because the click listener it installs uses the views found there.
        initDate();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.setTitleText(R.string.page_st_modify_password);
        titleBar.setLeftBackgroundResource(R.drawable.icon_back);
        titleBar.setRightText(R.string.nextstep);
        // 注册事件
        titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onClickLeftButton() {
                finish();
            }

            @Override
            public void OnClickRightButton() {
                if (canClickRightButton) {
                    // Changes the right text colour while the check is pending; onReceive sets it
                    // back whatever the outcome.
                    titleBar.setRightTextColor("#d6d6d6");
                    // Surrounding spaces are trimmed before the code is sent.
                    String verifyCode = et_inputCode.getText().toString().trim();
                    callRemoteService(new String[]{ActivityCommand.FORGET_PSW_ACTIVITY,
                            MessageCommand.CMD_CHECK_VERIFYCODE, regNum, verifyCode});
                    ProgressShower.get_instance().BeginCircling(ForgetPasswordActivity.this, "", getString(R.string.forgetPsw_checkCodeTips));
                    canClickRightButton = false;
                }

            }
        });

        tv_getCode = (TextView) findViewById(R.id.tv_getCode);
        tv_codeTips = (ImageView) findViewById(R.id.tv_codeTips);
        et_inputCode = (EditText) findViewById(R.id.et_inputCode);
        codeline = findViewById(R.id.codeline);
    }

    private void initDate() {
        regNum = getIntent().getStringExtra(REG_NUM);
        tv_getCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                et_inputCode.setText("");
                callRemoteService(new String[]{ActivityCommand.FORGET_PSW_ACTIVITY, MessageCommand.CMD_GET_VERIFYCODE, regNum});
                tv_codeTips.setVisibility(View.INVISIBLE);
                tv_getCode.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv_getCode.setEnabled(false);
                // Example: the label first reads (60), then the handler shows 59, 58 and so on,
                // and at 0 it re-enables the button about 60 seconds later.
                time = 60;
                tv_getCode.setText(getResources().getString(R.string.forgetPsw_getVerifyCodeAgain) + "(" + time + ")");
                codeline.setBackgroundResource(R.color.text_color_gray);
                // Message what 0 is the countdown tick, and onReceive cancels it with
                // removeMessages(0).
                handler.sendEmptyMessageDelayed(0, 1000);


            }
        });
    }

    /**
     * Each tick decrements time and reschedules itself until time reaches 0. At 0 the counter is
     * dropped from the label, and the button and underline return to the active colour. Only the
     * tick reschedules itself, so removing message 0 stops the countdown at once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            time--;
            tv_getCode.setText(getResources().getString(
                    R.string.forgetPsw_getVerifyCodeAgain)  + "(" + time + ")");
            if (time == 0) {
                tv_getCode.setText(R.string.forgetPsw_getVerifyCodeAgain);
                tv_getCode.setTextColor(getResources().getColor(R.color.tvBlue));
                codeline.setBackgroundResource(R.color.tvBlue);
                tv_getCode.setEnabled(true);
            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected void setBroadcaseFilter(IntentFilter filter) {
        // Adds the command broadcast action to the filter supplied to this override; onReceive
        // below then branches on the bundle's FUNC value.
        filter.addAction("BC_CHINAMOBILE_UC_CMD");
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        // For both commands handled here, PARAMS holds the status at index 2 and a numeric reply
        // code at index 3.
        String cmds = bundle.getString("FUNC");
        String[] params = bundle.getStringArray("PARAMS");

        if (cmds.equals(MessageCommand.CMD_GETCODE_DONE)) {
            String state = params[2];
            String httpCode = params[3].toString();
            LogTools.i(TAG, "CMD_GETCODE_DONE ---- state:" + state + " ,httpCode:" + params[3].toString());

            // Success only reveals the tips image and leaves the countdown running. Both failure
            // branches stop the countdown and re-enable the button at once, so the user can ask
            // again.
            if (state.equals("Success")) {
                tv_codeTips.setVisibility(View.VISIBLE);
            } else if (httpCode.equals("0")) {
                ToastUtils.toast(this, getString(R.string.slow_internet));
                handler.removeMessages(0);
                tv_getCode.setText(R.string.forgetPsw_getVerifyCodeAgain);
                tv_getCode.setEnabled(true);
                tv_getCode.setTextColor(Color.parseColor("#1da1f2"));
                codeline.setBackgroundResource(R.drawable.v_setpwd_get_code);
            } else {
                ToastUtils.toast(this, getResources().getString(R.string.forgetPsw_getCodeFailTips));
                handler.removeMessages(0);
                tv_getCode.setText(R.string.forgetPsw_getVerifyCodeAgain);
                tv_getCode.setEnabled(true);
                tv_getCode.setTextColor(Color.parseColor("#1da1f2"));
                codeline.setBackgroundResource(R.drawable.v_setpwd_get_code);
            }
        } else if (cmds.equals(MessageCommand.CMD_CHECKCODE_DONE)) {//校验验证码的结果
            // The spinner started by the right-button click is stopped and clicks are allowed
            // again for every outcome, before the status is examined.
            ProgressShower.get_instance().StopCircling();
            String state = params[2];
            String httpCode = params[3];

            LogTools.i(TAG, "CMD_CHECKCODE_DONE ---- state:" + state + " ,httpCode:" + httpCode);
            canClickRightButton = true;
            titleBar.setRightTextColor("#168edb");
            // On success the number is handed to the reset screen and this activity finishes, so
            // it is no longer on the back stack.
            if (state.equals("Success")) {
                Intent intent = new Intent(ForgetPasswordActivity.this, ResetPasswordActivity.class);
                intent.putExtra(REG_NUM, regNum);
                startActivity(intent);
                finish();
            } else {
                if (httpCode.equals("0")) {
                    ToastUtils.toast(this, getString(R.string.slow_internet));

                } else if (httpCode.equals("500")) {// 当前验证码已修改重新输入
                    ToastUtils.toast(this, getString(R.string.old_code_tips));
                    if (handler.hasMessages(0))
                        handler.removeMessages(0);
                    tv_getCode.setText(R.string.forgetPsw_getVerifyCodeAgain);
                    tv_getCode.setTextColor(getResources().getColor(R.color.tvBlue));
                    codeline.setBackgroundResource(R.color.tvBlue);
                    tv_getCode.setEnabled(true);
                    et_inputCode.setText("");
                } else if (httpCode.equals("404")) {
                    ToastUtils.toast(this, getString(R.string.failed_to_server));
                } else {
                    ToastUtils.toast(this, R.string.forgetPsw_wrongCodeTips);
                    et_inputCode.setText("");
                }
            }
        }
    }
}
