/*
 * Applies loader and measurer results to the home square controller on the handler's thread.
 * Message 1 carries square entries, message 2 carries hot tags, and message 3 only asks for a
 * resize. A data message counts as successful only when its HttpResultData has errorCode 0 and
 * parseJsonOK true.
 */
package cc.telreria.cosplay.android;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import cc.telreria.cosplay.android.adapter.HotTagAdapter;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * message processing for home square page
 * 
 */
class HomeMessageHandler extends Handler {
	final HomeSquareController home;

	HomeMessageHandler(HomeSquareController home) {
		super();
		this.home = home;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // square images
			// The dialog is dismissed whatever the outcome, pairing with the show in
			// loadSquareData.
			home.loadDialog.dismiss();
			HttpResultData data = (HttpResultData) msg.obj;
			if (data.errorCode == 0 && data.parseJsonOK) {
				// 请求成功
				home.squareValues = (ArrayList<ContentValues>) data.obj;
				home.loadSquareImages(home.squareValues);
			} else {
				// A failure leaves squareValues as it was, so refreshData reloads only if it is
				// still empty.
				if (data.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
					// 超时
					ToastUtils.showToastResource(home.activity,
							R.string.msg_http_error_timeout);
				} else {
					// 其他错误
					ToastUtils.showToastResource(home.activity,
							R.string.app_get_failure);
				}
			}
			break;
		case 2: // tags
			data = (HttpResultData) msg.obj;
			if (data.errorCode == 0 && data.parseJsonOK) {
				home.hotTags = (ArrayList<HashMap<String, Object>>) data.obj;
				// 如果得不到数据,直接退出
				if (home.hotTags == null || home.hotTags.size() == 0) {
					// Returning here makes no adapter, so the list keeps whatever it showed;
					// hotTags has already been overwritten with the empty result.
					return;
				}
				home.tagAdapter = new HotTagAdapter(home.activity,
						home.hotTags);
				home.hotTagList.setAdapter(home.tagAdapter);

				home.hotTagList.setDividerHeight(10);
				home.hotTagList.setDividerWidth(10);
				home.hotTagList.setMinimumHeight(300);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) home.hotTagList
						.getLayoutParams();
				params.setMargins(0, 0, 15, 50);
				home.hotTagList.setLayoutParams(params);
				home.hotTagList
						.setOnItemClickListener(new TagItemClickListener(this));
				home.hotTagList
						.setOnItemLongClickListener(new TagItemLongClickListener(
								this));
			}
			break;
		case 3: // layout
			home.resizeSquares();
			break;
		}
	}

}
