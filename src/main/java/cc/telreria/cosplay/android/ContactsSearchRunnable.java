/*
 * Runs a contact search for one keyword off the UI thread. It posts the resulting list to the
 * activity's handler as message 10, where it either replaces the adapter's contents or shows the
 * empty view.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ContactsQuery;

class ContactsSearchRunnable implements Runnable {

	final PhoneActivity activity;
	private final String keyword;

	ContactsSearchRunnable(PhoneActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage();
		msg.what = 10;
		msg.obj = ContactsQuery.getInstance().queryContacts(activity.getApplicationContext(),
				keyword);
		activity.handler.sendMessage(msg);
	}

}
