/*
 * Fetches, posts and removes comments on a timeline entry through one API endpoint, and turns the
 * JSON replies into Comment objects that each carry a UserInfo built by parseUser. Every public
 * method posts through HttpUtils, stores the reply in the shared result field, and parses
 * strResult only when errorCode is 0. The parsed value goes into result.obj, and whether parsing
 * succeeded goes into parseJsonOK. Each call replaces the field, so the object a method returns is
 * the only handle a caller keeps to that reply.
 */
package cc.telreria.cosplay.android.api;

import android.app.Activity;

import cc.telreria.cosplay.android.entity.Comment;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.http.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentLoader {
	/**
	 * Reassigned by every public method before parsing starts; the reference each method returns
	 * is this same object.
	 */
	private HttpResultData result; 

	private static CommentLoader instance;

	/**
	 * Creates the instance on the first call without synchronization, and returns that same object
	 * on every later call.
	 */
	public static CommentLoader getInstance() {
		if (instance == null) {
			instance = new CommentLoader();
		}
		return instance;
	}
	/**
	 * Reads the nested user object from a comment's JSON. A missing user key makes getJSONObject
	 * throw JSONException, which the calling method's catch turns into parseJsonOK false. Inside
	 * the user object every field is optional: an absent string becomes empty and an absent
	 * integral becomes 0.
	 */
	private void parseUser(Comment comment, JSONObject json) throws JSONException
	{
		JSONObject data = json.getJSONObject("user");
		String id = data.optString("id", "");
		String nickName = data.optString("nickname", "");
		String title = data.optString("title", "");
		int integral = data.optInt("integral", 0);
		String fans = data.optString("fans", "");
		String relation = data.optString("relation", "");
		String votecount = data.optString("votecount", "");
		String piccount = data.optString("piccount", "");
		String avatar_hd = data.optString("avatar_hd", "");
		String level = data.optString("level", "");
        // The JSON key is followers, and its value is passed to setFollowers.
        String follwers = data.optString("followers", "");
        String gender = data.optString("gender", "");
        String created_time = data.optString("created_time", "");
        String signature = data.optString("signature", "");
        String avatar = data.optString("avatar", "");
        String avatar_big = data.optString("avatar_big", "");
        String avatar_small = data.optString("avatar_small", "");
        UserInfo user = new UserInfo();
        user.setAvatar(avatar);
        user.setAvatar_big(avatar_big);
        user.setIntegral(integral);
        user.setAvatar_small(avatar_small);
        user.setId(id);
        user.setFollowers(follwers);
        user.setTitle(title);
        user.setLevel(level);
        user.setGender(gender);
        user.setCreated_time(created_time);
        user.setSignature(signature);
        user.setNickname(nickName);
        user.setFans(fans);
        user.setRelation(relation);
        user.setVotecount(votecount);
        user.setPiccount(piccount);
        user.setAvatar_hd(avatar_hd);
        comment.setUser(user);
        
	}
    
	/**
	 * The activity argument is not read by the body. When errorCode is nonzero, obj is left as
	 * HttpUtils returned it and parseJsonOK is still set to true, so a caller must check errorCode
	 * before reading obj.
	 */
	public HttpResultData fetchComments(Activity activity,String timeLineId, String commentId) {
		try
		{
		result = HttpUtils.post("http://api.photoshare.example/api/", ApiService.getInstance().getComments(timeLineId, commentId));
		if (result.errorCode == 0 ) 
		{
			JSONArray jsonArray = new JSONArray(result.strResult);
			List<Comment> commentList = new ArrayList<Comment>();
			// Walks the array from its last element to its first, so the list is in the reverse of
			// the server's order: elements 0, 1 and 2 end up as 2, 1, 0.
			for(int i=jsonArray.length()-1; i>=0; i--)
			{
				JSONObject comData = jsonArray.getJSONObject(i);
				Comment comment = new Comment();
				// The keys content, created_time, id and timeline_id are required. getString
				// throws on any missing key, which aborts the whole list and leaves obj unset.
				comment.setContent(comData.getString("content"));
				comment.setCreated_time(comData.getString("created_time"));
				comment.setId(comData.getString("id"));
				comment.setTimeline_id(comData.getString("timeline_id"));
				parseUser(comment,comData);
				commentList.add(comment);
			}
			result.obj = commentList;
			
			
		}
		result.parseJsonOK = true;
		}
		catch(Exception error)
		{
			result.parseJsonOK = false;
			error.printStackTrace();
		}
		return result;
	}
	/**
	 * Only obj is filled here and parseJsonOK is not touched, so callers judge the outcome by
	 * errorCode and obj. On errorCode 0, obj becomes the reply's status string, or an empty string
	 * if that key is absent.
	 */
	public HttpResultData removeComment(String commentId) {
		try
		{
			result = HttpUtils.post("http://api.photoshare.example/api/",
					ApiService.getInstance().removeComment(commentId));
			if (result.errorCode == 0) {
				JSONObject json = new JSONObject(result.strResult);
				String commentStatus = json.optString("status", "");
				result.obj = commentStatus;

			}
		}
		catch(Exception error)
		{
			error.printStackTrace();
		}
		return result;
	}
	/**
	 * Sends the comment text as the content field and the ApiService payload for the timeline as
	 * the data field through postWithDeviceInfo. A successful reply is a single comment object,
	 * which is wrapped in a one-element list so that obj has the same type as in fetchComments.
	 */
	public HttpResultData postComment(String timeLineId, String comment) {
		try {
			String commentData = ApiService.getInstance().addComment(timeLineId);
			ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("content", comment));
			data.add(new BasicNameValuePair("data", commentData));
			result = HttpUtils.postWithDeviceInfo(
					"http://api.photoshare.example/api/", data);
			if (result.errorCode == 0) {
				List<Comment> commentList = new ArrayList<Comment>();
				JSONObject comData = new JSONObject(result.strResult);
				Comment commentAdd = new Comment();
				commentAdd.setContent(comData.getString("content"));
				commentAdd.setCreated_time(comData.getString("created_time"));
				commentAdd.setId(comData.getString("id"));
				commentAdd.setTimeline_id(comData.getString("timeline_id"));
				parseUser(commentAdd, comData);
				commentList.add(commentAdd);
				result.obj = commentList;
			}
			result.parseJsonOK = true;
		} catch (Exception e) {
			result.parseJsonOK = false;
			e.printStackTrace();
		}
		return result;
	}

	
}
