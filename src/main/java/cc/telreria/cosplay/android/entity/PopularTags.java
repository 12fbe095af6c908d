/*
 * Holds one popular tag: its id, name, description, time, url and pic_ip strings, plus a list of
 * Events posts and a list of Pic pictures. The accessors store and return the lists by reference,
 * so a caller that edits a returned list changes this object's content.
 */
package cc.telreria.cosplay.android.entity;

import java.util.ArrayList;

/**
 * 
 * @ClassName: PopularTags
 * @Description: 热门标签
 */
public class PopularTags {
	private String id, pic_ip, description, name, created_time, url;
	/**
	 * Neither list is initialized, so both read null until their setters run, unlike Ranking,
	 * which starts its list empty.
	 */
	private ArrayList<Events> alEvents;
	private ArrayList<Pic> arPic;

	public ArrayList<Events> getAlEvents() {
		return alEvents;
	}

	public ArrayList<Pic> getArPic() {
		return arPic;
	}

	public String getCreated_time() {
		return created_time;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic_ip() {
		return pic_ip;
	}

	public String getUrl() {
		return url;
	}

	public void setAlEvents(ArrayList<Events> alEvents) {
		this.alEvents = alEvents;
	}

	public void setArPic(ArrayList<Pic> arPic) {
		this.arPic = arPic;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic_ip(String pic_ip) {
		this.pic_ip = pic_ip;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Prints every Events and Pic in both lists, so long lists give a long string.
	 */
	@Override
	public String toString() {
		return "PopularTags [id=" + id + ", pic_ip=" + pic_ip
				+ ", description=" + description + ", name=" + name
				+ ", created_time=" + created_time + ", url=" + url
				+ ", alEvents=" + alEvents + ", arPic=" + arPic + "]";
	}

}
