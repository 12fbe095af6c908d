/*
 * On a click, asks for confirmation in an alert dialog before the clicked tag view is deleted.
 */
package cc.telreria.cosplay.android;

import android.app.AlertDialog;
import android.view.View;

class AddTabTagDeleteClickListener implements View.OnClickListener {

	final AddTabActivity activity;

	AddTabTagDeleteClickListener(AddTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		// The cancel text is on the positive button and the yes text is on the negative button.
		// Deletion therefore runs from the negative button, and the view is passed to the confirm
		// listener.
		new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(R.string.app_note)).setMessage(this.activity.getString(R.string.app_do_you_want_delete_label)).setPositiveButton(this.activity.getString(R.string.app_cancel), new AddTabTagDeleteCancelListener(this)).setNegativeButton(this.activity.getString(R.string.app_yes), new AddTabTagDeleteConfirmListener(this, view)).show();
	}

}
