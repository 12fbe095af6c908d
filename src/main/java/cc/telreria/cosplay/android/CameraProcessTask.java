/*
 * Turns each selected picture path into a saved square PNG off the UI thread and posts the list as
 * message 10 to CameraHandler. Each entry maps "old" to the source path and "new" to the saved
 * file. Blank slots in selectPicPath are skipped.
 */
package cc.telreria.cosplay.android;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Message;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.util.BitmapUtils;
import cc.telreria.cosplay.android.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 拍摄图片加载线程
 */
class CameraProcessTask implements Runnable {

	final CameraActivity activity;

	CameraProcessTask(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList<ContentValues> photos = new ArrayList<ContentValues>();
		for (int i = 0; i < TelreriaApplication.selectPicPath.length; i++) {
			ContentValues values = new ContentValues();
			String path = TelreriaApplication.selectPicPath[i];
			if (StringUtils.isValid(path)) {
				// Decoding asks for 800 by 800, then the picture is cropped to a square.
				Bitmap sourceBitmap = BitmapUtils.decodeSampledFile(path, 800, 800);
				if (sourceBitmap == null) {
					// A picture that fails to decode ends the whole loop; later paths are skipped,
					// but entries already done are still sent.
					break;
				}
				Bitmap squareBitmap = BitmapUtils.cropToSquare(sourceBitmap);
				byte[] bitmapBytes = BitmapUtils.toPngBytes(squareBitmap, true);
				BitmapUtils.recycleBitmap(squareBitmap);
				try {
					String localPath = BitmapUtils.saveBytesToFile(bitmapBytes, path);
					values.put("old", path);
					values.put("new", localPath);
					photos.add(values);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Message message = activity.handler.obtainMessage();
		message.what = 10;
		message.obj = photos;
		activity.handler.sendMessage(message);
	}

}
