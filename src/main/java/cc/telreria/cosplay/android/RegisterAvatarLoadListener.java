package cc.telreria.cosplay.android;

import android.graphics.Bitmap;
import android.view.View;

import cc.telreria.cosplay.android.util.BitmapUtils;

import com.a.a.b.a.b_2;
import com.a.a.b.f.a_2;

/**
 * Image-load callbacks for the chosen avatar; only the loaded-bitmap callback acts.
 */
class RegisterAvatarLoadListener implements a_2 {

    final RegisterActivity activity;

    RegisterAvatarLoadListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves hasAvatar as it was. The original bitmap is kept for upload, and
        // the view shows a circular copy.
        if (loadedImage != null) {
            activity.avatarBitmap = loadedImage;
            Bitmap circularBitmap = BitmapUtils.toRoundedCircle(loadedImage);
            activity.avatarView.setImageBitmap(circularBitmap);
            activity.hasAvatar = true;
        }
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {

    }

    @Override
    public void b(String imageUri, View view) {

    }
}
