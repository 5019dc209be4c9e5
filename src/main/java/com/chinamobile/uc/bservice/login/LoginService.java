/*
 * Static login entry points that send encoded commands to the native interface and read its
 * profile values. login writes the password to the profile and then sends Register. exitApp sends
 * OnClose, and OnEditorChanged sends DF_UserChange for an account; setAutoLoginUser does that for
 * the last registered ID. getErrorReason turns the stored service result into a message,
 * isAutoLogin checks the remembered-password setting and getHistoryTel lists saved numbers.
 * autoLogin sends nothing and only sets StateManager to RS_PSEUDO_REG.
 */
package com.chinamobile.uc.bservice.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.uc.R;
import com.chinamobile.uc.serverservice.StateManager;

import seldano.ConfigTools;
import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.List;

public class LoginService {
    private static String TAG = LoginService.class.getSimpleName();
    private static Context context;
    
    /**
     * 登陆
     * 
     * @param userAccount
     *            用户号码
     * @param password
     *            用户密码
     * @param isRemPassword
     *            是否记住密码
     */
    public static void login(String userAccount, String password,
            String isRemPassword) {
        ConfigTools.addLanguageToConf();
        Efetion efetion = Efetion.get_Efetion();

        // Written under setting/password before Register is sent; BackgroundRegist reads the same
        // section and key for background re-login.
        Efetion.get_Efetion().WriteProfile(5, "setting", "password", password);
        String[] params = new String[] { "Register", "", userAccount, password, "", "1",
                isRemPassword, "1" };
        String cmd_line = efetion.EncodeCmdLine(params);
        efetion.ExecuteCmd(cmd_line);
    }

    /**
     * 获得错误原因
     * 
     * @param context
     * @return
     * 
     */
    public static String getErrorReason(Context context) {
        String infor = null;
        // Missing or blank falls back to the generic loginFail text. "-8" is returned as the
        // literal string for the caller to test, a trimmed "-4" maps to loginFail_4, and any other
        // code returns the stored Service_Errinfo text.
        String ecode = Efetion.get_Efetion().ReadProfile(5, "GD",
                "Service_Result", "");
        if (ecode != null && !ecode.trim().equals("")) {
            // Unlike the "-4" check, this comparison does not trim, so " -8" falls through to
            // Service_Errinfo.
            if (ecode.equals("-8")) {
                infor = "-8";
            } else {
                if (ecode.trim().equals("-4")) {
                    infor = Tools.getStringRes(context, R.string.loginFail_4);
                } else {
                    infor = Efetion.get_Efetion().ReadProfile(5, "GD",
                            "Service_Errinfo", "");
                }
            }
        } else { // 非auth返回的错误
            infor = Tools.getStringRes(context, R.string.loginFail);
        }
        return infor;
    }
    
    /**
     * 用户注销
     * 
     */
    public static void exitApp() {
        // Encoded and executed the same way as the other commands.
        String[] params = new String[] { "OnClose", "" };
        Efetion efetion = Efetion.get_Efetion();
        String cmd_line = efetion.EncodeCmdLine(params);
        efetion.ExecuteCmd(cmd_line);
        Log.d("注销", "执行注销");
    }
    
    
    /**
     * 判断是否为自动登录
     */
    public static boolean isAutoLogin () {
        boolean ifAotoLogin = false;
        Efetion.get_Efetion();
        String remPWD = ConfigTools.getRemPassword();
        // Only the exact value "1" enables auto login.
        if (remPWD.equals("1")) {
            ifAotoLogin = true;
            LogTools.d(TAG, "remPWD=" + remPWD);
        } else {
            LogTools.d(TAG, "remPWD=" + remPWD);
        }
        
        return ifAotoLogin;
    }
    
    /**
     * 自动登录
     */
    public static void autoLogin() {
    	StateManager.get_inst().set_state(StateManager.REG_STATE.RS_PSEUDO_REG);
    	LogTools.d(TAG, "****start auto login *******");
    }
    
    /**
     * 获取以前登录过的号码信息
     */
    public static List<String> getHistoryTel() {
        List<String> history = new ArrayList<String>();
        // The section's key names come back separated by single spaces. Example: "a b" leads to
        // reads of history_reg_id/a and history_reg_id/b, and the trimmed non-empty values are
        // kept in that order.
        String historyIds = Efetion.get_Efetion().ReadProfileSec(2,
                "history_reg_id");
        if (!TextUtils.isEmpty(historyIds)) {
            String[] ids = historyIds.split(" ");
            for (int i = 0; i < ids.length; i++) {
                String telId = Efetion.get_Efetion().ReadProfile(2,
                        "history_reg_id", ids[i], "").trim();
                if (!TextUtils.isEmpty(telId)) {
                    history.add(telId);
                }
            }
        }
        return history;
    }
    
    /**
     * 读取cache里面的密码显示到界面
     * 
     * @param cCAccount
     */
    public static void OnEditorChanged(String cCAccount) {
        Efetion efetion = Efetion.get_Efetion();
        // Reads no password here; it only sends the same DF_UserChange command with the account
        // and "0" that BackgroundRegist sends.
        String[] params = new String[] { "DF_UserChange", "", cCAccount,
        "0" };
        String cmd_line = efetion.EncodeCmdLine(params);
        efetion.ExecuteCmd(cmd_line);
    }
    
    /**
     * 读取要自动登录的用户，并设置当前自动登录用户
     */
    public static void setAutoLoginUser() {
        String last_id = Efetion.get_Efetion().ReadProfile(
                2,
                "last_reg_id",
                "id","");
        
        LogTools.i(TAG, "setAutoLoginUser() last_id is " + last_id);
        // An empty stored ID sends no command.
        if (last_id.length() > 0) {
            OnEditorChanged(last_id);
        }
    }
}
