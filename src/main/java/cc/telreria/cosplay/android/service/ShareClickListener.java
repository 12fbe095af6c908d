/*
 * Handles the share dialog's confirm button. It passes the "xinlashare" extra of the intent the
 * service kept, the static shareId and a fixed text to ShareManager.shareToWeibo, then closes the
 * dialog and finishes through onUploadFinished.
 */
package cc.telreria.cosplay.android.service;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import cc.telreria.cosplay.android.api.ShareManager;

class ShareClickListener implements View.OnClickListener {
 private final AlertDialog dialog;
final UploadPhotosService service;

        ShareClickListener(UploadPhotosService service, AlertDialog dialog) {
        	this.service = service;
        	this.dialog=dialog;
		}

		@Override
		public void onClick(View v) {
			Bundle extras =service. intent.getExtras();
			ShareManager.getInstance().shareToWeibo(extras.getString("xinlashare"), service.getApplicationContext(), 
					UploadPhotosService.shareId, "我在coscos分享了照片");
			dialog.dismiss();
			service.onUploadFinished();
		}

	}
