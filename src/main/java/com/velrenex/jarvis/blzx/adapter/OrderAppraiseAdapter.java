/*
 * Lists the goods of an order for appraisal, each row showing image, name, price, five score
 * buttons and a comment box. getView binds listeners that capture the row's own GoodsItem, resets
 * the buttons and box from that item, and keeps one TextWatcher per box in its ViewHolder so it
 * can be detached on reuse. Score and text go into the GoodsItem and into the one lastAppraisal
 * map shared by all rows, so that map holds only the latest score picked and the text of the row
 * bound last. The edit flag links a typed change to the next bind.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for rating ordered goods from 1 to 5 and writing a comment for each. Every row writes
 * its choices into its own GoodsItem and also into lastAppraisal.
 */
public class OrderAppraiseAdapter extends BaseAdapter {

	private List<GoodsItem> goodsListItem = new ArrayList<GoodsItem>();
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Keyed only by "GoodsCommentPoint" and "GoodsEvaluationContent"; every row overwrites the
	 * same two entries, and getLastAppraisal hands out this map itself.
	 */
	Map<String, String> lastAppraisal = new HashMap<String, String>();
	private View.OnClickListener listener;
	/**
	 * Set to "1" when a comment box changes, then checked and reset to "" by the next bind; it
	 * starts as "-1", which that check treats like "".
	 */
	String edit = "-1";

	public OrderAppraiseAdapter(Context context, List<GoodsItem> goodsListItem) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.goodsListItem = goodsListItem;
		initState();
	}

	/**
	 * Unlike the two-argument constructor, this one does not call initState, so lastAppraisal
	 * starts empty.
	 */
	public OrderAppraiseAdapter(Context context,
			List<GoodsItem> goodsListItem, View.OnClickListener listener) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.goodsListItem = goodsListItem;
		this.listener = listener;
	}

	public void initState() {
		// Each pass puts the same two keys, so any non-empty list leaves both at "" and an empty
		// list leaves the map empty.
		for (int i = 0; i < goodsListItem.size(); i++) {
			lastAppraisal.put("GoodsCommentPoint", "");
			lastAppraisal.put("GoodsEvaluationContent", "");
		}

	}

	public Map<String, String> getLastAppraisal() {
		return lastAppraisal;
	}

	public int getCount() {
		return goodsListItem.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final GoodsItem item = goodsListItem.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_appraise_list,
					parent, false);
			holder = new ViewHolder();
			holder.goods_image = (ImageView) convertView
					.findViewById(R.id.goods_image);
			holder.goods_name_text = (TextView) convertView
					.findViewById(R.id.goods_name_text);
			holder.goods_price_text = (TextView) convertView
					.findViewById(R.id.goods_price_text);
			holder.goods_level_radio1 = (RadioButton) convertView
					.findViewById(R.id.goods_level_radio1);
			holder.goods_level_radio2 = (RadioButton) convertView
					.findViewById(R.id.goods_level_radio2);
			holder.goods_level_radio3 = (RadioButton) convertView
					.findViewById(R.id.goods_level_radio3);
			holder.goods_level_radio4 = (RadioButton) convertView
					.findViewById(R.id.goods_level_radio4);
			holder.goods_level_radio5 = (RadioButton) convertView
					.findViewById(R.id.goods_level_radio5);
			holder.goods_appraise_edit = (EditText) convertView
					.findViewById(R.id.goods_appraise_edit);
			holder.rl_appraise_main = (RelativeLayout) convertView
					.findViewById(R.id.rl_appraise_main);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.goods_name_text.setText(item.getGoodsName());
		// Commas are stripped before formatting, so "2,500" becomes "2500"; an empty or null price
		// shows CRmb(0).
		if (!"".equals(item.getGoodsPrice()) && null != item.getGoodsPrice()) {
			holder.goods_price_text.setText(DataUtil.CRmb(item.getGoodsPrice()
					.replace(",", "")));
		} else {
			holder.goods_price_text.setText(DataUtil.CRmb(0));
		}
		// A blank or null path loads nothing and leaves the image view as it was.
		if (item.getGoodsImage1() != null
				&& !"".equals(item.getGoodsImage1().trim())) {
			String goodsImagePath = item.getGoodsImage1().trim();
			Picasso.with(mContext).load(goodsImagePath)
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_404)
					.into(holder.goods_image);
		}

		
		// These listeners are set before the buttons are reset below, so checking the stored score
		// there runs the matching listener for this item, writing lastAppraisal and calling
		// notifyDataSetChanged.
		holder.goods_level_radio1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only a check writes; an uncheck, as from clearCheck, changes nothing.
						// Scores are stored as the strings "1" to "5".
						if (isChecked) {
							item.setGoodsCommentPoint("1");
							lastAppraisal.put("GoodsCommentPoint", "1");
							notifyDataSetChanged();
						}

					}
				});
		holder.goods_level_radio2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							item.setGoodsCommentPoint("2");
							lastAppraisal.put("GoodsCommentPoint", "2");
							notifyDataSetChanged();
						}

					}
				});
		holder.goods_level_radio3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							item.setGoodsCommentPoint("3");
							lastAppraisal.put("GoodsCommentPoint", "3");
							notifyDataSetChanged();
						}
					}
				});
		holder.goods_level_radio4
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							item.setGoodsCommentPoint("4");
							lastAppraisal.put("GoodsCommentPoint", "4");
							notifyDataSetChanged();
						}
					}
				});
		holder.goods_level_radio5
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							item.setGoodsCommentPoint("5");
							lastAppraisal.put("GoodsCommentPoint", "5");
							notifyDataSetChanged();
						}
					}
				});
		// The buttons and the box show this goods' own score and text. The box's watcher for the
		// goods it showed before comes off first, so that goods keeps its own text.
		((RadioGroup) holder.goods_level_radio1.getParent()).clearCheck();
		// A stored score of "3" leaves only the third button checked; null or any other value
		// leaves none checked.
		holder.goods_level_radio1.setChecked("1".equals(item.getGoodsCommentPoint()));
		holder.goods_level_radio2.setChecked("2".equals(item.getGoodsCommentPoint()));
		holder.goods_level_radio3.setChecked("3".equals(item.getGoodsCommentPoint()));
		holder.goods_level_radio4.setChecked("4".equals(item.getGoodsCommentPoint()));
		holder.goods_level_radio5.setChecked("5".equals(item.getGoodsCommentPoint()));
		holder.goods_appraise_edit.removeTextChangedListener(holder.watcher);
		// This adapter's watcher is off while the text is set, so loading it neither sets edit nor
		// writes into an item; a null comment shows as empty.
		holder.goods_appraise_edit.setText(item.getGoodsEvaluationContent());
		// Whichever row binds last supplies the content in lastAppraisal, whether or not it was
		// edited.
		lastAppraisal.put("GoodsEvaluationContent", holder.goods_appraise_edit
				.getText().toString().trim());
		// Stores the trimmed text back, so " good " becomes "good" and a null comment becomes "".
		item.setGoodsEvaluationContent(holder.goods_appraise_edit.getText()
				.toString().trim());

		// The box keeps one watcher, which writes its own text s into the goods it shows now.
		holder.watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Both callbacks store the trimmed text, so after one keystroke the item holds the
				// whole box's text, not just the change.
				item.setGoodsEvaluationContent(s.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Marks that typing happened, for the check in the next getView call of any row.
				edit = "1";
				item.setGoodsEvaluationContent(s.toString().trim());
			}
		};
		holder.goods_appraise_edit.addTextChangedListener(holder.watcher);
		item.setGoodsEvaluationContent(holder.goods_appraise_edit.getText()
				.toString().trim());
		// After a keystroke sets edit to "1", the next row bound writes its text again and
		// requests one redraw, then sets edit to "" so later binds skip this until the next
		// keystroke.
		if ("1".equals(edit)) {
			item.setGoodsEvaluationContent(holder.goods_appraise_edit
					.getText().toString().trim());
			notifyDataSetChanged();
			edit = "";
		}

		holder.goods_appraise_edit
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {

					}
				});

		return convertView;
	}

	public List<GoodsItem> getGoodsListItem() {
		return goodsListItem;
	}

	/**
	 * Swapping the list neither reruns initState nor redraws; callers call notifyDataSetChanged.
	 */
	public void setGoodsListItem(List<GoodsItem> goodsListItem) {
		this.goodsListItem = goodsListItem;
	}

	private class ViewHolder {
		ImageView goods_image;// 商品图片
		TextView goods_name_text;// 商品名字
		TextView goods_price_text;// 商品价格
		// 商品评分
		RadioButton goods_level_radio1;
		RadioButton goods_level_radio2;
		RadioButton goods_level_radio3;
		RadioButton goods_level_radio4;
		RadioButton goods_level_radio5;
		EditText goods_appraise_edit;// 评论内容
		/**
		 * The watcher now attached to the box, kept so the next bind of this row can remove it.
		 */
		TextWatcher watcher;
		RelativeLayout rl_appraise_main;
	}
}
