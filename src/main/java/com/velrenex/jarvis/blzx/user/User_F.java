/*
 * Shows the signed-in user's personal centre: an avatar, the user's name, balance figures, a grid
 * of order shortcuts and rows that open other screens. onCreateView inflates the layout and binds
 * the clicks, and most rows share the one onClick switch, which starts the matching activity, some
 * with an "index" extra. Profile data is fetched off the main thread by GetUserInfo, which posts
 * the UserModel to userInfoHandler with what 1. The handler writes it into the views and keeps the
 * name for the QR-code screen. afterInit starts a fetch, and onResume starts another when a user
 * is logged in.
 */
package com.velrenex.jarvis.blzx.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrenex.jarvis.MyView.RoundImageView;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.AddressListManagerActivity;
import com.velrenex.jarvis.blzx.activity.CartActivity;
import com.velrenex.jarvis.blzx.activity.MyCollectionActivity;
import com.velrenex.jarvis.blzx.activity.MyDataOptionActivity;
import com.velrenex.jarvis.blzx.activity.MyOrderOptionsActivity;
import com.velrenex.jarvis.blzx.activity.MyQrCodeActivity;
import com.velrenex.jarvis.blzx.activity.MyRecommendListActivity;
import com.velrenex.jarvis.blzx.activity.SettingOptionsActivity;
import com.velrenex.jarvis.blzx.base.BaseFragment;
import com.velrenex.jarvis.blzx.entity.UserModel;
import com.velrenex.jarvis.blzx.home.Main_FA;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.velrenex.jarvis.blzx.utils.ToastUtil;
import com.velrenex.javis.Adapter.Adapter_GridView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class User_F extends BaseFragment implements View.OnClickListener {
	private RoundImageView touxiang_roundimage;  // 头像视图
	private TextView tv_user_name;  // 用户名字
	private ImageButton setting_imgbtn;  // 设置
	private GridView my_gridView_user;  // 个人中心表格
	private Adapter_GridView adapter_GridView;

	/**
	 * Handed to the grid adapter as its image list. The grid's click listener passes the clicked
	 * position as the "index" extra.
	 */
	private int pic_path[] = { R.drawable.avatar_default,
			R.drawable.avatar_default, R.drawable.avatar_default,
			R.drawable.avatar_default, R.drawable.avatar_default };
	// 余额
	private LinearLayout ll_my_balance, ll_my_collection_merchant,
			ll_mine_collection, ll_my_qr_code, ll_my_recommend;
	private TextView tv_my_balances, tv_my_points, tv_my_total_consume_money,
			tv_my_collections;
	// 我的订单
	private LinearLayout ll_mine_shop_cart, ll_mine_order,
			ll_mine_order_status1, ll_mine_order_status2,
			ll_mine_order_status3, ll_mine_order_status4,
			ll_mine_shopping_address, ll_mine_voucher, ll_help_feedback,
			ll_my_collection_goods;
	/**
	 * Starts empty and is only filled by userInfoHandler, so a QR-code click before the profile
	 * arrives sends an empty name.
	 */
	private String userName="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be set here, because initView (run later from onCreateView) and the
		// handler both use it for resources, intents and toasts.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The passed inflater is not used. attachToRoot is false because the fragment's container
		// adds the returned view itself.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.user_f, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// 我的头像
		touxiang_roundimage = (RoundImageView) view.findViewById(R.id.touxiang_roundimage);
		// RGB_565 stores 2 bytes per pixel instead of 4, halving the placeholder bitmap's memory.
		// The purgeable flags only take effect on older Android releases.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 头像加载本地资源
		Bitmap bmp = BitmapFactory.decodeStream(mContext.getResources()
				.openRawResource(R.drawable.img_404), null, opt);
		// The avatar shows this local bitmap until the handler loads a non-blank image URL over
		// it.
		touxiang_roundimage.setImageBitmap(bmp);
		touxiang_roundimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MyDataOptionActivity.class);
				startActivity(intent);
			}
		});
		// 个人中心名字
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		my_gridView_user = (GridView) view.findViewById(R.id.gridView_user);
		// A transparent selector hides the grid's default highlight on press.
		my_gridView_user.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter_GridView = new Adapter_GridView(getActivity(), pic_path);
		my_gridView_user.setAdapter(adapter_GridView);
		my_gridView_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println(position);
				Intent intent = new Intent(getActivity(),
						MyOrderOptionsActivity.class);
				intent.putExtra("index", position);
				startActivity(intent);
			}
		});
		// 波粒商品
		// 从购物车进入购物中心
		ll_mine_shop_cart = (LinearLayout) view.findViewById(R.id.ll_mine_shop_cart);
		ll_mine_shop_cart.setOnClickListener(this);
		// 我的订单
		ll_mine_order = (LinearLayout) view.findViewById(R.id.ll_mine_order);
		ll_mine_order.setOnClickListener(this);
		// 我的地址
		ll_mine_shopping_address = (LinearLayout) view
				.findViewById(R.id.ll_mine_shopping_address);
		ll_mine_shopping_address.setOnClickListener(this);
		// 优惠券
		ll_mine_voucher = (LinearLayout) view
				.findViewById(R.id.ll_mine_voucher);
		ll_mine_voucher.setOnClickListener(this);
		// 帮助与反馈
		ll_help_feedback = (LinearLayout) view.findViewById(R.id.ll_help_feedback);
		ll_help_feedback.setOnClickListener(this);
		// 设置
		setting_imgbtn = (ImageButton) view.findViewById(R.id.setting_imgbtn);
		setting_imgbtn.setOnClickListener(this);
		// 我的余额
		ll_my_balance = (LinearLayout) view.findViewById(R.id.ll_my_balance);
		ll_my_balance.setOnClickListener(this);
		// 我的商家收藏
		ll_my_collection_merchant = (LinearLayout) view.findViewById(R.id.ll_my_collection_merchant);
		ll_my_collection_merchant.setOnClickListener(this);
		// 我的收藏
		ll_mine_collection = (LinearLayout) view.findViewById(R.id.ll_mine_collection);
		ll_mine_collection.setOnClickListener(this);
		// 我的二维码
		ll_my_qr_code = (LinearLayout) view.findViewById(R.id.ll_my_qr_code);
		ll_my_qr_code.setOnClickListener(this);
		// 我的推荐
		ll_my_recommend = (LinearLayout) view.findViewById(R.id.ll_my_recommend);
		ll_my_recommend.setOnClickListener(this);
		// 余额
		tv_my_balances = (TextView) view.findViewById(R.id.tv_my_balances);
		// 积分
		tv_my_points = (TextView) view.findViewById(R.id.tv_my_points);
		// 累计消费
		tv_my_total_consume_money = (TextView) view.findViewById(R.id.tv_my_total_consume_money);
		// 收藏宝贝
		tv_my_collections = (TextView) view.findViewById(R.id.tv_my_collections);
		// 待付款
		ll_mine_order_status1 = (LinearLayout) view.findViewById(R.id.ll_mine_order_status1);
		// 待发货
		ll_mine_order_status2 = (LinearLayout) view.findViewById(R.id.ll_mine_order_status2);
		// 待收货
		ll_mine_order_status3 = (LinearLayout) view.findViewById(R.id.ll_mine_order_status3);
		// 待评价
		ll_mine_order_status4 = (LinearLayout) view.findViewById(R.id.ll_mine_order_status4);

		ll_mine_order_status1.setOnClickListener(this);
		ll_mine_order_status2.setOnClickListener(this);
		ll_mine_order_status3.setOnClickListener(this);
		ll_mine_order_status4.setOnClickListener(this);

	}

	/**
	 * Built with no looper argument, so it binds to the looper of the thread that constructs the
	 * fragment. handleMessage touches views, so the fragment must be created on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler userInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled, the code GetUserInfo sends. Any other message is dropped.
			if (msg.what == 1) {
				// a failed lookup comes back with the server's word in info
				if (((UserModel) msg.obj).getInfo() == null
						|| "false".equals(((UserModel) msg.obj).getInfo())) {
					// The views are filled only when info is null. An info of exactly "false"
					// gives the empty-profile toast instead.
					UserModel result = (UserModel) msg.obj;
					if ("false".equals(result.getInfo())) {
						ToastUtil.show(mContext, "个人信息为空！");
					} else {
						// 0消费余额
						tv_my_balances.setText(DataUtil.CRmb(result.getAmount()));
						// 1积分数
						tv_my_points.setText(result.getScore());
						// 2累计消费
						tv_my_total_consume_money.setText(DataUtil.CRmb(result.getTotalBuy()));
						// 3收藏数
						tv_my_collections.setText("收藏宝贝("+ result.getFavoriteData() + ")");
						// 4用户名
						tv_user_name.setText(result.getName());
						// Kept for the QR-code row, which sends it as the "userName" extra.
						userName=result.getName();
						// 5头像
						if (result.getImage().trim().length() != 0) {
							Picasso.with(mContext)
									.load(result.getImage().trim())
									.placeholder(R.drawable.img_loading)
									.error(R.drawable.img_404)
									.into(touxiang_roundimage);
						}
					}
				} else {
					// Any info other than null or "false" is shown to the user as a toast, with no
					// views updated.
					UserModel result = (UserModel) msg.obj;
					ToastUtil.show(mContext, result.getInfo());
				}

			}
		}

	};

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		// Unlike onResume, this start does not check LoginService.lOGIN_USER first.
		new Thread(new GetUserInfo()).start();
	}

	@Override
	public void onClick(View v) {
		// Each case matches a view bound in initView. An id with no case does nothing.
		switch (v.getId()) {
			// 设置
			case R.id.setting_imgbtn:
				Intent settingIntent = new Intent(getActivity(),SettingOptionsActivity.class);
				startActivity(settingIntent);
				break;
			// 我的收藏
			case R.id.ll_mine_collection:
				Intent myGoodsCollectionIntent = new Intent(getActivity(), MyCollectionActivity.class);
				// Both collection rows open MyCollectionActivity. The extra picks the tab: 0 here
				// for goods, 1 below for merchants.
				myGoodsCollectionIntent.putExtra("index", 0);
				startActivity(myGoodsCollectionIntent);
				break;
			// 收藏的店铺
			case R.id.ll_my_collection_merchant:
				Intent myMerchantCollectionIntent = new Intent(getActivity(), MyCollectionActivity.class);
				myMerchantCollectionIntent.putExtra("index", 1);
				startActivity(myMerchantCollectionIntent);
				break;
			// 购物车
			case R.id.ll_mine_shop_cart:
				Intent cartIntent = new Intent(getActivity(), CartActivity.class);
				startActivity(cartIntent);
				break;
			case R.id.ll_mine_order:
				// 我的订单界面
				Intent orderIntent = new Intent(getActivity(),MyOrderOptionsActivity.class);
				// The order row and the four status rows share MyOrderOptionsActivity, with index
				// 0 for all orders and 1 to 4 for awaiting payment, shipment, receipt and review.
				orderIntent.putExtra("index", 0);
				startActivity(orderIntent);
				break;
			// 待付款
			case R.id.ll_mine_order_status1:
				Intent intentStatus1 = new Intent(getActivity(), MyOrderOptionsActivity.class);
				intentStatus1.putExtra("index", 1);
				startActivity(intentStatus1);
				break;
			// 待发货
			case R.id.ll_mine_order_status2:
				Intent intentStatus2 = new Intent(getActivity(), MyOrderOptionsActivity.class);
				intentStatus2.putExtra("index", 2);
				startActivity(intentStatus2);
				break;
			// 待收货
			case R.id.ll_mine_order_status3:
				Intent intentStatus3 = new Intent(getActivity(), MyOrderOptionsActivity.class);
				intentStatus3.putExtra("index", 3);
				startActivity(intentStatus3);
				break;
			// 待评价
			case R.id.ll_mine_order_status4:
				Intent intentStatus4 = new Intent(getActivity(), MyOrderOptionsActivity.class);
				intentStatus4.putExtra("index", 4);
				startActivity(intentStatus4);
				break;
			// 我的地址
			case R.id.ll_mine_shopping_address:
				Intent addressIntent = new Intent(mContext,AddressListManagerActivity.class);
				startActivity(addressIntent);
				break;
			// 我的优惠券
			case R.id.ll_mine_voucher:
				Intent voucherIntent = new Intent(getActivity(), User_life.class);
				startActivity(voucherIntent);
				break;
			case R.id.ll_my_recommend:
				Intent intentRecommend = new Intent(mContext, MyRecommendListActivity.class);
				startActivity(intentRecommend);
				break;
			case R.id.ll_my_qr_code:
				Intent intentQrCode = new Intent(mContext, MyQrCodeActivity.class);
				// Sends whatever name the last profile fetch stored, or an empty string if none
				// has arrived.
				intentQrCode.putExtra("userName", userName);
				startActivity(intentQrCode);
				break;
			case R.id.ll_help_feedback:
				// This row only shows a coming-soon toast and opens no screen.
				ToastUtil.show(mContext, "正在开发中,敬请期待...");
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// GetUserInfo reads LoginService.lOGIN_USER, so the fetch starts only when it is set.
		// Otherwise the main activity's handler is sent MSG_SHOW_HOME instead.
		if (LoginService.lOGIN_USER == null) {
			// Main_FA.mMainHandler is read as a static field, so Main_FA must have set it before
			// this fragment resumes.
			Main_FA.mMainHandler
					.sendEmptyMessage(Main_FA.MSG_SHOW_HOME);
		} else {
			new Thread(new GetUserInfo()).start();
		}
	}

	/**
	 * Runs on a plain background thread and sends its result through userInfoHandler, since only
	 * that handler may touch the views.
	 */
	public class GetUserInfo implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				// The request names its operation in the "command" parameter alongside the shared
				// parameters from ConstUtils.getParams.
				params.put("command", "Account.UserInfo");
				Map<String, String> map = new HashMap<String, String>();
				map.put("u_id", LoginService.lOGIN_USER.getUserID());
				// The map is turned into text first, such as {u_id=42} for user id 42, then parsed
				// back into a JSONObject and serialized as the "info" parameter.
				params.put("info", new JSONObject(map.toString()).toString());
				UserModel result = LoginService.getUserInfo(params);
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 1;
				// The handler reads obj as a UserModel and checks what is 1, so both must be set
				// this way before sending.
				userInfoHandler.sendMessage(msg);
			} catch (Exception e) {
				// Any failure while building the request or fetching is only printed, so no
				// message is sent and the views keep their previous text.
				e.printStackTrace();
			}
		}

	}

}
