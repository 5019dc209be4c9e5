/*
 * Signs in a new mail account from an address and a password. The intent's "type" decides which of
 * two layouts is used and whether MailLoginTask is told the screen came from the base group. As
 * the address is typed, MyTextWatcher builds drop-down suggestions by joining the typed part with
 * the default configured mail endings. The OK button writes the address and uuid into the shared
 * MailGlobal.mailConfig, and initConfig then validates the input and stores the password. After
 * that it shows the loading dialog and runs the task, and cancelling the dialog cancels the task.
 * The focus listeners and the watcher share the watcher's canChange flag.
 */
package com.example.maildemo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.yiqi.MailGlobal;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.example.maildemo.MailLoginTask;
import com.example.maildemo.R;
import com.example.maildemo.db.MailProviderManager;
import com.evrerel.ercs.mail.MyLogger;
import com.example.maildemo.util.Utility;
import com.example.maildemo.view.DialogFactory;
import com.example.maildemo.view.EditTextWithDel;

import java.util.ArrayList;

/**
 * 类名： MailConfigActivity<br>
 * 功能：邮箱账号密码登陆<br>
 * 详细：<br>
 */
public class MailConfigActivity extends Activity {

    /** 邮箱用户名 */
    private AutoCompleteTextView txtUser;

    /** 邮箱密码 */
    private EditTextWithDel txtPasswd;

    /** 是否自基础组件跳转出来 */
    private boolean bIsFromBase = false;

    /** 邮箱用户名 右边删除的按钮 */
    private ImageView btnUserClean;

    private Context mContext;

    /**
     * Created at the end of onCreate; the OK handler shows it and it is handed to MailLoginTask.
     */
    private Dialog loginingDialog;

    /** 密码不正确提示语 */
    private LinearLayout errorLayout;

    /** 开启IMAP方法 */
    private TextView startText;

    /**
     * Assigned only in the OK branch that also shows the dialog, so by the time the dialog can be
     * cancelled this field holds the running task.
     */
    private MailLoginTask task;

    /**
     * Defaults to -1 when the extra is absent; it is compared with MailBaseGroup.fromBase to pick
     * the layout.
     */
    private int type;

    // 所属邮箱账户uuid
    private String uuid=null;
    private String fromMailAddress=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        uuid = intent.getStringExtra("uuid");
        fromMailAddress = intent.getStringExtra("mail_address");
        mContext = this;
        // From the base group the layout with a back button is used; otherwise the alternate
        // layout is used and tapping its title finishes the screen.
        if(type==MailBaseGroup.fromBase){
            bIsFromBase = true;
            setContentView(R.layout.activity_mail_config);
            ImageView backBtn = (ImageView) findViewById(R.id.mail_backbtn);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        }else{
            bIsFromBase = false;
            setContentView(R.layout.activity_mail_config_out);
            findViewById(R.id.mail_config_show_title).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        btnUserClean = (ImageView) findViewById(R.id.mail_config_user_delete_button);
        txtUser = (AutoCompleteTextView) findViewById(R.id.mail_config_user);
        txtPasswd = (EditTextWithDel) findViewById(R.id.mail_config_passwd);
        errorLayout = (LinearLayout) findViewById(R.id.mail_config_error);
        startText = (TextView) findViewById(R.id.mail_pop_start);
        // The prefill happens before the watcher is attached, so it neither builds suggestions nor
        // shows the clear button.
        txtUser.setText(fromMailAddress);

        txtUser.setOnFocusChangeListener(focusChange);
        txtUser.addTextChangedListener(watcher);
        
        startText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MailGuideActivity.class);
                // The guide gets type 0 for POP3 and 1 otherwise; MailGuideActivity switches to
                // its IMAP text and image only for 1.
                if (MailGlobal.mailConfig.isPop3()) {
                    intent.putExtra("type", 0);
                } else {
                    intent.putExtra("type", 1);
                }
                startActivity(intent);
            }
        });

        btnUserClean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                txtUser.setText("");
            }
        });

        Button ok = (Button) findViewById(R.id.mail_config_ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mailAddress = txtUser.getText().toString().trim();
                // Address and uuid are written into the shared config before validation, so they
                // are set even when initConfig rejects the input.
                MailGlobal.mailConfig.setMailAddress(mailAddress);
                //  添加uuid
                MailGlobal.mailConfig.setUuid(uuid);
                if (initConfig(true)) {
                    loginingDialog.show();
                    errorLayout.setVisibility(View.GONE);
                    // For non-POP3 accounts the help link text is switched to the IMAP wording and
                    // underlined before the login runs.
                    if (!MailGlobal.mailConfig.isPop3()) {
                        startText.setText("开启IMAP方法");
                    }
                    startText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    // The fourth argument is the inverse of bIsFromBase; the error layout is
                    // passed so the task can work with the hint that was just hidden.
                    task = new MailLoginTask(mContext, MailGlobal.mailConfig, loginingDialog,
                            bIsFromBase ? false : true, false, errorLayout);
                    task.setUUID(uuid);
                    task.execute();
                }
            }
        });

        txtPasswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the password sets canChange to true, the same value the flag starts
                // with.
                if (hasFocus)
                    watcher.setCanChange(true);

            }
        });

        DialogInterface.OnCancelListener myCancel = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                task.cancel(true);
                MyLogger.getLogger("all").d("this is go");
            }
        };
        loginingDialog = DialogFactory.getMailLoadingDialog(this,
                getString(R.string.hint_mail_logining), true, myCancel);
        // Touches outside the dialog do not dismiss it, so the only path to the cancel listener is
        // a cancel of the dialog itself.
        loginingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (loginingDialog != null && loginingDialog.isShowing())
            loginingDialog.dismiss();
    }

    /***
     * 初始化配置信息
     * <p>
     * param bCheckPass 是否检测密码
     * <p>
     * return 配置信息是否合法
     */
    private boolean initConfig(boolean bCheckPass) {
        // Checks run in order and the first failure shows its toast and returns false: empty user,
        // empty password when bCheckPass is set, address failing Utility.checkEmail, address
        // already stored in the database. For example, a valid new address with an empty password
        // shows mail_passwd_not_null. Only when every check passes is the password written into
        // MailGlobal.mailConfig.
        boolean result = false;
        String user = txtUser.getText().toString().trim();
        String passwd = txtPasswd.getText().toString();
        if ("".equals(user.trim())) {
            Toast.makeText(mContext, R.string.mail_user_not_null, Toast.LENGTH_SHORT).show();
        } else if (bCheckPass && "".equals(passwd)) {
            Toast.makeText(mContext, R.string.mail_passwd_not_null, Toast.LENGTH_SHORT).show();
        } else if (!Utility.checkEmail(user)) {
            Toast.makeText(mContext, R.string.mail_user_not_right, Toast.LENGTH_SHORT).show();
        } else if (MailProviderManager.getInstance(mContext).isMailAddressExist(user)) {
            Toast.makeText(mContext, R.string.mail_user_exit, Toast.LENGTH_SHORT).show();
        } else {
            MailGlobal.mailConfig.setPassword(passwd);
            result = true;
        }
        return result;
    }

    /**
     * Hides the clear button when the address loses focus and shows it on focus only if the field
     * is not empty; it does nothing while canChange is false.
     */
    private View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (watcher.isCanChange()) {
                if (!hasFocus) {
                    btnUserClean.setVisibility(View.GONE);
                } else {
                    if (!((AutoCompleteTextView) v).getText().toString().equals("")) {
                        btnUserClean.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    };

    private MyTextWatcher watcher = new MyTextWatcher();

    /**
     * Drives the address suggestions and the clear button; its canChange flag gates both callbacks
     * and the focus listener.
     */
    private class MyTextWatcher implements TextWatcher {

        private boolean canChange = true;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (MailConfigActivity.this.watcher.isCanChange()) {
                String user = txtUser.getText().toString();
                // Suggestions are built only for non-blank input; the drop-down background is set
                // before each new adapter is attached.
                if (user != null && !"".equals(user.trim())) {
                    txtUser.setDropDownBackgroundDrawable(getResources().getDrawable(R.drawable.bg_mail_hint_background));

                    ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mContext,
                            R.layout.mail_address_config_list_item, autoAddress(user));
                    int addressSize = autoAddress(user).size();

                    // The drop-down is sized in rows as tall as the field, capped at four. For
                    // example, 6 suggestions give 4 rows, 2 give 2 rows, and 0 gives zero height.
                    if (addressSize > 4) {
                        txtUser.setDropDownHeight(txtUser.getHeight() * 4);
                    } else {
                        txtUser.setDropDownHeight(txtUser.getHeight() * addressSize);
                    }
                    txtUser.setAdapter(mAdapter);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (MailConfigActivity.this.watcher.isCanChange()) {
                // Empty text hides the clear button, and non-empty text shows it only while the
                // address field has focus.
                if (s.toString().equals("")) {
                    btnUserClean.setVisibility(View.GONE);
                } else {
                    if (txtUser.isFocused()) {
                        btnUserClean.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        public boolean isCanChange() {
            return canChange;
        }

        public void setCanChange(boolean canChange) {
            this.canChange = canChange;
        }

    };

    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            txtPasswd.requestFocus();
            txtPasswd.requestFocusFromTouch();
        }
    };

    private ArrayList<String> autoAddress(String key) {
        ArrayList<String> l = new ArrayList<String>();
        String[] configMails = MailConfigDO.getDefaultConfigMails();

        if (key.contains("@")) {
            int index = key.indexOf("@");
            String front = key.substring(0, index);
            String end = key.substring(index);
            for (int i = 0; i < configMails.length; i++) {

                if (configMails[i].contains(end)) {
                    l.add(front + configMails[i]);
                }
            }
            return l;
        } else {
            for (int i = 0; i < configMails.length; i++) {
                l.add(key + configMails[i]);
            }
            return l;
        }
    }
}
