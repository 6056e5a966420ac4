package com.velrenex.jarvis.blzx.entity;

 /**
 * 购物车项：1.商家项 2.商品项
 */
public class CartItem {
	/**
	 * Values for type; every row is made with one of them, so the cart compares them with ==.
	 * ITEM is a goods row and SECTION is a merchant header.
	 */
	public final static String ITEM = "0";
	public final static String SECTION = "1";
	private String id;
	private String type;//0:商品项；1：商家项
	private MerchantItem ShopModel;//商家信息
	private GoodsItem GoodsModel;//商品信息
	private AddressModel AddrModel;//地址
	
	public CartItem() {
		super();
	}
	/**
	 * Leaves AddrModel null. Neither constructor sets id, so call setId when one is needed.
	 */
	public CartItem(String type, MerchantItem shopModel,
			GoodsItem goodsModel) {
		super();
		this.type = type;
		ShopModel = shopModel;
		GoodsModel = goodsModel;
	} 
	public CartItem(String type, MerchantItem shopModel,
			GoodsItem goodsModel,AddressModel addrModel) {
		super();
		this.type = type;
		ShopModel = shopModel;
		GoodsModel = goodsModel;
		AddrModel=addrModel;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public MerchantItem getShopModel() {
		return ShopModel;
	}
	public void setShopModel(MerchantItem shopModel) {
		ShopModel = shopModel;
	}
	public GoodsItem getGoodsModel() {
		return GoodsModel;
	}
	public void setGoodsModel(GoodsItem goodsModel) {
		GoodsModel = goodsModel;
	}
	public AddressModel getAddrModel() {
		return AddrModel;
	}
	public void setAddrModel(AddressModel addrModel) {
		AddrModel = addrModel;
	}
	
	
}
