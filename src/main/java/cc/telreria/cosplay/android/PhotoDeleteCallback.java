package cc.telreria.cosplay.android;

import cc.telreria.cosplay.android.widget.ShareDialog;

class PhotoDeleteCallback implements ShareDialog.delete {

	final PhotoActivity activity;

	PhotoDeleteCallback(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void deleteData() {
		activity.finish();
	}

}
