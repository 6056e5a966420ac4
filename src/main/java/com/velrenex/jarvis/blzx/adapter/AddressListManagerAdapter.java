/*
 * Renders a list of AddressModel entries, each showing a name, a phone number, the address text
 * and a marker when the entry is the default address. Rows are recycled through a ViewHolder kept
 * in each view's tag. The list passed in is used directly, so callers change it through the getter
 * or setter and must call notifyDataSetChanged themselves.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.AddressModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The NewApi lint check is silenced for this class, which calls View.setBackground.
 */
@SuppressLint("NewApi")
public class AddressListManagerAdapter extends BaseAdapter {
	
    private LayoutInflater inflater;
    private Context mContext;
    private List<AddressModel> addressListItem = new ArrayList<AddressModel>();
    private View.OnClickListener listener;

    public AddressListManagerAdapter(Context context, List<AddressModel> addressListItem) {

        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.addressListItem = addressListItem;
    }

    public AddressListManagerAdapter(Context context, List<AddressModel> addressListItem, View.OnClickListener listener) {

        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.addressListItem = addressListItem;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return addressListItem.size();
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
        ViewHolder holder;
        AddressModel item = addressListItem.get(position);
        // Child lookups happen once per inflated row; recycled rows reuse the holder from the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_my_address, parent, false);
            holder = new ViewHolder();
            holder.tv_member_name = (TextView) convertView.findViewById(R.id.tv_member_name);
            holder.tv_member_phone_number = (TextView) convertView.findViewById(R.id.tv_member_phone_number);
            holder.tv_address_detail = (TextView) convertView.findViewById(R.id.tv_address_detail);
            holder.tv_default_address = (TextView) convertView.findViewById(R.id.tv_default_address);
            holder.iv_to_right = (ImageView) convertView.findViewById(R.id.iv_to_right);
            
            
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_member_name.setText(item.getTruename());
        // The mobile number is preferred; only when it is empty does the row fall back to the
        // other phone field, so mobile "" with phone "5551234" shows "5551234".
        if(item.getMobile().length() == 0){
        	holder.tv_member_phone_number.setText(item.getPhone());
        }else{
        	holder.tv_member_phone_number.setText(item.getMobile());
        }
        
        holder.tv_address_detail.setText(item.getAddress());
        
        // Only status "1" marks the default; any other value, including null, takes the else
        // branch. Both branches set visibility and background because a recycled row may still
        // carry the previous row's state.
        if("1".equals(item.getStatus())){//默认地址
        	 holder.tv_default_address.setVisibility(View.VISIBLE);
        	 holder.tv_default_address.setText("[默认]");
        	 holder.iv_to_right.setBackground(mContext.getResources().getDrawable(R.drawable.check_yes));
        }else{
        	// INVISIBLE hides the label but keeps its space in the layout, unlike GONE.
        	holder.tv_default_address.setVisibility(View.INVISIBLE);
        	holder.iv_to_right.setBackground(mContext.getResources().getDrawable(R.drawable.arrow_expend_right));
        }
       

        return convertView;
    }

    private class ViewHolder {
    	TextView tv_member_name;
    	TextView tv_member_phone_number;
    	TextView tv_address_detail;
    	TextView tv_default_address;
    	ImageView iv_to_right;
    }

    public List<AddressModel> getAddressListItem() {
        return addressListItem;
    }

    public void setAddressListItem(List<AddressModel> addressListItem) {
        this.addressListItem = addressListItem;
    }
}
