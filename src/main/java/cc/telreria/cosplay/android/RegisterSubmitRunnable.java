/*
 * Sends the sign-up request on a worker thread with the activity's nickname, password and email.
 * The response is turned into httpResultData through UserManagers.loginWithData, and what 0 is
 * posted so RegisterHandler can act on it.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.Logger;

class RegisterSubmitRunnable implements Runnable {

    final RegisterActivity activity;

    RegisterSubmitRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An exception is logged and sent as a what 0 failure, so the dialog is dismissed.
        try {
            String inputParams = ApiService.getInstance().signUp(
                    activity.nickname, activity.password, activity.email);

            // The result is written to the activity field before the message is sent, because
            // RegisterHandler reads it from there and not from the message.
            activity.httpResultData = UserManagers.getInstance().loginWithData(inputParams, activity);

            Message message = activity.handler.obtainMessage();
            message.what = 0;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            Logger.error("RegisterActivity", "regist is error" + e.toString());
            // A new HttpResultData with ERROR_OTHER replaces whatever was stored, so the handler
            // reaches its generic failure toast.
            activity.httpResultData = new HttpResultData();
            activity.httpResultData.errorCode = HttpResultData.ERROR_OTHER;
            activity.handler.sendEmptyMessage(0);
        }
    }

}
