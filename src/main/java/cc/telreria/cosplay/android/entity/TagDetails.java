/*
 * Details of one tag, held entirely as strings: id and name, description, url, image fields,
 * counts, a followed marker and a time. Each has a plain getter and setter with no checks.
 */
package cc.telreria.cosplay.android.entity;

/**
 * 
 * @ClassName: TagDetails
 * @Description: 标签详情
 */
public class TagDetails {
	/**
	 * Counts and the followed marker are strings, not numbers or booleans, so arithmetic on
	 * fanscount or piccount needs parsing first, and Integer.parseInt throws on a null or
	 * non-numeric value.
	 */
	private String pic_ip, followed, description, url, fanscount, pic,
			piccount, created_time, id, name;
	public String getCreated_time() {
		return created_time;
	}
	public String getDescription() {
		return description;
	}
	public String getFanscount() {
		return fanscount;
	}
	public String getFollowed() {
		return followed;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPic() {
		return pic;
	}
	public String getPic_ip() {
		return pic_ip;
	}
	public String getPiccount() {
		return piccount;
	}
	public String getUrl() {
		return url;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFanscount(String fanscount) {
		this.fanscount = fanscount;
	}
	public void setFollowed(String followed) {
		this.followed = followed;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setPic_ip(String pic_ip) {
		this.pic_ip = pic_ip;
	}
	public void setPiccount(String piccount) {
		this.piccount = piccount;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Prints all ten fields in declaration order, showing null for any that were never set.
	 */
	@Override
	public String toString() {
		return "TagDetails [pic_ip=" + pic_ip + ", followed=" + followed
				+ ", description=" + description + ", url=" + url
				+ ", fanscount=" + fanscount + ", pic=" + pic + ", piccount="
				+ piccount + ", created_time=" + created_time + ", id=" + id
				+ ", name=" + name + "]";
	}

	
	
	
	
}
