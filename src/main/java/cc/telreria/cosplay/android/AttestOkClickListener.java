/*
 * After a successful attest submission, clicking OK dismisses the dialog and then finishes
 * AttestActivity, reached through the handler's attestActivity field.
 */
package cc.telreria.cosplay.android;

import android.app.AlertDialog;
import android.view.View;

/**
 * 认证提交成功，点击弹出对话框中ok时的事件
 */
class AttestOkClickListener implements View.OnClickListener {

	private final AlertDialog dialog;
	final AttestHandler handler;

	AttestOkClickListener(AttestHandler handler, AlertDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss(); // 销毁弹出框
		handler.attestActivity.finish();
	}

}
