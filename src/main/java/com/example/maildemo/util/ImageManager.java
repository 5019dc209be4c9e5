package com.example.maildemo.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads an image by URI (e.g. "file:///sdcard/DCIM/a.jpg") into a view off the UI thread, through
 * the image loader that MailBaseGroup sets up.
 */
public class ImageManager {

	private static ImageManager instance;

	public static synchronized ImageManager from(Context context) {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	/**
	 * defaultResId (-1 for none) shows while loading and when the image can't be read.
	 */
	public void displayImage(ImageView view, String uri, int defaultResId) {
		if (defaultResId == -1) {
			ImageLoader.getInstance().displayImage(uri, view);
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
				.showImageOnFail(defaultResId).showImageForEmptyUri(defaultResId).cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(uri, view, options);
	}
}
