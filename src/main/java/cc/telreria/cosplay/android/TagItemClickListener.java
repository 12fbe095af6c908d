package cc.telreria.cosplay.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.custom.vg.list.OnItemClickListener;

import java.util.HashMap;

/**
 * Opens TagDetailActivity for the tapped tag. The item from tagAdapter.getItem(position) is cast to a
 * map, so it must hold a String under "name".
 */
class TagItemClickListener implements OnItemClickListener {
	final HomeMessageHandler handler;

	TagItemClickListener(HomeMessageHandler handler) {
		this.handler = handler;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		HashMap<String, Object> tag = (HashMap<String, Object>) handler.home.tagAdapter
				.getItem(position);
		String tagName = (String) tag.get("name");
		Intent intent = new Intent(handler.home.activity, TagDetailActivity.class);
		intent.putExtra("name", tagName);
		handler.home.activity.startActivity(intent);
	}
}
