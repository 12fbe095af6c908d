/*
 * Withdraws the vote on one photo by posting the unvote request on a worker thread. The reply is
 * discarded and failures are only printed, so PhotoActivity gets no callback.
 */
package cc.telreria.cosplay.android;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.http.HttpUtils;

class PhotoUnlikeRunnable implements Runnable {

	final PhotoActivity activity;
	private final String photoId;

	PhotoUnlikeRunnable(PhotoActivity activity, String photoId) {
		this.activity = activity;
		this.photoId = photoId;
	}

	@Override
	public void run() {
		try {
			String requestUrl = ApiService.getInstance().unvote(photoId);
			HttpUtils.post("http://api.app.example/api/", requestUrl);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
