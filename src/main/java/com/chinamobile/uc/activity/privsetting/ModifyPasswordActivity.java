/*
 * Changes the login password. Pressing the title bar's right button runs isClickBle and then the
 * checkPassword chain on the three fields. Only if both pass is a ModifyLoginPassword command
 * encoded and sent asynchronously through Efetion, with m_obv as observer, while a progress dialog
 * shows. When ModifyLoginPasswordDone arrives, m_obv closes the dialog and on Success writes the
 * new password to the profile entry that checkOldPassword reads, then finishes. A failed check
 * gives its field a warning background and hint, which the TextWatcher removes once the user types
 * again.
 */
package com.chinamobile.uc.activity.privsetting;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.EditText;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.view.TitleBar;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

/**
 * Function: 登陆修改密码界面
 */
public class ModifyPasswordActivity extends BaseActivity {

    private EditText et_oldpassword;
    private EditText et_newpassword;
    private EditText et_comfir_password;
    /**
     * Created anew on each submit and dismissed by the observer when the reply arrives.
     */
    private ProgressDialog progressDialog;

    private TitleBar tb;

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initTitleBar();
        init();

    }

    /**
     * 创建titleBar
     */
    private void initTitleBar() {
        tb = new TitleBar(this);
        tb.setTitleText(R.string.modify_password);
        tb.setLeftBackgroundResource(R.drawable.icon_back);
        tb.setRightText(R.string.password_ok);
        tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onClickLeftButton() {
                finish();
            }

            @Override
            public void OnClickRightButton() {
                modifyPassword();               // 提交密码修改数据

            }

        });
    }

    private void init() {
        et_oldpassword = (EditText) findViewById(R.id.et_oldpassword);
        et_newpassword = (EditText) findViewById(R.id.et_newpassword);
        et_comfir_password = (EditText) findViewById(R.id.et_comfir_password);
        editTextListener(et_oldpassword);
        editTextListener(et_newpassword);
        editTextListener(et_comfir_password);
    }

    /*清除提示框*/
    public void editTextListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // Holds the latest text from onTextChanged so that afterTextChanged can test its
            // length.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check methods clear a failed field with setText(""), which fires this
                // watcher with empty text. The warning background therefore stays until the user
                // types at least one character.
                if (temp.length() > 0) {
                    editText.setBackgroundResource(R.drawable.inputbox);

                }
            }
        });
    }

    private IObviser m_obv = new IObviser() {
        @Override
        public void OnNotify(int nType, String strMsg) {
            // For the modify reply, result[0] is the command name and result[2] the outcome; other
            // notifications are ignored.
            Efetion efetion = Efetion.get_Efetion();
            Object[] result = efetion.DecodeCmdLine(strMsg);
            String cmd = (String) result[0];
            if (cmd.compareTo("ModifyLoginPasswordDone") == 0) {
                closeProgressDialog();
                final String modifyResult = (String) result[2];
                LogTools.i("ModifyPW", "modifyResult = " + modifyResult);
                if ("Success".equals(modifyResult)) {
                    // Storing the new password means checkOldPassword compares against it the next
                    // time the password is changed.
                    writePassword();
                    Tools.showToast(ModifyPasswordActivity.this,"修改密码成功");
                    finish();
                } else {
                    Tools.showToast(ModifyPasswordActivity.this,"修改密码失败");
                }
            }

        }
    };

    private void modifyPassword() {
        // Both tests must pass before the request is sent and the dialog shown, so empty fields or
        // a broken rule leave nothing pending.
        if (isClickBle() && checkPassword()) {
                modify();
                showProgressDialog();

        }
    }

    public void writePassword() {
        String newPassWord = et_newpassword.getText().toString();
        LogTools.i("ModifyPW", "writePW");
        // Same profile arguments that checkOldPassword reads with, so the two stay paired.
        Efetion.get_Efetion().WriteProfile(4, "setting", "password", newPassWord);

    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(ModifyPasswordActivity.this);
        progressDialog.setMessage(Tools.getStringRes(this, R.string.modifing_login_password));
        progressDialog.show();
    }

    private void closeProgressDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    private void modify() {
        String newPassWord = et_newpassword.getText().toString();
        String oldPassWord = et_oldpassword.getText().toString();

        modifyPassWord(oldPassWord, newPassWord, m_obv);
    }

    public void modifyPassWord(String oldPassWord, String newPassWord, IObviser m_obv) {

        // Element order is command name, an empty second field, old password, new password.
        String[] paras = {"ModifyLoginPassword", "", oldPassWord, newPassWord};
        String cmd_line = Efetion.get_Efetion().EncodeCmdLine(paras);
        // The request is asynchronous; its result arrives through m_obv.OnNotify, not as a return
        // value.
        Efetion.get_Efetion().FindSessionAsync("CWorkMgPlatform:", true, true, m_obv, cmd_line);
    }


    /**
     * 判断edittext是否都输入完毕
     */
    private boolean isClickBle() {
        String oldPassword = et_oldpassword.getText().toString();
        String newPassword = et_newpassword.getText().toString();
        String confirmPassword = et_comfir_password.getText().toString();
        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword)) {

            return true;
        }
        return false;

    }

    /**
     * 判断密码是否输入正确
     */
    private boolean checkPassword() {
        // Checks run in the order old, new, confirm, same-as-old and stop at the first failure, so
        // only that field is marked. checkNewAndOldPassword returns true when the two passwords
        // are equal, hence the negation.
        boolean first = checkOldPassword();

        if (first) {
            boolean second = checkNewPassword();
            if (second) {
                boolean third = checkComfirmPassword();
                if (third) {
                    boolean fourth = checkNewAndOldPassword();
                    if (!fourth)
                        return true;

                }
            }
        }
        return false;
    }

    /**
     * 校验旧密码是否正确
     */
    private boolean checkOldPassword() {

        String oldEdit = et_oldpassword.getText().toString();
        String oldPW = Efetion.get_Efetion().ReadProfile(4, "setting", "password", "");
        LogTools.i("ModifyPassword", "checkOldPassword");
        // The entry is compared with the locally stored password read from the profile.
        if (oldEdit.equals(oldPW)) {
            return true;
        }
        et_oldpassword.setBackgroundResource(R.drawable.inputbox_warm);
        et_oldpassword.setText("");
        et_oldpassword.setHint("密码错误，请您重新输入！");
        et_oldpassword.requestFocus();
        return false;
    }

    /**
     * 校验新密码是否符合规则
     */
    private boolean checkNewPassword() {
        String newPassword = et_newpassword.getText().toString();

        // Each pattern needs a digit plus an uppercase or lowercase letter somewhere, and
        // matches() requires the whole string to be 6 to 16 characters of any kind. Example:
        // "abc123" passes the second pattern, "abcdef" fails both for lack of a digit, and "Ab1"
        // fails on length.
        String reglex = "(?=.*[0-9])(?=.*[A-Z]).{6,16}"; // 数字+大写字母6-16位
        String reglex1 = "(?=.*[0-9])(?=.*[a-z]).{6,16}"; // 数字+小写字母6-16位

        if (newPassword.matches(reglex) || newPassword.matches(reglex1)) {
            return true;
        } else {
            et_newpassword.setBackgroundResource(R.drawable.inputbox_warm);
            et_newpassword.setText("");
            et_newpassword.setHint("密码格式错误，请重新输入！");
            return false;
        }
    }

    /**
     * 判断两次密码是否一致
     */
    private boolean checkComfirmPassword() {
        String newPassword = et_newpassword.getText().toString();
        String comfirmPassword = et_comfir_password.getText().toString();
        if (newPassword.equals(comfirmPassword)) {
            return true;
        } else {
            et_comfir_password.setBackgroundResource(R.drawable.inputbox_warm);
            et_comfir_password.setText("");
            et_comfir_password.setHint("确认密码不一致，请重新输入！");
            return false;
        }
    }

    /**
     * 判断新密码与旧密码是否一致
     */
    private boolean checkNewAndOldPassword() {
        String oldEdit = et_oldpassword.getText().toString();
        String newEdit = et_newpassword.getText().toString();
        if (oldEdit.equals(newEdit)) {
            // A repeat of the old password is reported with a toast rather than a field warning.
            Tools.showToast(getApplicationContext(), R.string.newpwd_not_same_oldpwd);
            return true;
        }
        return false;
    }

    @Override
    protected void setBroadcaseFilter(IntentFilter filter) {
        // Registers the command action, although onReceive here adds no handling of its own.
        filter.addAction("BC_CHINAMOBILE_UC_CMD");
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        // Only delegates to BaseActivity; the modify result comes through m_obv instead.
        super.onReceive(action, type, bundle);
    }
}
