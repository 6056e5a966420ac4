/*
 * Carries what the app keeps about one piece of goods: identity, prices, cart quantity and cart
 * id, images, stock and sales, and shop details. It also holds nested lists of specs, attributes,
 * reviews, parameters and spec combinations, the shipping fee and the chosen spec id. It also
 * holds a SlideView, so one object can carry a view next to its data. All scalar values, including
 * prices and counts, are Strings that need parsing before any arithmetic. The 37-argument
 * constructor sets every field, while the no-argument one leaves all of them null.
 */
package com.velrenex.jarvis.blzx.entity;

import com.velrenex.jarvis.MyView.SlideView;

import java.util.List;

/**
 * 购物车商品项
 */
public class GoodsItem {
	private String GoodsId; // int 商品id
	/**
	 * Quantity as text. A subtotal needs both values parsed: num "3" with GoodsPrice "12.5" gives
	 * 37.5.
	 */
	private String num;// 商品数量
	/**
	 * The old and current prices are both Strings; compare or subtract them only after parsing.
	 */
	private String GoodsOldPrice;// 商品原价
	private String GoodsPrice;// 商品价格
	private String GoodsName; // 商品名称
	private String ShopId;// 商店id
	/**
	 * GoodsImage1 is the small image and GoodsImage the large one. GoodsImage2 to GoodsImage5 are
	 * extra photos, each in its own field rather than in a list.
	 */
	private String GoodsImage1;// 商品图片（小图）
	private String GoodsImage2;// 5商品合照一
	private String GoodsImage3;// 5商品合照二
	private String GoodsImage4;// 5商品合照三
	private String GoodsImage5;// 5商品合照四"GoodsImage": "//Data/User/Goods/64/385_s.jpg",
	private String GoodsImage;// 5商品图片（大图）
	/**
	 * Stock level, distinct from num. Checking a cart quantity against it needs both parsed: num
	 * "5" exceeds stock "3".
	 */
	private String GoodsNumber;// 商品库存
	private String GoodsSellNum;// 5商品销量
	private String GoodsDescription;// 商品详情
	/**
	 * This and the other list fields start null and stay null unless set, so check them before
	 * iterating.
	 */
	private List<GoodsSpec> GoodsSpecList;// 5商品分类json
	private List<GoodsAttr> GoodsAttrList;// 商品属性<商品名称，数量，单价>
	private List<CommentData> GoodsCommentList;// 商品评论
	private String ShopName;// 商店名字
	private String ShopLogoImg;// 5商家logo路径 "ShopLogoImg": "//Data/AppPic/5.png",
	private String ShopAddress;// 5商家地址
	private String ShopDetail;// 5商家介绍
	private String ShopNewCount;// 5最新店铺数量
	private String ShopAllCount;// 5全部市场数量
	private String GoodsShopClassify;// 5商品店铺分类<所属商家上面自定义的分类>
	/**
	 * The field shares its name with its element type. Java resolves the name by context, so
	 * List<ProductData> still refers to the type.
	 */
	private List<ProductData> ProductData;// 5商品参数<品牌，尺寸，颜色...>
	/**
	 * Set only through the constructor or setCartId; nothing here links it to GoodsId.
	 */
	private String CartId;
	/**
	 * Each GoodsArray pairs one GoodsAttr with one GoodsSpec and a String map.
	 */
	private List<GoodsArray> GsArrayList;// 5商品规格属性<库存，数量，金额>
	private String LogisticsMoney;// 5快递费用
	/**
	 * Kept as a String although the note marks it as an int; parse it before sending it where a
	 * number is expected.
	 */
	private String GsId;// 5商品规格 <传到v3订单json> int
	private String GoodsClassify;// 5商品分类
	private String GoodsUserId;// 5商品用户id，商家的
	private String goodsCommentPoint;// 商品评论分数
	private String goodsEvaluationContent;// 商品评论内容
	/**
	 * The only field of a view type, so keeping a GoodsItem alive also keeps that view reachable.
	 */
	private SlideView SlideView;
	private String ShopCollectCnt;// 5商店收藏
	private String ShopQQ; // 商店QQ号码

	public GoodsItem() {
		super();
	}

	/**
	 * The parameter order differs from the field order: goodsNumber and goodsSellNum come straight
	 * after goodsImage1, before goodsImage2 to goodsImage5. Positional calls must follow this
	 * list, not the declarations.
	 */
	public GoodsItem(String goodsId, String num, String goodsOldPrice,
			String goodsPrice, String goodsName, String shopId,
			String goodsImage1, String goodsNumber, String goodsSellNum,
			String goodsImage2, String goodsImage3, String goodsImage4,
			String goodsImage5, String goodsImage, String goodsDescription,
			List<GoodsSpec> goodsSpecList, List<GoodsAttr> goodsAttrList,
			List<CommentData> goodsCommentList, String shopName,
			String shopLogoImg, String shopAddress, String shopDetail,
			String shopNewCount, String shopAllCount,
			String goodsShopClassify, List<ProductData> productData,
			String cartId, List<GoodsArray> gsArrayList,
			String logisticsMoney, String gsId, String goodsClassify,
			String goodsUserId, SlideView slideView, String ShopCollectCnt,
			String goodsCommentPoint, String goodsEvaluationContent,
			String ShopQQ) {
		super();
		GoodsId = goodsId;
		this.num = num;
		GoodsOldPrice = goodsOldPrice;
		GoodsPrice = goodsPrice;
		GoodsName = goodsName;
		ShopId = shopId;
		GoodsImage1 = goodsImage1;
		GoodsImage2 = goodsImage2;
		GoodsImage3 = goodsImage3;
		GoodsImage4 = goodsImage4;
		GoodsImage5 = goodsImage5;
		GoodsImage = goodsImage;
		GoodsNumber = goodsNumber;
		GoodsSellNum = goodsSellNum;
		GoodsDescription = goodsDescription;
		GoodsSpecList = goodsSpecList;
		GoodsAttrList = goodsAttrList;
		GoodsCommentList = goodsCommentList;
		ShopName = shopName;
		ShopLogoImg = shopLogoImg;
		ShopAddress = shopAddress;
		ShopDetail = shopDetail;
		ShopNewCount = shopNewCount;
		ShopAllCount = shopAllCount;
		GoodsShopClassify = goodsShopClassify;
		ProductData = productData;
		CartId = cartId;
		GsArrayList = gsArrayList;
		LogisticsMoney = logisticsMoney;
		GsId = gsId;
		GoodsClassify = goodsClassify;
		GoodsUserId = goodsUserId;
		// The field shares its name with the SlideView type; in an assignment the name resolves to
		// the field.
		SlideView = slideView;
		// this. is required because the parameter has the same name as the field; without it the
		// parameter would be assigned to itself.
		this.ShopCollectCnt = ShopCollectCnt;
		this.goodsCommentPoint = goodsCommentPoint;
		this.goodsEvaluationContent = goodsEvaluationContent;
		// Same as above: the ShopQQ parameter hides the field, so this. selects the field.
		this.ShopQQ = ShopQQ;
	}

	public String getGoodsId() {
		return GoodsId;
	}

	public void setGoodsId(String goodsId) {
		GoodsId = goodsId;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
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

	public void setGoodsPrice(String goodsprice) {
		GoodsPrice = goodsprice;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public String getShopId() {
		return ShopId;
	}

	public void setShopId(String shopId) {
		ShopId = shopId;
	}

	public String getGoodsImage1() {
		return GoodsImage1;
	}

	public void setGoodsImage1(String goodsImage1) {
		GoodsImage1 = goodsImage1;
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

	public String getGoodsImage() {
		return GoodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		GoodsImage = goodsImage;
	}

	public String getGoodsDescription() {
		return GoodsDescription;
	}

	public void setGoodsDescription(String goodsDescription) {
		GoodsDescription = goodsDescription;
	}

	public List<GoodsSpec> getGoodsSpecList() {
		return GoodsSpecList;
	}

	public void setGoodsSpecList(List<GoodsSpec> goodsSpecList) {
		GoodsSpecList = goodsSpecList;
	}

	public List<GoodsAttr> getGoodsAttrList() {
		return GoodsAttrList;
	}

	public void setGoodsAttrList(List<GoodsAttr> goodsAttrList) {
		GoodsAttrList = goodsAttrList;
	}

	public List<CommentData> getGoodsCommentList() {
		return GoodsCommentList;
	}

	public void setGoodsCommentList(List<CommentData> goodsCommentList) {
		GoodsCommentList = goodsCommentList;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getShopLogoImg() {
		return ShopLogoImg;
	}

	public void setShopLogoImg(String shopLogoImg) {
		ShopLogoImg = shopLogoImg;
	}

	public String getShopAddress() {
		return ShopAddress;
	}

	public void setShopAddress(String shopAddress) {
		ShopAddress = shopAddress;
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

	public String getGoodsShopClassify() {
		return GoodsShopClassify;
	}

	public void setGoodsShopClassify(String goodsShopClassify) {
		GoodsShopClassify = goodsShopClassify;
	}

	public List<ProductData> getProductData() {
		return ProductData;
	}

	public void setProductData(List<ProductData> productData) {
		ProductData = productData;
	}

	public String getCartId() {
		return CartId;
	}

	public void setCartId(String cartId) {
		CartId = cartId;
	}

	public List<GoodsArray> getGsArrayList() {
		return GsArrayList;
	}

	public void setGsArrayList(List<GoodsArray> gsArrayList) {
		GsArrayList = gsArrayList;
	}

	public String getLogisticsMoney() {
		return LogisticsMoney;
	}

	public void setLogisticsMoney(String logisticsMoney) {
		LogisticsMoney = logisticsMoney;
	}

	public String getGsId() {
		return GsId;
	}

	public void setGsId(String gsId) {
		GsId = gsId;
	}

	public String getGoodsClassify() {
		return GoodsClassify;
	}

	public void setGoodsClassify(String goodsClassify) {
		GoodsClassify = goodsClassify;
	}

	public String getGoodsUserId() {
		return GoodsUserId;
	}

	public void setGoodsUserId(String goodsUserId) {
		GoodsUserId = goodsUserId;
	}

	public SlideView getSlideView() {
		return SlideView;
	}

	public void setSlideView(SlideView slideView) {
		SlideView = slideView;
	}

	public String getShopCollectCnt() {
		return ShopCollectCnt;
	}

	public void setShopCollectCnt(String shopCollectCnt) {
		ShopCollectCnt = shopCollectCnt;
	}

	public String getGoodsCommentPoint() {
		return goodsCommentPoint;
	}

	public void setGoodsCommentPoint(String goodsCommentPoint) {
		this.goodsCommentPoint = goodsCommentPoint;
	}

	public String getGoodsEvaluationContent() {
		return goodsEvaluationContent;
	}

	public void setGoodsEvaluationContent(String goodsEvaluationContent) {
		this.goodsEvaluationContent = goodsEvaluationContent;
	}

	public String getShopQQ() {
		return ShopQQ;
	}

	public void setShopQQ(String shopQQ) {
		ShopQQ = shopQQ;
	}

}
