/*
 * Shows the picked image in the crop view once loading completes and sets up its crop transform.
 * Started, cancelled and failed loads do nothing, and a null bitmap is ignored.
 */
package cc.telreria.cosplay.android;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 选择图片后，加载图片。以一定的样式展示
 */
class CutFigureImageLoadListener implements ImageLoadingListener {

	final CutFigureActivity activity;

	CutFigureImageLoadListener(CutFigureActivity activity) {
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
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// do nothing
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			activity.sourceBitmap = loadedImage;
			// 显示图片
			activity.cropImageView.setImageBitmap(activity.sourceBitmap);
			// 获取图片的区间
			activity.cropRect = activity.cropImageView.getDrawable().getBounds();
			activity.readStatusBarHeight();
			// 初始化缩放比例
			activity.initScale();
			// The matrix is cleared, fitted to the centre, and only then applied, so the view
			// shows the fitted transform.
			activity.imageMatrix.reset();
			activity.fitImageToCenter();
			activity.cropImageView.setImageMatrix(activity.imageMatrix);
		}

	}

}
