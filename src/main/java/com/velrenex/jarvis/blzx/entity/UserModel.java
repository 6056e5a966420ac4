/*
 * Holds a user's account, details and counts, or one recommended user, as plain text fields filled
 * from the server's answers; the numbers among them (score, balance, consumption, collected goods)
 * stay text until a screen converts them.
 */
package com.velrenex.jarvis.blzx.entity;

/**
 * The user: the logged-in account (LoginService.lOGIN_USER), the user's details and counts, or
 * one recommended user. info holds the server's message or data text.
 */
public class UserModel {
	/**
	 * The account's id; the logged-in user is reached through LoginService.lOGIN_USER, which
	 * screens test against null to tell whether anyone is logged in.
	 */
	private String userID;
	private String info;
	private String name;
	private String phone;
	private String image; // head picture
	private String mail;
	private String sex;
	private String trueName;
	/**
	 * Score, amount, totalBuy and favoriteData hold the server's text, not numbers; DataUtil.CInt
	 * or CRmb read a text without a number as 0, so "" shows as 0 or "￥0.00".
	 */
	private String score;
	private String amount; // balance
	private String totalBuy; // total consumption
	private String favoriteData; // number of collected goods
	/**
	 * A field never set stays null, so readers should allow for null as well as the "" that
	 * JSONObj gives for a missing key.
	 */
	private String recommendTime;
	private String address;
	private String userLevel;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTotalBuy() {
		return totalBuy;
	}

	public void setTotalBuy(String totalBuy) {
		this.totalBuy = totalBuy;
	}

	public String getFavoriteData() {
		return favoriteData;
	}

	public void setFavoriteData(String favoriteData) {
		this.favoriteData = favoriteData;
	}

	public String getRecommendTime() {
		return recommendTime;
	}

	public void setRecommendTime(String recommendTime) {
		this.recommendTime = recommendTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}
}
