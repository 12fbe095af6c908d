/*
 * Shows or hides the activity's iconNew badge. A what 1 message carries an Integer count and shows
 * the badge when the count is non-zero, what 2 hides it, and other codes are ignored.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MainHandler extends Handler
{

	final MainActivity activity;

	 MainHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			int count = (Integer) msg.obj;
			if (count != 0)
			{
				activity.iconNew.setVisibility(View.VISIBLE);
			} else
			{
				activity.iconNew.setVisibility(View.GONE);
			}
			break;
		case 2:
			activity.iconNew.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
