/*
 * Applies user search results on the UI thread for message 0. Success with users to show updates
 * the adapter, success with none shows a no-data toast, and failures show a timeout or generic
 * toast.
 */
package cc.telreria.cosplay.android.base;

import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;

class UserListHandler extends Handler {
	final UserListController controller;

	UserListHandler(UserListController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			HttpResultData result = (HttpResultData) msg.obj;

			if ((result.errorCode == 0) && result.parseJsonOK) {
				// The worker's new list, if any, replaces controller.users here on the UI thread.
				// Then the list is checked and handed to the adapter.
				if (result.obj != null)
					controller.users = (ArrayList<UserInfo>) result.obj;
				// When result.obj is null, the previous controller.users is checked instead.
				// Example: a search showed 3 users and the next body is not valid, so obj stays
				// null, the same 3 users are set on the adapter again, and no no-data toast
				// appears.
				if ((controller.users != null)
						&& (controller.users.size() != 0)) {
					controller.adapter.users = controller.users;
					controller.adapter.notifyDataSetChanged();
				} else
					ToastUtils.showToastResource(controller.activity,
							R.string.app_no_data);
			} else if (result.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
				ToastUtils.showToastResource(
						controller.activity,
						R.string.msg_http_error_timeout);
			} else
				ToastUtils.showToastResource(controller.activity,
						R.string.app_get_failure);
			break;
		}
	}
}
