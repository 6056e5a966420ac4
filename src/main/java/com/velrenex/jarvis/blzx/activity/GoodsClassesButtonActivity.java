/*
 * Shows a two-level goods category browser. A background thread fetches the category tree from
 * HomeService, and the UI-thread handler turns each top-level category into a button in a
 * scrolling column and fills a list with the first category's subcategories. Clicking a button
 * moves the red highlight to it, scrolls the column and swaps the list to that category's
 * subcategories. selectedBtn, index, drawable and parentParentClassifyList are shared between the
 * handler and the button listeners, so the buttons exist only after the handler has run. The
 * search box replaces its hint layout on touch or focus, and on submit it only checks for empty
 * input and hides the keyboard.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.GoodsClassifyGridViewAdapter;
import com.velrenex.jarvis.blzx.adapter.GoodsParentClassifyListViewAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.GoodsClassifyModel;
import com.velrenex.jarvis.blzx.entity.ParentClassifyModel;
import com.velrenex.jarvis.blzx.entity.ParentParentClassifyModel;
import com.velrenex.jarvis.blzx.service.HomeService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class GoodsClassesButtonActivity extends BaseActivity implements OnItemClickListener{
	
	
	/**
	 * Currently highlighted category button. The click listener sets it back to black text with a
	 * border when a different button is chosen.
	 */
	private Button selectedBtn = null;
	private LinearLayout ll_goods;
	/**
	 * Border used when a deselected button is restored. The handler reassigns it for each button
	 * it creates, so it ends up holding the last button's drawable.
	 */
	private GradientDrawable drawable;
    /**
     * Position of the selected category, equal to its button id. It is used both as the list index
     * and as the origin for the scroll distance.
     */
    private int index;
    /**
     * Title text from the launching intent's "text" extra, or null if that extra is absent.
     */
    private String name="";
	private ScrollView goods_scrollView;
	private GridView gv_goods_classes_list;
	
	private ListView lv_goods_classes_list;
	private ProgressDialog progressDialog;
	/**
	 * Top-level categories from the last non-empty load. It stays null until the handler receives
	 * one.
	 */
	private List<ParentParentClassifyModel> parentParentClassifyList;
	private GoodsParentClassifyListViewAdapter adapter;
	private GoodsClassifyGridViewAdapter gridViewAdapter;
	/**
	 * 搜索编辑框
	 */
	private EditText mEtSearch;
	/**
	 * 搜索编辑框的默认提示布局
	 */
	private LinearLayout mLayoutDefaultText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		name = getIntent().getStringExtra("text");
	}
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_goods_classes_two);
		setTitle(name);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		actionBar.setIcon(null);
		goods_scrollView = (ScrollView) findViewById(R.id.goods_scrollView);
		gv_goods_classes_list = (GridView) findViewById(R.id.gv_goods_classes_list);
		gv_goods_classes_list.setOnItemClickListener(this);
		// Both adapters start empty. The handler and the click listener later replace the list
		// adapter's items in place.
		gridViewAdapter = new GoodsClassifyGridViewAdapter(mContext,new ArrayList<GoodsClassifyModel>());
		gv_goods_classes_list.setAdapter(gridViewAdapter);
		
		lv_goods_classes_list = (ListView) findViewById(R.id.lv_goods_classes_list);
		adapter = new GoodsParentClassifyListViewAdapter(mContext,new ArrayList<ParentClassifyModel>());
		lv_goods_classes_list.setAdapter(adapter);
		
		ll_goods = (LinearLayout) findViewById(R.id.ll_goods);
		// Loads the category tree off the UI thread. The result comes back through
		// parentParentClassifyHandler.
		new Thread(new GetParentParentClassifyList()).start();
		
		//为EditText设置编辑框
				mEtSearch = (EditText) findViewById(R.id.et_search);
				mLayoutDefaultText = (LinearLayout) findViewById(R.id.layout_default);

				mLayoutDefaultText.setOnTouchListener(new OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// Swaps the hint for the edit box and focuses it. Returning false lets the
						// touch event carry on.
						mLayoutDefaultText.setVisibility(View.GONE);
						mEtSearch.setVisibility(View.VISIBLE);
						mEtSearch.setFocusable(true);
						mEtSearch.requestFocus();
						return false;
					}
				});
				mEtSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// The hint comes back only when focus leaves an empty box, so typed text
						// stays visible.
						if (!hasFocus) {
							if ("".equals(mEtSearch.getText().toString())) {
								mLayoutDefaultText.setVisibility(View.VISIBLE);
							}
						} else {
							mLayoutDefaultText.setVisibility(View.GONE);
						}
					}
				});
				mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

						// 输入为空时提示，否则收起软键盘
						if (TextUtils.isEmpty(mEtSearch.getText())) {
							ToastUtil.show(mContext, "请输入要搜索的信息");
							return false;
						} else {
							// Non-empty input only hides the soft keyboard. Returning true marks
							// the action as handled, and the text is not used for a search here.
							InputMethodManager manager = (InputMethodManager) mEtSearch
									.getContext()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							manager.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

							return true;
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
	}
	
	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may touch views.
	 * Only what == 1 from GetParentParentClassifyList is handled.
	 */
	@SuppressLint("HandlerLeak")
	private Handler parentParentClassifyHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==1){
				@SuppressWarnings("unchecked")
				List<ParentParentClassifyModel> parentParentList = (List<ParentParentClassifyModel>)msg.obj;
				// The list is kept only when it is non-empty. After an empty result
				// parentParentClassifyList keeps its previous value.
				if(!(parentParentList.size()==0))
				parentParentClassifyList=parentParentList;
				
				for (int i = 0; i < parentParentList.size(); i++) {
					Button btnClassify = new Button(GoodsClassesButtonActivity.this); // 创建 Button控件 
					btnClassify.setWidth(LayoutParams.WRAP_CONTENT);
					// The 55-pixel height matches the 55 step used in btnListener's scroll check.
					btnClassify.setHeight(55);
					btnClassify.setBackgroundColor(Color.TRANSPARENT);
					
					drawable=new GradientDrawable();
					drawable.setShape(GradientDrawable.RECTANGLE);
					drawable.setStroke(1, Color.GRAY);
					drawable.setColor(Color.TRANSPARENT);
					
					btnClassify.setBackgroundDrawable(drawable);
					
					// Each button's id is its position in the list. btnListener uses that id as
					// the index into parentParentClassifyList.
					btnClassify.setId(i);
					String name = parentParentList.get(i).getGoodsClassifyName();
					// Labels longer than five characters are cut, so a seven-character name shows
					// only its first five.
					if(name!=""&&name.length()>(5)){
						btnClassify.setText(name.substring(0,5));
						
					}else if(name!=""){
						btnClassify.setText(name);
					}
					
					btnClassify.setTextSize(15);
					btnClassify.setOnClickListener(new btnListener(btnClassify));
					ll_goods.addView(btnClassify);
				// The first category starts selected: red text with no border, recorded in selectedBtn
				// and index.
				if(i==0){
						btnClassify.setTextColor(Color.RED);
						btnClassify.setBackgroundDrawable(null);
						btnClassify.setBackgroundColor(Color.TRANSPARENT);
						selectedBtn = btnClassify;
						index=i;
					}
					
				}
				
				// Each child whose pid matches the first category's id clears the list and refills
				// it with all subcategories. If at least one child matches, the list shows every
				// child; if none match, the list is left as it was. The dialog is hidden in both
				// branches.
				if(!parentParentList.isEmpty() && !(parentParentList.get(0).getParentClassifyList().size() == 0)){
					for (int j = 0; j<parentParentList.get(0).getParentClassifyList().size(); j++) {
						if(parentParentList.get(0).getGoodsClassifyId().equals(parentParentList.get(0).getParentClassifyList().get(j).getGoodsClassifyPid())){
							adapter.getClassifyListItem().clear();
							adapter.getClassifyListItem().addAll(parentParentList.get(0).getParentClassifyList());
							adapter.notifyDataSetChanged();
						}
					}
					  hideProgressDialog();
				}else{
					  hideProgressDialog();
				}
				
			}
			
		};
	};
	
	/**
	 * Holds its own button so onClick can restyle it. The clicked view's id gives the category
	 * position.
	 */
	class btnListener implements OnClickListener {
		private Button btn;

		private btnListener(Button btn) {
			this.btn = btn;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			btn.setTextColor(Color.RED);
			btn.setBackgroundDrawable(null);
			btn.setBackgroundColor(Color.TRANSPARENT);
			// Clicking the already selected button leaves it red.
			if ((selectedBtn != null) && (selectedBtn != btn))
			{
				selectedBtn.setTextColor(Color.BLACK);
				selectedBtn.setBackgroundDrawable(drawable);
			}
		 //获取屏幕的高 	
			WindowManager wm = ((Activity) mContext).getWindowManager();
			int height = wm.getDefaultDisplay().getHeight();
		//获取ActionBar的高度（结果未使用）
			getActionBar().getHeight();
		//获取内容区域的顶部位置
			int top = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
			// The column scrolls only when (20 - index) * 55 fits within the content height and
			// the clicked id is not 1. For example, moving from index 0 to id 3 gives size 1100;
			// if that fits, the column scrolls by 3 * 95 = 285 pixels. Moving back from 3 to 0
			// scrolls by -285.
			int size = (20-index)*55;
			// 切换到其他分类按钮时滚动左侧列表
			if(!(v.getId()==1)&&(size<=height-top)){
				if((v.getId()==index)){
				}else{
					int s = (v.getId()-index)*95;
					System.out.println(s);
					goods_scrollView.scrollBy(0,s);
				}
				
			}
			selectedBtn = btn;
			index=v.getId();
			
			// The grid items are emptied on every click. The list adapter below is refilled with
			// the same matching rule the handler uses for the first category.
			gridViewAdapter.getClassifyListItem().clear();
			if(!(parentParentClassifyList.size()==0)&&(parentParentClassifyList.size()>=index)){
				if(!(parentParentClassifyList.get(index).getParentClassifyList().size()==0)){
					for (int j = 0; j<parentParentClassifyList.get(index).getParentClassifyList().size(); j++) {
						if(parentParentClassifyList.get(index).getGoodsClassifyId().equals
								(parentParentClassifyList.get(index).getParentClassifyList().get(j).getGoodsClassifyPid())){
							adapter.getClassifyListItem().clear();
							adapter.getClassifyListItem().addAll(parentParentClassifyList.get(index).getParentClassifyList());
							adapter.notifyDataSetChanged();
						}
				}
				 hideProgressDialog();
			}else{
				 hideProgressDialog();
			}
			}else{
				 hideProgressDialog();
			}
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}
	
	
	
	public class GetParentParentClassifyList implements Runnable{
		@Override
		public void run() {
			try {
				// The info value is the JSON of an empty map, so the request carries only the
				// command plus the shared parameters from ConstUtils.
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "IndexClass.GetClassifyData");
				Map<String,String> map = new HashMap<String, String>();
				params.put("info", new JSONObject(map.toString()).toString());
				List<ParentParentClassifyModel> parentParentList = HomeService.getClassifyData(params);
				
				Message msg = Message.obtain();
				msg.obj = parentParentList;
				msg.what = 1;
				parentParentClassifyHandler.sendMessage(msg);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
	}

	/**
	 * The first call creates an indeterminate dialog that cannot be cancelled. Later calls update
	 * the title and message only while it is showing, then show it.
	 */
	public void showProgressDialog(String title,String message){
		if(progressDialog==null){
			progressDialog = ProgressDialog.show(mContext, title, message,true,false);
		}else if(progressDialog.isShowing()){
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}
	/**
	 * Does nothing when the dialog was never created or is already hidden, so callers need no
	 * check.
	 */
	public void hideProgressDialog(){
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
}
