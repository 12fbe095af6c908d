/*
 * Watches the phone screen's search box and reacts only after each edit has been applied.
 */
package cc.telreria.cosplay.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneSearchWatcher implements TextWatcher {

	final PhoneActivity activity;

	PhoneSearchWatcher(PhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Non-empty text only shows the clear icon; this watcher starts no search.
		if (s.length() != 0) {
			activity.deleteIcon.setVisibility(View.VISIBLE);
		} else {
			// Empty text restores the normal screen: it hides the icon and empty view, shows the
			// list and index bar, and points the adapter back at the full contact list, replacing
			// any search results.
			activity.deleteIcon.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			activity.indexBar.setVisibility(View.VISIBLE);
			activity.adapter.contacts = activity.contacts;
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}

}
