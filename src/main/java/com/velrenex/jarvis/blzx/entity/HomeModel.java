/*
 * Bundles the seven lists of the home page into one object, each with a getter and setter. Lists
 * are stored and returned as the same references passed in, not copies. Adding to a list obtained
 * from a getter therefore changes what every holder of this model sees, and any list may be null.
 */
package com.velrenex.jarvis.blzx.entity;

import java.util.List;

public class HomeModel {
    private List<AdvertisementItem> AdvsItemList;//顶部数据
    private List<MenusItem> MenusItemList;//首页功能
    private List<GoodsItem> MenberGoodsItemList;//推荐商品
    private List<GoodsItem> HotGoodsItemList;//热点好货
    private List<MerchantItem> ShopItemList;//好店推荐
    private List<GoodsItem> AdvsGoodList;//猜你喜欢商品
    private List<AdvertisementItem> LenghAdvsList;//广告列表

    /**
     * The no-argument form leaves all seven lists null until their setters are called.
     */
    public HomeModel(){}

    /**
     * Two parameters are List<AdvertisementItem> and three are List<GoodsItem>, so swapping, for
     * example, menberGoodsItemList and hotGoodsItemList still compiles and silently puts one list
     * in the other's slot. Keep the argument order matching the parameter names.
     */
    public HomeModel(List<AdvertisementItem> advsItemList, List<MenusItem> menusItemList, List<GoodsItem> menberGoodsItemList, List<GoodsItem> hotGoodsItemList, List<MerchantItem> shopItemList, List<GoodsItem> advsGoodList, List<AdvertisementItem> lenghAdvsList) {
        AdvsItemList = advsItemList;
        MenusItemList = menusItemList;
        MenberGoodsItemList = menberGoodsItemList;
        HotGoodsItemList = hotGoodsItemList;
        ShopItemList = shopItemList;
        AdvsGoodList = advsGoodList;
        LenghAdvsList = lenghAdvsList;
    }

    public List<AdvertisementItem> getAdvsItemList() {
        return AdvsItemList;
    }

    public void setAdvsItemList(List<AdvertisementItem> advsItemList) {
        AdvsItemList = advsItemList;
    }

    public List<MenusItem> getMenusItemList() {
        return MenusItemList;
    }

    public void setMenusItemList(List<MenusItem> menusItemList) {
        MenusItemList = menusItemList;
    }

    public List<GoodsItem> getMenberGoodsItemList() {
        return MenberGoodsItemList;
    }

    public void setMenberGoodsItemList(List<GoodsItem> menberGoodsItemList) {
        MenberGoodsItemList = menberGoodsItemList;
    }

    public List<GoodsItem> getHotGoodsItemList() {
        return HotGoodsItemList;
    }

    public void setHotGoodsItemList(List<GoodsItem> hotGoodsItemList) {
        HotGoodsItemList = hotGoodsItemList;
    }

    public List<MerchantItem> getShopItemList() {
        return ShopItemList;
    }

    public void setShopItemList(List<MerchantItem> shopItemList) {
        ShopItemList = shopItemList;
    }

    public List<GoodsItem> getAdvsGoodList() {
        return AdvsGoodList;
    }

    public void setAdvsGoodList(List<GoodsItem> advsGoodList) {
        AdvsGoodList = advsGoodList;
    }

    public List<AdvertisementItem> getLenghAdvsList() {
        return LenghAdvsList;
    }

    public void setLenghAdvsList(List<AdvertisementItem> lenghAdvsList) {
        LenghAdvsList = lenghAdvsList;
    }
}
