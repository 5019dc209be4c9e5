/*
 * Reads video files with MediaMetadataRetriever to build thumbnail bitmaps and to get the duration
 * text. Each method makes its own retriever, logs and swallows IllegalArgumentException and
 * RuntimeException, and releases the retriever in finally, so a caught failure gives the fallback
 * value instead of an exception. The two frame methods try the frame closest to 11 microseconds
 * first, then the next sync frame from 2000 microseconds.
 */
package org.welnorel.android;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

public class MediaUtils {

    public static Bitmap getVideoFrame(String uri, Bitmap defaultbitmap) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(uri.startsWith("file://") ? uri
					.replace("file://", "") : uri);
            bitmap = retriever.getFrameAtTime(11, MediaMetadataRetriever.OPTION_CLOSEST);
            // When nothing is found near the start, a sync frame at or after 2000 microseconds is
            // tried.
            if (bitmap == null) {
            	bitmap = retriever.getFrameAtTime(2000,MediaMetadataRetriever.OPTION_NEXT_SYNC);
            }
            if (bitmap == null) {
            	bitmap = defaultbitmap;
            }
            // A found frame or the default is scaled to 144 by 144; after a caught error the
            // caller's default is returned unscaled.
            defaultbitmap = BitmapUtils.extractMiniThumb(bitmap, 144, 144);
        } catch (IllegalArgumentException ex) {
            Log.e("MediaUtils", "error getting video frame", ex);
        } catch (RuntimeException ex) {
            Log.e("MediaUtils", "error getting video frame", ex);
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }

        return defaultbitmap;
    }

	public static Bitmap getVideoFirstFrame(String uri, Bitmap defaultbitmap) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			retriever.setDataSource(
					uri.startsWith("file://") ? uri.replace("file://", "")
							: uri);
			bitmap = retriever.getFrameAtTime(11, MediaMetadataRetriever.OPTION_CLOSEST);
			if (bitmap == null) {
				bitmap = retriever.getFrameAtTime(2000,
						MediaMetadataRetriever.OPTION_NEXT_SYNC);
			}
			if (bitmap == null) {
				bitmap = defaultbitmap;
			} else {
				// The target is half the frame in each dimension, e.g. a 1280x720 frame asks for
				// 640x360; the default, unlike in getVideoFrame, is returned without scaling.
				bitmap = BitmapUtils.extractMiniThumb(bitmap, bitmap.getWidth()
						/ 2, bitmap.getHeight() / 2);
			}
		} catch (IllegalArgumentException ex) {
			Log.e("MediaUtils", "error getting video frame", ex);
			bitmap = defaultbitmap;
		} catch (RuntimeException ex) {
			Log.e("MediaUtils", "error getting video frame", ex);
			bitmap = defaultbitmap;
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}

		return bitmap;
	}

	public static String getVideoDuration(String uri) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// Stays empty after a caught error; otherwise it holds the duration in milliseconds as
		// text, or null when the file has none.
		String duration = "";
        try {
            retriever.setDataSource(uri);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (IllegalArgumentException ex) {
            Log.e("MediaUtils", "error getting video frame", ex);
        } catch (RuntimeException ex) {
            Log.e("MediaUtils", "error getting video frame", ex);
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        return duration;
	}

}
