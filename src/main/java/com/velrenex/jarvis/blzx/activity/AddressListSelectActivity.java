/*
 * Lists the user's saved addresses so one can be picked and returned to the caller. initView keeps
 * the action bar with an up arrow and shows a re-login dialog when LoginService has no user. It
 * binds an adapter over an empty list and starts a load; afterInit and every onResume start more.
 * Each loader fetches the list through AddressService with command Account.GetList and posts it
 * with what 1 to a Handler on the UI thread. The manage button opens AddressListManagerActivity.
 * Tapping a row finishes with RESULT_OK and the chosen address's fields as extras.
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

public class AddressListSelectActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private AddressListManagerAdapter adapter;
	private Button btn_manager_select_address;
	private ListView lv_address_list_select;
	private AddressModel item;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_address_list_select);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		// The dialog does not block; the views below are still set up, and OK finishes this screen
		// and opens LoginActivity.
		if (LoginService.lOGIN_USER == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("温馨提示");
			builder.setMessage("请重新登录！")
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
		lv_address_list_select = (ListView) findViewById(R.id.lv_address_list_select);
		btn_manager_select_address = (Button) findViewById(R.id.btn_manager_select_address);
		btn_manager_select_address.setOnClickListener(this);
		// Bound to an empty list first; loaded rows are filled in later by handler.
		adapter = new AddressListManagerAdapter(mContext,
				new ArrayList<AddressModel>(), this);
		lv_address_list_select.setAdapter(adapter);
		new Thread(new GetMyAddressList()).start();
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		lv_address_list_select.setOnItemClickListener(this);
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
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.GetList");
				Map<String, String> map = new HashMap<String, String>();
				// With no user the request still goes out, and the empty map turns into info {}.
				if (LoginService.lOGIN_USER != null) {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
				}
				// The map's toString text is parsed by JSONObject and serialized again; a failure
				// here or in the service is only logged below and nothing is posted.
				params.put("info", new JSONObject(map.toString()).toString());
				List<AddressModel> myAddress = AddressService
						.getAddressList(params);
				Message msg = Message.obtain();
				msg.obj = myAddress;
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (Exception e) {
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
				// An empty result shows a toast and leaves the current rows; otherwise the
				// adapter's list is refilled in place.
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
		new Thread(new GetMyAddressList()).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen comes back to the front, so changes made in the manager
		// screen show even when no result intent is returned.
		new Thread(new FreshAddressList()).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_manager_select_address:
			Intent intent = new Intent(mContext, AddressListManagerActivity.class);
			// Request code 1; onActivityResult reloads only if the returned intent's result extra
			// is "1".
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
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
				// Unlike handler, an empty result here also clears the shown rows before the
				// toast.
				if (address.size() == 0) {
					adapter.getAddressListItem().clear();
					Toast.makeText(mContext, "查询不到收货地址信息，可能你还没有添加收获地址信息!",
							Toast.LENGTH_LONG).show();
				} else {
					adapter.getAddressListItem().clear();
					// A new adapter over the returned list replaces the old one, so later handler
					// updates go to this new adapter.
					adapter = new AddressListManagerAdapter(mContext, address);
					lv_address_list_select.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes the current adapter's list, which may be the one created by
		// freshAddressHandler.
		item = adapter.getAddressListItem().get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("addressItem", item);
		Intent intent = new Intent();
		// The caller gets result "1" plus the address id, name, mobile number and address text,
		// and this screen then closes with RESULT_OK.
		intent.putExtra("result", "1");
		intent.putExtra("addressId", item.getId());
		intent.putExtra("name", item.getTruename());
		intent.putExtra("phone", item.getMobile());
		intent.putExtra("address", item.getAddress());
		setResult(RESULT_OK, intent);
		finish();
	}

}
