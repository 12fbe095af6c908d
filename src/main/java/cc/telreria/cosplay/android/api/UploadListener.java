/*
 * Receives the callbacks for one image upload started by QiNiuManager.uploadPhotos and reports
 * back through a Handler and a notification. When showProgress is set, progress updates show the
 * image's position out of total in the upload notification. Success and failure each set the
 * static UploadPhotosService.shareId and then send a message with what 20 and a Boolean obj.
 */
package cc.telreria.cosplay.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.service.NotificationHelper;
import cc.telreria.cosplay.android.service.UploadPhotosService;
import cc.telreria.cosplay.android.upload.UploadCallback;
import cc.telreria.cosplay.android.upload.UploadError;
import cc.telreria.cosplay.android.upload.UploadResult;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UploadListener extends UploadCallback {

	final QiNiuManager owner;

	private final int index;
	private final Boolean showProgress;
	private final Context context;
	private final int total;
	private final Handler handler;

	UploadListener(QiNiuManager owner, int index, Boolean showProgress,
			Context context, int total, Handler handler) {
		super();
		this.owner = owner;
		this.index = index;
		this.showProgress = showProgress;
		this.context = context;
		this.total = total;
		this.handler = handler;
	}

	@Override
	public void onProgress(long uploaded, long size) {
		// Percent of bytes sent, e.g. 512 of 2048 gives 25; integer division truncates, so 2047 of
		// 2048 still shows 99.
		int progress = (int) (uploaded * 100 / size);
		Logger.log("QiNiuManager", "上传中:" + uploaded + "/" + size + "  "
				+ uploaded / 1024 + "K/" + size / 1024 + "K; " + progress
				+ "%");
		// index is zero-based, so the first of three images reads "1/3".
		int num = index + 1;
		if (showProgress) {
			NotificationHelper.getInstance(context).showNotification(
					AppContact.uploading_progress + num + "/" + total
							+ AppContact.app_zhang,
					UploadPhotosService.uploadNotificationId);
		}

	}

	@Override
	public void onSuccess(UploadResult result) {
		Logger.log("QiNiuManager", "上传成功" + result + "  ==" + result.getStatusCode());

		Message msg = handler.obtainMessage();
		boolean isOver;
		// Only status 200 counts as success. A response that fails to parse clears shareId but
		// still reports true.
		if (result.getStatusCode() == 200) {
			// An empty response skips parsing and leaves shareId as an earlier upload set it; a
			// missing "shareid" key gives "".
			String data = result.getResponse();
			if (StringUtils.isValid(data)) {
				try {
					JSONObject jsonObj = new JSONObject(data);
					UploadPhotosService.shareId = jsonObj.optString(
							"shareid", "");
				} catch (JSONException e) {
					e.printStackTrace();
					UploadPhotosService.shareId = "";
				}
			}
			isOver = true;
			msg.obj = isOver;
		} else {
			isOver = false;
			msg.obj = isOver;
			UploadPhotosService.shareId = "";

		}
		// The handler's contract is what 20 with a Boolean obj; onFailure sends the same shape
		// with false.
		msg.what = 20;
		handler.sendMessage(msg);

	}

	@Override
	public void onFailure(UploadError error) {
		Logger.log("QiNiuManager", "上传失败" + error.toString());

		// shareId is cleared before the message goes out, so the handler sees "" for a failed
		// upload.
		UploadPhotosService.shareId = "";
		Message msg = handler.obtainMessage();
		msg.obj = false;
		msg.what = 20;
		handler.sendMessage(msg);

	}
}
