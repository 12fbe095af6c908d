/*
 * Switches the picture grid to the chosen album group and hides the group picker. Position 0 shows
 * every picture; other positions index albumGroups directly, so albumGroups and the group list
 * must line up.
 */
package cc.telreria.cosplay.android;

import android.view.View;
import android.widget.AdapterView;

import cc.telreria.cosplay.android.entity.CameraEntity;

import java.util.ArrayList;

/**
 * 拍摄图库分组选择事件
 */
class CameraItemClickListener implements AdapterView.OnItemClickListener {

	final CameraActivity activity;

	CameraItemClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CameraActivity.selectedGroup = position;
		if (position == 0) {
			activity.pictureAdapter.entries = activity.cameraEntities;
			activity.pictureAdapter.notifyDataSetChanged();
		} else {
			ArrayList<CameraEntity> cameraEntities = new ArrayList<CameraEntity>();
			// A placeholder entity with id "-1" goes first, so an album with 5 pictures yields 6
			// grid entries.
			CameraEntity entity = new CameraEntity();
			entity.setId("-1");
			String key = activity.albumGroups.get(position).getKey();
			cameraEntities.add(entity);
			cameraEntities.addAll(activity.albumMap.get(key));
			activity.pictureAdapter.entries = cameraEntities;
			activity.pictureAdapter.notifyDataSetChanged();
		}
		activity.groupLayout.setVisibility(View.GONE);
	}

}
