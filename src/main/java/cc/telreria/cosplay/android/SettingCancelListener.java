/*
 * A click listener for a SettingActivity dialog whose onClick is empty, so this button runs no
 * code of its own.
 */
package cc.telreria.cosplay.android;

import android.content.DialogInterface;

class SettingCancelListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    SettingCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
