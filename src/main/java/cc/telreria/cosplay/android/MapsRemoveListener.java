package cc.telreria.cosplay.android;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cc.telreria.cosplay.android.api.DownloadHelper;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;

class MapsRemoveListener implements View.OnClickListener
{

	final MapsHandler handler;
	private final String id;
	private final Button button;
	private final ImageView imageView;

	MapsRemoveListener(MapsHandler handler, String id,
			Button button, ImageView imageView)
	{
		this.handler = handler;
		this.id = id;
		this.button = button;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v)
	{
		// Reads the task id saved by MapsDownloadListener for this item. MapsHandler treats 0 as
		// none saved. updateDownloadStatus gets the views so it can swap them back.
		long tackId = SetPreferences.getInstance(TelreriaApplication.context)
				.getDownloadId(id);
		DownloadHelper.getInstance().updateDownloadStatus(tackId, button,
				imageView, id);
	}

}
