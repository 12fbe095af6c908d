/*
 * Turns a completed image load into a blurred picture shown in the owner's fuzzyAvatar. Only
 * onLoadingComplete with a non-null bitmap does anything; the other three callbacks are empty.
 */
package cc.telreria.cosplay.android.base;

import android.graphics.Bitmap;
import android.view.View;

import cc.telreria.cosplay.android.util.StackBlur;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {

	final PersonPageView owner;

	ImageLoadListener(PersonPageView owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		if (bitmap != null) {
			try {
				// owner.stackBlur holds the blur object only while blurring and is cleared after;
				// an exception skips the clearing, is printed, and fuzzyAvatar keeps its earlier
				// image.
				owner.stackBlur = new StackBlur(bitmap);
				owner.stackBlur.blur(4);
				owner.fuzzyAvatar.setImageBitmap(owner.stackBlur.toBitmap());
				owner.stackBlur = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
