/*
 * Serializable record of one post: its text, time, share id, pictures, a single tag plus a tag
 * list, counts, score, the posting user, a vote flag and a display flag. Each field has a plain
 * getter and setter with no checks, so null or any value is stored as given. Java serialization
 * writes the whole object graph, so the Pic, Tags and UserInfo objects it refers to must also be
 * serializable for an instance to be written.
 */
package cc.telreria.cosplay.android.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: Events
 */
public class Events implements Serializable {
	/**
	 * Fixed stream version; if this value changes, Events objects serialized under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * All four are plain strings, so created_time is kept as given with no date parsing.
	 */
	private String id, content, created_time, shareid;
	private Tags tag;
	private ArrayList<Pic> pic;
	/**
	 * commentcount and score, like votecount below, are primitives and read 0 until set.
	 */
	private int commentcount, score;
	// user用户信息
	private UserInfo user;
	// tags标签信息
	private ArrayList<Tags> tags;
	private int votecount;
	// isVotecount是否点赞
	private Boolean isVotecount;
	// 默认为true
	private boolean isShowTag = true;

	public int getCommentcount() {
		return commentcount;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_time() {
		return created_time;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns the boxed Boolean, which stays null until setIsVotecount runs, so unboxing an unset
	 * value into a boolean throws NullPointerException.
	 */
	public Boolean getIsVotecount() {
		return isVotecount;
	}

	public ArrayList<Pic> getPic() {
		return pic;
	}

	public int getScore() {
		return score;
	}

	public String getShareid() {
		return shareid;
	}

	public Tags getTag() {
		return tag;
	}

	public ArrayList<Tags> getTags() {
		return tags;
	}

	public UserInfo getUser() {
		return user;
	}

	public int getVotecount() {
		return votecount;
	}

	/**
	 * Starts true from the field initializer, so this returns true unless setShowTag(false) has
	 * been called.
	 */
	public boolean isShowTag() {
		return isShowTag;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsVotecount(Boolean isVotecount) {
		this.isVotecount = isVotecount;
	}

	public void setPic(ArrayList<Pic> pic) {
		this.pic = pic;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

	public void setShowTag(boolean isShowTag) {
		this.isShowTag = isShowTag;
	}

	public void setTag(Tags tag) {
		this.tag = tag;
	}

	public void setTags(ArrayList<Tags> tags) {
		this.tags = tags;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public void setVotecount(int votecount) {
		this.votecount = votecount;
	}

	/**
	 * Prints id, content, tag, both counts, shareid, pic, created_time and user; score, tags and
	 * the two flags are left out of the text.
	 */
	@Override
	public String toString() {
		return "Events [id=" + id + ", content=" + content + ", tag=" + tag
				+ ", votecount=" + votecount + ", commentcount=" + commentcount
				+ ", shareid=" + shareid + ", pic=" + pic + ", created_time="
				+ created_time + ", user=" + user + "]";
	}

}
