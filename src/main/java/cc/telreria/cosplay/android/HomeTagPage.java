package cc.telreria.cosplay.android;

import android.app.Activity;
import android.view.View;

import cc.telreria.cosplay.android.base.EventListController;

/**
 * tag page
 * 
 */
public class HomeTagPage extends EventListController {
	Activity activity;

	public HomeTagPage(View view, Activity activity) {
		super();
		// activity is assigned after the listener is attached. The listener reads it only when a
		// refresh fires.
		initView(activity, view, "HomeWatchTag");
		bindRefresh();
		this.activity = activity;
	}


	private void bindRefresh() {
		refreshListView
				.setOnRefreshListener(new HomeTagRefreshListener(this));

	}
}
