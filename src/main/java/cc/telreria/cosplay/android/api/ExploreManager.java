/*
 * Fetches explore content from the photo API and converts each JSON array reply into lists stored
 * in HttpResultData.obj. Each fetch posts a request body, built by ApiService or passed in, to one
 * endpoint, parses only when errorCode is 0, and reports parsing through parseJsonOK. Event lists
 * reuse EventParser for tags, pictures and the user, while fetchSquarePics and fetchHotTags build
 * ContentValues and string maps instead. Every call waits for the post result on the caller's
 * thread.
 */
package cc.telreria.cosplay.android.api;

import android.content.ContentValues;

import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreManager {

	private static ExploreManager instance;

	/**
	 * Created on first call without locking.
	 */
	public static ExploreManager getInstance() {
		if (instance == null)
			instance = new ExploreManager();
		return instance;
	}

	/**
	 * 找到与给定字符串相等的非空数组值，并且返回该index，找不到返回0
	 */
	public int indexOfMatch(String value, String[] values) {
		// Returns the first index whose entry is not empty and equals value; for values {x, y} and
		// value y the result is 1, and for value z it is 0, the same as a hit at index 0.
		for (int index = 0; index < values.length; index++) {
			String str = values[index];
			if ((!StringUtils.isEmpty(str)) && (str.equals(value)))
				return index;
		}
		return 0;
	}

	/**
	 * 得到第一个为空的index，没有则返回0
	 */
	public int firstEmptyIndex(String[] values) {
		// Returns the first index StringUtils.isEmpty accepts, scanning from 0; when no entry is
		// empty the result is 0, which a caller cannot tell apart from an empty first entry.
		for (int index = 0; index < values.length; index++) {
			if (StringUtils.isEmpty(values[index])) {
				return index;
			}
		}
		return 0;
	}

	/**
	 * 照片流
	 */
	public HttpResultData fetchEventsPage(int page) {
		// Replaced by the post result, so errorCode and strResult come from that call; on a
		// non-zero errorCode obj is not assigned and parseJsonOK is left as post returned it.
		HttpResultData httpResultData = new HttpResultData();
		try {
			httpResultData = HttpUtils.post("http://api.photo.example/api/", ApiService.getInstance()
					.getTimelineFeed(page));
			JSONArray jsonArray;
			ArrayList<Events> arrayList = new ArrayList<Events>();
			if (httpResultData.errorCode == 0) {
				jsonArray = new JSONArray(httpResultData.strResult);
				for (int i = 0; i < jsonArray.length(); i++) {
					Events event = new Events();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					event.setId(jsonObject.optString("id", ""));
					event.setContent(jsonObject.optString("content", ""));
					event.setVotecount(jsonObject.optInt("votecount", 0));
					event.setCommentcount(jsonObject.optInt("commentcount", 0));
					event.setShareid(jsonObject.optString("shareid", ""));
					event.setCreated_time(jsonObject.optString("created_time", ""));
					// Every event from this feed is marked to show tags and as not voted, without
					// asking the server.
					event.setShowTag(true);
					event.setIsVotecount(false);
					// Both tag helpers read the tags key with getJSONArray, so an element without
					// tags throws, ends the loop, and the whole page is reported with parseJsonOK
					// false and obj not assigned.
					EventParser.attachTags(event, jsonObject);
					EventParser.attachTagList(event, jsonObject);
					event.setPic(EventParser.parsePics(jsonObject));
					event.setUser(EventParser.parseUser(jsonObject));
					arrayList.add(event);
				}
				// Assigned only after all elements parse, so a caller never sees a partly built
				// list in obj.
				httpResultData.obj = arrayList;
				httpResultData.parseJsonOK = true;
			}
		} catch (JSONException e) {
			httpResultData.parseJsonOK = false;
			Logger.error("ExploreManager", "照片墙 is error " + e.toString());
		}
		return httpResultData;
	}

	/**
	 * 搜索标签
	 */
	public HttpResultData queryTagPage(String tagName, int page, int order, boolean isSearch) {
		HttpResultData lastResult = new HttpResultData();
		try {
			lastResult = HttpUtils.post("http://api.photo.example/api/", ApiService.getInstance().getTagPics(
					tagName, String.valueOf(page), String.valueOf(order)));

			if (lastResult.errorCode == 0) {
				JSONArray jsonArray = new JSONArray(lastResult.strResult);
				ArrayList<Events> eventArrayList = new ArrayList<Events>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Events event = new Events();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					event.setId(jsonObject.optString("id", ""));
					event.setContent(jsonObject.optString("content", ""));
					event.setVotecount(jsonObject.optInt("votecount", 0));
					event.setCommentcount(jsonObject.optInt("commentcount", 0));
					event.setShareid(jsonObject.optString("shareid", ""));
					event.setCreated_time(jsonObject.optString("created_time", ""));

					event.setShowTag(true);
					event.setIsVotecount(false);
					EventParser.attachTags(event, jsonObject);
					EventParser.attachTagList(event, jsonObject);
					event.setPic(EventParser.parsePics(jsonObject));
					event.setUser(EventParser.parseUser(jsonObject));
					eventArrayList.add(event);
				}

				lastResult.obj = eventArrayList;
			}
			lastResult.parseJsonOK = true;
		} catch (Exception e) {
			lastResult.parseJsonOK = false;
			Logger.error("ExploreManager", "tagQueryPic is error" + e.toString());
		}
		return lastResult;
	}

	/**
	 * 标签搜索图片
	 */
	public HttpResultData fetchTagEvents(String request) {
		HttpResultData lastResult = new HttpResultData();
		try {
			lastResult = HttpUtils.post("http://api.photo.example/api/", request);
			if (lastResult.errorCode == 0) {
				JSONArray jsonArray = new JSONArray(lastResult.strResult);
				ArrayList<Events> eventArrayList = new ArrayList<Events>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Events event = new Events();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					event.setId(jsonObject.optString("id", ""));
					event.setContent(jsonObject.optString("content", ""));
					event.setVotecount(jsonObject.optInt("votecount", 0));
					event.setCommentcount(jsonObject.optInt("commentcount", 0));
					event.setShareid(jsonObject.optString("shareid", ""));
					event.setCreated_time(jsonObject.optString("created_time", ""));

					event.setShowTag(true);
					// A failed vote lookup yields false for that event rather than aborting the
					// page.
					event.setIsVotecount(EventParser.fetchVoted(jsonObject.optString(
							"id", "")));
					EventParser.attachTags(event, jsonObject);
					EventParser.attachTagList(event, jsonObject);
					event.setPic(EventParser.parsePics(jsonObject));
					event.setUser(EventParser.parseUser(jsonObject));
					eventArrayList.add(event);
				}
				lastResult.obj = eventArrayList;
			}
			lastResult.parseJsonOK = true;
		} catch (Exception e) {
			lastResult.parseJsonOK = false;
			Logger.error("ExploreManager", "tagQueryPic is error" + e.toString());
		}
		return lastResult;
	}

	/**
	 * 广场图片
	 */
	public HttpResultData fetchSquarePics() {
		HttpResultData lastResult = new HttpResultData();
		try {
			lastResult = HttpUtils
					.post("http://api.photo.example/api/", ApiService.getInstance().getSquareTags());
			if (lastResult.errorCode == 0) {
				ArrayList<ContentValues> squarePicValues = new ArrayList<ContentValues>();
				// A non-array reply with errorCode 0 throws here and is logged.
				JSONArray jsonArray = new JSONArray(lastResult.strResult);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ContentValues contentValues = new ContentValues();
					String str = jsonObject.optString("pic", "");
					contentValues.put("id", Integer.valueOf(jsonObject.optInt("id", 0)));
					JSONObject jsonObjectTag = jsonObject.getJSONObject("tag");
					contentValues.put("uri", str);
					contentValues.put("name", jsonObjectTag.optString("name", ""));
					squarePicValues.add(contentValues);

				}
				lastResult.obj = squarePicValues;
				lastResult.parseJsonOK = true;
			}
		} catch (JSONException e) {
			lastResult.parseJsonOK = false;
			Logger.error("ExploreManager", "getSquarePic() is error " + e.toString());
		}
		return lastResult;
	}

	/**
	 * 热门标签
	 */
	public HttpResultData fetchHotTags() {
		HttpResultData hotTagResult = new HttpResultData();
		try {
			hotTagResult = HttpUtils.post("http://api.photo.example/api/", ApiService.getInstance().getHotTags());
			if (hotTagResult.errorCode == 0) {
				ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
				JSONArray jsonArray = new JSONArray(hotTagResult.strResult);
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					hashMap.put("name", jsonObject.optString("name", ""));
					arrayList.add(hashMap);
				}
				hotTagResult.obj = arrayList;
				hotTagResult.parseJsonOK = true;
			}
		} catch (JSONException e) {
			hotTagResult.parseJsonOK = false;
			Logger.error("ExploreManager", "getHotTag() is error " + e.toString());
		}
		return hotTagResult;
	}

	/**
	 * 照片墙
	 */
	public HttpResultData fetchPhotoWall() {
		HttpResultData httpResultData = new HttpResultData();
		try {
			ArrayList<Events> eventList;
			httpResultData = HttpUtils.post("http://api.photo.example/api/", ApiService.getInstance()
					.getRecommendTimeline());
			if (httpResultData.errorCode == 0) {
				JSONArray jsonArray = new JSONArray(httpResultData.strResult);
				eventList = new ArrayList<Events>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Events event = new Events();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					event.setId(jsonObject.optString("id", ""));
					event.setContent(jsonObject.optString("content", ""));
					event.setVotecount(jsonObject.optInt("votecount", 0));
					event.setCommentcount(jsonObject.optInt("commentcount", 0));
					event.setShareid(jsonObject.optString("shareid", ""));
					event.setCreated_time(jsonObject.optString("created_time", ""));

					event.setShowTag(true);
					event.setIsVotecount(false);

					EventParser.attachTags(event, jsonObject);
					EventParser.attachTagList(event, jsonObject);
					event.setPic(EventParser.parsePics(jsonObject));
					event.setUser(EventParser.parseUser(jsonObject));
					eventList.add(event);
				}
				httpResultData.obj = eventList;
				httpResultData.parseJsonOK = true;
			}
		} catch (JSONException e) {
			httpResultData.parseJsonOK = false;
			Logger.error("ExploreManager", "照片墙 is error " + e.toString());
		}
		return httpResultData;
	}

}
