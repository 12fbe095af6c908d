/*
 * On touch down, hides the keyboard. If addTabLayout has fewer than 6 children, it records the
 * touch point and opens CreateTag for a result, passing the current tag values. Otherwise it shows
 * a too-many-tags dialog.
 */
package cc.telreria.cosplay.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import cc.telreria.cosplay.android.util.StringUtils;

class AddTabTouchListener implements View.OnTouchListener {

	final AddTabActivity activity;

	AddTabTouchListener(AddTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			StringUtils.hideKeyboard(this.activity);
			// With 6 or more children in the layout, no new tag can be started; for example, 5
			// children still allows one more.
			if (this.activity.addTabLayout.getChildCount() < 6) {
				// The saved point is where AddTabPreDrawListener later places the new tag.
				this.activity.touchX = event.getX();
				this.activity.touchY = event.getY();
				Intent intent = new Intent(this.activity, CreateTag.class);
				intent.putExtra("value", this.activity.tagValues);
				this.activity.startActivityForResult(intent, 10);
			} else {
				new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(R.string.app_pop)).setMessage(this.activity.getString(R.string.app_tag_too_much)).setPositiveButton(this.activity.getString(R.string.app_ok_ok), new AddTabTooManyTagsListener(this)).show();
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
