package com.velrenex.jarvis.blzx.entity;

/**
 * One choice of the search type spinner: its icon, the search type it stands for ("1" goods,
 * "2" shops) and the name shown.
 */
public class SpinnerItem {
	private int image;
	private String value;
	private String name;

	public SpinnerItem(int image, String value, String name) {
		this.image = image;
		this.value = value;
		this.name = name;
	}

	public int getImage() {
		return image;
	}

	public String getName() {
		return name;
	}
}
