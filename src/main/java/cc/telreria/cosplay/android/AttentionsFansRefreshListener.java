/*
 * Drives paging for the lists of AttentionsFansActivity. Each pull builds a request string through
 * ApiService for the current activity.page and hands it to a new AttentionsFansTask. The listener
 * shares state by writing the activity's page, users and refreshList fields directly instead of
 * passing them to the task.
 */
package cc.telreria.cosplay.android;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.entity.UserInfo;

import java.util.ArrayList;

/**
 * A pull-down reloads from page 0 and a pull-up asks for the next page. currentTab picks the
 * request: 0 uses getFollowers, 1 uses getFans, and any other value uses getTagFans, all with
 * activity.userId.
 */
class AttentionsFansRefreshListener implements OnRefreshListener2<ListView>
{
	final AttentionsFansActivity activity;
	
	AttentionsFansRefreshListener(AttentionsFansActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// 初始化操作
		activity.page = 0;
		// A new list rather than clear(), because showResult hands activity.users to the adapter
		// again once the task ends.
		activity.users = new ArrayList<UserInfo>();
		
		// currentTab is static, so it holds the tab last chosen in any AttentionsFansActivity, not
		// a value per instance.
		if (AttentionsFansActivity.currentTab == 0)
		{
			try
			{
				String request = ApiService.getInstance().getFollowers(activity.userId, String.valueOf(activity.page));
				new AttentionsFansTask(activity).execute(new String[]{request});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (AttentionsFansActivity.currentTab == 1)
		{
			try
			{
				String request = ApiService.getInstance().getFans(activity.userId, String.valueOf(activity.page));
				new AttentionsFansTask(activity).execute(new String[]{request});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				String request = ApiService.getInstance().getTagFans(activity.userId, String.valueOf(activity.page));
				new AttentionsFansTask(activity).execute(new String[]{request});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * A single try block covers all three branches here, so a failure in any of them reaches the
	 * catch below.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// page is advanced before the task starts, and showResult reads it to decide how to show
		// the results.
		activity.page++;
		try
		{

			// Example: after a pull-down page is 0, so the first pull-up requests page "1" from
			// whichever list currentTab selects.
			if (AttentionsFansActivity.currentTab == 0)
			{
				String request = ApiService.getInstance().getFollowers(activity.userId, String.valueOf(activity.page));
				new AttentionsFansTask(activity).execute(new String[]{request});
			}
			else if (AttentionsFansActivity.currentTab == 1)
			{
				String request = ApiService.getInstance().getFans(activity.userId, String.valueOf(activity.page));
				new AttentionsFansTask(activity).execute(new String[]{request});
			}
			else
			{
				String request = ApiService.getInstance().getTagFans(activity.userId, String.valueOf(activity.page));
				new AttentionsFansTask(activity).execute(new String[]{request});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Ends the pull gesture when building or starting the request throws.
			activity.refreshList.onRefreshComplete();
		}
	}
}
