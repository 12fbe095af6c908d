package cc.telreria.cosplay.android;

import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.app.TelreriaApplication;

/**
 * Refreshes the signed-in user's info on a worker thread; TelreriaApplication.userInfo must be set
 * before it runs.
 */
class RegisterUserInfoRunnable implements Runnable {

    final RegisterHandler handler;

    RegisterUserInfoRunnable(RegisterHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        UserManagers.getInstance().refreshUserInfo(TelreriaApplication.userInfo.getId(), handler.activity);
    }

}
