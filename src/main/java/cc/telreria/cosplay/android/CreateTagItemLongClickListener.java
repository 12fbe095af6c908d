/*
 * Returns true for every long press on a hot tag and takes no other action, so the press leaves
 * the screen unchanged.
 */
package cc.telreria.cosplay.android;

import android.view.View;
import android.widget.AdapterView;

import com.custom.vg.list.OnItemLongClickListener;

/**
 * 创建标签部分热门标签长按手势功能，对此处抽象
 */
class CreateTagItemLongClickListener implements OnItemLongClickListener {

	final CreateTagHandler handler;

	CreateTagItemLongClickListener(CreateTagHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		return true;
	}

}
