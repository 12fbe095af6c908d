/*
 * Opens the details screen for a tapped user. The user goes into the static rankUserInfo, not into
 * the intent. Because of the header row, position 1 selects users.get(0).
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cc.telreria.cosplay.android.app.TelreriaApplication;

class AttentionsFansItemClickListener implements AdapterView.OnItemClickListener {

	final AttentionsFansActivity activity;

	AttentionsFansItemClickListener(AttentionsFansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has a header row, so shift the position by one
		TelreriaApplication.rankUserInfo = this.activity.users.get(position - 1);
		Intent intent = new Intent(this.activity, OthersDetailsActivity.class);
		this.activity.startActivity(intent);
	}

}
