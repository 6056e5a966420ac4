package com.velrenex.jarvis.blzx.entity;

import java.io.Serializable;

/**
 * A delivery address of the user (a_* fields of the server's address list). Province, city
 * and district are the pieces of the server's "a_address" (joined with '|'); address is the full
 * address as shown.
 */
@SuppressWarnings("serial")
public class AddressModel implements Serializable {
	private String id; // a_id
	private String userId; // a_userid
	private String address;
	private String status; // "1" for the default address
	private String mobile;
	private String phone;
	private String truename;
	private String post; // postcode
	private String province;
	private String city;
	private String district;
	private String detail; // street and number

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
