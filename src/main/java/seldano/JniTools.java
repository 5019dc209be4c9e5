/*
 * Writes settings into a native profile through the shared native interface object.
 * addLanguageToConf writes the device language under profile type 1, section "gd", key "language",
 * then reads it back only to log it. setOperaterSystem takes the profile type, section, key and
 * value from string resources.
 */
package seldano;

import android.content.Context;

import com.chinamobile.uc.R;

import dalrevo.ndk_interface.Efetion;

public class JniTools
{
    private static String TAG = "JniTools";

    public static String SHARE_PREFERENCES_NAME = "sp";
    
    private static String ADDRBOOK_DIR = null;

    public static void set_addrbook_dir(String dir)
    {
        ADDRBOOK_DIR = dir;
    }

    // conf
    private static int confType = 1;

    // section
    private static String secValue = "gd";

    // key
    private static String keyLanguage = "language";

    /**
     * 将Android获取到的语言版本添加到配置文件
     */
    public static void addLanguageToConf()
    {
        Efetion.get_Efetion().WriteProfile(confType, secValue, keyLanguage, Tools.getLanguage());
        String language = Efetion.get_Efetion().ReadProfile(confType, secValue, keyLanguage, "gf");
        LogTools.d(TAG, "language = " + language);
    }

    /**
     * 设置操作系统相关版本信息
     * 
     * @param context
     */
    public static void setOperaterSystem(Context context)
    {
        String operatingSystemValue = Tools.getStringFormRes(context, R.string.operatingSystemValue);
        String operatingSystemName = Tools.getStringFormRes(context, R.string.operatingSystemName);
        // parseInt throws NumberFormatException if the resource text is not a plain integer, and
        // then nothing is written.
        int confTypeOfApp = Integer.parseInt(Tools.getStringFormRes(context, R.string.confTypeOfApp));
        String sectionTypeOfApp = Tools.getStringFormRes(context, R.string.sectionTypeOfApp);
        Efetion.get_Efetion().WriteProfile(confTypeOfApp, sectionTypeOfApp, operatingSystemName, operatingSystemValue);
    }
}
