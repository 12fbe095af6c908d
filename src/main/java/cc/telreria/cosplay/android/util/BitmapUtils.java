/*
 * Bitmap helpers: memory-aware decoding from files, square and circular crops, PNG and small JPEG
 * encoding, saving bytes to app storage and drawing a view into a bitmap. Each method stands
 * alone; only toPngBytes with recycle true and recycleBitmap release a bitmap passed in.
 */
package cc.telreria.cosplay.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

import cc.telreria.cosplay.android.app.TelreriaApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/** Decodes a file scaled down by a power of two, no smaller than reqWidth x reqHeight. */
	public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only decode: fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles while halving again still meets both sizes. Example: 4000 x 3000 with 1000 x 700
		// wanted gives 2, then 4 (1000 x 750), and stops before 8 since 500 < 1000.
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The centred square of a bitmap. */
	public static Bitmap cropToSquare(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Example: 300 x 200 gives a 200 x 200 square starting at x 50, y 0.
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
				(bitmap.getHeight() - size) / 2, size, size);
	}

	public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			// Called after compress, so the bytes are already in out when the bitmap is freed.
			recycleBitmap(bitmap);
		}
		return out.toByteArray();
	}

	/** A small JPEG, fit for a WeChat thumbnail (under 32 KB). */
	public static byte[] compressJpeg(Bitmap bitmap) {
		// Width fixed at 150 with height kept in proportion: 1200 x 900 gives 150 x 112; Math.max
		// keeps very wide images at least 1 pixel high.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150,
				Math.max(1, 150 * bitmap.getHeight() / bitmap.getWidth()), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** Writes the bytes to a new file in the app's storage and returns its path. */
	public static String saveBytesToFile(byte[] data, String name) throws IOException {
		// Falls back to internal storage when getExternalFilesDir returns null because external
		// storage is not available.
		File dir = TelreriaApplication.context.getExternalFilesDir("images");
		if (dir == null) {
			dir = new File(TelreriaApplication.context.getFilesDir(), "images");
		}
		dir.mkdirs();
		// Only the last path part of name is used, followed by a random number, so the same name
		// never overwrites an earlier file; createTempFile needs that prefix to be at least three
		// characters.
		File file = File.createTempFile(new File(name).getName() + "_", ".png", dir);
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}

	/** Draws a view into a width x height bitmap. */
	public static Bitmap captureView(View view, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static Bitmap toRoundedCircle(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first as a mask; SRC_IN then keeps the source's centred square only
		// where the circle is.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return output;
	}
}
