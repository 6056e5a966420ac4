/*
 * Lets the shopper pick one value from each of up to two spec rows, set a quantity, then add the
 * goods to the cart or go straight to payment. Each spec row comes from a GoodsSpec passed in the
 * intent, whose value is a comma-separated list. After setup, a worker thread fetches the goods
 * detail and posts it to goodsDetailHandler, which stores the per-combination product list. Each
 * selection change then calls getGoodsStock, which finds the matching combination and sets the
 * shared price, stock and gsId fields. The quantity buttons and both purchase buttons read those
 * fields. Adding to the cart runs on another thread and reports back on the main thread through
 * addCartHandler.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.MyView.SingleSelectCheckBoxs;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.GoodsPopWindowAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.GoodsArray;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.GoodsSpec;
import com.velrenex.jarvis.blzx.entity.ProductData;
import com.velrenex.jarvis.blzx.service.GoodsService;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.velrenex.jarvis.blzx.utils.ToastUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择商品类型
 */
@SuppressLint("HandlerLeak")
public class GoodsTypeSelectPopWindowActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_type_name1;
	private TextView tv_type_name2;
	private GridView grid_view_type1;
	private GridView grid_view_type2;
	private GoodsPopWindowAdapter adapter1;
	private GoodsPopWindowAdapter adapter2;
	private List<GoodsSpec> list1;
	private List<GoodsSpec> list2;
	private TextView pop_add;  //＋号
	private TextView pop_reduce;  //-号
	private TextView pop_num;   //数字
	private ImageView pop_del;  //关闭
	private Button pop_ok;      
	private SingleSelectCheckBoxs single_view_type1;
	private SingleSelectCheckBoxs single_view_type2;
	private ImageView iv_adapter_grid_pic;
	private TextView tv_select_type , tv_goods_price , tv_goods_stock;
	private Button btn_put_in_cart_pop; //加入购物车
	private Button btn_buy_now_pop; //立即购买
	/**
	 * Maps each position of the first row's check boxes to its value, built by splitting
	 * goodsModel1's value on commas; for "Red,Blue" it holds 0→"Red" and 1→"Blue". It stays null
	 * when no first spec was passed.
	 */
	private Map<Integer , String> mColorData;
	/**
	 * Same as mColorData, but for the second row and built from goodsModel2.
	 */
	private Map<Integer , String> mSizeData;
	private final int MSG_RESULT = 1;
	
	private String type1 = "";
	private String type2 = "";
	private String type3 = "";
	private String type4 = "";
	
	private GoodsSpec goodsModel1;
	private GoodsSpec goodsModel2;
	private GoodsSpec goodsModel3;
	private GoodsSpec goodsModel4;
	
	/**
	 * Value currently chosen in the first row, or the empty literal when nothing is chosen; the
	 * purchase checks test it with equals("").
	 */
	private String selectValue1 = "";
	private String selectValue2 = "";
	private String selectValue3 = "";
	private String selectValue4 = "";
	
	/**
	 * Goods id sent with the detail, cart and buy-now requests; when it equals "", none of those
	 * three requests is made.
	 */
	private String goodsId = "";
	/**
	 * Per-combination products from the detail response. It stays null until goodsDetailHandler
	 * receives a non-empty list, and getGoodsStock does nothing while it is null.
	 */
	private List<ProductData> productDList = null;
	
	private String price = "";
	/**
	 * Stock for the current selection, held as a string. It caps the quantity and is checked
	 * before the cart and buy-now steps. getGoodsStock fills it, or goodsDetailHandler does when
	 * there are no spec rows.
	 */
	private String stock = "";
	/**
	 * Combination id of the current selection, sent as gs_id; empty when no combination matched.
	 */
	private String gsId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		Intent intent = getIntent();
		// Either spec may be absent, giving four layouts: two rows, only the first, only the
		// second, or none. Most later branches test these two for null to tell the layouts apart.
		goodsModel1 = (GoodsSpec) intent.getSerializableExtra("gridmodel1");
		goodsModel2 = (GoodsSpec) intent.getSerializableExtra("gridmodel2");
		// Used as-is only when no spec was passed; initView replaces it with a spec's goods id
		// otherwise.
		goodsId = (String) intent.getSerializableExtra("goodsId");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.adapter_type_select_popwindow);
		
		setTitle("         ");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		
		tv_type_name1 = (TextView) findViewById(R.id.tv_type_name1);
		tv_type_name2 = (TextView) findViewById(R.id.tv_type_name2);
		grid_view_type1 = (GridView) findViewById(R.id.grid_view_type1);
		grid_view_type2 = (GridView) findViewById(R.id.grid_view_type2);
		iv_adapter_grid_pic = (ImageView) findViewById(R.id.iv_adapter_grid_pic);
		tv_select_type = (TextView) findViewById(R.id.tv_select_type);
		tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
		tv_goods_stock = (TextView) findViewById(R.id.tv_goods_stock);
		
		single_view_type1 = (SingleSelectCheckBoxs) findViewById(R.id.single_view_type1);
		// Called with the chosen position, or -1 when the row is cleared. Each change rebuilds the
		// label and, through getGoodsStock, the price, stock and gsId for the pair of current
		// values.
		single_view_type1.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
			
			@Override
			public void onSelect(int position) {
				if (position != -1) {
					
					System.out.println(position + mColorData.get(position));
					
					selectValue1 = mColorData.get(position);
					
					if (selectValue2 != "") {
						getGoodsStock(selectValue1 , selectValue2);
						// The label puts the second-row value before the first, so with size "L"
						// and colour "Red" it reads 已选：LRed.
						tv_select_type.setText("已选：" + selectValue2 + selectValue1);
					} else {
						tv_select_type.setText("已选：" + mColorData.get(position));
						// The lookup still runs with the other value empty, which matches only a
						// product whose spec array has no second entry.
						getGoodsStock(selectValue1 , selectValue2);
					}
					
				} else {
					// Clearing the first row: if the second row still holds a value, the lookup
					// repeats with only it. Otherwise the label, stock and gsId reset, and the
					// spec's own price and stock are shown again.
					selectValue1 = "";
					if (selectValue2 != "") {
						getGoodsStock(selectValue1 , selectValue2);
						tv_select_type.setText("已选：" + selectValue2);
					} else {
						tv_select_type.setText("请选择分类");
						// Resetting stock and gsId drops the combination chosen before, so it is
						// no longer sent as gs_id.
						stock = "";
						gsId = "";
						
						// goodsModel1 is preferred when both specs exist, although initView last
						// showed goodsModel2's price and stock.
						if (goodsModel1 != null) {
							
							tv_goods_price.setText(DataUtil.CRmb(goodsModel1.getGoodsPrice()));
							tv_goods_stock.setText("库存：" + goodsModel1.getGoodsStock() + "件");
							
						} else if (goodsModel2 != null) {
							
							tv_goods_price.setText(DataUtil.CRmb(goodsModel2.getGoodsPrice()));
							tv_goods_stock.setText("库存：" + goodsModel2.getGoodsStock() + "件");
						}
					}
				}
			}
		});
		
		single_view_type2 = (SingleSelectCheckBoxs) findViewById(R.id.single_view_type2);
		// Mirror of the first row's listener, with mSizeData and selectValue2 in place of
		// mColorData and selectValue1.
		single_view_type2.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {

			@Override
			public void onSelect(int position) {
				
				if (position != -1) {
					System.out.println(position + mSizeData.get(position));
					
					selectValue2 = mSizeData.get(position);
					
					if (selectValue1 != "") {
						getGoodsStock(selectValue1 , selectValue2);
						tv_select_type.setText("已选：" + selectValue2 + selectValue1);
					} else {
						tv_select_type.setText("已选：" + selectValue2);
						getGoodsStock(selectValue1 , selectValue2);
					}
					
				} else {
					selectValue2 = "";
					
					if (selectValue1 != "") {
						getGoodsStock(selectValue1 , selectValue2);
						tv_select_type.setText("已选：" + selectValue1);
					} else {
						tv_select_type.setText("请选择分类");
						stock = "";
						gsId = "";
						if (goodsModel1 != null) {
							
							tv_goods_price.setText(DataUtil.CRmb(goodsModel1.getGoodsPrice()));
							tv_goods_stock.setText("库存：" + goodsModel1.getGoodsStock() + "件");
							
						} else if (goodsModel2 != null) {
							
							tv_goods_price.setText(DataUtil.CRmb(goodsModel2.getGoodsPrice()));
							tv_goods_stock.setText("库存：" + goodsModel2.getGoodsStock() + "件");
						}
					}
				}
			}
		});
		/*
		 * 第一种
		 */
		if (goodsModel1 != null) {

			// First-row setup: the label, value map, image, price and stock all come from
			// goodsModel1.
			tv_type_name1.setText(goodsModel1.getName());
			
			String colorValue = goodsModel1.getValue();
			// Replaces the intent's goodsId; the second block below replaces it again when both
			// specs are present.
			goodsId = goodsModel1.getGoodsId();
			list1 = new ArrayList<GoodsSpec>();
			// split(",") on "Red,,Blue" yields three entries, the middle one empty, while trailing
			// empty pieces are dropped, so "Red,Blue," gives two.
			String[] pointValue = colorValue.split(",");
			mColorData = new HashMap<Integer, String>();
			for (int i=0; i<pointValue.length; i++) {
				mColorData.put(i, pointValue[i]);
			}
			
			single_view_type1.setData(mColorData);
			
			// Picasso shows the loading drawable while fetching and the 404 drawable if the load
			// fails.
			Picasso.with(mContext)
				.load(goodsModel1.getGoodsImage())
				.placeholder(R.drawable.img_loading)
				.error(R.drawable.img_404)
				.into(iv_adapter_grid_pic);
			tv_goods_price.setText(DataUtil.CRmb(goodsModel1.getGoodsPrice()));
			tv_goods_stock.setText("库存：" + goodsModel1.getGoodsStock() + "件");
		}

		/*
		 * 第二种
		 */
		if (goodsModel2 != null) {
			
			// Second-row setup. Because it runs after the first block, its image, price and stock
			// replace the first spec's when both exist.
			tv_type_name2.setText(goodsModel2.getName());
			goodsId = goodsModel2.getGoodsId();
			
			String sizeValue = goodsModel2.getValue();
			list2 = new ArrayList<GoodsSpec>();
			String[] pointValue = sizeValue.split(",");
			mSizeData = new HashMap<Integer, String>();
			for (int i=0; i<pointValue.length; i++) {
				mSizeData.put(i, pointValue[i]);
			}
			
			single_view_type2.setData(mSizeData);
			
			Picasso.with(mContext)
				.load(goodsModel2.getGoodsImage())
				.placeholder(R.drawable.img_loading)
				.error(R.drawable.img_404)
				.into(iv_adapter_grid_pic);
			tv_goods_price.setText(DataUtil.CRmb(goodsModel2.getGoodsPrice()));
			tv_goods_stock.setText("库存：" + goodsModel2.getGoodsStock() + "件");
		}
		
		// With no specs, the selection label and both row titles are hidden, and stock is later
		// taken from the detail response.
		if (goodsModel1 == null && goodsModel2 == null) {
			
			tv_select_type.setVisibility(View.GONE);
			tv_type_name1.setVisibility(View.GONE);
			tv_type_name2.setVisibility(View.GONE);
		}
		
		pop_add = (TextView) findViewById(R.id.pop_add);
		pop_reduce = (TextView) findViewById(R.id.pop_reduce);
		pop_num = (TextView) findViewById(R.id.pop_num);
		pop_del = (ImageView) findViewById(R.id.pop_del);
		// All five controls share onClick, which dispatches on the view id.
		pop_add.setOnClickListener(this);
		pop_reduce.setOnClickListener(this);
		pop_del.setOnClickListener(this);
		pop_ok = (Button) findViewById(R.id.pop_ok);
		pop_ok.setOnClickListener(this);
		btn_put_in_cart_pop = (Button) findViewById(R.id.btn_put_in_cart_pop);
		btn_put_in_cart_pop.setOnClickListener(this);
		btn_buy_now_pop = (Button) findViewById(R.id.btn_buy_now_pop);
		btn_buy_now_pop.setOnClickListener(this);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		// The detail request runs off the main thread. Its result reaches the UI only through
		// goodsDetailHandler, so productDList, and in the no-spec case stock, are unset until
		// then.
		new Thread(new GetGoodsDetail()).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_del:
			finish();
			break;
		case R.id.pop_reduce:
			// The quantity lives only as the label's text, and decrementing parses it, so "3"
			// becomes "2"; at "1" a toast blocks going lower.
			if (!pop_num.getText().toString().equals("1")) {
				String num_reduce = (Integer.valueOf(pop_num.getText()
						.toString()) - 1)
						+ "";
				pop_num.setText(num_reduce);
			} else {
				Toast.makeText(mContext, "购买数量不能低于1件", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.pop_add:
			
			// Incrementing needs a value in every row that exists. It stops once the text equals
			// stock: with stock "5" the count rises 1, 2 … 5 and then shows the limit toast. When
			// DataUtil.CInt(stock) is below 1, that toast appears at once.
			if (goodsModel1 != null && goodsModel2 != null) {
				
				if (!selectValue1.equals("") && !selectValue2.equals("")) {
					if (DataUtil.CInt(stock) >= 1 && !pop_num.getText().toString().equals(stock)) {
						String num_add = (Integer.valueOf(pop_num.getText().toString()) + 1) + "";
						pop_num.setText(num_add);
					} else {
						Toast.makeText(mContext, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
					}
				} else {
					ToastUtil.show(mContext, "请选择商品的类型！");
				}
				
			} else if (goodsModel1 != null && goodsModel2 == null) {
				
				if (selectValue1.equals("")) {
					
					ToastUtil.show(mContext, "请选择商品的类型！");
					
				} else {
					
					if (DataUtil.CInt(stock) >= 1 && !pop_num.getText().toString().equals(stock)) {
						String num_add = (Integer.valueOf(pop_num.getText().toString()) + 1) + "";
						pop_num.setText(num_add);
					} else {
						Toast.makeText(mContext, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
					}
				}
				
			} else if (goodsModel1 == null && goodsModel2 != null) {
				
				if (selectValue2.equals("")) {
					
					ToastUtil.show(mContext, "请选择商品的类型！");
					
				} else {
					
					if (DataUtil.CInt(stock) >= 1 && !pop_num.getText().toString().equals(stock)) {
						String num_add = (Integer.valueOf(pop_num.getText().toString()) + 1) + "";
						pop_num.setText(num_add);
					} else {
						Toast.makeText(mContext, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				
				// No-spec case: here stock was set by goodsDetailHandler from the goods' overall
				// number.
				if (DataUtil.CInt(stock) >= 1 && !pop_num.getText().toString().equals(stock)) {
					String num_add = (Integer.valueOf(pop_num.getText().toString()) + 1) + "";
					pop_num.setText(num_add);
				} else {
					Toast.makeText(mContext, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		case R.id.btn_put_in_cart_pop:
			
			// Add to cart: each layout first requires a value in every row it shows, then rejects
			// a quantity above stock, comparing both as DataUtil.CInt values. For example,
			// quantity 6 against stock 5 is refused; otherwise AddCart runs on a new thread.
			if (goodsModel1 != null && goodsModel2 == null) {
				
				if (selectValue1.equals("")) {
					
					Toast.makeText(mContext, "亲，你还没有选择颜色哟~", Toast.LENGTH_SHORT).show();
					
				} else {
					if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil.CInt(stock)) {
						ToastUtil.show(mContext, "购买数量超出库存数！");
					} else {
						new Thread(new AddCart()).start();
					}
				}
				
			} else if (goodsModel1 == null && goodsModel2 != null) {
				
				if (selectValue2.equals("")) {
					
					Toast.makeText(mContext, "亲，你还没有选择尺寸哟~", Toast.LENGTH_SHORT).show();
					
				} else {
					if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil.CInt(stock)) {
						ToastUtil.show(mContext, "购买数量超出库存数！");
					} else {
						new Thread(new AddCart()).start();
					}
				}
			} else if (goodsModel1 != null && goodsModel2 != null) {
				
				if (selectValue1.equals("")) {
					
					Toast.makeText(mContext, "亲，你还没有选择颜色哟~", Toast.LENGTH_SHORT).show();
					
				} else if (selectValue2.equals("")) {
					
					Toast.makeText(mContext, "亲，你还没有选择尺寸哟~", Toast.LENGTH_SHORT).show();
					
				} else {
					if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil.CInt(stock)) {
						ToastUtil.show(mContext, "购买数量超出库存数！");
					} else {
						new Thread(new AddCart()).start();
					}
				}
				
			} else {
				
				if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil.CInt(stock)) {
					ToastUtil.show(mContext, "购买数量超出库存数！");
				} else {
					new Thread(new AddCart()).start();
				}
			}
			break;
		case R.id.btn_buy_now_pop:
			
			// Buy now checks the same selections. It then starts CartConfirmPaymentActivity with
			// g_id, gs_id ("0" when gsId is the empty literal), g_num and buyNow "1", and closes
			// this screen. With no goods id, nothing happens and no message appears.
			if (goodsModel1 != null && goodsModel2 == null) {
				
				if (selectValue1.equals("")) {
					
					Toast.makeText(mContext, "亲，你还没有选择颜色哟~", Toast.LENGTH_SHORT).show();
					
				} else {
					
					Intent intent = new Intent(mContext, CartConfirmPaymentActivity.class);
					
					if (goodsId != "") {
						intent.putExtra("g_id", goodsId);
						
						if (gsId != "") {
							intent.putExtra("gs_id", gsId);
						} else {
							intent.putExtra("gs_id", "0");
						}
						
						// The stock check comes after the intent's ids are filled, so a refused
						// quantity only shows the toast and the screen stays open.
						if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil.CInt(stock)) {
							ToastUtil.show(mContext, "购买数量超出库存数！");
						} else {
							intent.putExtra("g_num", pop_num.getText().toString().trim());
							intent.putExtra("buyNow", "1");
							startActivity(intent);
							finish();
						}
					}
				}
				
			} else if (goodsModel1 == null && goodsModel2 != null) {
				
				if (selectValue2.equals("")) {
					
					Toast.makeText(mContext, "亲，你还没有选择尺寸哟~", Toast.LENGTH_SHORT).show();
					
				} else {
					Intent intent = new Intent(mContext, CartConfirmPaymentActivity.class);
					
					if (goodsId != "") {
						intent.putExtra("g_id", goodsId);
						
						if (gsId != "") {
							intent.putExtra("gs_id", gsId);
						} else {
							intent.putExtra("gs_id", "0");
						}
						
						if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil.CInt(stock)) {
							ToastUtil.show(mContext, "购买数量超出库存数！");
						} else {
							intent.putExtra("g_num", pop_num.getText().toString().trim());
							intent.putExtra("buyNow", "1");
							startActivity(intent);
							finish();
						}
					}
				}
			} else if (goodsModel1 != null && goodsModel2 != null) {
				
				if (selectValue1.equals("")) {
					
					Toast.makeText(mContext, "亲，你还没有选择颜色哟~", Toast.LENGTH_SHORT).show();
					
				} else if (selectValue2.equals("")) {
					
					Toast.makeText(mContext, "亲，你还没有选择尺寸哟~", Toast.LENGTH_SHORT).show();
					
				} else {
					Intent intent = new Intent(mContext, CartConfirmPaymentActivity.class);
					
					if (goodsId != "") {
						intent.putExtra("g_id", goodsId);
						
						if (gsId != "") {
							intent.putExtra("gs_id", gsId);
						} else {
							intent.putExtra("gs_id", "0");
						}
						
						if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil.CInt(stock)) {
							ToastUtil.show(mContext, "购买数量超出库存数！");
						} else {
							intent.putExtra("g_num", pop_num.getText().toString().trim());
							intent.putExtra("buyNow", "1");
							startActivity(intent);
							finish();
						}
					}
				}
			} else {
				
				Intent intent = new Intent(mContext, CartConfirmPaymentActivity.class);
				
				if (goodsId != "") {
					intent.putExtra("g_id", goodsId);
					
					if (gsId != "") {
						intent.putExtra("gs_id", gsId);
					} else {
						intent.putExtra("gs_id", "0");
					}
					
					if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil.CInt(stock)) {
						ToastUtil.show(mContext, "购买数量超出库存数！");
					} else {
						intent.putExtra("g_num", pop_num.getText().toString().trim());
						intent.putExtra("buyNow", "1");
						startActivity(intent);
						finish();
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Receives the detail on the main thread as what 1 carrying a GoodsItem. Without specs, it
	 * shows the goods' own image, price and stock and sets stock from it. For any non-null item, a
	 * non-empty product list replaces productDList, which lets getGoodsStock work.
	 */
	private Handler goodsDetailHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				GoodsItem goods = (GoodsItem) msg.obj;
				if (goods != null) {
					
					if (goodsModel1 == null && goodsModel2 == null) {
						Picasso.with(mContext)
							.load(goods.getGoodsImage1())
							.placeholder(R.drawable.img_loading)
							.error(R.drawable.img_404)
							.into(iv_adapter_grid_pic);
						
						tv_goods_price.setText(DataUtil.CRmb(goods.getGoodsPrice()));
						tv_goods_stock.setText("库存：" + goods.getGoodsNumber() + "件");
						
						stock = goods.getGoodsNumber();
					}
					
					List<ProductData> productDataList = goods.getProductData();
					if (productDataList.size() != 0) {
						productDList = productDataList;
					}
				}
			}
		}
		
	};
	
	/**
	 * Builds a request with command GoodClass.GetGoodInfo and an info JSON holding g_id, then
	 * calls GoodsService on this worker thread and posts the item as what 1. Any exception is
	 * printed, and no message is sent.
	 */
	public class GetGoodsDetail implements Runnable {

		@Override
		public void run() {
			try {
				Map<String , String> params = ConstUtils.getParams();
				params.put("command", "GoodClass.GetGoodInfo");
				Map<String , String> map = new HashMap<String, String>();
				if (goodsId != "") {
					map.put("g_id", goodsId);
					
					params.put("info", new JSONObject(map.toString()).toString());
					
					GoodsItem item = GoodsService.getGoodsDetail(params);
					Message msg = Message.obtain();
					msg.obj = item;
					msg.what = 1;
					goodsDetailHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 加入购物车
	 */
	private Handler addCartHandler = new Handler() {
		
		// Handles the cart result map: status "0" shows the info text and keeps the screen open,
		// while status "1" shows it and closes the screen. Other statuses are ignored.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Map<String , String> result = (Map<String, String>) msg.obj;
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, result.get("info"));
				} else if (result.get("status").equals("1")) {
					ToastUtil.show(mContext, result.get("info"));
					finish();
				}
			}
		}
	};
	
	/**
	 * Sends CartClass.AddCart with g_id, gs_id and g_num, plus u_id when a user is logged in; the
	 * result map goes to addCartHandler as what 1.
	 */
	public class AddCart implements Runnable {

		@Override
		public void run() {
			try {
				Map<String , String> params = ConstUtils.getParams();
				params.put("command", "CartClass.AddCart");
				Map<String , String> map = new HashMap<String, String>();
				if (goodsId != "") {
					map.put("g_id", goodsId);
					
					if (gsId != "") {
						map.put("gs_id", gsId);
					} else {
						// Without a combination id, gs_id carries a string of two single quotes
						// rather than an empty value.
						map.put("gs_id", "''");
					}
					
					map.put("g_num", pop_num.getText().toString().trim());
					
					// When nobody is logged in, the login screen is started, and the request is
					// still sent without u_id.
					if (LoginService.lOGIN_USER == null) {
						Intent intent = new Intent(mContext , LoginActivity.class);
						startActivity(intent);
					} else {
						map.put("u_id", LoginService.lOGIN_USER.getUserID());
					}
					
					params.put("info", new JSONObject(map.toString()).toString());
					
					Map<String , String> result = GoodsService.addCart(params);
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 1;
					addCartHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Finds the product whose first spec entry's "colorvalue" and second entry's "sizevalue" equal
	 * the arguments, then copies its price, stock and gsId into the fields and labels. Before the
	 * detail request has filled productDList nothing changes, so stock and gsId keep their earlier
	 * values. If nothing matches, stock and gsId are cleared, so the earlier combination is
	 * neither added to the cart nor bought. If several products match, the last one wins.
	 */
	public void getGoodsStock(String colorValue , String sizeValue) {
		
		if (productDList != null) {
			stock = "";
			gsId = "";
			for (int i=0; i<productDList.size(); i++) {
				
				String color = "";
				String size = "";
				List<GoodsArray> list = productDList.get(i).getGsArray();
				for (int j=0; j<list.size(); j++) {
					
					Map<String , String> map = list.get(j).getMapObj();
					if (map != null) {
						// Only the first entry is read for colorvalue and only the second for
						// sizevalue; further entries are ignored. A missing key yields null, which
						// never equals a string argument.
						if (j == 0) {
							color = map.get("colorvalue");
						} else if (j == 1) {
							size = map.get("sizevalue");
						}
					}
				}
				
				// Worked match: arguments "Red" and "L" match a product whose spec array is
				// [{colorvalue: Red}, {sizevalue: L}]. A one-entry product leaves size empty, so
				// it matches only when the second row is empty.
				if (colorValue.equals(color) && sizeValue.equals(size)) {
					tv_goods_price.setText(DataUtil.CRmb(productDList.get(i).getGsPrice()));
					tv_goods_stock.setText("库存：" + productDList.get(i).getGsNumber() + "件");
					
					price = productDList.get(i).getGsPrice();
					stock = productDList.get(i).getGsNumber();
					gsId = productDList.get(i).getGsId();
					
					System.out.println(color + size);
				}
			}
		}
	}
}
