/*
 * Handles clicks on the blank area of the tag creation screen by doing nothing, so such clicks
 * have no effect.
 */
package cc.telreria.cosplay.android;

import android.view.View;

/**
 * 创建标签部分点击空白区域事件
 */
class CreateTagEmptyClickListener implements View.OnClickListener {

	final CreateTag tag;

	CreateTagEmptyClickListener(CreateTag tag) {
		this.tag = tag;
	}

	@Override
	public void onClick(View v) { // do nothing
	}

}
