/*
 * Turns the results of follow (message 1) and unfollow (message 2) requests into UI updates on the
 * main thread. Both cases read the activity's shared httpResultData, which must already hold the
 * request's outcome when the message arrives. Success needs error code 0 and parsed JSON; only
 * then is the obj string examined. On "ok" the title text switches and the shown fan count moves
 * by one; every other outcome just shows a toast chosen by the error.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

class OthersDetailsHandler extends Handler {

	final OthersDetailsActivity activity;

	OthersDetailsHandler(OthersDetailsActivity activity) {
		this.activity = activity;
	}

	private void handleResult(Message msg) {
		// Both cases check failures in the same order: a parse failure comes before any error
		// code, then timeout, then missing user, and anything else gets the generic failure toast.
		switch (msg.what) {
		case 1:
			// msg.obj is cast to String only on this success path.
			if (activity.httpResultData.errorCode == 0
					&& activity.httpResultData.parseJsonOK) {
				String resultFlag = (String) msg.obj;
				if (!TextUtils.isEmpty(resultFlag)
						&& resultFlag.equals("ok")) {
					ToastUtils.showToastResource(
							activity.getApplicationContext(),
							R.string.watch_success);
					activity.title_right_tv
							.setText(activity.personalView.concernedText);
					String str = activity.personalView.fansCountView.getText()
							.toString();
					// The count is parsed back from the view's text, so that text must be a plain
					// integer or Integer.valueOf throws. For example, "12" becomes 13.
					int count = Integer.valueOf(str).intValue() + 1;
					activity.personalView.fansCountView.setText(String
							.valueOf(count));
				} else {
					ToastUtils.showToastResource(
							activity.getApplicationContext(),
							R.string.watch_fail);
				}
			} else if (!activity.httpResultData.parseJsonOK) {
				// 网络获取数据失败
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.app_get_failure);
			} else if (activity.httpResultData.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
				// Reached only when the JSON parsed but the error code is the timeout code.
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.msg_http_error_timeout);
			} else if (activity.httpResultData.errorCode == HttpResultData.USER_DOES_NOT_EXIST) {
				// The response parsed and reports that the user does not exist.
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.app_user_does_not_exist);
			} else {
				// Any other non-zero error code with parsed JSON.
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.app_get_failure);
			}
			break;
		// Unfollow mirrors the follow case, with the other title text and a decrement instead of
		// an increment.
		case 2:
			if (activity.httpResultData.errorCode == 0
					&& activity.httpResultData.parseJsonOK) {
				String resultFlag = (String) msg.obj;
				if (!TextUtils.isEmpty(resultFlag)
						&& resultFlag.equals("ok")) {
					ToastUtils.showToastResource(
							activity.getApplicationContext(),
							R.string.unfollow_success);
					activity.title_right_tv
							.setText(activity.personalView.attentionsText);
					String str = activity.personalView.fansCountView.getText()
							.toString();
					// For example, "13" becomes 12.
					int count = Integer.valueOf(str).intValue() - 1;
					activity.personalView.fansCountView.setText(String
							.valueOf(count));
				} else {
					ToastUtils.showToastResource(
							activity.getApplicationContext(),
							R.string.unfollow_fail);
				}
			} else if (!activity.httpResultData.parseJsonOK) {
				// 网络获取数据失败
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.app_get_failure);
			} else if (activity.httpResultData.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.msg_http_error_timeout);
			} else if (activity.httpResultData.errorCode == HttpResultData.USER_DOES_NOT_EXIST) {
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.app_user_does_not_exist);
			} else {
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.app_get_failure);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		handleResult(msg);
	}

}
