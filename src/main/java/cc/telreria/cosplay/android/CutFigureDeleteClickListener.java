/*
 * Deletes the selected figure: its view leaves manLayout, its path leaves selectedPaths, and the
 * shortened list is stored again under filePath in the static imageGroups. Then the popup closes.
 */
package cc.telreria.cosplay.android;

import android.view.View;

/**
 * 快速切割人像删除人像事件
 */
class CutFigureDeleteClickListener implements View.OnClickListener {

	final CutFigureActivity activity;

	CutFigureDeleteClickListener(CutFigureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.manLayout.removeView(activity.selectedStickerView);
		activity.selectedPaths.remove(activity.selectedStickerPath);
		CutFigureActivity.imageGroups.put(activity.filePath, activity.selectedPaths);
		activity.dismissPopup();
	}

}
