/*
 * Shows one shop's goods as a list or a grid, and fetches them page by page from MerchantService
 * on background threads. A sort spinner, a sales-first label and a new-goods label set sort_temp
 * and index, then call reSearch, which clears the visible adapter, resets paging and starts a
 * fetch. Scrolling to the end starts the next page. Each fetch Runnable records searchCount when
 * it is built, and its page is posted to listHandler or gridHandler, which drop pages from older
 * searches, append rows and advance from. isSort decides which view, adapter, Runnable and handler
 * are in use.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodGridAdapter;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodListAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.service.MerchantService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * onClick handles the back icon, both sort labels and the layout toggle, and onItemClick handles
 * item taps in either view.
 */
public class GoodsListActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

    private EditText rl_list_edit_search;
    private ImageView iv_sort_list;
    private ListView goods_fragment_list;
    private MerchantGoodListAdapter goodsListAdapter;
    private GoodsItem item;
    private TextView sales_is_preferred;
    private TextView new_goods_tv;
    /**
     * Holds either "list_sort" or "grid_sort". Every branch that picks a view, adapter, Runnable
     * or handler compares it with "list_sort", so any other value behaves as grid.
     */
    private String isSort = "list_sort";
    /**
     * Sent as s_sort after Integer.parseInt, so it must hold a decimal number. It holds the
     * spinner position as a string, or "3" after the sales-first label is clicked.
     */
    private String sort_temp = "0";
    private ImageView iv_goods_list_back;
    private Spinner sp_goods_sort;
    private ArrayAdapter<String> adapter;
    private String type = "";
    /**
     * from and count are sent as s_from and s_count, and reSearch and the layout toggle put them
     * back to 0 and 20.
     */
    private int pageNumber = 1, from = 0, count = 20;
    private String shopId;
    private LinearLayout ll_list_default;
    private TextView tv;
    /**
     * Sent as s_isnew. new_goods_tv sets it to 1, and the spinner and the sales-first label set it
     * to 0. It comes from the "index" extra and is unboxed by the spinner callback.
     */
    private Integer index;
    private GridView goods_fragment_grid;
    /**
     * Set when a fetch returns an empty page, and it stops onScroll from asking for more until
     * reSearch or the layout toggle clears it.
     */
    private boolean noMoreFlag;

    private MerchantGoodGridAdapter goodsGridAdapter;
    /**
     * Cleared before each fetch that reSearch or onScroll starts, and set by the handlers on
     * success or failure. It starts false, so the first page requested in initView must arrive
     * before scrolling can load more.
     */
    private boolean loadMoreFlag;
    // Counts the searches reSearch starts; a page fetched for an earlier one is dropped.
    private int searchCount;


    @SuppressLint("HandlerLeak")
    private Handler listHandler = new Handler() {

        // Runs on the main thread with pages posted by GetGoodsList. arg1 carries the searchCount
        // recorded when that Runnable was built, so a page requested before the latest reSearch is
        // discarded and never mixed into the cleared list.
        public void handleMessage(Message msg) {
            if (msg.arg1 != searchCount) {
                return;
            }
            if(msg.what==1){
                List<GoodsItem> goodsList =  (List<GoodsItem>) msg.obj;
                // An empty page marks the end of the results, and the rows already shown stay.
                if (goodsList.size() == 0) {
                    noMoreFlag = true;
                } else {
                    goodsListAdapter.getGoodItems().addAll(goodsList);
                    if (goodsList.size() > 0) {
                        noMoreFlag = false;
                        // Paging moves from 0/20/1 to 20/20/2 after the first page, then to
                        // 40/20/3 after the second: the next page starts after the rows shown.
                        from = from + count;
                        pageNumber++;
                    }
                }
                goodsListAdapter.notifyDataSetChanged();
                // Lets onScroll request the next page again.
                loadMoreFlag = true;
            }else{
                // what 0 is a failed fetch: it is shown, and a scroll to the end may try again.
                Toast.makeText(mContext, "获取数据异常！", Toast.LENGTH_SHORT).show();
                loadMoreFlag = true;
            }

        }

    };

    @SuppressLint("HandlerLeak")
    private Handler gridHandler = new Handler() {

        // Same paging and failure handling as listHandler, but for the grid adapter.
        public void handleMessage(Message msg) {
            if (msg.arg1 != searchCount) {
                return;
            }
            if(msg.what==1){
                List<GoodsItem> goodsList =  (List<GoodsItem>) msg.obj;
                if (goodsList.size() == 0) {
                    noMoreFlag = true;
                } else {
                    goodsGridAdapter.getGoodItems().addAll(goodsList);
                    if (goodsList.size() > 0) {
                        noMoreFlag = false;
                        from = from + count;
                        pageNumber++;
                    }
                }
                goodsGridAdapter.notifyDataSetChanged();
                loadMoreFlag = true;
            }else{
                Toast.makeText(mContext, "获取数据异常！", Toast.LENGTH_SHORT).show();
                loadMoreFlag = true;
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
        // The spinner's entries come from menu_sort_array, and a position in it becomes sort_temp
        // and so s_sort.
        String[] sortNames = getResources().getStringArray(R.array.menu_sort_array);
        adapter = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_item, sortNames);
        //分类
        Intent intent = getIntent();
        // initView hands adapter to the spinner, and the fetch threads read index, shopId and
        // type, so these must be set before initView runs.
        index = (Integer) intent.getSerializableExtra("index");
        shopId = (String) intent.getSerializableExtra("shopId");
        type = intent.getStringExtra("type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The action bar is stripped and hidden, and navigation back uses iv_goods_list_back from
        // this layout instead.
        setContentView(R.layout.activity_goods_list);
        setTitle("");
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayUseLogoEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(false);
        actionbar.setIcon(null);
        actionbar.hide();
        iv_goods_list_back = (ImageView) findViewById(R.id.iv_goods_list_back);
        iv_goods_list_back.setOnClickListener(this);
        sp_goods_sort = (Spinner) findViewById(R.id.sp_goods_sort);
        sp_goods_sort.setAdapter(adapter);
        sp_goods_sort.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // With the new-goods filter on (index 1), the new-goods label stays highlighted
                // and the spinner label turns black; otherwise the spinner label is highlighted.
                // tv keeps the selected view's label so onClick can reset its color later.
                if (index != 1) {
                    tv = (TextView) view.findViewById(R.id.tv_checked);
                    tv.setTextColor(getResources().getColor(R.color.red));
                    tv.setGravity(Gravity.CENTER);
                    sales_is_preferred.setTextColor(getResources().getColor(R.color.black));
                    new_goods_tv.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tv = (TextView) view.findViewById(R.id.tv_checked);
                    tv.setTextColor(getResources().getColor(R.color.black));
                    tv.setGravity(Gravity.CENTER);
                    sales_is_preferred.setTextColor(getResources().getColor(R.color.black));
                    new_goods_tv.setTextColor(getResources().getColor(R.color.red));
                }

                // A changed selection turns the new-goods filter off. sort_temp starts at "0", so
                // the initial callback for position 0 neither fetches again nor drops the filter;
                // the first page comes from the thread started in initView.
                if (!sort_temp.equals(sp_goods_sort.getSelectedItemPosition() + "")) {
                    index = 0;
                    sort_temp = sp_goods_sort.getSelectedItemPosition() + "";
                    reSearch();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_goods_sort.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every press on the spinner clears the new-goods filter and refetches. When the
                // selected position differs from sort_temp, such as "3" left by the sales-first
                // label, returning true consumes the press, so the spinner's own touch handling
                // never sees it and the press only refetches with the current position. Otherwise
                // false is returned and the spinner handles the press as usual.
                boolean keepOn = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tv = (TextView) v.findViewById(R.id.tv_checked);
                    tv.setTextColor(getResources().getColor(R.color.red));
                    tv.setGravity(Gravity.CENTER);
                    sales_is_preferred.setTextColor(getResources().getColor(R.color.black));
                    new_goods_tv.setTextColor(getResources().getColor(R.color.black));
                    index = 0;
                    System.out.println("" + sp_goods_sort.getSelectedItem() + sp_goods_sort.getSelectedItemPosition());
                    if (!sort_temp.equals(sp_goods_sort.getSelectedItemPosition() + "")) {
                        sort_temp = sp_goods_sort.getSelectedItemPosition() + "";
                        reSearch();
                        keepOn = true;
                    } else {
                        reSearch();
                    }

                }
                return keepOn;
            }
        });
        //销量优先
        sales_is_preferred = (TextView) findViewById(R.id.sales_is_preferred);
        sales_is_preferred.setOnClickListener(this);
        //最新优先
        new_goods_tv = (TextView) findViewById(R.id.new_goods_tv);
        new_goods_tv.setOnClickListener(this);
        rl_list_edit_search = (EditText) findViewById(R.id.rl_list_edit_search);
        ll_list_default = (LinearLayout) findViewById(R.id.ll_list_default);
        // The placeholder covers the search field. Touching it swaps in the field with focus, and
        // returning false lets the touch go on.
        ll_list_default.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ll_list_default.setVisibility(View.GONE);
                rl_list_edit_search.setVisibility(View.VISIBLE);
                rl_list_edit_search.setFocusable(true);
                rl_list_edit_search.requestFocus();
                return false;
            }
        });
        rl_list_edit_search.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus brings the placeholder back only when nothing was typed, so a typed
                // query stays visible.
                if (!hasFocus) {
                    if ("".equals(rl_list_edit_search.getText().toString())) {
                        ll_list_default.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_list_default.setVisibility(View.GONE);
                }
            }
        });
        rl_list_edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // An empty field shows a hint and returns false. Otherwise the text filters only
                // the rows already loaded in the current adapter. The server receives it as s_text
                // on the next fetch that reSearch or scrolling starts.
                if (TextUtils.isEmpty(rl_list_edit_search.getText())) {
                    ToastUtil.show(mContext, "请输入要搜索的信息");
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rl_list_edit_search.getWindowToken(), 0);
                    if ("list_sort".equals(isSort)) {
                        goodsListAdapter.getFilter().filter(rl_list_edit_search.getText().toString().trim());
                    } else {
                        goodsGridAdapter.getFilter().filter(rl_list_edit_search.getText().toString().trim());
                    }

                    ret = true;
                }
                return ret;

            }
        });

        goods_fragment_list = (ListView) findViewById(R.id.goods_fragment_list);
        goodsListAdapter = new MerchantGoodListAdapter(mContext, new ArrayList<GoodsItem>());
        goods_fragment_list.setAdapter(goodsListAdapter);
        // Only the list is filled at start. The grid stays empty until the layout toggle runs
        // reSearch in grid mode.
        new Thread(new GetGoodsList()).start();
        goods_fragment_grid = (GridView) findViewById(R.id.goods_fragment_grid);
        goodsGridAdapter = new MerchantGoodGridAdapter(mContext, new ArrayList<GoodsItem>());
        goods_fragment_grid.setAdapter(goodsGridAdapter);
        iv_sort_list = (ImageView) findViewById(R.id.iv_sort_list);
        iv_sort_list.setOnClickListener(this);
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        super.initEvent(savedInstanceState);
        // One onItemClick and one scroll listener serve both views, and each picks its adapter or
        // Runnable by isSort.
        goods_fragment_list.setOnItemClickListener(this);
        goods_fragment_grid.setOnItemClickListener(this);
        //滚动到底部加载更多数据
        goods_fragment_list.setOnScrollListener(mScrollListener);
        goods_fragment_grid.setOnScrollListener(mScrollListener);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sales_is_preferred:
                // tv is the spinner label stored by the spinner callbacks.
                tv.setTextColor(getResources().getColor(R.color.black));
                sales_is_preferred.setTextColor(getResources().getColor(R.color.red));
                new_goods_tv.setTextColor(getResources().getColor(R.color.black));
                // The spinner's position is left unchanged, so unless it is 3, the next spinner
                // press takes the consuming branch in onTouch.
                sort_temp = "3";
                index = 0;
                reSearch();
                break;
            case R.id.iv_goods_list_back:
                finish();
                break;
            case R.id.new_goods_tv:
                tv.setTextColor(getResources().getColor(R.color.black));
                sales_is_preferred.setTextColor(getResources().getColor(R.color.black));
                new_goods_tv.setTextColor(getResources().getColor(R.color.red));
                // Only s_isnew changes, and sort_temp is kept, so new goods are fetched in the
                // current order.
                index = 1;
                reSearch();
                break;
            case R.id.iv_sort_list:
                //切换排序布局
                if ("list_sort".equals(isSort)) {
                    noMoreFlag = false;
                    from = 0;
                    count = 20;
                    pageNumber = 1;

                    iv_sort_list.setImageDrawable(getResources().getDrawable(R.drawable.showtypev));
                    isSort = "grid_sort";
                    goods_fragment_list.setVisibility(View.GONE);
                    goods_fragment_grid.setVisibility(View.VISIBLE);
                    goodsGridAdapter.getGoodItems().clear();
                    reSearch();
                } else {
                    noMoreFlag = false;
                    from = 0;
                    count = 20;
                    pageNumber = 1;

                    iv_sort_list.setImageDrawable(getResources().getDrawable(R.drawable.showtypeh));
                    isSort = "list_sort";
                    goods_fragment_list.setVisibility(View.VISIBLE);
                    goods_fragment_grid.setVisibility(View.GONE);
                    goodsListAdapter.getGoodItems().clear();
                    reSearch();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up by position in the adapter that matches isSort, and its goodsId is
        // passed to GoodsDetailActivity.
        if ("list_sort".equals(isSort)) {
            item = goodsListAdapter.getGoodItems().get(position);
        } else {
            item = goodsGridAdapter.getGoodItems().get(position);
        }
        // 点击商品 列表 跳转到 商品详情
        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
        intent.putExtra("goodsId", item.getGoodsId());
        startActivity(intent);
    }

    /**
     * 重置分页属性并重新查询
     */
    public void reSearch() {
        // Incremented first, so the Runnable built below records the new value and any page still
        // in flight for an earlier search fails its handler's arg1 check. For example, a fetch
        // tagged 2 is running when a sort change makes searchCount 3; its page arrives and is
        // dropped.
        searchCount++;
        if ("list_sort".equals(isSort)) {
            goodsListAdapter.getGoodItems().clear();
            from = 0;
            count = 20;
            pageNumber = 1;
            noMoreFlag = false;
            // loadMoreFlag false keeps onScroll from starting a second fetch for this search
            // before its first page arrives.
            loadMoreFlag = false;
            new Thread(new GetGoodsList()).start();
            goods_fragment_list.setOnScrollListener(mScrollListener);
        } else {
            goodsGridAdapter.getGoodItems().clear();
            from = 0;
            count = 20;
            pageNumber = 1;
            noMoreFlag = false;
            loadMoreFlag = false;
            new Thread(new GetGoodsGridList()).start();
            goods_fragment_grid.setOnScrollListener(mScrollListener);
        }
    }

    //监听滚动条状态
    OnScrollListener mScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case OnScrollListener.SCROLL_STATE_IDLE:
                    break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
            }
        }

        //firstVisibleItem 第一个可见条目的 索引
        //visibleItemCount 当前屏幕可见条目的总数
        //totalItemCount listview条目的总数
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Matches when the last row is visible: with 20 rows, a first visible index of 14 and
            // 6 visible gives 14 + 6 == 20. An empty list also matches (0 + 0 == 0), so noMoreFlag
            // and loadMoreFlag are what stop repeated fetches.
            if ((firstVisibleItem + visibleItemCount == totalItemCount) && !noMoreFlag && loadMoreFlag) {
                if ("list_sort".equals(isSort)) {
                    // Cleared before the thread starts, so no further onScroll call during the
                    // fetch starts another.
                    loadMoreFlag = false;
                    new Thread(new GetGoodsList()).start();
                } else {
                    loadMoreFlag = false;
                    new Thread(new GetGoodsGridList()).start();
                }
            }
        }
    };

    /**
     * 获取列表商品信息
     */
    public class GetGoodsList implements Runnable {
        /**
         * Initialized when the Runnable is built on the main thread, not when run() starts, so it
         * records the search this page belongs to.
         */
        private final int search = searchCount;
        @Override
        public void run() {
            Map<String, String> params = null;
            JSONObject info = null;
            try {
                // The request carries the command plus an info JSON string with the shop id,
                // trimmed search text, new-goods flag, sort, type and page window. The second page
                // of a fresh search, for example, sends s_from "20" and s_count "20".
                params = ConstUtils.getParams();
                params.put("command", "ShopClass.GetSearchGoodOnShop");
                info = new JSONObject();
                info.put("s_id", String.valueOf(shopId));
                if (rl_list_edit_search.getText().toString().trim().length() != 0) {
                    info.put("s_text", rl_list_edit_search.getText().toString().trim());
                } else {
                    info.put("s_text", "");
                }
                info.put("s_isnew", index.intValue());//是否新品
                // A sort_temp that is not a number throws here and ends in the catch as a what 0
                // message.
                info.put("s_sort", Integer.parseInt(sort_temp));
                if (type != "") {
                    info.put("s_type", String.valueOf(type));
                } else {
                    info.put("s_type", "");
                }
                info.put("s_from", String.valueOf(from));
                info.put("s_count", String.valueOf(count));
                params.put("info", info.toString());

                //子线程中，不能直接操作UI，如果要操作，在handler中
                List<GoodsItem> goodsList = MerchantService.getSearchGoodsOnShop(params);
                //构建消息对象
                Message msg = Message.obtain();
                msg.obj = goodsList;
                msg.what = 1;
                // arg1 tags the page with the recorded search for the handler's check.
                msg.arg1 = search;
                //发送消息，更新UI
                listHandler.sendMessage(msg);
            } catch (Exception e) {
                // A failure is posted as what 0, which listHandler shows.
                e.printStackTrace();
                listHandler.obtainMessage(0, search, 0).sendToTarget();
            }
        }
    }

    /**
     * 获取表格商品信息
     */
    public class GetGoodsGridList implements Runnable {
        /**
         * Builds the same request as GetGoodsList; only the handler differs, so the page lands in
         * the grid adapter.
         */
        private final int search = searchCount;
        @Override
        public void run() {
            Map<String, String> params = null;
            JSONObject info = null;
            try {
                params = ConstUtils.getParams();
                params.put("command", "ShopClass.GetSearchGoodOnShop");
                info = new JSONObject();
                info.put("s_id", String.valueOf(shopId));
                if (rl_list_edit_search.getText().toString().trim().length() != 0) {
                    info.put("s_text", rl_list_edit_search.getText().toString().trim());
                } else {
                    info.put("s_text", "");
                }
                info.put("s_isnew", index.intValue());//是否新品
                info.put("s_sort", Integer.parseInt(sort_temp));
                if (type != "") {
                    info.put("s_type", String.valueOf(type));
                } else {
                    info.put("s_type", "");
                }
                info.put("s_from", String.valueOf(from));
                info.put("s_count", String.valueOf(count));
                params.put("info", info.toString());


                List<GoodsItem> goodsList = MerchantService.getSearchGoodsOnShop(params);
                //构建消息对象
                Message msg = Message.obtain();
                msg.obj = goodsList;
                msg.what = 1;
                msg.arg1 = search;
                //发送消息，更新UI
                gridHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                // The failure goes to gridHandler as what 0 with the same tag, so a failure from
                // an older search is also ignored.
                gridHandler.obtainMessage(0, search, 0).sendToTarget();
            }
        }
    }
}
