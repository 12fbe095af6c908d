package cc.telreria.cosplay.android.base;

import android.graphics.Bitmap;
import android.view.View;

import cc.telreria.cosplay.android.util.StackBlur;

import com.a.a.b.a.b_2;
import com.a.a.b.f.a_2;

/**
 * Only the completed-load callback does anything. The started, failed and other callbacks are
 * empty.
 */
class ImageLoadListener implements a_2 {

	final PersonPageView owner;

	ImageLoadListener(PersonPageView owner) {
		this.owner = owner;
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {
		// A null bitmap is ignored. Any exception during blurring is printed and the avatar is
		// left unchanged.
		if (bitmap != null) {
			try {
				owner.loadingHelper = new StackBlur(bitmap);
				owner.loadingHelper.blur(4);
				owner.fuzzyAvatar.setImageBitmap(owner.loadingHelper.toBitmap());
				// The helper is dropped after the blurred image is set, so the owner does not keep
				// it.
				owner.loadingHelper = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void a(String imageUri, View view, b_2 reason) {
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
