/*
 * Describes one notification: ids, a type and typename, a time, two user references, and linked
 * vote, timeline post and comment objects. Nothing here enforces which linked objects are filled;
 * every field starts null and each accessor returns it exactly as stored.
 */
package cc.telreria.cosplay.android.entity;

/**
 * 
* @ClassName: MyNotification 
* @Description: 消息通知
 */
public class MyNotification {
	private String id, objid, type, created_time, typename;
	/**
	 * user and fans are separate UserInfo slots, set and read independently of each other.
	 */
	private UserInfo user, fans;
	private Vote vote;
	/**
	 * Holds a whole Events post, so this object's toString includes that post's full text.
	 */
	private Events timeline;
	private Comment comment;
	public Comment getComment() {
		return comment;
	}
	public String getCreated_time() {
		return created_time;
	}
	public UserInfo getFans() {
		return fans;
	}
	public String getId() {
		return id;
	}
	public String getObjid() {
		return objid;
	}
	public Events getTimeline() {
		return timeline;
	}
	public String getType() {
		return type;
	}
	public String getTypename() {
		return typename;
	}
	public UserInfo getUser() {
		return user;
	}
	public Vote getVote() {
		return vote;
	}
	public void setComment(Comment comment) {
		this.comment = comment;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	public void setFans(UserInfo fans) {
		this.fans = fans;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public void setTimeline(Events timeline) {
		this.timeline = timeline;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public void setUser(UserInfo user) {
		this.user = user;
	}
	public void setVote(Vote vote) {
		this.vote = vote;
	}
	/**
	 * Prints all ten fields, nesting the text of user, vote, timeline, comment and fans; a vote
	 * that holds the same post prints that post's text a second time.
	 */
	@Override
	public String toString() {
		return "MyNotification [id=" + id + ", objid=" + objid + ", type="
				+ type + ", created_time=" + created_time + ", user=" + user
				+ ", typename=" + typename + ", vote=" + vote + ", timeline="
				+ timeline + ", comment=" + comment + ", fans=" + fans + "]";
	}
	
	

}
