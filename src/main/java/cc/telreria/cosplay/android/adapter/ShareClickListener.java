/*
 * Opens the bottom share dialog for a row's event. The Events object is read from the share icon's
 * tag, and the dialog is told whether the event belongs to the signed-in user. A
 * ShareDeleteListener is attached, built with the same row views and list container.
 */
package cc.telreria.cosplay.android.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cc.telreria.cosplay.android.PhotoActivity;
import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.widget.ShareDialog;

class ShareClickListener implements View.OnClickListener {
	final PhotoAdapter controller;
	private final PhotoDetailViews views;
	/**
	 * Passed to showDialog; it becomes true when the event's user id matches the signed-in user's
	 * id.
	 */
	private boolean owner;
	private final LinearLayout container;

	ShareClickListener(PhotoAdapter controller, PhotoDetailViews views,
			LinearLayout container) {
		this.controller = controller;
		this.views = views;
		this.container = container;
		this.owner = false;
	}

	@Override
	public void onClick(View v) {
		// The share icon's tag must hold the row's Events object. The event is published to both
		// TelreriaApplication.events_share and PhotoActivity.events before the dialog opens.
		Events event = (Events) views.shareIcon.getTag();
		TelreriaApplication.events_share = event;
		UserInfo user = event.getUser();
		if (user.getId().equals(TelreriaApplication.userInfo.getId()))
			owner = true;
		PhotoActivity.events = (Events) views.shareIcon.getTag();
		ShareDialog dialog = new ShareDialog(R.style.style_dialog,
				controller.activity, views.frameLayout);
		dialog.setOnDeleteListener(new ShareDeleteListener(this, views, container));
		Window window = dialog.getWindow();
		// The dialog is anchored to the bottom of the window and uses the share animation style.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.style_share);
		dialog.showDialog(this.owner, 0, views.frameLayout);
	}
}
