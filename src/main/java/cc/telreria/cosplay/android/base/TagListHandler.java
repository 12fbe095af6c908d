/*
 * Applies tag search results on the UI thread for message 0. A non-empty list replaces the
 * adapter's keywords. An empty list, a timeout or any other failure only shows a toast and keeps
 * the rows already shown.
 */
package cc.telreria.cosplay.android.base;

import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;

class TagListHandler extends Handler {
	final TagListController controller;

	TagListHandler(TagListController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			HttpResultData result = (HttpResultData) msg.obj;

			if ((result.errorCode == 0) && result.parseJsonOK) {
				// controller.tags is replaced even when the new list is null or empty; in that
				// case the adapter keeps its old keywords.
				controller.tags = (ArrayList<String>) result.obj;

				if ((controller.tags != null)
						&& (controller.tags.size() != 0)) {
					controller.adapter.keywords = controller.tags;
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
