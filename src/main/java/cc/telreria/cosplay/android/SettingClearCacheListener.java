package cc.telreria.cosplay.android;

import android.content.DialogInterface;

import cc.telreria.cosplay.android.util.ToastUtils;

import com.a.a.b.g_2;

/**
 * Positive button of the clear-cache dialog. The success toast does not depend on any result.
 */
class SettingClearCacheListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    SettingClearCacheListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        g_2.a().d();
        g_2.a().b();
        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_success);
    }

}
