/*
 * Receives the QQ login outcome. On success it stores the response text on the activity and posts
 * it to the caller's handler as message 11. A cancel shows a long toast, and an error is ignored.
 */
package cc.telreria.cosplay.android.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cc.telreria.cosplay.android.R;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class TencentAuthListener implements IUiListener {
	final ThirdPartyLoginActivity activity;
	private final Handler handler;

	TencentAuthListener(ThirdPartyLoginActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, R.string.toast_auth_canceled,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(UiError error) {
	}

	@Override
	public void onComplete(Object response) {
		// Stored on the activity as well, so a later loginQq call with a valid session can return
		// it.
		activity.qqResponse = response.toString();
		Message msg = handler.obtainMessage();
		msg.what = 11;
		msg.obj = activity.qqResponse;
		handler.sendMessage(msg);
	}
}
