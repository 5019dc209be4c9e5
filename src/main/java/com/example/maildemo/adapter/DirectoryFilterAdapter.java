package com.example.maildemo.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.example.maildemo.R;
import com.example.maildemo.util.ImageManager;

import java.util.List;
import java.util.Map;

/**
 * The photo picker's folder rows (image_mail_chooser_item): the folder's first image as a
 * thumbnail, its name and its count, bound from the maps by the keys in from.
 */
public class DirectoryFilterAdapter extends SimpleAdapter {

	private Context context;

	public DirectoryFilterAdapter(Context context, List<Map<String, String>> data, String[] from, int[] to) {
		super(context, data, R.layout.image_mail_chooser_item, from, to);
		this.context = context;
	}

	/**
	 * The value bound to an image is a file path, loaded off the UI thread.
	 */
	@Override
	public void setViewImage(ImageView v, String value) {
		ImageManager.from(context).displayImage(v, "file://" + value, R.drawable.mail_picture_attachfile_icon);
	}
}
