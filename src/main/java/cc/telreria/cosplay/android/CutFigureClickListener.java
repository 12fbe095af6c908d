/*
 * Clicking the blank area of the quick figure cutting screen closes the popup through
 * CutFigureActivity.dismissPopup.
 */
package cc.telreria.cosplay.android;

import android.view.View;

/**
 * 快速切割人像空白地方点击事件
 */
class CutFigureClickListener implements View.OnClickListener {

	final CutFigureActivity activity;

	CutFigureClickListener(CutFigureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
	}

}
