/*
 * Shows the user's saved delivery addresses and lets them be added or edited. initView sets the
 * layout and hides the action bar. If LoginService has no user, it shows a re-login dialog. It
 * then binds an adapter over an empty list and starts GetMyAddressList on a new thread, and
 * afterInit starts another. Each loader asks AddressService for the list with command
 * Account.GetList and posts it with what 1 to a Handler, which updates the ListView on the UI
 * thread. The add button and row taps open AddAddressActivity for a result; a result of "1" runs
 * FreshAddressList, which swaps in a new adapter.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.AddressListManagerAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.AddressModel;
import com.velrenex.jarvis.blzx.service.AddressService;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddressListManagerActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private AddressListManagerAdapter adapter;
	private Button btn_address_add;
	private ImageButton ib_address_list_back;
	private ListView lv_address_list;
	private AddressModel item;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_address_list_manager);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setIcon(null);
		actionBar.hide();
		// The dialog does not block: the views below are still set up, and OK finishes this screen
		// and opens LoginActivity.
		if (LoginService.lOGIN_USER == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("温馨提示");
			builder.setMessage("密码已经修改，请重新登录！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									finish();
									Intent intent = new Intent(mContext,
											LoginActivity.class);
									startActivity(intent);
								}
							});
			builder.create().show();
		}
		lv_address_list = (ListView) findViewById(R.id.lv_address_list);
		ib_address_list_back = (ImageButton) findViewById(R.id.ib_address_list_back);
		ib_address_list_back.setOnClickListener(this);
		btn_address_add = (Button) findViewById(R.id.btn_address_add);
		btn_address_add.setOnClickListener(this);
		// Starts with an empty list so the ListView is bound before the background load fills it.
		adapter = new AddressListManagerAdapter(mContext,
				new ArrayList<AddressModel>(), this);
		lv_address_list.setAdapter(adapter);
		new Thread(new GetMyAddressList()).start();
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		lv_address_list.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/* 获取我的地址列表 */
	public class GetMyAddressList implements Runnable {

		@Override
		public void run() {
			try {
				// Runs on a worker thread, so the list is handed to handler instead of touching
				// views here.
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.GetList");
				Map<String, String> map = new HashMap<String, String>();
				// Without a logged-in user nothing is requested or posted, so the list stays as it
				// is.
				if (LoginService.lOGIN_USER != null) {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					// The map's toString text is parsed by JSONObject and serialized again as the
					// info parameter; a parse or service failure drops into the catch below.
					params.put("info", new JSONObject(map.toString())
							.toString());
					List<AddressModel> myAddress = AddressService
							.getAddressList(params);
					Message msg = Message.obtain();
					msg.obj = myAddress;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// A failure is only logged; no message is posted, so the list keeps its current
				// rows.
				e.printStackTrace();
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				List<AddressModel> address = (List<AddressModel>) msg.obj;
				// An empty result only shows a toast and keeps any rows already shown; otherwise
				// the adapter's items are replaced in place.
				if (address.size() == 0) {
					Toast.makeText(mContext, "查询不到收货地址信息，可能你还没有添加收获地址信息!",
							Toast.LENGTH_LONG).show();
				} else {
					adapter.getAddressListItem().clear();
					adapter.getAddressListItem().addAll(address);
				}
				adapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		// Starts another GetMyAddressList thread besides the one from initView, so each response
		// updates the list when it arrives.
		new Thread(new GetMyAddressList()).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_address_list_back:
			finish();
			break;
		case R.id.btn_address_add:
			Intent intent = new Intent(mContext, AddAddressActivity.class);
			// Request code 1; the reply comes back through onActivityResult.
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Only a returned intent whose result extra equals "1" triggers a reload; resultCode
			// and requestCode are not checked.
			if (data.getExtras().getString("result").equals("1")) {
				new Thread(new FreshAddressList()).start();
			}
		}
	}

	/* 获取我的地址列表 */
	public class FreshAddressList implements Runnable {

		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.GetList");
				Map<String, String> map = new HashMap<String, String>();
				// Unlike GetMyAddressList, this posts even without a user: the empty map turns
				// into info {}.
				if (LoginService.lOGIN_USER != null) {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
				}
				params.put("info", new JSONObject(map.toString()).toString());
				List<AddressModel> myAddress = AddressService
						.getAddressList(params);
				Message msg = Message.obtain();
				msg.obj = myAddress;
				msg.what = 1;
				freshAddressHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler freshAddressHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				List<AddressModel> address = (List<AddressModel>) msg.obj;
				if (address.size() == 0) {
					Toast.makeText(mContext, "查询不到收货地址信息，可能你还没有添加收获地址信息!",
							Toast.LENGTH_LONG).show();
				} else {
					// The old adapter's items are cleared, then a new two-argument adapter
					// replaces it, so later updates go to the new one.
					adapter.getAddressListItem().clear();
					adapter = new AddressListManagerAdapter(mContext, address);
					lv_address_list.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped AddressModel goes to AddAddressActivity as a Serializable under addressItem
		// and returns through the same result path as adding.
		item = adapter.getAddressListItem().get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("addressItem", item);
		Intent intent = new Intent(mContext, AddAddressActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

}
