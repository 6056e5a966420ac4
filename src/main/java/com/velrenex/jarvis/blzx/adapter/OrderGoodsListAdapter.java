/*
 * Shows ordered goods items as rows of an Android list. Each row gets its picture through Picasso,
 * plus the name, the formatted price, the quantity prefixed with X and a style line built from the
 * item's first two style entries. The adapter reads straight from the list it was handed, so the
 * count and the rows follow whatever that list holds.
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

public class OrderGoodsListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private List<GoodsItem> goodsListItem = new ArrayList<GoodsItem>();
	private View.OnClickListener listener;
	public OrderGoodsListAdapter(Context context,List<GoodsItem> list){
		inflater = LayoutInflater.from(context);
		this.mContext =context;
		this.goodsListItem = list;
	}
	public OrderGoodsListAdapter(Context context,List<GoodsItem> list,View.OnClickListener clicklistener){
		inflater = LayoutInflater.from(context);
		this.mContext =context;
		this.goodsListItem = list;
		this.listener = clicklistener;
	}
	@Override
	public int getCount() {
		// The row count is the list size, so getView receives positions from 0 to size minus 1.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsItem item = goodsListItem.get(position);
		ViewHolder holder = null;
		// Rows are recycled: a new row is inflated and its child views are looked up once, then
		// later calls reuse the holder stored as the row's tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_order_goods_list,parent,false);
			holder = new ViewHolder();
			holder.goods_logo_iv = (ImageView)convertView.findViewById(R.id.goods_logo_iv);
			holder.goods_name_tv = (TextView)convertView.findViewById(R.id.goods_name_tv);
			holder.goods_price_tv = (TextView)convertView.findViewById(R.id.goods_price_tv);
			holder.goods_amount_tv = (TextView)convertView.findViewById(R.id.goods_amount_tv);
			holder.goods_styles_tv = (TextView)convertView.findViewById(R.id.goods_styles_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The loading image shows until the picture arrives, and the 404 image shows if the
		// picture cannot be loaded.
		Picasso.with(mContext)
				.load(item.getGoodsImage1())
				.placeholder(R.drawable.img_loading)
				.error(R.drawable.img_404)
				.into(holder.goods_logo_iv);
		holder.goods_name_tv.setText(item.getGoodsName());
		holder.goods_price_tv.setText(DataUtil.CRmb(item.getGoodsPrice()));
		holder.goods_amount_tv.setText("X"+item.getNum());
		String colorName = "";
		String colorValue = "";
		String sizeName = "";
		String sizeValue = "";
		// Entries after the second are looped over but have no effect.
		if(item.getGsArrayList().size()!=0){
			holder.goods_styles_tv.setVisibility(View.VISIBLE);
			// first style entry holds the colour, second one the size
			for(int i=0;i<item.getGsArrayList().size();i++){
				if(i==0){
					colorName = item.getGsArrayList().get(0).getMapObj().get("name");
					colorValue = item.getGsArrayList().get(0).getMapObj().get("colorvalue");
				}
				if(i==1){
					sizeName = item.getGsArrayList().get(1).getMapObj().get("name");
					sizeValue = item.getGsArrayList().get(1).getMapObj().get("sizevalue");
				}
			}
			// Text is set only when each pair is either fully filled or fully empty. For example,
			// a colour entry Color, Red plus a size entry Size, L gives Color:Red;Size:L, while a
			// single colour entry gives Color:Red.
			if(!"".equals(colorName) && !"".equals(colorValue) && !"".equals(sizeName) && !"".equals(sizeValue)){
				holder.goods_styles_tv.setText(colorName+":"+colorValue+";"+sizeName+":"+sizeValue);
			}else if(!"".equals(colorName) && !"".equals(colorValue) && "".equals(sizeName) && "".equals(sizeValue)){
				holder.goods_styles_tv.setText(colorName+":"+colorValue);
			}else if("".equals(colorName) && "".equals(colorValue) && !"".equals(sizeName) && !"".equals(sizeValue)){
				holder.goods_styles_tv.setText(sizeName+":"+sizeValue);
			}
		}else{
			// Hiding the view and clearing its text stops a recycled row from showing an earlier
			// item's style.
			holder.goods_styles_tv.setVisibility(View.GONE);
			holder.goods_styles_tv.setText("");
		}
		return convertView;
	}
	public List<GoodsItem> getGoodsListItem() {
		return goodsListItem;
	}
	/**
	 * Swaps the backing list reference; the list view shows the new rows once notifyDataSetChanged
	 * is called.
	 */
	public void setGoodsListItem(List<GoodsItem> goodsListItem) {
		this.goodsListItem = goodsListItem;
	}
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder{
		ImageView goods_logo_iv;
		TextView goods_name_tv;
		TextView goods_price_tv;
		TextView goods_amount_tv;
		TextView goods_styles_tv;
	}
}
