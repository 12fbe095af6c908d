/*
 * Tag search screen that returns one chosen tag name to its caller. resultListView shows search
 * results, with a footer that holds the saved keyword history and the hot-tag list. History, hot
 * tags and each search are loaded by separate tasks on their own threads, and handler is a
 * CreateTagHandler bound to this activity. Tapping a result sets keyword, and returnResult rejects
 * names already in the caller's "value" list, otherwise returning it with result code 10.
 * onDestroy moves the last keyword to the front of the history and saves the list through
 * SetPreferences.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.HotTagAdapter;
import cc.telreria.cosplay.android.adapter.KeywordAdapter;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.MyListView;

import com.custom.vg.list.CustomListView;

import java.util.ArrayList;

@SuppressLint({"InflateParams", "HandlerLeak"})
public class CreateTag extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	CustomListView hotTagList;
	View headerView;
	private View footerView;
	private EditText searchEdit;
	ImageView clearButton;
	private Button searchButton;
	TextView createTagView;
	private ImageView backButton;
	private MyListView footerListView;
	// Becomes true only when returnResult has set a result and finished.
	public boolean resultSet = false;
	ArrayList<String> searchResults;
	ArrayList<String> historyKeywords;
	// Last searched or picked text, set by the search button and by result taps, and saved to
	// history in onDestroy.
	String keyword;
	ListView resultListView;
	KeywordAdapter historyAdapter;
	KeywordAdapter searchAdapter;
	HotTagAdapter hotTagAdapter;
	TextWatcher textWatcher = new SearchTextWatcher(this);
	Handler handler = new CreateTagHandler(this);

	private void loadHistory() {
		new Thread(new CreateTagHistoryTask(this)).start();
	}

	private void searchTags(String keyword) {
		new Thread(new CreateTagSearchTask(this, keyword)).start();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_left_iv);
		backButton.setVisibility(View.VISIBLE);
		searchButton = (Button) findViewById(R.id.btn_search);
		clearButton = (ImageView) findViewById(R.id.iv_delete);
		// Inflated with no parent, which is why InflateParams is suppressed; the footer's children
		// are found through footerView, not the activity.
		footerView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.include_tag_footer_view, null);
		footerListView = (MyListView) footerView.findViewById(R.id.lv_footer);
		headerView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.include_tag_head_view, null);
		createTagView = (TextView) headerView.findViewById(R.id.tv_create_tag);
		hotTagList = (CustomListView) footerView
				.findViewById(R.id.ll_hot_tag);
		resultListView = (ListView) findViewById(R.id.lv);
		searchEdit = (EditText) findViewById(R.id.et);
		historyKeywords = new ArrayList<String>();
		searchResults = new ArrayList<String>();
	}

	// Moves the keyword to the front of the history; once the list holds more than 20 entries the oldest is dropped
	private void saveKeyword(String keyword) {
		try {
			if (StringUtils.isValid(keyword)) {
				int size = historyKeywords.size();
				int index = historyKeywords.indexOf(keyword);
				// Up to 20 entries, a new keyword is prepended and an existing one moves to the
				// front: ["a","b","c"] with "c" becomes ["c","a","b"], and a keyword already at
				// index 0 changes nothing.
				if (size <= 20) {
					if (index == -1)
						historyKeywords.add(0, keyword);
					else if ((index != 0) && (index > 0)) {
						historyKeywords.remove(keyword);
						historyKeywords.add(0, keyword);
					}
				} else if (size > 20) {
					if (index == -1)
						historyKeywords.remove(size - 1);
					else
						historyKeywords.remove(keyword);
					historyKeywords.add(0, keyword);
				}
			}
		} catch (Exception e) {
			// A failure is only logged, and the history keeps whatever state it had reached.
			Logger.debug("CreateTag", "saveKey is error" + e.toString());
		}
	}

	private void bindListeners() {
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(textWatcher);
		resultListView.setOnItemClickListener(this);
		headerView.setOnClickListener(new CreateTagSearchClickListener(this));
		footerView.setOnClickListener(new CreateTagEmptyClickListener(this));
		footerListView
				.setOnItemClickListener(new CreateTagHistoryItemClickListener(
						this));
	}

	// Returns the keyword under "value" with result code 10, unless hasTag finds it among the
	// caller's tags, in which case a toast is shown and the screen stays open.
	final void returnResult() {
		if (hasTag()) {
			ToastUtils.showToastResource(getApplicationContext(),
					R.string.this_label_has_been_added_too);
		} else {
			Intent intent = new Intent();
			intent.putExtra("value", keyword);
			setResult(10, intent);
			resultSet = true;
			finish();
		}
	}

	private void loadHotTags() {
		new Thread(new CreateTagHotTagsTask(this)).start();
	}

	// Reads the caller's "value" extra as a list of ContentValues and compares each "name" with
	// keyword, stopping at the first match. The caller must pass this list, and every entry needs
	// a non-null name. For example, tags [{name:"cos"}] with keyword "cos" returns true.
	private Boolean hasTag() {
		Boolean hasTag = false;
		Intent intent = getIntent();
		@SuppressWarnings("unchecked")
		ArrayList<ContentValues> tags = (ArrayList<ContentValues>) intent
				.getSerializableExtra("value");
		for (int i = 0; i < tags.size(); i++) {
			ContentValues cv = tags.get(i);
			String name = cv.getAsString("name");
			if (name.equals(this.keyword)) {
				hasTag = true;
				break;
			}
		}
		return hasTag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// Checked before the field is read, so offline no search or empty-input toast appears.
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				ToastUtils.showNetUnavailableToast(getApplicationContext());
				return;
			}
			keyword = searchEdit.getText().toString();
			if (StringUtils.isValid(keyword))
				searchTags(keyword);
			else
				ToastUtils.showToastResource(getApplicationContext(),
						R.string.app_bag_no_null);
			break;
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.iv_delete:
			// Clearing the text also goes through textWatcher, which was registered in
			// bindListeners.
			searchEdit.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_tag);
		initViews();
		bindListeners();
		searchAdapter = new KeywordAdapter(searchResults,
				getApplicationContext());
		// The footer is added before setAdapter, the order older Android ListView requires.
		resultListView.addFooterView(footerView);
		resultListView.setAdapter(searchAdapter);
		historyAdapter = new KeywordAdapter(historyKeywords,
				getApplicationContext());
		footerListView.setAdapter(historyAdapter);
		// History and hot tags load at the same time on separate threads.
		loadHistory();
		loadHotTags();
	}

	@Override
	protected void onDestroy() {
		((TelreriaApplication) getApplication()).getActivityManager().removeActivity(this);
		// Only a valid keyword changes the history, and the list is saved right after it is
		// updated.
		if (StringUtils.isValid(keyword)) {
			saveKeyword(keyword);
			SetPreferences.getInstance(getApplicationContext())
					.saveSearchHistory(getApplicationContext(), historyKeywords);
		}
		StringUtils.hideKeyboard(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The row id, cast to int, is used as the index into searchResults rather than the
		// position.
		keyword = searchResults.get((int) id);
		returnResult();
	}
}
