/*
 * Opens OthersDetailsActivity for a tapped praise row and hands the chosen user over through the
 * static TelreriaApplication.rankUserInfo.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cc.telreria.cosplay.android.app.TelreriaApplication;

class PraiseItemClickListener implements AdapterView.OnItemClickListener {

	final PraiseActivity activity;

	PraiseItemClickListener(PraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes adapter.users by the row id cast to int, not by position, so this depends on the
		// adapter's getItemId returning the list index.
		TelreriaApplication.rankUserInfo = activity.adapter.users.get((int) id);
		Intent intent = new Intent(activity,
				OthersDetailsActivity.class);
		activity.startActivity(intent);
	}

}
