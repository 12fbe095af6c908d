package cc.telreria.cosplay.android;

import android.graphics.Bitmap;
import android.view.View;

import cc.telreria.cosplay.android.util.StringUtils;

class AddTabImageListener implements com.a.a.b.f.a_2 {
	final AddTabActivity activity;

	AddTabImageListener(AddTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String imageUri, View view) {

	}

	// Image loaded: show it and, if a source name is pending, place its tag in the centre
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves the cover and tags unchanged.
		if (loadedImage != null) {
			this.activity.coverView.setImageBitmap(loadedImage);
			if (StringUtils.isValid(AddTabActivity.sourceName)) {
				this.activity.tagText = AddTabActivity.sourceName;
				// Setting touchY equal to touchX puts the tag at (w/2, w/2), for example (360,
				// 360) for a 720-pixel width.
				this.activity.touchX = this.activity.screenWidth / 2;
				this.activity.touchY = this.activity.touchX;
				this.activity.addRightTag();
			}
		}
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b_2 failReason) {
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
