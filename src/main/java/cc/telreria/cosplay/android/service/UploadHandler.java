/*
 * Moves the upload forward one photo per message, on the thread the service's handler belongs to.
 * Message 0 comes from UploadTask once the server result is stored; on success it keeps the
 * per-photo values and uploads the photo at currentIndex. Message 20 carries a Boolean for one
 * photo: true advances to the next photo, false flags a retry and shows the failure notification.
 * When no valid path is left, message 1 shows the success notification, then shares or stops.
 */
package cc.telreria.cosplay.android.service;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.api.QiNiuManager;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.receiver.ServiceReceiver;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;

class UploadHandler extends Handler {
	
	final UploadPhotosService service;

	UploadHandler(UploadPhotosService uploadPhotosService) {
		this.service = uploadPhotosService;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			try {
				// Both a zero error code and a parsed body are needed before result.obj is treated
				// as the list holding one "token" per photo.
				if (service.result.errorCode == 0 && service.result.parseJsonOK) {
					service.photoValues = (ArrayList<ContentValues>) service.result.obj;
					service.photoCount = service.photoValues.size();
					uploadNextPhoto();
				} else {
					// Failures here only show a toast; the service is not stopped.
					if (service.result.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
						ToastUtils.showToastResource(
								service.getApplicationContext(),
								R.string.msg_http_error_timeout);
					} else {
						ToastUtils.showToastResource(
								service.getApplicationContext(),
								R.string.app_get_failure);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 20:
			boolean result = (Boolean) msg.obj;
			if (result) {
				try {
					Logger.debug("UploadPhotosService", "上传成功");
					// The index moves on only after a true result; an exception while starting the
					// next upload is treated like a failed upload.
					service.currentIndex += 1;
					uploadNextPhoto();
				} catch (Exception e) {
					Logger.debug("UploadPhotosService", "解析失败");
					e.printStackTrace();
					// 重传
					ServiceReceiver.retryPending=true;
					NotificationHelper.getInstance(
							service.getApplicationContext()).showNotification(
							AppContact.PLOAD_UNSUCCESSFULLY,
							UploadPhotosService.uploadNotificationId);
				}
			} else {
				// Setting the flag first lets a tap on the notification restart the service
				// through ServiceReceiver; cancelling, then showing, reposts the failure notice
				// under the same id.
				ServiceReceiver.retryPending=true;
				NotificationHelper.getInstance(service.getApplicationContext())
						.cancelNotification(
								UploadPhotosService.uploadNotificationId);
				Logger.debug("UploadPhotosService", "上传失败");
				// 重传
				NotificationHelper.getInstance(service.getApplicationContext())
						.showNotification(AppContact.PLOAD_UNSUCCESSFULLY,
								UploadPhotosService.uploadNotificationId);
			}

			break;

		case 1: {
			NotificationHelper.getInstance(service.getApplicationContext())
					.showNotification(AppContact.upload_successfully,
							UploadPhotosService.uploadNotificationId);
			// 选择了分享时，分享结束后再停止服务
			if (service.xlShare) {
				// xlShare wins when both flags are set; the dialog's buttons then call
				// onUploadFinished, which also does the wx step before stopping.
				service.showShareDialog();
			} else if (service.wxShare) {
				service.onUploadFinished();
			} else {
				service.stopSelf();
			}
		}
			break;

		}

	}

	private void uploadNextPhoto() {
		// optString gives "" past the end, which ends the loop: with three paths, index 3 yields
		// "" and message 1 is sent.
		String filePath = service.coverArray.optString(service.currentIndex, "");
		if (!StringUtils.isValid(filePath)) {
			Message msg = service.handler.obtainMessage();
			msg.what = 1;
			msg.obj= UploadPhotosService.shareId;
			service.handler.sendMessage(msg);
			return;
		}

		// Tokens are taken by the same index as paths, so the server's list has to follow
		// coverArray's order.
		String token = service.photoValues.get(service.currentIndex)
				.getAsString("token");
		Uri uri = Uri.parse("file:///" + filePath);
		QiNiuManager.getInstance().uploadPhotos(
				service.getApplicationContext(), token, uri, service.handler,
				service.photoCount, service.currentIndex, true);
	}
	
}
