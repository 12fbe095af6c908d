/*
 * Fetches recommended users on a background thread. It builds the request body through ApiService,
 * posts it, and turns each element of the JSON array in the reply into a user object with
 * EventParser. It then posts message what 1 carrying the HttpResultData to the activity's handler.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.EventParser;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

class InterestedPeopleLoadTask implements Runnable
{

	final InterestedPeopleActivity activity;

	 InterestedPeopleLoadTask(InterestedPeopleActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		HttpResultData httpResultData = new HttpResultData();
		try
		{
			String jsonText = ApiService.getInstance().getRecommendUsers();
			httpResultData = HttpUtils.post(
					"http://api.app.example/api/", jsonText);
			// With a non-zero errorCode parsing is skipped, and the handler picks the timeout or
			// failure toast from that code.
			if (httpResultData.errorCode == 0)
			{
				JSONArray users = new JSONArray(httpResultData.strResult);
				ArrayList arrays = new ArrayList();
				for (int i = 0; i < users.length(); i++)
				{
					arrays.add(EventParser.parseUser(users.getJSONObject(i)));
				}
				httpResultData.obj = arrays;
				httpResultData.parseJsonOK = true;
			}
		} catch (JSONException e)
		{
			// The result from the post is kept with its errorCode, so a code of 0 with parseJsonOK
			// false reaches the handler as a failure.
			httpResultData.parseJsonOK = false;
			Logger.error(InterestedPeopleActivity.class.getSimpleName(),
					"queryData() is error " + e.toString());
		}
		// Sent on both the success and the JSON-error path, so the handler gets to dismiss the
		// loading dialog either way.
		Message message = activity.handler.obtainMessage();
		message.what = 1;
		message.obj = httpResultData;
		activity.handler.sendMessage(message);
	}

}
