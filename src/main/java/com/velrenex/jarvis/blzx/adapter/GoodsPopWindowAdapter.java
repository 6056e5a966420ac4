/*
 * Binds a list of GoodsSpec values to a grid of radio buttons, one per spec, and records the
 * checked one in checkedId. getView gives each button its row position as its view id. The
 * checked-change listener uses that id to find the previously checked button through grid, then
 * unchecks and restyles it before storing the new id. On each bind, a row is styled as selected or
 * plain by comparing its position with checkedId. A static position-to-boolean map is rebuilt by
 * each constructor and filled by initData, and every instance shares it.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.GoodsSpec;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品属性产品
 * 
 * 
 */
@SuppressLint("ResourceAsColor")
public class GoodsPopWindowAdapter extends BaseAdapter {
	/**
	 * Spec options shown in a grid, one RadioButton per GoodsSpec; checkedId tracks the single
	 * checked one.
	 */
	private List<GoodsSpec> goodsSpec = new ArrayList<GoodsSpec>();
	private LayoutInflater inflater;// 动态布局
	private Context mContext;
	private View.OnClickListener listener;
	private int index = -1; // 点击的行数

	/**
	 * Position of the checked spec, or -1 before any is checked. Each button's id is its position,
	 * so this value is also the view id looked up in grid.
	 */
	private int checkedId = -1;

	private String type1 = "";

	private String type2 = "";

	private String type3 = "";

	private String type4 = "";

	/**
	 * Static, so all instances share it; each constructor replaces it with a new empty map.
	 */
	private static HashMap<Integer, Boolean> isselected;

	GridView grid;

	public GoodsPopWindowAdapter(Context context,
			List<GoodsSpec> goodsSpec,
			View.OnClickListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.goodsSpec = goodsSpec;
		this.listener = listener;
		isselected = new HashMap<Integer, Boolean>();
	}

	public GoodsPopWindowAdapter(Context context,
			List<GoodsSpec> goodsSpec, GridView grid) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.goodsSpec = goodsSpec;
		this.grid = grid;
		isselected = new HashMap<Integer, Boolean>();
	}

	/**
	 * Puts one entry per spec position, true only where the position equals index. For example,
	 * index 2 with four specs gives 0→false, 1→false, 2→true, 3→false; with index at -1 every
	 * entry is false.
	 */
	public void initData() {
		for (int i = 0; i < goodsSpec.size(); i++) {
			if (i != index) {
				getIsSelected().put(i, false);
			} else {
				getIsSelected().put(i, true);
			}
		}
	}

	@Override
	public int getCount() {
		return goodsSpec.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsSpec.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		final GoodsSpec item = goodsSpec.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_spec_select,
					parent, false);
			holder = new ViewHolder();
			holder.pop_choice_value = (RadioButton) convertView
					.findViewById(R.id.pop_choice_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.pop_choice_value.setText(item.getValue());
		// The button is cleared before the new listener is attached, so a recycled button's old
		// listener sees only an uncheck, which it ignores.
		holder.pop_choice_value.setChecked(false);
		// The position becomes the view id, so grid.findViewById(checkedId) can later reach this
		// row's button.
		holder.pop_choice_value.setId(position);
		holder.pop_choice_value.setTextColor(mContext.getResources().getColor(
				R.color.tv_Black));
		// Only the previous button is restyled here; the newly checked one gets its selected
		// colour and background in getView when its position equals checkedId. Example: with row 1
		// checked, tapping row 3 unchecks the button with id 1 and sets checkedId to 3.
		holder.pop_choice_value
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Unchecks and restyles the previously checked button before
							// remembering the new one; if that row has scrolled off, findViewById
							// returns null and only checkedId changes.
							if (checkedId != -1) {
								RadioButton checkedButton = (RadioButton) grid
										.findViewById(checkedId);
								if (checkedButton != null) {
									checkedButton.setChecked(false);
									checkedButton
											.setTextColor(mContext
													.getResources()
													.getColor(R.color.tv_Black));
									checkedButton
											.setBackgroundResource(R.drawable.yuanjiao);
								}

							}

							checkedId = buttonView.getId();
						}
					}

				});

		// Each bind sets both the checked state and the style from checkedId, so a recycled view
		// never keeps the look of the row it showed before.
		if (position == checkedId) {
			holder.pop_choice_value.setChecked(true);
			holder.pop_choice_value.setTextColor(mContext.getResources()
					.getColor(R.color.oldlace));
			holder.pop_choice_value.setBackgroundResource(R.drawable.yuanjiao_choice);
			ToastUtil.show(mContext, "zhishi"
					+ holder.pop_choice_value.getText());
		} else {
			holder.pop_choice_value.setChecked(false);
			holder.pop_choice_value.setTextColor(mContext.getResources()
					.getColor(R.color.tv_Black));
			holder.pop_choice_value.setBackgroundResource(R.drawable.yuanjiao);
		}

		// A tap on a RadioButton checks it first, which runs the checked-change listener above,
		// and only then reaches this click handler.
		holder.pop_choice_value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.show(mContext, "zhishi" + position + item.getValue());

			}
		});

		return convertView;
	}

	private class ViewHolder {
		RadioButton pop_choice_value;
	}

	public List<GoodsSpec> getGoodsSpec() {
		return goodsSpec;
	}

	public void setGoodsSpec(List<GoodsSpec> goodsSpec) {
		this.goodsSpec = goodsSpec;
	}

	/**
	 * The getter returns the live shared map, not a copy.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isselected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		GoodsPopWindowAdapter.isselected = isSelected;
	}



}
