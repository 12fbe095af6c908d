/*
 * Applies on its Looper thread the result that InterestedPeopleLoadTask posts as what 1 with an
 * HttpResultData. It closes the loading dialog and then either hands the parsed user list to the
 * activity and its adapter or shows a toast. Other message codes are ignored.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;

class InterestedPeopleHandler extends Handler
{

	final InterestedPeopleActivity activity;

	 InterestedPeopleHandler(InterestedPeopleActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			// Once the user has left the screen its window, and the dialog's, may be gone.
			if (!activity.isFinishing())
			{
				activity.loadDialog.dismiss();
			}
			HttpResultData httpResultData = (HttpResultData) msg.obj;
			// Success needs errorCode 0 and parseJsonOK together. A reply with code 0 whose JSON
			// failed to parse fails the timeout test too, so it gets the generic failure toast.
			if (httpResultData.errorCode == 0
					&& httpResultData.parseJsonOK)
			{
				activity.users = (ArrayList) httpResultData.obj;
				// A null or empty list leaves the adapter as it was, so rows already shown stay on
				// screen.
				if (activity.users != null && activity.users.size() != 0)
				{
					activity.adapter.users = activity.users;
					activity.adapter.notifyDataSetChanged();
				}
			} else if (httpResultData.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT)
			{
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.msg_http_error_timeout);
			} else
			{
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.login_fail);
			}
			break;
		default:
			break;
		}
	}

}
