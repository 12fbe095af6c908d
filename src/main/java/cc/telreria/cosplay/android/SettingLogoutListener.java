/*
 * Logs the user out from a SettingActivity dialog. It clears the image caches and the default
 * shared preferences, finishes the other tracked activities, starts LoginActivity and finishes
 * itself.
 */
package cc.telreria.cosplay.android;

import android.content.DialogInterface;
import android.content.Intent;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;

class SettingLogoutListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    SettingLogoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // Preferences are cleared before LoginActivity is started, so the login screen starts with
        // the emptied store.
        SetPreferences.getInstance(activity.getApplicationContext()).clearDefaultSP();
        ((TelreriaApplication) activity.getApplication()).getActivityManager()
                .finishAll(SettingActivity.class);
        // SettingActivity is passed to finishAll and is then closed by its own finish() after the
        // login screen has been launched.
        activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
        activity.finish();
    }
}
