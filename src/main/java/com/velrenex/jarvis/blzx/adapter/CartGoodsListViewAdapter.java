/*
 * Drives a shopping-cart ListView from one flat CartItem list, where SECTION entries draw as shop
 * header rows and ITEM entries draw as goods rows. Check state lives in two maps, storeChecked by
 * shop id and goodsCheced by cart id. getView reads them to set each checkbox, and the check
 * listeners write back to them, call CartActivity.setSelecteAll and redraw. Edit mode is either
 * global (isEdit) or per shop (editingShopIds, toggled from the shop row label). Quantity changes
 * and deletions run on worker threads and report back through Handlers. The fields cartId, num,
 * cartItem, buyNumView and deleteCartId carry the pressed row's data from click to worker to
 * handler, so they always hold the latest click.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.CartActivity;
import com.velrenex.jarvis.blzx.activity.MerchantDetailGoodListActivity;
import com.velrenex.jarvis.blzx.entity.CartItem;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.service.GoodsService;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.velrenex.jarvis.blzx.utils.ToastUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CartGoodsListViewAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
    private LayoutInflater inflater = null;
    private List<CartItem> cartListItem = new ArrayList<CartItem>();
    /**
     * When true, every goods row shows the stepper and the type text field, and every shop row
     * hides its per-shop edit label.
     */
    private boolean isEdit;
    /**
     * Receives refreshData after a per-shop edit is finished and after a delete the server
     * accepts.
     */
    private onCheckedChanged listener;
    private Context mContext;
    /**
     * The item and the count label of the last stepper press. upNumCartHandler writes the outcome
     * to these two when the reply arrives.
     */
    private CartItem cartItem;
    private TextView buyNumView;
    /**
     * Shop id to checked flag. Read by the shop row and by CartAllGoodsFragment through
     * getStoreCheced.
     */
    Map<String, Boolean> storeChecked = new HashMap<String, Boolean>();
    /**
     * Cart id to checked flag for goods rows. A goods row whose id has no entry keeps its checkbox
     * at the layout default.
     */
    Map<String, Boolean> goodsCheced = new HashMap<String, Boolean>();
    /**
     * The quantity of the last stepper press. UpdateNumCart sends it and upNumCartHandler stores
     * it, so a second press before the reply changes what gets stored.
     */
    int num = 0;//加减数量
    private boolean isShopEdit = false;
    /**
     * Cart id sent by UpdateNumCart, taken from the last stepper press.
     */
    private String cartId = "";
    /**
     * Cart id sent by DeleteCart, set when the delete button is pressed, before the dialog
     * appears.
     */
    private String deleteCartId = "";
    /**
     * Set to the status of the last quantity reply: "0" when refused, "1" when accepted.
     */
    private String isSuccess = "";
    /**
     * lastEditToggle and lastEditShopId record only the last edit toggle. editingShopIds holds
     * every shop id currently in per-shop edit mode.
     */
    String lastEditToggle = "";
    String lastEditShopId = "";
    List<String> editingShopIds = new ArrayList<String>();

    public CartGoodsListViewAdapter(Context context, ArrayList<HashMap<String, Object>> arrayList) {
        this.inflater = LayoutInflater.from(context);
        mContext = context;
        this.arrayList = arrayList;
    }

    /**
     * Calls initState, so every id starts with an entry set to false. The shop row's check test
     * unboxes the storeChecked entry and needs it to exist.
     */
    public CartGoodsListViewAdapter(Context context, List<CartItem> cartListItem, boolean isEdit) {
        this.inflater = LayoutInflater.from(context);
        mContext = context;
        this.cartListItem = cartListItem;
        this.isEdit = isEdit;
        initState();
    }

    /**
     * Unlike the three-argument constructor, this one does not seed the maps. A shop row whose
     * goods are not all checked then needs storeChecked filled by the caller first.
     */
    public CartGoodsListViewAdapter(Context context, List<CartItem> cartListItem, boolean isEdit, String is) {
        this.inflater = LayoutInflater.from(context);
        mContext = context;
        this.cartListItem = cartListItem;
        this.isEdit = isEdit;
    }

    /**
     * Puts false for every shop id and cart id in the list. Duplicate ids collapse into one entry,
     * and entries for ids that are no longer in the list are kept.
     */
    public void initState() {
        for (int i = 0; i < cartListItem.size(); i++) {
            CartItem item = cartListItem.get(i);
            if (item.getType() == CartItem.SECTION) {
                storeChecked.put(item.getShopModel().getShopId(), false);
            } else {
                goodsCheced.put(item.getGoodsModel().getCartId(), false);
            }
        }
    }

    public List<CartItem> getCartListItem() {
        return cartListItem;
    }

    /**
     * Swaps the list without reseeding the maps. Call initState afterwards so that new shop ids
     * get storeChecked entries.
     */
    public void setCartListItem(List<CartItem> cartListItem) {
        this.cartListItem = cartListItem;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public int getCount() {
        return cartListItem.size();
    }

    @Override
    public Object getItem(int position) {
        return cartListItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh layout and ignores convertView. No recycled view state
        // carries over, and each row's listeners capture their own holder and item.
        final HolderView holderView = new HolderView();
        final CartItem item = cartListItem.get(position);
        if (item.getType() == CartItem.ITEM) {
            /*商品信息布局*/
            convertView = inflater.inflate(R.layout.item_goods_list_view_cart, parent, false);
            holderView.tv_goods_buy_num = (TextView) convertView.findViewById(R.id.tv_goods_buy_num);
            holderView.tv_goods_type_color = (TextView) convertView.findViewById(R.id.tv_goods_type_color);
            holderView.tv_goods_type_color.setVisibility(View.GONE);
            holderView.cb_goods_choice = (CheckBox) convertView.findViewById(R.id.cb_goods_choice);
            holderView.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holderView.tv_goods_old_price = (TextView) convertView.findViewById(R.id.tv_goods_old_price);
            holderView.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holderView.buy_goods_detail_image = (ImageView) convertView.findViewById(R.id.buy_goods_detail_image);
            holderView.rl_reduce_add = (RelativeLayout) convertView.findViewById(R.id.rl_reduce_add);//加减layout
            holderView.et_goods_type_color = (EditText) convertView.findViewById(R.id.et_goods_type_color);
            holderView.tv_goods_count_reduce = (TextView) convertView.findViewById(R.id.tv_goods_count_reduce);//减
            holderView.ll_delete_button = (LinearLayout) convertView.findViewById(R.id.ll_delete_button);//删除LL
            holderView.ll_price_team = (LinearLayout) convertView.findViewById(R.id.ll_price_team);
            holderView.et_goods_total = (EditText) convertView.findViewById(R.id.et_goods_total);//数量
            holderView.tv_goods_count_add = (TextView) convertView.findViewById(R.id.tv_goods_count_add);//加
            holderView.btn_goods_delete = (Button) convertView.findViewById(R.id.btn_goods_delete);//删除
            convertView.setTag(holderView);
            // The last setFlags replaces the flags set before it, leaving strikethrough plus
            // anti-alias on the old price.
            holderView.tv_goods_old_price.getPaint().setAntiAlias(true);
            holderView.tv_goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holderView.tv_goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            holderView.tv_goods_buy_num.setText(item.getGoodsModel().getNum());
            String colorName = "";
            String color = "";
            String sizeName = "";
            String size = "";
            // Spec entry 0 gives the color name and its colorvalue, and entry 1 gives the size
            // name and its sizevalue. Later entries are skipped. The pairs print as name:value,
            // joined by ";" when both are present, for example Color:Red;Size:M. With only one
            // entry the size strings stay at their initial literal, so the result reads Color:Red.
            if (item.getGoodsModel().getGsArrayList().size() != 0) {
                holderView.tv_goods_type_color.setVisibility(View.VISIBLE);
                for (int i = 0; i < item.getGoodsModel().getGsArrayList().size(); i++) {
                    if (i == 0) {
                        colorName = item.getGoodsModel().getGsArrayList().get(i).getMapObj().get("name");
                        color = item.getGoodsModel().getGsArrayList().get(i).getMapObj().get("colorvalue");
                    } else if (i == 1) {
                        sizeName = item.getGoodsModel().getGsArrayList().get(i).getMapObj().get("name");
                        size = item.getGoodsModel().getGsArrayList().get(i).getMapObj().get("sizevalue");
                    }
                }
                if (colorName != "" && color != "" && sizeName != "" && size != "") {
                    holderView.tv_goods_type_color.setText(colorName + ":" + color + ";" + sizeName + ":" + size);
                } else if (colorName != "" && color != "" && sizeName == "" && size == "") {
                    holderView.tv_goods_type_color.setText(colorName + ":" + color);
                } else if (colorName == "" && color == "" && sizeName != "" && size != "") {
                    holderView.tv_goods_type_color.setText(sizeName + ":" + size);
                }
            } else {
                holderView.tv_goods_type_color.setVisibility(View.GONE);
                holderView.tv_goods_type_color.setText("");
            }
            // Repeats the same spec parsing for et_goods_type_color, which edit mode shows in
            // place of tv_goods_type_color.
            if (item.getGoodsModel().getGsArrayList().size() != 0) {
                for (int i = 0; i < item.getGoodsModel().getGsArrayList().size(); i++) {
                    if (i == 0) {
                        colorName = item.getGoodsModel().getGsArrayList().get(i).getMapObj().get("name");
                        color = item.getGoodsModel().getGsArrayList().get(i).getMapObj().get("colorvalue");
                    } else if (i == 1) {
                        sizeName = item.getGoodsModel().getGsArrayList().get(i).getMapObj().get("name");
                        size = item.getGoodsModel().getGsArrayList().get(i).getMapObj().get("sizevalue");
                    }
                }
                if (colorName != "" && color != "" && sizeName != "" && size != "") {
                    holderView.et_goods_type_color.setText(colorName + ":" + color + ";" + sizeName + ":" + size);
                } else if (colorName != "" && color != "" && sizeName == "" && size == "") {
                    holderView.et_goods_type_color.setText(colorName + ":" + color);
                } else if (colorName == "" && color == "" && sizeName != "" && size != "") {
                    holderView.et_goods_type_color.setText(sizeName + ":" + size);
                }
            }


            holderView.tv_goods_name.setText(item.getGoodsModel().getGoodsName());
            holderView.tv_goods_price.setText(DataUtil.CRmb(item.getGoodsModel().getGoodsPrice()));
            holderView.tv_goods_old_price.setText(DataUtil.CRmb(item.getGoodsModel().getGoodsOldPrice()));
            Picasso.with(mContext).load(item.getGoodsModel().getGoodsImage1()).placeholder(R.drawable.img_loading).error(R.drawable.img_404)
                    .into(holderView.buy_goods_detail_image);
            // Copies the count label so the quantity field and the label start out equal. The
            // stepper handlers later update both.
            holderView.et_goods_total.setText(holderView.tv_goods_buy_num.getText().toString().trim());

            // setChecked runs before the listener below is attached, so restoring the state here
            // does not write back into the maps.
            if (goodsCheced.get(item.getGoodsModel().getCartId()) != null) {
                holderView.cb_goods_choice.setChecked(goodsCheced.get(item.getGoodsModel().getCartId()));

            }

            // Checking a goods row does not set the shop flag, because the shop row recomputes its
            // box from the item count. Unchecking does clear the flag, so the shop box can drop to
            // unchecked.
            holderView.cb_goods_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean choice) {
                    if (choice) {
                        goodsCheced.put(item.getGoodsModel().getCartId(), true);
                    } else {
                        goodsCheced.put(item.getGoodsModel().getCartId(), false);
                        storeChecked.put(item.getGoodsModel().getShopId(), false);
                    }
                    // Redrawing after the map update lets the shop row recompute its box from the
                    // new goods states.
                    CartActivity.setSelecteAll();
                    notifyDataSetChanged();

                }
            });
            // Global edit mode shows the stepper on every goods row. Otherwise only rows whose
            // shop id is in editingShopIds show the stepper and delete button.
            if (isEdit) {
                holderView.rl_reduce_add.setVisibility(View.VISIBLE);//加减layout
                holderView.et_goods_type_color.setVisibility(View.VISIBLE);
                holderView.tv_goods_name.setVisibility(View.GONE);
                holderView.tv_goods_type_color.setVisibility(View.GONE);
            } else {
                System.out.println("xxxxxxxxxxxxxxxxxxx" + lastEditToggle);
                System.out.println("xxxxxxxxxxxxxxxxxxx" + item.getGoodsModel().getShopId());
                String editing = "";
                // editing becomes "1" when this row's shop is in per-shop edit mode.
                if (editingShopIds != null && !editingShopIds.isEmpty() && editingShopIds.size() > 0) {
                    for (int i = 0; i < editingShopIds.size(); i++) {
                        String editingShopId = editingShopIds.get(i);
                        if (item.getGoodsModel().getShopId().equals(editingShopId)) {
                            editing = "1";
                        }
                    }
                    if (editing.equals("") || !editing.equals("1")) {
                        holderView.rl_reduce_add.setVisibility(View.GONE);//加减layout
                        holderView.et_goods_type_color.setVisibility(View.GONE);
                        holderView.ll_delete_button.setVisibility(View.GONE);
                        holderView.tv_goods_name.setVisibility(View.VISIBLE);
                        holderView.tv_goods_type_color.setVisibility(View.VISIBLE);
                        holderView.ll_price_team.setVisibility(View.VISIBLE);
                    } else {
                        holderView.rl_reduce_add.setVisibility(View.VISIBLE);//加减layout
                        holderView.et_goods_type_color.setVisibility(View.VISIBLE);
                        holderView.ll_delete_button.setVisibility(View.VISIBLE);
                        holderView.tv_goods_name.setVisibility(View.GONE);
                        holderView.tv_goods_type_color.setVisibility(View.GONE);
                        holderView.ll_price_team.setVisibility(View.GONE);
                    }
                } else {
                    // No shop is in per-shop edit mode, so only the stepper and the type field are
                    // hidden here. The delete row and the price group keep their layout
                    // visibility.
                    holderView.rl_reduce_add.setVisibility(View.GONE);//加减layout
                    holderView.et_goods_type_color.setVisibility(View.GONE);
                    holderView.tv_goods_name.setVisibility(View.VISIBLE);
                    holderView.tv_goods_type_color.setVisibility(View.VISIBLE);

                }
            }
            // Reads the count from the label and stops at 1. A count of 1 shows a toast and sends
            // nothing. A count of 3 sets both fields to 2 and starts UpdateNumCart with num 2.
            holderView.tv_goods_count_reduce.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (holderView.tv_goods_buy_num.getText().toString().trim() != null) {
                        // parseInt throws on a label that is not an integer, so the label must
                        // always hold digits.
                        num = Integer.parseInt(holderView.tv_goods_buy_num.getText().toString().trim());
                    }
                    if (num > 1) {
                        num--;
                        holderView.tv_goods_buy_num.setText(num + "");
                        holderView.et_goods_total.setText(num + "");
                        cartId = item.getGoodsModel().getCartId();
                        // the pressed row's item and number, which upNumCartHandler changes
                        cartItem = item;
                        buyNumView = holderView.tv_goods_buy_num;
                        System.out.println(cartId + num);
                        new Thread(new UpdateNumCart()).start();
                    } else {
                        ToastUtil.show(mContext, "亲~不能再减啦");
                    }
                }
            });
            // The upper bound is 100000. At 99999 a press sends 100000. At 100000 the press makes
            // num 100001, shows a toast and leaves the label unchanged.
            holderView.tv_goods_count_add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (holderView.tv_goods_buy_num.getText().toString().trim() != null) {
                        num = Integer.parseInt(holderView.tv_goods_buy_num.getText().toString().trim());
                    }

                    num++;
                    if (num <= 100000) {
                        cartId = item.getGoodsModel().getCartId();
                        cartItem = item;
                        buyNumView = holderView.tv_goods_buy_num;
                        System.out.println(cartId + num);
                        // The worker starts after num is already incremented, so it sends the new
                        // count. The label is updated at once, before the server replies.
                        new Thread(new UpdateNumCart()).start();
                        holderView.tv_goods_buy_num.setText(num + "");
                        holderView.et_goods_total.setText(num + "");
                    } else {
                        ToastUtil.show(mContext, "亲~不能再加啦");
                    }
                }
            });
            /*删除*/
            holderView.btn_goods_delete.setOnClickListener(new View.OnClickListener() {//点击删除 底下有内部类
                @Override
                public void onClick(View v) {
                    deleteCartId = item.getGoodsModel().getCartId();
                    System.out.println(deleteCartId);
                    // On confirm, the row is removed from the list and redrawn first, then
                    // DeleteCart sends deleteCartId. Cancel only closes the dialog.
                    new AlertDialog.Builder(mContext)
                            .setMessage("确认要删除该商品吗")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // position is the one captured when this row was drawn, and it
                                    // indexes cartListItem directly.
                                    cartListItem.remove(position);//将所点击item的购物车弹出
                                    System.out.println(position);
                                    notifyDataSetChanged();
                                    new Thread(new DeleteCart()).start();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        } else {
            /*商家信息布局*/
            convertView = inflater.inflate(R.layout.item_merchant_information_cart, parent, false);
            // Shop header row: a tappable name, a checkbox covering the shop's goods, and a
            // per-shop edit label.
            holderView.cb_merchant_choice = (CheckBox) convertView.findViewById(R.id.cb_merchant_choice);
            holderView.tv_merchant_name = (TextView) convertView.findViewById(R.id.tv_merchant_name);
            holderView.tv_merchant_name.setText(item.getShopModel().getShopName());
            // Opens the merchant page with this shop's id, index 0 and an empty type.
            holderView.tv_merchant_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /** 进入商家首页 */
                    Intent intent = new Intent(mContext, MerchantDetailGoodListActivity.class);
                    intent.putExtra("index", 0);
                    intent.putExtra("shopId", item.getShopModel().getShopId());
                    intent.putExtra("type", "");
                    mContext.startActivity(intent);
                }
            });

            // Collected once per draw. The checkbox listener uses this snapshot of the shop's
            // goods.
            final List<GoodsItem> list = getGoodsByStoreId(item.getShopModel().getShopId());
            // Sets the shop flag and every listed cart id to the same value, then redraws so each
            // goods row follows. This listener is attached before setChecked below, so a box state
            // that differs from the layout default triggers it during the draw.
            holderView.cb_merchant_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//对店家CheckBox设置监听

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        storeChecked.put(item.getShopModel().getShopId(), true);
                        for (int i = 0; i < list.size(); i++) {
                            goodsCheced.put(list.get(i).getCartId(), true);

                        }

                    } else {
                        storeChecked.put(item.getShopModel().getShopId(), false);
                        for (int i = 0; i < list.size(); i++) {
                            goodsCheced.put(list.get(i).getCartId(), false);

                        }

                    }
                    CartActivity.setSelecteAll();
                    notifyDataSetChanged();
                }
            });
            // Example: a shop has 3 goods, 2 of them checked, and its flag is false, so the box is
            // unchecked. Checking the third good makes the count 3 of 3, so the box shows checked.
            int checkedCount = 0;
            for (int i = 0; i < list.size(); i++) {
                if (goodsCheced.get(list.get(i).getCartId()) != null && goodsCheced.get(list.get(i).getCartId())) {
                    checkedCount++;
                }
            }
            // The box shows checked when every listed item is checked, or when the shop flag is
            // true. An empty list gives checkedCount 0 equal to size 0, so it shows checked. When
            // not all items are checked, storeChecked must hold an entry for this shop id, because
            // the second test unboxes it.
            if (checkedCount != list.size() && !storeChecked.get(item.getShopModel().getShopId())) {
                holderView.cb_merchant_choice.setChecked(false);
            } else {
                holderView.cb_merchant_choice.setChecked(true);
            }
            holderView.tv_buy_edit = (TextView) convertView.findViewById(R.id.tv_buy_edit);
            System.out.println("ssssssssssssssssssssssssssssssssssssssssssssss" + item.getShopModel().getShopId());
            // INVISIBLE hides the label but keeps its space in the layout.
            if (isEdit) {
                holderView.tv_buy_edit.setVisibility(View.INVISIBLE);
            } else {
                holderView.tv_buy_edit.setVisibility(View.VISIBLE);
            }
            // The label shows "完成" while the shop is in editingShopIds and "编辑" otherwise. The
            // click handler below relies on the label text as the state.
            if (editingShopIds != null && !editingShopIds.isEmpty() && editingShopIds.size() > 0) {
                String editing = "";
                for (int i = 0; i < editingShopIds.size(); i++) {
                    String editingShopId = editingShopIds.get(i);
                    if (item.getShopModel().getShopId().equals(editingShopId)) {
                        editing = "1";
                    }
                }
                if (editing.equals("") || !editing.equals("1")) {
                    holderView.tv_buy_edit.setText("编辑");
                } else {
                    holderView.tv_buy_edit.setText("完成");
                }
            } else {
                holderView.tv_buy_edit.setText("编辑");
            }
            // The label text decides the action. "编辑" adds the shop to editingShopIds. "完成" removes
            // one occurrence and asks the listener to reload. listener must be set through
            // setOnCheckedChanged before "完成" can be pressed.
            holderView.tv_buy_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("编辑".equals(holderView.tv_buy_edit.getText())) {
                        holderView.tv_buy_edit.setText("完成");
                        lastEditToggle = "完成" + position;
                        lastEditShopId = item.getShopModel().getShopId();
                        editingShopIds.add(lastEditShopId);
                    } else if ("完成".equals(holderView.tv_buy_edit.getText())) {
                        holderView.tv_buy_edit.setText("编辑");
                        lastEditToggle = "完成" + position;
                        lastEditShopId = item.getShopModel().getShopId();
                        editingShopIds.remove(lastEditShopId);
                        listener.refreshData();
                    }
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    /*设置回调*/
    public void setOnCheckedChanged(onCheckedChanged listener) {
        this.listener = listener;
    }

    /**
     * Writes the given value for every shop and goods entry in the list, adding entries for ids
     * that are missing, then redraws every row.
     */
    public void selectAll(boolean checked) {
        for (int i = 0; i < cartListItem.size(); i++) {
            if (cartListItem.get(i).getType() == CartItem.SECTION) {
                storeChecked.put(cartListItem.get(i).getShopModel().getShopId(), checked);
            } else {
                goodsCheced.put(cartListItem.get(i).getGoodsModel().getCartId(), checked);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list and returns the goods rows whose shop id equals id, in list order. The
     * result is an empty list when none match.
     */
    public List<GoodsItem> getGoodsByStoreId(String id) {
        List<GoodsItem> listgoods = new ArrayList<GoodsItem>();
        for (int i = 0; i < cartListItem.size(); i++) {
            CartItem item = cartListItem.get(i);
            if (item.getType() == CartItem.ITEM) {
                if (item.getGoodsModel().getShopId().equals(id)) {
                    listgoods.add(item.getGoodsModel());
                }
            }
        }
        return listgoods;
    }

    public Map<String, Boolean> getStoreCheced() {
        return storeChecked;
    }

    public Map<String, Boolean> getGoodsCheced() {
        return goodsCheced;
    }

    /**
     * Row view references. A holder is filled only with the views of the layout its row type
     * inflates.
     */
    public class HolderView {
        public TextView tv_merchant_name; //商家名
        public CheckBox cb_merchant_choice;// 商家选择按钮
        public TextView tv_merchant_voucher;

        public TextView tv_goods_type_color; // 商品颜色款式
        public TextView tv_goods_old_price; //原价
        public TextView tv_goods_price; //售价

        public TextView tv_goods_count_reduce;//减
        public EditText et_goods_total; //商品数量
        public TextView tv_goods_count_add; //加

        public CheckBox cb_goods_choice;// 商品选择按钮
        public TextView tv_goods_name; //商品名
        public ImageView buy_goods_detail_image;
        public TextView tv_goods_buy_num; //加减数量

        public RelativeLayout rl_reduce_add;//加减layout
        public EditText et_goods_type_color;
        public LinearLayout ll_delete_button;//删除LL
        public LinearLayout ll_price_team;

        public Button btn_goods_delete;//删除

        public TextView tv_buy_edit;//编辑

        public View view_gray;
    }

    @SuppressLint("HandlerLeak")
    private Handler upNumCartHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Map<String, String> result = (Map<String, String>) msg.obj;
                if (result.get("status").equals("0")) {
                    isSuccess = "0";
                    ToastUtil.show(mContext, result.get("info"));
                    // Puts back the count the model still holds, undoing the label change the
                    // stepper made before the reply.
                    buyNumView.setText(cartItem.getGoodsModel().getNum());
                    notifyDataSetChanged();
                } else if (result.get("status").equals("1")) {
                    isSuccess = "1";//是否回调成功判断数值是否改变。
                    // Only an accepted reply writes the new count into the model, so the model
                    // follows what the server took.
                    cartItem.getGoodsModel().setNum(num + "");
                    buyNumView.setText(num + "");
                    ToastUtil.show(mContext, result.get("info"));
                    notifyDataSetChanged();
                    CartActivity.setSelecteAll();
                }
            }
        }
    };

    //更改数量
    public class UpdateNumCart implements Runnable {

        @Override
        public void run() {
            try {
                Map<String, String> params = ConstUtils.getParams();
                params.put("command", "CartClass.UpNumCart");
                Map<String, String> map = new HashMap<String, String>();
                if (LoginService.lOGIN_USER != null) {
                    map.put("c_id", cartId);
                    // map.toString() gives key=value pairs in braces, and JSONObject's lenient
                    // parser accepts that form. The quotes make c_num parse as the string "3"
                    // rather than a number when num is 3.
                    map.put("c_num", "'" + num + "'");
                    map.put("u_id", LoginService.lOGIN_USER.getUserID());
                    params.put("info", new JSONObject(map.toString()).toString());
                    Map<String, String> result = GoodsService.updateNumCart(params);
                    Message msg = Message.obtain();
                    msg.obj = result;
                    msg.what = 1;
                    upNumCartHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @SuppressLint("HandlerLeak")
    private Handler deleteCartHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Map<String, String> result = (Map<String, String>) msg.obj;
                if (result.get("status").equals("0")) {
                    ToastUtil.show(mContext, result.get("info"));
                } else if (result.get("status").equals("1")) {
                    ToastUtil.show(mContext, result.get("info"));
                    listener.refreshData();
                }
            }
        }
    };

    //删除购物车
    public class DeleteCart implements Runnable {

        /**
         * Sends command CartClass.DelCart with deleteCartId and the user id. As with
         * UpdateNumCart, nothing is sent without a logged-in user, and exceptions are only
         * printed.
         */
        @Override
        public void run() {
            try {
                Map<String, String> params = ConstUtils.getParams();
                params.put("command", "CartClass.DelCart");
                Map<String, String> map = new HashMap<String, String>();
                if (LoginService.lOGIN_USER != null) {
                    map.put("c_id", deleteCartId);
                    map.put("u_id", LoginService.lOGIN_USER.getUserID());
                    params.put("info", new JSONObject(map.toString()).toString());
                    Map<String, String> result = GoodsService.deleteCart(params);
                    Message msg = Message.obtain();
                    msg.obj = result;
                    msg.what = 1;
                    deleteCartHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Callbacks to the cart screen. This adapter calls refreshData when a per-shop edit is
     * finished and after an accepted delete.
     */
    public interface onCheckedChanged {
        void getChoiceData(int position, boolean isChoice);

        void refreshData();

        void refreshADData();
    }
}
