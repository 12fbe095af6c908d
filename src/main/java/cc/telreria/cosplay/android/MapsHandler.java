/*
 * On what 1, builds one row per entry in the activity's mapItems and appends it to contentLayout.
 * Each row shows an avatar, a name and the creator's nickname. The download id saved in
 * SetPreferences for the item's id picks the row's state. Click handlers get this handler and the
 * row's views, so they can reach the activity and swap the download icon and the remove button.
 */
package cc.telreria.cosplay.android;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.util.StringUtils;

class MapsHandler extends Handler
{

	final MapsActivity activity;

	 MapsHandler(MapsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			// contentLayout is not cleared here, so each what 1 message adds one new row for every
			// entry in mapItems.
			for (int i = 0; i < activity.mapItems.size(); i++)
			{
				View convertView = activity.inflater.inflate(R.layout.adapter_maps_itme,
						null);
				ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_head);
				TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
				TextView nick = (TextView) convertView.findViewById(R.id.tv_desc);
				ImageView downImageView = (ImageView) convertView
						.findViewById(R.id.iv_downlad);
				Button button = (Button) convertView.findViewById(R.id.btn_remove);
				ContentValues values = activity.mapItems.get(i);
				// Keeps the index so MapsItemClickListener can read the same mapItems entry when
				// the row is tapped.
				convertView.setOnClickListener(new MapsItemClickListener(this, i));
				activity.imageLoader.displayImage(values.getAsString("avatar_hd"),
						imageView, activity.displayOptions);
				textView.setText(values.getAsString("name"));
				String id = values.getAsString("id");
				long downloadId = SetPreferences.getInstance(TelreriaApplication.context)
						.getDownloadId(id);
				// A saved id of 0 means no download for this item, so the row shows the download
				// icon. Any other id shows the remove button instead.
				if (downloadId != 0)
				{
					downImageView.setVisibility(View.GONE);
					button.setVisibility(View.VISIBLE);
					button.setText("移除");
					// The button's tag holds the download id shown for this row.
					button.setTag(downloadId);
				} else
				{
					downImageView.setVisibility(View.VISIBLE);
					button.setVisibility(View.GONE);
				}
				nick.setText(Html.fromHtml("由 "
						+ StringUtils.wrapRed(values.getAsString("nickname"))
						+ " 创作"));
				// Both listeners get the button and the icon, so either one can swap which control
				// is visible after it acts.
				downImageView.setOnClickListener(new MapsDownloadListener(this,
						values, button, downImageView));
				button.setOnClickListener(new MapsRemoveListener(this, id,
						button, downImageView));
				activity.contentLayout.addView(convertView);
			}
			break;
		default:
			break;
		}
	}

}
