/*
 * Turns server JSON into Events, Tags, Pic, UserInfo and Comment objects, and asks the server
 * whether a timeline entry is voted. parseEvents builds an event from its flat fields and
 * delegates tags, pictures and the user to the other parsers, while parseComment reuses parseUser
 * on the nested comment object. Absent fields read with opt calls fall back to fixed defaults,
 * while a key read with a get call that is missing or of the wrong JSON type throws JSONException
 * to the caller. The parsers hold no state, so they can be called in any order.
 */
package cc.telreria.cosplay.android.api;

import cc.telreria.cosplay.android.entity.AccountSync;
import cc.telreria.cosplay.android.entity.Comment;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.Pic;
import cc.telreria.cosplay.android.entity.Tags;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventParser {

    /**
     * Posts a vote-list request built by ApiService and reads the boolean stored under the
     * timeline id itself; an id StringUtils.isEmpty rejects, a non-zero errorCode, a missing key
     * or any exception all yield false. The request runs synchronously on the caller's thread.
     */
    public static boolean fetchVoted(String timelineId) {
        boolean flag = false;
        if (!StringUtils.isEmpty(timelineId)) {
            Boolean bool = false;
            try {
                HttpResultData httpResultData = HttpUtils.post("http://api.photo.example/api/",
                        ApiService.getInstance().getTimelineVoteList(timelineId));
                // Only errorCode 0 is parsed; strResult must then be a JSON object, or the
                // JSONException is caught and false returned.
                if (httpResultData.errorCode == 0)
                    bool = new JSONObject(httpResultData.strResult).getBoolean(timelineId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unboxes the result, which stays false unless the lookup succeeded.
            flag = bool;
        }
        return flag;
    }

    /**
     * 解析标签信息
     */
    public static ArrayList<Tags> parseTags(JSONObject jsonObject) throws JSONException {
        ArrayList<Tags> tagList = null;
        if (jsonObject.has("tags")) {
            tagList = new ArrayList<Tags>();
            JSONArray tagArray = jsonObject.getJSONArray("tags");
            // Elements are read in array order, so tag positions in the list match the server's
            // order.
            for (int h = 0; h < tagArray.length(); h++) {
                JSONObject tagObject = tagArray.getJSONObject(h);
                Tags tag = new Tags();
                tag.setDescription(tagObject.optString("description", ""));
                tag.setDur(tagObject.optString("dur", ""));
                tag.setName(tagObject.optString("name", ""));
                tag.setUrl(tagObject.optString("url", ""));
                tag.setX(tagObject.optInt("x", 0));
                tag.setY(tagObject.optInt("y", 0));
                tagList.add(tag);
            }
        }
        return tagList;
    }

    /**
     * Same shape as parseTags for the pic array: null without the key, otherwise one Pic per
     * element, with cover defaulting to false and every URL field to an empty string.
     */
    public static ArrayList<Pic> parsePics(JSONObject jsonObject) throws JSONException {
        ArrayList<Pic> picList = null;
        if (jsonObject.has("pic")) {
            picList = new ArrayList<Pic>();
            JSONArray picArray = jsonObject.getJSONArray("pic");
            for (int i = 0; i < picArray.length(); i++) {
                JSONObject picObject = picArray.getJSONObject(i);
                String id = picObject.optString("id", "");
                Boolean cover = picObject.optBoolean("cover", false);
                String url_large = picObject.optString("url_large", "");
                String url_thumbnail = picObject.optString("url_thumbnail", "");
                String url_middle = picObject.optString("url_middle", "");
                String created_time = picObject.optString("created_time", "");
                String url_small = picObject.optString("url_small", "");
                String url = picObject.optString("url", "");
                Pic pic = new Pic();
                pic.setId(id);
                pic.setCover(cover);
                pic.setUrl_large(url_large);
                pic.setUrl_thumbnail(url_thumbnail);
                pic.setUrl_middle(url_middle);
                pic.setCreated_time(created_time);
                pic.setUrl_small(url_small);
                pic.setUrl(url);
                picList.add(pic);
            }
        }
        return picList;

    }

    /**
     * Reads the user either from a nested user object or, when that key is absent, from the given
     * object's own fields, so it never returns null. Both branches read the same fields with the
     * same defaults, and several avatar and gender fields default to a fixed placeholder string
     * rather than an empty one. A field added to only one branch is read only on that path.
     */
    public static UserInfo parseUser(JSONObject jsonObject) throws JSONException {
        UserInfo userInfo;
        if (jsonObject.has("user")) {
            JSONObject userObject = jsonObject.getJSONObject("user");
            userInfo = new UserInfo();
            userInfo.setAvatar(userObject.optString("avatar", "www.hh"));
            userInfo.setAvatar_big(userObject.optString("avatar_big", "www.hh"));
            userInfo.setIntegral(userObject.optInt("integral", 0));
            userInfo.setAvatar_small(userObject.optString("avatar_small", "www.hh"));
            userInfo.setId(userObject.optString("id", ""));
            userInfo.setFollowers(userObject.optString("followers", ""));
            userInfo.setTitle(userObject.optString("title", ""));
            userInfo.setLevel(userObject.optString("level", ""));
            userInfo.setGender(userObject.optString("gender", "www.hh"));
            userInfo.setCreated_time(userObject.optString("created_time", ""));
            userInfo.setSignature(userObject.optString("signature", ""));
            userInfo.setNickname(userObject.optString("nickname", ""));
            userInfo.setFans(userObject.optString("fans", ""));
            userInfo.setRelation(userObject.optString("relation", ""));
            userInfo.setVotecount(userObject.optString("votecount", ""));
            userInfo.setPiccount(userObject.optString("piccount", ""));
            userInfo.setAvatar_hd(userObject.optString("avatar_hd", ""));
            // Sync stays unset when there is no sync object; each missing or non-numeric channel
            // inside it becomes -1.
            if (userObject.has("sync")) {
                JSONObject syncObject = userObject.getJSONObject("sync");
                AccountSync accountSync = new AccountSync();
                accountSync.setEmail(syncObject.optInt("email", -1));
                accountSync.setQq(syncObject.optInt("qq", -1));
                accountSync.setSina(syncObject.optInt("sina", -1));
                accountSync.setWeixin(syncObject.optInt("weixin", -1));
                userInfo.setSync(accountSync);
            }
        } else {
            // In the flat case the parent's own id and created_time fill the user's fields; for
            // example an event object with id 42 and no user key yields a user whose id is 42.
            userInfo = new UserInfo();
            userInfo.setAvatar(jsonObject.optString("avatar", "www.hh"));
            userInfo.setAvatar_big(jsonObject.optString("avatar_big", "www.hh"));
            userInfo.setIntegral(jsonObject.optInt("integral", 0));
            userInfo.setAvatar_small(jsonObject.optString("avatar_small", "www.hh"));
            userInfo.setId(jsonObject.optString("id", ""));
            userInfo.setFollowers(jsonObject.optString("followers", ""));
            userInfo.setTitle(jsonObject.optString("title", ""));
            userInfo.setLevel(jsonObject.optString("level", ""));
            userInfo.setGender(jsonObject.optString("gender", "www.hh"));
            userInfo.setCreated_time(jsonObject.optString("created_time", ""));
            userInfo.setSignature(jsonObject.optString("signature", ""));
            userInfo.setNickname(jsonObject.optString("nickname", ""));
            userInfo.setFans(jsonObject.optString("fans", ""));
            userInfo.setRelation(jsonObject.optString("relation", ""));
            userInfo.setVotecount(jsonObject.optString("votecount", ""));
            userInfo.setPiccount(jsonObject.optString("piccount", ""));
            userInfo.setAvatar_hd(jsonObject.optString("avatar_hd", ""));
            if (jsonObject.has("sync")) {
                JSONObject syncObject = jsonObject.getJSONObject("sync");
                AccountSync accountSync = new AccountSync();
                accountSync.setEmail(syncObject.optInt("email", -1));
                accountSync.setQq(syncObject.optInt("qq", -1));
                accountSync.setSina(syncObject.optInt("sina", -1));
                accountSync.setWeixin(syncObject.optInt("weixin", -1));
                userInfo.setSync(accountSync);
            }
        }

        return userInfo;
    }

    /**
     * 解析评论
     */
    public static Comment parseComment(JSONObject jsonObject) throws JSONException {
        Comment comment = null;
        if (jsonObject.has("comment")) {
            comment = new Comment();
            JSONObject commentObject = jsonObject.getJSONObject("comment");
            comment.setContent(commentObject.optString("content", ""));
            comment.setCreated_time(commentObject.optString("created_time", ""));
            comment.setId(commentObject.optString("id", ""));
            comment.setTimeline_id(commentObject.optString("timeline_id", ""));
            comment.setUser(parseUser(commentObject));
        }
        return comment;
    }

    /**
     * Always returns an event; its tags and pic are null when those keys are missing, while the
     * user is always filled through parseUser.
     */
    public static Events parseEvents(JSONObject jsonObject) throws JSONException {
        // Counts default to 0 and strings to empty when absent.
        Events events = new Events();
        events.setCommentcount(jsonObject.optInt("commentcount", 0));
        events.setContent(jsonObject.optString("content", ""));
        events.setCreated_time(jsonObject.optString("created_time", ""));
        events.setId(jsonObject.optString("id", ""));
        events.setShareid(jsonObject.optString("shareid", ""));
        events.setVotecount(jsonObject.optInt("votecount", 0));
        events.setTags(parseTags(jsonObject));
        events.setPic(parsePics(jsonObject));
        events.setUser(parseUser(jsonObject));
        return events;
    }

    /**
     * Unlike parseTags, getJSONArray throws when tags is absent, so callers see a JSONException
     * instead of a null list; the new list replaces any tags already set on the event.
     */
    public static void attachTagList(Events events, JSONObject jsonObject) throws JSONException {
        JSONArray tagArray = jsonObject.getJSONArray("tags");
        ArrayList<Tags> tagList = new ArrayList<Tags>();
        for (int j = 0; j < tagArray.length(); j++) {
            JSONObject tagObject = tagArray.getJSONObject(j);
            Tags tag = new Tags();
            tag.setDur(tagObject.optString("dur", ""));
            tag.setUrl(tagObject.optString("url", ""));
            tag.setY(tagObject.optInt("y", 0));
            tag.setDescription(tagObject.optString("description", ""));
            tag.setName(tagObject.optString("name", ""));
            tag.setX(tagObject.optInt("x", 0));
            tagList.add(tag);
        }
        events.setTags(tagList);
    }

    /**
     * Reads the same fields with the same defaults as attachTagList; when both are called, the
     * event keeps the list from whichever ran last.
     */
    public static void attachTags(Events events, JSONObject json) throws JSONException {
        JSONArray tagArray = json.getJSONArray("tags");
        ArrayList<Tags> arrayList = new ArrayList<Tags>();
        for (int j = 0; j < tagArray.length(); j++) {
            JSONObject tagObject = tagArray.getJSONObject(j);
            Tags tag = new Tags();
            tag.setDur(tagObject.optString("dur", ""));
            tag.setUrl(tagObject.optString("url", ""));
            tag.setY(tagObject.optInt("y", 0));
            tag.setDescription(tagObject.optString("description", ""));
            tag.setName(tagObject.optString("name", ""));
            tag.setX(tagObject.optInt("x", 0));
            arrayList.add(tag);
        }
        events.setTags(arrayList);
    }

}
