package cc.telreria.cosplay.android;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.b_2;
import com.a.a.b.f.a_2;

/**
 * 加载拍照图库中的图片
 */
class CameraImageLoadListener implements a_2 {

	final CameraActivity activity;

	CameraImageLoadListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String imageUri, View view) {
		// do nothing
	}

	@Override
	public void b(String imageUri, View view) {
		// do nothing
	}

	/**
	 * Receives the loaded bitmap. Encoding and saving run on a new thread so they stay off the
	 * calling thread.
	 */
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		new Thread(new CameraSaveBitmapTask(this, loadedImage)).start();
	}

	@Override
	public void a(String imageUri, View view, b_2 failReason) {
		// do nothing
	}

}
