/*
 * Shows one goods category: a grid of its subcategories above a paged grid of its goods, plus a
 * search box. afterInit starts GetClassifyData on a worker thread, and its result reaches
 * classifyDataHandler on the main thread. That handler fills the subcategory grid, starts the
 * first GetClassifyGoodsData request and only then attaches the scroll listener. Each goods
 * response goes through classifyGoodsDataHandler, which appends items, moves the from window and
 * re-arms loadMoreFlag; mScrollListener starts the next request when the last item shows. Worker
 * threads read classifyId, from and count, while from and both flags are only changed on the main
 * thread.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.ClassifyGridAdapter;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodGridAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.GoodsClassifyModel;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.HomeClassifyData;
import com.velrenex.jarvis.blzx.service.HomeService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GoodsClassifyListActivity extends BaseActivity {
    private ClassifyGridAdapter   classifyAdapter;
    /**
     * Holds the last tapped subcategory; only its id is passed on to the search screen.
     */
    private GoodsClassifyModel    classifyItem;
    private GoodsItem             goodsItem;
    /**
     * Its item list grows by one page per non-empty response and is read by position when a goods
     * cell is tapped.
     */
    private MerchantGoodGridAdapter gridAdapter;
    private GridView              my_grid_view_goods;
    private GridView              my_grid_view_menu;
    private LinearLayout          ll_classify_default;
    private EditText              rl_et_classify_search;
    /**
     * Category id from the intent, sent as c_id by both requests; when it is an empty string both
     * workers skip the request and post no message.
     */
    private String                classifyId;
    /**
     * Screen title, taken from the "text" extra.
     */
    private String                text = "";
    private int                   pageNumber = 1; // 起始页码
    /**
     * Offset of the next goods page, sent as s_from; it advances by count only after a non-empty
     * page, so a failed request is retried at the same offset.
     */
    private int                   from = 0;
    /**
     * Page size sent as s_count, and the step by which from advances.
     */
    private int                   count = 20;
    /**
     * Set once a page comes back empty; after that onScroll starts no more requests.
     */
    private boolean               noMoreFlag; // 此变量表征是否无更多内容
    /**
     * Starts false, so no scroll can start a request before the first goods response arrives;
     * onScroll clears it and the goods handler sets it again on every answer, so a second
     * scroll-started request cannot begin while one is pending.
     */
    private boolean               loadMoreFlag; // 是不是加载更多数据的标志

    /**
     * A Handler built with no Looper argument is bound to the thread that creates the activity,
     * the main thread, so both adapters are changed only there.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler               classifyDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A null result only shows a toast; a non-empty subcategory list replaces the
                // grid's items, while an empty list leaves the current items in place.
                HomeClassifyData classify = (HomeClassifyData) msg.obj;
                if (classify == null) {
                    Toast.makeText(GoodsClassifyListActivity.this.mContext, "查询不到该分类信息!", Toast.LENGTH_SHORT).show();
                } else {
                    List<GoodsClassifyModel> classifyList = classify.getGoodsClassifyList();
                    if (classifyList.size() != 0) {
                        classifyAdapter.getClassifyListItem().clear();
                        classifyAdapter.getClassifyListItem().addAll(classifyList);
                    }
                }
                classifyAdapter.notifyDataSetChanged();
                // The first goods page is requested only from here, whether or not the menu result
                // was null; if GetClassifyData throws, it posts nothing and this never runs.
                new Thread(new GetClassifyGoodsData()).start();
                // Attached only after the first request has started, so earlier scrolling cannot
                // start a load, and loadMoreFlag still blocks loads until that first page answers.
                my_grid_view_goods.setOnScrollListener(mScrollListener);
            }
        }
    };

    @SuppressLint({"HandlerLeak"})
    private Handler               classifyGoodsDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                HomeClassifyData classify = (HomeClassifyData) msg.obj;
                if (classify == null) {
                    // A null result leaves from and noMoreFlag as they were, but loadMoreFlag is
                    // still set below, so the next scroll to the end asks for the same offset
                    // again.
                    Toast.makeText(mContext, "查询不到商品信息!", Toast.LENGTH_SHORT).show();
                } else {
                    List<GoodsItem> goodsList = classify.getGoodsList();
                    if (goodsList.size() != 0) {
                        gridAdapter.getGoodItems().addAll(goodsList);
                        // From the start (0, 20, page 1), the window goes to (20, 20, 2), then
                        // (40, 20, 3), then (60, 20, 4).
                        if (goodsList.size() > 0) {
                            noMoreFlag = false;
                            from += count;
                            pageNumber++;
                        }
                    } else {
                        // An empty page ends paging, because onScroll checks noMoreFlag before
                        // starting anything.
                        noMoreFlag = true;
                    }
                }
                gridAdapter.notifyDataSetChanged();
                loadMoreFlag = true;
            } else {
                // 获取失败：提示，滚动到底部时再试
                Toast.makeText(mContext, "获取数据异常！", Toast.LENGTH_SHORT).show();
                loadMoreFlag = true;
            }
        }
    };

    AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // No scroll state needs handling here; loads are started from onScroll alone.
            switch (scrollState) {
                case SCROLL_STATE_TOUCH_SCROLL : // 在滚动
                    break;
                case SCROLL_STATE_FLING :
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 滚到了最后一行并且还有更多数据才加载
            if ((firstVisibleItem + visibleItemCount == totalItemCount)
                    && !noMoreFlag && loadMoreFlag) {
                // The end is reached when first plus visible equals total, e.g. 14 + 6 == 20 with
                // 20 goods loaded; clearing the flag before the thread starts keeps the repeated
                // onScroll calls of one fling from starting more requests.
                loadMoreFlag = false;
                new Thread(new GetClassifyGoodsData()).start();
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
        Intent intent = getIntent();
        // Both extras are read before initView, which uses text as the title; getStringExtra
        // returns null when an extra is absent.
        classifyId = intent.getStringExtra("classifyId");
        text = intent.getStringExtra("text");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout has to be set before the findViewById calls below can find the grids and
        // search views.
        setContentView(R.layout.activity_goods_classify_list);
        setTitle(text);

        /* 添加Back Button到顶部导航栏*/
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(null);

        my_grid_view_menu = (GridView) findViewById(R.id.my_grid_view_menu);
        // Both grids start with empty lists, which the handlers fill later.
        classifyAdapter = new ClassifyGridAdapter(mContext, new ArrayList());
        my_grid_view_menu.setAdapter(classifyAdapter);
        my_grid_view_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the search screen for the tapped subcategory, with index 0 and no search
                // text.
                classifyItem = classifyAdapter.getClassifyListItem().get(position);
                Intent intent = new Intent(mContext, SearchGoodsClassifyListActivity.class);
                intent.putExtra("index", 0);
                intent.putExtra("text", "");
                intent.putExtra("type", classifyItem.getGoodsClassifyId());
                startActivity(intent);
            }
        });

        my_grid_view_goods = (GridView) findViewById(R.id.my_grid_view_goods);
        gridAdapter = new MerchantGoodGridAdapter(mContext, new ArrayList());
        my_grid_view_goods.setAdapter(gridAdapter);
        my_grid_view_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into the adapter's own list, which holds every
                // loaded page in order.
                goodsItem = gridAdapter.getGoodItems().get(position);
                Intent intent = new Intent(mContext,GoodsDetailActivity.class);
                intent.putExtra("goodsId", goodsItem.getGoodsId());
                startActivity(intent);
            }
        });

        rl_et_classify_search = (EditText) findViewById(R.id.rl_et_classify_search);
        ll_classify_default = (LinearLayout) findViewById(R.id.ll_classify_default);
        ll_classify_default.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the placeholder swaps it for the search field and focuses that field;
                // returning false lets the touch go on to other handlers.
                ll_classify_default.setVisibility(View.GONE);
                rl_et_classify_search.setVisibility(View.VISIBLE);
                rl_et_classify_search.setFocusable(true);
                rl_et_classify_search.requestFocus();
                return false;
            }
        });

        rl_et_classify_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus with nothing typed brings the placeholder back; gaining focus hides
                // it again.
                if (!hasFocus) {
                    if ("".equals(rl_et_classify_search.getText().toString())) {
                        ll_classify_default.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_classify_default.setVisibility(View.GONE);
                }
            }
        });

        rl_et_classify_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(
                    TextView v, int actionId, KeyEvent event) {

                boolean flag = false;
                // Only fully empty text is refused with a toast; otherwise the keyboard is hidden
                // and the search screen opens for the current classifyId with the trimmed text, so
                // "  shoes " is sent as "shoes".
                if(TextUtils.isEmpty(rl_et_classify_search.getText())){
                    ToastUtil.show(mContext,"请输入要搜索的信息");
                } else {
                    InputMethodManager imm = (InputMethodManager) rl_et_classify_search
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent intent = new Intent(mContext, SearchGoodsClassifyListActivity.class);
                    intent.putExtra("index",0);
                    intent.putExtra("type", classifyId);
                    intent.putExtra("text", rl_et_classify_search.getText().toString().trim());
                    startActivity(intent);

                    flag = true;
                }
                // True reports the action as handled; false on empty input lets the default editor
                // handling run.
                return flag;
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
        // Only the menu request starts here; the goods request is chained from
        // classifyDataHandler.
        new Thread(new GetClassifyData()).start();
    }

    public class GetClassifyData implements Runnable {
        @Override
        public void run() {
            try {
                Map<String, String> params = ConstUtils.getParams();
                params.put("command", "IndexClass.GetClassifyGoodData");
                Map<String, String> map = new HashMap<String, String>();
                // An empty classifyId skips the request and posts no message, so neither grid gets
                // filled.
                if (!"".equals(classifyId)) {
                    map.put("c_id", classifyId);
                    // This request always asks for offset 0 and 20 items and does not use the from
                    // and count fields.
                    map.put("s_from","0");
                    map.put("s_count","20");
                    // map.toString() gives text such as {c_id=5, s_from=0, s_count=20}; org.json
                    // accepts = as a key separator and unquoted values, so this parses into a JSON
                    // object with numeric 0 and 20.
                    params.put("info", new JSONObject(map.toString()).toString());
                    HomeClassifyData classify = HomeService.getClassifyGoodData(params);
                    Message msg = Message.obtain();
                    msg.obj = classify;
                    msg.what = 1;
                    classifyDataHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                // The exception is only printed and no message reaches classifyDataHandler, so the
                // goods load is never started.
                e.printStackTrace();
            }
        }
    }

    public class GetClassifyGoodsData implements Runnable {
        @Override
        public void run() {
            try {
                Map<String, String> params = ConstUtils.getParams();
                params.put("command", "IndexClass.GetClassifyGoodData");
                Map<String, String> map = new HashMap<String, String>();
                // An empty classifyId posts nothing, so loadMoreFlag stays false and no later
                // request can start.
                if (!"".equals(classifyId)) {
                    map.put("c_id", classifyId);
                    // The single quotes make the JSON parser read these values as strings, so an
                    // offset of 20 is sent as "20" rather than as the number 20.
                    map.put("s_from","'" + from + "'");
                    map.put("s_count","'" + count + "'");
                    params.put("info", new JSONObject(map.toString()).toString());
                    HomeClassifyData classify = HomeService.getClassifyGoodsData(params);
                    Message msg = Message.obtain();
                    msg.obj = classify;
                    msg.what = 1;
                    classifyGoodsDataHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                // A failure is posted as what 0, which classifyGoodsDataHandler shows.
                e.printStackTrace();
                classifyGoodsDataHandler.sendEmptyMessage(0);
            }
        }
    }
}
