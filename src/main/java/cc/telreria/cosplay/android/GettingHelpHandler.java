/*
 * Reacts to a help request's result stored in GettingHelpActivity.httpResultData. It dismisses the
 * load dialog; on errorCode 0 with a parsed body it toasts and finishes the activity, on a timeout
 * it shows the timeout toast, and otherwise a generic failure toast.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

class GettingHelpHandler extends Handler {

	final GettingHelpActivity activity;
	
	GettingHelpHandler(GettingHelpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			activity.loadDialog.dismiss();
			// httpResultData must be set before what 0 is sent, because it is read without a null
			// check.
			if (activity.httpResultData.errorCode == 0
					&& activity.httpResultData.parseJsonOK) {
				ToastUtils.showToastResource(
						activity.getApplicationContext(),
						R.string.app_post_success);
				activity.finish();
			} else if (activity.httpResultData.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
				ToastUtils.showToastResource(
						activity.getApplicationContext(),
						R.string.msg_http_error_timeout);
			} else {

				ToastUtils.showToastResource(
						activity.getApplicationContext(),
						R.string.app_get_failure);
			}
			break;
		default:
			break;
		}
	}
}
