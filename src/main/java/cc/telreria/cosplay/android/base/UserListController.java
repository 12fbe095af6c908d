/*
 * loadUsers starts a UserLoadTask thread for each search, and UserListHandler then swaps the new
 * list into the PraiseListAdapter on the UI thread. Construction order matters: initViews makes
 * the users list and finds listView before the listeners and the adapter use them.
 */
package cc.telreria.cosplay.android.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.telreria.cosplay.android.OthersDetailsActivity;
import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.adapter.PraiseListAdapter;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.UserInfo;

import java.util.ArrayList;

/**
 * Searches users by keyword on a worker thread and lists them. The tapped user reaches
 * OthersDetailsActivity through TelreriaApplication.rankUserInfo, not through the intent.
 */
public class UserListController implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	Activity activity;
	private View view;
	Handler handler = new UserListHandler(this);
	PraiseListAdapter adapter;

	ArrayList<UserInfo> users;

	public UserListController(Activity activity, View view) {
		this.activity = activity;
		this.view = view;

		initViews();
		bindListeners();

		adapter = new PraiseListAdapter(users, activity, false);
		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
	}

	private void initViews() {
		users = new ArrayList<UserInfo>();
		listView = (ListView) view.findViewById(R.id.list_view);
	}

	/**
	 * Each search gets its own thread; if two overlap, the result that reaches the handler last is
	 * shown.
	 */
	public void loadUsers(String keyword) {
		Thread thread = new Thread(new UserLoadTask(this, keyword));
		thread.start();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
		// Reads from adapter.users, which UserListHandler sets after each successful non-empty
		// search, so the index lines up with the visible rows.
		TelreriaApplication.rankUserInfo = adapter.users.get(index);
		Intent intent = new Intent(activity, OthersDetailsActivity.class);
		activity.startActivity(intent);
	}
}
