/*
 * Opens PhotoActivity for a tapped grid item of IPraiseActivity. The position indexes
 * adapter.events directly, so the adapter's list must be the one the grid is showing.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class IPraiseItemClickListener implements AdapterView.OnItemClickListener
{

	final IPraiseActivity activity;

	IPraiseItemClickListener(IPraiseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent intent = new Intent(activity, PhotoActivity.class);
		// The item travels in a static field rather than the intent, so it must be set before
		// startActivity.
		PhotoActivity.events = activity.adapter.events.get(position);
		activity.startActivity(intent);
	}

}
