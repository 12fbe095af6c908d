/*
 * On confirmation, clears Universal Image Loader's memory and disk caches and then shows the
 * app_success toast.
 */
package cc.telreria.cosplay.android;

import android.content.DialogInterface;

import cc.telreria.cosplay.android.util.ToastUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

class SettingClearCacheListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    SettingClearCacheListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both caches are emptied, so later images are loaded again instead of coming from memory
        // or disk.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_success);
    }

}
