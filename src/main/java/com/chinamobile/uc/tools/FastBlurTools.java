package com.chinamobile.uc.tools;

import android.graphics.Bitmap;

/**
 * Blurs a picture for a background: it is shrunk to a quarter, box-blurred across and down
 * with the given radius, and returned at that size (an ImageView scales it up).
 */
public class FastBlurTools {

	public static Bitmap blur(Bitmap src, float radius) {
		int w = Math.max(1, src.getWidth() / 4);
		int h = Math.max(1, src.getHeight() / 4);
		Bitmap bitmap = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int r = Math.max(1, (int) radius);
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] out = new int[w * h];
		boxBlur(pixels, out, w, h, r, 1, w);
		boxBlur(out, pixels, h, w, r, w, 1);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel with its neighbours within r along one direction: len pixels a line,
	 * step between them, lines lineStep apart.
	 */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int c = in[base + k * step];
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
