/*
 * Updates AttestActivity on the handler's thread once AttestSubmitTask posts message 0. It closes
 * the loading dialog, then shows either a success dialog or a toast; any other message code is
 * ignored.
 */
package cc.telreria.cosplay.android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

/**
 * 处理提交认证请求返回后界面处理
 */
class AttestHandler extends Handler {

	final AttestActivity attestActivity;

	AttestHandler(AttestActivity attestActivity) {
		this.attestActivity = attestActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			attestActivity.loadDialog.dismiss();
			// Success needs all three conditions: errorCode 0, parsed JSON, and strResult equal to
			// "ok". By this point strResult holds the reply's status value, not the raw body.
			if (attestActivity.httpResult.errorCode == 0 && attestActivity.httpResult.parseJsonOK) {
				if (StringUtils.isValid(attestActivity.httpResult.strResult) && attestActivity.httpResult.strResult.equals("ok")) {
					AlertDialog dialog = new AlertDialog.Builder(attestActivity).create();
					dialog.show();
					// Touches outside the dialog do not close it; its OK text closes it and
					// finishes the activity.
					dialog.setCanceledOnTouchOutside(false);
					Window window = dialog.getWindow();
					window.setContentView(R.layout.attest_ok);
					TextView tvOk = (TextView) window.findViewById(R.id.tv_ok);
					tvOk.setOnClickListener(new AttestOkClickListener(this, dialog));
				} else {
					// 认证返回数据部ok，只是提示认证提交失败
					ToastUtils.showToastResource(attestActivity.getApplicationContext(), R.string.app_attest_faile);
				}
			} else {
				// A timeout gets its own message, while parse failures and other HTTP errors share
				// the failure toast.
				if (attestActivity.httpResult.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
					ToastUtils.showToastResource(attestActivity.getApplicationContext(), R.string.msg_http_error_timeout);
				} else {
					ToastUtils.showToastResource(attestActivity.getApplicationContext(), R.string.app_attest_faile);
				}
			}
			break;
		}
		default:
			break;
		}
	}

}
