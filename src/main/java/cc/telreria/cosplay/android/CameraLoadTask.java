/*
 * Loads the device albums off the UI thread for CameraActivity, stores them in httpResult and
 * posts message 0 so CameraHandler fills the grid.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.util.AlbumManager;

/**
 * 拍摄图库加载
 */
class CameraLoadTask implements Runnable {

	final CameraActivity activity;

	CameraLoadTask(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Earlier picks are blanked first, so no old selection survives a reload.
		for (int i = 0; i < TelreriaApplication.selectPicPath.length; i++) {
			TelreriaApplication.selectPicPath[i] = "";
		}
		activity.httpResult = AlbumManager.getInstance().loadImages(activity.getApplicationContext());
		Message message = activity.handler.obtainMessage();
		message.what = 0;
		activity.handler.sendMessage(message);
	}

}
