/*
 * Receives the result of loading the cover image. A loaded bitmap is shown in coverView, and a
 * pending source name becomes a tag.
 */
package cc.telreria.cosplay.android;

import android.graphics.Bitmap;
import android.view.View;

import cc.telreria.cosplay.android.util.StringUtils;

class AddTabImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final AddTabActivity activity;

	AddTabImageListener(AddTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	// Image loaded: show it and, if a source name is pending, place its tag in the centre
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap changes nothing and adds no tag.
		if (loadedImage != null) {
			this.activity.coverView.setImageBitmap(loadedImage);
			// sourceName is static, so it outlives this activity; AddTabUploadTask clears it once
			// an upload is handed over.
			if (StringUtils.isValid(AddTabActivity.sourceName)) {
				this.activity.tagText = AddTabActivity.sourceName;
				// Both coordinates take half the screen width; for example, 1080 gives the point
				// (540, 540).
				this.activity.touchX = this.activity.screenWidth / 2;
				this.activity.touchY = this.activity.touchX;
				this.activity.addRightTag();
			}
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
