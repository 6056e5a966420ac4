/*
 * Holds one advertisement or banner as filled in from the server's fields; every field is text,
 * and only image can be read back by other code, through getImage.
 */
package com.velrenex.jarvis.blzx.entity;

/**
 * An advertisement or banner of the home page (i_* fields of the server).
 */
public class AdvertisementItem {
	private String id;
	private String title;
	private String url;
	private String sort;
	private String background;
	private String image;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	/**
	 * The picture address a banner view loads.
	 */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
