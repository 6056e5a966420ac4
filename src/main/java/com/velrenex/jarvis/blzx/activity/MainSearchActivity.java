/*
 * Keeps a search history in the homesearch table of the app's SQLite database and starts searches
 * from it. Submitting text, by the button or by the keyboard action, either refreshes the time of
 * an existing entry with the same trimmed text or inserts a new one. It then opens
 * MerchantGoodLayoutActivity with the keyword and the spinner position. The history list is loaded
 * newest first and rebuilt on start, after clearing, and whenever the search screen returns. A
 * single SQLiteDatabase field is opened in initView, reopened in onActivityResult, shared by every
 * handler and closed in onDestroy.
 */
package com.velrenex.jarvis.blzx.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.SearchHistoryAdapter;
import com.velrenex.jarvis.blzx.adapter.SpinnerAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.db.DBManager;
import com.velrenex.jarvis.blzx.entity.MainSearchHistoryItem;
import com.velrenex.jarvis.blzx.entity.SpinnerItem;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 主页搜索
 * 
 * 
 */
public class MainSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ImageView iv_back;
	private Button btn_clear_all_history;
	private EditText ed_search_ware;
	private ListView lv_search_history_list;
	private Button blzx_search_btn;
	private Spinner spinner_good_merchant_name;
	private ArrayList<MainSearchHistoryItem> searchKey;
	/**
	 * Shared by all the click, editor and item handlers. Each of them assumes initView has already
	 * opened it.
	 */
	private SQLiteDatabase database;
	private boolean isExist = false;
	/**
	 * Formatted once in initView, so every insert or update made by this screen instance stores
	 * the time the screen was opened, not the time of the search.
	 */
	private String date;
	private SearchHistoryAdapter searchHistoryAdapter;
	private SpinnerAdapter searchTypeAdapter;
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// initView reads searchTypeAdapter, which is only assigned here, so initData has to run
		// before initView. The list order gives spinner position 0 for goods (code 1) and position
		// 1 for shops (code 2).
		List<SpinnerItem> searchTypeItems=new ArrayList<SpinnerItem>();
		searchTypeItems.add(new SpinnerItem(R.drawable.search, "1", "宝贝"));
		searchTypeItems.add(new SpinnerItem(R.drawable.search, "2", "商家"));
		searchTypeAdapter=new SpinnerAdapter(mContext, searchTypeItems);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_main_search);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.hide();
		spinner_good_merchant_name = (Spinner) findViewById(R.id.search_spinner_good_merchant);
		spinner_good_merchant_name.setAdapter(searchTypeAdapter);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ed_search_ware = (EditText) findViewById(R.id.ed_search_ware);
		btn_clear_all_history = (Button) findViewById(R.id.btn_clear_all_history);
		lv_search_history_list = (ListView) findViewById(R.id.lv_search_history);
		blzx_search_btn = (Button) findViewById(R.id.blzx_search_btn);
		final RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		// A tap on the background layout closes the soft keyboard.
		rl_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(rl_main.getWindowToken(), 0);
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				database.close();
			}
		});

		// 创建数据库
		DBManager dbManager = new DBManager(this);
		// The database is opened and closed once through DBManager before the file at
		// DB_PATH/DB_NAME is opened directly, so whatever DBManager sets up happens first.
		dbManager.openDatabase();
		dbManager.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(
				(DBManager.DB_PATH + "/" + DBManager.DB_NAME), null);
		searchKey = getSearchKeys();
		setAdapter(searchKey);
		// The fixed-width, zero-padded yyyy/MM/dd HH:mm:ss text sorts in time order as a string.
		// That is what makes ORDER BY searchtime DESC in getSearchKeys list the newest entries
		// first.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		date = sDateFormat.format(new Date());

		// 搜索按钮点击事件
		blzx_search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Cursor cursor = database.rawQuery("SELECT * FROM homesearch ",
						null);
				// Input that is empty after trimming saves nothing and only shows a prompt.
				if (!"".equals(ed_search_ware.getText().toString().trim())) {
					isExist = false;
					// Scans every stored row for text equal to the trimmed input. The first match
					// has its time updated and ends the scan, so each text is kept at most once.
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						if (ed_search_ware
								.getText()
								.toString()
								.trim()
								.equals(cursor.getString(cursor
										.getColumnIndex("searchtext")))) {
							isExist = true;
							database.execSQL("UPDATE homesearch SET searchtime = ? WHERE searchtext = ?",
									new Object[] { date, ed_search_ware.getText().toString().trim() });
							System.out.println("更新成功" + isExist);
							break;
						}
					}
					// No matching row was found, so the text is added as a new history entry.
					if (!isExist) {
						database.execSQL("INSERT INTO homesearch (searchtext,searchtime)  values(?,?) ",
								new Object[] { ed_search_ware.getText().toString().trim(), date });
						System.out.println("保存成功" + isExist);
					}
					
					Intent intent = new Intent(mContext,MerchantGoodLayoutActivity.class);
					// The selected spinner position goes to the result screen: 0 means goods and 1
					// means shops.
					intent.putExtra("position", spinner_good_merchant_name.getSelectedItemPosition());
					intent.putExtra("keyword", ed_search_ware.getText().toString().trim());
					startActivityForResult(intent,1);
					System.out.println(spinner_good_merchant_name.getSelectedItemPosition());
				} else {
					ToastUtil.show(mContext, "请输入要搜索的内容！");
				}
			}
		});

		// 获取键盘事件 EditText
		ed_search_ware.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Repeats the button's save-and-search steps for the keyboard's action key.
			Cursor cursor = database.rawQuery("SELECT * FROM homesearch ",
					null);
			if (!"".equals(ed_search_ware.getText().toString().trim())) {
				isExist = false;
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					if (ed_search_ware
							.getText()
							.toString()
							.trim()
							.equals(cursor.getString(cursor
									.getColumnIndex("searchtext")))) {
						isExist = true;
						database.execSQL("UPDATE homesearch SET searchtime = ? WHERE searchtext = ?",
								new Object[] { date, ed_search_ware.getText().toString().trim() });
						System.out.println("更新成功" + isExist);
						break;
					}
				}
				if (!isExist) {
					database.execSQL("INSERT INTO homesearch (searchtext,searchtime)  values(?,?) ",
							new Object[] { ed_search_ware.getText().toString().trim(), date });
					System.out.println("保存成功" + isExist);
				}
				Intent intent = new Intent(mContext,MerchantGoodLayoutActivity.class);
				intent.putExtra("position", spinner_good_merchant_name.getSelectedItemPosition());
				intent.putExtra("keyword", ed_search_ware.getText().toString().trim());
				startActivityForResult(intent,1);
				System.out.println(spinner_good_merchant_name.getSelectedItemPosition());
				// Returns true when the action was handled, and false for empty input so the
				// default editor handling still runs.
				return true;
			} else {
				ToastUtil.show(mContext, "请输入要搜索的内容！");
				return false;
			}
		}
	});

		// 清空事件
		btn_clear_all_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes every history row, then reloads the now empty list so the view matches
				// the table.
				database.execSQL("DELETE FROM homesearch "); 
				searchKey = getSearchKeys();
				setAdapter(searchKey);
				System.out.println("清除成功");			}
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
	}

	// 获取搜索记录
	private ArrayList<MainSearchHistoryItem> getSearchKeys() {
		// Reads all rows newest first into a new list. An empty table gives an empty list, never
		// null.
		ArrayList<MainSearchHistoryItem> historyItems = new ArrayList<MainSearchHistoryItem>();
		Cursor cursor = database.rawQuery(
				"SELECT * FROM homesearch ORDER BY searchtime DESC ", null);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			MainSearchHistoryItem searchKey = new MainSearchHistoryItem();
			searchKey.setSearchText(cursor.getString(cursor.getColumnIndex("searchtext")));
			searchKey.setSearchTime(cursor.getString(cursor.getColumnIndex("searchtime")));
			historyItems.add(searchKey);
		}
		return historyItems;
	}

	// 将搜索记录保存设配器
	private void setAdapter(List<MainSearchHistoryItem> list) {
		// A new adapter is built on each call, and this activity is set again as the item click
		// listener.
		if (list != null) {
			searchHistoryAdapter = new SearchHistoryAdapter(this, list);
			lv_search_history_list.setAdapter(searchHistoryAdapter);
			lv_search_history_list.setOnItemClickListener(this);
		}
	}

	// listview里的item被点击后所触发的动作
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The clicked item comes from the adapter's own list, so position matches what is
		// displayed. The entry already exists, so only its time is refreshed before the search
		// starts.
		MainSearchHistoryItem item = searchHistoryAdapter.getSearchHistoryItems().get(position);
		database.execSQL("UPDATE homesearch SET searchtime = ? WHERE searchtext = ?",
				new Object[] { date, item.getSearchText().toString().trim() });
		Intent intent = new Intent(mContext,MerchantGoodLayoutActivity.class);
		intent.putExtra("position", spinner_good_merchant_name.getSelectedItemPosition());
		intent.putExtra("keyword", item.getSearchText().toString().trim());
		startActivityForResult(intent,1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reopens the database and reloads the history whenever the result screen returns,
		// whatever the request or result code, so times updated by the search show up in the list.
		DBManager dbManager = new DBManager(this);
		dbManager.openDatabase();
		dbManager.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(
				(DBManager.DB_PATH + "/" + DBManager.DB_NAME), null);
		searchKey = getSearchKeys();
		setAdapter(searchKey);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}
}
