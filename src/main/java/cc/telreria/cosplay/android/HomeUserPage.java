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
	Activity activity3;

	/**
	 * activity3 is assigned after the listener is attached. The listener reads it only when a
	 * refresh fires.
	 */
	public HomeUserPage(View view, Activity activity3) {
		super();
		initView(activity3, view, "HomeWatchUser");
		bindRefresh();
		this.activity3 = activity3;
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
