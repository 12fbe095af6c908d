/*
 * Turns registration results into what RegisterActivity shows next, on the main thread. Message 0
 * reads the httpResultData that RegisterSubmitRunnable left on the activity. On success it either
 * starts the avatar upload or goes straight to MainActivity; on failure it maps the error code to
 * a toast. Message 20 finishes the avatar path and starts a background refresh of the user info.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

class RegisterHandler extends Handler {

    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 在这里可以进行UI操作
        switch (msg.what) {
            case 0:
                if (activity.httpResultData.errorCode == 0) {
                    // With an avatar picked, the dialog stays open and uploadAvatar runs;
                    // the success screen waits for what 20.
                    if (activity.hasAvatar) {
                        activity.uploadAvatar();
                    } else {
                        // finish() after startActivity removes registration from the back stack,
                        // so Back from MainActivity does not return here.
                        activity.dialog.dismiss();
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_regist_success);
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else {
                    activity.dialog.dismiss();
                    // Codes are checked in this order. Any other code, such as the ERROR_OTHER set
                    // by RegisterSubmitRunnable on an exception, falls through to the generic
                    // failure toast.
                    if (activity.httpResultData.errorCode == HttpResultData.EMAIL_ALREADY_EXISTS) { // 登录邮箱已经存在
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_email_already_exists);
                    } else if (activity.httpResultData.errorCode == HttpResultData.USERNAME_ALREADY_EXISTS) { // 用户名已经存在
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_username_already_exists);
                    } else if (activity.httpResultData.errorCode == HttpResultData.NICKNAME_ALREADY_EXISTS) { // 昵称已经存在
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_nickname_already_exists);
                    } else if (activity.httpResultData.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.msg_http_error_timeout);
                    } else if (activity.httpResultData.errorCode == HttpResultData.USER_NC_NO_LENG) {
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_nickname_length);
                    } else {
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_regist_fail);
                    }
                }
                break;
            case 20:
                activity.dialog.dismiss();
                // hasAvatar is cleared so that a later what 0 would take the no-avatar path
                // instead of uploading again.
                activity.hasAvatar = false;
                ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_regist_success);
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                // The refresh thread is started before finish(). RegisterUserInfoRunnable reads
                // TelreriaApplication.userInfo and uses this handler's activity field as its
                // context.
                new Thread(new RegisterUserInfoRunnable(this)).start();
                activity.finish();
                break;
            default:
                break;
        }
    }

}
