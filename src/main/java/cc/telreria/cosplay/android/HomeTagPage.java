package cc.telreria.cosplay.android;

import android.app.Activity;
import android.view.View;

import cc.telreria.cosplay.android.base.EventListController;

/**
 * tag page
 * 
 */
public class HomeTagPage extends EventListController {
	Activity activity2;

	public HomeTagPage(View view, Activity activity2) {
		super();
		// activity2 is assigned after the listener is attached. The listener reads it only when a
		// refresh fires.
		initView(activity2, view, "HomeWatchTag");
		bindRefresh();
		this.activity2 = activity2;
	}


	private void bindRefresh() {
		refreshListView
				.setOnRefreshListener(new HomeTagRefreshListener(this));

	}
}
