/*
 * Queries the contacts provider for phone entries matching a keyword, sorted by sort key, and for
 * each new contact id resolves one raw contact id and then reads every phone data row of that raw
 * contact. The filter cursor drives the loop, and for each contact a raw-contacts cursor and a
 * data cursor are opened and closed in turn. Every returned Contact carries the display name taken
 * from its filter row.
 */
package cc.telreria.cosplay.android.api;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import cc.telreria.cosplay.android.entity.Contact;

import java.util.ArrayList;

/**
 * Looks up contacts whose phone entries match a keyword and returns one Contact per phone
 * number.
 */
public class ContactsQuery {

    private static ContactsQuery instance;

    public static ArrayList<String> cachedNames = new ArrayList<String>();

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ContactsQuery getInstance() {
        if (instance == null)
            instance = new ContactsQuery();
        return instance;
    }

    /**
     * Returns an empty list when nothing matches or the provider returns no cursor.
     */
    public ArrayList<Contact> queryContacts(Context context, String keyWord) {
        Cursor cursor = null;
        Cursor tempCursor = null;
        Cursor dataCursor = null;
        ArrayList<Contact> contactsList = new ArrayList<Contact>();
        try {
            // The keyword is encoded so that spaces or slashes stay inside one path segment of the
            // filter URI.
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + Uri.encode(keyWord));
            String[] params = { "contact_id", // 0
                    "display_name", // 1
                    "sort_key" };// 2
            cursor = context.getContentResolver().query(uri, params, null, null,
                    "sort_key COLLATE LOCALIZED asc");
            if (cursor != null) {
                String lastContactId = null;
                String contactName = null;
                char sortKey = 'c';
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String contactId = cursor.getString(0);
                        // Only a row whose contact_id equals the row just before it is skipped;
                        // for ids 7, 7, 9 the second 7 is passed over and 9 is processed.
                        if (contactId.equals(lastContactId)) {
                            cursor.moveToNext();
                        } else {
                            contactName = cursor.getString(1);
                            uri = ContactsContract.RawContacts.CONTENT_URI;
                            String[] projection = { ContactsContract.RawContacts._ID }; // 对应
                                                                                        // raw_contact_id
                            String selection = ContactsContract.RawContacts.CONTACT_ID
                                    + "= ?";
                            String[] selectionArgs = { String.valueOf(contactId) };
                            tempCursor = context.getContentResolver().query(uri, projection,
                                    selection, selectionArgs, null);
                            // Only the first raw contact of the contact is used; if there is none,
                            // getInt throws and the catch ends the whole scan.
                            tempCursor.moveToFirst();
                            int id = tempCursor.getInt(tempCursor
                                    .getColumnIndex(ContactsContract.RawContacts._ID));
                            tempCursor.close();
                            uri = ContactsContract.Data.CONTENT_URI;
                            String[] dataProjection = { ContactsContract.Data._ID,
                                    ContactsContract.CommonDataKinds.Phone.NUMBER };
                            // Restricts the data rows to the phone MIME type, so each remaining
                            // row holds one number in column 1.
                            selection = "raw_contact_id = ?" + " AND "
                                    + ContactsContract.Data.MIMETYPE + "=?";
                            String[] dataSelectionArgs = {
                                    String.valueOf(id),
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE };
                            dataCursor = context.getContentResolver().query(uri, dataProjection,
                                    selection, dataSelectionArgs, null);
                            if (dataCursor != null) {
                                dataCursor.moveToFirst();
                                if (dataCursor.getCount() > 0) {
                                    while (!dataCursor.isAfterLast()) {
                                        Contact contacts = new Contact();
                                        contacts.setName(contactName);
                                        contacts.setNumber(dataCursor.getString(1));
                                        // Every Contact built here gets the same sort key 'c'.
                                        sortKey = 'c';
                                        contacts.setSortKey(sortKey);
                                        contactsList.add(contacts);
                                        dataCursor.moveToNext();
                                    }
                                }
                                dataCursor.close();// 记得关闭 避免泄露
                            }
                            lastContactId = contactId;
                            cursor.moveToNext();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ContactsQueryManager", "ContactsQueryManager is error " + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            if (tempCursor != null)
                tempCursor.close();
        }
        return contactsList;
    }
}
