/*
 * Plain holder for one image tile in a picture picker: id, display name, file path and size, each
 * stored exactly as set with no checks or defaults beyond Java's null and 0.
 */
package cc.telreria.cosplay.android.entity;

/**
 * A picture on the device; id "-1" is the take-a-photo tile.
 */
public class CameraEntity {

	private String id;
	private String name;
	private String path;
	private int size;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
