/*
 * Hands a finished image load to CameraSaveBitmapTask on a new thread. Started, cancelled and
 * failed loads do nothing, so only a completed load reaches CameraHandler.
 */
package cc.telreria.cosplay.android;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 加载拍照图库中的图片
 */
class CameraImageLoadListener implements ImageLoadingListener {

	final CameraActivity activity;

	CameraImageLoadListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// do nothing
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// do nothing
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Encoding and saving run on a separate thread, so they stay off the thread that delivers
		// this callback.
		new Thread(new CameraSaveBitmapTask(this, loadedImage)).start();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// do nothing
	}

}
