package cc.telreria.cosplay.android.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.TagDetailActivity;
import cc.telreria.cosplay.android.adapter.KeywordAdapter;

import java.util.ArrayList;

/**
 * Searches tags by keyword and lists them; tapping one opens TagDetailActivity with the tag text
 * as the "name" extra. loadTags runs TagLoadTask on a new thread, and TagListHandler applies its
 * result on the UI thread by swapping the adapter's keywords list.
 */
public class TagListController implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	Activity activity;
	private View view;
	Handler handler = new TagListHandler(this);
	KeywordAdapter adapter;

	ArrayList<String> tags;

	public TagListController(Activity activity, View view) {
		this.activity = activity;
		this.view = view;

		// initViews must come first, because it creates tags and finds listView, which
		// bindListeners and the adapter both use.
		initViews();
		bindListeners();

		adapter = new KeywordAdapter(tags, activity);
		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
	}

	private void initViews() {
		tags = new ArrayList<String>();
		listView = (ListView) view.findViewById(R.id.list_view);
	}

	/**
	 * Each call starts its own thread, so overlapping searches can finish in any order, and the
	 * one handled last is what shows.
	 */
	public void loadTags(String keyword) {
		Thread thread = new Thread(new TagLoadTask(this, keyword));
		thread.start();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
		Intent intent = new Intent(activity, TagDetailActivity.class);
		// Reads from the adapter's keywords, the list on screen, so the index matches the tapped
		// row.
		intent.putExtra("name", adapter.keywords.get(index));
		activity.startActivity(intent);
	}
}
