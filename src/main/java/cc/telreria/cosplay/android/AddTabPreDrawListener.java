package cc.telreria.cosplay.android;

import android.view.ViewTreeObserver;

class AddTabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final AddTabActivity activity;

	AddTabPreDrawListener(AddTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		// tagPlaced makes the placement run once, and later passes only return true so
		// drawing goes on.
		if (!this.activity.tagPlaced) {
			this.activity.tagPlaced = true;
			AddTabActivity.tagWidth = this.activity.valueView.getWidth();
			// The tag sits left of the touch point by its width plus 13, and 21 above it. A touch
			// at (300, 200) with width 100 gives margins (187, 179).
			this.activity.tagLayoutParams.leftMargin = (int) this.activity.touchX - AddTabActivity.tagWidth - 13;
			this.activity.tagLayoutParams.topMargin = (int) this.activity.touchY - 21;
			this.activity.tagView.setLayoutParams(this.activity.tagLayoutParams);
			this.activity.addTabLayout.invalidate();
			int tagId = ++this.activity.lastTagId;
			// The next tag id becomes both the view's tag and the tag value's id, which the delete
			// listeners read back.
			this.activity.tagView.setTag(tagId);
			this.activity.addTagValue(1, this.activity.touchX, this.activity.touchY, tagId);
		}
		return true;
	}
}
