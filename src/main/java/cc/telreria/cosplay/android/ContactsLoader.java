/*
 * Reads every phone number from the device contacts on a worker thread, in sort-key order, and
 * appends each one to the activity's contacts list. Each contact gets a one-character sort key of
 * A to Z or '#'. The first contact whenever that key changes is flagged as a group head, which the
 * index bar later uses to scroll. When done, it sends message 0 to the activity's handler so the
 * UI thread can show the list.
 */
package cc.telreria.cosplay.android;

import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;

import cc.telreria.cosplay.android.entity.Contact;

class ContactsLoader implements Runnable {

	final PhoneActivity activity;

	ContactsLoader(PhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Cursor phones = activity.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				activity.projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
		// Holds the previous row's key; a space never equals a stored key, so the first row always
		// becomes a head.
		char prevCh = ' ';
		try {
			while (phones.moveToNext()) {
				Contact con = new Contact();
				con.setName(phones.getString(0));
				String number = phones.getString(1);
				number = number == null ? null : number.replace(" ", "");
				con.setNumber(number);
				String sortKey = phones.getString(2);
				// A null or empty sort key becomes '#'; otherwise the uppercased first character
				// is used, and anything outside A to Z also falls back to '#'.
				char headChar = (sortKey == null || sortKey.length() == 0) ? '#' : sortKey.toUpperCase().charAt(0);
				if ((headChar >= 'A') && (headChar <= 'Z')) {
					con.setSortKey(headChar);
				} else {
					con.setSortKey('#');
				}
				// Heads are marked only where the key changes from the previous row, so the list
				// depends on the query's sort order. A key that came back after a different one
				// would get a second head.
				if (prevCh != con.getSortKey()) {
					prevCh = con.getSortKey();
					con.setHead(true);
				}
				activity.contacts.add(con);
			}
		} finally {
			phones.close();
		}
		// Sent only after the cursor is closed and every row has been added.
		Message message = activity.handler.obtainMessage();
		message.what = 0;
		activity.handler.sendMessage(message);
	}

}
