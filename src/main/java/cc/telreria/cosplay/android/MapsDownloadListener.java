/*
 * Starts the download of one item in MapsActivity's list when its button is tapped. It uses the
 * url, name, finder and id keys that MapsLoadTask put into the row's ContentValues. The row then
 * swaps its image for the button, which is relabelled to remove.
 */
package cc.telreria.cosplay.android;

import android.content.ContentValues;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cc.telreria.cosplay.android.api.DownloadHelper;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;

class MapsDownloadListener implements View.OnClickListener
{

	final MapsHandler handler;
	private final ContentValues values;
	private final Button button;
	private final ImageView imageView;

	MapsDownloadListener(MapsHandler handler,
			ContentValues values, Button button, ImageView imageView)
	{
		this.handler = handler;
		this.values = values;
		this.button = button;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v)
	{
		String downUrl = values.getAsString("url");
		String name = values.getAsString("name");
		String finder = values.getAsString("finder");
		String upId = values.getAsString("id");
		DownloadHelper downHelper = DownloadHelper.getInstance();
		// 开启下载任务
		downHelper.startDownload(downUrl, name);
		// This task's id is read right after startDownload. It is stored as the button tag, saved
		// under the item id, mapped to finder and put in saveID, where MapsRemoveListener and
		// MapsHandler look it up.
		Long downloadTaskID = downHelper.getDownloadId();
		button.setTag(downloadTaskID);
		// The image is hidden and the button shown right after the start, without waiting for any
		// download progress.
		imageView.setVisibility(View.GONE);
		button.setVisibility(View.VISIBLE);
		button.setText("移除");
		// 保存上传的文件Id
		SetPreferences.getInstance(TelreriaApplication.context).saveDownloadId(upId,
				downloadTaskID);
		// 保存下载任务的Id和finder一一对应
		SetPreferences.getInstance(TelreriaApplication.context).saveDownloadFolder(
				downloadTaskID, finder);
		// saveID holds the whole ContentValues, not just the id, so the row's data can be found
		// again from the download id alone.
		TelreriaApplication.saveID.put(downloadTaskID, values);
	}

}
