/*
 * Screen for creating or editing a shipping address. When launched with an "addressItem" extra, it
 * pre-fills the form, shows the delete button, and loads the region wheels; otherwise the form
 * starts empty. Three cascading wheels read names from a local SQLite file: initGetProvince fills
 * provinces and calls findCities, which calls findDistrict, and each step copies the selected name
 * into its text field. Save validates every field, then runs AddAddress or UpdateAddress on a new
 * thread, and delete runs DeleteAddress after a confirmation dialog. Each worker posts a result
 * map to its own Handler, which shows a toast and, on status "1", returns RESULT_OK and finishes.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.db.DBManager;
import com.velrenex.jarvis.blzx.entity.AddressModel;
import com.velrenex.jarvis.blzx.entity.ProvinceModel;
import com.velrenex.jarvis.blzx.service.AddressService;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;
import com.velrenex.kankan.wheel.widget.OnWheelChangedListener;
import com.velrenex.kankan.wheel.widget.WheelView;
import com.velrenex.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加地址
 */
public class AddAddressActivity extends BaseActivity implements
		OnWheelChangedListener, View.OnClickListener {

	/**
	 * The wheels form a cascade: a province change refills the city wheel, and a city change
	 * refills the district wheel.
	 */
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;

	/**
	 * 设置地址参数
	 */
	private SQLiteDatabase db;
	/**
	 * Each lookup method opens dbm and db again and closes them before returning, so onDestroy
	 * only closes them if db is still open.
	 */
	private DBManager dbm;
	/**
	 * Names currently selected on the wheels; each is set to "" when the wheel's index falls
	 * outside its backing array.
	 */
	private String province;
	private String city;
	private String district;
	/**
	 * Backing arrays for the wheel adapters, where wheel index i shows element i; cities and areas
	 * become empty arrays when a lookup finds no rows.
	 */
	private String[] mProvinceDatas;// 所有省
	private String[] cities;// 所有市
	private String[] areas;// 所有区
	private String provinceEdit;
	private String cityEdit;
	private String districtEdit;
	private EditText province_edt;
	private EditText city_edt;
	private EditText district_edt;
	private ImageButton ib_address_back;
	private Button btn_address_save;
	private EditText receiver_name_edt;
	private EditText phone_number_edt;
	private EditText zip_code_edt;
	private EditText street_edt;
	/**
	 * The address being edited, or null when adding; it decides update versus add, whether delete
	 * is shown, and whether clicking a region field reloads the wheels.
	 */
	private AddressModel item;
	private View view_address_defalt;
	private TextView tv_address_defalt;
	private CheckBox cb_address_defalt;
	private Button btn_address_delete;
	private View view_line;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// setUpViews reads item to choose between the edit and add layouts, so this extra must be
		// read before initView runs.
		item = (AddressModel) this.getIntent().getSerializableExtra(
				"addressItem");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setTitle("");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setIcon(null);
		// With the action bar hidden, the only way back from the screen's own controls is
		// ib_address_back.
		actionBar.hide();
		setContentView(R.layout.activity_add_address);
		setUpViews();
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Binds the views and registers this activity as the change listener of all three wheels and
	 * the click listener of the fields and buttons, then fills the form from item when there is
	 * one.
	 */
	private void setUpViews() {
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewDistrict = (WheelView) findViewById(R.id.id_district);

		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);

		province_edt = (EditText) findViewById(R.id.province_edt);
		province_edt.setOnClickListener(this);

		city_edt = (EditText) findViewById(R.id.city_edt);
		city_edt.setOnClickListener(this);

		district_edt = (EditText) findViewById(R.id.district_edt);
		district_edt.setOnClickListener(this);

		ib_address_back = (ImageButton) findViewById(R.id.ib_address_back);
		ib_address_back.setOnClickListener(this);

		btn_address_save = (Button) findViewById(R.id.btn_address_save);
		btn_address_save.setOnClickListener(this);

		btn_address_delete = (Button) findViewById(R.id.btn_address_delete);
		btn_address_delete.setOnClickListener(this);
		// INVISIBLE keeps the button's space in the layout; only the edit path makes it VISIBLE.
		btn_address_delete.setVisibility(View.INVISIBLE);

		receiver_name_edt = (EditText) findViewById(R.id.receiver_name_edt);
		phone_number_edt = (EditText) findViewById(R.id.phone_number_edt);
		zip_code_edt = (EditText) findViewById(R.id.zip_code_edt);
		street_edt = (EditText) findViewById(R.id.street_edt);
		view_address_defalt = findViewById(R.id.view_address_defalt);
		tv_address_defalt = (TextView) findViewById(R.id.tv_address_defalt);

		cb_address_defalt = (CheckBox) findViewById(R.id.cb_address_defalt);
		view_line = findViewById(R.id.view_line);

		if (null != item) {

			province_edt.setText(item.getProvince());
			city_edt.setText(item.getCity());
			district_edt.setText(item.getDistrict());
			receiver_name_edt.setText(item.getTruename());

			// Mobile is preferred and phone is shown only when mobile is empty; saving later sends
			// this one value as both mobile and phone.
			if (item.getMobile().length() != 0) {
				phone_number_edt.setText(item.getMobile());
			} else {
				phone_number_edt.setText(item.getPhone());
			}

			zip_code_edt.setText(item.getPost());
			street_edt.setText(item.getDetail());

			// 暂时如果是默认地址就不显示"默认地址设置"
			if ("0".equals(item.getStatus()) || "".equals(item.getStatus())) {
				view_address_defalt.setVisibility(View.VISIBLE);
				tv_address_defalt.setVisibility(View.VISIBLE);
				cb_address_defalt.setVisibility(View.VISIBLE);
			} else {
				// While hidden, the checkbox still matters: UpdateAddress checks it itself for a
				// status "1" address, so that address is sent as status "1" again.
				view_address_defalt.setVisibility(View.GONE);
				tv_address_defalt.setVisibility(View.GONE);
				cb_address_defalt.setVisibility(View.GONE);
			}

			btn_address_delete.setVisibility(View.VISIBLE);
			// Only the edit path loads the wheels here; in add mode they are first filled when a
			// region field is clicked.
			initGetProvince();
		} else {

			// In add mode the default row and its separator are removed, and AddAddress always
			// sends status "0".
			view_address_defalt.setVisibility(View.GONE);
			tv_address_defalt.setVisibility(View.GONE);
			cb_address_defalt.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
			btn_address_delete.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 初始化获得省
	 */
	public void initGetProvince() {
		// Opens the database file DBManager.DB_PATH/blzx.sqlite and reads every addprovince row,
		// in cursor order, into the province name array.
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "blzx.sqlite", null);

		// Codes are stored in the models, but only the names reach mProvinceDatas and the wheel.
		List<ProvinceModel> listProvice = new ArrayList<ProvinceModel>();
		try {

			String sql = "select * from addprovince";
			Cursor cursor = db.rawQuery(sql, null);
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				ProvinceModel myListItem = new ProvinceModel();
				myListItem.setName(cursor.getString(cursor
						.getColumnIndex("p_name")));
				myListItem.setCode(cursor.getString(cursor
						.getColumnIndex("p_id")));
				listProvice.add(myListItem);
			}

			mProvinceDatas = new String[listProvice.size()];
			for (int i = 0; i < listProvice.size(); i++) {
				mProvinceDatas[i] = listProvice.get(i).getName();
			}
			cursor.close();

		} catch (Exception e) {
			e.getMessage();
		}

		// 初始化数据
		if (mProvinceDatas.length != 0) {

			// In edit mode the wheel moves to the index whose name equals item's province, so a
			// match at index 3 gives setCurrentItem(3); with no match, the wheel keeps its current
			// index.
			mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
					mProvinceDatas));
			if (null != item && item.getProvince().length() != 0) {
				for (int i = 0; i < mProvinceDatas.length; i++) {

					if (item.getProvince().equals(mProvinceDatas[i])) {
						mViewProvince.setCurrentItem(i);
					}
				}
			}
		}
		dbm.closeDatabase();
		db.close();
		// The index is read back from the wheel; if it is not below the array length, as with
		// index 0 and an empty array, province becomes "" and no cities are loaded.
		int pCurrent = mViewProvince.getCurrentItem();
		if (pCurrent < mProvinceDatas.length) {
			province = mProvinceDatas[pCurrent];
			province_edt.setText(province);
		} else {
			province = "";
		}

		// A non-empty province cascades into findCities, which calls findDistrict, so one call
		// refreshes all three wheels and text fields.
		if (province != "") {
			findCities(province);
		} else {
			province_edt.setText("");
		}
		System.out.println(province);
		// Each wheel shows seven rows at a time.
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
	}

	/**
	 * 通过返回的省俩查找对应省下的城市
	 * 
	 * @param provinceName
	 *            传入的省市名称
	 */
	public void findCities(String provinceName) {
		// Finds p_id by province name with a bound parameter, then reads c_name from every addcity
		// row with that p_id into cities. city is reset first so that no name from the previous
		// province carries over.
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "blzx.sqlite", null);
		city = "";
		try {

			String sql = "select p_id from addprovince where p_name = ?";
			Cursor cursorProvince = db.rawQuery(sql,
					new String[] { provinceName });
			// Only the first matching province row is used; an unmatched name makes getString
			// throw into the catch block, and cities keeps its previous contents.
			cursorProvince.moveToPosition(0);
			String p_id = cursorProvince.getString(cursorProvince
					.getColumnIndex("p_id"));

			if (p_id != null || p_id != "") {

				Cursor cursorCity = db.rawQuery(
						"select * from addcity where p_id = " + p_id, null);
				cities = new String[cursorCity.getCount()];

				for (int i = 0; i < cursorCity.getCount(); i++) {
					cursorCity.moveToPosition(i);
					cities[i] = cursorCity.getString(cursorCity
							.getColumnIndex("c_name"));
				}

			}
			cursorProvince.close();

		} catch (Exception e) {
			e.getMessage();
		}

		// 初始化数据
		if (cities.length != 0) {

			// The city selection is restored to item's city when the new list contains it, and
			// otherwise goes to index 0. After a province scroll in edit mode, the wheel lands on
			// 0 unless the new province contains item's city.
			mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));

			if (null != item && item.getCity().length() != 0) {
				boolean isEquals = false;
				for (int i = 0; i < cities.length; i++) {

					if (item.getCity().equals(cities[i])) {
						mViewCity.setCurrentItem(i);
						isEquals = true;
					}
				}

				if (!isEquals) {
					mViewCity.setCurrentItem(0);
				}

			} else {
				mViewCity.setCurrentItem(0);
			}
		} else {
			// The empty adapter stops the wheel from still showing the previous province's cities.
			cities = new String[0];
			mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		}
		dbm.closeDatabase();
		db.close();
		int cCurrent = mViewCity.getCurrentItem();
		if (cCurrent < cities.length) {
			city = cities[cCurrent];
			city_edt.setText(city);
		} else {
			city = "";
		}

		System.out.println(city);
		// A non-empty city continues the cascade into findDistrict; otherwise the city field is
		// cleared and the district wheel is left as it was.
		if (city != "") {
			findDistrict(city);
		} else {
			city_edt.setText("");
		}

	}

	/**
	 * 通过城市名称查找对应的区域
	 * 
	 * @param cityName
	 *            传入城市名称
	 */

	public void findDistrict(String cityName) {
		// Works like findCities one level down: it finds c_id in addcity by city name, then reads
		// d_name from every adddistrict row with that c_id.
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "blzx.sqlite", null);
		district = "";
		try {

			String sql = "select c_id from addcity where c_name = ?";
			Cursor cursorCity = db.rawQuery(sql, new String[] { cityName });
			cursorCity.moveToPosition(0);
			String c_id = cursorCity.getString(cursorCity
					.getColumnIndex("c_id"));

			if (c_id != null || c_id != "") {

				Cursor cursorDistrict = db.rawQuery(
						"select * from adddistrict where c_id = " + c_id, null);
				areas = new String[cursorDistrict.getCount()];

				for (int i = 0; i < cursorDistrict.getCount(); i++) {
					cursorDistrict.moveToPosition(i);
					areas[i] = cursorDistrict.getString(cursorDistrict
							.getColumnIndex("d_name"));
				}
			}
			cursorCity.close();

		} catch (Exception e) {
			e.getMessage();
		}

		// 初始化数据
		if (areas.length != 0) {

			mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this,
					areas));
			// The district is restored to item's district when listed, and otherwise goes to index
			// 0, matching the city step.
			if (null != item && item.getDistrict().length() != 0) {
				boolean isEquals = false;
				for (int i = 0; i < areas.length; i++) {

					if (item.getDistrict().equals(areas[i])) {
						mViewDistrict.setCurrentItem(i);
						isEquals = true;
					}
				}
				if (!isEquals) {
					mViewDistrict.setCurrentItem(0);
				}
			} else {
				mViewDistrict.setCurrentItem(0);
			}
		} else {
			// The empty adapter clears any districts left over from the previous city.
			areas = new String[0];
			mViewDistrict
					.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		}
		dbm.closeDatabase();
		db.close();

		// This is the end of the cascade: the selected district name, or "", is written to
		// district_edt.
		int dCurrent = mViewDistrict.getCurrentItem();
		if (dCurrent < areas.length) {
			district = areas[dCurrent];
			district_edt.setText(district);
		} else {
			district = "";
		}

		if (district != "") {
			district_edt.setText(district);
		} else {
			district_edt.setText("");
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province scroll re-runs findCities, which cascades down through both lower wheels. A
		// city scroll runs only findDistrict, and a district scroll only updates the district name
		// and field.
		if (wheel == mViewProvince) {
			int pCurrent = mViewProvince.getCurrentItem();
			if (pCurrent < mProvinceDatas.length) {
				province = mProvinceDatas[pCurrent];
				province_edt.setText(province);
			} else {
				province_edt.setText("");
			}
			System.out.println(province + "--old" + oldValue + "--new"
					+ newValue + "");
			if (province != null || province != "") {
				findCities(province);
			}
		} else if (wheel == mViewCity) {
			// An index outside cities sets city to "", and findDistrict then looks up that empty
			// name.
			int cCurrent = mViewCity.getCurrentItem();
			if (cCurrent < cities.length) {
				city = cities[cCurrent];
				city_edt.setText(city);
			} else {
				city = "";
			}
			if (city == null && city == "") {
				city_edt.setText("");
			} else {
				findDistrict(city);
			}
		} else if (wheel == mViewDistrict) {
			// Unlike the other two wheels, a district scroll starts no further lookup.
			int dCurrent = mViewDistrict.getCurrentItem();
			if (dCurrent < areas.length) {
				district = areas[dCurrent];
				district_edt.setText(district);
			} else {
				district = "";
			}
			if (district == null && district == "") {
				district_edt.setText("");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each region field hides the soft keyboard, so the wheels serve as its input.
		switch (v.getId()) {
		case R.id.province_edt:
			InputMethodManager immp = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			immp.hideSoftInputFromWindow(province_edt.getWindowToken(), 0);
			// In add mode each click re-runs initGetProvince. The province wheel keeps its index,
			// but the city and district wheels return to index 0 because item is null.
			if (null == item) {
				initGetProvince();
			}
			break;
		case R.id.city_edt:
			InputMethodManager immc = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			immc.hideSoftInputFromWindow(city_edt.getWindowToken(), 0);
			if (null == item) {
				initGetProvince();
			}
			break;
		case R.id.district_edt:
			InputMethodManager immd = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			immd.hideSoftInputFromWindow(district_edt.getWindowToken(), 0);
			if (null == item) {
				initGetProvince();
			}
			break;
		case R.id.ib_address_back:
			InputMethodManager immb = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			immb.hideSoftInputFromWindow(ib_address_back.getWindowToken(), 0);
			// Finishing without setResult gives the caller RESULT_CANCELED.
			finish();
			break;

		case R.id.btn_address_delete:
			// Only the positive button starts DeleteAddress on a new thread; the negative button
			// just closes the dialog.
			new AlertDialog.Builder(mContext).setTitle("温馨提示")
					.setMessage("是否真的要删除该收获地址？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new Thread(new DeleteAddress()).start();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
			break;

		case R.id.btn_address_save:
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(btn_address_save.getWindowToken(), 0);

			// Fields are checked in form order, and the first one that is empty after trimming
			// shows its toast and stops the save. For example, a filled name with a blank phone
			// shows only the phone message.
			if (receiver_name_edt.getText().toString().trim().length() == 0) {
				ToastUtil.show(mContext, "请输入收件人姓名！");
				break;
			}
			if (phone_number_edt.getText().toString().trim().length() == 0) {
				ToastUtil.show(mContext, "请输入收件人手机号！");
				break;
			}
			if (zip_code_edt.getText().toString().trim().length() == 0) {
				ToastUtil.show(mContext, "请输入收件人邮编！");
				break;
			}
			if (province_edt.getText().toString().trim().length() == 0) {
				ToastUtil.show(mContext, "请输入地址的省份！");
				break;
			}
			if (city_edt.getText().toString().trim().length() == 0) {
				ToastUtil.show(mContext, "请输入地址的城市！");
				break;
			}
			if (district_edt.getText().toString().trim().length() == 0) {
				ToastUtil.show(mContext, "请输入地址的区域！");
				break;
			}
			if (street_edt.getText().toString().trim().length() == 0) {
				ToastUtil.show(mContext, "请输入收件人街道详细地址！");
				break;
			}
			// An item passed in at launch means the server record is updated; otherwise a new one
			// is added.
			if (null != item) {
				new Thread(new UpdateAddress()).start();

			} else {
				new Thread(new AddAddress()).start();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭数据库
		if (db != null && db.isOpen()) {
			dbm.closeDatabase();
			db.close();
			System.out.println("已经关闭");
		}
	}

	/**
	 * Runs off the main thread and reads the form fields directly. It sends command
	 * "Account.AddAddress" with an info object whose address is the three region names joined by
	 * "|", such as "P|C|D".
	 */
	public class AddAddress implements Runnable {

		@Override
		public void run() {
			String command = "Account.AddAddress";
			// 最终参数
			Map<String, String> params;
			try {
				params = ConstUtils.getParams();
				params.put("command", command);
				Map<String, String> info = new HashMap<String, String>();
				info.put("u_id", LoginService.lOGIN_USER.getUserID());
				info.put(
						"address",
						province_edt.getText().toString().trim() + "|"
								+ city_edt.getText().toString().trim() + "|"
								+ district_edt.getText().toString().trim());
				// Quoting keeps characters such as commas and spaces inside the value when
				// info.toString(), which has the form {key=value, ...}, is parsed back by
				// JSONObject.
				info.put("detail", JSONObject.quote(street_edt.getText().toString().trim()));

				// A new address is always sent as non-default.
				info.put("status", "0");

				info.put("mobile", JSONObject.quote(phone_number_edt.getText().toString().trim()));

				info.put("phone", JSONObject.quote(phone_number_edt.getText().toString().trim()));

				info.put("truename", JSONObject.quote(receiver_name_edt.getText().toString()
						.trim()));

				info.put("post", JSONObject.quote(zip_code_edt.getText().toString().trim()));

				// The map's "key=value" text is turned into JSON here, because org.json accepts =
				// as a key separator.
				JSONObject jsonObject = new JSONObject(info.toString());
				params.put("info", jsonObject.toString());
				Map<String, String> result = AddressService
						.addAddress(params);
				// what=1 is the only code the handler acts on; on any exception the catch still
				// posts a map with status "0", so the user sees the failure toast.
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 1;
				addAddressHandler.sendMessage(msg);
				
				
			} catch (Exception e) {
				e.printStackTrace();
				Map<String, String> result = new HashMap<String, String>();
				result.put("status", "0");
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 1;
				addAddressHandler.sendMessage(msg);
			}

		}
	}

	@SuppressLint("HandlerLeak")
	private Handler addAddressHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Map<String, String> result = (Map<String, String>) msg.obj;
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, "地址保存失败！");
				} else if (result.get("status").equals("1")) {

					ToastUtil.show(mContext, "地址保存成功！");
					Intent intent = new Intent();
					intent.putExtra("result", "1");
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	};

	/**
	 * Builds the same info as AddAddress plus item's id, with status taken from the default
	 * checkbox, and sends "Account.UpdateAddress".
	 */
	public class UpdateAddress implements Runnable {

		@Override
		public void run() {
			String command = "Account.UpdateAddress";
			// 最终参数
			Map<String, String> params;
			try {
				params = ConstUtils.getParams();
				params.put("command", command);
				Map<String, String> info = new HashMap<String, String>();
				info.put("id", item.getId());
				info.put("u_id", LoginService.lOGIN_USER.getUserID());
				info.put(
						"address",
						province_edt.getText().toString().trim() + "|"
								+ city_edt.getText().toString().trim() + "|"
								+ district_edt.getText().toString().trim());
				info.put("detail", JSONObject.quote(street_edt.getText().toString().trim()));

				// A status "1" address is forced to checked before the box is read, so its default
				// flag survives even though setUpViews hid the checkbox.
				if ("1".equals(item.getStatus())) {
					cb_address_defalt.setChecked(true);
				}

				if (cb_address_defalt.isChecked()) {
					info.put("status", "1");
				} else {
					info.put("status", "0");
				}
				info.put("mobile", JSONObject.quote(phone_number_edt.getText().toString().trim()));

				info.put("phone", JSONObject.quote(phone_number_edt.getText().toString().trim()));

				info.put("truename", JSONObject.quote(receiver_name_edt.getText().toString()
						.trim()));

				info.put("post", JSONObject.quote(zip_code_edt.getText().toString().trim()));

				JSONObject jsonObject = new JSONObject(info.toString());
				params.put("info", jsonObject.toString());
				Map<String, String> result = AddressService
						.updateAddress(params);
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 1;
				updateAddressHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Map<String, String> result = new HashMap<String, String>();
				result.put("status", "0");
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 1;
				updateAddressHandler.sendMessage(msg);
			}

		}
	}

	@SuppressLint("HandlerLeak")
	private Handler updateAddressHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Map<String, String> result = (Map<String, String>) msg.obj;
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, "地址更新失败！");
				} else if (result.get("status").equals("1")) {

					ToastUtil.show(mContext, "地址更新成功！");
					Intent intent = new Intent();
					intent.putExtra("result", "1");
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	};

	/**
	 * Sends "Account.DelAddress" with item's id, so it only makes sense in edit mode, which is the
	 * only mode that shows the delete button.
	 */
	public class DeleteAddress implements Runnable {

		@Override
		public void run() {
			String command = "Account.DelAddress";
			// 最终参数
			Map<String, String> params;
			try {
				params = ConstUtils.getParams();
				params.put("command", command);
				Map<String, String> info = new HashMap<String, String>();
				info.put("id", item.getId());
				// u_id is added only when a user is logged in; without one, only id is sent.
				if (LoginService.lOGIN_USER!=null) {
					info.put("u_id", LoginService.lOGIN_USER.getUserID());
				}

				JSONObject jsonObject = new JSONObject(info.toString());
				params.put("info", jsonObject.toString());
				Map<String, String> result = AddressService
						.deleteAddress(params);
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 1;
				deleteAddressHandler.sendMessage(msg);
				
				
			} catch (Exception e) {
				e.printStackTrace();
				Map<String, String> result = new HashMap<String, String>();
				result.put("status", "0");
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 1;
				deleteAddressHandler.sendMessage(msg);
			}

		}
	}

	@SuppressLint("HandlerLeak")
	private Handler deleteAddressHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Map<String, String> result = (Map<String, String>) msg.obj;
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, "地址删除失败！");
				} else if (result.get("status").equals("1")) {

					ToastUtil.show(mContext, "地址删除成功！");
					Intent intent = new Intent();
					intent.putExtra("result", "1");
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	};
}
