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
	public void afterTextChanged(Editable paramEditable) {
		if (paramEditable.length() != 0) {
			activity.deleteIcon.setVisibility(View.VISIBLE);
		} else {
			activity.deleteIcon.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			activity.indexBar.setVisibility(View.VISIBLE);
			activity.adapter.contacts = activity.contacts;
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {

	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
	}

}
