/*
 * Runs when the share dialog reports a delete. It removes the row view held in timeText's tag from
 * the list container, redraws the container, and then lets PhotoAdapter reload according to its
 * what code.
 */
package cc.telreria.cosplay.android.adapter;

import android.view.View;
import android.widget.LinearLayout;

import cc.telreria.cosplay.android.widget.ShareDialog;

class ShareDeleteListener implements ShareDialog.OnDeleteListener {
	final ShareClickListener parent;
	private final LinearLayout container;
	private final PhotoDetailViews views;

	ShareDeleteListener(ShareClickListener parent,
			PhotoDetailViews views, LinearLayout container) {
		this.parent = parent;
		this.views = views;
		this.container = container;
	}

	@Override
	public void deleteData() {
		// timeText's tag must hold the row's own View for the right entry to be removed.
		View view = (View) views.timeText.getTag();
		container.removeView(view);
		// The container is redrawn straight away so the removed row disappears before any reload.
		container.invalidate();
		// The message code what chooses the reload: 2 calls loadData and 4 calls loadTagPhotos. Any
		// other value only removes the view.
		if (parent.controller.what == 2) {
			parent.controller
					.loadData(parent.controller.keyword,
							parent.controller.handler,
							parent.controller.enabled,
							parent.controller.pageNum,
							parent.controller.what);
		} else if (parent.controller.what == 4) {
			parent.controller.loadTagPhotos(parent.controller.keyword,
					parent.controller.what);
		}
	}
}
