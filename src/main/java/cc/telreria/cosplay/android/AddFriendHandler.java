/*
 * Handles message 0 from the friend search task. With errorCode 0 it shows either the found users
 * or the no-data text; otherwise it shows a timeout toast or a generic failure toast.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

class AddFriendHandler extends Handler {

	final AddFriendActivity activity;

	AddFriendHandler(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (this.activity.httpResultData.errorCode == 0) {
				// A null or empty list clears the adapter's rows and hides both the list and the
				// add layout, leaving only the no-data text.
				if (this.activity.users == null || this.activity.users.size() == 0) {
					this.activity.adapter.users.clear();
					this.activity.adapter.notifyDataSetChanged();
					this.activity.noDataText.setVisibility(View.VISIBLE);
					this.activity.addLayout.setVisibility(View.GONE);
					this.activity.listView.setVisibility(View.GONE);
				} else {
					this.activity.noDataText.setVisibility(View.GONE);
					this.activity.addLayout.setVisibility(View.GONE);
					this.activity.listView.setVisibility(View.VISIBLE);
					// The adapter takes the activity's list by reference, not as a copy.
					this.activity.adapter.users = this.activity.users;
					this.activity.adapter.notifyDataSetChanged();
				}
			} else if (this.activity.httpResultData.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
				ToastUtils.showToastResource(this.activity.getApplicationContext(), R.string.msg_http_error_timeout);
			} else {
				ToastUtils.showToastResource(this.activity.getApplicationContext(), R.string.app_get_failure);
			}
			break;
		}
	}
}
