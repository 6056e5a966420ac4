package com.velrenex.jarvis.blzx.entity;

/**
 * A province row of the local address database (p_name, p_id).
 */
public class ProvinceModel {
	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
