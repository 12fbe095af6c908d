/*
 * Loads one page of users who voted on a timeline item and shows them in PraiseActivity.
 * onPreExecute opens a LoadDialog on the UI thread. doInBackground posts a request built from
 * targetId and pageIndex and parses the JSON array in the reply, then onPostExecute updates the
 * list. The data passes through the activity's fields result, users, adapter and loadDialog. Page
 * 0 replaces the list or shows the empty state, and later pages append to the existing adapter.
 */
package cc.telreria.cosplay.android;

import android.os.AsyncTask;
import android.view.View;

import cc.telreria.cosplay.android.adapter.PraiseListAdapter;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.EventParser;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

import java.util.ArrayList;

import org.json.JSONArray;

public class PraiseLoadTask extends AsyncTask {
	final PraiseActivity activity;

	public PraiseLoadTask(PraiseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns activity.result, which is also stored on the activity. Any exception, from the
	 * network or from JSON, gives null, which showPraises reports as no network.
	 */
	protected HttpResultData fetchPraises(String[] params) {
		try {
			String postData = ApiService.getInstance()
					.getTimelineVoteUsers(activity.targetId,
							activity.pageIndex);

			activity.result = HttpUtils.post("http://api.app.example/api/", postData);
			if (activity.result.errorCode == 0) {
				JSONArray usersObj = new JSONArray(activity.result.strResult);
				ArrayList<UserInfo> users = new ArrayList<UserInfo>();
				for (int i = 0; i < usersObj.length(); i++) {
					users.add(EventParser.parseUser(usersObj
							.getJSONObject(i)));
				}
				activity.result.obj = users;
			}
			return activity.result;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Runs on the UI thread from onPostExecute.
	 */
	protected void showPraises(HttpResultData httpResultData) {
		super.onPostExecute(httpResultData);
		if (httpResultData == null) {
			ToastUtils
					.showNetUnavailableToast(activity);
		} else {
			try {
				activity.users = (ArrayList<UserInfo>) httpResultData.obj;
				// First page with rows: hide the empty-state icon and texts, show the list, and
				// build a fresh adapter over these users.
				if ((activity.pageIndex == 0) && (activity.users.size() != 0)) {
					activity.photosIcon.setVisibility(View.GONE);
					activity.headerText1.setVisibility(View.GONE);
					activity.headerText2.setVisibility(View.GONE);
					activity.refreshList.setVisibility(View.VISIBLE);

					activity.adapter = new PraiseListAdapter(activity.users,
							activity, false);
					activity.listView.setAdapter(activity.adapter);
				} else if ((activity.pageIndex == 0) && (activity.users.size() == 0)) {
					activity.photosIcon.setVisibility(View.VISIBLE);
					activity.headerText1.setVisibility(View.VISIBLE);
					activity.headerText2.setVisibility(View.VISIBLE);
					activity.refreshList.setVisibility(View.GONE);
				} else {
					// Later pages append to the adapter built for page 0; with pageIndex 2, the
					// third page's users follow the rows already shown.
					activity.adapter.users.addAll(activity.users);
				}
				activity.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				// A failure while updating the list is only logged; the refresh and the dialog are
				// still closed below.
				Logger.error("PraiseActivity", "Praise更新ui失败");
			}
		}
		// Reached after every branch above, so the pull spinner stops and the dialog closes on
		// success, failure and null results alike.
		activity.refreshList.onRefreshComplete();
		activity.loadDialog.dismiss();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchPraises((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showPraises((HttpResultData) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Each run makes a new dialog and stores it in activity.loadDialog, which showPraises
		// later dismisses.
		activity.loadDialog = new LoadDialog(activity);
		activity.loadDialog.show();
	}
}
