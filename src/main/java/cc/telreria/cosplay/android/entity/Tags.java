/*
 * Holds one tag placed on a photo, with its position as integer coordinates relative to the
 * picture, plus description and url strings that can be set but not read back here.
 */
package cc.telreria.cosplay.android.entity;

import java.io.Serializable;

/**
 * A tag on a photo: its name and where it sits, x and y in thousandths of the picture; dur "0" puts the label right of the point.
 */
public class Tags implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String dur;
	/**
	 * Example: x 500 and y 250 on an 800 x 600 picture put the point at 400, 150 pixels.
	 */
	private int x;
	private int y;
	private String description;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDur() {
		return dur;
	}

	public void setDur(String dur) {
		this.dur = dur;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
