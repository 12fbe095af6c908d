/*
 * Applies the tag creation screen's background results on the handler's thread. Message 0 shows
 * keyword search results from httpResultData, message 1 fills the history list from
 * historyKeywords, and message 2 builds the hot tag list from the HttpResultData in msg.obj. Any
 * other code is ignored.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import cc.telreria.cosplay.android.adapter.HotTagAdapter;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;

/**
 * 创建标签部分事件消息处理
 */
class CreateTagHandler extends Handler {

	final CreateTag tag;

	CreateTagHandler(CreateTag createTag) {
		this.tag = createTag;
	}

	/**
	 * Adds the results header at most once, however many searches run, by checking the header
	 * count first.
	 */
	private void addListHeader() {
		if (tag.resultListView.getHeaderViewsCount() == 0) {
			tag.resultListView.addHeaderView(tag.headerView);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			try {
				addListHeader();
				// The create-tag line is the resource text with the current keyword appended.
				tag.createTagView.setText(new StringBuilder(tag.getString(R.string.app_create_tag_value)).append(tag.keyword).toString());
				if (tag.httpResultData.errorCode == 0 && tag.httpResultData.parseJsonOK) {
					tag.searchResults = (ArrayList) tag.httpResultData.obj;
					// An empty list shows the no-data toast; a null list shows nothing and is
					// still handed to the adapter.
					if (tag.searchResults != null && tag.searchResults.size() == 0) {
						ToastUtils.showToastResource(tag.getApplicationContext(), R.string.app_no_data);
					}
					tag.searchAdapter.keywords = tag.searchResults;
					tag.searchAdapter.notifyDataSetChanged();
				} else {
					if (tag.httpResultData.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
						ToastUtils.showToastResource(tag.getApplicationContext(), R.string.msg_http_error_timeout);
					} else {
						// 解析失败
						ToastUtils.showToastResource(tag.getApplicationContext(), R.string.app_get_failure);
					}
				}
			} catch (Exception e) {
				// Any error while updating the views is printed, and the message is dropped.
				e.printStackTrace();
			}
			break;
		}

		case 1: { // 显示本地历史搜索标签内容
			// A null or empty history leaves the history list as it was.
			if (tag.historyKeywords != null && tag.historyKeywords.size() != 0) {
				tag.historyAdapter.keywords = tag.historyKeywords;
				tag.historyAdapter.notifyDataSetChanged();
			}
			break;
		}

		case 2: {
			// msg.obj must be the HttpResultData from CreateTagHotTagsTask. A failure or an empty
			// list leaves the hot tag list unset, with no message.
			HttpResultData resultData = (HttpResultData) msg.obj;
			if (resultData.errorCode == 0 && resultData.parseJsonOK) {
				ArrayList resultArray = (ArrayList) resultData.obj;
				if (resultArray != null && resultArray.size() != 0) {
					tag.hotTagAdapter = new HotTagAdapter(tag, resultArray);
					// Tags are spaced 10 apart, and the list is given a fixed height of 500
					// pixels.
					tag.hotTagList.setDividerHeight(10);
					tag.hotTagList.setDividerWidth(10);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tag.hotTagList.getLayoutParams();
					params.height = 500;
					tag.hotTagList.setLayoutParams(params);
					tag.hotTagList.setAdapter(tag.hotTagAdapter);
					// Both listeners get this handler and reach the screen through its tag field.
					tag.hotTagList.setOnItemClickListener(new CreateTagItemClickListener(this));
					tag.hotTagList.setOnItemLongClickListener(new CreateTagItemLongClickListener(this));
				}
			}
			break;
		}

		default:
			break;
		}
	}
}
