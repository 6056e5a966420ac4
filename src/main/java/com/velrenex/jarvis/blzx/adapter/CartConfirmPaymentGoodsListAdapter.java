/*
 * Renders the goods of one merchant inside the confirm-order screen, one row per GoodsItem, with
 * image, name, price and quantity. CartConfirmMerchantNameAdapter creates it per merchant row and
 * then measures every row to size the nested list. The list given to the constructor is used
 * directly, so changes to it need notifyDataSetChanged.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CartConfirmPaymentGoodsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
    private Context mContext;
    private List<GoodsItem> goodsListItem = new ArrayList<GoodsItem>();
    private View.OnClickListener listener;
    
    public CartConfirmPaymentGoodsListAdapter(Context context,List<GoodsItem> goodsList){
    	inflater = LayoutInflater.from(context);
        mContext = context;
        this.goodsListItem = goodsList;
    }
    public CartConfirmPaymentGoodsListAdapter(Context context,List<GoodsItem> goodsList,View.OnClickListener listener){
    	inflater = LayoutInflater.from(context);
        mContext = context;
        this.goodsListItem = goodsList;
        this.listener = listener; 
    }
    
	@Override
	public int getCount() {
		return goodsListItem.size();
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
		GoodsItem model = goodsListItem.get(position);
		// Views are looked up only when a row is inflated; recycled rows reuse the holder in the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cart_confirm_goods_list, parent, false);
			holder = new ViewHolder();
			holder.goods_logo_iv = (ImageView) convertView.findViewById(R.id.goods_logo_iv);
			holder.goods_name_tv = (TextView) convertView.findViewById(R.id.goods_name_tv);
			holder.goods_price_tv = (TextView) convertView.findViewById(R.id.goods_price_tv);
			holder.goods_amount_tv = (TextView) convertView.findViewById(R.id.goods_amount_tv);
			holder.goods_styles_tv = (TextView)convertView.findViewById(R.id.goods_styles_tv);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Picasso shows img_loading while the image loads and img_404 if it fails; binding into a
		// recycled ImageView replaces that view's earlier request.
		Picasso.with(mContext).load(model.getGoodsImage1()).placeholder(R.drawable.img_loading)
        .error(R.drawable.img_404).into(holder.goods_logo_iv);

		holder.goods_name_tv.setText(model.getGoodsName());
		holder.goods_price_tv.setText(DataUtil.CRmb(model.getGoodsPrice()));
		// The quantity is prefixed with "X", so num 3 shows "X3".
		holder.goods_amount_tv.setText("X"+model.getNum());

		return convertView;
	}

	public List<GoodsItem> getGoodsListItem() {
		return goodsListItem;
	}

	/**
	 * Swaps the list reference without notifying; the caller must call notifyDataSetChanged.
	 */
	public void setGoodsListItem(List<GoodsItem> goodsListItem) {
		this.goodsListItem = goodsListItem;
	}

	private class ViewHolder{
		ImageView goods_logo_iv;
		TextView goods_name_tv;
		TextView goods_price_tv;
		TextView goods_amount_tv;
		TextView goods_styles_tv;
	}

}
