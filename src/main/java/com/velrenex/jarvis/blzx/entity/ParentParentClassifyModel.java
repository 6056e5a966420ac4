/*
 * Holds one node of a goods classification tree as plain strings, together with a list of
 * ParentClassifyModel entries nested beneath it. No method checks or converts anything: the full
 * constructor and each setter store what they are given, and each getter returns the stored value.
 * Numeric-looking values such as sort order or show index therefore stay text, and a null passes
 * straight through.
 */
package com.velrenex.jarvis.blzx.entity;

import java.util.List;

public class ParentParentClassifyModel
{
	/**
	 * Kept apart from GoodsClassifyName; nothing here copies one into the other, so both must be
	 * set separately.
	 */
	private String name;
	private String GoodsClassifyId;
	private String GoodsClassifyName;
	private String GoodsClassifyPid;
	private String GoodsClassifyMemo;
	private String GoodsClassifyType;
	private String GoodsClassifyPath;
	/**
	 * Show index and sort are strings, not numbers, so comparing them as text puts "10" before "9"
	 * unless a reader parses them first.
	 */
	private String GoodsClassifyShowIndex;
	private String GoodsClassifySort;
	private String GoodsClassifyStatus;
	private String GoodsClassifyImage;
	private String GoodsClassifyLeavel;
	/**
	 * Child entries one level down; the field holds the list reference that was passed in, so
	 * changes made to that list elsewhere show up here too.
	 */
	private List<ParentClassifyModel> ParentClassifyList;
	
	/**
	 * Leaves every field null, including the child list, so a caller must set the list before
	 * iterating it.
	 */
	public ParentParentClassifyModel() {
		super();
	}
	/**
	 * Arguments follow the field order and all are strings except the last, so swapping two
	 * adjacent string arguments still compiles and silently stores values in the wrong fields.
	 */
	public ParentParentClassifyModel(String name, String goodsClassifyId,
			String goodsClassifyName, String goodsClassifyPid,
			String goodsClassifyMemo, String goodsClassifyType,
			String goodsClassifyPath, String goodsClassifyShowIndex,
			String goodsClassifySort, String goodsClassifyStatus,
			String goodsClassifyImage, String goodsClassifyLeavel,
			List<ParentClassifyModel> parentClassifyList) {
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
		ParentClassifyList = parentClassifyList;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getGoodsClassifyId()
	{
		return GoodsClassifyId;
	}
	public void setGoodsClassifyId(String goodsClassifyId)
	{
		GoodsClassifyId = goodsClassifyId;
	}
	public String getGoodsClassifyName()
	{
		return GoodsClassifyName;
	}
	public void setGoodsClassifyName(String goodsClassifyName)
	{
		GoodsClassifyName = goodsClassifyName;
	}
	public String getGoodsClassifyPid()
	{
		return GoodsClassifyPid;
	}
	public void setGoodsClassifyPid(String goodsClassifyPid)
	{
		GoodsClassifyPid = goodsClassifyPid;
	}
	public String getGoodsClassifyMemo()
	{
		return GoodsClassifyMemo;
	}
	public void setGoodsClassifyMemo(String goodsClassifyMemo)
	{
		GoodsClassifyMemo = goodsClassifyMemo;
	}
	public String getGoodsClassifyType()
	{
		return GoodsClassifyType;
	}
	public void setGoodsClassifyType(String goodsClassifyType)
	{
		GoodsClassifyType = goodsClassifyType;
	}
	public String getGoodsClassifyPath()
	{
		return GoodsClassifyPath;
	}
	public void setGoodsClassifyPath(String goodsClassifyPath)
	{
		GoodsClassifyPath = goodsClassifyPath;
	}
	public String getGoodsClassifyShowIndex()
	{
		return GoodsClassifyShowIndex;
	}
	public void setGoodsClassifyShowIndex(String goodsClassifyShowIndex)
	{
		GoodsClassifyShowIndex = goodsClassifyShowIndex;
	}
	public String getGoodsClassifySort()
	{
		return GoodsClassifySort;
	}
	public void setGoodsClassifySort(String goodsClassifySort)
	{
		GoodsClassifySort = goodsClassifySort;
	}
	public String getGoodsClassifyStatus()
	{
		return GoodsClassifyStatus;
	}
	public void setGoodsClassifyStatus(String goodsClassifyStatus)
	{
		GoodsClassifyStatus = goodsClassifyStatus;
	}
	public String getGoodsClassifyImage()
	{
		return GoodsClassifyImage;
	}
	public void setGoodsClassifyImage(String goodsClassifyImage)
	{
		GoodsClassifyImage = goodsClassifyImage;
	}
	public String getGoodsClassifyLeavel()
	{
		return GoodsClassifyLeavel;
	}
	public void setGoodsClassifyLeavel(String goodsClassifyLeavel)
	{
		GoodsClassifyLeavel = goodsClassifyLeavel;
	}
	/**
	 * Returns the stored list instance itself, so adding to or removing from it changes this
	 * model.
	 */
	public List<ParentClassifyModel> getParentClassifyList()
	{
		return ParentClassifyList;
	}
	public void setParentClassifyList(List<ParentClassifyModel> parentClassifyList)
	{
		ParentClassifyList = parentClassifyList;
	}

}
