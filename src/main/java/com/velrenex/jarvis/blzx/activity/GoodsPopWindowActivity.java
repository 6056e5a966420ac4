/*
 * Shows a spec-and-quantity picker for one product, then either adds the chosen combination to the
 * cart or opens the payment-confirmation screen. initData reads up to two spec groups, the product
 * id and the buy-now flag from the launching Intent. initView fills two single-select groups from
 * each group's comma-separated values and shows that group's image, price and stock. afterInit
 * starts a background detail fetch, and its handler stores the per-combination list in
 * productDList. Each selection then calls getGoodsStock to set price, stock and gsId, which the +
 * and OK buttons read.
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
 * 点击“加入购物车、立即购买”弹出的popwindow
 */
public class GoodsPopWindowActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Selector for the first spec group; its positions are keys into mColorData, and the chosen
	 * value lands in selectValue1.
	 */
	private SingleSelectCheckBoxs single_view_type1; 
	private SingleSelectCheckBoxs single_view_type2; 
	private ImageView iv_adapter_grid_pic;
	private List<GoodsSpec> list1;
	private List<GoodsSpec> list2;
	private TextView tv_type_name1;
	private TextView tv_type_name2;
	private GridView grid_view_type1;
	private GridView grid_view_type2;
	private GoodsPopWindowAdapter adapter1;
	private GoodsPopWindowAdapter adapter2;
	/**
	 * Position-to-value maps for the two selectors, built in initView by splitting each spec
	 * group's value on commas; each stays null when its group was not passed in.
	 */
	private Map<Integer, String> mColorData;
	private Map<Integer, String> mSizeData;
	private TextView tv_select_type;
	private TextView tv_goods_price;
	private TextView tv_goods_stock;
	private Button btn_buy_now_pop;
	private Button btn_put_in_cart_pop;
	private TextView pop_add;
	private TextView pop_reduce;
	private TextView pop_num;
	private ImageView pop_del;
	private Button pop_ok;

	/**
	 * goodsModel1 and goodsModel2 come from the "gridmodel1" and "gridmodel2" extras and may each
	 * be null; onClick branches on all four null/non-null combinations of the two.
	 */
	private GoodsSpec goodsModel1;
	private GoodsSpec goodsModel2;
	private GoodsSpec goodsModel3;
	private GoodsSpec goodsModel4;
	/**
	 * What-code shared by both handlers for a finished background request.
	 */
	private final int MSG_RESULT = 1;

	private String type1 = "";
	private String type2 = "";
	private String type3 = "";
	private String type4 = "";
	/**
	 * Values currently picked in the two selectors; "" means that group has no selection.
	 */
	private String selectValue1 = "";
	private String selectValue2 = "";
	private String selectValue3 = "";
	private String selectValue4 = "";
	private String goodsId = "";
	/**
	 * Per-combination data from the detail request; stays null until the handler sees a non-empty
	 * list, and getGoodsStock does nothing while it is null.
	 */
	private List<ProductData> productDList = null;
	private String price = "";
	/**
	 * Stock of the chosen combination, or the product total when there are no spec groups; "" when
	 * no combination is chosen. Both the + button and the OK checks compare against it.
	 */
	private String stock = "";
	/**
	 * Combination id sent as gs_id to the cart or payment screen; "" when no combination matched.
	 */
	private String gsId = "";
	/**
	 * "0" means OK adds to the cart, and "1" means OK opens payment confirmation. Any other value
	 * makes OK do nothing once validation passes.
	 */
	private String isBuyNow = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Intent intent = getIntent();
		goodsModel1 = (GoodsSpec) intent.getSerializableExtra("gridmodel1");
		goodsModel2 = (GoodsSpec) intent.getSerializableExtra("gridmodel2");
		// Initial product id; initView replaces it with a spec group's goods id when one is
		// present.
		goodsId = (String) intent.getSerializableExtra("goodsId");
		isBuyNow = intent.getStringExtra("isBuyNow");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.adapter_popwindow);

		// 设置自定义标题栏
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
		single_view_type1
				.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
					// pos is a key into mColorData, or -1 when the group was deselected; both
					// branches recompute the label and the price/stock from the two groups'
					// current values.
					public void onSelect(int pos) {
						if (pos != -1) {
							System.out.println(pos
									+ ""
									+ GoodsPopWindowActivity.this.mColorData
											.get(pos));
							selectValue1 = GoodsPopWindowActivity.this.mColorData
									.get(pos);
							if (selectValue2 != "") {
								getGoodsStock(selectValue1, selectValue2);
								// Label lists the second group's value first; e.g. size "M" with
								// colour "Red" shows "已选：MRed".
								tv_select_type.setText("已选："+selectValue2 + selectValue1);
							} else {
								getGoodsStock(selectValue1, selectValue2);
								tv_select_type.setText("已选："+GoodsPopWindowActivity.this.mColorData
										.get(pos));
							}
						} else {
							selectValue1 = "";
							if (selectValue2 != "") {
								getGoodsStock(selectValue1, selectValue2);
								tv_select_type.setText("已选："+selectValue2);
							} else {
								// With both groups cleared, the chosen combination is dropped, and
								// the labels revert to the group's base price and stock,
								// preferring goodsModel1.
								tv_select_type.setText("请选择分类");
								stock = "";
								gsId = "";
								if (goodsModel1 != null) {
									tv_goods_price.setText(DataUtil
											.CRmb(goodsModel1.getGoodsPrice()));
									tv_goods_stock.setText("库存：" + goodsModel1.getGoodsStock()
											+ "件");
								} else if (goodsModel2 != null) {
									tv_goods_price.setText(DataUtil
											.CRmb(goodsModel2.getGoodsPrice()));
									tv_goods_stock.setText("库存：" + goodsModel2.getGoodsStock()
											+ "件");
								}
							}
						}
					}
				});

		single_view_type2 = (SingleSelectCheckBoxs) findViewById(R.id.single_view_type2);
		single_view_type2
				.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
					// Mirrors the first selector for the second group, using mSizeData and
					// selectValue2.
					public void onSelect(int pos) {
						if (pos != -1) {
							System.out.println(pos
									+ ""
									+ GoodsPopWindowActivity.this.mSizeData
											.get(pos));
							selectValue2 = GoodsPopWindowActivity.this.mSizeData
									.get(pos);
							if (selectValue1 != "") {
								getGoodsStock(selectValue1, selectValue2);
								tv_select_type.setText("已选："+selectValue2 + selectValue1);
							} else {
								getGoodsStock(selectValue1, selectValue2);
								tv_select_type.setText("已选："+selectValue2);
							}
						} else {
							selectValue2 = "";
							if (selectValue1 != "") {
								getGoodsStock(selectValue1, selectValue2);
								tv_select_type.setText("已选："+selectValue1);
							} else {
								tv_select_type.setText("请选择分类");
								stock = "";
								gsId = "";
								if (goodsModel1 != null) {
									tv_goods_price.setText(DataUtil
											.CRmb(goodsModel1.getGoodsPrice()));
									tv_goods_stock.setText("库存：" + goodsModel1.getGoodsStock()
											+ "件");
								} else if (goodsModel2 != null) {
									tv_goods_price.setText(DataUtil
											.CRmb(goodsModel2.getGoodsPrice()));
									tv_goods_stock.setText("库存：" + goodsModel2.getGoodsStock()
											+ "件");
								}
							}
						}
					}
				});

		// Example: value "Red,Blue" gives mColorData {0:"Red", 1:"Blue"}, which becomes the first
		// selector's options.
		if (goodsModel1 != null) {
			tv_type_name1.setText(goodsModel1.getName());
			String value = goodsModel1.getValue();
			// Spec group goods id replaces the Intent's goodsId; when both groups exist, the
			// second block runs later, so its id wins.
			goodsId = goodsModel1.getGoodsId();
			list1 = new ArrayList<GoodsSpec>();
			String[] list = value.split(",");
			mColorData = new HashMap<Integer, String>();
			for (int i = 0; i < list.length; i++) {
				mColorData.put(i, list[i]);
			}
			single_view_type1.setData(mColorData);
			Picasso.with(this.mContext).load(goodsModel1.getGoodsImage())
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_404).into(iv_adapter_grid_pic);
			tv_goods_price.setText(DataUtil.CRmb(goodsModel1
					.getGoodsPrice()));
			tv_goods_stock.setText("库存：" + goodsModel1.getGoodsStock()
			+ "件");
		}

		// Same setup for the second group; it runs after the first, so its image, price and stock
		// replace those set above.
		if (goodsModel2 != null) {
			tv_type_name2.setText(goodsModel2.getName());
			goodsId = goodsModel2.getGoodsId();
			String value = goodsModel2.getValue();
			list2 = new ArrayList<GoodsSpec>();
			String[] list = value.split(",");
			mSizeData = new HashMap<Integer, String>();
			for (int i = 0; i < list.length; i++) {
				mSizeData.put(i, list[i]);
			}
			single_view_type2.setData(mSizeData);
			Picasso.with(this.mContext).load(goodsModel2.getGoodsImage())
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_404).into(iv_adapter_grid_pic);
			tv_goods_price.setText(DataUtil.CRmb(goodsModel2
					.getGoodsPrice()));
			tv_goods_stock.setText("库存：" + goodsModel2.getGoodsStock()
					+ "件");
		}

		// Without spec groups the selection labels are hidden, and the detail handler supplies
		// image, price and stock instead.
		if (goodsModel1 == null && goodsModel2 == null) {
			tv_select_type.setVisibility(View.GONE);
			tv_type_name1.setVisibility(View.GONE);
			tv_type_name2.setVisibility(View.GONE);
		}

		pop_add = (TextView) findViewById(R.id.pop_add);
		pop_reduce = (TextView) findViewById(R.id.pop_reduce);
		pop_num = (TextView) findViewById(R.id.pop_num);
		pop_del = (ImageView) findViewById(R.id.pop_del);
		// pop_num holds the quantity as text; the reduce and add branches parse it with
		// Integer.valueOf and write it back.
		pop_add.setOnClickListener(this);
		pop_reduce.setOnClickListener(this);
		pop_del.setOnClickListener(this);

		pop_ok = (Button) findViewById(R.id.pop_ok);
		pop_ok.setOnClickListener(this);

	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		// The fetch runs off the main thread. Until its message arrives, productDList is null, so
		// selections made before then leave price, stock and gsId unchanged.
		new Thread(new GetGoodsDetail()).start();
	}

	/**
	 * This runs on the main thread, since the Handler is created with the activity, so it may
	 * touch views. The shared MSG_RESULT code does not clash, because each handler gets only its
	 * own messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler goodsDetailHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MSG_RESULT) {
				GoodsItem goods = (GoodsItem) msg.obj;
				if (goods != null) {
					// Only a product with no spec groups takes its image, price and total stock
					// from the detail. With groups, stock comes from getGoodsStock.
					if (goodsModel1 == null && goodsModel2 == null) {
						Picasso.with(GoodsPopWindowActivity.this.mContext)
								.load(goods.getGoodsImage1())
								.placeholder(R.drawable.img_loading)
								.error(R.drawable.img_404)
								.into(iv_adapter_grid_pic);
						tv_goods_price.setText(DataUtil
								.CRmb(goods.getGoodsPrice()));
						tv_goods_stock.setText("库存："
								+ goods.getGoodsNumber()
								+ "件");
						stock = goods.getGoodsNumber();
					}
					List<ProductData> productDataList = goods.getProductData();
					// An empty combination list leaves productDList null, so getGoodsStock never
					// changes the price or stock labels.
					if (productDataList.size() != 0) {
						productDList = productDataList;
					}
				}
			}
		}
	};

	/**
	 * Requests GoodClass.GetGoodInfo for goodsId and posts the resulting GoodsItem to
	 * goodsDetailHandler. It sends nothing when goodsId is "" or when an exception occurs, so the
	 * screen keeps its initial values.
	 */
	public class GetGoodsDetail implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "GoodClass.GetGoodInfo");

				Map<String, String> map = new HashMap<String, String>();
				if (goodsId != "") {
					map.put("g_id", goodsId);

					// map.toString() yields text such as {g_id=123}; JSONObject re-parses it, and
					// its toString becomes the info parameter.
					params.put("info", new JSONObject(map.toString()).toString());
					GoodsItem goods = GoodsService.getGoodsDetail(params);

					// Result is handed back through goodsDetailHandler because this runs on a
					// worker thread.
					Message msg = Message.obtain();
					msg.obj = goods;
					msg.what = MSG_RESULT;
					goodsDetailHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onClick(View v) {
		String num_add;
		String num_reduce;
		switch (v.getId()) {
		case R.id.pop_del:
			finish();
			break;
		case R.id.pop_reduce:
			// Quantity floor is 1: "3" becomes "2", while "1" shows a toast and stays.
			if (!pop_num.getText().toString().equals("1")) {
				num_reduce = (Integer.valueOf(pop_num.getText().toString()) - 1)+"";
				pop_num.setText(num_reduce);
			} else {
				Toast.makeText(mContext, "购买数量不能低于1件", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.pop_add:
			// Add requires a selection in every spec group that exists. After that, stock must be
			// at least 1 and the current text must differ from stock. With stock "5", "4" becomes
			// "5", and the next tap shows the limit toast.
			if (goodsModel1 != null && goodsModel2 != null) {
				if (selectValue1.equals("") || selectValue2.equals("")) {
					ToastUtil.show(mContext, "请选择商品的类型！");
				}else {
					if (DataUtil.CInt(stock) >= 1
							&& !pop_num.getText().toString().equals(stock)) {
						num_add = (Integer.valueOf(pop_num.getText().toString()) + 1)+"";
						pop_num.setText(num_add);
					} else {
						Toast.makeText(mContext, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
					}
				}
			}else if (goodsModel1 != null && goodsModel2 == null) {
				if (selectValue1.equals("")) {
					ToastUtil.show(mContext, "请选择商品的类型！");
				} else {
					if (DataUtil.CInt(stock) >= 1
							&& !pop_num.getText().toString().equals(stock)) {
						num_add = (Integer.valueOf(pop_num.getText().toString()) + 1)+"";
						pop_num.setText(num_add);
					} else {
						Toast.makeText(mContext, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
					}
				}
			}else if (goodsModel1 == null && goodsModel2 != null) {
				if (selectValue2.equals("")) {
					ToastUtil.show(mContext, "请选择商品的类型！");
				} else {
					if (DataUtil.CInt(stock) >= 1
							&& !pop_num.getText().toString().equals(stock)) {
						num_add = (Integer.valueOf(pop_num.getText().toString()) + 1)+"";
						pop_num.setText(num_add);
					} else {
						Toast.makeText(mContext, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
					}
				}
			}else {
				// No spec groups: stock here is the total count set by the detail handler.
				if (DataUtil.CInt(stock) >= 1
						&& !pop_num.getText().toString().equals(stock)) {
					num_add = (Integer.valueOf(pop_num.getText().toString()) + 1)+"";
					pop_num.setText(num_add);
				} else {
					Toast.makeText(mContext, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.pop_ok:
			// Validation order is first group, then second group; after both pass, isBuyNow picks
			// between the cart and payment paths.
			if (goodsModel1 != null && goodsModel2 != null) {
				if (selectValue1.equals("")) {
					Toast.makeText(mContext, "亲，你还没有选择颜色哟~",
							Toast.LENGTH_SHORT).show();
				} else if (selectValue2.equals("")) {
					Toast.makeText(mContext, "亲，你还没有选择尺寸哟~",
							Toast.LENGTH_SHORT).show();
				}
				else{
					// Cart path: quantity is compared numerically with stock, e.g. "6" against "5"
					// shows the over-stock toast; otherwise AddCart runs on a new thread.
					if (isBuyNow != "" && "0".equals(isBuyNow)) {
						if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil
								.CInt(stock)) {
							ToastUtil.show(mContext, "购买数量超出库存数！");
						} else {
							new Thread(new AddCart()).start();
						}
					} else if (isBuyNow != "" && "1".equals(isBuyNow)) {
						// Payment path: g_id is required, gs_id falls back to "0" when no
						// combination matched, and the quantity is checked against stock before
						// the screen opens.
						Intent intent = new Intent(mContext,
								CartConfirmPaymentActivity.class);
						if (goodsId != "") {
							intent.putExtra("g_id", goodsId);
							if (gsId != "") {
								intent.putExtra("gs_id", gsId);
							} else {
								intent.putExtra("gs_id", "0");
							}
							if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil
									.CInt(stock)) {
								ToastUtil.show(mContext, "购买数量超出库存数！");
							} else {
								intent.putExtra("g_num", pop_num.getText()
										.toString().trim());

								intent.putExtra("buyNow", "1");
								startActivity(intent);
								// Closes the picker after launching confirmation, so going back
								// does not return to it.
								finish();
							}
						}
					}
				}
			} else if (goodsModel1 != null && goodsModel2 == null) {
				// Only the first group exists, so only its selection is required; the cart and
				// payment paths match the two-group case.
				if (selectValue1.equals("")) {
					Toast.makeText(mContext, "亲，你还没有选择颜色哟~",
							Toast.LENGTH_SHORT).show();
				} else {
					if (isBuyNow != "" && "0".equals(isBuyNow)) {
						if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil
								.CInt(stock)) {
							ToastUtil.show(mContext, "购买数量超出库存数！");
						} else {
							new Thread(new AddCart()).start();
						}
					} else if (isBuyNow != "" && "1".equals(isBuyNow)) {
						Intent intent = new Intent(mContext,
								CartConfirmPaymentActivity.class);
						if (goodsId != "") {
							intent.putExtra("g_id", goodsId);
							if (gsId != "") {
								intent.putExtra("gs_id", gsId);
							} else {
								intent.putExtra("gs_id", "0");
							}
							if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil
									.CInt(stock)) {
								ToastUtil.show(mContext, "购买数量超出库存数！");
							} else {
								intent.putExtra("g_num", pop_num.getText()
										.toString().trim());

								intent.putExtra("buyNow", "1");
								startActivity(intent);
								finish();
							}
						}
					}
				}
			} else if (goodsModel1 == null && goodsModel2 != null) {
				// Only the second group exists, so only its selection is required before the same
				// cart or payment paths.
				if (selectValue2.equals("")) {
					Toast.makeText(mContext, "亲，你还没有选择尺寸哟~",
							Toast.LENGTH_SHORT).show();
				} else {
					if (isBuyNow != "" && "0".equals(isBuyNow)) {
						if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil
								.CInt(stock)) {
							ToastUtil.show(mContext, "购买数量超出库存数！");
						} else {
							new Thread(new AddCart()).start();
						}
					} else if (isBuyNow != "" && "1".equals(isBuyNow)) {
						Intent intent = new Intent(mContext,
								CartConfirmPaymentActivity.class);
						if (goodsId != "") {
							intent.putExtra("g_id", goodsId);
							if (gsId != "") {
								intent.putExtra("gs_id", gsId);
							} else {
								intent.putExtra("gs_id", "0");
							}
							if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil
									.CInt(stock)) {
								ToastUtil.show(mContext, "购买数量超出库存数！");
							} else {
								intent.putExtra("g_num", pop_num.getText()
										.toString().trim());

								intent.putExtra("buyNow", "1");
								startActivity(intent);
								finish();
							}
						}
					}
				}
			} else {
				// No spec groups, so no selection check is made; stock is the total from the
				// detail.
				if (isBuyNow != "" && "0".equals(isBuyNow)) {
					if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil
							.CInt(stock)) {
						ToastUtil.show(mContext, "购买数量超出库存数！");
					} else {
						new Thread(new AddCart()).start();
					}
				} else if (isBuyNow != "" && "1".equals(isBuyNow)) {
					Intent intent = new Intent(mContext,
							CartConfirmPaymentActivity.class);
					if (goodsId != "") {
						intent.putExtra("g_id", goodsId);
						if (gsId != "") {
							intent.putExtra("gs_id", gsId);
						} else {
							intent.putExtra("gs_id", "0");
						}
						if (DataUtil.CInt(pop_num.getText().toString().trim()) > DataUtil
								.CInt(stock)) {
							ToastUtil.show(mContext, "购买数量超出库存数！");
						} else {
							intent.putExtra("g_num", pop_num.getText()
									.toString().trim());
							intent.putExtra("buyNow", "1");
							startActivity(intent);
							finish();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the spec combination that matches the picked colour and size, and copies its price,
	 * stock and gsId into the fields and labels. If productDList is still null (detail not loaded
	 * yet), nothing changes. If nothing matches, stock and gsId are cleared, so the earlier
	 * combination is neither added to the cart nor bought.
	 */
	public void getGoodsStock(String colorValue, String sizeValue) {
		// For each combination, the first GoodsArray entry supplies the colour and the second the
		// size, and later entries are ignored. The loop never breaks, so the last matching
		// combination wins.
		String color;
		String size;
		if (productDList != null) {
			stock = "";
			gsId = "";
			for (int i = 0; i < productDList.size(); i++) {
				color = "";
				size = "";
				List<GoodsArray> list = productDList.get(i).getGsArray();
				for (int j = 0; j < list.size(); j++) {
					Map<String, String> map = list.get(j).getMapObj();
					if (map != null) {
						if (j == 0) {
							color = map.get("colorvalue");
						} else if (j == 1) {
							size = map.get("sizevalue");
						}
					}
				}
				// Exact match on both values.
				if (colorValue.equals(color) && sizeValue.equals(size)) {
					tv_goods_price.setText(DataUtil.CRmb(productDList.get(i)
							.getGsPrice()));
					tv_goods_stock.setText("库存："
							+ productDList.get(i).getGsNumber() + "件");
					price = productDList.get(i).getGsPrice();
					stock = productDList.get(i).getGsNumber();
					gsId = productDList.get(i).getGsId();
					System.out.println(color + size);
				}else if(colorValue.equals("") && sizeValue.equals(size)){
					tv_goods_price.setText(DataUtil.CRmb(productDList.get(i)
							.getGsPrice()));
					tv_goods_stock.setText("库存："
							+ productDList.get(i).getGsNumber() + "件");
					price = productDList.get(i).getGsPrice();
					stock = productDList.get(i).getGsNumber();
					gsId = productDList.get(i).getGsId();
				}else if(colorValue.equals(color) && sizeValue.equals("")){
					tv_goods_price.setText(DataUtil.CRmb(productDList.get(i)
							.getGsPrice()));
					tv_goods_stock.setText("库存："
							+ productDList.get(i).getGsNumber() + "件");
					price = productDList.get(i).getGsPrice();
					stock = productDList.get(i).getGsNumber();
					gsId = productDList.get(i).getGsId();
				}
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler addCartHandler = new Handler() {
		// Status "1" shows the server message and closes the picker; "0" shows it and stays open;
		// any other status is ignored.
		public void handleMessage(Message msg) {
			if (msg.what == MSG_RESULT) {
				Map<String, String> result = (Map<String, String>) msg.obj;
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, result.get("info"));
				} else if (result.get("status").equals("1")) {
					ToastUtil.show(mContext, result.get("info"));
					GoodsPopWindowActivity.this.finish();
				}
			}
		}
	};

	/**
	 * Sends CartClass.AddCart with g_id, gs_id, g_num and u_id, then posts the result map to
	 * addCartHandler. It sends nothing when goodsId is "".
	 */
	public class AddCart implements Runnable {

		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "CartClass.AddCart");

				Map<String, String> map = new HashMap<String, String>();
				if (goodsId != "") {
					map.put("g_id", goodsId);
					if (gsId != "") {
						map.put("gs_id", gsId);
					} else {
						// With no combination chosen, gs_id is the two-quote text '' rather than
						// an id.
						map.put("gs_id", "''");
					}
					map.put("g_num", pop_num.getText().toString().trim());
					// Without a logged-in user, the login screen is opened, but the request below
					// is still sent without u_id.
					if (LoginService.lOGIN_USER == null) {
						Intent intent = new Intent(GoodsPopWindowActivity.this.mContext, LoginActivity.class);
						startActivity(intent);
					}else {
						map.put("u_id", LoginService.lOGIN_USER.getUserID());
					}
					params.put("info", new JSONObject(map.toString()).toString());

					// Result map is read by addCartHandler through its "status" and "info" keys.
					Map<String, String> result = GoodsService.addCart(params);

					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = MSG_RESULT;
					addCartHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
