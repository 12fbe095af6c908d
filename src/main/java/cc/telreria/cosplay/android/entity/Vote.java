/*
 * Records one vote: the voted Events post, the voting user and a time string, with plain
 * accessors; toString nests the full text of the post and the user.
 */
package cc.telreria.cosplay.android.entity;

public class Vote {
	private Events timeline;
	private String created_time;
	private UserInfo user;
	
	public String getCreated_time() {
		return created_time;
	}
	public Events getTimeline() {
		return timeline;
	}
	public UserInfo getUser() {
		return user;
	}
	
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	public void setTimeline(Events timeline) {
		this.timeline = timeline;
	}
	public void setUser(UserInfo user) {
		this.user = user;
	}
	@Override
	public String toString() {
		return "Vote [timeline=" + timeline + ", created_time=" + created_time
				+ ", user=" + user + "]";
	}
	
	
}
