/*
 * Lists the product categories of one shop, named by the "shopId" intent extra. After setup a
 * background thread asks MerchantService for that shop's categories and posts the list to a
 * Handler. The Handler refills the adapter on the thread that created it. Tapping a row opens
 * GoodsListActivity with the row's shop id, its category id as "type" and an index of 0.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.ShopClassifyListAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.ShopClassify;
import com.velrenex.jarvis.blzx.service.MerchantService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShopClassifyListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView lv_shop_classify;
	
	private ShopClassifyListAdapter adapter;
	
	private ShopClassify item;
	
	private String shopId = "";
	
	/**
	 * The Handler is built as a field, so it is tied to the thread that constructs the activity,
	 * and handleMessage runs there and can touch the adapter; what == 1 carries the list from
	 * GetShopClassifyList.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message message){
			if(message.what == 1){
				List<ShopClassify> list = (List<ShopClassify>) message.obj;
				// On an empty result the old rows are kept and a toast is shown;
				// notifyDataSetChanged runs in both cases.
				if(list.size() == 0){
					Toast.makeText(mContext, "查询不到分类信息!", Toast.LENGTH_SHORT).show();
				}else{
					adapter.getShopClassifyItem().clear();
					adapter.getShopClassifyItem().addAll(list);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		shopId = getIntent().getStringExtra("shopId");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_shop_classify_list);
		setTitle("店铺分类");
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		
		lv_shop_classify = (ListView) findViewById(R.id.lv_shop_classify);
		adapter = new ShopClassifyListAdapter(mContext, new ArrayList<ShopClassify>());
		lv_shop_classify.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		// This relies on initView having already assigned lv_shop_classify; otherwise the call
		// would hit a null field.
		lv_shop_classify.setOnItemClickListener(this);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		
		// The request runs off the UI thread and returns its result only through the handler
		// message.
		new Thread(new GetShopClassifyList()).start();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes the adapter's own list, which is the same list the handler clears and
		// refills.
		item = adapter.getShopClassifyItem().get(position);
		Intent intent = new Intent(mContext,GoodsListActivity.class);
		intent.putExtra("index", 0);
		intent.putExtra("shopId", item.getShopId());
		intent.putExtra("type", item.getClassifyId());//商品分类id
		startActivity(intent);
	}
	
	public class GetShopClassifyList implements Runnable{
		@Override
		public void run() {
			try {
				Map<String, String> params =  ConstUtils.getParams();
    			params.put("command","ShopClass.GetShopClassify");//商户商品分类数据
    			
    			Map<String,String>  map = new HashMap<String,String>();
    			
    			// With an empty shopId no request is made and no message is posted, so the list
    			// simply stays empty with no toast.
    			if(!"".equals(shopId)){
        			map.put("s_id", shopId);
        			
        			params.put("info", new JSONObject(map.toString()).toString());
        			List<ShopClassify> list = MerchantService.getShopClassify(params);
        			
        			Message msg = Message.obtain();
        			msg.obj = list;
        			msg.what = 1;
        			handler.sendMessage(msg);
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
