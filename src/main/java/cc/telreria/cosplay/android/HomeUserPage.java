package cc.telreria.cosplay.android;

import android.app.Activity;
import android.view.View;

import cc.telreria.cosplay.android.base.EventListController;

/**
 * user page
 * 
 */
public class HomeUserPage extends EventListController implements View.OnClickListener {
	// activity
	Activity activity;

	/**
	 * activity is assigned after the listener is attached. The listener reads it only when a
	 * refresh fires.
	 */
	public HomeUserPage(View view, Activity activity) {
		super();
		initView(activity, view, "HomeWatchUser");
		bindRefresh();
		this.activity = activity;
	}

	private void bindRefresh() {
		refreshListView
				.setOnRefreshListener(new HomeUserRefreshListener(this));
	}

	/**
	 * Clicks routed to this page are ignored.
	 */
	@Override
	public void onClick(View v) {
	}
}
