/*
 * Starts a background re-login with the ID and password stored in the native profile. get_inst
 * returns the lazily created shared instance, or null when none exists and create is false. regist
 * gets the remembered last ID, which also sends a DF_UserChange command for it, then reads the
 * saved password, writes the ID under reg_infor and sends a Register command. read_id and read_pw
 * read the same values without sending any command.
 */
package com.chinamobile.uc.bservice.login;

import android.util.Log;

import com.chinamobile.uc.serverservice.StateManager;

import seldano.LogTools;

import dalrevo.ndk_interface.Efetion;

public class BackgroundRegist {
    
    static BackgroundRegist g_reg = null;

    BackgroundRegist() {

    }

    /**
     * Passing false lets callers look for an existing instance without creating one.
     */
    public static BackgroundRegist get_inst(boolean create) {
        if (g_reg == null && create) {
            g_reg = new BackgroundRegist();
        }
        return g_reg;
    }

    /**
     * The result only says whether the Register command was sent, not whether login succeeded;
     * back_regist_with_query discards it.
     */
    public boolean back_regist() {
        return regist();
    }

    public void back_regist_with_query() {
        regist();
    }

    boolean regist() {
        boolean result = false;

        // Sent as the last Register field: "1" when this flag is true, "0" otherwise.
        boolean fast_reg = StateManager.get_inst()
                .getFullRegisted();
        int times = StateManager.get_inst().getM_reconnet_times();
        LogTools.d(TAG, "当前为后台第" + times + "次登录");

        String id = read_last_id_and_set();
        if (id != null) {
            Efetion efetion = Efetion.get_Efetion();
            String pw = efetion.ReadProfile(4, "setting",
                    "password", "");
            // Without a non-empty password the ID is not written and no Register is sent, so the
            // result stays false.
            if (pw != null && pw.length() > 0) {

                Log.d("", "background regist " + fast_reg);

                efetion.WriteProfile(5, "reg_infor", "reg_id",
                        id);

                String[] params = new String[] { "Register", "", id, pw,
                        "", "1", "1", "1", "", fast_reg ? "1" : "0" };
                String cmd_line = efetion.EncodeCmdLine(params);
                efetion.ExecuteCmd(cmd_line);
                result = true;
            }
        }

        return result;
    }

    /**
     * 在后台登录时将id保存到cache
     * 
     * @return
     */
    public String read_last_id_and_set() {

        Efetion efetion = Efetion.get_Efetion();
        String str_remem_id = efetion.ReadProfile(3,
                "ui_runtime", "CK_REG_SAVE_INFOR", "1");
        // A missing key defaults to "1", and any value other than "0" counts as remembered. A
        // non-numeric value makes parseInt throw NumberFormatException.
        boolean b_remem_id = Integer.parseInt(str_remem_id) == 0 ? false
                : true;
        if (!b_remem_id) {
            return null;
        }

        String last_id = efetion.ReadProfile(2, "last_reg_id",
                "id", "");
        // An empty stored ID returns null before any command is sent.
        if (last_id.length() <= 0) {
            return null;
        }
        // Calling this method therefore has a side effect; read_id applies the same checks without
        // sending the command.
        String[] params = new String[] { "DF_UserChange", "",
                last_id, "0" };
        String cmd_line = efetion.EncodeCmdLine(params);
        efetion.ExecuteCmd(cmd_line);

        return last_id;
    }

    public String read_id() {

        Efetion efetion = Efetion.get_Efetion();
        String str_remem_id = efetion.ReadProfile(3,
                "ui_runtime", "CK_REG_SAVE_INFOR", "1");
        boolean b_remem_id = Integer.parseInt(str_remem_id) == 0 ? false
                : true;
        if (!b_remem_id) {
            return null;
        }

        String last_id = efetion.ReadProfile(2, "last_reg_id",
                "id", "");
        if (last_id.length() <= 0) {
            return null;
        }

        return last_id;
    }

    public String read_pw() {
        String pw = Efetion.get_Efetion().ReadProfile(4, "setting",
                "password", "");
        // Null or empty both give null and are logged as an error.
        if (pw == null || pw.length() <= 0) {
            Log.e("", "pw null for background reg");
            return null;
        }

        return pw;
    }
    
    private static String TAG = "BackgroundRegist";
}
