/*
 * Lists the users recommended by the logged-in member. initView attaches an adapter with an empty
 * list, and afterInit starts GetMyRecommendList on a new thread. That thread asks LoginService for
 * the list and posts it to handler, which copies it into the adapter on the main thread.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.MyRecommendListAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.UserModel;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyRecommendListActivity extends BaseActivity{
	private ListView my_recommend_list;//我的推荐列表
	private MyRecommendListAdapter adapter;//我的推荐列表适配器
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				List<UserModel> myRecommendList = (List<UserModel>) msg.obj;
				// An empty reply shows a toast and keeps whatever rows the adapter already had; a
				// non-empty one replaces them all.
				if(myRecommendList.size()==0){
					Toast.makeText(mContext, "查询不到推荐人信息!", Toast.LENGTH_LONG).show();
				}else{
					adapter.getUserRecommendList().clear();
					adapter.getUserRecommendList().addAll(myRecommendList);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_my_recommend_list);
		setTitle("我的推荐");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		my_recommend_list = (ListView)findViewById(R.id.my_recommend_list);
		adapter = new MyRecommendListAdapter(mContext, new ArrayList<UserModel>());
		my_recommend_list.setAdapter(adapter);
	}
	
	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
	}
	
	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		// The worker's reply goes to handler, which writes into the adapter that initView created.
		new Thread(new GetMyRecommendList()).start();
	}
	
	public class GetMyRecommendList implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.UserRecomList");
				Map<String, String> map = new HashMap<String, String>();
				// With no logged-in user nothing is posted, so the list stays empty and no message
				// appears.
				if(LoginService.lOGIN_USER!=null){
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					// HashMap.toString gives text such as {u_id=42}; org.json's lenient parser
					// accepts '=' between key and value and turns it into the "info" JSON object.
					params.put("info", new JSONObject(map.toString()).toString());
					List<UserModel> myRecommendList = LoginService.getRecommendUserList(params);
					Message msg = Message.obtain();
					msg.obj = myRecommendList;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Failures are only logged; the screen shows no message.
				e.printStackTrace();
			}
		}
	}
}
