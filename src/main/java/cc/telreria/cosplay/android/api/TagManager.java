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

	public HttpResultData uploadPhotos(int tagId, String content,
			String tag) {
		HttpResultData resultData = new HttpResultData();
		try {
			String photoData = ApiService.getInstance().uploadPics(
					String.valueOf(tagId));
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
			Logger.log("TagManager", "uploadPhotos is error" + e.toString());
			resultData.parseJsonOK = false;
		}
		return resultData;

	}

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

	private float clampOffset(float containerHeight, float labelHeigth,
			float top) {
		if (top + labelHeigth > containerHeight) {
			top -= ((top + labelHeigth) - containerHeight);
		}

		return (top <= 0 ? 0 : top);
	}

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

	public HttpResultData fetchTagDetails(String tagId) {
		HttpResultData resultData = new HttpResultData();
		try {
			resultData = HttpUtils.post("http://api.photoshare.example/api/",
					ApiService.getInstance().getTagInfo(tagId));
			TagDetails tagDetails = new TagDetails();
			if (resultData.errorCode == 0) {
				JSONObject jObject = new JSONObject(resultData.strResult);
				String tag1 = jObject.optString("created_time", "");
				String tag2 = jObject.optString("pic_ip", "");
				String tag3 = jObject.optString("followed", "");
				String tag4 = jObject.optString("description", "");
				String tag5 = jObject.optString("url", "");
				String tag6 = jObject.optString("fanscount", "");
				String tag7 = jObject.optString("pic", "");
				String tag8 = jObject.optString("piccount", "");
				String tag9 = jObject.optString("id", "");
				String tag10 = jObject.optString("name", "");
				tagDetails.setCreated_time(tag1);
				tagDetails.setPic_ip(tag2);
				tagDetails.setFollowed(tag3);
				tagDetails.setDescription(tag4);
				tagDetails.setUrl(tag5);
				tagDetails.setFanscount(tag6);
				tagDetails.setPic(tag7);
				tagDetails.setPiccount(tag8);
				tagDetails.setId(tag9);
				tagDetails.setName(tag10);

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
