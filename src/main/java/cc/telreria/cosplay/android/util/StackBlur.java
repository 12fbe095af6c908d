/*
 * Works on an int array of ARGB pixels in two calls to one pass method; the finished bitmap is
 * also kept for toBitmap.
 */
package cc.telreria.cosplay.android.util;

import android.graphics.Bitmap;

/**
 * Blurs a copy of a bitmap the stack-blur way: every pixel becomes the average of its neighbours
 * within the radius, weighted from radius + 1 at the centre down to 1 at the edge, first along
 * rows, then along columns.
 */
public class StackBlur {

	private final Bitmap source;
	private Bitmap result;

	public StackBlur(Bitmap bitmap) {
		source = bitmap;
	}

	public Bitmap blur(int radius) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] temp = new int[w * h];
		// Rows: h lines of length w, neighbours one index apart, lines w apart.
		pass(pixels, temp, w, h, 1, w, radius);
		// Columns from the row result: w lines of length h, neighbours w apart, lines one apart.
		pass(temp, pixels, h, w, w, 1, radius);
		result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		return result;
	}

	/** Blurs lines of the given length; step moves along a line, lineStep to the next line. */
	private static void pass(int[] in, int[] out, int length, int lines, int step, int lineStep,
			int radius) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, sum = 0;
				for (int k = -radius; k <= radius; k++) {
					// Neighbours past an edge reuse the edge pixel.
					int index = Math.min(length - 1, Math.max(0, i + k));
					// Radius 1 gives weights 1, 2, 1 (sum 4); radius 0 copies the pixel; a
					// negative radius leaves sum 0 and the division throws ArithmeticException.
					int weight = radius + 1 - Math.abs(k);
					int p = in[base + index * step];
					// Unsigned shift so alpha stays 0 to 255.
					a += (p >>> 24) * weight;
					r += ((p >> 16) & 0xff) * weight;
					g += ((p >> 8) & 0xff) * weight;
					b += (p & 0xff) * weight;
					sum += weight;
				}
				out[base + i * step] = ((a / sum) << 24) | ((r / sum) << 16) | ((g / sum) << 8) | (b / sum);
			}
		}
	}

	public Bitmap toBitmap() {
		// Null until blur has run.
		return result;
	}
}
