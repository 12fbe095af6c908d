/*
 * Handles the confirm button of the email dialog. A valid address closes the dialog and is passed
 * to the activity's email update. Otherwise a toast reports the problem and the dialog stays open
 * for correction.
 */
package cc.telreria.cosplay.android;

import android.app.AlertDialog;
import android.view.View;

import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

class EmailConfirmClickListener implements View.OnClickListener {

	final AccountSetActivity activity;
	private final AlertDialog dialog;

	EmailConfirmClickListener(AccountSetActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the update starts, and only on this branch.
		if (StringUtils.isValid(activity.emailEdit.getText().toString())) {
			dialog.dismiss();
			activity.updateEmail(activity.emailEdit.getText().toString());
		} else {
			ToastUtils.showToastResource(activity.getApplicationContext(),
					R.string.app_edit_email_no_null);
		}
	}

}
