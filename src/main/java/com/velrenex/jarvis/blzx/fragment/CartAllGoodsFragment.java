/*
 * Shows the user's cart as a list, keeps the select-all box and the running total in step with the
 * row checkboxes, and starts checkout or UnionPay payment. afterInit and refreshData load the cart
 * on a worker thread, and cartHandler on the main thread builds a fresh adapter from it and stores
 * it in the static adapter field. The static views and adapter are shared by the static
 * setSelecteAll and accountCar, so those need initView and a finished load first. For payment,
 * PayConfirm fetches a tn on a worker thread, payHandler checks it, doStartUnionPayPlugin launches
 * the plugin, and onActivityResult reports the outcome.
 */
package com.velrenex.jarvis.blzx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.CartConfirmPaymentActivity;
import com.velrenex.jarvis.blzx.adapter.CartGoodsListViewAdapter;
import com.velrenex.jarvis.blzx.base.BaseFragment;
import com.velrenex.jarvis.blzx.entity.CartItem;
import com.velrenex.jarvis.blzx.service.GoodsService;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;
import com.unionpay.UPPayAssistEx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @describe 购物车主fragment
 */
public class CartAllGoodsFragment extends BaseFragment implements CartGoodsListViewAdapter.onCheckedChanged,
		View.OnClickListener {
	/**
	 * Button label set by the two-argument constructor; initView shows the collection view in
	 * place of the total only when it is "删除", and onClick starts checkout only when the button
	 * text is not "删除".
	 */
	private String buyOrDeleteText = "结算";
	/**
	 * Handed to each adapter that cartHandler builds.
	 */
	private boolean isEdit = false;
	private int mGoodsIdx = 0;
	private ProgressDialog mLoadingDialog = null;

	// the payment test server, a setting: on the shop server's machine
	private static final String TN_URL_01 = ConstUtils.SERVER + "/sim/gettn";
	public static final String LOG_TAG = "PayDemo";

	/**
	 * Return codes of UPPayAssistEx.startPay; doStartUnionPayPlugin offers to install the plugin
	 * when it gets PLUGIN_NOT_INSTALLED or PLUGIN_NEED_UPGRADE.
	 */
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	/**
	 * Mode string passed to startPay along with each tn that payHandler accepts.
	 */
	private final String mMode = "01";

	private ListView goods_list_view_cart;

	private LinearLayout ll_cart_none;

	/**
	 * Static so the static setSelecteAll and accountCar can reach these views; they are shared by
	 * every instance and hold whatever the latest initView found.
	 */
	private static CheckBox cb_cart_select_all_f;
	private static TextView tv_cart_all_price;
	private static TextView tv_cart_buy_or_delete;
	private static TextView tv_cart_collection;
	private static TextView tv_go_shop;

	/**
	 * Replaced on each cart load by cartHandler; until some load has finished it is null, so
	 * accountCar, the select-all listener and onClick depend on a load having arrived.
	 */
	private static CartGoodsListViewAdapter adapter;

	/**
	 * Reallocated to all false on each onCreateView; getChoiceData only ever sets entries to true.
	 */
	private boolean[] is_choice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		is_choice = new boolean[4];

		View layout = inflater.inflate(R.layout.fragment_cart_goods_list, container, false);
		return layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		tv_go_shop = (TextView) parent.findViewById(R.id.tv_go_shop);
		tv_cart_all_price = (TextView) parent.findViewById(R.id.tv_cart_all_price);
		tv_cart_buy_or_delete = (TextView) parent.findViewById(R.id.tv_cart_buy_or_delete);
		tv_cart_buy_or_delete.setOnClickListener(this);
		tv_cart_buy_or_delete.setText(buyOrDeleteText);

		tv_cart_collection = (TextView) parent.findViewById(R.id.tv_cart_collection);
		// Delete mode swaps the total for the collection view; any other label keeps the total
		// shown.
		if ("删除".equals(buyOrDeleteText)) {
			tv_cart_collection.setVisibility(View.VISIBLE);
			tv_cart_all_price.setVisibility(View.GONE);
		} else {
			tv_cart_collection.setVisibility(View.GONE);
			tv_cart_all_price.setVisibility(View.VISIBLE);
		}
		cb_cart_select_all_f = (CheckBox) parent.findViewById(R.id.cb_cart_select_all_f);

		ll_cart_none = (LinearLayout) parent.findViewById(R.id.ll_cart_none);
		goods_list_view_cart = (ListView) parent.findViewById(R.id.goods_list_view_cart);

		cb_cart_select_all_f.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// only react to user taps, not programmatic changes
				if (buttonView.isPressed()) {
					// Checks or unchecks every row through the adapter first, so that accountCar
					// then totals the new selection.
					adapter.selectAll(cb_cart_select_all_f.isChecked());

					accountCar();
				}
			}
		});

	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		// The load runs off the main thread; its result comes back through cartHandler, which does
		// the view updates.
		new Thread(new GetCartGoodsList()).start();
	}

	@Override
	public void refreshData() {
		// Also called from onActivityResult when the confirm screen returns, so the cart is
		// reloaded then.
		new Thread(new GetCartGoodsList()).start();
	}

	@Override
	public void refreshADData() {

	}

	/**
	 * @describe 子视图获取每个check状态值
	 */
	@Override
	public void getChoiceData(int position, boolean isChoice) {
		// Counts checked boxes among the first four child views the ListView has attached, which
		// are rows on screen rather than adapter positions; position and isChoice are not read.
		int num_choice = 0;
		// 全选底框
		for (int i = 0; i < is_choice.length; i++) {
			if (goods_list_view_cart.getChildAt(i) != null) {
				if (((CheckBox) goods_list_view_cart.getChildAt(i).findViewById(R.id.cb_goods_choice)).isChecked()) {
					num_choice++;
					is_choice[i] = true;
				}
			}
		}
		// Select-all is checked only at exactly four: with three of four visible rows checked, 3 ≠
		// 4 unchecks it. These setChecked calls are programmatic, so the isPressed guard in
		// initView keeps them from re-running selectAll.
		if (num_choice == 4) {
			cb_cart_select_all_f.setChecked(true);
		} else {
			cb_cart_select_all_f.setChecked(false);
		}
		// the total of the checked goods, at their own prices, as accountCar counts it
		accountCar();

	}

	/**
	 * 获取购物车所有商品列表listview
	 */
	public class GetCartGoodsList implements Runnable {

		public void run() {
			try {

				// the cart the user filled, one shop row before its goods rows
				Map<String, String> params = ConstUtils.getParams();
				// Request: command plus info as the JSON object {"u_id": …} for the logged-in
				// user.
				params.put("command", "CartClass.GetList");
				params.put("info", new JSONObject().put("u_id", LoginService.lOGIN_USER.getUserID()).toString());
				// Network call on this worker thread; on any exception it is only printed and no
				// message is sent, so the list on screen stays as it was.
				List<CartItem> list = GoodsService.getCartList(params);
				Message msg = Message.obtain();
				msg.obj = list;
				msg.what = 1;
				cartHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler cartHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<CartItem> list = (List<CartItem>) msg.obj;
				// A new adapter per load starts from the server's list and the current isEdit; the
				// static field now points at it, so later accountCar and onClick calls read this
				// list.
				adapter = new CartGoodsListViewAdapter(mContext, list, isEdit);
				adapter.setOnCheckedChanged(CartAllGoodsFragment.this);
				goods_list_view_cart.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// the reloaded rows start unchecked, and so does the bar
				cb_cart_select_all_f.setChecked(false);
				accountCar();
				if (list.size() == 0)
					ToastUtil.show(mContext, "主人快去给我挑点宝贝吧!");
				break;
			}
		}
	};

	/**
	 * These values are not stored in the arguments, so a fragment re-created by the system through
	 * the no-arg constructor falls back to "结算" and false.
	 */
	public CartAllGoodsFragment(String buyOrDeleteText, boolean isEdit) {
		this.buyOrDeleteText = buyOrDeleteText;
		this.isEdit = isEdit;
	}

	public CartAllGoodsFragment() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 删除或结算按钮
		case R.id.tv_cart_buy_or_delete:
			// In "删除" mode this click does nothing here.
			if (!tv_cart_buy_or_delete.getText().toString().equals("删除")) {
				// the checkout of the checked goods, their cart ids each followed by ","
				String cartId = "";
				for (CartItem item : adapter.getCartListItem()) {
					// Shop rows are skipped; e.g. checked goods with cart ids 12 and 15 give
					// "12,15,".
					if (item.getType() == CartItem.ITEM && adapter.getGoodsCheced().get(item.getGoodsModel().getCartId())) {
						cartId += item.getGoodsModel().getCartId() + ",";
					}
				}
				if (cartId.length() == 0) {
					ToastUtil.show(mContext, "请选择要结算的商品");
				} else {
					Intent intent = new Intent(mContext, CartConfirmPaymentActivity.class);
					intent.putExtra("buyNow", "0");
					intent.putExtra("cartId", cartId);
					// Request code 1 makes onActivityResult reload the cart when the confirm
					// screen closes.
					startActivityForResult(intent, 1);
				}
			}
			break;
		default:
			break;
		}

	}

	@SuppressLint({ "HandlerLeak", "NewApi" })
	private Handler payHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.e(LOG_TAG, " " + msg.obj);
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// Null comes from getTn when the request threw, empty means the server sent no body;
			// both end in the error dialog instead of a payment.
			if (msg.obj == null || ((String) msg.obj).length() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("错误提示");
				builder.setMessage("网络连接失败,请重试!");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else {
				String tn = "";
				tn = (String) msg.obj;
				doStartUnionPayPlugin(getActivity(), tn, mMode);
			}
		}
	};

	/**
	 * 付款网路服务器连接
	 */
	public class PayConfirm implements Runnable {

		public void run() {
			// obtainMessage targets payHandler, so the tn is handled on payHandler's thread; what
			// is left at 0.
			Message msg = payHandler.obtainMessage();
			msg.obj = getTn();
			payHandler.sendMessage(msg);
		}
	}

	/**
	 * 向支付测试服务器取交易流水号tn, null when it can't be had
	 */
	public static String getTn() {

		String tn = null;
		InputStream is;
		try {
			String url = TN_URL_01;

			URL myURL = new URL(url);
			URLConnection ucon = myURL.openConnection();
			// 120000 ms, two minutes, applies to connecting only.
			ucon.setConnectTimeout(120000);
			is = ucon.getInputStream();
			int i = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Copies the body one byte at a time until read returns -1 at end of stream.
			while ((i = is.read()) != -1) {
				baos.write(i);
			}

			// Decoded with the platform's default charset; an exception before this line leaves tn
			// null.
			tn = baos.toString();
			is.close();
			baos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return tn;
	}

	/**
	 * @param activity
	 *            调用quickPay的Activity
	 * @param tn
	 *            发往商户服务器的订单tn号
	 * @param mode
	 *            对应商户在银联的测试或发布模式
	 */
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		// The return value decides whether the install prompt appears; any other code is only
		// logged below.
		int ret = UPPayAssistEx.startPay(activity, null, null, tn, mode);
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			Log.e(LOG_TAG, " plugin not found or need upgrade!!!");

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

			// The install action sits on the negative button labelled 确定, while the positive
			// button, 取消, only closes the dialog.
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					UPPayAssistEx.installUPPayPlugin(getActivity());
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		Log.e(LOG_TAG, "" + ret);

	}

	/**
	 * @describe ：支付结果回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// back from the checkout of 结算: the cart as the server now has it
		if (requestCode == 1) {
			refreshData();
			// Returning here means a result for request 1 never reaches the pay_result handling
			// below.
			return;
		}
		if (data == null) {
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * @describe：判断有几个shopid已经勾选
	 */
	public static void setSelecteAll() {
		// Counts shops marked true in the adapter's store map; select-all is checked when all are,
		// e.g. 3 of 3, and also when the map is empty, since 0 equals 0.
		int checkedShops = 0;
		Iterator<?> iter = adapter.getStoreCheced().entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, Boolean> entry = (Map.Entry<String, Boolean>) iter.next();
			if (entry.getValue()) {
				checkedShops++;
			}
		}
		if (checkedShops == adapter.getStoreCheced().size())
			cb_cart_select_all_f.setChecked(true);
		else
			cb_cart_select_all_f.setChecked(false);
		accountCar();
	}

	/**
	 * @describe：selectAll（）中每勾选完成之后遍历所有已经勾选的goodsID进行结算
	 */
	public static void accountCar() {
		// For each cart id marked true, scans every list row and adds price × quantity of each
		// goods row with that id, so the work grows with checked ids times rows. Example: "12.5" ×
		// "2" plus "3" × "1" gives 28.0, shown as "合计：￥28.0"; nothing checked shows "合计：￥0.0".
		float price = 0;
		Iterator<?> iterator = adapter.getGoodsCheced().entrySet().iterator();
		while (iterator.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, Boolean> entry = (Map.Entry<String, Boolean>) iterator.next();
			if (entry.getValue()) {
				for (int i = 0; i < adapter.getCartListItem().size(); i++) {
					// 获取当前条目是否为goods类型，更新价格
					CartItem item = adapter.getCartListItem().get(i);
					if (item.getType() == CartItem.ITEM) {
						if (item.getGoodsModel().getCartId().equals(entry.getKey())) {
							// Both strings are trimmed and parsed as float; a value
							// Float.parseFloat cannot read throws NumberFormatException out of
							// accountCar, and float sums of decimal prices may not be exact.
							float goodsprice = Float.parseFloat(item.getGoodsModel().getGoodsPrice().trim())
									* Float.parseFloat(item.getGoodsModel().getNum().trim());
							price += goodsprice;
						}
					}
				}
			}
		}
		tv_cart_all_price.setText("合计：￥" + price);
	}

}
