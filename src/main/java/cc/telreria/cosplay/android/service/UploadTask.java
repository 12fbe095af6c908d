/*
 * Runs one upload pass off the main thread. It resets currentIndex, loads the extras and orders
 * the paths with the cover first. It then sends the count, content and tag positions through
 * TagManager, stores the result and posts message 0 for UploadHandler.
 */
package cc.telreria.cosplay.android.service;

import android.content.Intent;
import android.os.Message;

import cc.telreria.cosplay.android.api.TagManager;

class UploadTask implements Runnable {
	final UploadPhotosService service;
	private final Intent intent;

	UploadTask(UploadPhotosService owner, Intent intent) {
		this.service = owner;
		this.intent = intent;
	}

	@Override
	public void run() {
		service.currentIndex = 0;
		service.readIntentExtras(intent);
		service.coverArray = service.buildCoverArray(service.coverPath, service.photoPaths);
		int photoCount = service.coverArray.length();
		String positions = service.buildPhotoPositions();

		service.result = TagManager.getInstance().uploadPhotos(photoCount, service.content,
				positions);
		Message msg = service.handler.obtainMessage();
		msg.what = 0;
		service.handler.sendMessage(msg);

	}

}
