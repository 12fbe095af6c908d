/*
 * Uploads the chosen registration avatar on a worker thread. It encodes avatarBitmap as PNG bytes
 * and saves them to a file. It then fetches upload values from UserManagers and passes the file
 * URI and its token to QiNiuManager, along with the activity's handler for the reply.
 */
package cc.telreria.cosplay.android;

import android.net.Uri;

import java.io.IOException;

import cc.telreria.cosplay.android.api.QiNiuManager;
import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.util.BitmapUtils;

class RegisterAvatarUploadRunnable implements Runnable {

    final RegisterActivity activity;

    RegisterAvatarUploadRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // With no bitmap, nothing is uploaded and this runnable sends nothing to the handler.
            if (activity.avatarBitmap != null) {
                byte[] photoData = BitmapUtils.toPngBytes(activity.avatarBitmap, true);
                activity.avatarPath = BitmapUtils.saveBytesToFile(photoData, "image");
                Uri imageUri = Uri.parse(activity.avatarPath);
                // contentValues is kept on the activity, and its "token" entry is read on the next
                // line.
                activity.contentValues = UserManagers.getInstance().getAvatarUploadValues();
                QiNiuManager.getInstance().uploadPhotos(activity.getApplicationContext(), activity.contentValues.getAsString("token"),
                        imageUri, activity.handler, 1, 1, false);
            }
        } catch (IOException e) {
            // An IOException from encoding or saving is only printed, and no message is posted
            // from here.
            e.printStackTrace();
        }
    }
}
