/*
 * Refreshes the saved user's info during the splash screen by passing the stored user id and the
 * activity of SplashAnimationListener to UserManagers.refreshUserInfo. Nothing is reported back
 * from here.
 */
package cc.telreria.cosplay.android;

import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.app.SetPreferences;

class SplashUserInfoRunnable implements Runnable {

    final SplashAnimationListener listener;

    SplashUserInfoRunnable(SplashAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the user id saved in preferences, on a worker thread.
     */
    @Override
    public void run() {
        UserManagers.getInstance().refreshUserInfo(SetPreferences.getInstance(listener.activity.getApplicationContext()).getMyUserId(), listener.activity);
    }

}
