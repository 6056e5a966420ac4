/*
 * Confirm-order list with one row per MerchantItem, showing shop name, postage, payment total,
 * goods count and a nested ListView of that merchant's goods. getView builds a fresh
 * CartConfirmPaymentGoodsListAdapter for each row and stores it in the shared adapter field. It
 * then stretches the nested list to the full height of its rows so the nested list does not scroll
 * inside the outer one. listHandler and GetGoodsList also go through that field, so they reach
 * whichever child adapter getView built most recently.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class CartConfirmMerchantNameAdapter extends BaseAdapter {

	private LayoutInflater inflater;
    private Context mContext;
    private List<MerchantItem> merchantListItem = new ArrayList<MerchantItem>();
    private View.OnClickListener listener;
    
    public CartConfirmMerchantNameAdapter(Context context,List<MerchantItem> merchantListItem){
    	inflater = LayoutInflater.from(context);
        mContext = context;
        this.merchantListItem = merchantListItem;
    }
    
    public CartConfirmMerchantNameAdapter(Context context,List<MerchantItem> merchantListItem,View.OnClickListener listener){
    	inflater = LayoutInflater.from(context);
        mContext = context;
        this.merchantListItem = merchantListItem;
        this.listener = listener; 
    }
    
    /**
     * Clears the backing list in place, which is the caller's own list; no notifyDataSetChanged is
     * sent.
     */
    public void cleanAll() {
    	merchantListItem.clear();
    }
    @Override
	public int getCount() {
		return merchantListItem.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MerchantItem model = merchantListItem.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cart_confirm_merchant_name_list, parent, false);
			holder = new ViewHolder();
			holder.iv_shop_ico = (ImageView) convertView.findViewById(R.id.iv_shop_ico);
			holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.lv_cart_goods_list = (ListView)convertView.findViewById(R.id.lv_cart_goods_list);
			holder.tv_goods_total = (TextView) convertView.findViewById(R.id.tv_goods_total);
			holder.tv_postage_money = (TextView) convertView.findViewById(R.id.tv_postage_money);
			holder.tv_total_money = (TextView) convertView.findViewById(R.id.tv_total_money);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_shop_name.setText(model.getShopName());
		holder.tv_postage_money.setText(DataUtil.CRmb(model.getPostageMoney()));
		
		// Counts list entries, not quantities: two goods with num 3 each still read "共2件商品".
		holder.tv_goods_total.setText("共"+merchantListItem.get(position).getGoodsList().size()+"件商品");
		holder.tv_total_money.setText(DataUtil.CRmb(model.getPaymentMoney()));
		
		List<GoodsItem> goodsItems = merchantListItem.get(position).getGoodsList();
		
		// A new child adapter is made on every bind and overwrites the field, so the field always
		// points at the last row bound.
		adapter = new CartConfirmPaymentGoodsListAdapter(mContext,goodsItems);
		holder.lv_cart_goods_list.setAdapter(adapter);
		// This must follow setAdapter, because the height is computed from the adapter read back
		// from the ListView.
		setListViewHeightBasedOnChildren(holder.lv_cart_goods_list);
		return convertView;
	}
	
	/**
	 * Sums each child row measured with unspecified size (measure(0,0)) and adds one divider
	 * between each pair of rows; for example, 3 rows of 80 px with a 1 px divider give 80*3 + 1*2
	 * = 242.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {  
        // 获取listview的adapter 
        ListAdapter listAdapter = listView.getAdapter();  
        // With no adapter set, the height is left as it was.
        if (listAdapter == null) {  
            return;  
        }  
        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {  
            // 计算子项view 的宽高  
            View listItem = listAdapter.getView(i, null, listView);  
            // Wrap-content params make measure report each row's natural size.
            listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listItem.measure(0,0);  
            // 计算所有子项的高度和   
            totalHeight += listItem.getMeasuredHeight();  
        }                  
        totalHeight = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);  
        // listView.getDividerHeight()获取子项间分隔符占用的高度 
        // params.height最后得到整个ListView完整显示需要的高度  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight;  
        listView.setLayoutParams(params);  
    }

	public List<MerchantItem> getMerchantListItem() {
		return merchantListItem;
	}

	public void setMerchantListItem(List<MerchantItem> merchantListItem) {
		this.merchantListItem = merchantListItem;
	}

	private class ViewHolder{
		ImageView iv_shop_ico;
		TextView tv_shop_name;
		ListView lv_cart_goods_list;
		TextView tv_goods_total;
		TextView tv_postage_money;
		TextView tv_total_money;
	}

	@SuppressLint("HandlerLeak")
	private Handler listHandler = new Handler(){
		// A what == 1 message appends its goods to the last-built child adapter; an empty list
		// shows a toast but still triggers a refresh.
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				List<GoodsItem> lists = (List<GoodsItem>) msg.obj;
				if(lists.size() == 0){
					Toast.makeText(mContext, "该商店还没有商品！", Toast.LENGTH_LONG).show();
				}
				adapter.getGoodsListItem().addAll(lists);
				adapter.notifyDataSetChanged();
			}
		}
	};
	private CartConfirmPaymentGoodsListAdapter adapter;
	public class GetGoodsList implements Runnable{
		@Override
		public void run() {
			try {
				// Posts a list of two entries that both reference one GoodsItem with id "1".
				List<GoodsItem> lists = new ArrayList<GoodsItem>();
				GoodsItem goodsModel = new GoodsItem();
				goodsModel.setGoodsId("1");
				for (int i = 0; i < 2; i++) {
					lists.add(goodsModel);
				}
				Message msg = Message.obtain();
				msg.obj = lists;
				msg.what =1;
				listHandler.sendMessage(msg);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
