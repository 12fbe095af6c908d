/*
 * A plain holder filled through setters, with every field starting null. The picture count is kept
 * as a String, so callers format and parse it themselves.
 */
package cc.telreria.cosplay.android.entity;

/**
 * A folder of pictures on the device: its name, picture count, path and newest picture.
 */
public class AlbumGroup {

	private String name;
	private String size;
	private String key;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
