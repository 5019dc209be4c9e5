package com.example.maildemo.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.example.maildemo.R;

import org.welnorel.android.BitmapUtils;

import java.io.File;

/**
 * Shows an attachment's icon: a thumbnail of an image file that is on disk, else the icon of its
 * kind by the file's ending (the fileEnding* arrays).
 */
public class IconHelper {

	private final Resources res;

	public IconHelper(Context context) {
		res = context.getResources();
	}

	/**
	 * size is the thumbnail's edge in pixels.
	 */
	public void displayFileIcon(ImageView view, String path, int size) {
		String name = path == null ? "" : new File(path).getName();
		if (FileOpenSelect.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingImage))) {
			Bitmap thumb = decodeThumb(path, size);
			if (thumb != null) {
				view.setImageBitmap(thumb);
			} else {
				view.setImageResource(R.drawable.mail_picture_attachfile_icon);
			}
		} else {
			view.setImageResource(getIconId(name));
		}
	}

	private int getIconId(String name) {
		if (FileOpenSelect.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingPackage))) {
			return R.drawable.mail_rar_attachfile_icon;
		} else if (FileOpenSelect.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingText))
				|| FileOpenSelect.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingWebText))) {
			return R.drawable.mail_text_attachfile_icon;
		} else if (FileOpenSelect.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingWord))) {
			return R.drawable.mail_word_attachfile_icon;
		} else if (FileOpenSelect.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingExcel))) {
			return R.drawable.mail_excel_attachfile_icon;
		} else if (FileOpenSelect.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingPPT))) {
			return R.drawable.mail_ppt_attachfile_icon;
		} else if (FileOpenSelect.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingPdf))) {
			return R.drawable.mail_pdf_attachfile_icon;
		}
		// audio, video and unknown endings
		return R.drawable.file_app_default;
	}

	/**
	 * The image decoded at a sample size near size and cropped to size x size; null when the file
	 * is missing or not an image.
	 */
	private Bitmap decodeThumb(String path, int size) {
		if (path == null || !new File(path).isFile() || size <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapUtils.extractMiniThumb(BitmapFactory.decodeFile(path, options), size, size);
	}
}
