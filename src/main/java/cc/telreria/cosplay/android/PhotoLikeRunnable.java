/*
 * Sends a vote for one photo on a worker thread. The API service builds the request string, which
 * is then posted to the API endpoint. Any exception is printed and dropped, so the screen receives
 * no result either way.
 */
package cc.telreria.cosplay.android;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.http.HttpUtils;

class PhotoLikeRunnable implements Runnable {

	final PhotoActivity activity;
	private final String photoId;

	PhotoLikeRunnable(PhotoActivity activity, String photoId) {
		this.activity = activity;
		this.photoId = photoId;
	}

	@Override
	public void run() {
		try {
			String requestUrl = ApiService.getInstance().vote(photoId);
			HttpUtils.post("http://api.app.example/api/", requestUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
