/*
 * Opens MapsDetailActivity for one map row. It passes the tapped view and the row's ContentValues
 * through static fields of MapsDetailActivity rather than the Intent, and sets both before
 * startActivity so the new screen can read them.
 */
package cc.telreria.cosplay.android;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

class MapsItemClickListener implements View.OnClickListener
{

	final MapsHandler handler;
	private final int position;

	MapsItemClickListener(MapsHandler handler, int position)
	{
		this.handler = handler;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		MapsDetailActivity.detailView = view;
		ContentValues values = handler.activity.mapItems.get(position);
		Intent intent = new Intent(handler.activity,
				MapsDetailActivity.class);
		MapsDetailActivity.currentItem = values;
		handler.activity.startActivity(intent);
	}

}
