/*
 * Opens PhotoActivity for the photo in AttentAdapter's second thumbnail, iv_three, which is group
 * index 1. It uses the notification captured at bind time.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.PhotoActivity;
import cc.telreria.cosplay.android.entity.MyNotification;

/**
 * 第2张点赞图片的点击事件，打开图片页
 */
class PhotoThreeClickListener implements View.OnClickListener {
	final AttentAdapter adapter;
	private final MyNotification notification;

	PhotoThreeClickListener(AttentAdapter adapter,
			MyNotification notification) {
		this.adapter = adapter;
		this.notification = notification;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, PhotoActivity.class);
		// The static events field must be set before startActivity; the vote and its timeline must
		// be non-null.
		PhotoActivity.events = notification.getVote().getTimeline();
		adapter.activity.startActivity(intent);
	}
}
