/*
 * Sets up the mine page: init binds the shared list views, pull-to-refresh goes to
 * MineRefreshListener, and notifications are shown through NotificationAdapter. init has to run
 * first, since refreshList and listView come from it.
 */
package cc.telreria.cosplay.android;

import android.app.Activity;
import android.view.View;

import cc.telreria.cosplay.android.adapter.NotificationAdapter;
import cc.telreria.cosplay.android.base.InfoListController;

public class MineInfoPresenter extends InfoListController
{

	public MineInfoPresenter(View view, Activity activity)
	{
		init(view, activity);
		setRefreshListener();

		mineAdapter = new NotificationAdapter(activity, notifications);
		listView.setAdapter(mineAdapter);
	}

	private void setRefreshListener()
	{
		refreshList.setOnRefreshListener(new MineRefreshListener(this));
	}
}
