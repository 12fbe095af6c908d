/*
 * Fetches the user's notifications, friend notices, photo list and unread count from the API,
 * turns the JSON into entity objects, and dresses pull-to-refresh widgets with labels and a
 * last-updated time. Each query posts through HttpUtils and parses only when errorCode is 0. It
 * stores the parsed list in the result's obj and sets parseJsonOK. parseNotification is shared by
 * the friend-notice and notification paths and picks a payload by the "type" field. getInstance
 * hands out one lazily made instance, so the result and lastTime fields are shared by all its
 * callers. The setup methods read lastTime from SetPreferences and attach a listener that rereads
 * it on each pull.
 */
package cc.telreria.cosplay.android.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.InfoAttent;
import cc.telreria.cosplay.android.entity.MyNotification;
import cc.telreria.cosplay.android.entity.Vote;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * 
 * 我发消息任务类
 * 
 */

public class InfoMineManager {
	/**
	 * Shared by queryEvents and queryNotifications; each call overwrites it before returning it.
	 */
	private HttpResultData result;
	private static InfoMineManager instance;

	/**
	 * Written by the setup methods and, through package access, by the pull listeners; it is
	 * appended to the last_updated text on the widget label.
	 */
	String lastTime;

	public InfoMineManager() {
		super();
	}

	public static InfoMineManager getInstance() {
		if (instance == null) {
			instance = new InfoMineManager();
		}
		return instance;
	}

	/**
	 * Reads the nested "vote" object. getJSONObject throws JSONException when "vote" or its
	 * "timeline" is missing, which ends the whole query in its catch. The vote's user comes from
	 * the vote object, not from the outer notification.
	 */
	private Vote parseVote(JSONObject json) throws JSONException {
		JSONObject jb = json.getJSONObject("vote");
		Vote vote = new Vote();
		vote.setCreated_time(jb.optString("created_time", ""));
		vote.setTimeline(EventParser.parseEvents(jb.getJSONObject("timeline")));
		vote.setUser(EventParser.parseUser(jb));
		return vote;
	}

	/***
	 * 解析通知，并按类型填充粉丝、投票或评论内容
	 * 
	 * @param notice
	 * @param json
	 * @throws JSONException
	 */
	private void parseNotification(MyNotification notice, JSONObject json)
			throws JSONException {
		// parseNotificationBase runs first for every type. After that, type "0" adds the "fans"
		// user, "1" a vote, and "2" and "4" a comment plus its timeline. Any other type, e.g. "3",
		// keeps only the base fields.
		String type = json.optString("type", "");
		parseNotificationBase(notice, json);
		if (type.equals("0")) {
			notice.setFans(EventParser.parseUser(json.getJSONObject("fans")));
		} else if (type.equals("1")) {
			notice.setVote(parseVote(json));
		} else if (type.equals("2")) {
			notice.setComment(EventParser.parseComment(json));
			notice.setTimeline(EventParser.parseEvents(json
					.getJSONObject("timeline")));
		} else if (type.equals("4")) {
			notice.setComment(EventParser.parseComment(json));
			notice.setTimeline(EventParser.parseEvents(json
					.getJSONObject("timeline")));
		}
	}

	/**
	 * Missing string fields become "", so these setters never receive null; the user is parsed
	 * from the same object as the fields.
	 */
	private void parseNotificationBase(MyNotification notice, JSONObject json)
			throws JSONException {
		notice.setId(json.optString("id", ""));
		notice.setObjid(json.optString("objid", ""));
		notice.setType(json.optString("type", ""));
		notice.setTypename(json.optString("typename", ""));
		notice.setCreated_time(json.optString("created_time", ""));
		notice.setUser(EventParser.parseUser(json));
	}

	/**
	 * friendnotice
	 * 
	 * @param context
	 * @param sinceId
	 */
	public HttpResultData queryFriendNotices(Context context, String sinceId) {
		HttpResultData logicResult = new HttpResultData();

		try {
			List<InfoAttent> datas = new ArrayList<InfoAttent>();
			InfoAttent data = null;
			// logicResult is replaced by what post returns, so the freshly built HttpResultData is
			// only returned if post throws.
			logicResult = HttpUtils
					.post("http://api.app.example/api/", ApiService.getInstance()
							.getFriendNotice(sinceId));

			// A nonzero errorCode leaves obj unset but still sets parseJsonOK true, because that
			// flag only reports whether parsing failed.
			if (logicResult.errorCode == 0) {
				JSONArray jArray = new JSONArray(logicResult.strResult);

				ArrayList<MyNotification> groupList = null;
				for (int i = 0; i < jArray.length(); i++) {
					data = new InfoAttent();
					JSONObject json = jArray.getJSONObject(i);
					// Entries are classified by key. One with "group" becomes type "1" holding a
					// notification list, one with "fans" becomes type "0", and anything else
					// becomes type "2" stored as aPaper. E.g. {"group":[a,b]} gives one InfoAttent
					// of type "1" with two notifications.
					if (json.has("group")) {
						JSONArray tempGroup = json.getJSONArray("group");
						// A new list is made for each grouped entry, so InfoAttent objects never
						// share a group list.
						groupList = new ArrayList<MyNotification>();
						for (int j = 0; j < tempGroup.length(); j++) {
							JSONObject tempGroupInfo = tempGroup
									.getJSONObject(j);
							MyNotification groupNotice = new MyNotification();
							parseNotification(groupNotice, tempGroupInfo);
							groupList.add(groupNotice);
						}
						data.setGroup(groupList);
						data.setType("1");
					} else if (json.has("fans")) {
						MyNotification fans = new MyNotification();
						parseNotification(fans, json);
						data.setFans(fans);
						data.setType("0");
					} else {
						data.setType("2");
						MyNotification aPaper = new MyNotification();
						parseNotification(aPaper, json);
						data.setaPaper(aPaper);
					}
					// data is assigned a new object at the top of each pass, so every array entry
					// is added.
					if (data != null) {
						datas.add(data);
					}
				}
				logicResult.obj = datas;
			}
			logicResult.parseJsonOK = true;
		} catch (Exception e) {
			logicResult.parseJsonOK = false;
			Logger.log("InfoMineManager", "friendnotice is error" + e.toString());
		}
		return logicResult;
	}

	/**
	 * 我的相册接口
	 */
	public HttpResultData queryEvents(String uid, int cuser) {
		// cuser is sent to ApiService as its decimal string form, e.g. 1 becomes "1".
		result = new HttpResultData();
		try {
			result = HttpUtils.post("http://api.app.example/api/", ApiService.getInstance()
					.getUserPics(uid, String.valueOf(cuser)));

			if (result.errorCode == 0) {
				JSONArray jArray = new JSONArray(result.strResult);
				List<Events> eventList = new ArrayList<Events>();

				// Each photo entry defaults its counts to 0 and its strings to "". showTag is
				// forced true, and the voted flag is looked up by the entry id through
				// EventParser.fetchVoted.
				for (int i = 0; i < jArray.length(); i++) {
					Events events = new Events();
					JSONObject jb = jArray.getJSONObject(i);
					events.setId(jb.optString("id", ""));
					events.setContent(jb.optString("content", ""));
					events.setVotecount(jb.optInt("votecount", 0));
					events.setCommentcount(jb.optInt("commentcount", 0));
					events.setShareid(jb.optString("shareid", ""));
					events.setCreated_time(jb.optString("created_time", ""));
					events.setShowTag(true);
					events.setIsVotecount(EventParser.fetchVoted(events.getId()));

					EventParser.attachTags(events, jb);
					EventParser.attachTagList(events, jb);
					events.setPic(EventParser.parsePics(jb));
					events.setUser(EventParser.parseUser(jb));
					eventList.add(events);
				}
				result.obj = eventList;
			}
			result.parseJsonOK = true;
		} catch (Exception e) {
			e.printStackTrace();
			result.parseJsonOK = false;

		}
		return result;
	}

	/**
	 * 活动刷新控件加监听
	 * 
	 * @param mPullRefreshGrid
	 *            刷新控件
	 * @param activity
	 *            Activity
	 * @param lastUpdatedKey
	 *            最后更新时间key
	 */
	public void setupGridRefresh(
			PullToRefreshGridView mPullRefreshGrid,
			final Context activity, final String lastUpdatedKey) {

		// The time stored under lastUpdatedKey is shown as the last-updated label.
		SetPreferences manager = SetPreferences.getInstance(activity);
		lastTime = manager.getLastTime(lastUpdatedKey);

		String pull_label;
		String relese_label;
		String loading_Label;

		pull_label = TelreriaApplication.you_drop_down_refresh;
		// The proxy for (true, false) covers the pull-down start layout and the one for (false,
		// true) the pull-up end layout, so each end gets its own pull, release and refreshing
		// labels.
		mPullRefreshGrid.getLoadingLayoutProxy(true, false).setPullLabel(pull_label);
		relese_label = TelreriaApplication.loosen_to_refresh;
		mPullRefreshGrid.getLoadingLayoutProxy(true, false).setReleaseLabel(relese_label);
		loading_Label = TelreriaApplication.is_refreshing;
		mPullRefreshGrid.getLoadingLayoutProxy(true, false).setRefreshingLabel(loading_Label);

		pull_label = TelreriaApplication.pullup_can_load_more;
		mPullRefreshGrid.getLoadingLayoutProxy(false, true).setPullLabel(pull_label);
		relese_label = TelreriaApplication.release_refresh;
		mPullRefreshGrid.getLoadingLayoutProxy(false, true).setReleaseLabel(relese_label);
		loading_Label = TelreriaApplication.loading;
		mPullRefreshGrid.getLoadingLayoutProxy(false, true).setRefreshingLabel(loading_Label);

		// The no-argument proxy sets the label on both ends. This value is only the one read now;
		// the listener replaces it on each pull event.
		mPullRefreshGrid.getLoadingLayoutProxy().setLastUpdatedLabel(
				TelreriaApplication.last_updated + lastTime);

		Drawable loadingDrawable = activity.getResources().getDrawable(
				R.anim.anim_loading);
		// The same animated drawable replaces the loading icon at both ends.
		mPullRefreshGrid.setLoadingDrawable(loadingDrawable);
		// The listener receives this manager so that it can write the reread time back into
		// lastTime.
		mPullRefreshGrid
				.setOnPullEventListener(new PullGridRefreshListener(this,
						activity, lastUpdatedKey, mPullRefreshGrid));

	}

	/**
	 * Same steps as setupGridRefresh, applied to a list widget with a PullListRefreshListener.
	 */
	public void setupListRefresh(
			PullToRefreshListView mPullRefreshListView,
			final Context activity, final String lastUpdatedKey) {
		SetPreferences manager = SetPreferences.getInstance(activity);
		lastTime = manager.getLastTime(lastUpdatedKey);

		String pull_label;
		String relese_label;
		String loading_Label;

		pull_label = TelreriaApplication.you_drop_down_refresh;
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(pull_label);
		relese_label = TelreriaApplication.loosen_to_refresh;
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(relese_label);
		loading_Label = TelreriaApplication.is_refreshing;
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel(loading_Label);

		pull_label = TelreriaApplication.pullup_can_load_more;
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(pull_label);
		relese_label = TelreriaApplication.release_refresh;
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(relese_label);
		loading_Label = TelreriaApplication.loading;
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				loading_Label);

		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				TelreriaApplication.last_updated + lastTime);

		Drawable loadingDrawable = activity.getResources().getDrawable(
				R.anim.anim_loading);
		mPullRefreshListView.setLoadingDrawable(loadingDrawable);
		mPullRefreshListView
				.setOnPullEventListener(new PullListRefreshListener(this,
						activity, lastUpdatedKey, mPullRefreshListView));

	}

	/**
	 * 刷新控件加监听 其他
	 * 
	 * @param mPullRefreshScrollView
	 *            刷新控件
	 * @param activity
	 *            Activity
	 * @param lastUpdatedKey
	 *            最后更新时间key
	 */
	public void setupScrollRefresh(
			PullToRefreshScrollView mPullRefreshScrollView,
			final Context activity, final String lastUpdatedKey) {

		SetPreferences manager = SetPreferences.getInstance(activity);
		lastTime = manager.getLastTime(lastUpdatedKey);

		Spanned pull_label;
		Spanned relese_label;
		Spanned loading_Label;

		String str;
		// pull_label
		str = TelreriaApplication.you_drop_down_refresh;
		// Unlike the grid and list versions, each label is passed through StringUtils.wrapBlack
		// and then Html.fromHtml, so the scroll widget receives Spanned markup rather than plain
		// strings.
		str = StringUtils.wrapBlack(str);
		pull_label = Html.fromHtml(str);
		mPullRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel(pull_label);
		// relese_label
		str = TelreriaApplication.loosen_to_refresh;
		str = StringUtils.wrapBlack(str);
		relese_label = Html.fromHtml(str);
		mPullRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel(relese_label);
		// loading_Label
		str = TelreriaApplication.is_refreshing;
		str = StringUtils.wrapBlack(str);
		loading_Label = Html.fromHtml(str);
		mPullRefreshScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				loading_Label);

		// pull_label
		str = TelreriaApplication.pullup_can_load_more;
		str = StringUtils.wrapBlack(str);
		pull_label = Html.fromHtml(str);
		mPullRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel(pull_label);
		// relese_label
		str = TelreriaApplication.release_refresh;
		str = StringUtils.wrapBlack(str);
		relese_label = Html.fromHtml(str);
		mPullRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				relese_label);
		// loading_Label
		str = TelreriaApplication.loading;
		str = StringUtils.wrapBlack(str);
		loading_Label = Html.fromHtml(str);
		mPullRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				loading_Label);

		mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
				TelreriaApplication.last_updated + lastTime);

		Drawable loadingDrawable = activity.getResources().getDrawable(
				R.anim.anim_loading);
		mPullRefreshScrollView.setLoadingDrawable(loadingDrawable);
		mPullRefreshScrollView
				.setOnPullEventListener(new PullScrollRefreshListener(this,
						activity, lastUpdatedKey, mPullRefreshScrollView));
	}

	/***
	 * 
	 * 获取提示消息的数量
	 * 
	 */
	public int getNotificationCount() {
		// Stays 0 when errorCode is nonzero, when the body is not a JSON object, or when
		// "notification_count" is missing, since getInt's JSONException is caught.
		int notificationCount = 0;
		try {
			HttpResultData logicResult = HttpUtils.post("http://api.app.example/api/",
					ApiService.getInstance().getRemind());
			if (logicResult.errorCode == 0) {
				JSONObject jsonObj = new JSONObject(logicResult.strResult);
				notificationCount = jsonObj.getInt("notification_count");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return notificationCount;
	}

	/**
	 * 知晓信息
	 * 
	 * @param context
	 * @param sinceId
	 */
	public HttpResultData queryNotifications(Context context, String sinceId) {
		result = new HttpResultData();
		MyNotification notice = null;
		List<MyNotification> noticeList = new ArrayList<MyNotification>();

		try {
			result = HttpUtils.post("http://api.app.example/api/", ApiService.getInstance()
					.getNotifications(sinceId));

			if (result.errorCode == 0) {

				JSONArray jArray = new JSONArray(result.strResult);
				// Every element goes through parseNotification; a failure in any one loses the
				// whole list, as in queryFriendNotices.
				for (int i = 0; i < jArray.length(); i++) {
					notice = new MyNotification();
					JSONObject json = jArray.getJSONObject(i);
					parseNotification(notice, json);
					noticeList.add(notice);
				}
				result.obj = noticeList;
			}
			result.parseJsonOK = true;
		} catch (Exception e) {
			result.parseJsonOK = false;
			Logger.log("InfoMineManager", "friendnotice is error" + e.toString());
		}
		return result;
	}

	/**
	 * Posts the reset request and ignores the response; only a JSONException is caught and
	 * printed.
	 */
	public void markRead() {
		try {
			HttpUtils.post("http://api.app.example/api/", ApiService.getInstance()
					.resetNotification());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
