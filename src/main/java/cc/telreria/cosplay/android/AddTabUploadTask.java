/*
 * Hands a finished post to the upload service and leaves the screen. The run method packs the
 * text, cover path, tags, photo paths and share flags into a service intent. When Weibo or Weixin
 * sharing is checked, it also renders contentFrame to an image. After the service starts,
 * navigateBack closes the loading dialog and returns the user to the page they came from. On an
 * IOException, nothing is handed over.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.graphics.Bitmap;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.util.BitmapUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.io.IOException;

class AddTabUploadTask implements Runnable {
	final AddTabActivity activity;

	AddTabUploadTask(AddTabActivity activity) {
		this.activity = activity;
	}

	/**
	 * The static returnPage picks the destination: null or any value other than
	 * "TagDetailActivity" finishes back to MainActivity. Clearing sourceName afterwards stops the
	 * next cover load from adding a source tag.
	 */
	private void navigateBack() {
		if (this.activity.loadDialog != null && this.activity.loadDialog.isShowing()) {
			this.activity.loadDialog.dismiss();
		}
		TelreriaApplication application = (TelreriaApplication) this.activity.getApplication();
		if (TelreriaApplication.returnPage == null || !TelreriaApplication.returnPage.equals("TagDetailActivity")) {
			application.getActivityManager().finishUntil(MainActivity.class);
		} else {
			application.getActivityManager().finishUntil(TagDetailActivity.class);
		}
		AddTabActivity.sourceName = "";
	}

	@Override
	public void run() {
		try {
			Intent service = new Intent("cc.telreria.cosplay.android.service.UploadPhotosService");
			// Setting the package limits the action to this app, and Android rejects service
			// intents that name neither a package nor a component.
			service.setPackage(this.activity.getPackageName());
			service.putExtra("content", this.activity.contentInput.getText().toString());
			service.putExtra("coverPath", this.activity.coverPath);
			service.putExtra("tags", this.activity.tagValues);
			service.putExtra("path", this.activity.photos);
			service.putExtra("xl", this.activity.weiboChecked);
			service.putExtra("wx", this.activity.weixinChecked);
			if (this.activity.weiboChecked) {
				// The measured width is passed as both sizes, so the capture is square; for
				// example, 1080 gives 1080 by 1080.
				Bitmap viewBitmap = BitmapUtils.captureView(this.activity.contentFrame, this.activity.contentFrame.getMeasuredWidth(), this.activity.contentFrame.getMeasuredWidth());
				byte[] imgData = BitmapUtils.toPngBytes(viewBitmap, true);
				// The Weibo image is stored as a PNG file and only its path travels in the intent.
				String path = BitmapUtils.saveBytesToFile(imgData, "photoshare");
				service.putExtra("xinlashare", path);
			}
			// Both flags can be set, and each share then takes its own capture. The Weixin image
			// travels as JPEG bytes inside the intent.
			if (this.activity.weixinChecked) {
				Bitmap viewBitmap = BitmapUtils.captureView(this.activity.contentFrame, this.activity.contentFrame.getMeasuredWidth(), this.activity.contentFrame.getMeasuredWidth());
				byte[] imgData = BitmapUtils.compressJpeg(viewBitmap);
				service.putExtra("weixinshare", imgData);
			}
			// The service starts before navigateBack, while every extra has already been read from
			// this activity.
			this.activity.startService(service);
			navigateBack();
		} catch (IOException e) {
			// The post is not handed over: the dialog is dismissed and the screen stays with a
			// failure toast, so the user can publish again.
			e.printStackTrace();
			this.activity.loadDialog.dismiss();
			ToastUtils.showToastResource(this.activity, R.string.pload_unsuccessfully);
		}
	}
}
