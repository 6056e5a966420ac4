package com.velrenex.jarvis.blzx.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.db.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市. Lists the cities of the local address database; the chosen one goes back to the
 * caller as the "cityname" extra with RESULT_OK.
 */
public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView lv_city;
	private List<String> cityNames = new ArrayList<String>();

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		DBManager dbManager = new DBManager(mContext);
		dbManager.openDatabase();
		SQLiteDatabase db = dbManager.getDatabase();
		Cursor cursor = db.rawQuery("select c_name from addcity", null);
		while (cursor.moveToNext()) {
			cityNames.add(cursor.getString(0));
		}
		cursor.close();
		dbManager.closeDatabase();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		setTitle("选择城市");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_city.setAdapter(new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_1, cityNames));
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		lv_city.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("cityname", cityNames.get(position));
		setResult(RESULT_OK, data);
		finish();
	}
}
