/*
 * Clicking search hands the current keyword to CreateTag.returnResult without changing it first.
 */
package cc.telreria.cosplay.android;

import android.view.View;

/**
 * 创建标签部分标签搜索点击事件
 */
class CreateTagSearchClickListener implements View.OnClickListener {

	final CreateTag tag;

	CreateTagSearchClickListener(CreateTag tag) {
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		tag.returnResult();
	}

}
