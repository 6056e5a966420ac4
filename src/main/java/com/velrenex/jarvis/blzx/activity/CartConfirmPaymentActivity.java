/*
 * Drives the order confirmation screen in one of two flows chosen by the "buyNow" extra: "0"
 * confirms items from the cart (by cart id), and "1" confirms a single goods item (goods id,
 * quantity and spec id). afterInit starts a background Runnable that loads the shipping address
 * and per-merchant goods through OrderService, then posts the result to a main-thread Handler that
 * fills the views and the adapter. The confirm button starts a second Runnable that submits the
 * order with the current addressId. Its Handler then offers to open the payment screen. The
 * address can be replaced at any time through AddressListSelectActivity, whose reply lands in
 * onActivityResult and overwrites addressId, which is the state the submit Runnables read.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.CartConfirmMerchantNameAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.CartConfirmItem;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.service.OrderService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CartConfirmPaymentActivity extends BaseActivity  {
	private RelativeLayout rl_address_select;
	private TextView tv_received_name, tv_received_phone, tv_received_address;
	private ListView goods_list_view_cart;
	private TextView tv_cart_goods_all_price, tv_cart_buy_confirm_payment;
	private CartConfirmMerchantNameAdapter adapter;
	/**
	 * Cart ids from the caller, used only when buyNow is "0"; its last character is cut off before
	 * it is sent.
	 */
	private String cartId = "";
	/**
	 * Filled from the loaded default address or from the address picker. The submit Runnables
	 * refuse to place an order while it is empty and open the picker instead.
	 */
	private String addressId = "";
	/**
	 * Set from a successful submit response and handed to OrderPaymentSelectActivity together with
	 * payAmount.
	 */
	private String orderId = "";
	private float payAmount = 0;
	/**
	 * "0" selects the cart flow and "1" the single-goods flow; any other value (or a missing
	 * extra) starts no load and makes the confirm button do nothing.
	 */
	private String buyNow = "";
	private String goodsId = "";
	private String goodsNum = "";
	private String gsId = "";
	@SuppressLint("HandlerLeak")
	private Handler listHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				CartConfirmItem cartConfirmItem = (CartConfirmItem) msg.obj;
				if(cartConfirmItem != null){
						if(cartConfirmItem.getAddrModel() != null){
							tv_received_name.setText(cartConfirmItem.getAddrModel().getTruename());
							// Phone is preferred; mobile is shown only when phone is empty, and if
							// both are empty the field keeps its previous text.
							if(cartConfirmItem.getAddrModel().getPhone().length() != 0){
								tv_received_phone.setText(cartConfirmItem.getAddrModel().getPhone());
							}else{
								if(cartConfirmItem.getAddrModel().getMobile().length() != 0){
									tv_received_phone.setText(cartConfirmItem.getAddrModel().getMobile());
								}
							}							
							// The stored address has its "|" characters removed and the detail
							// part appended directly after it.
							tv_received_address.setText(cartConfirmItem.getAddrModel().getAddress().replace("|", "") + cartConfirmItem.getAddrModel().getDetail());
							addressId = cartConfirmItem.getAddrModel().getId();
						}else{
							tv_received_name.setText("");
							tv_received_phone.setText("");
							tv_received_address.setText("");
							addressId = "";
						}
					    List<MerchantItem> merchantList = cartConfirmItem.getShopModelList();
                        // The total is the sum of each merchant's payment money, e.g. "10.5" and
                        // "20" give 30.5, formatted by DataUtil.CRmb. With an empty list the total
                        // and adapter contents are left unchanged.
                        if (merchantList.size() != 0) {
                            float totalPrice = 0;
                            for (int i = 0; i < merchantList.size(); i++) {
                                totalPrice += DataUtil.CFloat(merchantList.get(i).getPaymentMoney());
                            }
                            tv_cart_goods_all_price.setText("合计："+DataUtil.CRmb(totalPrice));
                            // Clearing first means a reload replaces the merchant rows instead of
                            // appending duplicates.
                            adapter.cleanAll();
                            adapter.getMerchantListItem().addAll(merchantList);
                        }
				}else{
					ToastUtil.show(mContext, "获取数据不成功！");
				}
				// Called even when the item is null, so the list redraws with whatever the adapter
				// already holds.
				adapter.notifyDataSetChanged();
			}
		}	
	};
	@SuppressLint("HandlerLeak")
	private Handler orderHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				Map<String, String> 	map = (Map<String, String>) msg.obj;
				if("1".equals(map.get("status"))){
					orderId = map.get("orderId");
					// Keeps the id and amount in fields so the dialog's click listener, which runs
					// later, can forward them.
					payAmount = DataUtil.CFloat(map.get("payAmount"));
					System.out.println(orderId+payAmount);
					new AlertDialog.Builder(mContext).setMessage("订单已生成是否立即去付款？")
			        .setPositiveButton("付款", new DialogInterface.OnClickListener() {
			             public void onClick(DialogInterface dialog, int whichButton) {
			            	 Intent intent = new Intent(mContext, OrderPaymentSelectActivity.class);
									intent.putExtra("orderId", orderId);
								    intent.putExtra("payAmount", payAmount);
									startActivity(intent);
			     			 finish();
			             }
			        })
			        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			             public void onClick(DialogInterface dialog, int whichButton) {
			            	 dialog.dismiss();
			            	 Intent intent = new Intent();
				 			 intent.putExtra("result", "1");
				 			 setResult(RESULT_OK,intent);	
				 			 finish();
			             }
			        }).show();
					
			    }
			}else{
				ToastUtil.show(mContext, "生成订单失败！");
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler orderMakeHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				CartConfirmItem cartConfirmItem = (CartConfirmItem) msg.obj;
				if(cartConfirmItem != null){
						if(cartConfirmItem.getAddrModel() != null){
							tv_received_name.setText(cartConfirmItem.getAddrModel().getTruename());
							if(cartConfirmItem.getAddrModel().getPhone().length() != 0){
								tv_received_phone.setText(cartConfirmItem.getAddrModel().getPhone());
							}else{
								if(cartConfirmItem.getAddrModel().getMobile().length() != 0){
									tv_received_phone.setText(cartConfirmItem.getAddrModel().getMobile());
								}
							}							
							tv_received_address.setText(cartConfirmItem.getAddrModel().getAddress().replace("|", ""));
							addressId = cartConfirmItem.getAddrModel().getId();
						}else{
							tv_received_name.setText("");
							tv_received_phone.setText("");
							tv_received_address.setText("");
							addressId = "";
						}
						List<MerchantItem> merchantList = cartConfirmItem.getShopModelList();
                        if (merchantList.size() != 0) {
                            float totalPrice = 0;
                            for (int i = 0; i < merchantList.size(); i++) {
                                totalPrice += DataUtil.CFloat(merchantList.get(i).getPaymentMoney());
                            }
                            tv_cart_goods_all_price.setText("合计："+DataUtil.CRmb(totalPrice));
                            adapter.cleanAll();
                            adapter.getMerchantListItem().addAll(merchantList);
                        }
				}else{
					ToastUtil.show(mContext, "获取数据不成功！");
				}
				adapter.notifyDataSetChanged();
			}
		}	
	};
	
	@SuppressLint("HandlerLeak")
	private Handler orderAddHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				Map<String, String> 	map = (Map<String, String>) msg.obj;
				if("1".equals(map.get("status"))){
					orderId = map.get("orderId");
					payAmount = DataUtil.CFloat(map.get("payAmount"));
					System.out.println(orderId+payAmount);
					new AlertDialog.Builder(mContext).setMessage("订单已生成是否立即去付款？")
			        .setPositiveButton("付款", new DialogInterface.OnClickListener() {
			             public void onClick(DialogInterface dialog, int whichButton) {
			            	 Intent intent = new Intent(mContext, OrderPaymentSelectActivity.class);
									intent.putExtra("orderId", orderId);
								    intent.putExtra("payAmount", payAmount);
									startActivity(intent);
			     			 finish();
			             }
			        })
			        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			             public void onClick(DialogInterface dialog, int whichButton) {
			            	 dialog.dismiss();
			            	 Intent intent = new Intent();
				 			 intent.putExtra("result", "1");
				 			 setResult(RESULT_OK,intent);		
				 			 finish();
			             }
			        }).show();
					
			    }
			}else{
				ToastUtil.show(mContext, "生成订单失败！");
			}
		}
	};
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Intent intent = getIntent();
		buyNow = intent.getStringExtra("buyNow");
		if(("0").equals(buyNow)){
			 cartId =  intent.getStringExtra("cartId");
			 System.out.println(cartId);
		}else{
			if(("1").equals(buyNow)){
				goodsId = intent.getStringExtra("g_id");
				goodsNum = intent.getStringExtra("g_num");
				gsId = intent.getStringExtra("gs_id");
			}
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_cart_confirm_payment);
		setTitle("订单确认");
		setTitleColor(getResources().getColor(R.color.white));
		ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);// 设置返回按钮
        actionBar.setIcon(null);
		tv_received_name   = (TextView) findViewById(R.id.tv_received_name);
		tv_received_phone  = (TextView) findViewById(R.id.tv_received_phone);
		tv_received_address = (TextView) findViewById(R.id.tv_received_address);
		rl_address_select  = (RelativeLayout) findViewById(R.id.rl_address_select);
		rl_address_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddressListSelectActivity.class);
				// The chosen address comes back through onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
		goods_list_view_cart = (ListView) findViewById(R.id.goods_list_view_cart);
		adapter = new CartConfirmMerchantNameAdapter(mContext, new ArrayList<MerchantItem>());
		goods_list_view_cart.setAdapter(adapter);
		
		tv_cart_goods_all_price = (TextView) findViewById(R.id.tv_cart_goods_all_price);
		tv_cart_buy_confirm_payment = (TextView) findViewById(R.id.tv_cart_buy_confirm_payment);
		tv_cart_buy_confirm_payment.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Submits with the Runnable for the current flow. Only the presence of the loaded
				// ids is checked here; the address check happens inside the Runnable.
				if(("0").equals(buyNow)){
					if(cartId != ""){
						new Thread(new GetOrderAddList()).start();
					 }else{
						 ToastUtil.show(mContext, "订单信息未加载成功！");
					 }
				}else{
					if(("1").equals(buyNow)){
						if(goodsId != "" && goodsNum != ""){
							new Thread(new GetOrderAddInfo()).start();
						 }else{
							 ToastUtil.show(mContext, "订单信息未加载成功！");
						 }
					}
				}
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
	}
	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		if(("0").equals(buyNow)){
			new Thread(new GetCartConfirmList()).start();
		}else{
			if(("1").equals(buyNow)){
				new Thread(new GetOrderMake()).start();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		if("1".equals(data.getExtras().getString("result"))){
			addressId = data.getExtras().getString("addressId");
			System.out.println(data.getExtras().getString("addressId"));
			tv_received_name.setText(data.getExtras().getString("name"));
			tv_received_phone.setText(data.getExtras().getString("phone"));
			tv_received_address.setText(data.getExtras().getString("address"));
		}
    }
	/**
	 * Loads the cart preview (command OrderClass.GetOrderMakeList) off the main thread and posts
	 * it to listHandler with what = 1.
	 */
	public class GetCartConfirmList implements Runnable {
        public void run() {
            try {
                Map<String, String> params = ConstUtils.getParams();
                params.put("command", "OrderClass.GetOrderMakeList");
                Map<String, String> map = new HashMap<String, String>();

                // Without a logged-in user the login screen is opened, but the request still
                // continues without a u_id.
                if (LoginService.lOGIN_USER == null) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    map.put("u_id", LoginService.lOGIN_USER.getUserID());
                }
                if(cartId != ""){
                	// Drops the final character of the id list, e.g. "12,34," becomes "12,34".
                	String newcartId = cartId.substring(0, cartId.length() - 1);
                	System.out.println(newcartId);
                	// Wrapping the value in single quotes makes the lenient JSON parse below read
                	// "12,34" as one string instead of splitting at the comma.
                	map.put("c_id", "'"+newcartId+"'");
                	// map.toString() yields "{key=value, ...}", which Android's JSONObject parser
                	// accepts ('=' as separator), turning the map into a JSON string for "info".
                	params.put("info", new JSONObject(map.toString()).toString());
                    CartConfirmItem cartConfirmItem = OrderService.getOrderMakeList(params);
                    Message msg = Message.obtain();
                    msg.obj = cartConfirmItem;
                    msg.what = 1;
                    listHandler.sendMessage(msg);
                }               
            } catch (Exception e) {
                // Any failure, including a network or parse error, only prints the stack trace, so
                // no message reaches the handler and the screen keeps its current content.
                e.printStackTrace();
            }
        }
    }
	/**
	 * Submits a single-goods order (command OrderClass.GetOrderAddInfo) and posts the response map
	 * to orderAddHandler.
	 */
	public class GetOrderAddInfo implements Runnable {
        public void run() {
            try {
                Map<String, String> params = ConstUtils.getParams();
                params.put("command", "OrderClass.GetOrderAddInfo");
                Map<String, String> map = new HashMap<String, String>();
                if (LoginService.lOGIN_USER == null) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                	map.put("u_id", LoginService.lOGIN_USER.getUserID());
                }
                // Both goods id and address are required; the inner addressId check is always true
                // at this point.
                if(goodsId != "" && addressId != ""){
                	map.put("g_id", "'"+goodsId+"'");
                	if(addressId != ""){
               		 map.put("a_id", addressId);
               	 }
               	map.put("g_num", goodsNum);
               	// JSONObject.quote wraps the spec id in double quotes so it survives the
               	// map-to-JSON parse as a string.
               	map.put("gs_id", JSONObject.quote(gsId));
               	params.put("info", new JSONObject(map.toString()).toString());
           		Map<String, String>  orderMap = OrderService.getOrderAddInfo(params);
           		Message msg = Message.obtain();
                msg.obj = orderMap;
                msg.what = 1;
                orderAddHandler.sendMessage(msg);
                }else{
                	// An empty goods id with an address shows a message; an address missing with
                	// goods present opens the picker so the user can choose one and press confirm
                	// again. When both are empty, nothing happens.
                	if(goodsId == "" && addressId != ""){
                		ToastUtil.show(mContext, "购物列表为空，无法购买！");
                	}else{
                		if(goodsId != "" && addressId == ""){
                			Intent intent = new Intent(mContext, AddressListSelectActivity.class);
                			startActivityForResult(intent, 1);
                		}
                	}
                }
               
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	/**
	 * Submits the cart order (command OrderClass.GetOrderAddList) with the trimmed cart ids and
	 * addressId, then posts the response map to orderHandler.
	 */
	public class GetOrderAddList implements Runnable {
        public void run() {
            try {
                Map<String, String> params = ConstUtils.getParams();
                params.put("command", "OrderClass.GetOrderAddList");
                Map<String, String> map = new HashMap<String, String>();

                if (LoginService.lOGIN_USER == null) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    map.put("u_id", LoginService.lOGIN_USER.getUserID());
                }
                // Same rules as GetOrderAddInfo, with cartId in place of the goods id; the last
                // character is trimmed as in GetCartConfirmList.
                if(cartId != "" && addressId != ""){
                	String newcartId = cartId.substring(0, cartId.length() - 1);
                	System.out.println(newcartId);
                	map.put("c_id", "'"+newcartId+"'");
                	if(addressId != ""){
                		 map.put("a_id", addressId);
                	 }
                	
                	params.put("info", new JSONObject(map.toString()).toString());
            		Map<String, String>  orderMap = OrderService.getOrderAddList(params);
            		Message msg = Message.obtain();
                    msg.obj = orderMap;
                    msg.what = 1;
                    orderHandler.sendMessage(msg);
                }else{
                	if(cartId == "" && addressId != ""){
                		ToastUtil.show(mContext, "购物列表为空，无法购买！");
                	}else{
                		if(cartId != "" && addressId == ""){
                			Intent intent = new Intent(mContext, AddressListSelectActivity.class);
                			startActivityForResult(intent, 1);
                		}
                	}
                }
               
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	/**
	 * Loads the single-goods preview (command OrderClass.GetOrderMake) and posts it to
	 * orderMakeHandler. Unlike the submit request, the goods id is sent unquoted.
	 */
	public class GetOrderMake implements Runnable {
        public void run() {
            try {
                Map<String, String> params = ConstUtils.getParams();
                params.put("command", "OrderClass.GetOrderMake");
                Map<String, String> map = new HashMap<String, String>();
                // With no goods id nothing is requested, so the screen stays empty.
                if (goodsId != "") {
                    map.put("g_id", goodsId);
                    if (gsId != "") {
                        map.put("gs_id", JSONObject.quote(gsId));
                    } else {
                        // A missing spec id is sent as an empty quoted string so the key is always
                        // present.
                        map.put("gs_id", "''");
                    }
                    map.put("g_num", goodsNum);
                    if (LoginService.lOGIN_USER == null) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        map.put("u_id", LoginService.lOGIN_USER.getUserID());
                    }
                    params.put("info", new JSONObject(map.toString()).toString());
                    CartConfirmItem cartConfirmItem = OrderService.getOrderMake(params);
                    Message msg = Message.obtain();
                    msg.obj = cartConfirmItem;
                    msg.what = 1;
                    orderMakeHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
