/*
 * Lists contacts by name and number, and shows an index header with the sort key above each
 * contact flagged as a head. Every row is inflated anew, so any row not flagged keeps the header
 * state the layout gives it.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.entity.Contact;

import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter{

	public ArrayList<Contact> contacts;
	private LayoutInflater inflater;
	/**
	 * These fields are overwritten on each getView call and only ever hold the views of the last
	 * row built.
	 */
	TextView nameView, numberView;

	public ContactsAdapter(Context context, ArrayList<Contact> contacts){
		inflater = LayoutInflater.from(context);
		this.contacts = contacts;
	}
	
	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		convertView = inflater.inflate(R.layout.list_item,null);
		nameView = (TextView)convertView.findViewById(R.id.tvName);
        numberView = (TextView)convertView.findViewById(R.id.tvNumber);	
        nameView.setText(contacts.get(position).getName());
        numberView.setText(contacts.get(position).getNumber());
        // Only head entries touch the header; it is made visible and filled with the sort key.
        if(contacts.get(position).isHead()){
             convertView.findViewById(R.id.llShowIndex).setVisibility(View.VISIBLE);
             TextView showIndex = (TextView)convertView.findViewById(R.id.tvIndex);
             // Concatenating with "" turns the sort key into text whatever its type.
             showIndex.setText(""+contacts.get(position).getSortKey());
             
        }
		return convertView;
	}
}
