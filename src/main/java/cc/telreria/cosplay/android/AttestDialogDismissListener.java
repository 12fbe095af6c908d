/*
 * Closes the attest submission dialog when clicked. It only dismisses the dialog; AttestActivity
 * stays open and keeps its entered fields.
 */
package cc.telreria.cosplay.android;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消提交认证对话框
 */
class AttestDialogDismissListener implements View.OnClickListener {

	private final AlertDialog dialog;
	final AttestActivity activity;

	AttestDialogDismissListener(AttestActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss(); // 销毁弹出框
	}

}
