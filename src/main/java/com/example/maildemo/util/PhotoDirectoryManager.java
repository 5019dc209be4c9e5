package com.example.maildemo.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Groups the gallery's image paths by the folder that holds them, for the picker's folder filter.
 */
public class PhotoDirectoryManager {

	private static PhotoDirectoryManager instance;

	public static synchronized PhotoDirectoryManager getInstance(Context context) {
		if (instance == null) {
			instance = new PhotoDirectoryManager();
		}
		return instance;
	}

	/**
	 * Folder path to its images, both in the order of the given list (the folder of the first path
	 * comes first), e.g. "/sdcard/DCIM/Camera" to its photos. No folder is empty.
	 */
	public HashMap<String, ArrayList<String>> getDirectorys(ArrayList<String> paths) {
		HashMap<String, ArrayList<String>> directorys = new LinkedHashMap<String, ArrayList<String>>();
		if (paths == null) {
			return directorys;
		}
		for (String path : paths) {
			String parent = new File(path).getParent();
			if (parent == null) {
				parent = "/";
			}
			ArrayList<String> images = directorys.get(parent);
			if (images == null) {
				images = new ArrayList<String>();
				directorys.put(parent, images);
			}
			images.add(path);
		}
		return directorys;
	}
}
