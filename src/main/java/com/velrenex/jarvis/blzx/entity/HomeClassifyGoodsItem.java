/*
 * Holds one row of a mixed listing that can carry category values, goods values or both, as
 * twenty-nine String fields with a getter and setter each. With only the implicit constructor,
 * every field starts null and is filled solely through setters. Nothing checks that the category
 * group and the goods group are filled together or apart, and no setter validates or trims its
 * argument. Code reading an instance must decide for itself which group holds values, since
 * getters return null for anything never set.
 */
package com.velrenex.jarvis.blzx.entity;

public class HomeClassifyGoodsItem {
    //分类数据
    private String type;
    /**
     * The capitalised field names differ from the lower-case setter parameters, which is why the
     * setters below can assign without this. Renaming a field to its parameter's spelling would
     * turn that assignment into a self-assignment and leave the field null.
     */
    private String GoodsClassifyId;
    private String GoodsClassifyName;
    /**
     * Like the other classify fields, this is an opaque String: no method here relates it to any
     * other field or to another instance.
     */
    private String GoodsClassifyPid;
    private String GoodsClassifyMemo;
    private String GoodsClassifyType;
    private String GoodsClassifyPath;
    /**
     * ShowIndex and Sort are Strings, so a caller ordering items by them must parse them first;
     * compared as text, "10" sorts before "9".
     */
    private String GoodsClassifyShowIndex;
    private String GoodsClassifySort;
    private String GoodsClassifyStatus;
    private String GoodsClassifyImage;
    private String GoodsClassifyLeavel;
    //商品数据
    private String GoodsId;
    private String GoodsName;
    /**
     * The five image slots are independent fields rather than a list. A caller showing them must
     * check each one for null, and a sixth image has no place without a new field and accessors.
     */
    private String GoodsImage1;
    private String GoodsImage2;
    private String GoodsImage3;
    private String GoodsImage4;
    private String GoodsImage5;
    /**
     * Prices are stored as text with no parsing or rounding here. Any arithmetic, such as the gap
     * between GoodsOldPrice and GoodsPrice, must convert both values first and handle null or
     * non-numeric input itself.
     */
    private String GoodsOldPrice;
    private String GoodsPrice;
    /**
     * GoodsNumber and GoodsSellNum are Strings too, so a value like "abc" is accepted here and
     * only fails where a caller parses it.
     */
    private String GoodsNumber;
    private String GoodsSellNum;
    private String GoodsDescription;
    /**
     * Nothing ties this ShopId to a MerchantItem with the same ShopId; it holds whatever the
     * caller sets.
     */
    private String ShopId;
    private String GoodsShopClassify;
    private String GoodsClassify;
    /**
     * LogisticsMoney, like the prices, is unparsed text.
     */
    private String LogisticsMoney;
    private String GoodsUserId;

    public String getType() {
        return type;
    }

    /**
     * Unlike the other setters, this one needs this. because the field and the parameter are both
     * spelled type.
     */
    public void setType(String type) {
        this.type = type;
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

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getGoodsImage1() {
        return GoodsImage1;
    }

    public void setGoodsImage1(String goodsImage1) {
        GoodsImage1 = goodsImage1;
    }

    public String getGoodsImage2() {
        return GoodsImage2;
    }

    public void setGoodsImage2(String goodsImage2) {
        GoodsImage2 = goodsImage2;
    }

    public String getGoodsImage3() {
        return GoodsImage3;
    }

    public void setGoodsImage3(String goodsImage3) {
        GoodsImage3 = goodsImage3;
    }

    public String getGoodsImage4() {
        return GoodsImage4;
    }

    public void setGoodsImage4(String goodsImage4) {
        GoodsImage4 = goodsImage4;
    }

    public String getGoodsImage5() {
        return GoodsImage5;
    }

    public void setGoodsImage5(String goodsImage5) {
        GoodsImage5 = goodsImage5;
    }

    public String getGoodsOldPrice() {
        return GoodsOldPrice;
    }

    public void setGoodsOldPrice(String goodsOldPrice) {
        GoodsOldPrice = goodsOldPrice;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public String getGoodsNumber() {
        return GoodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        GoodsNumber = goodsNumber;
    }

    public String getGoodsSellNum() {
        return GoodsSellNum;
    }

    public void setGoodsSellNum(String goodsSellNum) {
        GoodsSellNum = goodsSellNum;
    }

    public String getGoodsDescription() {
        return GoodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        GoodsDescription = goodsDescription;
    }

    public String getShopId() {
        return ShopId;
    }

    public void setShopId(String shopId) {
        ShopId = shopId;
    }

    public String getGoodsShopClassify() {
        return GoodsShopClassify;
    }

    public void setGoodsShopClassify(String goodsShopClassify) {
        GoodsShopClassify = goodsShopClassify;
    }

    public String getGoodsClassify() {
        return GoodsClassify;
    }

    public void setGoodsClassify(String goodsClassify) {
        GoodsClassify = goodsClassify;
    }

    public String getLogisticsMoney() {
        return LogisticsMoney;
    }

    public void setLogisticsMoney(String logisticsMoney) {
        LogisticsMoney = logisticsMoney;
    }

    public String getGoodsUserId() {
        return GoodsUserId;
    }

    public void setGoodsUserId(String goodsUserId) {
        GoodsUserId = goodsUserId;
    }
}
