/*
 * When run, resets the selected album group to position 0, the entry that shows every picture.
 */
package cc.telreria.cosplay.android;

/**
 * 拍摄图库重置
 */
class CameraResetTask implements Runnable {

	final CameraActivity activity;

	CameraResetTask(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CameraActivity.selectedGroup = 0;
	}

}
