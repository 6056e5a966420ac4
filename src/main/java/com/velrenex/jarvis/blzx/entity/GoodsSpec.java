/*
 * Carries one specification choice of a goods item together with the goods' own id, picture, price
 * and stock, so that a chooser can show the goods a choice belongs to from this object alone.
 * Every field is text as the server sends it.
 */
package com.velrenex.jarvis.blzx.entity;

import java.io.Serializable;

/**
 * One specification choice of a goods item (type, name, value) with the goods' id, image,
 * price and stock that the choosers show.
 */
@SuppressWarnings("serial")
public class GoodsSpec implements Serializable {
	private String id;
	private String type;
	private String name;
	private String value;
	private String goodsId;
	private String goodsImage;
	/**
	 * Price and stock stay text; DataUtil's conversions read a text that holds no number as 0, and
	 * CRmb formats a price such as "12.5" as "￥12.50".
	 */
	private String goodsPrice;
	private String goodsStock;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsStock() {
		return goodsStock;
	}

	public void setGoodsStock(String goodsStock) {
		this.goodsStock = goodsStock;
	}
}
