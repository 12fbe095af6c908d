/*
 * Handles image-loader callbacks for the registration avatar. When a bitmap arrives, it stores the
 * original on RegisterActivity, shows a rounded-circle copy in iv_avatar and sets hasAvatar; the
 * start, failure and cancel callbacks do nothing.
 */
package cc.telreria.cosplay.android;

import android.graphics.Bitmap;
import android.view.View;

import cc.telreria.cosplay.android.util.BitmapUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RegisterAvatarLoadListener implements ImageLoadingListener {

    final RegisterActivity activity;

    RegisterAvatarLoadListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap is ignored, so hasAvatar and avatarBitmap keep their earlier values.
        if (loadedImage != null) {
            // The original is kept, not the circular copy, because RegisterAvatarUploadRunnable
            // encodes avatarBitmap.
            activity.avatarBitmap = loadedImage;
            Bitmap circularBitmap = BitmapUtils.toRoundedCircle(loadedImage);
            activity.iv_avatar.setImageBitmap(circularBitmap);
            activity.hasAvatar = true;
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
