package org.welnorel.android;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class BitmapUtils {

	/**
	 * A width x height thumbnail: the source scaled to cover it and cropped to its centre. A null
	 * source gives null.
	 */
	public static Bitmap extractMiniThumb(Bitmap source, int width, int height) {
		if (source == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(source, width, height);
	}
}
