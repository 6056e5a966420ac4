/*
 * Describes one shop: identity and contact fields, four image slots, counters, money fields and
 * the shop's goods list. Every value except GoodsList is a String set through the full constructor
 * or individual setters, with no validation. The no-argument constructor leaves all twenty-one
 * fields null. GoodsList keeps the reference it is given, so a list mutated after being set or
 * read is the same list this shop holds.
 */
package com.velrenex.jarvis.blzx.entity;

import java.util.List;

public class MerchantItem {
    private String ShopId; //店铺ID
    private String ShopName;//店铺名称
    private String ShopLogo;//店铺logo
    private String ShopMeno;
    private String ShopAddress;
    private String ShopPhone;
    /**
     * The four image fields are separate slots. A shop with fewer images leaves the rest null, or
     * whatever the caller passes, and a fifth image has no field.
     */
    private String ShopImage1;
    private String ShopImage2;
    private String ShopImage3;
    private String ShopImage4;
    private String ShopEmail;
    private String ShopDetail;
    /**
     * ShopNewCount and ShopAllCount are counts kept as text; compared as Strings, "12" orders
     * before "3", so parse them before numeric use.
     */
    private String ShopNewCount;//最新发布数
    private String ShopAllCount;//全部
    /**
     * A null GoodsList and an empty one are both possible and distinct, so callers iterating it
     * need a null check.
     */
    private List<GoodsItem> GoodsList;//商品列表
    /**
     * PostageMoney and PaymentMoney are unparsed text. Any sum, such as payment plus postage,
     * needs both converted first and a plan for null.
     */
    private String PostageMoney;
    private String PaymentMoney;
    private String ShopUserTrueName;
    private String ShopAddTime;
    /**
     * The comment and collect counts are Strings as well and are never updated by this class. A
     * new value shows only if a caller sets it.
     */
    private String ShopCommentCnt;
    private String ShopCollectCnt;

    public MerchantItem(){}

    /**
     * Twenty of the twenty-one parameters are Strings, so the compiler cannot catch two of them
     * swapped, for example shopPhone and shopEmail. The order follows the field declarations
     * above, with goodsList fifteenth.
     */
    public MerchantItem(String shopId, String shopName, String shopLogo, String shopMeno, String shopAddress, String shopPhone, String shopImage1, String shopImage2, String shopImage3, String shopImage4, String shopEmail, String shopDetail, String shopNewCount, String shopAllCount, List<GoodsItem> goodsList, String postageMoney, String paymentMoney, String shopUserTrueName, String shopAddTime, String shopCommentCnt, String shopCollectCnt) {
        ShopId = shopId;
        ShopName = shopName;
        ShopLogo = shopLogo;
        ShopMeno = shopMeno;
        ShopAddress = shopAddress;
        ShopPhone = shopPhone;
        ShopImage1 = shopImage1;
        ShopImage2 = shopImage2;
        ShopImage3 = shopImage3;
        ShopImage4 = shopImage4;
        ShopEmail = shopEmail;
        ShopDetail = shopDetail;
        ShopNewCount = shopNewCount;
        ShopAllCount = shopAllCount;
        GoodsList = goodsList;
        PostageMoney = postageMoney;
        PaymentMoney = paymentMoney;
        ShopUserTrueName = shopUserTrueName;
        ShopAddTime = shopAddTime;
        ShopCommentCnt = shopCommentCnt;
        ShopCollectCnt = shopCollectCnt;
    }

    public String getShopId() {
        return ShopId;
    }

    public void setShopId(String shopId) {
        ShopId = shopId;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getShopLogo() {
        return ShopLogo;
    }

    public void setShopLogo(String shopLogo) {
        ShopLogo = shopLogo;
    }

    public String getShopMeno() {
        return ShopMeno;
    }

    public void setShopMeno(String shopMeno) {
        ShopMeno = shopMeno;
    }

    public String getShopAddress() {
        return ShopAddress;
    }

    public void setShopAddress(String shopAddress) {
        ShopAddress = shopAddress;
    }

    public String getShopPhone() {
        return ShopPhone;
    }

    public void setShopPhone(String shopPhone) {
        ShopPhone = shopPhone;
    }

    public String getShopImage1() {
        return ShopImage1;
    }

    public void setShopImage1(String shopImage1) {
        ShopImage1 = shopImage1;
    }

    public String getShopImage2() {
        return ShopImage2;
    }

    public void setShopImage2(String shopImage2) {
        ShopImage2 = shopImage2;
    }

    public String getShopImage3() {
        return ShopImage3;
    }

    public void setShopImage3(String shopImage3) {
        ShopImage3 = shopImage3;
    }

    public String getShopImage4() {
        return ShopImage4;
    }

    public void setShopImage4(String shopImage4) {
        ShopImage4 = shopImage4;
    }

    public String getShopEmail() {
        return ShopEmail;
    }

    public void setShopEmail(String shopEmail) {
        ShopEmail = shopEmail;
    }

    public String getShopDetail() {
        return ShopDetail;
    }

    public void setShopDetail(String shopDetail) {
        ShopDetail = shopDetail;
    }

    public String getShopNewCount() {
        return ShopNewCount;
    }

    public void setShopNewCount(String shopNewCount) {
        ShopNewCount = shopNewCount;
    }

    public String getShopAllCount() {
        return ShopAllCount;
    }

    public void setShopAllCount(String shopAllCount) {
        ShopAllCount = shopAllCount;
    }

    public List<GoodsItem> getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(List<GoodsItem> goodsList) {
        GoodsList = goodsList;
    }

    public String getPostageMoney() {
        return PostageMoney;
    }

    public void setPostageMoney(String postageMoney) {
        PostageMoney = postageMoney;
    }

    public String getPaymentMoney() {
        return PaymentMoney;
    }

    public void setPaymentMoney(String paymentMoney) {
        PaymentMoney = paymentMoney;
    }

    public String getShopUserTrueName() {
        return ShopUserTrueName;
    }

    public void setShopUserTrueName(String shopUserTrueName) {
        ShopUserTrueName = shopUserTrueName;
    }

    public String getShopAddTime() {
        return ShopAddTime;
    }

    public void setShopAddTime(String shopAddTime) {
        ShopAddTime = shopAddTime;
    }

    public String getShopCommentCnt() {
        return ShopCommentCnt;
    }

    public void setShopCommentCnt(String shopCommentCnt) {
        ShopCommentCnt = shopCommentCnt;
    }

    public String getShopCollectCnt() {
        return ShopCollectCnt;
    }

    public void setShopCollectCnt(String shopCollectCnt) {
        ShopCollectCnt = shopCollectCnt;
    }
}
