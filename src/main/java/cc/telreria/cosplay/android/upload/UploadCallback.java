package cc.telreria.cosplay.android.upload;

/** What an upload reports, on the upload's own thread. */
public abstract class UploadCallback {

	/** Bytes sent so far of total (total is above 0). */
	public void onProgress(long uploaded, long total) {
	}

	/** The upload address answered; the status code tells whether it took the file. */
	public void onSuccess(UploadResult result) {
	}

	/** The file could not be sent. */
	public void onFailure(UploadError error) {
	}
}
