/*
 * Describes one shop-level classification as eight string fields. An instance is built either with
 * the no-argument constructor plus setters or with a constructor that takes every field at once,
 * and no method validates or converts a value.
 */
package com.velrenex.jarvis.blzx.entity;

public class ShopClassify {
	private String ShopId;
	private String ClassifyId;
	private String ClassifyUserId;
	private String ClassifyName;
	/**
	 * ClassifyPid and ClassifyPath are stored as given; nothing here checks that the pid refers to
	 * an existing entry or that the path agrees with it.
	 */
	private String ClassifyPid;
	private String ClassifySort;
	private String ClassifyPath;
	private String ClassifyShowindex;
	
	
	/**
	 * Leaves all eight fields null until the setters run.
	 */
	public ShopClassify() {
		super();
	}
	
	/**
	 * Argument order follows the field order from ShopId to ClassifyShowindex; since all eight are
	 * strings, a misordered call still compiles.
	 */
	public ShopClassify(String shopId, String classifyId,
			String classifyUserId, String classifyName, String classifyPid,
			String classifySort, String classifyPath, String classifyShowindex) {
		super();
		ShopId = shopId;
		ClassifyId = classifyId;
		ClassifyUserId = classifyUserId;
		ClassifyName = classifyName;
		ClassifyPid = classifyPid;
		ClassifySort = classifySort;
		ClassifyPath = classifyPath;
		ClassifyShowindex = classifyShowindex;
	}

	public String getShopId() {
		return ShopId;
	}

	public void setShopId(String shopId) {
		ShopId = shopId;
	}

	public String getClassifyId() {
		return ClassifyId;
	}

	public void setClassifyId(String classifyId) {
		ClassifyId = classifyId;
	}

	public String getClassifyUserId() {
		return ClassifyUserId;
	}

	public void setClassifyUserId(String classifyUserId) {
		ClassifyUserId = classifyUserId;
	}

	public String getClassifyName() {
		return ClassifyName;
	}

	public void setClassifyName(String classifyName) {
		ClassifyName = classifyName;
	}

	public String getClassifyPid() {
		return ClassifyPid;
	}

	public void setClassifyPid(String classifyPid) {
		ClassifyPid = classifyPid;
	}

	public String getClassifySort() {
		return ClassifySort;
	}

	public void setClassifySort(String classifySort) {
		ClassifySort = classifySort;
	}

	public String getClassifyPath() {
		return ClassifyPath;
	}

	public void setClassifyPath(String classifyPath) {
		ClassifyPath = classifyPath;
	}

	public String getClassifyShowindex() {
		return ClassifyShowindex;
	}

	public void setClassifyShowindex(String classifyShowindex) {
		ClassifyShowindex = classifyShowindex;
	}
}
