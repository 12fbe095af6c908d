/*
 * Picking a history entry copies that keyword into CreateTag.keyword and calls returnResult. The
 * position indexes historyKeywords, the list the history adapter was given.
 */
package cc.telreria.cosplay.android;

import android.view.View;
import android.widget.AdapterView;

/**
 * 创建标签部分历史标签点击事件
 */
class CreateTagHistoryItemClickListener implements AdapterView.OnItemClickListener {

	final CreateTag tag;

	CreateTagHistoryItemClickListener(CreateTag tag) {
		this.tag = tag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		tag.keyword = tag.historyKeywords.get(position);
		tag.returnResult();
	}

}
