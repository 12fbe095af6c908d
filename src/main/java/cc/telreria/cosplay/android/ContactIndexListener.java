/*
 * Links the alphabet index bar to the contact list. While a letter is being touched, it shows that
 * letter in the activity's overlay and scrolls the list to the matching group. When the touch
 * ends, it hides the overlay again. It relies on the activity's contacts list, where the first
 * contact of each letter group is flagged as its head.
 */
package cc.telreria.cosplay.android;

import android.view.View;

import cc.telreria.cosplay.android.widget.IndexBar;

class ContactIndexListener implements IndexBar.OnIndexSelectedListener {

	final PhoneActivity activity;

	ContactIndexListener(PhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void indexChange(char index) {
		int i;
		activity.overlayText.setVisibility(View.VISIBLE);
		activity.overlayText.setText(new StringBuilder(String.valueOf(index)).toString());
		i = 0;
		// First pass: jump to the head of the group whose sort key equals the touched letter.
		while (i < activity.contacts.size()) {
			if ((activity.contacts.get(i)).isHead()
					&& (activity.contacts.get(i))
							.getSortKey() == index) {
				activity.listView.setSelection(i);
				return;
			}
			i++;
		}
		// Second pass runs when no group matches exactly: select the first head with a later key.
		// For example, touching 'C' when only A, B and D groups exist lands on D's head.
		i = 0;
		while (i < activity.contacts.size()) {
			if ((activity.contacts.get(i)).isHead()
					&& (activity.contacts.get(i))
							.getSortKey() > index) {
				activity.listView.setSelection(i);
				return;
			}
			i++;
		}
		// No group at or after the letter, so select the last row.
		activity.listView.setSelection(-1 + activity.contacts.size());
	
	}

	@Override
	public void indexSelected(char index) {
		activity.overlayText.setVisibility(View.GONE);
	}

}
