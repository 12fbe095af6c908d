/*
 * Shows the phone's contacts in a list with a letter index bar and a search box, and sends a
 * recommendation SMS to a contact when it is tapped. onCreate builds the views, binds listeners,
 * attaches the adapter to the shared contacts list, then starts loading on a background thread. A
 * search also runs on its own thread. The adapter's list is either the full contacts field or a
 * search result. Clearing the search points it back at the full list.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.ContactsAdapter;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.entity.Contact;
import cc.telreria.cosplay.android.widget.IndexBar;
import cc.telreria.cosplay.android.widget.IndexBar.OnIndexSelectedListener;
import cc.telreria.cosplay.android.util.ImageCropUtils;
import cc.telreria.cosplay.android.util.StringUtils;

import java.util.ArrayList;

/**
 * 展示手机通讯录联系人，点击联系人发送应用推荐短信
 * 
 * 
 */
@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class PhoneActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnIndexSelectedListener {

	ListView listView;
	IndexBar indexBar;
	TextView overlayText;
	TextView emptyView;
	ContactsAdapter adapter;

	// Full contact list, created empty in initViews. indexChange looks up list positions here, so
	// it must stay in the same order as the list the adapter shows when not searching.
	ArrayList<Contact> contacts;

	ImageView deleteIcon;
	private Button searchButton;
	private EditText searchEdit;

	/*
	 * 查询联系人的姓名、号码和排序键
	 */

	String[] projection = { Phone.DISPLAY_NAME, Phone.NUMBER, "sort_key" };

	// Added to the search field in bindListeners and built with this activity.
	TextWatcher textWatcher = new PhoneSearchWatcher(this);

	// Built when the activity object is created, before onCreate runs, with a reference to this
	// activity.
	Handler handler = new PhoneContactsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phones);
		// Must run before the adapter is built, because it creates the contacts list that the
		// adapter is given. Otherwise the adapter would get null.
		initViews();
		bindListeners();
		adapter = new ContactsAdapter(getApplicationContext(), contacts);
		listView.setAdapter(adapter);
		// Loading starts only after the adapter is attached, so the loaded contacts have a list
		// view to appear in.
		loadContacts();
	}

	private void loadContacts() {
		/*
		 * 开启加载联系人线程
		 */
		ContactsLoader loader = new ContactsLoader(this);
		// Each call starts a new thread, so loading stays off the UI thread.
		new Thread(loader).start();
	}

	private void initViews() {
		overlayText = (TextView) findViewById(R.id.tvShow);
		emptyView = (TextView) findViewById(R.id.tv_nodata);
		listView = (ListView) findViewById(R.id.lv);
		indexBar = (IndexBar) findViewById(R.id.ib);
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_left_iv.setVisibility(View.VISIBLE);
		title_value = (TextView) findViewById(R.id.title_value);
		title_value.setVisibility(View.VISIBLE);
		title_value.setText(getString(R.string.app_contacts));
		contacts = new ArrayList<Contact>();

		searchEdit = (EditText) findViewById(R.id.et);
		searchEdit.setHint(getString(R.string.app_search));

		searchButton = (Button) findViewById(R.id.btn_search);

		deleteIcon = (ImageView) findViewById(R.id.iv_delete);


	}

	private void bindListeners() {
		title_left_iv.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		searchButton.setOnClickListener(this);

		searchEdit.addTextChangedListener(textWatcher);

		// The index bar calls back into indexChange and indexSelected through this listener.
		indexBar.setOnIndexSelectedListener(new ContactIndexListener(this));
	}
	
	public void searchContacts(String key){
		// Each search starts a separate thread that holds this activity and the key as it was when
		// the search began.
		new Thread(new ContactsSearchRunnable(this, key)).start();
	}

	/*
	 * 滑动索引条时所触发的回调函数
	 */
	@Override
	public void indexChange(char targetLetter) {
		overlayText.setVisibility(View.VISIBLE);
		// The overlay shows the letter being touched until indexSelected hides it.
		overlayText.setText(new StringBuilder().append(targetLetter).toString());
		//如果该字母和排序首字母相同，则显示该字母，否则显示大于当前字母的排序的字母
		for (int i = 0; i < contacts.size(); i++) {
			Contact contact=contacts.get(i);
			if (contact.isHead()&&contact.getSortKey() == targetLetter) {
				listView.setSelection(i);
				return ;
			}
		}
		for (int j = 0; j < contacts.size(); j++) {
			Contact contact=contacts.get(j);
			if (contact.isHead()&&contact.getSortKey() > targetLetter) {
				listView.setSelection(j);
				return ;
			}
		}
		
	   // Reached when the target is past every header, for example 'Z' with headers A to F. The
	   // list then jumps to the last row.
	   listView.setSelection(contacts.size()-1);
	}

	/*
	 * 滑动索引条时所触发的回调函数
	 */
	@Override
	public void indexSelected(char index) {
		// Hides the overlay that indexChange made visible.
		overlayText.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			searchEdit.setText("");
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			indexBar.setVisibility(View.VISIBLE);
			// Restores the full list after a search, so item positions match the contacts field
			// again.
			adapter.contacts = contacts;
			adapter.notifyDataSetChanged();
			break;
		case R.id.title_left_iv:
			this.finish();
			break;
		case R.id.btn_search:
			String key = searchEdit.getText().toString();
			// An invalid key does nothing. For a valid key the index bar is hidden, because
			// indexChange picks positions from the full list, and those would not match the search
			// results.
			if (StringUtils.isValid(key)) {
				indexBar.setVisibility(View.GONE);
				searchContacts(key);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes adapter.contacts, the list now shown (full or search results), not the
		// contacts field.
		ImageCropUtils.sendSms(adapter.contacts.get(position).getNumber(), "推荐应用Lumio给你 这有各种萌美酷的cosplay照片,一起来探索玩乐吧! 链接:http://lumio.example", PhoneActivity.this);
	}

}
