/*
 * Writes the camera bitmap to a PNG file off the UI thread and keeps its path in
 * CameraActivity.pendingPath. It then posts message 2 with that path to CameraHandler, which opens
 * or returns the picture when the path is valid.
 */
package cc.telreria.cosplay.android;

import android.graphics.Bitmap;
import android.os.Message;

import cc.telreria.cosplay.android.util.BitmapUtils;
import cc.telreria.cosplay.android.util.Logger;

import java.io.IOException;

/**
 * 保存相机返回bitmap到本地本地线程
 */
class CameraSaveBitmapTask implements Runnable {

	private final Bitmap bitmap;
	final CameraImageLoadListener listener;

	CameraSaveBitmapTask(CameraImageLoadListener listener, Bitmap bitmap) {
		this.listener = listener;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		try {
			byte[] bitmapBytes = BitmapUtils.toPngBytes(bitmap, true);
			listener.activity.pendingPath = BitmapUtils.saveBytesToFile(bitmapBytes, "test");
		} catch (IOException e) {
			// On failure, pendingPath is cleared, so no earlier path is posted below.
			Logger.log("CameraActivity", "保存SDK失败" + e.toString());
			listener.activity.pendingPath = null;
		}
		Logger.log("CameraActivity", "保存SDK地址" + listener.activity.pendingPath);

		Message message = listener.activity.handler.obtainMessage();
		message.what = 2;
		// A null path fails CameraHandler's validity check, so the screen stays open and nothing
		// is passed on.
		message.obj = listener.activity.pendingPath;
		listener.activity.handler.sendMessage(message);
	}

}
