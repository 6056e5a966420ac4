/*
 * Describes one goods category. An id, parent id, path and level place it in a category tree,
 * while type, sort order, show-on-home flag, status and image say how it is listed. Every value,
 * including ids, flags and sort keys, is kept as a String. The twelve-argument constructor takes
 * its values in declaration order.
 */
package com.velrenex.jarvis.blzx.entity;

/**
 * 商品分类
 */
public class GoodsClassifyModel {
	/**
	 * Separate from GoodsClassifyName; neither the constructor nor the setters keep the two in
	 * step.
	 */
	private String name;// 名字
	private String GoodsClassifyId;// int 分类id
	private String GoodsClassifyName;// 分类名称
	/**
	 * Holds the parent category's GoodsClassifyId; nothing here checks that such a parent exists.
	 */
	private String GoodsClassifyPid;// 分类父ID
	private String GoodsClassifyMemo;// 分类备注(分类描述)
	private String GoodsClassifyType;// 0系统1用户2商家3物业 分类类别(那个用户添加的)
	private String GoodsClassifyPath;// 分类路径
	/**
	 * The flag is held as text, so callers compare string values rather than test a boolean.
	 */
	private String GoodsClassifyShowIndex;//是否首页展示
	/**
	 * Sorting these Strings directly compares text, so "10" comes before "9". Parse them to
	 * numbers to get the small-to-large order the note describes.
	 */
	private String GoodsClassifySort;//	分类排序<小到大>
	private String GoodsClassifyStatus;//是否可用
	private String GoodsClassifyImage;//分类图片
	/**
	 * Also text, so the same parsing is needed before levels such as "2" and "10" are compared
	 * numerically.
	 */
	private String GoodsClassifyLeavel;//分类等级 <0,1,2。。。>
	public GoodsClassifyModel() {
		super();
	}

	/**
	 * Twelve positional String parameters. An argument put in the wrong slot still compiles, so
	 * calls must follow the order of the field declarations.
	 */
	public GoodsClassifyModel(String name, String goodsClassifyId,
			String goodsClassifyName, String goodsClassifyPid,
			String goodsClassifyMemo, String goodsClassifyType,
			String goodsClassifyPath, String goodsClassifyShowIndex,
			String goodsClassifySort, String goodsClassifyStatus,
			String goodsClassifyImage, String goodsClassifyLeavel) {
		super();
		this.name = name;
		GoodsClassifyId = goodsClassifyId;
		GoodsClassifyName = goodsClassifyName;
		GoodsClassifyPid = goodsClassifyPid;
		GoodsClassifyMemo = goodsClassifyMemo;
		GoodsClassifyType = goodsClassifyType;
		GoodsClassifyPath = goodsClassifyPath;
		GoodsClassifyShowIndex = goodsClassifyShowIndex;
		GoodsClassifySort = goodsClassifySort;
		GoodsClassifyStatus = goodsClassifyStatus;
		GoodsClassifyImage = goodsClassifyImage;
		GoodsClassifyLeavel = goodsClassifyLeavel;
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

}
