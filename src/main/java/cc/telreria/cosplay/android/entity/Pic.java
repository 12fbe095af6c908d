/*
 * Picture record holding an id, a creation time, five URL strings and a cover flag, each behind
 * plain getters and setters with no checks. Implementing Serializable lets a Pic be written as
 * part of an Events object, whose pic list holds these.
 */
package cc.telreria.cosplay.android.entity;

import java.io.Serializable;

/**
 * 
 * @ClassName: Pic
 * @Description: 图片
 */
public class Pic implements Serializable {
	/**
	 * Fixed stream version; changing it makes earlier serialized pictures fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String id, created_time, url_large, url_thumbnail, url_middle,
			url_small, url;
	// cover 封面
	private Boolean cover;

	/**
	 * Boxed Boolean that is null until setCover runs, so unboxing an unset value throws
	 * NullPointerException.
	 */
	public Boolean getCover() {
		return cover;
	}

	public String getCreated_time() {
		return created_time;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getUrl_large() {
		return url_large;
	}

	public String getUrl_middle() {
		return url_middle;
	}

	public String getUrl_small() {
		return url_small;
	}

	public String getUrl_thumbnail() {
		return url_thumbnail;
	}

	public void setCover(Boolean cover) {
		this.cover = cover;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrl_large(String url_large) {
		this.url_large = url_large;
	}

	public void setUrl_middle(String url_middle) {
		this.url_middle = url_middle;
	}

	public void setUrl_small(String url_small) {
		this.url_small = url_small;
	}

	public void setUrl_thumbnail(String url_thumbnail) {
		this.url_thumbnail = url_thumbnail;
	}

	/**
	 * Lists all eight fields, in an order that differs from the declaration order.
	 */
	@Override
	public String toString() {
		return "Pic [id=" + id + ", cover=" + cover + ", url_large="
				+ url_large + ", url_thumbnail=" + url_thumbnail
				+ ", url_middle=" + url_middle + ", created_time="
				+ created_time + ", url_small=" + url_small + ", url=" + url
				+ "]";
	}

}
