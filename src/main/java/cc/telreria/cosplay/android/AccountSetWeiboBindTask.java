/*
 * Binds or unbinds the Weibo account of AccountSetActivity on a worker thread, posting the
 * ApiService request through UserManagers.postPlain and leaving the answer in
 * activity.httpResultData. It shares activity.handler with the QQ and Weixin tasks, and its
 * message 0 keeps it apart from their messages 1 and 2.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import org.json.JSONException;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.UserManagers;

/**
 * actionType 1 binds using the two weiboToken values, and 2 unbinds. Both send "1" as the first
 * argument. Any other type posts an empty string.
 */
class AccountSetWeiboBindTask implements Runnable {

    final AccountSetActivity activity;
    private final int actionType;

    AccountSetWeiboBindTask(AccountSetActivity activity, int actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void run() {
        try {
            String inputParams = "";
            if (actionType == 1) {
                // activity.weiboToken must be set before a type 1 task runs, because its token and
                // uid become the bind arguments.
                inputParams = ApiService.getInstance().bindAccount("1", activity.weiboToken.getToken(), activity.weiboToken.getUid());
            } else if (actionType == 2) {
                inputParams = ApiService.getInstance().unbindAccount("1");
            }
            activity.httpResultData = UserManagers.getInstance().postPlain(inputParams, activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even after a JSONException. obj carries actionType so the handler knows which
        // action ended.
        Message message = activity.handler.obtainMessage();
        message.what = 0;
        message.obj = actionType;
        activity.handler.sendMessage(message);
    }

}
