/*
 * Ends each load of IPraiseActivity on the UI thread. Message 0 hides the loading dialog and the
 * pull indicator, then shows the page, the empty state or a toast. pageIndex is set by
 * IPraiseLoadMoreListener and IPraiseRefreshListener before each fetch, and here it decides
 * whether to replace the list, append to it or stop paging.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;

/**
 * Runs on the thread that created it and applies the result that IPraiseLoadTask left in
 * activity.httpResultData. Only message 0 is handled.
 */
class IPraiseHandler extends Handler
{

	final IPraiseActivity activity;

	 IPraiseHandler(IPraiseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			activity.loadDialog.dismiss();
			activity.pullRefreshGrid.onRefreshComplete();
			// Success needs both a zero errorCode and parsed JSON, so a zero code with failed
			// parsing falls through to the generic failure toast.
			if (activity.httpResultData.errorCode == 0 && activity.httpResultData.parseJsonOK)
			{
				// The last refresh time is saved under the key IPraiseActivity, and only on
				// success.
				SetPreferences.getInstance(activity.getApplicationContext()).saveLastTime("IPraiseActivity");
				activity.events = (ArrayList) activity.httpResultData.obj;
				if (activity.events == null || activity.events.size() == 0)
				{
					// Example: an empty reply for page 2 only sets pageIndex to -1, so the two
					// earlier pages stay visible.
					if (activity.pageIndex == 0)
					{
						activity.photoView.setVisibility(View.VISIBLE);
						activity.text1.setVisibility(View.VISIBLE);
						activity.text2.setVisibility(View.VISIBLE);
					}
					// -1 marks the list as exhausted, and IPraiseLoadMoreListener stops paging when
					// it sees it. The empty-state views appear only when the first page is empty.
					activity.pageIndex = -1;
					return;
				} else
				{
					activity.photoView.setVisibility(View.GONE);
					activity.text1.setVisibility(View.GONE);
					activity.text2.setVisibility(View.GONE);
				}
				// Page 0 replaces the adapter's list and later pages append to it.
				if (activity.pageIndex == 0)
				{
					activity.adapter.events = activity.events;
				} else if (activity.pageIndex > 0)
				{
					activity.adapter.events.addAll(activity.events);
				}
				activity.adapter.notifyDataSetChanged();
			} else if (activity.httpResultData.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT)
			{
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.msg_http_error_timeout);
			} else
			{
				ToastUtils
						.showToastResource(activity.getApplicationContext(), R.string.app_get_failure);
			}
			break;
		default:
			break;
		}
	}

}
