/*
 * Handles pull gestures on the mine list and saves the time of each refresh under the
 * "InfoMineFragment" key.
 */
package cc.telreria.cosplay.android;

import android.widget.ListView;

import cc.telreria.cosplay.android.app.SetPreferences;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MineRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView>
{

	final MineInfoPresenter presenter;

	MineRefreshListener(MineInfoPresenter presenter)
	{
		this.presenter = presenter;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Pull-down starts paging over at page "0".
		presenter.page = "0";
		presenter.loadMine(true);
		SetPreferences.getInstance(presenter.activity).saveLastTime(
				"InfoMineFragment");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		SetPreferences.getInstance(presenter.activity).saveLastTime(
				"InfoMineFragment");
		if (presenter.mineAdapter.notifications != null
				&& presenter.mineAdapter.notifications.size() != 0)
		{
			// Pull-up pages by the id of the last row, found at index getCount() - 1; with 20
			// rows, page becomes the id of item 19. An empty list ends the refresh at once, so the
			// spinner does not stay up.
			presenter.page = presenter.mineAdapter.notifications.get(
					presenter.mineAdapter.getCount() - 1).getId();
			presenter.loadMine(true);
		} else
		{
			presenter.refreshList.onRefreshComplete();
		}
	}

}
