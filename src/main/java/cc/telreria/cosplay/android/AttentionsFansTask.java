/*
 * Runs one page load of a user's follow or fan list off the UI thread and then updates the screen
 * of the AttentionsFansActivity that created it. onPreExecute shows a new loading dialog.
 * doInBackground hands its request to fetchPage, which posts the request, parses a JSON array into
 * UserInfo objects and stores them on the activity's shared httpResult. onPostExecute hands that
 * result to showResult, which appends the users to the activity's list and picks between showing
 * the list and an empty-state placeholder. Most state lives on the activity, so the task reads and
 * writes its fields directly.
 */
package cc.telreria.cosplay.android;

import android.os.AsyncTask;
import android.view.View;

import cc.telreria.cosplay.android.api.EventParser;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionsFansTask extends AsyncTask
{

	/**
	 * Activity whose fields this task shares: httpResult, users, page, the list and placeholder
	 * views, userAdapter and progressDialog.
	 */
	final AttentionsFansActivity activity;

	// 构造函数
	public AttentionsFansTask(AttentionsFansActivity activity)
	{
		super();
		this.activity = activity;
	}

	// 从服务器端取得用户的关注信息
	protected HttpResultData fetchPage(String... params)
	{
		try
		{
			// params[0] is sent as the POST body; an empty array throws here and the failure is
			// handled by the catch block.
			String request = params[0];

			// The result is stored on the activity rather than in a local, so showResult and other
			// activity code read the same object.
			activity.httpResult = HttpUtils.post("http://api.photo-share.example/api/", request);
			// Only errorCode 0 is parsed into users; for other codes obj is left untouched and
			// showResult adds nothing.
			if (activity.httpResult.errorCode == 0)
			{
				JSONArray objJson = new JSONArray(activity.httpResult.strResult);
				ArrayList<UserInfo> users = new ArrayList<UserInfo>();

				// Each array element becomes one UserInfo in server order; one malformed element
				// throws and drops the whole page.
				for (int i = 0; i < objJson.length(); i++)
				{
					JSONObject json = objJson.getJSONObject(i);
					UserInfo user = EventParser.parseUser(json);
					users.add(user);
				}
				activity.httpResult.obj = users;
			}
		}
		catch (Exception e)
		{
			Logger.error("AttentionsFansActivity", "AttentionFansAsyncTask获取数据失败");
			// This runs on the background thread, and the view may only be touched on the UI thread.
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					activity.refreshList.onRefreshComplete();
				}
			});
		}

		// Returned even after an exception, so onPostExecute gets whatever httpResult holds at
		// that point.
		return activity.httpResult;
	}

	// 显示获取到的用户列表
	@SuppressWarnings("unchecked")
	protected void showResult(HttpResultData httpResultData)
	{
		super.onPostExecute(httpResultData);

		activity.refreshList.onRefreshComplete();
		if (httpResultData == null)
		{
			ToastUtils.showNetUnavailableToast(activity);
		}
		else
		{
			// 保存最后刷新时间
			SetPreferences.getInstance(activity.getApplicationContext()).saveLastTime("AttentionsFansActivity");
			// A null list leaves the list and placeholder views as they were.
			ArrayList<UserInfo> users = (ArrayList<UserInfo>) httpResultData.obj;
			if (users != null)
			{
				// Users are appended, so the activity's list grows with each page loaded.
				activity.users.addAll(users);

				// 判断用户是否有关注
				if (activity.page == 0 && activity.users.size() != 0)
				{
					activity.photoView.setVisibility(View.GONE);
					activity.firstTextView.setVisibility(View.GONE);
					activity.secondTextView.setVisibility(View.GONE);
					activity.refreshList.setVisibility(View.VISIBLE);

					activity.userAdapter.users = activity.users;
					activity.userAdapter.notifyDataSetChanged();
				}
				else if (activity.page == 0 && activity.users.size() == 0)
				{
					// Example: page 0 with an empty list and currentTab 1 shows the follower image
					// and fans texts; any other tab value shows the follow image and attentions
					// texts.
					if (AttentionsFansActivity.currentTab == 1)
					{
						activity.photoView.setImageResource(R.drawable.img_attentionsfan_follower);
						activity.firstTextView.setText(R.string.attenrionsfans_fans_text1);
						activity.secondTextView.setText(R.string.attenrionsfans_fans_text2);
					}
					else
					{
						activity.photoView.setImageResource(R.drawable.img_attentionsfan_follow);
						activity.firstTextView.setText(R.string.attenrionsfans_attenrions_text1);
						activity.secondTextView.setText(R.string.attenrionsfans_attenrions_text2);
					}

					activity.photoView.setVisibility(View.VISIBLE);
					activity.firstTextView.setVisibility(View.VISIBLE);
					activity.secondTextView.setVisibility(View.VISIBLE);
					activity.refreshList.setVisibility(View.GONE);
				}
				else
				{
					// Later pages only rebind the grown list to the adapter.
					activity.userAdapter.users = activity.users;
					activity.userAdapter.notifyDataSetChanged();
				}
			}
		}

		// Runs on every path, so the refresh header and dialog are cleared even when the result
		// was null.
		activity.refreshList.onRefreshComplete();
		activity.progressDialog.dismiss();
	}

	/**
	 * 重写AsyncTask类中的方法
	 * */
	@Override
	protected Object doInBackground(Object... params)
	{
		return fetchPage((String[])params);
	}

	@Override
	protected void onPostExecute(Object args)
	{
		showResult((HttpResultData)args);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// A new dialog is created on each run; showResult dismisses it at the end.
		activity.progressDialog = new LoadDialog(activity);
		activity.progressDialog.show();
	}

}
