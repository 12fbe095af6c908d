/*
 * Handles the reset-password result that ForgotPasswordTask leaves in
 * ForgotPasswordActivity.resultData. It dismisses the load dialog and then either closes the
 * screen or shows why the request failed.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

class ForgotPasswordHandler extends Handler {

	final ForgotPasswordActivity activity;
	
	ForgotPasswordHandler(ForgotPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadDialog.dismiss();
			// resultData is read without a null check. Success needs errorCode 0, a parsed body
			// and a status of exactly "ok". A missing status arrives as the empty string, fails
			// isValid and gives the failure toast.
			if (activity.resultData.errorCode == 0
					&& activity.resultData.parseJsonOK) {
				String statusString = (String) activity.resultData.obj;
				if (StringUtils.isValid(statusString)
						&& statusString.equals("ok")) {
					ToastUtils.showToastResource(
							activity.getApplicationContext(),
							R.string.app_nont_success);
					activity.finish();
				} else {
					ToastUtils.showToastResource(
							activity.getApplicationContext(),
							R.string.app_get_failure);
				}
			} else if (activity.resultData.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
				// Reached only for HttpResultData.ERROR_HTTP_TIMEOUT.
				ToastUtils.showToastResource(
						activity.getApplicationContext(),
						R.string.msg_http_error_timeout);
			} else {

				// Any other non-zero code, or code 0 with a body that failed to parse, ends here.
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
