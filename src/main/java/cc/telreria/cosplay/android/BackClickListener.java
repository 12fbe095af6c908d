/*
 * Closes the owning GroupActivity by calling finish on it whenever the bound view is clicked.
 */
package cc.telreria.cosplay.android;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final GroupActivity activity;

	BackClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
