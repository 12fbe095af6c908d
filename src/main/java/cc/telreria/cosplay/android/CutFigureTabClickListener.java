/*
 * Switches the cut figure screen to the tapped tab's group. Its thumbnails load, shownHdPaths
 * follows, and the tab row is recoloured.
 */
package cc.telreria.cosplay.android;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 切图页图片选择
 */
class CutFigureTabClickListener implements View.OnClickListener {

	final CutFigureActivity activity;

	CutFigureTabClickListener(CutFigureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tab view's tag must be an Integer group index, the same key thumbPathMap and
		// hdPathMap use.
		int position = (Integer) v.getTag();

		Log.i("dev", "点击的位置" + position);
		activity.loadThumbnails(activity.thumbPathMap.get(position));
		activity.shownHdPaths = activity.hdPathMap.get(position);

		for (int i = 0; i < activity.childCount; i++) {
			LinearLayout container = (LinearLayout) activity.headerLayout.getChildAt(i);
			// The first childCount tabs are coloured: the tapped one with home_man_head_bg and the
			// rest with home_man_head_bg_ss.
			if (position == i) {
				container.setBackgroundColor(activity.getResources().getColor(R.color.home_man_head_bg));
			} else {
				container.setBackgroundColor(activity.getResources().getColor(R.color.home_man_head_bg_ss));
			}
		}

	}

}
