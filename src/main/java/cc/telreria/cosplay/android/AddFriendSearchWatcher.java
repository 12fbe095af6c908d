/*
 * Watches the friend search field. The delete icon shows only while the field has text, and
 * emptying the field returns the screen to the add layout with the list and no-data text hidden.
 */
package cc.telreria.cosplay.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AddFriendSearchWatcher implements TextWatcher {

	final AddFriendActivity activity;

	AddFriendSearchWatcher(AddFriendActivity addFriendActivity) {
		this.activity = addFriendActivity;
	}

	@Override
	public void afterTextChanged(Editable input) {
		if (input.length() != 0) {
			this.activity.deleteIcon.setVisibility(View.VISIBLE);
		} else {
			this.activity.deleteIcon.setVisibility(View.GONE);
			this.activity.noDataText.setVisibility(View.GONE);
			this.activity.addLayout.setVisibility(View.VISIBLE);
			this.activity.listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Left empty; only afterTextChanged does any work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
