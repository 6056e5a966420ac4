/*
 * Carries one product entry's identifiers, price, number and score as strings, plus a list of
 * GoodsArray items. The constructor and setters store values unchanged, and the getters return
 * them.
 */
package com.velrenex.jarvis.blzx.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java object serialization of an instance also writes the GsArray list, so it only succeeds if
 * the GoodsArray elements are serializable as well.
 */
public class ProductData implements Serializable
{
	private String GsId;
	private String GId;
	private List<GoodsArray> GsArray;
	private String GsNumber;
	private String GsPrice;
	private String GSellScore;
	
	public ProductData()
	{
		super();
	}
	
	public ProductData(String gsId, String gId, List<GoodsArray> gsArray,
			String gsNumber, String gsPrice, String gSellScore)
	{
		super();
		GsId = gsId;
		GId = gId;
		GsArray = gsArray;
		GsNumber = gsNumber;
		GsPrice = gsPrice;
		GSellScore = gSellScore;
	}

	public String getGsId()
	{
		return GsId;
	}

	public void setGsId(String gsId)
	{
		GsId = gsId;
	}

	public String getGId()
	{
		return GId;
	}

	public void setGId(String gId)
	{
		GId = gId;
	}

	public List<GoodsArray> getGsArray()
	{
		return GsArray;
	}

	public void setGsArray(List<GoodsArray> gsArray)
	{
		GsArray = gsArray;
	}

	public String getGsNumber()
	{
		return GsNumber;
	}

	public void setGsNumber(String gsNumber)
	{
		GsNumber = gsNumber;
	}

	public String getGsPrice()
	{
		return GsPrice;
	}

	public void setGsPrice(String gsPrice)
	{
		GsPrice = gsPrice;
	}

	public String getGSellScore()
	{
		return GSellScore;
	}

	public void setGSellScore(String gSellScore)
	{
		GSellScore = gSellScore;
	}
}
