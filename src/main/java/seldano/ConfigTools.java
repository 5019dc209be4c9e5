/*
 * Static helpers for app settings: the installed version name, and values read from or written to
 * profile storage through the Efetion singleton, each addressed by a type number, a section and a
 * key.
 */
package seldano;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.chinamobile.uc.R;

import dalrevo.ndk_interface.Efetion;

public class ConfigTools {
	// language 配置项的键
	private static String keyLanguage = "language";
	// profile 配置项
	private static String secValue = "gd";
	private static int confType = 1;
	/**
	 * 获取当前版本
	 */
	public static String getCurrentVersion(Context act){
		// Returns an empty string instead of throwing when the package lookup fails.
		String versionName;
		try {
			PackageManager packageManager = act.getPackageManager();
			String pack_name = act.getPackageName();
			PackageInfo packInfo = packageManager.getPackageInfo(pack_name, 0);
			versionName =  packInfo.versionName;
		} catch (Exception e) {
			versionName = "";
			e.printStackTrace();
		}
		return versionName;
	}
	
	
	/**
	 * 获取服务器地址
	 */
	public static String readGdServer(Context owner){
		// Reads type 2, section gd, key server. When that is null or empty, the string resource is
		// used and written back, so later calls find it already stored.
		String last_setting = Efetion.get_Efetion().ReadProfile(2, "gd", "server", "");
		if(last_setting==null || last_setting.length()<=0){
			last_setting = owner.getString(R.string.gd_server_addr);
			 Efetion.get_Efetion().WriteProfile(2, "gd", "server", last_setting);
		}
		return last_setting;
	}
	
	/**
	 * 将语言选项加到config文件中
	 */
	public static void addLanguageToConf(){
		// Writes the current language, then reads it back with the default "gf" only to print it.
		Efetion.get_Efetion().WriteProfile(confType, secValue, keyLanguage, Tools.getLanguage());
		String language = Efetion.get_Efetion().ReadProfile(confType, secValue, keyLanguage, "gf"); 
		System.out.println("language = " + language);
	}
	/**
	 * 获得是否记住密码的状态
	 */
	public static String getRemPassword(){
		Efetion efetion = Efetion.get_Efetion();

		// The remember-password flag is read from type 3, section ui_runtime, only after a
		// DF_UserChange command built from the last registered id and "0" has been run.
		String last_id = efetion.ReadProfile(2, "last_reg_id", "id", "");
		String[] params = new String[4];     
		params[0]="DF_UserChange";
		params[1]="";
		params[2]=last_id;
		params[3]= "0";		
		String cmd_line=efetion.EncodeCmdLine(params);
		efetion.ExecuteCmd(cmd_line);
		String isRemPassword = Efetion.get_Efetion().ReadProfile(3, "ui_runtime", "CK_REG_SAVE_PW", "");
		return isRemPassword;
		
	}
}
