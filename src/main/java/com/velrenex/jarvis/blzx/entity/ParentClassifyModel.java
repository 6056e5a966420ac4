/*
 * Holds one goods classification entry together with a list of GoodsClassifyModel entries beneath
 * it, as plain mutable state with no logic. It can be built empty through the no-argument
 * constructor and filled by setters, or built all at once through the full constructor. Either way
 * every value, including the list, is stored as given.
 */
package com.velrenex.jarvis.blzx.entity;

import java.util.List;

public class ParentClassifyModel {
	/**
	 * name is kept apart from GoodsClassifyName: the constructor takes both as separate arguments
	 * and nothing links them.
	 */
	private String name;
	private String GoodsClassifyId;
	private String GoodsClassifyName;
	private String GoodsClassifyPid;
	private String GoodsClassifyMemo;
	private String GoodsClassifyType;
	private String GoodsClassifyPath;
	private String GoodsClassifyShowIndex;
	private String GoodsClassifySort;
	private String GoodsClassifyStatus;
	private String GoodsClassifyImage;
	private String GoodsClassifyLeavel;
	/**
	 * The list is held by reference, because the constructor, setter and getter all pass the same
	 * List object. Changes a caller makes to it after handing it over, or to the list returned by
	 * the getter, show up in this model.
	 */
	private List<GoodsClassifyModel> GoodsClassifyList;
	/**
	 * Leaves every field null, including the list, so GoodsClassifyList must be set before
	 * anything iterates it.
	 */
	public ParentClassifyModel(){}
	public ParentClassifyModel(String name, String goodsClassifyId,
			String goodsClassifyName, String goodsClassifyPid,
			String goodsClassifyMemo, String goodsClassifyType,
			String goodsClassifyPath, String goodsClassifyShowIndex,
			String goodsClassifySort, String goodsClassifyStatus,
			String goodsClassifyImage, String goodsClassifyLeavel,
			List<GoodsClassifyModel> goodsClassifyList) {
		super();
		this.name = name;
		GoodsClassifyId = goodsClassifyId;
		GoodsClassifyName = goodsClassifyName;
		GoodsClassifyPid = goodsClassifyPid;
		GoodsClassifyMemo = goodsClassifyMemo;
		GoodsClassifyType = goodsClassifyType;
		GoodsClassifyPath = goodsClassifyPath;
		GoodsClassifyShowIndex = goodsClassifyShowIndex;
		// All classify values are Strings, so sort, show index and level are not parsed or checked
		// here; a sort value of "02" stays "02".
		GoodsClassifySort = goodsClassifySort;
		GoodsClassifyStatus = goodsClassifyStatus;
		GoodsClassifyImage = goodsClassifyImage;
		GoodsClassifyLeavel = goodsClassifyLeavel;
		GoodsClassifyList = goodsClassifyList;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGoodsClassifyId() {
		return GoodsClassifyId;
	}
	public void setGoodsClassifyId(String goodsClassifyId) {
		GoodsClassifyId = goodsClassifyId;
	}
	public String getGoodsClassifyName() {
		return GoodsClassifyName;
	}
	public void setGoodsClassifyName(String goodsClassifyName) {
		GoodsClassifyName = goodsClassifyName;
	}
	public String getGoodsClassifyPid() {
		return GoodsClassifyPid;
	}
	public void setGoodsClassifyPid(String goodsClassifyPid) {
		GoodsClassifyPid = goodsClassifyPid;
	}
	public String getGoodsClassifyMemo() {
		return GoodsClassifyMemo;
	}
	public void setGoodsClassifyMemo(String goodsClassifyMemo) {
		GoodsClassifyMemo = goodsClassifyMemo;
	}
	public String getGoodsClassifyType() {
		return GoodsClassifyType;
	}
	public void setGoodsClassifyType(String goodsClassifyType) {
		GoodsClassifyType = goodsClassifyType;
	}
	public String getGoodsClassifyPath() {
		return GoodsClassifyPath;
	}
	public void setGoodsClassifyPath(String goodsClassifyPath) {
		GoodsClassifyPath = goodsClassifyPath;
	}
	public String getGoodsClassifyShowIndex() {
		return GoodsClassifyShowIndex;
	}
	public void setGoodsClassifyShowIndex(String goodsClassifyShowIndex) {
		GoodsClassifyShowIndex = goodsClassifyShowIndex;
	}
	public String getGoodsClassifySort() {
		return GoodsClassifySort;
	}
	public void setGoodsClassifySort(String goodsClassifySort) {
		GoodsClassifySort = goodsClassifySort;
	}
	public String getGoodsClassifyStatus() {
		return GoodsClassifyStatus;
	}
	public void setGoodsClassifyStatus(String goodsClassifyStatus) {
		GoodsClassifyStatus = goodsClassifyStatus;
	}
	public String getGoodsClassifyImage() {
		return GoodsClassifyImage;
	}
	public void setGoodsClassifyImage(String goodsClassifyImage) {
		GoodsClassifyImage = goodsClassifyImage;
	}
	public String getGoodsClassifyLeavel() {
		return GoodsClassifyLeavel;
	}
	public void setGoodsClassifyLeavel(String goodsClassifyLeavel) {
		GoodsClassifyLeavel = goodsClassifyLeavel;
	}
	public List<GoodsClassifyModel> getGoodsClassifyList() {
		return GoodsClassifyList;
	}
	public void setGoodsClassifyList(List<GoodsClassifyModel> goodsClassifyList) {
		GoodsClassifyList = goodsClassifyList;
	}
}
