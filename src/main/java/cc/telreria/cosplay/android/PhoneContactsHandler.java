/*
 * Applies contact results to the phone screen on the main thread. Message 10 carries a search's
 * matching contacts. Message 0 signals that the full contact list has finished loading into the
 * activity.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cc.telreria.cosplay.android.entity.Contact;

import java.util.ArrayList;

class PhoneContactsHandler extends Handler {

	final PhoneActivity activity;

	PhoneContactsHandler(PhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 10: {
			@SuppressWarnings("unchecked")
			ArrayList<Contact> matches = (ArrayList<Contact>) message.obj;
			// With no matches, the list is hidden and the empty view shown, while the adapter
			// keeps its previous data.
			if ((matches == null) || (matches.size() == 0)) {
				activity.listView.setVisibility(View.GONE);
				activity.emptyView.setVisibility(View.VISIBLE);
				break;
			} else {
				activity.listView.setVisibility(View.VISIBLE);
				activity.emptyView.setVisibility(View.GONE);
				// The adapter now points at the search results; clearing the search box points it
				// back at the full list.
				activity.adapter.contacts = matches;
				activity.adapter.notifyDataSetChanged();
				break;
			}
		}
		// Both branches of case 10 break, so this case runs only for message 0, and only a
		// non-empty list is shown.
		case 0:
			if ((activity.contacts != null) && (activity.contacts.size() != 0)) {
				activity.adapter.contacts = activity.contacts;
				activity.adapter.notifyDataSetChanged();
			}
			break;
		}
	}

}
