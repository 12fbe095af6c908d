package cc.telreria.cosplay.android.base;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cc.telreria.cosplay.android.PhotoActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final PersonPageView owner;

	ItemClickListener(PersonPageView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(owner.activity, PhotoActivity.class);
		// The tapped item goes through a static field, so it must be set before startActivity. The
		// position must also index gridAdapter.events.
		PhotoActivity.events = owner.gridAdapter.events.get(position);
		owner.activity.startActivity(intent);
	}
}
