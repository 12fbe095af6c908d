/*
 * A hot tag click reads the map at that position from hotTagAdapter and takes its "name" value as
 * the keyword. It then calls returnResult, the same call the history and search clicks end in.
 */
package cc.telreria.cosplay.android;

import android.view.View;
import android.widget.AdapterView;

import com.custom.vg.list.OnItemClickListener;

import java.util.HashMap;

/**
 * 创建标签部分热门标签点击事件
 */
class CreateTagItemClickListener implements OnItemClickListener {

	final CreateTagHandler handler;

	CreateTagItemClickListener(CreateTagHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> item = (HashMap<String, String>) handler.tag.hotTagAdapter.getItem(position);
		handler.tag.keyword = item.get("name");
		handler.tag.returnResult();
	}

}
