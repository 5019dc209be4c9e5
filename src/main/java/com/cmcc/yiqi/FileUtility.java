package com.cmcc.yiqi;

public class FileUtility {

	/**
	 * The last part of a path, e.g. "/sdcard/a/b.txt" gives "b.txt"; a bare name stays as it is.
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(index + 1);
	}
}
