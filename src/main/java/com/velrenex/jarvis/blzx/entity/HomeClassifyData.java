/*
 * Holds category and goods data in two shapes. In the first, a single entry is tagged by type and
 * carries either a category (CLASSIFY) or a goods item (GOODS). In the second, it carries whole
 * lists of categories and goods. Each constructor fills only its own shape and leaves the other
 * fields null, so readers must know which shape they received.
 */
package com.velrenex.jarvis.blzx.entity;

import java.util.List;

public class HomeClassifyData {

	/**
	 * Compare type against these constants with equals. A type built from parsed text is a
	 * different String object, so == can fail even when the text matches.
	 */
	public final static String CLASSIFY = "0";
	public final static String GOODS = "1";
	private String type;//0:分类项；1：商品项
	private GoodsClassifyModel GoodsClassifyModel;//分类项实体
	private GoodsItem GoodsModel;//商品项实体
	private List<GoodsClassifyModel> GoodsClassifyList;//分类项
	private List<GoodsItem> GoodsList;//商品项
	
	
	public HomeClassifyData() {
		super();
	}

	/**
	 * The type is not checked against the models, so passing CLASSIFY with only a goods model is
	 * accepted as it is.
	 */
	public HomeClassifyData(String type,
			GoodsClassifyModel goodsClassifyModel, GoodsItem goodsModel) {
		super();
		this.type = type;
		GoodsClassifyModel = goodsClassifyModel;
		GoodsModel = goodsModel;
	}

	public HomeClassifyData(List<GoodsClassifyModel> goodsClassifyList,
			List<GoodsItem> goodsList) {
		super();
		GoodsClassifyList = goodsClassifyList;
		GoodsList = goodsList;
	}
	public List<GoodsClassifyModel> getGoodsClassifyList() {
		return GoodsClassifyList;
	}
	public void setGoodsClassifyList(List<GoodsClassifyModel> goodsClassifyList) {
		GoodsClassifyList = goodsClassifyList;
	}
	public List<GoodsItem> getGoodsList() {
		return GoodsList;
	}
	public void setGoodsList(List<GoodsItem> goodsList) {
		GoodsList = goodsList;
	}

	public GoodsClassifyModel getGoodsClassifyModel() {
		return GoodsClassifyModel;
	}

	public void setGoodsClassifyModel(GoodsClassifyModel goodsClassifyModel) {
		GoodsClassifyModel = goodsClassifyModel;
	}

	public GoodsItem getGoodsModel() {
		return GoodsModel;
	}

	public void setGoodsModel(GoodsItem goodsModel) {
		GoodsModel = goodsModel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	
	
}
