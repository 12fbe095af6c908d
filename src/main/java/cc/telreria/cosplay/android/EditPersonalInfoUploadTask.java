package cc.telreria.cosplay.android;

import android.content.ContentValues;
import android.net.Uri;

import cc.telreria.cosplay.android.api.QiNiuManager;
import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.util.BitmapUtils;

class EditPersonalInfoUploadTask implements Runnable {
    final EditPersonalInfoActivity activity;

    EditPersonalInfoUploadTask(EditPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // With no avatarBitmap, nothing is written or uploaded and no message reaches the
            // handler.
            if (activity.avatarBitmap != null) {
                byte[] bytes = BitmapUtils.toPngBytes(activity.avatarBitmap, true);
                // avatarPath must be set before the upload starts, because the handler's success
                // branch builds the cached avatar URI from it.
                activity.avatarPath = BitmapUtils.saveBytesToFile(bytes, "image");
                Uri avatarUri = Uri.parse(activity.avatarPath);
                ContentValues cvs = UserManagers.getInstance().getAvatarUploadValues();
                QiNiuManager.getInstance().uploadPhotos(activity.getApplicationContext(), cvs.getAsString("token"), avatarUri,
                        activity.handler, 1, 1, Boolean.valueOf(false));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The upload's own failure message: no file, or no upload token from the server.
            activity.handler.obtainMessage(20, false).sendToTarget();
        }
    }
}
