/*
 * Builds one JSON request per server function and passes its text to StringDecoder.decode,
 * returning the string that call yields without parsing it. Most methods start from createRequest,
 * which fills auth from SetPreferences, func and the millisecond timestamp t, then add their own
 * fields. signUp and login build the object by hand and do not take the stored auth. Many methods
 * log the request through Logger; those that carry a password, a third-party token or the login
 * auth log a reparsed copy with that one field removed. A single shared instance is handed out by
 * getInstance.
 */
package cc.telreria.cosplay.android.api;

import android.text.TextUtils;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.http.StringDecoder;
import cc.telreria.cosplay.android.util.Base64Encoder;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiService {

    /**
     * Shared instance, null until the first getInstance call creates it.
     */
    private static ApiService instance;

    public static ApiService getInstance() {
        // The first call creates the instance and later calls return that same object, so the
        // class holds no per-caller state.
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /**
     * 更新当前登录用户的坐标。
     */
    public String updateLocation(Double Longitude, Double latitude)
            throws JSONException {
        // createRequest already supplies auth, func and t, so only the coordinates are added here.
        JSONObject updateLocation = createRequest("updatelocation");
        // Boxed Doubles go through JSONObject.put(String, Object): a null value removes the key
        // instead of storing it, and a NaN or infinite value throws JSONException before anything
        // is sent.
        updateLocation.put("long", Longitude);
        updateLocation.put("lat", latitude);
        Logger.log("Api", "更新当前用户的坐标===" + updateLocation);
        // The result is whatever StringDecoder.decode returns for the serialized request; it is
        // returned as raw text for the caller to parse.
        String res = StringDecoder.decode(updateLocation.toString());
        return res;
    }

    /**
     * 用通过三方账号登陆
     */
    public String loginWithThirdParty(String access_token, String uid,
                                      String type) throws JSONException {
        // type tells which third-party account the access_token and uid belong to; all three are
        // forwarded unchanged.
        JSONObject loginwiththirdparty = createRequest("loginwiththirdparty");
        loginwiththirdparty.put("access_token", access_token);
        loginwiththirdparty.put("uid", uid);
        loginwiththirdparty.put("type", type);
        // Reparsing the serialized request gives an independent copy, so removing access_token
        // from it changes only the logged text, not the object passed to decode.
        JSONObject logged = new JSONObject(loginwiththirdparty.toString());
        logged.remove("access_token");
        Logger.log("Api", "第三方登录接口请求参数=" + logged.toString());
        return StringDecoder.decode(loginwiththirdparty.toString());
    }

    /**
     * 注册
     */
    public String signUp(String nickName, String passWord, String eMail)
            throws JSONException {
        // Built by hand instead of through createRequest, so no auth field is sent; func and t are
        // set the same way createRequest sets them.
        JSONObject signup = new JSONObject();
        signup.put("func", "signup");
        signup.put("nickname", nickName);
        signup.put("password", passWord);
        signup.put("email", eMail);
        // t is milliseconds since the epoch, taken when the request is built.
        signup.put("t", new Date().getTime());
        JSONObject logged = new JSONObject(signup.toString());
        // Only the log copy loses password; the request handed to decode still carries it.
        logged.remove("password");
        Logger.log("Api", "请求参数==" + logged.toString());
        return StringDecoder.decode(signup.toString());
    }

    /**
     * 探索里面最新的动态
     */
    public String getTimelineFeed(int page) throws JSONException {
        JSONObject timelinefeed = createRequest("timelinefeed");
        // Ten items per page.
        timelinefeed.put("count", 10);
        // page is an int here, so it serializes as a JSON number, e.g. "page":2, while methods
        // taking a String page send "page":"2".
        timelinefeed.put("page", page);
        Logger.log("Api", "探索里面最新===" + timelinefeed);
        String res = StringDecoder.decode(timelinefeed.toString());
        return res;
    }

    /**
     * 附近的人
     */
    public String getNearUsers(Double Longitude, Double latitude)
            throws JSONException {
        // Same fields as updateLocation, with the same null and NaN handling; only func differs.
        JSONObject nearUser = createRequest("nearuser");
        nearUser.put("long", Longitude);
        nearUser.put("lat", latitude);
        Logger.log("Api", "附近的人===" + nearUser);
        String res = StringDecoder.decode(nearUser.toString());
        return res;
    }

    /**
     * 未读消息提醒
     */
    public String getRemind() throws JSONException {
        // Carries only the common auth, func and t fields.
        JSONObject remind = createRequest("remind");
        String res = StringDecoder.decode(remind.toString());
        return res;
    }

    /**
     * 消息获取
     */
    public String getNotifications(String sinceId) throws JSONException {
        JSONObject notification = createRequest("notification");
        // Notifications come 15 at a time, positioned by since_id rather than by a page number.
        notification.put("count", 15);
        notification.put("since_id", sinceId);
        String res = StringDecoder.decode(notification.toString());
        return res;
    }

    /**
     * 广场那里的方格图
     */
    public String getSquareTags() throws JSONException {
        JSONObject squaretag = createRequest("squaretag");
        // Replaces the auth createRequest already set with a value read again through the same
        // SetPreferences getter.
        squaretag.put("auth", SetPreferences.getInstance(
                TelreriaApplication.context).getMyUserAuth());
        Logger.log("Api", "广场那里的方格图请求参数=" + squaretag.toString());
        return StringDecoder.decode(squaretag.toString());
    }


    /**
     * 读取所有消息
     */
    public String resetNotification() throws JSONException {
        // No extra fields: func alone names the action and auth ties it to the stored user.
        JSONObject resetnotification = createRequest("resetnotification");
        String res = StringDecoder.decode(resetnotification.toString());
        return res;
    }

    /**
     * 感兴趣的人
     */
    public String getRecommendUsers() throws JSONException {
        // Sets auth again from SetPreferences, as getSquareTags does, over the value createRequest
        // put in.
        JSONObject reCommendUser = createRequest("recommenduser");
        reCommendUser.put("auth", SetPreferences.getInstance(
                TelreriaApplication.context).getMyUserAuth());
        Logger.log("Api", "感兴趣的人请求参数=" + reCommendUser.toString());
        return StringDecoder.decode(reCommendUser.toString());
    }

    /**
     * 热门标签
     */
    public String getHotTags() throws JSONException {
        JSONObject hotTag = createRequest("hottag");
        hotTag.put("auth", SetPreferences.getInstance(
                TelreriaApplication.context).getMyUserAuth());
        Logger.log("Api", "热门标签请求参数=" + hotTag.toString());
        return StringDecoder.decode(hotTag.toString());
    }

    /**
     * 标签时间线：
     */
    public String getTagTimeline(String sinceId) throws JSONException {
        JSONObject getTimelineWithTag = createRequest("timelinewithtag");
        getTimelineWithTag.put("since_id", sinceId);
        // The tag timeline is read 5 items per request, positioned by since_id.
        getTimelineWithTag.put("count", 5);
        // Logging here happens only after decode returns, so the request text shows up in the log
        // after the call rather than before it.
        String res1 = StringDecoder.decode(getTimelineWithTag.toString());
        Logger.log("Api", "用户时间线请求参数==" + getTimelineWithTag.toString());
        return res1;
    }

    /**
     * 获取评论
     */
    public String getComments(String timelineId, String sinceId)
            throws JSONException {
        JSONObject comment = createRequest("comments");
        comment.put("timeline_id", timelineId);
        comment.put("since_id", sinceId);
        // Comments for one timeline_id are read 15 at a time, continuing from since_id.
        comment.put("count", 15);
        String res = StringDecoder.decode(comment.toString());
        Logger.log("Api", "获取评论==" + comment.toString());
        return res;
    }

    /**
     * 关注的人列表接口
     */
    public String getFollowers(String userId, String page)
            throws JSONException {
        JSONObject timeline = createRequest("followers");
        timeline.put("user_id", userId);
        // Paged by page, not by since_id.
        timeline.put("page", page);
        timeline.put("count", 15);
        String res1 = StringDecoder.decode(timeline.toString());
        Logger.log("Api", "关注的人列表接口请求参数==" + timeline.toString());
        return res1;
    }

    /**
     * 粉丝列表接口
     */
    public String getFans(String userId, String page) throws JSONException {
        JSONObject fans = createRequest("fans");
        fans.put("user_id", userId);
        // As in getFollowers, paged by page.
        fans.put("page", page);
        fans.put("count", 15);
        String res1 = StringDecoder.decode(fans.toString());
        Logger.log("Api", "粉丝列表接口请求参数==" + fans.toString());
        return res1;
    }

    /**
     * 标签粉丝列表接口
     */
    public String getTagFans(String tagId, String page) throws JSONException {
        JSONObject tagFans = createRequest("tagfans");
        // Same page and count scheme as getFans, keyed by tag_id instead of user_id.
        tagFans.put("tag_id", tagId);
        tagFans.put("page", page);
        tagFans.put("count", 15);
        String res1 = StringDecoder.decode(tagFans.toString());
        Logger.log("Api", "粉丝列表接口请求参数==" + tagFans.toString());
        return res1;
    }

    /**
     * 动态赞接口
     */
    public String getTimelineVoteList(String timelineIds) throws JSONException {
        JSONObject timelineVoteList = createRequest("timelinevotelist");
        // timeline_ids is sent as one string exactly as the caller formed it.
        timelineVoteList.put("timeline_ids", timelineIds);
        Logger.log("Api", timelineVoteList.toString());
        String res = StringDecoder.decode(timelineVoteList.toString());
        return res;
    }

    /**
     * 好友动态
     */
    public String getFriendNotice(String sinceId) throws JSONException {
        JSONObject friendNotice = createRequest("friendnotice");
        friendNotice.put("since_id", sinceId);
        // Friend notices are read 15 at a time from since_id.
        friendNotice.put("count", 15);
        String res = StringDecoder.decode(friendNotice.toString());
        return res;
    }

    /**
     * 获取某用户发布的图片列表
     */
    public String getUserPics(String user_id, String page) throws JSONException {
        JSONObject timeline = createRequest("userpic");
        timeline.put("user_id", user_id);
        timeline.put("page", page);
        // Picture lists use 12 per page, and since_id is fixed at 0, so paging here rests on page
        // alone.
        timeline.put("count", 12);
        timeline.put("since_id", 0);

        String res1 = StringDecoder.decode(timeline.toString());
        Logger.log("Api", "获取他人详情页面的发布的图片列表==" + timeline.toString());
        return res1;
    }

    /**
     * 获取某用户赞过的列表接口
     */
    public String getUserVotes(String user_id, String page)
            throws JSONException {
        JSONObject timeline = createRequest("uservote");
        timeline.put("user_id", user_id);
        timeline.put("page", page);
        timeline.put("count", 15);

        String res1 = StringDecoder.decode(timeline.toString());
        Logger.log("Api", "赞过的列表接口请求参数==" + timeline.toString());
        return res1;
    }

    /**
     * 获取标签图片
     */
    public String getTagPics(String tagname, String page, String order) throws JSONException {
        JSONObject timeline = createRequest("tagpic");
        timeline.put("tagname", tagname);
        timeline.put("page", page);
        // order is sent as given, with no check on its value in this method.
        timeline.put("order", order);
        // 12 per page, matching getUserPics.
        timeline.put("count", 12);
        String res1 = StringDecoder.decode(timeline.toString());
        Logger.log("Api", "活动图片请求参数==" + timeline.toString());
        return res1;
    }

    /**
     * 搜索用户
     */
    public String searchUser(String nickname) throws JSONException {
        JSONObject searchUser = createRequest("searchforuser");
        // nickname is forwarded unchanged as the search text.
        searchUser.put("nickname", nickname);
        Logger.log("Api", "添加用户搜索接口请求参数=" + searchUser.toString());
        return StringDecoder.decode(searchUser.toString());
    }

    /**
     * 重置密码 忘记密码
     */
    public String resetPassword(String email) throws JSONException {
        // The email is the only field added; auth still comes from createRequest.
        JSONObject resetPassword = createRequest("resetpassword");
        resetPassword.put("email", email);
        Logger.log("Api", "重置密码 忘记密码请求参数===" + resetPassword);
        return StringDecoder.decode(resetPassword.toString());
    }

    /**
     * 编辑个人资料
     */
    public String editUserInfo(String nickname, String gender)
            throws JSONException {
        JSONObject editUserInfo = createRequest("edituserinfo");
        // Each field is added only when StringUtils.isValid accepts it, so a call where both are
        // rejected sends just auth, func and t.
        if (StringUtils.isValid(nickname)) {
            editUserInfo.put("nickname", nickname);
        }

        if (StringUtils.isValid(gender)) {
            editUserInfo.put("gender", gender);
        }
        Logger.log("Api", "编辑个人资料==" + editUserInfo);
        return StringDecoder.decode(editUserInfo.toString());
    }

    /**
     * 推荐的动态
     */
    public String getRecommendTimeline() throws JSONException {
        JSONObject recommendTimeline = createRequest("recommenttimeline");
        String res = StringDecoder.decode(recommendTimeline.toString());
        return res;
    }

    /**
     * 举报
     */
    public String report(String objId, String type) throws JSONException {
        JSONObject report = createRequest("report");
        // objId and type are forwarded unchecked.
        report.put("objid", objId);
        report.put("type", type);
        Logger.log("Api", "举报===" + report);
        String res = StringDecoder.decode(report.toString());
        return res;
    }

    /**
     * 请求帮助
     */
    public String getHelp(String email) throws JSONException {
        JSONObject getHelp = createRequest("help");
        // The email is added to the common fields as the only argument.
        getHelp.put("email", email);
        Logger.log("Api", "获取帮助请求参数==" + getHelp);
        String res = StringDecoder.decode(getHelp.toString());
        return res;
    }

    /**
     * 标签详情 ：
     */
    public String getTagInfo(String tagname) throws JSONException {
        // taginfo, followtag and unfollowtag all identify the tag by its name, not by an id.
        JSONObject tagInfo = createRequest("taginfo");
        tagInfo.put("tagname", tagname);
        Logger.log("Api", "标签详情请求参数==" + tagInfo);
        String res = StringDecoder.decode(tagInfo.toString());
        return res;
    }

    /**
     * 关注标签：
     */
    public String followTag(String tagname) throws JSONException {
        JSONObject followTag = createRequest("followtag");
        followTag.put("tagname", tagname);
        Logger.log("Api", "关注标签请求参数==" + followTag);
        String res = StringDecoder.decode(followTag.toString());
        return res;
    }

    /**
     * 取消关注标签：
     */
    public String unfollowTag(String tagname) throws JSONException {
        JSONObject unfollowTag = createRequest("unfollowtag");
        unfollowTag.put("tagname", tagname);
        Logger.log("Api", "取消关注标签请求参数==" + unfollowTag);
        String res = StringDecoder.decode(unfollowTag.toString());
        return res;
    }

    /**
     * 删除动态
     */
    public String removeTimeline(String timelineId) throws JSONException {
        JSONObject removetimeline = createRequest("removetimeline");
        // Deletion is keyed by timeline_id alone; removeComment uses comment_id the same way.
        removetimeline.put("timeline_id", timelineId);
        Logger.log("Api", "删除动态请求参数==" + removetimeline);
        String res = StringDecoder.decode(removetimeline.toString());
        return res;
    }

    /**
     * 删除评论接口
     */
    public String removeComment(String commentId) throws JSONException {
        JSONObject removecomment = createRequest("removecomment");
        removecomment.put("comment_id", commentId);
        Logger.log("Api", "删除评论请求参数===" + removecomment);
        String res = StringDecoder.decode(removecomment.toString());
        return res;
    }

    /**
     * 动态赞的用户
     */
    public String getTimelineVoteUsers(String id, int page) throws JSONException {
        JSONObject timelineVoteUsers = createRequest("timelinevoteusers");
        timelineVoteUsers.put("timeline_id", id);
        // page is an int, so it is sent as a JSON number; users come 15 per page.
        timelineVoteUsers.put("page", page);
        timelineVoteUsers.put("count", 15);
        String res = StringDecoder.decode(timelineVoteUsers.toString());
        Logger.log("Api", "动态赞的用户接口请求参数==" + timelineVoteUsers.toString());
        return res;
    }

    /**
     * 表情
     */
    public String getEmojiList(int page) throws JSONException {
        JSONObject emojilist = createRequest("emojilist");
        // Emoji list pages are requested as JSON numbers, 15 entries per page.
        emojilist.put("page", page);
        emojilist.put("count", 15);
        String res = StringDecoder.decode(emojilist.toString());
        Logger.log("Api", "表情请求接口请求参数==" + emojilist.toString());
        return res;
    }


    /**
     * 获取排行榜
     */
    public String getStanding(String type, String page) throws JSONException {
        JSONObject standing = createRequest("standing");
        // type is forwarded unchecked; page is a String, so it serializes as a JSON string, 15
        // entries per page.
        standing.put("type", type);
        standing.put("page", page);
        standing.put("count", 15);
        String res = StringDecoder.decode(standing.toString());
        Logger.log("Api", "排行榜==" + standing.toString());
        return res;
    }

    /**
     * 上传照片
     */
    public String uploadPics(String count) throws JSONException {
        // uploadPics and uploadAvatar share func addpic and differ by type; only this variant
        // sends count, as the string it was given.
        JSONObject addPic = createRequest("addpic");
        addPic.put("type", "pic");
        addPic.put("count", count);
        Logger.log("Api", "上传多张照片请求参数==" + addPic.toString());
        String res = StringDecoder.decode(addPic.toString());
        return res;
    }

    /**
     * 上传头像
     */
    public String uploadAvatar() throws JSONException {
        // Avatar variant of addpic: type avatar and no count field.
        JSONObject addPic = createRequest("addpic");
        addPic.put("type", "avatar");
        String res = StringDecoder.decode(addPic.toString());
        return res;
    }

    /**
     * 加入动态支持接口
     */
    public String vote(String timeline_id) throws JSONException {
        // vote and unvote send the same single timeline_id field and differ only in func.
        JSONObject vote = createRequest("vote");
        vote.put("timeline_id", timeline_id);
        String res1 = StringDecoder.decode(vote.toString());
        Logger.log("Api", "动态支持接口请求参数==" + vote.toString());
        return res1;
    }

    /**
     * 取消动态支持接口
     */
    public String unvote(String timeline_id) throws JSONException {
        JSONObject unvote = createRequest("unvote");
        unvote.put("timeline_id", timeline_id);
        String res1 = StringDecoder.decode(unvote.toString());
        Logger.log("Api", "动态取消支持接口请求参数==" + unvote.toString());
        return res1;
    }

    /**
     * 添加评论
     */
    public String addComment(String timeline_id) throws JSONException {
        JSONObject comments = createRequest("addcomment");
        comments.put("timeline_id", timeline_id);
        String res1 = StringDecoder.decode(comments.toString());
        Logger.log("Api", "获取评论==" + comments.toString());
        return res1;
    }

    /**
     * 登录
     */
    public String login(String auth) throws JSONException {
        // getBytes uses the platform default charset, so non-ASCII input encodes differently on
        // devices with different defaults.
        byte[] buffer = auth.getBytes();
        // The bytes from Base64Encoder.encode are turned back into a String with the default
        // charset and sent as auth.
        String auth_result = new String(Base64Encoder.encode(buffer));
        // Built by hand like signUp: auth here is the encoded argument, not the stored preference
        // value createRequest would use.
        JSONObject loginById = new JSONObject();
        loginById.put("auth", auth_result);
        loginById.put("func", "login");
        loginById.put("t", new Date().getTime());
        JSONObject logged = new JSONObject(loginById.toString());
        // Only the log copy drops auth; the request passed to decode keeps it.
        logged.remove("auth");
        Logger.log("Api", "登录接口请求参数==" + logged.toString());
        String res = StringDecoder.decode(loginById.toString());
        return res;
    }

    /**
     * 搜索标签
     */
    public String searchTag(String tagname) throws JSONException {
        JSONObject searchTag = createRequest("searchtag");
        searchTag.put("tagname", tagname);
        String res = StringDecoder.decode(searchTag.toString());
        Logger.log("Api", "搜索标签接口请求参数==" + searchTag.toString());
        return res;
    }

    /**
     * 取消关注 用户
     */
    public String unfollow(String unfollow_id) throws JSONException {
        // unfollow sends the target as unfollow_id, while follow uses follow_id.
        JSONObject unfollow = createRequest("unfollow");
        unfollow.put("unfollow_id", unfollow_id);
        String res = StringDecoder.decode(unfollow.toString());
        Logger.log("Api", "取消关注用户。请求参数==" + unfollow.toString());
        return res;
    }

    /**
     * 添加关注
     */
    public String follow(String followId) throws JSONException {
        JSONObject follow = createRequest("follow");
        follow.put("follow_id", followId);
        String res1 = StringDecoder.decode(follow.toString());
        Logger.log("Api", "关注用户请求参数==" + follow.toString());
        return res1;
    }

    /**
     * 用户时间线
     */
    public String getUserTimeline(String sinceId) throws JSONException {
        // func timeline, 5 items per request from since_id; no user_id is sent, so only auth ties
        // the request to a user.
        JSONObject getTimelineById = createRequest("timeline");
        getTimelineById.put("since_id", sinceId);
        getTimelineById.put("count", 5);
        String res1 = StringDecoder.decode(getTimelineById.toString());
        Logger.log("Api", "用户时间线请求参数==" + getTimelineById.toString());
        return res1;
    }

    /**
     * 获取用户信息
     */
    public String getUserInfo(String userId) throws JSONException {
        JSONObject getUserById = createRequest("userinfo");
        // user_id selects whose info is requested and can differ from the user named by auth.
        getUserById.put("user_id", userId);
        String res1 = StringDecoder.decode(getUserById.toString());
        Logger.log("Api", "获取用户信息接口请求参数==" + getUserById.toString());
        return res1;
    }

    /**
     * 添加三方账号绑定。
     */
    public String bindAccount(String type, String access_token, String uid)
            throws JSONException {
        JSONObject bindaccount = createRequest("bindaccount");
        // auth is set again from SetPreferences over the value createRequest put in.
        bindaccount.put("auth", SetPreferences.getInstance(
                TelreriaApplication.context).getMyUserAuth());
        bindaccount.put("type", type);
        bindaccount.put("access_token", access_token);
        bindaccount.put("uid", uid);
        // Copy for logging without access_token; type, uid and auth stay in the logged text.
        JSONObject logged = new JSONObject(bindaccount.toString());
        logged.remove("access_token");
        Logger.log("Api", "第三方绑定接口请求参数=" + logged.toString());
        return StringDecoder.decode(bindaccount.toString());
    }

    /**
     * 解除三方账号绑定。
     */
    public String unbindAccount(String type) throws JSONException {
        JSONObject unbindaccount = createRequest("unbindaccount");
        unbindaccount.put("auth", SetPreferences.getInstance(
                TelreriaApplication.context).getMyUserAuth());
        // Only type says which binding to remove; no token or uid is sent.
        unbindaccount.put("type", type);
        Logger.log("Api", "第三方解除绑定接口请求参数=" + unbindaccount.toString());
        return StringDecoder.decode(unbindaccount.toString());
    }

    /**
     * 构造带 auth、func 和时间戳的请求参数，func 为空时返回 null。
     */
    public JSONObject createRequest(String method) throws JSONException {
        JSONObject jsonObject = null;
        // TextUtils.isEmpty treats null and "" alike, so both return null; every caller in this
        // class passes a non-empty literal, so none of them gets null back.
        if (TextUtils.isEmpty(method))
            return null;

        jsonObject = new JSONObject();
        // auth is read from SetPreferences through the application context on each call, so a
        // changed stored auth is used by the next request built.
        jsonObject.put("auth", SetPreferences.getInstance(
                TelreriaApplication.context).getMyUserAuth());
        jsonObject.put("func", method);
        // t records the build time in milliseconds since the epoch.
        jsonObject.put("t", new Date().getTime());

        return jsonObject;
    }
}
