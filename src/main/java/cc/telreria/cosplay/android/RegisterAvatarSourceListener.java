/*
 * Routes a click in the avatar-source dialog: the camera button calls ImageCropUtils.openCamera
 * and the album button calls openAlbum, each with RegisterActivity.
 */
package cc.telreria.cosplay.android;

import android.view.View;

import cc.telreria.cosplay.android.util.ImageCropUtils;
import cc.telreria.cosplay.android.widget.CustomDialog;

class RegisterAvatarSourceListener implements CustomDialog.OnButtonClickListener {

    final RegisterActivity activity;

    RegisterAvatarSourceListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A click from any other view id matches neither case and does nothing.
        switch (view.getId()) {
            case R.id.btn_xj:
                ImageCropUtils.openCamera(activity);
                break;
            case R.id.btn_album:
                ImageCropUtils.openAlbum(activity);
                break;
        }
    }
}
