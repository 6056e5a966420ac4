/*
 * Shows the comments of one goods item, passed in by the caller: initData takes the list from the
 * "commentList" intent extra, and initView binds it to a ListView through GoodsCommentListAdapter.
 * No data is fetched by this screen itself.
 */
package com.velrenex.jarvis.blzx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.GoodsCommentListAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.CommentData;

import java.util.List;

/**
 * 商品评论 ListView
 */
public class GoodsCommentListActivity extends BaseActivity {

    private List<CommentData> commentList; // 评论列表数据
    private ListView          lv_goods_comment_list;    // 评论列表展示
    private GoodsCommentListAdapter adapter; // 评论列表适配器
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Intent intent = getIntent();
        // The extra is cast without checking its element types; initView reads commentList, so it
        // depends on this having run first.
        commentList   = (List)intent.getSerializableExtra("commentList");

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must be set before findViewById below, which looks the list up in this layout.
        setContentView(R.layout.activity_goods_comment_list);
        /* 添加Back Button到顶部导航栏*/
        setTitle("更多评论");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(null);

        lv_goods_comment_list = (ListView) findViewById(R.id.lv_goods_comment_list);
        // With an empty list no adapter is set, so the ListView shows no rows.
        if (commentList.size() != 0) {
            adapter = new GoodsCommentListAdapter(mContext, commentList);
            lv_goods_comment_list.setAdapter(adapter);
        }

    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        super.initEvent(savedInstanceState);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
    }
}
