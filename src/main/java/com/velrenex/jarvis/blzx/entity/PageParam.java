/*
 * Holds the parameters for one request as nullable fields and turns them into a URL query string
 * in paraStr. Callers fill in only the fields a given request needs through the setters, leave the
 * rest null, and then call paraStr to get the text to send. Numeric fields use boxed Integer and
 * Float, so null can mean "absent" while zero still counts as a value. The class has no logic
 * apart from paraStr, and being Serializable lets an instance be written out whole with its
 * current field values.
 */
package com.velrenex.jarvis.blzx.entity;

import java.io.Serializable;

/**
 * Only fields tested in paraStr reach the query string. SEARCHKEY, SCORE_COMMENT, goodsParam,
 * Question and Answer have getters and setters but no branch there, so they travel only through
 * their accessors.
 */
public class PageParam implements Serializable {
	/**
	 * Because these are boxed types, null keeps a key out of paraStr while zero is still sent,
	 * e.g. START_INDEX set to 0 adds &START_INDEX=0.
	 */
	private Integer DIV;
	private Integer START_INDEX;
	private Integer END_INDEX;
	private Integer SEARCH_MODE;
	private Integer ARTICLE_CD;
	private Integer MERCHANT_CD;
	private Integer TECHNICIAN_CD;
	private Integer MEMBER_CD;
	/**
	 * CARD_CD is a String while the other _CD codes are Integer, so its value is sent exactly as
	 * set, keeping any leading zeros or letters that an Integer would lose.
	 */
	private String CARD_CD;
	private String CARD_PASSWORD;
	private String WORK_CD;
	private String LAT;
	private String LNG;
	private Integer RANGE;
	private String SEARCHKEY;
	private String CATEGORY;
	private Integer SORT;
	private Float SCORE;
	private String SCORE_COMMENT;
	private Integer LIKE_FLAG;
	private Integer DURATION;
	private Integer TYPE_CD;
	private Integer PAGE_SIZE;
	private Integer PAGE_NUMBER;
	private String UserID;
	private String AddrID;
	private String Province;
	private String City;
	private String County;
	private String Addr;
	private String Name;
	private String Tel;
	private String Zip;
	private String IsDefault;
	private String action;
	private String ShopID;
	private String GoodID;
	private String ResultSize;
	private String SearchType;
	private String OrderKey;
	private String CurrentKey;
	private String Count;
	private String Status;
	private String goodsParam;
	private String UserName;
	private String Password;
	private String RecommendID;
	private String OrderID;
	private String MCode;
	private String TotalMoney;
	private String CartID;
	private String TypeID;
	private String IsSpecial;
	private String NewsID;
	private String scope;
	private String CityName;
	private String Mobile;
	private String ResultFrom;
	private String ResultTo;
	private String Question;
	private String Answer;
	private String GoodsType;
	private String ID;

	// Builds the request query string from the non-null fields it knows
	public String paraStr() {
		// Starts from a fixed tid pair, so the result is never empty and every later pair can
		// begin with &. With every field null the method returns just tid=123.
		String result = "tid=123";
		// Pairs come out in the order of these branches, not the order of the field declarations.
		// For example, DIV 2, START_INDEX 0 and PAGE_SIZE 10 give
		// tid=123&DIV=2&PAGE_SIZE=10&START_INDEX=0.
		if (DIV != null) {
			result += "&DIV=" + DIV;
		}
		if (END_INDEX != null) {
			result += "&END_INDEX=" + END_INDEX;
		}
		// Each branch tests only for null, so a non-null empty String still adds its key with an
		// empty value, e.g. TypeID set to "" adds &TypeID=.
		if (TypeID != null) {	
			result += "&TypeID=" + TypeID;
		}		
		if (CartID != null) {
			result += "&CartID=" + CartID;
		}
		if (OrderID != null) {	
			result += "&OrderID=" + OrderID;
		}		
		if (UserName!=null) {
			result += "&UserName=" + UserName;
		}
		if (RecommendID != null) {
			result += "&RecommendID=" + RecommendID;
		}
		if (Password != null) {
			result += "&Password=" + Password;
		}
		if (Status != null) {
			result += "&Status=" + Status;
		}
		if (GoodID != null) {
			result += "&GoodID=" + GoodID;
		}
		if (Count != null) {
			// The key sent here is param.Count rather than the field name, so a receiver looking
			// for Count alone will not see this value.
			result += "&param.Count=" + Count;
		}
		
		if (SEARCH_MODE != null) {
			result += "&SEARCH_MODE=" + SEARCH_MODE;
		}
		if (ARTICLE_CD != null) {
			result += "&ARTICLE_CD=" + ARTICLE_CD;
		}
		if (PAGE_SIZE != null) {
			result += "&PAGE_SIZE=" + PAGE_SIZE;
		}
		if (START_INDEX != null) {
			result += "&START_INDEX=" + START_INDEX;
		}
		if (MERCHANT_CD != null) {
			result += "&MERCHANT_CD=" + MERCHANT_CD;
		}
		if (TECHNICIAN_CD != null) {
			result += "&TECHNICIAN_CD=" + TECHNICIAN_CD;
		}
		if (MEMBER_CD != null) {
			result += "&MEMBER_CD=" + MEMBER_CD;
		}
		if (CARD_CD != null) {
			result += "&CARD_CD=" + CARD_CD;
		}
		if (CARD_PASSWORD != null) {
			result += "&CARD_PASSWORD=" + CARD_PASSWORD;
		}
		if (WORK_CD != null) {
			result += "&WORK_CD=" + WORK_CD;
		}
		if (LAT != null) {
			result += "&LAT=" + LAT;
		}

		if (LNG != null) {
			result += "&LNG=" + LNG;
		}
		if (RANGE != null) {
			result += "&RANGE=" + RANGE;
		}
		if (CATEGORY != null) {
			result += "&CATEGORY=" + CATEGORY;
		}
		if (SORT != null) {
			result += "&SORT=" + SORT;
		}
		if (SCORE != null) {
			// SCORE is a Float, so concatenation uses Float.toString: 4f is sent as 4.0 and 4.5f
			// as 4.5.
			result += "&SCORE=" + SCORE;
		}
		if (LIKE_FLAG != null) {
			result += "&LIKE_FLAG=" + LIKE_FLAG;
		}
		if (DURATION != null) {
			result += "&DURATION=" + DURATION;
		}
		if (TYPE_CD != null) {
			result += "&TYPE_CD=" + TYPE_CD;
		}
		if (PAGE_NUMBER != null) {
			result += "&PAGE_NUMBER=" + PAGE_NUMBER;
		}
		if (UserID != null) {
			result += "&UserID=" + UserID;
		}
		if (AddrID != null) {
			result += "&AddrID=" + AddrID;
		}
		if (Province != null) {
			result += "&Province=" + Province;
		}
		if (City != null) {
			result += "&City=" + City;
		}
		if (County != null) {
			// The County field is sent under the key District, the same word the setter uses for
			// its parameter.
			result += "&District=" + County;
		}
		if (Addr != null) {
			result += "&Addr=" + Addr;
		}
		if (Name != null) {
			result += "&Name=" + Name;
		}
		if (Tel != null) {
			result += "&Tel=" + Tel;
		}
		if (Zip != null) {
			result += "&Zip=" + Zip;
		}
		if (IsDefault != null) {
			result += "&IsDefault=" + IsDefault;
		}
		if (ShopID != null) {
			result += "&ShopID=" + ShopID;
		}
		if (ResultSize != null) {
			result += "&ResultSize=" + ResultSize;
		}
		if (SearchType != null) {
			result += "&SearchType=" + SearchType;
		}
		if (OrderKey != null) {
			result += "&OrderKey=" + OrderKey;
		}
		if (CurrentKey != null) {
			result += "&CurrentKey=" + CurrentKey;
		}
		
		if (action != null) {
			result += "&action=" + action;
		}
		if (MCode != null) {
			result += "&MCode=" + MCode;
		}
		if (TotalMoney != null) {
			result += "&TotalMoney=" + TotalMoney;
		}
		if (IsSpecial != null) {
			result += "&IsSpecial=" + IsSpecial;
		}
		if (NewsID != null) {
			result += "&NewsID=" + NewsID;
		}
		if(scope!=null){
			result+="&scope="+scope;
		}
		if(CityName!=null){
			result+="&CityName="+CityName;
		}
		if(Mobile!=null){
			// The Mobile field is sent under the key PhoneNumber, so renaming either side changes
			// what the receiver gets.
			result+="&PhoneNumber="+Mobile;
		}
		
		if(ResultFrom!=null) {		
			result += "&ResultFrom=" + ResultFrom;
		}
		if(ResultTo!=null) {		
			result += "&ResultTo=" + ResultTo;
		}
		if(GoodsType!=null) {		
			result += "&GoodsType=" + GoodsType;
		}
		if(ID!=null) {				
			result += "&ID=" + ID;
		}
		// The result has no leading ? and no trailing &, so a caller joins it to a path or body
		// itself.
		return result;
	}

	public Integer getDIV() {
		return DIV;
	}

	/**
	 * Setters only store the value; nothing is checked or cleared. A field set for one request
	 * stays in every later paraStr result from the same instance until it is set back to null.
	 */
	public void setDIV(Integer dIV) {
		DIV = dIV;
	}

	public Integer getSTART_INDEX() {
		return START_INDEX;
	}

	public void setSTART_INDEX(Integer sTART_INDEX) {
		START_INDEX = sTART_INDEX;
	}

	public Integer getEND_INDEX() {
		return END_INDEX;
	}

	public void setEND_INDEX(Integer eND_INDEX) {
		END_INDEX = eND_INDEX;
	}

	public Integer getSEARCH_MODE() {
		return SEARCH_MODE;
	}

	public Integer getPAGE_SIZE() {
		return PAGE_SIZE;
	}

	public void setPAGE_SIZE(Integer pAGE_SIZE) {
		PAGE_SIZE = pAGE_SIZE;
	}

	public void setSEARCH_MODE(Integer sEARCH_MODE) {
		SEARCH_MODE = sEARCH_MODE;
	}

	public Integer getARTICLE_CD() {
		return ARTICLE_CD;
	}

	public void setARTICLE_CD(Integer aRTICLE_CD) {
		ARTICLE_CD = aRTICLE_CD;
	}

	public Integer getMERCHANT_CD() {
		return MERCHANT_CD;
	}

	public void setMERCHANT_CD(Integer mERCHANT_CD) {
		MERCHANT_CD = mERCHANT_CD;
	}

	public Integer getTECHNICIAN_CD() {
		return TECHNICIAN_CD;
	}

	public void setTECHNICIAN_CD(Integer tECHNICIAN_CD) {
		TECHNICIAN_CD = tECHNICIAN_CD;
	}

	public Integer getMEMBER_CD() {
		return MEMBER_CD;
	}

	public void setMEMBER_CD(Integer mEMBER_CD) {
		MEMBER_CD = mEMBER_CD;
	}

	public String getCARD_CD() {
		return CARD_CD;
	}

	public void setCARD_CD(String cARD_CD) {
		CARD_CD = cARD_CD;
	}

	public String getCARD_PASSWORD() {
		return CARD_PASSWORD;
	}

	public void setCARD_PASSWORD(String cARD_PASSWORD) {
		CARD_PASSWORD = cARD_PASSWORD;
	}

	public String getWORK_CD() {
		return WORK_CD;
	}

	public void setWORK_CD(String wORK_CD) {
		WORK_CD = wORK_CD;
	}

	public String getLAT() {
		return LAT;
	}

	public void setLAT(String lAT) {
		LAT = lAT;
	}

	public String getLNG() {
		return LNG;
	}

	public void setLNG(String lNG) {
		LNG = lNG;
	}

	public Integer getRANGE() {
		return RANGE;
	}

	public void setRANGE(Integer rANGE) {
		RANGE = rANGE;
	}

	public String getSEARCHKEY() {
		return SEARCHKEY;
	}

	public void setSEARCHKEY(String sEARCHKEY) {
		SEARCHKEY = sEARCHKEY;
	}

	public String getCATEGORY() {
		return CATEGORY;
	}

	public void setCATEGORY(String cATEGORY) {
		CATEGORY = cATEGORY;
	}

	public Integer getSORT() {
		return SORT;
	}

	public void setSORT(Integer sORT) {
		SORT = sORT;
	}

	public Float getSCORE() {
		return SCORE;
	}

	public void setSCORE(Float sCORE) {
		SCORE = sCORE;
	}

	public String getSCORE_COMMENT() {
		return SCORE_COMMENT;
	}

	public void setSCORE_COMMENT(String sCORE_COMMENT) {
		SCORE_COMMENT = sCORE_COMMENT;
	}

	public Integer getLIKE_FLAG() {
		return LIKE_FLAG;
	}

	public void setLIKE_FLAG(Integer lIKE_FLAG) {
		LIKE_FLAG = lIKE_FLAG;
	}

	public Integer getDURATION() {
		return DURATION;
	}

	public void setDURATION(Integer dURATION) {
		DURATION = dURATION;
	}

	public Integer getTYPE_CD() {
		return TYPE_CD;
	}

	public void setTYPE_CD(Integer tYPE_CD) {
		TYPE_CD = tYPE_CD;
	}

	public Integer getPAGE_NUMBER() {
		return PAGE_NUMBER;
	}

	public void setPAGE_NUMBER(Integer pAGE_NUMBER) {
		PAGE_NUMBER = pAGE_NUMBER;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getAddrID() {
		return AddrID;
	}

	public void setAddrID(String addrID) {
		AddrID = addrID;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String district) {
		County = district;
	}

	public String getAddr() {
		return Addr;
	}

	public void setAddr(String addr) {
		Addr = addr;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getZip() {
		return Zip;
	}

	public void setZip(String zip) {
		Zip = zip;
	}

	public String getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(String isDefault) {
		IsDefault = isDefault;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getShopID() {
		return ShopID;
	}

	public void setShopID(String shopID) {
		ShopID = shopID;
	}

	public String getGoodID() {
		return GoodID;
	}

	public void setGoodID(String goodID) {
		GoodID = goodID;
	}

	public String getResultSize() {
		return ResultSize;
	}

	public void setResultSize(String resultSize) {
		ResultSize = resultSize;
	}

	public String getSearchType() {
		return SearchType;
	}

	public void setSearchType(String searchType) {
		SearchType = searchType;
	}

	public String getOrderKey() {
		return OrderKey;
	}

	public void setOrderKey(String orderKey) {
		OrderKey = orderKey;
	}

	public String getCurrentKey() {
		return CurrentKey;
	}

	public void setCurrentKey(String currentKey) {
		CurrentKey = currentKey;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getGoodsParam() {
		return goodsParam;
	}

	public void setGoodsParam(String goodsParam) {
		this.goodsParam = goodsParam;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getRecommendID() {
		return RecommendID;
	}

	public void setRecommendID(String recommendID) {
		RecommendID = recommendID;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getMCode() {
		return MCode;
	}

	public void setMCode(String mCode) {
		MCode = mCode;
	}

	public String getTotalMoney() {
		return TotalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		TotalMoney = totalMoney;
	}

	public String getCartID() {
		return CartID;
	}

	public void setCartID(String cartID) {
		CartID = cartID;
	}

	public String getTypeID() {
		return TypeID;
	}

	public void setTypeID(String typeID) {
		TypeID = typeID;
	}

	public String getIsSpecial() {
		return IsSpecial;
	}

	public void setIsSpecial(String isSpecial) {
		IsSpecial = isSpecial;
	}

	public String getNewsID() {
		return NewsID;
	}

	public void setNewsID(String newsID) {
		NewsID = newsID;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getResultFrom() {
		return ResultFrom;
	}

	public void setResultFrom(String resultFrom) {
		ResultFrom = resultFrom;
	}

	public String getResultTo() {
		return ResultTo;
	}

	public void setResultTo(String resultTo) {
		ResultTo = resultTo;
	}

	public String getQuestion() {
		return Question;
	}

	public void setQuestion(String question) {
		Question = question;
	}

	public String getAnswer() {
		return Answer;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getGoodsType() {
		return GoodsType;
	}

	public void setGoodsType(String goodsType) {
		GoodsType = goodsType;
	}

	public String getID() {
		return ID;
	}

	/**
	 * ID is the last pair paraStr appends, so when it is set it always ends the query string.
	 */
	public void setID(String iD) {
		ID = iD;
	}
}
