/*
 * Handles the login result message on the thread that owns this handler. It reads
 * activity.loginResult, which must already be filled when message 0 arrives, closes the loading
 * dialog, and then either opens the main screen or shows a toast for the error code.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

class LoginHandler extends Handler
{
    
	final AccountLoginActivity activity;
	
	LoginHandler(AccountLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			activity.loadDialog.dismiss();
			// Success needs both a zero error code and parsed JSON; a zero code with parseJsonOK
			// false falls through to the generic failure toast.
			if (activity.loginResult.errorCode == 0 &&
				activity.loginResult.parseJsonOK)
			{
				ToastUtils.showToastResource(activity.getApplicationContext(), R.string.login_success);
				
		    	Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				
				((TelreriaApplication)activity.getApplication()).getActivityManager().finishAll(MainActivity.class);

				// Finishing the login screen means back from MainActivity does not return to it.
				activity.finish();
			}
			else if (activity.loginResult.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) 
			{
				ToastUtils.showToastResource(activity.getApplicationContext(), R.string.msg_http_error_timeout);
			} else if (activity.loginResult.errorCode == HttpResultData.USER_DOES_NOT_EXIST) {
				ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_user_does_not_exist);
			} else {				
				ToastUtils.showToastResource(activity.getApplicationContext(), R.string.login_fail);
			}
			break;
		// Message codes other than 0 are ignored.
		default:
			break;
		}
	}
}
