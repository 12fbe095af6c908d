/*
 * Click listener that dismisses the AlertDialog given to its constructor, so each instance is tied
 * to one dialog shown by AccountSetActivity.
 */
package cc.telreria.cosplay.android;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
	
	final AccountSetActivity activity;
	private final AlertDialog dialog;
	
	DismissDialogListener(AccountSetActivity activity, AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
