/*
 * Turns server responses for the home page, category pages and goods search into entity objects.
 * Each public static method passes its parameter map to ConstUtils.getResponseValue and cuts the
 * returned text from its first "{". It parses that text with org.json and, only when the "status"
 * field equals "1", maps the "data" field into GoodsItem, MerchantItem, AdvertisementItem,
 * MenusItem or category models. Otherwise the caller gets an empty list or a freshly constructed
 * model. The methods share no state and can be called in any order. getIndexDataList and the
 * category methods read several named arrays from one data object, and getClassifyData links three
 * category levels into a tree.
 */
package com.velrenex.jarvis.blzx.service;

import com.velrenex.jarvis.blzx.entity.AdvertisementItem;
import com.velrenex.jarvis.blzx.entity.GoodsClassifyModel;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.HomeClassifyData;
import com.velrenex.jarvis.blzx.entity.HomeClassifyGoodsItem;
import com.velrenex.jarvis.blzx.entity.HomeModel;
import com.velrenex.jarvis.blzx.entity.MenusItem;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.entity.ParentClassifyModel;
import com.velrenex.jarvis.blzx.entity.ParentParentClassifyModel;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.JSONObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class has only static methods and no fields, so nothing needs to be constructed or set up
 * before a call. No method catches anything: every parsing or lookup failure reaches the caller
 * through the declared Exception.
 */
public class HomeService {
    /**
     * 获取商品模块
     * @param params 参数
     * @return 商品集合
     * @throws Exception 错误代码
     */
    public static List<GoodsItem> getGoodsList(Map<String,String> params) throws Exception{
        // The text returned by ConstUtils for these params is the method's only input. The map is
        // passed on as given and not read anywhere else here.
        String returnValue= ConstUtils.getResponseValue(params);
        List<GoodsItem> goodsList=new ArrayList<GoodsItem>();
        // Parsing starts at the first "{", so any text before the JSON object is skipped. For a
        // response such as ok{...}, indexOf gives 2 and the parser receives the text from the
        // brace on. If the response holds no "{", indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException before any parsing.
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        // org.json's getString throws JSONException when the key is absent, so a response without
        // "status" ends the call with an exception rather than an empty list.
        String status = result.getString("status");
        // Only the exact text "1" enters the mapping. Any other status, such as "0" or "01", falls
        // through to the final return with the list still empty.
        if("1".equals(status)){
            String data= result.getString("data");
            // The data field is read as text and then parsed again as an array. If it does not
            // hold array text, one of these two calls throws and nothing is returned.
            JSONArray jsonArr = new JSONArray(data);
            for (int i = 0; i < jsonArr.length(); i++){
                // getJSONObject(i) throws when an element is not an object. One bad element
                // therefore aborts the whole call, and no partial list escapes. All field reads
                // for the item go through the JSONObj wrapper.
                JSONObj goodsObj = new JSONObj(jsonArr.getJSONObject(i));
                GoodsItem goods = new GoodsItem();
                // Server keys are tied to GoodsItem setters only in these lines. The five image
                // keys map one to one onto goodsImage1 to goodsImage5, and the price comes from
                // g_sprice.
                goods.setGoodsId(goodsObj.getString("g_id"));
                goods.setGoodsNumber(goodsObj.getString("g_number"));
                goods.setGoodsName(goodsObj.getString("g_gname"));
                goods.setGoodsImage1(goodsObj.getString("g_image1"));
                goods.setGoodsImage2(goodsObj.getString("g_image2"));
                goods.setGoodsImage3(goodsObj.getString("g_image3"));
                goods.setGoodsImage4(goodsObj.getString("g_image4"));
                goods.setGoodsImage5(goodsObj.getString("g_image5"));
                goods.setGoodsPrice(goodsObj.getString("g_sprice"));
                goods.setGoodsSellNum(goodsObj.getString("g_sellnum"));
                goodsList.add(goods);
            }
            // Both exits return the same list instance. It is filled in the order of the data
            // array when status is "1", and empty otherwise, but never null.
            return goodsList;
        }
        return goodsList;
    }
    /**
     * 获取商家模块
     * @param params 参数
     * @return  商家集合
     * @throws Exception 错误代码
     */
    public static List<MerchantItem> getMerchantList(Map<String,String> params) throws Exception{
        String returnValue= ConstUtils.getResponseValue(params);
        List<MerchantItem> merchantList=new ArrayList<MerchantItem>();
        // Same envelope handling as getGoodsList: skip to the first brace, parse, then read
        // status. A response with no brace or no status throws instead of returning an empty list.
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        String status = result.getString("status");
        if("1".equals(status)){
            String data= result.getString("data");
            // Merchants are appended in array order, and duplicate entries in the response are
            // kept as separate items.
            JSONArray jsonArr = new JSONArray(data);
            for (int i = 0; i < jsonArr.length(); i++){
                JSONObj merchantObj = new JSONObj(jsonArr.getJSONObject(i));
                MerchantItem merchant = new MerchantItem();
                // This is the full merchant mapping of id, logo, name, address and phone.
                // getAdvsShop and the shop_data section of getIndexDataList copy only id, name and
                // logo, from the same keys.
                merchant.setShopId(merchantObj.getString("s_id"));
                merchant.setShopLogo(merchantObj.getString("s_logo_img"));
                merchant.setShopName(merchantObj.getString("s_name"));
                merchant.setShopAddress(merchantObj.getString("s_address"));
                merchant.setShopPhone(merchantObj.getString("s_telephone"));
                merchantList.add(merchant);
            }
            // The list is returned whether or not it got any entries; an empty data array with
            // status "1" also yields an empty list.
            return merchantList;
        }
        return merchantList;
    }
    /**
     * 获取广告接口
     * @param params 参数
     * @return  广告集合
     * @throws Exception 错误代码
     */
    public static List<AdvertisementItem> getAdvsList(Map<String,String> params) throws Exception{
        String returnValue= ConstUtils.getResponseValue(params);
        List<AdvertisementItem> advsList=new ArrayList<AdvertisementItem>();
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        // Any status other than "1" returns the empty advertisement list without reading data.
        String status = result.getString("status");
        if("1".equals(status)){
            String data= result.getString("data");
            JSONArray jsonArr = new JSONArray(data);
            for (int i = 0; i < jsonArr.length(); i++){
                JSONObj advsObj = new JSONObj(jsonArr.getJSONObject(i));
                AdvertisementItem advs = new AdvertisementItem();
                // Six fields are copied here, including url, sort and background. The carousel
                // mapping in getLenghAdvsList and the advs_data and banner_data sections of
                // getIndexDataList copy only id, title and image.
                advs.setId(advsObj.getString("i_id"));
                advs.setTitle(advsObj.getString("i_title"));
                advs.setUrl(advsObj.getString("i_url"));
                // i_sort is stored as text only. The list is not reordered by it, so items keep
                // the order of the data array.
                advs.setSort(advsObj.getString("i_sort"));
                advs.setBackground(advsObj.getString("i_background"));
                advs.setImage(advsObj.getString("i_image"));
                advsList.add(advs);
            }
            // Items come back in the order the server sent them, with no filtering on any field.
            return advsList;
        }
        return advsList;
    }
    /**
     * 获取首页菜单链接集合
     * @param params 参数
     * @return 链接集合
     * @throws Exception 错误代码
     */
    public static List<MenusItem> getMenuList(Map<String,String> params) throws Exception{
        String returnValue= ConstUtils.getResponseValue(params);
        List<MenusItem> menuList=new ArrayList<MenusItem>();
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        String status = result.getString("status");
        // Only status "1" leads to reading data; any other status returns the empty menu list.
        if("1".equals(status)){
            String data= result.getString("data");
            JSONArray jsonArr = new JSONArray(data);
            for (int i = 0; i < jsonArr.length(); i++){
                JSONObj menuObj = new JSONObj(jsonArr.getJSONObject(i));
                MenusItem menus = new MenusItem();
                // This four-field mapping matches the menu_data section of getIndexDataList. The
                // two copies must stay in step for menus to carry the same fields from either
                // endpoint.
                menus.setId(menuObj.getString("m_id"));
                menus.setTitle(menuObj.getString("m_title"));
                menus.setImage(menuObj.getString("m_image"));
                // m_classify is stored in the menu's classid as text, with no lookup against any
                // category list in this class.
                menus.setClassid(menuObj.getString("m_classify"));
                menuList.add(menus);
            }
            return menuList;
        }
        return menuList;
    }
    /**
     * 获取首页会员商品区域
     * @param params 参数
     * @return  会员商品集合
     * @throws Exception 错误代码
     */
    public static List<GoodsItem> getMenberArea(Map<String,String> params) throws Exception{
        String returnValue= ConstUtils.getResponseValue(params);
        List<GoodsItem> goodsList=new ArrayList<GoodsItem>();
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        String status = result.getString("status");
        // A status other than "1" returns an empty list, so callers cannot tell a failed status
        // from an empty data array.
        if("1".equals(status)){
            String data= result.getString("data");
            JSONArray jsonArr = new JSONArray(data);
            for (int i = 0; i < jsonArr.length(); i++){
                JSONObj goodsObj = new JSONObj(jsonArr.getJSONObject(i));
                GoodsItem goods = new GoodsItem();
                // Only four fields are filled; price, sell count and the other images stay unset
                // on these items.
                goods.setGoodsId(goodsObj.getString("g_id"));
                goods.setGoodsName(goodsObj.getString("g_gname"));
                // goodsImage is filled from i_image and goodsImage1 from g_image1, so each item
                // carries two separate pictures. getHotRecommend and the menber_data and hot_data
                // sections of getIndexDataList use this same four-field mapping.
                goods.setGoodsImage(goodsObj.getString("i_image"));
                goods.setGoodsImage1(goodsObj.getString("g_image1"));
                goodsList.add(goods);
            }
            return goodsList;
        }
        return goodsList;
    }
    /**
     * 获取首页热门推荐商品
     * @param params 参数
     * @return 热门推荐商品集合
     * @throws Exception 错误代码
     */
    public static List<GoodsItem> getHotRecommend(Map<String,String> params) throws Exception{
        String returnValue= ConstUtils.getResponseValue(params);
        List<GoodsItem> goodsList=new ArrayList<GoodsItem>();
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        String status = result.getString("status");
        // The envelope check is the same as in every other method: only status "1" reads data.
        if("1".equals(status)){
            String data= result.getString("data");
            JSONArray jsonArr = new JSONArray(data);
            for (int i = 0; i < jsonArr.length(); i++){
                JSONObj goodsObj = new JSONObj(jsonArr.getJSONObject(i));
                GoodsItem goods = new GoodsItem();
                // This body is identical to getMenberArea field for field. The two methods differ
                // only in the params their callers pass.
                goods.setGoodsId(goodsObj.getString("g_id"));
                goods.setGoodsName(goodsObj.getString("g_gname"));
                goods.setGoodsImage(goodsObj.getString("i_image"));
                goods.setGoodsImage1(goodsObj.getString("g_image1"));
                goodsList.add(goods);
            }
            return goodsList;
        }
        return goodsList;
    }
    /**
     * 获取广告商家
     * @param params 参数
     * @return  广告商家集合
     * @throws Exception 错误代码
     */
    public static List<MerchantItem> getAdvsShop(Map<String,String> params) throws Exception{
        // The response text goes through the same first-brace cut and status check as the other
        // list methods.
        String returnValue= ConstUtils.getResponseValue(params);
        List<MerchantItem> merchantList=new ArrayList<MerchantItem>();
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        String status = result.getString("status");
        if("1".equals(status)){
            String data= result.getString("data");
            JSONArray jsonArr = new JSONArray(data);
            for (int i = 0; i < jsonArr.length(); i++){
                JSONObj merchantObj = new JSONObj(jsonArr.getJSONObject(i));
                MerchantItem merchant = new MerchantItem();
                // Only id, name and logo are copied, so address and phone stay unset here, unlike
                // getMerchantList. The shop_data section of getIndexDataList uses this same
                // three-field mapping.
                merchant.setShopId(merchantObj.getString("s_id"));
                merchant.setShopName(merchantObj.getString("s_name"));
                merchant.setShopLogo(merchantObj.getString("s_logo_img"));
                merchantList.add(merchant);
            }
            return merchantList;
        }
        return merchantList;
    }
    /**
     * 获取广告商品
     * @param params 参数
     * @return  广告商品集合
     * @throws Exception 错误代码
     */
    public static List<GoodsItem> getAdvsGoods(Map<String,String> params) throws Exception{
        // The response is handled as a flat array under data, like getGoodsList.
        String returnValue= ConstUtils.getResponseValue(params);
        List<GoodsItem> goodsList=new ArrayList<GoodsItem>();
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        String status = result.getString("status");
        if("1".equals(status)){
            String data= result.getString("data");
            JSONArray jsonArr = new JSONArray(data);
            for (int i = 0; i < jsonArr.length(); i++){
                JSONObj goodsObj = new JSONObj(jsonArr.getJSONObject(i));
                GoodsItem goods = new GoodsItem();
                goods.setGoodsId(goodsObj.getString("g_id"));
                goods.setGoodsName(goodsObj.getString("g_gname"));
                // g_image1 is stored in goodsImage, not goodsImage1 as in getGoodsList. Code
                // showing these items has to read the goodsImage field. The good_data section of
                // getIndexDataList uses this same mapping.
                goods.setGoodsImage(goodsObj.getString("g_image1"));
                // The price is copied as text from g_sprice with no numeric parsing, so formatting
                // is left to whoever displays it.
                goods.setGoodsPrice(goodsObj.getString("g_sprice"));
                goodsList.add(goods);
            }
            return goodsList;
        }
        return goodsList;
    }
    /**
     * 获取首页轮播图集合
     * @param params 参数
     * @return 轮播图列表
     * @throws Exception 错误代码
     */
    public static List<AdvertisementItem> getLenghAdvsList(Map<String,String> params) throws Exception{
        // The same envelope and status handling applies, and a non-"1" status returns an empty
        // list.
        String returnValue= ConstUtils.getResponseValue(params);
        List<AdvertisementItem> advsList=new ArrayList<AdvertisementItem>();
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        String status = result.getString("status");
        if("1".equals(status)){
            String data= result.getString("data");
            JSONArray jsonArr = new JSONArray(data);
            for (int i = 0; i < jsonArr.length(); i++){
                JSONObj advsObj = new JSONObj(jsonArr.getJSONObject(i));
                AdvertisementItem advs = new AdvertisementItem();
                // Only id, title and image are copied; url, sort and background stay unset, unlike
                // getAdvsList. The banner_data section of getIndexDataList copies the same three
                // fields.
                advs.setId(advsObj.getString("i_id"));
                advs.setTitle(advsObj.getString("i_title"));
                advs.setImage(advsObj.getString("i_image"));
                advsList.add(advs);
            }
            return advsList;
        }
        return advsList;
    }
    /**
     * 获取首页所有数据
     * @param params 参数
     * @return 包含所有数据的类
     * @throws Exception 错误代码
     */
    public static HomeModel getIndexDataList(Map<String,String> params) throws Exception{
        String returnValue= ConstUtils.getResponseValue(params);
        // The model is created before the status check. A status other than "1" therefore returns
        // a HomeModel whose lists were never set by this method.
        HomeModel homeModel=new HomeModel();
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        String status = result.getString("status");
        if("1".equals(status)){
            String data= result.getString("data");
            // Here data holds an object, not an array. Each section below reads its own named
            // array from this one object.
            JSONObject dataObj=new JSONObject(data);
            /*--------------------------------首页广告数据-------------------------------*/
            String advsData=dataObj.getString("advs_data");
            // All seven keys (advs_data, menu_data, menber_data, hot_data, shop_data, good_data
            // and banner_data) are read with getString, which throws when a key is missing. One
            // absent section fails the whole call, and the caller gets an exception rather than a
            // model with the earlier lists filled.
            JSONArray advsJsonArr = new JSONArray(advsData);
            List<AdvertisementItem> advsList=new ArrayList<AdvertisementItem>();
            for (int i = 0; i < advsJsonArr.length(); i++){
                JSONObj advsObj = new JSONObj(advsJsonArr.getJSONObject(i));
                AdvertisementItem advs = new AdvertisementItem();
                advs.setId(advsObj.getString("i_id"));
                advs.setTitle(advsObj.getString("i_title"));
                advs.setImage(advsObj.getString("i_image"));
                advsList.add(advs);
            }
            // Each list is set on the model only after its loop finishes. Because an exception in
            // a later section propagates, a half-built model is never returned.
            homeModel.setAdvsItemList(advsList);
            /*-----------------------------首页菜单-----------------------------*/
            String menuData=dataObj.getString("menu_data");
            // Menu items use the same four-field mapping as getMenuList, including m_classify
            // going to classid.
            JSONArray menusJsonArr = new JSONArray(menuData);
            List<MenusItem> menusList=new ArrayList<MenusItem>();
            for (int i = 0; i < menusJsonArr.length(); i++){
                JSONObj menusObj = new JSONObj(menusJsonArr.getJSONObject(i));
                MenusItem menus = new MenusItem();
                menus.setId(menusObj.getString("m_id"));
                menus.setTitle(menusObj.getString("m_title"));
                menus.setImage(menusObj.getString("m_image"));
                menus.setClassid(menusObj.getString("m_classify"));
                menusList.add(menus);
            }
            homeModel.setMenusItemList(menusList);
            /*-----------------------------首页会员区域-----------------------------*/
            String menberData=dataObj.getString("menber_data");
            // The key is read exactly as menber_data; JSON keys match by exact spelling and case.
            // Items get the same four fields as getMenberArea, with i_image in goodsImage and
            // g_image1 in goodsImage1.
            JSONArray menberJsonArr = new JSONArray(menberData);
            List<GoodsItem> menberGoodsList=new ArrayList<GoodsItem>();
            for (int i = 0; i < menberJsonArr.length(); i++){
                JSONObj goodsObj = new JSONObj(menberJsonArr.getJSONObject(i));
                GoodsItem goods = new GoodsItem();
                goods.setGoodsId(goodsObj.getString("g_id"));
                goods.setGoodsName(goodsObj.getString("g_gname"));
                goods.setGoodsImage(goodsObj.getString("i_image"));
                goods.setGoodsImage1(goodsObj.getString("g_image1"));
                menberGoodsList.add(goods);
            }
            homeModel.setMenberGoodsItemList(menberGoodsList);
            /*-----------------------------热门推荐-----------------------------*/
            String hotData=dataObj.getString("hot_data");
            // Hot items use the same mapping as getHotRecommend but go into a separate list on the
            // model.
            JSONArray hotJsonArr = new JSONArray(hotData);
            List<GoodsItem> hotGoodsList=new ArrayList<GoodsItem>();
            for (int i = 0; i < hotJsonArr.length(); i++){
                JSONObj goodsObj = new JSONObj(hotJsonArr.getJSONObject(i));
                GoodsItem goods = new GoodsItem();
                goods.setGoodsId(goodsObj.getString("g_id"));
                goods.setGoodsName(goodsObj.getString("g_gname"));
                goods.setGoodsImage(goodsObj.getString("i_image"));
                goods.setGoodsImage1(goodsObj.getString("g_image1"));
                hotGoodsList.add(goods);
            }
            homeModel.setHotGoodsItemList(hotGoodsList);
            /*-----------------------------广告商家-----------------------------*/
            String shopData=dataObj.getString("shop_data");
            // Shops use the three-field mapping of getAdvsShop: id, name and logo only.
            JSONArray shopJsonArr = new JSONArray(shopData);
            List<MerchantItem> merchantList=new ArrayList<MerchantItem>();
            for (int i = 0; i < shopJsonArr.length(); i++){
                JSONObj merchantObj = new JSONObj(shopJsonArr.getJSONObject(i));
                MerchantItem merchant = new MerchantItem();
                merchant.setShopId(merchantObj.getString("s_id"));
                merchant.setShopName(merchantObj.getString("s_name"));
                merchant.setShopLogo(merchantObj.getString("s_logo_img"));
                merchantList.add(merchant);
            }
            homeModel.setShopItemList(merchantList);
            /*-----------------------------广告商品-----------------------------*/
            String goodsData=dataObj.getString("good_data");
            // good_data fills the advertised-goods list here, with getAdvsGoods' mapping that puts
            // g_image1 into goodsImage. The category methods below read the same key name but map
            // many more fields.
            JSONArray goodsJsonArr = new JSONArray(goodsData);
            List<GoodsItem> goodsList=new ArrayList<GoodsItem>();
            for (int i = 0; i < goodsJsonArr.length(); i++){
                JSONObj goodsObj = new JSONObj(goodsJsonArr.getJSONObject(i));
                GoodsItem goods = new GoodsItem();
                goods.setGoodsId(goodsObj.getString("g_id"));
                goods.setGoodsName(goodsObj.getString("g_gname"));
                goods.setGoodsImage(goodsObj.getString("g_image1"));
                goods.setGoodsPrice(goodsObj.getString("g_sprice"));
                goodsList.add(goods);
            }
            homeModel.setAdvsGoodList(goodsList);
            /*-----------------------------首页轮播图-----------------------------*/
            String bannerData=dataObj.getString("banner_data");
            // advs_data and banner_data use the same three-field mapping but land in different
            // lists on the model: advsItemList above and lenghAdvsList here.
            JSONArray bannerJsonArr = new JSONArray(bannerData);
            List<AdvertisementItem> bannerList=new ArrayList<AdvertisementItem>();
            for (int i = 0; i < bannerJsonArr.length(); i++){
                JSONObj advsObj = new JSONObj(bannerJsonArr.getJSONObject(i));
                AdvertisementItem advs = new AdvertisementItem();
                advs.setId(advsObj.getString("i_id"));
                advs.setTitle(advsObj.getString("i_title"));
                advs.setImage(advsObj.getString("i_image"));
                bannerList.add(advs);
            }
            homeModel.setLenghAdvsList(bannerList);
            // Reaching this return means all seven arrays parsed and all seven lists were set,
            // each possibly empty.
            return homeModel;
        }
        // Only reached for a non-"1" status, with the model still untouched.
        return homeModel;
    }
    /**
     * 获取商品分类下的商品数据
     * @param params 参数
     * @return 商品分类下的商品数据
     * @throws Exception 错误代码
     */
    public static HomeClassifyData getClassifyGoodData(Map<String,String> params) throws  Exception{
        String returnValue= ConstUtils.getResponseValue(params);
        // The response is parsed before the result object is created, but the effect is the same
        // as in the other methods: no "{" or no status throws.
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        // A non-"1" status returns this object with neither the category list nor the goods list
        // set.
        HomeClassifyData classifyData=new HomeClassifyData();
        String status=result.getString("status");
        if("1".equals(status)){
            String data=result.getString("data");
            JSONObject dataObj=new JSONObject(data);
            /*------------------------------分类--------------------------------*/
            String classData=dataObj.getString("class_data");
            // class_data yields a flat list of categories. c_pid and c_path are stored as text but
            // not used to link categories here; only getClassifyData builds a tree.
            JSONArray classArr=new JSONArray(classData);
            List<GoodsClassifyModel> classList=new ArrayList<GoodsClassifyModel>();
            for (int i = 0; i < classArr.length(); i++){
                JSONObj classObj = new JSONObj(classArr.getJSONObject(i));
                GoodsClassifyModel classmodel=new GoodsClassifyModel();
                classmodel.setGoodsClassifyId(classObj.getString("c_id"));
                classmodel.setGoodsClassifyName(classObj.getString("c_classify_name"));
                classmodel.setGoodsClassifyPid(classObj.getString("c_pid"));
                classmodel.setGoodsClassifyPath(classObj.getString("c_path"));
                // Every category field, including show_index, sort, status, type and leavel, is
                // kept as a string. The list is neither filtered nor ordered by these values.
                classmodel.setGoodsClassifyShowIndex(classObj.getString("c_show_index"));
                classmodel.setGoodsClassifySort(classObj.getString("c_sort"));
                classmodel.setGoodsClassifyStatus(classObj.getString("c_status"));
                classmodel.setGoodsClassifyType(classObj.getString("c_type"));
                classmodel.setGoodsClassifyMemo(classObj.getString("c_memo"));
                classmodel.setGoodsClassifyImage(classObj.getString("c_image"));
                classmodel.setGoodsClassifyLeavel(classObj.getString("c_leavel"));
                classList.add(classmodel);
            }
            classifyData.setGoodsClassifyList(classList);
            /*-------------------------------商品--------------------------------*/
            String GoodsData=dataObj.getString("good_data");
            // good_data must be an array of objects here. Each goods object gets the full
            // seventeen-field mapping shared with getClassifyGoodsData, getClassifyGoodsList and
            // getHomeGoodsList.
            JSONArray goodsArr=new JSONArray(GoodsData);
            List<GoodsItem> goodsList=new ArrayList<GoodsItem>();
            for (int i = 0; i < goodsArr.length(); i++){
                JSONObj goodsObj = new JSONObj(goodsArr.getJSONObject(i));
                GoodsItem goods = new GoodsItem();
                goods.setGoodsId(goodsObj.getString("g_id"));
                goods.setGoodsName(goodsObj.getString("g_gname"));
                goods.setGoodsImage1(goodsObj.getString("g_image1"));
                goods.setGoodsImage2(goodsObj.getString("g_image2"));
                goods.setGoodsImage3(goodsObj.getString("g_image3"));
                goods.setGoodsImage4(goodsObj.getString("g_image4"));
                goods.setGoodsImage5(goodsObj.getString("g_image5"));
                goods.setGoodsPrice(goodsObj.getString("g_sprice"));
                // g_mprice goes into goodsOldPrice and g_sprice into goodsPrice. Both stay
                // strings, with no comparison or numeric check between them.
                goods.setGoodsOldPrice(goodsObj.getString("g_mprice"));
                goods.setGoodsSellNum(goodsObj.getString("g_sellnum"));
                goods.setGoodsNumber(goodsObj.getString("g_number"));
                goods.setGoodsDescription(goodsObj.getString("g_desc"));
                // Shop and category links such as g_shopid, g_shopclassify and g_classify are
                // copied as plain ids; no shop or category object is looked up.
                goods.setShopId(goodsObj.getString("g_shopid"));
                goods.setGoodsShopClassify(goodsObj.getString("g_shopclassify"));
                goods.setLogisticsMoney(goodsObj.getString("g_logistics_money"));
                goods.setGoodsClassify(goodsObj.getString("g_classify"));
                goods.setGoodsUserId(goodsObj.getString("g_userid"));
                goodsList.add(goods);
            }
            // The goods list is set after the category list. If good_data fails to parse, the
            // exception propagates and the partly filled object is not returned.
            classifyData.setGoodsList(goodsList);
            return classifyData;
        }
        return classifyData;
    }
    /**
     * 获取某个分类下的子集商品数据
     * @param params 参数
     * @return 商品分类下的商品数据
     * @throws Exception 错误代码
     */
    public static HomeClassifyData getClassifyGoodsData(Map<String,String> params) throws  Exception{
        String returnValue= ConstUtils.getResponseValue(params);
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        // Only good_data is read below. The category list of this HomeClassifyData is never set by
        // this method, unlike getClassifyGoodData.
        HomeClassifyData classifyData=new HomeClassifyData();
        String status=result.getString("status");
        if("1".equals(status)){
            String data=result.getString("data");
            JSONObject dataObj=new JSONObject(data);
            /*-------------------------------商品--------------------------------*/
            String GoodsData=dataObj.getString("good_data");
            // The goods mapping is the same seventeen fields as getClassifyGoodData, so changes to
            // one should be made in both to keep the items alike.
            JSONArray goodsArr=new JSONArray(GoodsData);
            List<GoodsItem> goodsList=new ArrayList<GoodsItem>();
            for (int i = 0; i < goodsArr.length(); i++){
                JSONObj goodsObj = new JSONObj(goodsArr.getJSONObject(i));
                GoodsItem goods = new GoodsItem();
                goods.setGoodsId(goodsObj.getString("g_id"));
                goods.setGoodsName(goodsObj.getString("g_gname"));
                goods.setGoodsImage1(goodsObj.getString("g_image1"));
                goods.setGoodsImage2(goodsObj.getString("g_image2"));
                goods.setGoodsImage3(goodsObj.getString("g_image3"));
                goods.setGoodsImage4(goodsObj.getString("g_image4"));
                goods.setGoodsImage5(goodsObj.getString("g_image5"));
                goods.setGoodsPrice(goodsObj.getString("g_sprice"));
                goods.setGoodsOldPrice(goodsObj.getString("g_mprice"));
                goods.setGoodsSellNum(goodsObj.getString("g_sellnum"));
                goods.setGoodsNumber(goodsObj.getString("g_number"));
                goods.setGoodsDescription(goodsObj.getString("g_desc"));
                goods.setShopId(goodsObj.getString("g_shopid"));
                goods.setGoodsShopClassify(goodsObj.getString("g_shopclassify"));
                goods.setLogisticsMoney(goodsObj.getString("g_logistics_money"));
                goods.setGoodsClassify(goodsObj.getString("g_classify"));
                goods.setGoodsUserId(goodsObj.getString("g_userid"));
                goodsList.add(goods);
            }
            // With status "1" the goods list is always set, even when good_data is an empty array.
            classifyData.setGoodsList(goodsList);
            return classifyData;
        }
        return classifyData;
    }
    /**
     * 获取分类商品
     * @param params  参数
     * @return  分类商品集合
     * @throws Exception 错误代码
     */
    public static List<HomeClassifyGoodsItem> getClassifyGoodsList(Map<String,String> params) throws Exception{
        String returnValue= ConstUtils.getResponseValue(params);
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        // One mixed list holds category entries followed by goods entries. Each entry is told
        // apart by its type text: "0" for categories, "1" for goods.
        List<HomeClassifyGoodsItem> classifyGoodsList=new ArrayList<HomeClassifyGoodsItem>();
        String status=result.getString("status");
        if("1".equals(status)){
            String data=result.getString("data");
            JSONObject dataObj=new JSONObject(data);
            /*-----------------------------分类------------------------------*/
            String classData=dataObj.getString("class_data");
            JSONArray classArr=new JSONArray(classData);
            // Categories are added first, in array order, each with the eleven category fields and
            // type "0".
            for (int i = 0; i < classArr.length(); i++){
                JSONObj classObj = new JSONObj(classArr.getJSONObject(i));
                HomeClassifyGoodsItem classmodel=new HomeClassifyGoodsItem();
                classmodel.setType("0");
                classmodel.setGoodsClassifyId(classObj.getString("c_id"));
                classmodel.setGoodsClassifyName(classObj.getString("c_classify_name"));
                classmodel.setGoodsClassifyPid(classObj.getString("c_pid"));
                classmodel.setGoodsClassifyPath(classObj.getString("c_path"));
                classmodel.setGoodsClassifyShowIndex(classObj.getString("c_show_index"));
                classmodel.setGoodsClassifySort(classObj.getString("c_sort"));
                classmodel.setGoodsClassifyStatus(classObj.getString("c_status"));
                classmodel.setGoodsClassifyType(classObj.getString("c_type"));
                classmodel.setGoodsClassifyMemo(classObj.getString("c_memo"));
                classmodel.setGoodsClassifyImage(classObj.getString("c_image"));
                classmodel.setGoodsClassifyLeavel(classObj.getString("c_leavel"));
                classifyGoodsList.add(classmodel);
            }
            // When the category count is odd, a filler entry is appended so that the category part
            // has an even length. For example, three categories sit at indexes 0 to 2, the filler
            // at 3, and the first goods item at 4. With an even count, such as four, no filler is
            // added and goods start at 4.
            if (classArr.length()%2==1){
                HomeClassifyGoodsItem classmodel=new HomeClassifyGoodsItem();
                classmodel.setType("0");
                // The filler has id "-2", an empty name and type "0", with every other field left
                // unset. Code that reads category entries from this list must allow for it.
                classmodel.setGoodsClassifyId("-2");
                classmodel.setGoodsClassifyName("");
                classifyGoodsList.add(classmodel);
            }
            /*-------------------------------商品--------------------------------*/
            String GoodsData=dataObj.getString("good_data");
            // Goods follow the categories, each tagged type "1" and filled with the full goods
            // mapping. No filler is added after goods, whatever their count.
            JSONArray goodsArr=new JSONArray(GoodsData);
            for (int i = 0; i < goodsArr.length(); i++){
                JSONObj goodsObj = new JSONObj(goodsArr.getJSONObject(i));
                HomeClassifyGoodsItem goods = new HomeClassifyGoodsItem();
                goods.setType("1");
                goods.setGoodsId(goodsObj.getString("g_id"));
                goods.setGoodsName(goodsObj.getString("g_gname"));
                goods.setGoodsImage1(goodsObj.getString("g_image1"));
                goods.setGoodsImage2(goodsObj.getString("g_image2"));
                goods.setGoodsImage3(goodsObj.getString("g_image3"));
                goods.setGoodsImage4(goodsObj.getString("g_image4"));
                goods.setGoodsImage5(goodsObj.getString("g_image5"));
                goods.setGoodsPrice(goodsObj.getString("g_sprice"));
                goods.setGoodsOldPrice(goodsObj.getString("g_mprice"));
                goods.setGoodsSellNum(goodsObj.getString("g_sellnum"));
                goods.setGoodsNumber(goodsObj.getString("g_number"));
                goods.setGoodsDescription(goodsObj.getString("g_desc"));
                goods.setShopId(goodsObj.getString("g_shopid"));
                goods.setGoodsShopClassify(goodsObj.getString("g_shopclassify"));
                goods.setLogisticsMoney(goodsObj.getString("g_logistics_money"));
                goods.setGoodsClassify(goodsObj.getString("g_classify"));
                goods.setGoodsUserId(goodsObj.getString("g_userid"));
                classifyGoodsList.add(goods);
            }
            // The list is returned with categories, then the optional filler, then goods. A
            // non-"1" status returns it empty.
            return classifyGoodsList;
        }
        return classifyGoodsList;
    }
    /**
     * 获取综合商品的商品集合
     * @param params 参数
     * @return  商品集合
     * @throws Exception 错误代码
     */
    public static List<HomeClassifyGoodsItem> getHomeGoodsList(Map<String,String> params) throws Exception{
        String returnValue= ConstUtils.getResponseValue(params);
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        // This uses the same goods mapping and type "1" as getClassifyGoodsList, but reads no
        // class_data and adds no filler. Every entry is a goods item, and each index equals the
        // item's position in good_data.
        List<HomeClassifyGoodsItem> classifyGoodsList=new ArrayList<HomeClassifyGoodsItem>();
        String status=result.getString("status");
        if("1".equals(status)){
            String data=result.getString("data");
            JSONObject dataObj=new JSONObject(data);
            /*-------------------------------商品--------------------------------*/
            String GoodsData=dataObj.getString("good_data");
            JSONArray goodsArr=new JSONArray(GoodsData);
            for (int i = 0; i < goodsArr.length(); i++){
                JSONObj goodsObj = new JSONObj(goodsArr.getJSONObject(i));
                HomeClassifyGoodsItem goods = new HomeClassifyGoodsItem();
                goods.setType("1");
                goods.setGoodsId(goodsObj.getString("g_id"));
                goods.setGoodsName(goodsObj.getString("g_gname"));
                goods.setGoodsImage1(goodsObj.getString("g_image1"));
                goods.setGoodsImage2(goodsObj.getString("g_image2"));
                goods.setGoodsImage3(goodsObj.getString("g_image3"));
                goods.setGoodsImage4(goodsObj.getString("g_image4"));
                goods.setGoodsImage5(goodsObj.getString("g_image5"));
                goods.setGoodsPrice(goodsObj.getString("g_sprice"));
                goods.setGoodsOldPrice(goodsObj.getString("g_mprice"));
                goods.setGoodsSellNum(goodsObj.getString("g_sellnum"));
                goods.setGoodsNumber(goodsObj.getString("g_number"));
                goods.setGoodsDescription(goodsObj.getString("g_desc"));
                goods.setShopId(goodsObj.getString("g_shopid"));
                goods.setGoodsShopClassify(goodsObj.getString("g_shopclassify"));
                goods.setLogisticsMoney(goodsObj.getString("g_logistics_money"));
                goods.setGoodsClassify(goodsObj.getString("g_classify"));
                goods.setGoodsUserId(goodsObj.getString("g_userid"));
                classifyGoodsList.add(goods);
            }
            // For status "1" the list holds exactly one entry per element of good_data.
            return classifyGoodsList;
        }
        return classifyGoodsList;
    }
    /**
     * 根据条件搜索商品
     * @param params 参数
     * @return  商品集合
     * @throws Exception 错误代码
     */
    public static List<GoodsItem> getSearchGoodOnClassify(Map<String,String> params) throws Exception{
        String returnValue= ConstUtils.getResponseValue(params);
        List<GoodsItem> goodsList=new ArrayList<GoodsItem>();
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        String status = result.getString("status");
        if("1".equals(status)){
            String data= result.getString("data");
            // data is read directly as an array here, as in getGoodsList, not as an object with
            // named sections.
            JSONArray jsonArr = new JSONArray(data);
            for (int i = 0; i < jsonArr.length(); i++){
                JSONObj goodsObj = new JSONObj(jsonArr.getJSONObject(i));
                GoodsItem goods = new GoodsItem();
                // Six fields are copied; old price, description, shop and category ids stay unset
                // on search results.
                goods.setGoodsId(goodsObj.getString("g_id"));
                goods.setGoodsName(goodsObj.getString("g_gname"));
                goods.setGoodsImage1(goodsObj.getString("g_image1"));
                goods.setGoodsPrice(goodsObj.getString("g_sprice"));
                goods.setGoodsSellNum(goodsObj.getString("g_sellnum"));
                goods.setGoodsNumber(goodsObj.getString("g_number"));
                goodsList.add(goods);
            }
            return goodsList;
        }
        return goodsList;
    }
    /**
     * 获取所有分类结构数据
     * @param params 参数
     * @return  分类层级结构数据
     * @throws Exception 错误代码
     */
    public static List<ParentParentClassifyModel> getClassifyData(Map<String,String> params) throws Exception{
        String returnValue= ConstUtils.getResponseValue(params);
        // The returned list holds only the first level. The second and third levels are reachable
        // through each entry's children lists.
        List<ParentParentClassifyModel> parentParentClassifyList=new ArrayList<ParentParentClassifyModel>();
        JSONObject result=new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));
        String status = result.getString("status");
        if("1".equals(status)){
            String data= result.getString("data");
            JSONObject dataObj=new JSONObject(data);
            /*---------------------------第一级分类----------------------------------*/
            String classData1=dataObj.getString("class1_data");
            // class1_data entries go straight into the result list in array order.
            JSONArray classArr1 = new JSONArray(classData1);
            for (int i = 0; i < classArr1.length(); i++){
                JSONObj classObj1 = new JSONObj(classArr1.getJSONObject(i));
                ParentParentClassifyModel parentParentClassify=new ParentParentClassifyModel();
                parentParentClassify.setGoodsClassifyId(classObj1.getString("c_id"));
                parentParentClassify.setGoodsClassifyName(classObj1.getString("c_classify_name"));
                parentParentClassify.setGoodsClassifyPid(classObj1.getString("c_pid"));
                parentParentClassify.setGoodsClassifyPath(classObj1.getString("c_path"));
                parentParentClassify.setGoodsClassifyShowIndex(classObj1.getString("c_show_index"));
                parentParentClassify.setGoodsClassifySort(classObj1.getString("c_sort"));
                parentParentClassify.setGoodsClassifyStatus(classObj1.getString("c_status"));
                parentParentClassify.setGoodsClassifyType(classObj1.getString("c_type"));
                parentParentClassify.setGoodsClassifyMemo(classObj1.getString("c_memo"));
                parentParentClassify.setGoodsClassifyImage(classObj1.getString("c_image"));
                parentParentClassify.setGoodsClassifyLeavel(classObj1.getString("c_leavel"));
                parentParentClassifyList.add(parentParentClassify);
            }
            /*---------------------------父级分类----------------------------------*/
            String classData2=dataObj.getString("class2_data");
            // class2_data entries are collected in parentList, which is not returned itself; they
            // appear in the result only through the linking loop below.
            JSONArray classArr2 = new JSONArray(classData2);
            List<ParentClassifyModel> parentList=new ArrayList<ParentClassifyModel>();
            for (int i = 0; i < classArr2.length(); i++){
                JSONObj classObj2 = new JSONObj(classArr2.getJSONObject(i));
                ParentClassifyModel parentClassify=new ParentClassifyModel();
                parentClassify.setGoodsClassifyId(classObj2.getString("c_id"));
                parentClassify.setGoodsClassifyName(classObj2.getString("c_classify_name"));
                parentClassify.setGoodsClassifyPid(classObj2.getString("c_pid"));
                parentClassify.setGoodsClassifyPath(classObj2.getString("c_path"));
                parentClassify.setGoodsClassifyShowIndex(classObj2.getString("c_show_index"));
                parentClassify.setGoodsClassifySort(classObj2.getString("c_sort"));
                parentClassify.setGoodsClassifyStatus(classObj2.getString("c_status"));
                parentClassify.setGoodsClassifyType(classObj2.getString("c_type"));
                parentClassify.setGoodsClassifyMemo(classObj2.getString("c_memo"));
                parentClassify.setGoodsClassifyImage(classObj2.getString("c_image"));
                parentClassify.setGoodsClassifyLeavel(classObj2.getString("c_leavel"));
                parentList.add(parentClassify);
            }
            /*---------------------------分类----------------------------------*/
            String classData3=dataObj.getString("class3_data");
            // class3_data entries are likewise held aside until they are attached to their
            // second-level parents.
            JSONArray classArr3 = new JSONArray(classData3);
            List<GoodsClassifyModel> goodsClassifyList=new ArrayList<GoodsClassifyModel>();
            for (int i = 0; i < classArr3.length(); i++){
                JSONObj classObj3 = new JSONObj(classArr3.getJSONObject(i));
                GoodsClassifyModel goodsClassify=new GoodsClassifyModel();
                goodsClassify.setGoodsClassifyId(classObj3.getString("c_id"));
                goodsClassify.setGoodsClassifyName(classObj3.getString("c_classify_name"));
                goodsClassify.setGoodsClassifyPid(classObj3.getString("c_pid"));
                goodsClassify.setGoodsClassifyPath(classObj3.getString("c_path"));
                goodsClassify.setGoodsClassifyShowIndex(classObj3.getString("c_show_index"));
                goodsClassify.setGoodsClassifySort(classObj3.getString("c_sort"));
                goodsClassify.setGoodsClassifyStatus(classObj3.getString("c_status"));
                goodsClassify.setGoodsClassifyType(classObj3.getString("c_type"));
                goodsClassify.setGoodsClassifyMemo(classObj3.getString("c_memo"));
                goodsClassify.setGoodsClassifyImage(classObj3.getString("c_image"));
                goodsClassify.setGoodsClassifyLeavel(classObj3.getString("c_leavel"));
                goodsClassifyList.add(goodsClassify);
            }
            // For each second-level entry, every third-level entry whose pid equals its id is
            // collected. Every pair is compared, so 10 parents and 200 categories take 2,000
            // equals calls.
            for (int i = 0; i < parentList.size(); i++){
                List<GoodsClassifyModel> children=new ArrayList<GoodsClassifyModel>();
                for (int j = 0; j < goodsClassifyList.size(); j++){
                    // Matching is by exact text through String.equals, so "12" and "12 " do not
                    // match. A third-level entry whose pid matches no second-level id appears in
                    // no children list and is missing from the returned tree.
                    if (parentList.get(i).getGoodsClassifyId().equals(goodsClassifyList.get(j).getGoodsClassifyPid())){
                        children.add(goodsClassifyList.get(j));
                    }
                }
                // Every second-level entry gets a list, empty when no child matches, so the
                // children list is never left unset for these entries.
                parentList.get(i).setGoodsClassifyList(children);
            }
            // The top level is linked the same way, by matching its ids against the pids of the
            // second-level entries. The children lists hold the same ParentClassifyModel objects,
            // not copies, so each top-level entry reaches the third level through them.
            for (int i = 0; i < parentParentClassifyList.size(); i++){
                List<ParentClassifyModel> children=new ArrayList<ParentClassifyModel>();
                for (int j = 0; j < parentList.size(); j++){
                    // If two first-level entries share an id, a matching second-level entry is
                    // added to both children lists. A second-level entry whose pid matches no
                    // first-level id is dropped from the tree together with its own children.
                    if (parentParentClassifyList.get(i).getGoodsClassifyId().equals(parentList.get(j).getGoodsClassifyPid())){
                        children.add(parentList.get(j));
                    }
                }
                parentParentClassifyList.get(i).setParentClassifyList(children);
            }
            // The result keeps the class1_data order at the top level. Within each children list,
            // entries keep the order of their source array.
            return parentParentClassifyList;
        }
        return parentParentClassifyList;
    }
}
