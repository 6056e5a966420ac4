/*
 * Carries one order: identity, status, amounts, address and contact fields, shop fields, a comment
 * flag and the ordered goods list. All nineteen scalar values are Strings stored as given, and
 * GoodsList keeps the caller's reference rather than a copy. Instances are filled either through
 * the twenty-argument constructor or field by field with setters, starting from an all-null state.
 */
package com.velrenex.jarvis.blzx.entity;

import java.util.List;

/**
 * 订单数据模型
 */
public class OrderModel {
    private String OrderId;
    private String OrderNo;
    /**
     * OrderStatus and OrderIsComment are opaque Strings, and this class defines no allowed values
     * for them. Any branching on them lives in callers and must handle null.
     */
    private String OrderStatus;
    private String OrderCreateTime;
    /**
     * OrderPayAmount is text, not a number, so totals or comparisons need parsing first; as text,
     * "100.00" sorts before "20.00".
     */
    private String OrderPayAmount;
    private String OrderLogistics;
    private String OrderTrueName;
    private String OrderPostCode;
    private String OrderTelephone;
    /**
     * OrderAddressDetail is declared here but is taken by the constructor near the end, after
     * goodsList, so its position in the field list does not tell where to pass it.
     */
    private String OrderAddressDetail;
    private String OrderAddress;
    private String OrderDetail;
    private String OrderPhone;
    private String ShopId;
    private String ShopName;
    private String ShopTrueName;
    private String ShopTelephone;
    private String OrderIsComment;
    private String ShopQQ;
    /**
     * Unlike the Strings, the list is shared: adding goods to the list returned by getGoodsList
     * changes this order's contents directly.
     */
    private List<GoodsItem> GoodsList;

    public OrderModel(){}

    /**
     * The parameter order differs from the field order: goodsList is seventeenth, followed by
     * orderAddressDetail, orderIsComment and shopQQ, while orderAddress comes right after
     * orderTelephone. Since nineteen of the twenty parameters are Strings, a call written in field
     * order compiles yet stores values in the wrong fields.
     */
    public OrderModel(String orderId, String orderNo, String orderStatus, String orderCreateTime, String orderPayAmount, String orderLogistics, String orderTrueName, String orderPostCode, String orderTelephone, String orderAddress, String orderDetail, String orderPhone, String shopId, String shopName, String shopTrueName, String shopTelephone, List<GoodsItem> goodsList, String orderAddressDetail, String orderIsComment, String shopQQ) {
        OrderId = orderId;
        OrderNo = orderNo;
        OrderStatus = orderStatus;
        OrderCreateTime = orderCreateTime;
        OrderPayAmount = orderPayAmount;
        OrderLogistics = orderLogistics;
        OrderTrueName = orderTrueName;
        OrderPostCode = orderPostCode;
        OrderTelephone = orderTelephone;
        OrderAddress = orderAddress;
        OrderDetail = orderDetail;
        OrderPhone = orderPhone;
        ShopId = shopId;
        ShopName = shopName;
        // ShopTelephone is assigned before ShopTrueName, the reverse of the parameter list. Each
        // assignment is independent, so the order has no effect.
        ShopTelephone=shopTelephone;
        ShopTrueName=shopTrueName;
        GoodsList = goodsList;
        OrderAddressDetail = orderAddressDetail;
        OrderIsComment = orderIsComment;
        ShopQQ = shopQQ;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOrderCreateTime() {
        return OrderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        OrderCreateTime = orderCreateTime;
    }

    public String getOrderPayAmount() {
        return OrderPayAmount;
    }

    public void setOrderPayAmount(String orderPayAmount) {
        OrderPayAmount = orderPayAmount;
    }

    public String getOrderLogistics() {
        return OrderLogistics;
    }

    public void setOrderLogistics(String orderLogistics) {
        OrderLogistics = orderLogistics;
    }

    public String getOrderTrueName() {
        return OrderTrueName;
    }

    public void setOrderTrueName(String orderTrueName) {
        OrderTrueName = orderTrueName;
    }

    public String getOrderPostCode() {
        return OrderPostCode;
    }

    public void setOrderPostCode(String orderPostCode) {
        OrderPostCode = orderPostCode;
    }

    public String getOrderTelephone() {
        return OrderTelephone;
    }

    public void setOrderTelephone(String orderTelephone) {
        OrderTelephone = orderTelephone;
    }

    public String getOrderAddress() {
        return OrderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        OrderAddress = orderAddress;
    }

    public String getOrderDetail() {
        return OrderDetail;
    }

    public void setOrderDetail(String orderDetail) {
        OrderDetail = orderDetail;
    }

    public String getOrderPhone() {
        return OrderPhone;
    }

    public void setOrderPhone(String orderPhone) {
        OrderPhone = orderPhone;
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

    public String getShopTrueName() {
        return ShopTrueName;
    }

    public void setShopTrueName(String shopTrueName) {
        ShopTrueName = shopTrueName;
    }

    public String getShopTelephone() {
        return ShopTelephone;
    }

    public void setShopTelephone(String shopTelephone) {
        ShopTelephone = shopTelephone;
    }

    public List<GoodsItem> getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(List<GoodsItem> goodsList) {
        GoodsList = goodsList;
    }

    public String getOrderAddressDetail() {
        return OrderAddressDetail;
    }

    public void setOrderAddressDetail(String orderAddressDetail) {
        OrderAddressDetail = orderAddressDetail;
    }

    public String getOrderIsComment() {
        return OrderIsComment;
    }

    public void setOrderIsComment(String orderIsComment) {
        OrderIsComment = orderIsComment;
    }

    public String getShopQQ() {
        return ShopQQ;
    }

    public void setShopQQ(String shopQQ) {
        ShopQQ = shopQQ;
    }
}
