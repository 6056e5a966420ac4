package com.velrenex.jarvis.blzx.entity;

/**
 * A menu entry of the home page (m_* fields of the server); classid is the goods class it opens.
 */
public class MenusItem {
	private String id;
	private String title;
	private String image;
	private String classid;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}
}
