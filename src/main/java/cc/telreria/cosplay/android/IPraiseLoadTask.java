/*
 * Loads one page of the user's votes for IPraiseActivity on a worker thread. ApiService builds the
 * request from userId and pageIndex, for example page 3 is sent as "3".
 * ExploreManager.fetchTagEvents then runs it and leaves the result in activity.httpResultData for
 * IPraiseHandler.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.ExploreManager;
import cc.telreria.cosplay.android.entity.HttpResultData;

class IPraiseLoadTask implements Runnable
{

	final IPraiseActivity activity;

	IPraiseLoadTask(IPraiseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// If this throws, httpResultData becomes a failed result. Message 0 is still sent, so the
		// dialog is dismissed either way.
		try
		{
			String data = ApiService.getInstance().getUserVotes(activity.userId,
					String.valueOf(activity.pageIndex));
			activity.httpResultData = ExploreManager.getInstance().fetchTagEvents(data);
		} catch (Exception e)
		{
			e.printStackTrace();
			activity.httpResultData = new HttpResultData();
			activity.httpResultData.errorCode = HttpResultData.ERROR_OTHER;
		}
		Message message = activity.handler.obtainMessage();
		message.what = 0;
		activity.handler.sendMessage(message);
	}

}
