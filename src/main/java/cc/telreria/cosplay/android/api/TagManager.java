/*
 * Wraps the tag API calls (photo upload, tag search and tag details) and places tag labels inside
 * a RelativeLayout. Each network method starts from a fresh HttpResultData, replaces it with the
 * HttpUtils reply, and parses strResult only when errorCode is 0. The two label methods add a
 * label view, measure its text, and set left and top margins from a given point. Both use
 * clampOffset to keep the label within the container's height.
 */
package cc.telreria.cosplay.android.api;

import android.content.ContentValues;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.TagDetails;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagManager {
	private static TagManager instance;

	public static TagManager getInstance() {
		if (instance == null) {
			instance = new TagManager();
		}
		return instance;
	}

	/**
	 * Sends the caption, the tag and the ApiService upload payload for picCount pictures. On
	 * success, obj becomes a list of ContentValues with url and token keys, one per array element.
	 * parseJsonOK is set to true only on that path.
	 */
	public HttpResultData uploadPhotos(int picCount, String content,
			String tag) {
		HttpResultData resultData = new HttpResultData();
		try {
			String photoData = ApiService.getInstance().uploadPics(
					String.valueOf(picCount));
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("content", content));
			nameValuePairs.add(new BasicNameValuePair("tag", tag));
			nameValuePairs.add(new BasicNameValuePair("data", photoData));
			resultData = HttpUtils.postWithDeviceInfo(
					"http://api.photoshare.example/api/", nameValuePairs);
			List<ContentValues> contentList = new ArrayList<ContentValues>();
			if (resultData.errorCode == 0) {
				JSONArray jsonArray = new JSONArray(resultData.strResult);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String token = jsonObject.optString("token", "");
					String url = jsonObject.optString("url", "");
					ContentValues values = new ContentValues();
					values.put("url", url);
					values.put("token", token);
					contentList.add(values);
				}
				resultData.obj = contentList;
				resultData.parseJsonOK = true;

			}
		} catch (Exception e) {
			// If postWithDeviceInfo throws, resultData is still the fresh object created at the
			// start, so the caller gets an empty reply with parseJsonOK false.
			Logger.log("TagManager", "uploadPhotos is error" + e.toString());
			resultData.parseJsonOK = false;
		}
		return resultData;

	}

	/**
	 * On success obj is the list of name values in server order. An element without a name adds an
	 * empty string rather than being skipped.
	 */
	public HttpResultData searchTag(String tag) {
		HttpResultData resultData = new HttpResultData();
		try {
			List<String> tagList = new ArrayList<String>();
			resultData = HttpUtils.post("http://api.photoshare.example/api/",
					ApiService.getInstance().searchTag(tag));
			if (resultData.errorCode == 0) {
				JSONArray jsonArray = new JSONArray(resultData.strResult);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					String tagString = obj.optString("name", "");
					tagList.add(tagString);
				}
				resultData.obj = tagList;
				resultData.parseJsonOK = true;

			}
		} catch (Exception e) {
			Logger.log("TagManager", "searchTag is error" + e.toString());
			resultData.parseJsonOK = false;
		}
		return resultData;
	}

	/**
	 * The label is added to the container on every call, so labelView must not already have a
	 * parent. The text is measured with unspecified specs to get its natural size. The label is
	 * placed to end left of the point: with left 100 and width 60, left becomes 100 - 60 - 11 =
	 * 29, and any negative result is replaced by 1. Top is moved up by 21 before clamping.
	 */
	public void positionLeftLabel(float left, float top, String value,
			RelativeLayout labelContainer, View labelView,
			float labelContainerHeight) {
		TextView tagTextView = (TextView) labelView
				.findViewById(R.id.tv_value);
		tagTextView.setText(value);
		labelContainer.addView(labelView);
		tagTextView.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		float w = tagTextView.getMeasuredWidth();
		float h = tagTextView.getMeasuredHeight();
		android.widget.RelativeLayout.LayoutParams rlp = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		float t = clampOffset(labelContainerHeight, h, top - 21f);
		left = left - w - 11f;
		left = (left < 0f ? 1f : left);
		rlp.leftMargin = Math.round(left);
		rlp.topMargin = Math.round(t);
		labelView.setLayoutParams(rlp);
		labelContainer.invalidate();
	}

	/**
	 * Pulls the label up so its bottom fits inside the container, then floors the result at 0.
	 * Example: with container height 300, label height 40 and top 280, the sum is 320, which is
	 * more than 300, so top becomes 260; a top of -5 returns 0. If the label is taller than the
	 * container, the floor wins and the label extends past the bottom.
	 */
	private float clampOffset(float containerHeight, float labelHeigth,
			float top) {
		if (top + labelHeigth > containerHeight) {
			top -= ((top + labelHeigth) - containerHeight);
		}

		return (top <= 0 ? 0 : top);
	}

	/**
	 * Mirrors positionLeftLabel for a label that starts at the point. It reads tv_value_right and
	 * ignores the width, moves left back by 15 and floors it at 0, and moves top up by 23 before
	 * clamping.
	 */
	public void positionRightLabel(float left, float top, String value,
			RelativeLayout labelContainer, View labelView,
			float labelContainerHeight) {
		TextView tagTextView = (TextView) labelView
				.findViewById(R.id.tv_value_right);
		tagTextView.setText(value);
		labelContainer.addView(labelView);
		tagTextView.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		float h = tagTextView.getMeasuredHeight();
		android.widget.RelativeLayout.LayoutParams rlp = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		float t = clampOffset(labelContainerHeight, h, top - 23f);
		left = left - 15f;
		left = (left < 0f ? 0f : left);
		rlp.leftMargin = Math.round(left);
		rlp.topMargin = Math.round(t);
		labelView.setLayoutParams(rlp);
		labelContainer.invalidate();
	}

	/**
	 * Here obj is always a TagDetails, which stays empty when errorCode is nonzero, and
	 * parseJsonOK is true on both paths. Each field is read as a string that defaults to empty.
	 * Only JSONException is caught, so other exceptions thrown by the request reach the caller.
	 */
	public HttpResultData fetchTagDetails(String tagId) {
		HttpResultData resultData = new HttpResultData();
		try {
			resultData = HttpUtils.post("http://api.photoshare.example/api/",
					ApiService.getInstance().getTagInfo(tagId));
			TagDetails tagDetails = new TagDetails();
			if (resultData.errorCode == 0) {
				JSONObject jObject = new JSONObject(resultData.strResult);
				String createdTime = jObject.optString("created_time", "");
				String picIp = jObject.optString("pic_ip", "");
				String followed = jObject.optString("followed", "");
				String description = jObject.optString("description", "");
				String url = jObject.optString("url", "");
				String fansCount = jObject.optString("fanscount", "");
				String pic = jObject.optString("pic", "");
				String picCount = jObject.optString("piccount", "");
				String id = jObject.optString("id", "");
				String name = jObject.optString("name", "");
				tagDetails.setCreated_time(createdTime);
				tagDetails.setPic_ip(picIp);
				tagDetails.setFollowed(followed);
				tagDetails.setDescription(description);
				tagDetails.setUrl(url);
				tagDetails.setFanscount(fansCount);
				tagDetails.setPic(pic);
				tagDetails.setPiccount(picCount);
				tagDetails.setId(id);
				tagDetails.setName(name);

			}
			resultData.obj = tagDetails;
			resultData.parseJsonOK = true;
		} catch (JSONException e) {
			resultData.parseJsonOK = false;
			e.printStackTrace();
		}
		return resultData;

	}

}
