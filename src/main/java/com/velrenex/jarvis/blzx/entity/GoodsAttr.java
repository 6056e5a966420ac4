package com.velrenex.jarvis.blzx.entity;

import java.io.Serializable;

/**
 * One attribute of a goods item (name and value), listed on the goods' parameter page.
 */
@SuppressWarnings("serial")
public class GoodsAttr implements Serializable {
	private String id;
	private String name;
	private String value;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
