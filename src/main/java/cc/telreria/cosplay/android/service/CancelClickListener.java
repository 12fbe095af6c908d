/*
 * Handles the share dialog's cancel button: closes the dialog, then onUploadFinished runs any
 * pending share and stops the service.
 */
package cc.telreria.cosplay.android.service;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
 private final AlertDialog dialog;
final UploadPhotosService service;

        CancelClickListener(UploadPhotosService service, AlertDialog dialog) {
        	this.service = service;
        	this.dialog=dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			service.onUploadFinished();
		}

	}
