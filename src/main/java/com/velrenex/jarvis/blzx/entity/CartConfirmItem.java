/*
 * Holds what an order confirmation needs: one delivery address plus a list of merchants. The
 * constructor and setters store both references without checks, so either may be null.
 */
package com.velrenex.jarvis.blzx.entity;

import java.util.List;

/**
 * @desc:确认订单的商品及地址
 * 
 */
public class CartConfirmItem {
	private AddressModel AddrModel;//地址
	private List<MerchantItem> ShopModelList;//商家

	public CartConfirmItem() {
		super();
	}

	public CartConfirmItem(AddressModel addrModel,
			List<MerchantItem> shopModelList) {
		super();
		AddrModel = addrModel;
		ShopModelList = shopModelList;
	}

	public AddressModel getAddrModel() {
		return AddrModel;
	}

	public void setAddrModel(AddressModel addrModel) {
		this.AddrModel = addrModel;
	}

	public List<MerchantItem> getShopModelList() {
		return ShopModelList;
	}

	public void setShopModelList(List<MerchantItem> ShopModelList) {
		this.ShopModelList = ShopModelList;
	}
}
