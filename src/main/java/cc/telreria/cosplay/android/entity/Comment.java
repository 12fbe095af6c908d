/*
 * Holds one photo comment as the server describes it: id, text, creation time, timeline_id and the
 * UserInfo author. created_time stays a raw string; StringUtils.setTimeAgo can show a
 * seconds-since-1970 value as a relative label.
 */
package cc.telreria.cosplay.android.entity;

import java.io.Serializable;

/**
 * A comment on a photo.
 */
public class Comment implements Serializable {

	/**
	 * Fixed at 1; changing it makes previously serialized Comment objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String content;
	private String created_time;
	private String timeline_id;
	private UserInfo user;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public void setTimeline_id(String timeline_id) {
		this.timeline_id = timeline_id;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
}
