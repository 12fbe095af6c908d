/*
 * Requests the next page of IPraiseActivity when the last grid item comes into view. pageIndex is
 * advanced before fetchData, so the load and its handler both see the new page.
 */
package cc.telreria.cosplay.android;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class IPraiseLoadMoreListener implements
		PullToRefreshBase.OnLastItemVisibleListener
{

	final IPraiseActivity activity;

	IPraiseLoadMoreListener(IPraiseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible()
	{
		// -1 means an earlier fetch came back empty, so no further page is requested.
		if (activity.pageIndex != -1)
		{
			activity.pageIndex++;
			activity.fetchData();
		}

	}

}
