/*
 * Serializable pairing of one goods attribute with one goods spec, plus a String-to-String map
 * carried alongside them. The class only stores the references given to its constructor or
 * setters.
 */
package com.velrenex.jarvis.blzx.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * No serialVersionUID is declared, so Java computes it from the class shape; changing a field
 * makes earlier serialized copies unreadable.
 */
@SuppressWarnings("serial")
public class GoodsArray implements Serializable {
	private GoodsAttr GoodsAtt; // 商品属性名称
	private GoodsSpec GoodsSpe;// 商品规格名称
	private Map<String, String> MapObj;

	public GoodsArray() {
		super();
	}

	public GoodsArray(GoodsAttr goodsAtt, GoodsSpec goodsSpe,
			Map<String, String> mapObj) {
		super();
		GoodsAtt = goodsAtt;
		GoodsSpe = goodsSpe;
		MapObj = mapObj;
	}

	public GoodsAttr getGoodsAtt() {
		return GoodsAtt;
	}

	public void setGoodsAtt(GoodsAttr goodsAtt) {
		GoodsAtt = goodsAtt;
	}

	public GoodsSpec getGoodsSpe() {
		return GoodsSpe;
	}

	public void setGoodsSpe(GoodsSpec goodsSpe) {
		GoodsSpe = goodsSpe;
	}

	public Map<String, String> getMapObj() {
		return MapObj;
	}

	public void setMapObj(Map<String, String> mapObj) {
		MapObj = mapObj;
	}

}
