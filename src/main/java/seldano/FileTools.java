package seldano;

import android.content.Context;

import java.io.File;

public class FileTools {

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Creates the directory and its parents when missing, as Tools.dir_exist does.
	 */
	public static boolean dir_exist(String path) {
		return Tools.dir_exist(path);
	}

	/**
	 * Whether the account's database (named account + dbName, as DBTools.getDBName builds it)
	 * already exists.
	 */
	public static boolean isExistAccountDBFile(Context context, String account, String dbName) {
		return context.getDatabasePath(account + dbName).exists();
	}
}
