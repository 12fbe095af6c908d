/*
 * Runs on the Looper of the thread that constructs it and turns the results of account-binding
 * requests into toasts and button states on AccountSetActivity. Messages 0, 1 and 2 report a
 * Weibo, QQ and WeChat bind request, and 3 reports an email change; all four read the activity's
 * shared httpResultData. Messages 10 and 11 carry a third-party login result, store it on the
 * activity and start the Weibo or QQ bind with argument 1.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

class AccountSetHandler extends Handler {

	final AccountSetActivity activity;
	
	AccountSetHandler(AccountSetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		// Dismissed before the switch, so this also happens for 10, 11 and any unknown what value
		// that falls to default.
		activity.loadDialog.dismiss();
		switch (msg.what) {
		case 0:
			// msg.obj must be a non-null Integer, since unboxing null throws NullPointerException.
			// On success, 1 moves the button to the gray lift state and 2 to the pink binding
			// state; any other value keeps the button as it was after the success toast.
			int weiboType = (Integer) msg.obj;
			// A null httpResultData counts as failure and ends in the edit-fail toast, because
			// both specific error checks below also require it to be non-null.
			if (activity.httpResultData != null
					&& activity.httpResultData.errorCode == 0) {
				ToastUtils.showToastResource(
						activity.getApplicationContext(), R.string.app_edit_success);
				if (weiboType == 1) {
					activity.wbBindButton
							.setBackgroundResource(R.drawable.img_btn_gray_edge);
					activity.wbBindButton.setText(activity
							.getString(R.string.app_lift));
					activity.wbBindButton.setTextColor(activity.getResources()
							.getColor(R.color.color_hint));
				} else {
					if (weiboType == 2) {

						activity.wbBindButton
								.setBackgroundResource(R.drawable.img_btn_red_edge);
						activity.wbBindButton.setText(activity
								.getString(R.string.app_binding));
						activity.wbBindButton.setTextColor(activity.getResources()
								.getColor(R.color.color_pink));
					}
				}
			} else {
				// Codes 20023 and 20022 each show their own toast and return, so the edit-fail
				// toast is reached only for other codes or a null result. For example, errorCode
				// 20022 shows only the can-not-bind-main-account toast.
				if (activity.httpResultData != null && activity.httpResultData.errorCode == 20023) {
					ToastUtils.showToastResource(
							activity.getApplicationContext(),
							R.string.app_your_account_already_exists);
					return;
				} else {
					if (activity.httpResultData != null && activity.httpResultData.errorCode == 20022) {
						ToastUtils.showToastResource(
								activity.getApplicationContext(),
								R.string.app_can_not_bind_main_account);
						return;
					}

				}
				ToastUtils.showToastResource(
						activity.getApplicationContext(), R.string.app_edit_fail);
			}
			break;

		case 1:
			// Same contract as the Weibo case, applied to qqBindButton.
			int qqType = (Integer) msg.obj;
			if (activity.httpResultData != null
					&& activity.httpResultData.errorCode == 0) {
				ToastUtils.showToastResource(
						activity.getApplicationContext(), R.string.app_edit_success);
				if (qqType == 1) {
					activity.qqBindButton
							.setBackgroundResource(R.drawable.img_btn_gray_edge);
					activity.qqBindButton.setText(activity
							.getString(R.string.app_lift));
					activity.qqBindButton.setTextColor(activity.getResources()
							.getColor(R.color.color_hint));
				} else {
					if (qqType == 2) {
						activity.qqBindButton
								.setBackgroundResource(R.drawable.img_btn_red_edge);
						activity.qqBindButton.setText(activity
								.getString(R.string.app_binding));
						activity.qqBindButton.setTextColor(activity.getResources()
								.getColor(R.color.color_pink));
					}
				}
			} else {
				if (activity.httpResultData != null && activity.httpResultData.errorCode == 20023) {
					ToastUtils.showToastResource(
							activity.getApplicationContext(),
							R.string.app_your_account_already_exists);
					return;
				} else {
					if (activity.httpResultData != null && activity.httpResultData.errorCode == 20022) {
						ToastUtils.showToastResource(
								activity.getApplicationContext(),
								R.string.app_can_not_bind_main_account);
						return;
					}
				}
				ToastUtils.showToastResource(
						activity.getApplicationContext(), R.string.app_edit_fail);
			}
			break;

		case 2:
			int weixinType = (Integer) msg.obj;
			if (activity.httpResultData != null
					&& activity.httpResultData.errorCode == 0) {
				ToastUtils.showToastResource(
						activity.getApplicationContext(), R.string.app_edit_success);
				// wxBindButton is a static field reached through the class. On success it always
				// switches to the pink binding state.
				AccountSetActivity.wxBindButton
						.setBackgroundResource(R.drawable.img_btn_red_edge);
				AccountSetActivity.wxBindButton.setText(activity
						.getString(R.string.app_binding));
				AccountSetActivity.wxBindButton.setTextColor(activity.getResources()
						.getColor(R.color.color_pink));

			} else {
				if (activity.httpResultData != null && activity.httpResultData.errorCode == 20023) {
					ToastUtils.showToastResource(
							activity.getApplicationContext(),
							R.string.app_your_account_already_exists);
					return;
				} else {
					if (activity.httpResultData != null && activity.httpResultData.errorCode == 20022) {
						ToastUtils.showToastResource(
								activity.getApplicationContext(),
								R.string.app_can_not_bind_main_account);
						return;
					}

				}
				ToastUtils.showToastResource(
						activity.getApplicationContext(), R.string.app_edit_fail);
			}

			break;
		case 10:
			// Stores the object and calls bindWeibo(1) only when it is non-null and isSessionValid() returns
			// true.
			activity.weiboToken = (Oauth2AccessToken) msg.obj;
			if (activity.weiboToken != null && activity.weiboToken.isSessionValid()) {
				activity.bindWeibo(1);
			}
			break;
		case 11:
			// A string that fails StringUtils.isValid is still stored, but it starts no bind
			// request.
			activity.qqAuthJson = (String) msg.obj;
			if (StringUtils.isValid(activity.qqAuthJson)) {
				activity.bindQq(1);
			}
			break;
		case 3:
			if (activity.httpResultData != null
					&& activity.httpResultData.errorCode == 0) {
				ToastUtils.showToastResource(
						activity.getApplicationContext(), R.string.app_edit_success);
				// The label copies what is in emailEdit, so the field must still hold the
				// submitted address when this message arrives.
				activity.emailText.setText(activity.emailEdit.getText()
						.toString());

			} else {
				// Unlike the bind cases, these branches have no return; the nesting alone keeps
				// the edit-fail toast from following a specific one.
				if (activity.httpResultData != null && activity.httpResultData.errorCode == 20023) {
					ToastUtils.showToastResource(
							activity.getApplicationContext(),
							R.string.app_your_account_already_exists);
				} else {
					if (activity.httpResultData != null && activity.httpResultData.errorCode == 20022) {
						ToastUtils.showToastResource(
								activity.getApplicationContext(),
								R.string.app_can_not_bind_main_account);
					} else {
						ToastUtils.showToastResource(
								activity.getApplicationContext(),
								R.string.app_edit_fail);
					}

				}
			}
			break;

		default:
			break;
		}
	}
}
