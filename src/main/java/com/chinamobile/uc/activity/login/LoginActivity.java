/*
 * Runs the login screen. It fills the account field from a saved profile entry when a number
 * history exists, and keeps the clear buttons, portrait and name in step with the two input
 * fields. On the login button it checks the input and sends commands through callRemoteService.
 * Replies arrive as broadcasts in onReceive, keyed by the "FUNC" string; they open MainActivity,
 * restore the form with an error, or drive the SMS-code flow. One Handler carries two message
 * codes: 1 ticks a 60-second countdown on the forget-password button, and 2 is a 20-second login
 * timeout.
 */
package com.chinamobile.uc.activity.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.login.LoginService;
import com.chinamobile.uc.bservice.version.ApkForceUpdate;
import com.chinamobile.uc.serverservice.ActivityCommand;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.SoftinputLinearLayout;
import com.chinamobile.uc.view.ToastUtils;

import seldano.ConfigTools;
import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity
{

    /**
     * Used as the log tag and as the prefix of the console print after a login request is sent.
     */
    private static String TAG = LoginActivity.class.getSimpleName();

    private Button btn_login;

    private LinearLayout bt_clear, bt_clear_pwd;

    private EditText et_userid, et_userpsw;

    private RelativeLayout rl_bottom, rl_header;

    private TextView tv_Toast, tv_forgetPsw, txt_name, txt_loginning;

    private SoftinputLinearLayout sll_login;

    private ImageView iv_portrait;

    /**
     * Filled from the two fields when login is clicked. The CHECK_SMS_PASSWORD_SUCCESS branch of
     * onReceive reuses uid for the follow-up login, so it still holds the number typed at click
     * time.
     */
    private String uid = "", pwd = "";

    /**
     * Numbers from LoginService that decide whether the header, portrait and name are shown. It
     * can be null; initView and the account text watcher check for that before use.
     */
    private List<String> historyTel;

    /**
     * Seconds left on the forget-password countdown. It is set to 60 on a code request and lowered
     * by one on each handler message 1.
     */
    private int time;

    /**
     * Two lookaheads require at least one digit and one letter, and the character class allows 6
     * to 16 of the listed characters. Example: "abc123" matches; "123456" has no letter and fails,
     * so the click handler then tries CODE_REGEX.
     */
    private static final String PASSWORD_REGEX = "^((?=.*[0-9].*)(?=.*[A-Za-z].*))[A-Z0-9a-z!@#$%^&*.~/\\{\\}|()'\"?><,.`\\+-=_\\[\\]:;]{6,16}$";

    /**
     * Digits only, any length. The click handler only reaches it with a password of 6 or more
     * characters, so an empty match never happens there.
     */
    private static final String CODE_REGEX = "^[0-9]*$";

    boolean isRemember = false;

    /**
     * Passed as the first argument to Efetion's ReadProfile and WriteProfile for the "ui_runtime"
     * and "setting" entries. Other reads on this screen pass 2 or 5 instead.
     */
    int USER_CONFIGURE = 3;

    /**
     * True means a forget-password tap may request a new SMS code. The tap sets it false. It is
     * set true again by the end of the countdown, any account text change, the SMS failure
     * replies, and the back link of the code dialog.
     */
    private boolean isFirstGetCode = true;

    /**
     * Only the first GET_SMS_PASSWORD_SUCCESS reply opens showDialog; later successes show a short
     * "already sent" toast instead.
     */
    private boolean firstCode = true; // 是否是第一次发送验证码

    /**
     * Set by FOREGROUND_LOGIN_SUCCESS. Handler message 2 checks it so a timeout that fires after
     * success does not reset the form.
     */
    private boolean isLoginSuccess = false;

    /**
     * Blocks further login clicks while a password login is in flight. Only the password-pattern
     * branch sets it; a login failure other than "-8" and the 20-second timeout clear it.
     */
    private boolean isLoginButtonClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_login);

        // Writes "0" under ui_runtime/CK_REG_SAVE_PW each time the screen is created, before any
        // view is set up.
        Efetion.get_Efetion().WriteProfile(USER_CONFIGURE, "ui_runtime", "CK_REG_SAVE_PW", "0");

        // Loaded before initView, because initView decides on the prefill and header from this
        // list.
        historyTel = LoginService.getHistoryTel();

        initView();
        // Runs after the views exist, so a kick-off toast appears over the finished screen.
        kickOffTips();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Looks up every view and attaches all listeners. It must run after setContentView, and it
     * relies on historyTel already being loaded.
     */
    void initView()
    {
        btn_login = (Button)findViewById(R.id.btn_login);
        et_userid = (EditText)findViewById(R.id.et_userid);
        et_userpsw = (EditText)findViewById(R.id.et_userpsw);
        rl_bottom = (RelativeLayout)findViewById(R.id.rl_bottom);
        tv_Toast = (TextView)findViewById(R.id.tv_Toast);
        iv_portrait = (ImageView)findViewById(R.id.iv_portrait);
        tv_forgetPsw = (TextView)findViewById(R.id.tv_forgetPsw);
        tv_forgetPsw.getPaint().setAntiAlias(true);

        bt_clear = (LinearLayout)findViewById(R.id.bt_clear);
        bt_clear_pwd = (LinearLayout)findViewById(R.id.bt_clear_pwd);
        rl_header = (RelativeLayout)findViewById(R.id.rl_header);
        sll_login = (SoftinputLinearLayout)findViewById(R.id.sll_login);
        txt_name = (TextView)findViewById(R.id.txt_name);
        txt_loginning = (TextView)findViewById(R.id.txt_loginning);

        // Only a non-empty history prefills the account field and shows the header. Otherwise both
        // fields start empty and the header keeps the visibility from the layout.
        if (historyTel != null && historyTel.size() > 0)
        {

            rl_header.setVisibility(View.VISIBLE);
            // Reads the last used id from profile section 2 and trims it, so stray spaces do not
            // reach the field or the portrait path.
            String userId =
                Efetion.get_Efetion().ReadProfile(2, "last_reg_id", "id",
                    "").trim();
            et_userid.setText(userId);
            // Puts the cursor after the prefilled number.
            et_userid.setSelection(userId.length());
            // The text watcher is attached further down, so setText above does not fire it. This
            // call gives LoginService the same notice the watcher gives for typed text.
            LoginService.OnEditorChanged(userId);
            Efetion efetion = Efetion.get_Efetion();
            // The "portrait" setting yields a sipId that is used for both the portrait path and
            // the display-name lookup below.
            String sipId =
                efetion.ReadProfile(USER_CONFIGURE, "setting",
                    "portrait", "");
            String photoPath = Tools.getportraitPath(userId, sipId);
            // Only the in-memory cache is checked here. On a miss the bundled login_photo drawable
            // is shown instead.
            Bitmap photo =
                ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(
                    photoPath, null);
            if (photo != null)
            {
                iv_portrait.setImageBitmap(photo);
            }
            else
            {
                iv_portrait.setImageBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.login_photo));
            }
            String name = Tools.getNameBySipid(sipId);
            if (name != null)
            {
                txt_name.setText(name);
            }
            // Moves focus off the input fields and onto the login button when the form is
            // prefilled.
            btn_login.requestFocus();
        }

        // Sets the starting visibility of the clear button from the prefilled text. Later changes
        // come from the listeners below.
        if (!TextUtils.isEmpty(et_userid.getText()))
        {
            bt_clear.setVisibility(View.VISIBLE);
        }
        bt_clear.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                et_userid.setText("");
            }
        });

        if (!TextUtils.isEmpty(et_userpsw.getText()))
        {
            bt_clear_pwd.setVisibility(View.VISIBLE);
        }
        bt_clear_pwd.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                et_userpsw.setText("");
            }
        });

        // A tap on a field that already has focus fires no focus change, so the click listener
        // shows the clear button in that case.
        et_userid.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (et_userid.getText().length() > 0)
                {
                    bt_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        // On focus, the "logging in" text is hidden. The clear button shows only when the field
        // has text, and losing focus hides it.
        et_userid.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus && et_userid.getText().length() > 0)
                {
                    txt_loginning.setVisibility(View.GONE);
                    bt_clear.setVisibility(View.VISIBLE);
                }
                else if (hasFocus && et_userid.getText().length() == 0)
                {
                    bt_clear.setVisibility(View.GONE);
                    txt_loginning.setVisibility(View.GONE);
                }
                else if (!hasFocus)
                {
                    bt_clear.setVisibility(View.GONE);
                }
            }
        });

        // Each edit of the account number resets the SMS-code state and refreshes the portrait,
        // name and password for the new number.
        et_userid.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                int arg3)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                int arg3)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The portrait is blanked first; only a number found in the history puts an image
                // back below.
                iv_portrait.setImageBitmap(null);// 先置空
                // A pending message 1 means the code countdown is running. Cancelling it and
                // restoring the blue button lets a code be requested at once for the new number.
                if (handler.hasMessages(1))
                {
                    handler.removeMessages(1);
                    tv_forgetPsw.setText(getString(R.string.forget_password));
                    tv_forgetPsw.setBackgroundResource(R.drawable.btn_huoqumima_blue);
                    tv_forgetPsw.setTextColor(getResources().getColor(
                        R.color.blue_hint));

                    tv_forgetPsw.setEnabled(true);
                    tv_forgetPsw.setClickable(true);
                    isFirstGetCode = true;
                }
                // Set again outside the if, so a code request is allowed after any edit, countdown
                // or not.
                isFirstGetCode = true;
                String text = s.toString().trim();
                LoginService.OnEditorChanged(text);
                if (text.length() > 0)
                {
                    tv_Toast.setVisibility(View.INVISIBLE);
                    bt_clear.setVisibility(View.VISIBLE);
                }
                else
                {
                    bt_clear.setVisibility(View.INVISIBLE);
                }
                // A number found in the history gets its cached or default portrait and its name,
                // with a null or empty name shown as "". Any other number clears the password
                // field and the name.
                if (historyTel != null)
                {
                    if (historyTel.contains(text))
                    {
                        Efetion efetion = Efetion.get_Efetion();
                        String sipId =
                            efetion.ReadProfile(USER_CONFIGURE, "setting",
                                "portrait", "");
                        String photoPath =
                            Tools.getportraitPath(text, sipId);
                        Bitmap photo =
                            ImageCacheUtil.getLruCacheImageUtil()
                                .getBitmapFromMemCacheByPath(photoPath, null);
                        if (photo != null)
                        {
                            iv_portrait.setImageBitmap(photo);
                        }
                        else
                        {
                            iv_portrait.setImageBitmap(BitmapFactory.decodeResource(
                                getResources(), R.drawable.login_photo));
                        }
                        String name = Tools.getNameBySipid(sipId);
                        if (TextUtils.isEmpty(name))
                        {
                            name = "";
                        }
                        txt_name.setText(name);
                    }
                    else
                    {
                        et_userpsw.setText("");
                        txt_name.setText("");
                    }

                }
            }
        });

        // Same reason as the account field: a tap on an already-focused field fires no focus
        // change.
        et_userpsw.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (et_userpsw.getText().length() > 0)
                {
                    bt_clear_pwd.setVisibility(View.VISIBLE);
                }
            }
        });

        et_userpsw
            .setOnFocusChangeListener(new View.OnFocusChangeListener()
            {

                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus && et_userpsw.getText().length() > 0)
                    {
                        bt_clear_pwd.setVisibility(View.VISIBLE);
                        txt_loginning.setVisibility(View.GONE);
                    }
                    else if (hasFocus && et_userpsw.getText().length() == 0)
                    {
                        bt_clear_pwd.setVisibility(View.GONE);
                        txt_loginning.setVisibility(View.GONE);
                    }
                    else if (!hasFocus)
                    {
                        bt_clear_pwd.setVisibility(View.GONE);
                    }
                }
            });

        // Keeps the login button look and the password clear button in step with whether a
        // password is typed.
        et_userpsw.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                int arg3)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                int arg3)
            {
            }

            // The suppression covers setBackground below, which lint flags as needing a newer API
            // level than the project minimum.
            @SuppressLint("NewApi")
            @Override
            public void afterTextChanged(Editable s)
            {
                // LoginService gets the trimmed password text through the same call the account
                // watcher uses for the number.
                LoginService.OnEditorChanged(s.toString().trim());
                // Non-empty text turns the login button into a solid colour with white text. Empty
                // text restores the anniu drawable and the btn_login colour.
                if (s.length() > 0)
                {
                    btn_login.setBackground(null);
                    btn_login.setBackgroundColor(Color.parseColor("#1DA1F2"));
                    btn_login.setTextColor(Color.WHITE);
                    tv_Toast.setVisibility(View.INVISIBLE);
                    bt_clear_pwd.setVisibility(View.VISIBLE);
                }
                else
                {
                    bt_clear_pwd.setVisibility(View.INVISIBLE);
                    btn_login.setBackgroundResource(R.drawable.anniu);
                    btn_login.setTextColor(getResources().getColor(
                        R.color.btn_login));
                }
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Clicks are ignored while a password login is pending.
                if (!isLoginButtonClicked)
                {
                    uid = ReadEditor(et_userid);
                    pwd = ReadEditor(et_userpsw);
                    bt_clear.setVisibility(View.GONE);
                    bt_clear_pwd.setVisibility(View.GONE);

                    // Both fields are locked during checking. Each branch that does not start a
                    // login unlocks them, either right away or from its dialog's OK button.
                    et_userid.setEnabled(false);
                    et_userpsw.setEnabled(false);
                    tv_Toast.setVisibility(View.GONE);
                    // Ids are checked by length first. Over 11 characters and starting with "0"
                    // (for example "012345678901", 12 characters) gets no_business. Any other id
                    // over 11 gets wrong_phone. Both clear the account field.
                    if (uid.length() > 11
                        && uid.startsWith("0"))
                    {
                        tv_Toast.setVisibility(View.VISIBLE);
                        tv_Toast.setText(getString(R.string.no_business));
                        et_userid.setText("");
                        et_userpsw.setEnabled(true);
                        et_userid.setEnabled(true);
                        txt_loginning.setVisibility(View.GONE);
                    }
                    else if (uid.length() > 11)
                    {
                        tv_Toast.setVisibility(View.VISIBLE);
                        tv_Toast.setText(getString(R.string.wrong_phone));
                        et_userid.setText("");
                        et_userpsw.setEnabled(true);
                        et_userid.setEnabled(true);
                        txt_loginning.setVisibility(View.GONE);
                    }
                    else if (uid.length() == 0)
                    {
                        txt_loginning.setVisibility(View.GONE);
                        View view =
                            getLayoutInflater().inflate(R.layout.dialog_num, null);
                        final Dialog dialog = new Dialog(LoginActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view);
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        WindowManager m = getWindowManager();
                        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
                        // The size comes from the display. For example, on a 1080x1920 screen this
                        // gives 576 px high and 702 px wide; the deprecated getHeight/getWidth
                        // return the display size in pixels.
                        params.height = (int) (d.getHeight() * 0.3);
                        params.width = (int) (d.getWidth() * 0.65);
                        params.dimAmount = 0.6f;
                        dialog.getWindow().setAttributes(params);
                        Button btn_pwd = (Button)dialog.findViewById(R.id.btn_num_ok);
                        btn_pwd.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                                et_userid.setEnabled(true);
                                et_userpsw.setEnabled(true);
                            }
                        });
                        // Touching outside does not close the dialog, so OK is the only path that
                        // unlocks the fields.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    else if (pwd.length() == 0)
                    {
                        txt_loginning.setVisibility(View.GONE);
                        View view =
                            getLayoutInflater().inflate(R.layout.dialog_pwd, null);
                        final Dialog dialog = new Dialog(LoginActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view);

                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        WindowManager m = getWindowManager();
                        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
                        params.height = (int)(d.getHeight() * 0.3);
                        params.width = (int)(d.getWidth() * 0.65);
                        params.dimAmount = 0.6f;
                        dialog.getWindow().setAttributes(params);
                        Button btn_pwd =
                            (Button)dialog.findViewById(R.id.btn_pwd_ok);
                        btn_pwd.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                                et_userid.setEnabled(true);
                                bt_clear.setVisibility(View.VISIBLE);
                                et_userpsw.setEnabled(true);
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                    }
                    else
                    {
                        // Hides the keyboard before the password checks, whichever branch then
                        // runs.
                        InputMethodManager imm =
                            (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                            et_userid.getWindowToken(), 0);

                        // Passwords shorter than 6 characters skip both patterns and get the
                        // wrong_pwd_code toast.
                        if (pwd.length() >= 6)
                        {
                            Pattern pattern =
                                Pattern.compile(PASSWORD_REGEX);
                            Matcher matcher = pattern.matcher(pwd);
                            Pattern numberPattern = Pattern.compile(CODE_REGEX);
                            Matcher numberMatcher = numberPattern.matcher(pwd);
                            // A letter-and-digit password sets the in-flight flag and starts the
                            // 20-second timeout (message 2). It then sends FOREGROUND_LOGIN with
                            // uid, pwd and "1".
                            if (matcher.matches())
                            {
                                isLoginButtonClicked = true;
                                handler.sendEmptyMessageDelayed(2, 20 * 1000);
                                txt_loginning.setText(getResources().getString(
                                    R.string.login_loading));
                                txt_loginning.setVisibility(View.VISIBLE);
                                callRemoteService(new String[] {
                                                                  ActivityCommand.LOGIN_ACTIVITY,
                                                                  "FOREGROUND_LOGIN",
                                                                  uid, pwd,
                                                                  "1"});// 前台登陆
                            }
                            else if (numberMatcher.matches())
                            {
                                txt_loginning.setText(getResources().getString(
                                    R.string.login_loading));
                                txt_loginning.setVisibility(View.VISIBLE);
                                callRemoteService(new String[] {
                                                                  ActivityCommand.LOGIN_ACTIVITY,
                                                                  MessageCommand.CHECK_SMS_PASSWORD,
                                                                  uid, pwd});
                            }
                            else
                            {
                                txt_loginning.setVisibility(View.GONE);
                                et_userid.setEnabled(true);
                                et_userpsw.setEnabled(true);
                                bt_clear_pwd.setVisibility(View.VISIBLE);
                                ToastUtils.toast(LoginActivity.this,getString(R.string.wrong_pwd_code));

                                return;
                            }
                            System.out.println(TAG
                                + "USER=" + uid);
                        }
                        else
                        {
                            txt_loginning.setVisibility(View.GONE);
                            et_userid.setEnabled(true);
                            et_userpsw.setEnabled(true);
                            bt_clear_pwd.setVisibility(View.VISIBLE);
                            ToastUtils.toast(LoginActivity.this,getString(R.string.wrong_pwd_code));
                            return;
                        }
                    }
                }

            }
        });

        // Requests an SMS code. It checks in order: network, non-empty number, Tools.isCMCCNum.
        // Each failed check shows a message and stops before any request.
        tv_forgetPsw.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                txt_loginning.setVisibility(View.GONE);
                tv_Toast.setVisibility(View.INVISIBLE);
                final boolean isOnLine = Tools.is_net_on(LoginActivity.this);
                if (!isOnLine)
                {
                    tv_Toast.setVisibility(View.VISIBLE);
                    tv_Toast.setText(getString(R.string.no_internet_connect));
                    return;
                }
                String regNum = et_userid.getText().toString().trim();
                if (TextUtils.isEmpty(regNum))
                {

                    ToastUtils.toast(LoginActivity.this,R.string.forgetPsw_inputUserId);
                    return;
                }
                if (!Tools.isCMCCNum(regNum))
                {
                    tv_Toast.setVisibility(View.VISIBLE);
                    tv_Toast.setText(getString(R.string.wrong_phone));
                    // Clearing the field fires the account text watcher, which resets the code
                    // state and the portrait.
                    et_userid.setText("");
                    return;
                }
                // Repeat taps do nothing until isFirstGetCode is set true again.
                if (isFirstGetCode)
                {
                    tv_Toast.setVisibility(View.INVISIBLE);
                    callRemoteService(new String[] {
                                                      ActivityCommand.LOGIN_ACTIVITY,
                                                      MessageCommand.GET_SMS_PASSWORD,
                                                      regNum});
                    // Starts the countdown. The label reads the forget_password text plus "（60'）",
                    // and the first tick, one second later, shows 59.
                    time = 60;
                    tv_forgetPsw.setTextColor(Color.parseColor("#A9A9A9"));
                    tv_forgetPsw.setText(getString(R.string.forget_password)
                        + "（" + time + "'）");
                    tv_forgetPsw.setBackgroundResource(R.drawable.btn_huoqumima_grey);
                    tv_forgetPsw.setTextColor(getResources().getColor(R.color.gray_btn_text_t1));

                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessageDelayed(message, 1000);
                    isFirstGetCode = false;
                }

            }
        });

        // Header visibility follows the listener's state value: 1 removes the header from the
        // layout (GONE). 0 shows it for a number in the history and otherwise keeps its space
        // (INVISIBLE). Other values change nothing.
        sll_login
            .setKeyBoardStateListener(new SoftinputLinearLayout.KeyBoardStateListener()
            {

                @Override
                public void stateChange(int state)
                {
                    switch (state)
                    {
                        case 0:
                            if (historyTel.contains(et_userid.getText()
                                .toString()))
                            {
                                rl_header.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                rl_header.setVisibility(View.INVISIBLE);
                            }
                            break;
                        case 1:
                            rl_header.setVisibility(View.GONE);
                            break;
                    }
                }

            });

    }

    /**
     * Returns "" for a null view, otherwise the trimmed text. Both click paths read the fields
     * through here.
     */
    protected String ReadEditor(EditText view)
    {
        if (view == null)
            return "";
        return String.valueOf(view.getText().toString().trim());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Replies are matched by the "FUNC" value in a series of independent ifs. Each branch reads
     * params at the index its command uses.
     */
    @Override
    public void onReceive(String action, int type, final Bundle bundle)
    {
        String cmds = bundle.getString("FUNC");
        String[] params = bundle.getStringArray("PARAMS");
        // Marks success, cancels the timeout, posts a login record in the background, then opens
        // MainActivity and closes this screen.
        if (cmds.equals("FOREGROUND_LOGIN_SUCCESS"))
        {
            isLoginSuccess = true;
            if (handler.hasMessages(2))
            {
                handler.removeMessages(2);
            }
            Efetion efetion = Efetion.get_Efetion();
            String last_id =
                efetion.ReadProfile(2, "last_reg_id", "id", "");
            long prif_data =
                efetion.FindData(0, "CDataPrivInfor:", false);
            String own_number =
                efetion.GetDataProp(prif_data,
                    (short)DataProp.DM_MOBILE_PHONE);
            String phone;
            // The phone stored in the private data record is used first. The last used id from the
            // profile is the fallback.
            if (own_number != null)
            {
                phone = own_number;
            }
            else
            {
                phone = last_id;
            }
            String modle = Build.MODEL;
            String osVersion = Build.VERSION.RELEASE;
            String vname = ConfigTools.getCurrentVersion(getApplicationContext());
            // The stored Per_Uid must parse as an int. This parse sits outside the try below, so a
            // NumberFormatException from it is not caught in this method.
            int uid =
                Integer.parseInt(Efetion.get_Efetion().ReadProfile(5,
                    "GD", "Per_Uid", ""));
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("userid", uid);
                jsonObject.put("mp", phone);
                jsonObject.put("model", modle);
                jsonObject.put("system", osVersion);
                jsonObject.put("clientversion", vname);
                // Made final so the background thread below can capture it.
                final String jsonData = jsonObject.toString();
                LogTools.d(TAG, "jsonData"+","+jsonData);
                // The post runs on its own thread because Android refuses network calls on the
                // main thread. Navigation below does not wait for it.
                new Thread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        String loginlog = getString(R.string.login_log_url);
                        PostMethod postMethod = new PostMethod(loginlog);
                        postMethod.setRequestHeader("Content-type",
                            "application/xml;charset=UTF-8");
                        postMethod.setRequestBody(jsonData);
                        HttpClient client = new HttpClient();
                        try
                        {
                            // The response code is only logged. An IOException is printed, and
                            // neither outcome changes the flow.
                            int responseCode =
                                client.executeMethod(postMethod);
                            LogTools.d(TAG, "responseCode"+","+responseCode);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            // Releases the connection in finally, so it is returned whether or not
                            // the request threw.
                            postMethod.releaseConnection();
                        }

                    }
                }).start();

            }
            catch (Exception e)
            {

                e.printStackTrace();
            }

            // Runs even if building the JSON threw. The "login" extra is passed to MainActivity.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("login", "login");
            startActivity(intent);
            finish();
        }
        // params[1] carries the failure text, which is shown as given. For "-8" the method returns
        // with the fields still locked and isLoginButtonClicked still true. The CMD_REG_FAIL
        // branch shows the force-update prompt for that same code.
        if (cmds.equals("FOREGROUND_LOGIN_FAIL"))
        {
            if (handler.hasMessages(2))
            {
                handler.removeMessages(2);
            }
            String failNotify = params[1];
            if (failNotify.equals("-8"))
            {

                return;
            }
            isLoginButtonClicked = false;
            et_userid.setEnabled(true);
            et_userpsw.setEnabled(true);
            txt_loginning.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.VISIBLE);
            tv_Toast.setVisibility(View.VISIBLE);
            tv_Toast.setText(failNotify);
        }

        // The countdown started on the tap keeps running. Disabling the button here stops a new
        // tap until the countdown reaches zero and enables it again.
        if (cmds.equals(MessageCommand.GET_SMS_PASSWORD_SUCCESS))
        {
            tv_Toast.setVisibility(View.INVISIBLE);
            tv_forgetPsw.setEnabled(false);
            tv_forgetPsw.setClickable(false);
            if (firstCode)
            {
                showDialog();
                firstCode = false;
            }
            else
            {
                ToastUtils.toast(LoginActivity.this,getString(R.string.message_has_send));
            }

        }

        // Stops the countdown. A "403" in params[1] shows no_permissions; any other code shows
        // reget_pwd. The button is then restored so the user can ask again.
        if (cmds.equals(MessageCommand.GET_SMS_PASSWORD_FAILED))
        {
            handler.removeMessages(1);
            tv_Toast.setVisibility(View.VISIBLE);
            String code = params[1].toString();
            if (code != null && code.equals("403"))
            {
                tv_Toast.setText(getString(R.string.no_permissions));
            }
            else
            {
                tv_Toast.setText(getString(R.string.reget_pwd));
            }
            tv_forgetPsw.setText(getString(R.string.forget_password));
            tv_forgetPsw.setBackgroundResource(R.drawable.btn_huoqumima_blue);
            tv_forgetPsw.setTextColor(getResources().getColor(
                R.color.blue_hint));
            tv_forgetPsw.setEnabled(true);
            tv_forgetPsw.setClickable(true);
            isFirstGetCode = true;
        }
        // The verified code reply starts the normal login. It uses the uid saved at click time and
        // params[0] from the reply as the password, with "1" as in the password path.
        if (cmds.equals(MessageCommand.CHECK_SMS_PASSWORD_SUCCESS))
        {
            callRemoteService(new String[] {
                                              ActivityCommand.LOGIN_ACTIVITY,
                                              "FOREGROUND_LOGIN", uid,
                                              params[0].toString(), "1"});// 前台登陆
        }

        // params[0] selects the message: "0" gives slow_internet, "500" gives old_code, and
        // anything else gives reinput_pwd. Each branch unlocks the fields and allows a new code
        // request. Only "500" also cancels the countdown and restores the button.
        if (cmds.equals(MessageCommand.CHECK_SMS_PASSWORD_FAILED))
        {
            
            if (params[0].toString().equals("0"))
            {
                tv_Toast.setVisibility(View.VISIBLE);
                tv_Toast.setText(getString(R.string.slow_internet));
                txt_loginning.setVisibility(View.GONE);
                et_userpsw.setFocusable(true);
                et_userpsw.setEnabled(true);
                et_userid.setEnabled(true);
                isFirstGetCode = true;
            }
            else if (params[0].toString().equals("500"))
            {
                if (handler.hasMessages(1))
                {
                    handler.removeMessages(1);
                }
                tv_forgetPsw.setText(getString(R.string.forget_password));
                tv_forgetPsw.setBackgroundResource(R.drawable.btn_huoqumima_blue);
                tv_forgetPsw.setTextColor(getResources().getColor(R.color.blue_hint));
                tv_forgetPsw.setEnabled(true);
                tv_forgetPsw.setClickable(true);
                tv_Toast.setVisibility(View.VISIBLE);
                tv_Toast.setText(getString(R.string.old_code));
                txt_loginning.setVisibility(View.GONE);
                et_userpsw.setFocusable(true);
                et_userpsw.setEnabled(true);
                et_userid.setEnabled(true);
                isFirstGetCode = true;
            }
            else
            {
                tv_Toast.setVisibility(View.VISIBLE);
                tv_Toast.setText(getString(R.string.reinput_pwd));
                txt_loginning.setVisibility(View.GONE);
                et_userpsw.setFocusable(true);
                et_userpsw.setEnabled(true);
                et_userid.setEnabled(true);
                isFirstGetCode = true;
            }

        }

        // For "-8" a dialog with no cancel option is shown, and its OK starts ApkForceUpdate.
        // Other results only hide the "logging in" text.
        if (cmds.equals("CMD_REG_FAIL"))
        {
            txt_loginning.setVisibility(View.GONE);
            String result = params[1].toString();
            if (result.equals("-8"))
            {
                DialogPageStandard dlg = new DialogPageStandard();
                dlg.show_infor_not_cancel(getResources().getString(
                    R.string.forceUpdate), LoginActivity.this, 0,
                    new DialogPageStandard.IDialogCallBack()
                    {

                        @Override
                        public void onok(boolean ok, Object tag)
                        {
                            ApkForceUpdate apkForceUpdate =
                                new ApkForceUpdate();
                            apkForceUpdate.setOption(LoginActivity.this, false, false, false);
                            apkForceUpdate.update_apk();

                        }
                    }, null);
            }
        }

    }

    /**
     * The filter comes from the base activity. This override adds the one action whose broadcasts
     * carry the FUNC/PARAMS bundles read in onReceive.
     */
    @Override
    protected void setBroadcaseFilter(IntentFilter filter)
    {
        filter.addAction("BC_CHINAMOBILE_UC_CMD");

    }

    /**
     * Built with the no-argument constructor during activity construction, so it binds to the main
     * looper and handleMessage can touch views directly.
     */
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            // Each tick lowers time and shows it, e.g. 60 goes to "（59'）". At 0 the button returns
            // to its blue, clickable state and requests are allowed again. Otherwise the next tick
            // is posted one second later, so a full run takes about 60 seconds.
            if (msg.what == 1)
            {
                time -= 1;
                tv_forgetPsw.setText(getString(R.string.forget_password)
                    + "（" + time + "'）");
                tv_forgetPsw.setBackgroundResource(R.drawable.btn_huoqumima_grey);
                if (time == 0)
                {
                    tv_forgetPsw.setText(getString(R.string.forget_password));
                    tv_forgetPsw.setBackgroundResource(R.drawable.btn_huoqumima_blue);
                    tv_forgetPsw.setTextColor(getResources().getColor(R.color.blue_hint));
                    tv_forgetPsw.setEnabled(true);
                    tv_forgetPsw.setClickable(true);
                    isFirstGetCode = true;
                }
                else
                {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }

            }
            
            // The 20-second login timeout. If no success arrived, it unlocks the form, shows
            // login_failed_tips and allows another click. It does not cancel the request already
            // sent.
            if (msg.what == 2)
            {
                if (!isLoginSuccess)
                {
                    et_userid.setEnabled(true);
                    et_userpsw.setEnabled(true);
                    txt_loginning.setVisibility(View.GONE);
                    rl_bottom.setVisibility(View.VISIBLE);
                    tv_Toast.setVisibility(View.VISIBLE);
                    tv_Toast.setText(getString(R.string.login_failed_tips));
                    isLoginButtonClicked = false;
                }
            }
        }

    };

    /**
     * 获取验证码成功后，提示接收短信并引导用户修改密码
     */
    private void showDialog()
    {
        // Builds a four-line guide from string resources and shows it nearly full width.
        View view = getLayoutInflater().inflate(R.layout.dialog_code_info, null);
        TextView txt_code_first = (TextView)view.findViewById(R.id.txt_code_first);
        SpannableString sp = new SpannableString(getString(R.string.code_send_tips1));
        txt_code_first.setText(sp);
        TextView txt_code_second = (TextView)view.findViewById(R.id.txt_code_second);
        SpannableString spSecond = new SpannableString(getString(R.string.code_send_tips2));
        // Colours characters 3 to 11 of the second tip; the end index 12 is exclusive.
        // code_send_tips2 must be at least 12 characters long, or setSpan throws.
        spSecond.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_hint)), 3, 12,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txt_code_second.setText(spSecond);
        TextView txt_code_third = (TextView)view.findViewById(R.id.txt_code_third);
        txt_code_third.setText(getString(R.string.code_send_tips3));
        TextView txt_code_forth = (TextView)view.findViewById(R.id.txt_code_forth);
        txt_code_forth.setText(getString(R.string.modify_password));
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

        // Only the width is set, to 98% of the display; the height comes from the content.
        params.width = (int)(d.getWidth() * 0.98);
        params.dimAmount = 0.6f;
        dialog.getWindow().setAttributes(params);
        // Unlike the number and password dialogs, this one closes on an outside touch. Only the
        // back link resets isFirstGetCode.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView txt_back = (TextView)view.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // Allows a new code request right away, even while the countdown is still shown.
                isFirstGetCode = true;
            }
        });
    }
    
    /**
     * 安卓客户端被踢调用
     * 
     */
    private void kickOffTips()
    {
        // The caller marks a kick-off by putting "CMD_KICK_OFF" under this extra key. The isEmpty
        // check also covers a missing extra, so equals is never called on null.
        String kick = getIntent().getStringExtra("CMD_KICK_OFF_NAME");
        if (!TextUtils.isEmpty(kick) && kick.equals("CMD_KICK_OFF"))
        {
            Toast.makeText(this, Tools.getStringFormRes(this, R.string.accountAlreadyLogin), Toast.LENGTH_SHORT).show(); 
        }
    }

    /**
     * 点击空白处，取消输入法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Activity.onTouchEvent only gets touches no view consumed, so a press on a blank area
        // hides the keyboard. The focus and window-token checks skip the call when nothing is
        // focused.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            InputMethodManager manager = ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE));
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null)
            {
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        // Returns the default result, so the touch is not marked as consumed here.
        return super.onTouchEvent(event);
    }
}
