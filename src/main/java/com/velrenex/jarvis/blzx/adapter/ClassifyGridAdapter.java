/*
 * Grid adapter that shows one text cell per GoodsClassifyModel holding its category name. It
 * reuses cells through a ViewHolder in the view tag and reads the caller's list directly.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.GoodsClassifyModel;

import java.util.ArrayList;
import java.util.List;

public class ClassifyGridAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
    private Context mContext;
    private List<GoodsClassifyModel> classifyListItem = new ArrayList<GoodsClassifyModel>();
    private View.OnClickListener listener;
    
    public ClassifyGridAdapter(Context context,List<GoodsClassifyModel> classifyListItem){
    	
    	inflater = LayoutInflater.from(context);
        mContext = context;
        this.classifyListItem = classifyListItem;
    }
    
    public ClassifyGridAdapter(Context context,List<GoodsClassifyModel> classifyListItem,View.OnClickListener listener){
    	inflater = LayoutInflater.from(context);
    	mContext = context;
        this.listener = listener;
        this.classifyListItem = classifyListItem;
    }
    
    @Override
	public int getCount() {
		return classifyListItem.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Only the first bind of a cell inflates and looks up the TextView; recycled cells take the
	 * holder from the tag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		GoodsClassifyModel model = classifyListItem.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_classify_list, parent, false);
			holder = new ViewHolder();
			holder.tv_classify_menu_name = (TextView) convertView.findViewById(R.id.tv_classify_menu_name);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_classify_menu_name.setText(model.getGoodsClassifyName());
		return convertView;
	}

	public List<GoodsClassifyModel> getClassifyListItem() {
		return classifyListItem;
	}

	/**
	 * Replacing the list does not refresh the grid; notifyDataSetChanged must follow.
	 */
	public void setClassifyListItem(List<GoodsClassifyModel> classifyListItem) {
		this.classifyListItem = classifyListItem;
	}

	private class ViewHolder{
		TextView tv_classify_menu_name;
	}
}
