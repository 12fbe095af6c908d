/*
 * Shows another user's profile, taken from the static TelreriaApplication.rankUserInfo, in a
 * PersonPageView built on the fragment_personal layout. A title-bar action follows or unfollows
 * that user. Tapping the right title text chooses follow or unfollow by comparing its label with
 * the view's texts, then runs the request on a new thread. getFollowStatus and getUnfollowStatus
 * post to the API and return the status field of the reply. onDestroy clears rankUserInfo, so each
 * visit needs it set again.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.base.PersonPageView;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import org.json.JSONObject;

/**
 * 查看别人详细信息的界面
 *
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class OthersDetailsActivity extends BaseActivity implements View.OnClickListener{

	UserInfo userInfo;
	//从排行榜点击一个条目，进入他人页面
	PersonPageView personalView;
	Handler handler = new OthersDetailsHandler(this);

	private void initViews(){
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_value = (TextView) findViewById(R.id.title_value);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);

		title_left_iv.setVisibility(View.VISIBLE);
		title_value.setText(userInfo.getNickname());
	}

	private void setListeners(){
		title_left_iv.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
    personalView.refreshLayout.setOnRefreshListener(new OthersRefreshListener(this));
	}
	/**
	 * 以当前用户的id发起post请求
	 * postData=ApiService.getInstance().unfollow(id)
	 * @return 返回结果中的status
	 */
	final String getUnfollowStatus() {
		// The id sent is the displayed user's, taken from personalView.userInfo. Any failure in
		// posting or parsing returns null and sets parseJsonOK to false. A reply without a status
		// key fails too, because getString throws on a missing key.
		String status = null;
		try {
			String id = personalView.userInfo.getId();
			String postData = ApiService.getInstance().unfollow(id);
			httpResultData = HttpUtils.post("http://api.example/api/", postData);
			JSONObject jsonObject = new JSONObject(httpResultData.strResult);
			status = jsonObject.getString("status");
			httpResultData.parseJsonOK = true;
		} catch (Exception e) {
			httpResultData.parseJsonOK = false;
			Logger.error("OthersDetailsActivity", "" + e.toString());
		}
		return status;
	}
	/**
	 * 以当前用户的id发起post请求
	 * postData=ApiService.getInstance().follow(id)
	 * @return 返回结果中的status
	 */
	final String getFollowStatus() {
		String status = null;
		try {
			// Mirrors getUnfollowStatus but builds the body with follow; null means the request or
			// the parse failed.
			String id = personalView.userInfo.getId();
			String postData = ApiService.getInstance().follow(id);
			httpResultData = HttpUtils.post("http://api.example/api/", postData);
			JSONObject jsonObject = new JSONObject(httpResultData.strResult);

			status = jsonObject.getString("status");
			httpResultData.parseJsonOK = true;
		} catch (Exception e) {
			httpResultData.parseJsonOK = false;
			Logger.error("OthersDetailsActivity", "" + e.toString());
		}
		return status;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			this.finish();
			break;
		case R.id.title_right_tv:
			if (NetworkUtils.isNetworkAvailable(OthersDetailsActivity.this)) {
				String text = title_right_tv.getText().toString();
				// A label equal to concernedText leads to unfollow and one equal to attentionsText
				// to follow; any other label does nothing.
				if (text.equals(personalView.concernedText)) {
					// The request runs on a fresh thread, so the click returns at once.
					new Thread(new UnfollowRunnable(this)).start();
				} else if (text.equals(personalView.attentionsText)) {
					new Thread(new FollowRunnable(this)).start();
				}
			} else {
				ToastUtils.showNetUnavailableToast(OthersDetailsActivity.this);
			}
			break;
	}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取用户信息
		if (TelreriaApplication.rankUserInfo == null) {
			// With no user there is nothing to show, so the screen shows a toast and finishes
			// before any content view is set.
			Toast.makeText(getApplicationContext(),R.string.addfriend_phone, Toast.LENGTH_LONG).show();
			finish();
		} else {
			userInfo=TelreriaApplication.rankUserInfo;
			View rootView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_personal, null);
			setContentView(rootView);		
			// 加载view
			personalView = new PersonPageView(rootView, OthersDetailsActivity.this, 2);
			// The user is loaded into the view first, then page 0 of that user's content is
			// requested.
			personalView.loadUser(userInfo,userInfo.getId());
			//获取用户的页信息
			personalView.requestPage(userInfo.getId(), 0);
			// Both run after personalView exists, since setListeners uses its refreshLayout and
			// initViews reads userInfo.
			initViews();
			setListeners();
		}
	}

	@Override
	protected void onRestart() {
		// Runs before super.onRestart and hands the displayed user to handlePendingAction.
		personalView.handlePendingAction(userInfo);
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// 清空用户信息
		TelreriaApplication.rankUserInfo = null;
		super.onDestroy();
	}
}
