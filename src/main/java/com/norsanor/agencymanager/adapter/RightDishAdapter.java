/*
 * Shows a shop's goods as one flat list in which each menu contributes a header row followed by
 * one row per dish, with a load-more footer after the counted rows. Rows are revealed menu by
 * menu: the constructor counts the first menu, and each updateCount call adds the next menu's rows
 * through addList1. Dish rows read the shop's cart rows from CarInfoDao to show quantities. The
 * plus and minus buttons write the new quantity back to that DAO and then call
 * StoreActivityDetail.SetNum with the adapter's shop id. Spec goods show a summed count kept in a
 * static map that setSpe can also write.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.StoreActivityDetail;
import com.norsanor.agencymanager.bean.ShopModel;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.db.dbfood.DataBaseEntity;
import com.norsanor.agencymanager.shopcar.ShopCart;
import com.norsanor.agencymanager.shopcar.ShopCartImp;
import com.norsanor.agencymanager.utils.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RightDishAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every instance shares it, and each constructor replaces it with a new map. Maps a
     * goods id to the summed spec count shown for spec goods.
     */
    private static Map<String, Integer> speNum;
    /**
     * Scratch array of spec prices, rebuilt and sorted on every bind of a spec dish.
     */
    private double[] arrays;
    private int speTotal = 0;
    private final int MENU_TYPE = 0;
    private final int DISH_TYPE = 1;
    private final int FOOTER_TYPE = 2;
    private Context mContext;
    /**
     * Rows counted so far, meaning headers plus dishes of the revealed menus, without the footer;
     * getItemCount adds one for the footer.
     */
    private int mItemCount;
    private List<ShopModel> mMenuList;
    private CarInfoDao infoData;
    /**
     * Cart rows last read from the DAO; both binding and the plus/minus listener overwrite it with
     * the rows of the dish's shop.
     */
    List<DataBaseEntity> goodsList1;
    private ShopCart shopCart;
    /**
     * Per goods id, whether a cart row for a non-spec dish was found on its last bind; it drives
     * the visibility of the minus button and the count.
     */
    private Map<String, Boolean> goodsNum;
    private OnItemClickLissener lissener1;
    private TypeLissener lissener;
    private ShopCartImp shopCartImp;
    private List<ShopModel.DataItems> items;
    private String shopid;
    /**
     * Index of the last menu whose rows are included in mItemCount.
     */
    private int index;
    private String isType;

    /**
     * Grows the row count by one more menu. Example: with menus of 3 and 2 goods the count starts
     * at 4 (getItemCount 5); one call moves index to 1 and makes it 7 (getItemCount 8); a further
     * call returns early because index already points at the last menu. The parameter shadows the
     * field, so the list passed in is the one indexed.
     */
    public void updateCount(List<ShopModel> mMenuList) {
        if (index >= mMenuList.size() - 1)
            return;
        index++;
        addList1(mMenuList.get(index).goods);
    }

    /**
     * Walks every menu, keeping each header's position as the running sum of earlier goods counts
     * plus one row per earlier header, so headers are matched even for menus not yet counted. Only
     * a non-header row at the last counted position becomes the footer. Example: menus of 3 and 2
     * goods give headers at 0 and 4 and dishes at 1-3 and 5-6.
     */
    @Override
    public int getItemViewType(int position) {
        int index = 0;
        for (ShopModel menu : mMenuList) {
            if (position == index) {
                return MENU_TYPE;
            }
            index += menu.goods.size() + 1;
        }
        if (position + 1 == getItemCount()) {
            return FOOTER_TYPE;
        } else
            return DISH_TYPE;
    }

    /**
     * Menu count plus one, not the adapter's row count from getItemCount.
     */
    public int getmItemCount() {
        return mMenuList.size() + 1;
    }

    /**
     * 餐品分类
     */
    public RightDishAdapter(Context context, List<ShopModel> menuList, TypeLissener lissene, OnItemClickLissener itemClickLissener1, String id) {
        // A null or empty list leaves mItemCount at 0, so the adapter shows only the footer row,
        // and shopid stays null.
        if (menuList != null && menuList.size() > 0) {
            this.mMenuList = menuList;
            mItemCount = menuList.size();
            shopid = id;
            // The row count starts at the header row plus the goods count of the menu at index 0,
            // which overwrites the menu count set just above.
            mItemCount = menuList.get(index).goods.size() + 1;
            items = menuList.get(index).goods;
        } else {
            mMenuList = new ArrayList<>();
            items = new ArrayList<>();
        }

        infoData = CarInfoDao.getInstance(context);
        mContext = context;
        lissener = lissene;
        lissener1 = itemClickLissener1;
        shopCart = new ShopCart(mContext);
        goodsNum = new HashMap<>();
        speNum = new HashMap<>();
        // Loads the cart rows stored under this shop id.
        goodsList1 = infoData.queryData(id);


    }

    /**
     * Appends menus without changing mItemCount, so their rows show only after updateCount or
     * addList1 counts them.
     */
    public void addList(List<ShopModel> menuList) {
        if (menuList != null && menuList.size() > 0) {
            mMenuList.addAll(menuList);
        }
        notifyDataSetChanged();
    }

    /**
     * The count grows by the passed list's size plus its header row. The passed list is only
     * checked for being non-empty.
     */
    public void addList1(List<ShopModel.DataItems> menuList) {
        if (menuList != null && menuList.size() > 0) {
            mItemCount += menuList.size() + 1;
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the menu list but leaves mItemCount as it was.
     */
    public void clear() {
        mMenuList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks the row layout from the type returned by getItemViewType; any type other than
        // header or footer gets the dish layout.
        if (viewType == MENU_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.right_menu_item, parent, false);
            return new MenuViewHolder(view);
        } else if (viewType == FOOTER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pull_to_refresh_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.right_dish_item, parent, false);
            return new DishViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == MENU_TYPE) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            if (menuViewHolder != null) {
                ShopModel menu = getMenuByPosition(position);
                menuViewHolder.right_menu_title.setText((menu.catename));
                // The position, as a string, is stored in the content description of the header
                // layout, and the same is done for dish rows.
                menuViewHolder.right_menu_layout.setContentDescription(position + "");
            }

        } else if (getItemViewType(position) == FOOTER_TYPE) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Only the two status constants set a text; any other value leaves the footer's text
            // as it was.
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footerViewHolder.ptrf_tv.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footerViewHolder.ptrf_tv.setText("正在加载更多数据...");
                    break;
            }
        } else {

            DishViewHolder dishViewHolder = (DishViewHolder) holder;
            if (dishViewHolder != null) {
                final ShopModel.DataItems dish = getDishByPosition(position);
                if (dish != null) {
                    dishViewHolder.food_name.setText(dish.name);
                    dishViewHolder.food_money.setText("￥" + dish.price);
                    dishViewHolder.xl_text.setText("月售" + dish.orderMonthCount + "份");
                    dishViewHolder.right_dish_layout.setContentDescription(position + "");
                    // Re-reads the cart rows for the dish's own shop on each bind.
                    goodsList1 = infoData.queryData(dish.shopid);
                    Log.e("当前店铺商品数量", goodsList1.toString() + "++++++");
                    if (shopCart.getShoppingSingleMap().containsKey(dish)) {
                        int carNum = shopCart.getShoppingSingleMap().get(dish);
                    }
                    // For spec goods the price label shows the lowest spec price, with "起"
                    // appended when the specs differ in price. Example: spec prices 12.0, 8.0 and
                    // 10.0 sort to 8.0, 10.0, 12.0 and show "8.0起"; a single spec at 9.0 shows
                    // "9.0".
                    if (dish.specsHas.toString().equals("1")) {
                        arrays = new double[dish.specs.size()];
                        dishViewHolder.food_money.setText(dish.price);
                        for (int i = 0; i < dish.specs.size(); i++) {
                            arrays[i] = Double.valueOf(dish.specs.get(i).price);
                        }
                        // In-place ascending sort: each outer pass leaves the smallest remaining
                        // value in slot i.
                        for (int i = 0; i < arrays.length; i++) {
                            for (int j = i; j < arrays.length; j++) {
                                if (arrays[i] > arrays[j]) {
                                    double a = arrays[i];
                                    arrays[i] = arrays[j];
                                    arrays[j] = a;
                                }
                            }
                        }
                        if (arrays[0] != arrays[arrays.length - 1]) {
                            dishViewHolder.food_money.setText(arrays[0] + "起");
                        } else {
                            dishViewHolder.food_money.setText(arrays[0] + "");
                        }

                        // The count for spec goods is the sum of specnum over all cart rows with
                        // this goods id. Example: rows with specnum 2 and 1 give 3.
                        speTotal = 0;
                        dishViewHolder.add_linear.setVisibility(View.GONE);
                        dishViewHolder.framlayout.setVisibility(View.VISIBLE);
                        if (goodsList1 == null || goodsList1.size() <= 0) {
                            dishViewHolder.tv_shop_num.setText("0");

                        } else {

                            for (int i = 0; i < goodsList1.size(); i++) {

                                if (goodsList1.get(i).goodsid.toString().equals(dish.goodsid.toString())) {
                                    speTotal = goodsList1.get(i).specnum + speTotal;
                                    speNum.put(dish.goodsid, speTotal);

                                }

                            }
                            // Reads the shared map, so when no cart row matched on this bind, a
                            // value written earlier by another bind or by setSpe is shown.
                            if (speNum.get(dish.goodsid) != null) {
                                dishViewHolder.tv_shop_num.setText(speNum.get(dish.goodsid) + "");
                            } else {
                                dishViewHolder.tv_shop_num.setText("0");
                            }

                        }


                    } else {
                        // Non-spec goods use the plus/minus bar. The flag starts false and turns
                        // true if any cart row matches, in which case the count text takes that
                        // row's num.
                        dishViewHolder.add_linear.setVisibility(View.VISIBLE);
                        dishViewHolder.framlayout.setVisibility(View.GONE);
                        goodsNum.put(dish.goodsid, false);
                        if (goodsList1 == null || goodsList1.size() <= 0) {

                        } else {
                            for (int i = 0; i < goodsList1.size(); i++) {

                                if (goodsList1.get(i).goodsid.toString().equals(dish.goodsid.toString())) {
                                    goodsNum.put(dish.goodsid, true);

                                    dishViewHolder.number_tv.setText(goodsList1.get(i).num + "");
                                }
                            }
                        }
                        // With no matching row the count and minus button are hidden, and the
                        // count text keeps whatever it held before.
                        dishViewHolder.jian_img.setVisibility(goodsNum.get(dish.goodsid) ? View.VISIBLE : View.GONE);
                        dishViewHolder.number_tv.setVisibility(goodsNum.get(dish.goodsid) ? View.VISIBLE : View.GONE);

                    }

                    Log.i("qaz", "onBindViewHolder: " + dish.srcThumbs);
                    // An empty thumbnail loads with a null source, so only the placeholder
                    // drawable is shown.
                    if (!TextUtils.isEmpty(dish.srcThumbs)) {
                        GlideUtil.getInstance().loadImage(mContext, dishViewHolder.food_img, dish.srcThumbs, R.drawable.img_zw, false);
                    } else {
                        GlideUtil.getInstance().loadImage(mContext, dishViewHolder.food_img, null, R.drawable.img_zw, false);
                    }
                    //实现类型点击事件
                    dishViewHolder.type_tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            setOnTypeClickListener(lissener, dish);
                        }
                    });
                    //给点击事件envent赋值
                    dishViewHolder.jia_img.setOnClickListener(new addLissener(position, dish, dishViewHolder.number_tv, dishViewHolder.jian_img));
                    // Plus and minus share one listener class that tells the actions apart by the
                    // clicked view's id. Each listener captures this bind's position, dish and
                    // count views.
                    dishViewHolder.jian_img.setOnClickListener(new addLissener(position, dish, dishViewHolder.number_tv, dishViewHolder.jian_img));
                    // Tapping the row body passes the dish to the item click listener through
                    // ItemClick.
                    dishViewHolder.right_dish_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ItemClick(lissener1, dish);
                        }
                    });
                }


            }
        }
    }

    /**
     * Returns the menu whose header sits exactly at the position, or null for dish rows and for
     * positions past the last menu.
     */
    public ShopModel getMenuByPosition(int position) {
        int index = 0;
        for (ShopModel menu : mMenuList) {
            if (position == index) {
                return menu;
            }
            index += menu.goods.size() + 1;
        }
        return null;
    }

    /**
     * Subtracts each menu's row span until the position falls inside one menu's dish range.
     * Example: with menus of 3 and 2 goods, position 5 is past 3, so it becomes 1 and selects
     * goods index 0 of the second menu. Header positions end at 0 or below and return null.
     */
    public ShopModel.DataItems getDishByPosition(int position) {
        for (ShopModel menu : mMenuList) {
            if (position <= 0 || position > menu.goods.size()) {
                position -= menu.goods.size() + 1; //负数则说明前面的菜单项已经全部减去了
            } else {
                return menu.goods.get(--position);
            }
        }
        return null;
    }

    /**
     * Returns the menu owning the row, whether header or dish, using the same subtraction; returns
     * null beyond the last menu.
     */
    public ShopModel getMenuOfMenuByPosition(int position) {
        for (ShopModel menu : mMenuList) {
            if (position == 0) {
                return menu;
            } else if (position > 0 && position <= menu.goods.size()) {
                return menu;
            }
            position -= menu.goods.size() + 1;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return mItemCount + 1;
    }

    private class DishViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView food_img;// 餐品图片
        private TextView food_name;//餐品名字
        private TextView xl_text;//餐品月售
        private TextView food_money;//价格
        private LinearLayout add_linear;//添加减号布局
        private ImageView jian_img;//减
        private TextView number_tv;//数量
        private ImageView jia_img;//加
        private TextView type_tv;//点击事件
        private FrameLayout framlayout;
        private TextView tv_shop_num;
        private RelativeLayout right_dish_layout;

        public DishViewHolder(View itemView) {
            super(itemView);
            food_img = (SimpleDraweeView) itemView.findViewById(R.id.food_img);
            food_name = (TextView) itemView.findViewById(R.id.food_name);
            xl_text = (TextView) itemView.findViewById(R.id.xl_text);
            food_money = (TextView) itemView.findViewById(R.id.food_money);
            add_linear = (LinearLayout) itemView.findViewById(R.id.add_linear);
            jian_img = (ImageView) itemView.findViewById(R.id.jian_img);
            number_tv = (TextView) itemView.findViewById(R.id.number_tv);
            jia_img = (ImageView) itemView.findViewById(R.id.jia_img);
            type_tv = (TextView) itemView.findViewById(R.id.type_tv);
            framlayout = (FrameLayout) itemView.findViewById(R.id.framlayout);
            tv_shop_num = (TextView) itemView.findViewById(R.id.tv_shop_num);
            right_dish_layout = (RelativeLayout) itemView.findViewById(R.id.right_dish_item);


        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar ptrf_progress_bar;
        private TextView ptrf_tv;

        public FooterViewHolder(View view) {
            super(view);
            ptrf_progress_bar = (ProgressBar) view.findViewById(R.id.ptrf_progress_bar);
            ptrf_tv = (TextView) view.findViewById(R.id.ptrf_tv);
        }
    }

    private class MenuViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout right_menu_layout;//餐品分类布局
        private TextView right_menu_title;//餐品分类名称

        public MenuViewHolder(View itemView) {
            super(itemView);
            right_menu_layout = (LinearLayout) itemView.findViewById(R.id.right_menu_item);
            right_menu_title = (TextView) itemView.findViewById(R.id.right_menu_tv);
        }
    }

    public ShopCartImp getShopCartImp() {

        return shopCartImp;
    }

    public void setShopCartImp(ShopCartImp shopCartImp) {

        this.shopCartImp = shopCartImp;
    }

    //点击监听的接口
    public interface OnItemClickLissener {
        void onIn(ShopModel.DataItems dish);
    }

    /**
     * Does nothing when no listener was given.
     */
    public void ItemClick(OnItemClickLissener onItemClickListener1, ShopModel.DataItems infos1) {
        if (onItemClickListener1 != null) onItemClickListener1.onIn(infos1);


    }

    public interface TypeLissener {
        void typeshow(ShopModel.DataItems infos);
    }

    /**
     * Does nothing when no listener was given.
     */
    public void setOnTypeClickListener(TypeLissener tpeLissener, ShopModel.DataItems infos) {
        if (tpeLissener != null) tpeLissener.typeshow(infos);
    }

    //商品加减事件
    class addLissener implements View.OnClickListener {
        /**
         * Adapter position captured at bind time and stored with the cart row.
         */
        private int position;
        /**
         * Quantity read from the DAO on each click, then changed by one.
         */
        private int num;//计数器
        private int totalnum;//总数
        private ShopModel.DataItems model;
        private TextView tv_num;
        private ImageView tv_jian;

        public addLissener(int position, ShopModel.DataItems dish, TextView tv_num, ImageView tv_jian) {
            this.position = position;
            this.model = dish;
            this.tv_num = tv_num;
            this.tv_jian = tv_jian;
        }

        @Override
        public void onClick(View v) {
            // Re-reads the shop's cart rows on every click, so the checks below see the DAO's
            // current state.
            goodsList1 = infoData.queryData(model.shopid);
            if (goodsList1 != null && goodsList1.size() > 0) {
                for (int j = 0; j < goodsList1.size(); j++) {
                    if (goodsList1.get(j).specnum > 0) {
                        totalnum += goodsList1.get(j).specnum;
                    } else {
                        totalnum += goodsList1.get(j).num;
                    }
                }
            }
            // Both controls are shown once an add succeeds. The minus branch hides them again once
            // the count reaches zero.
            switch (v.getId()) {
                case R.id.jia_img://加商品
                    if (goodsList1 != null && goodsList1.size() > 0) {
                        for (int k = 0; k < goodsList1.size(); k++) {
                            // If the goods being added has goodscateid "312" and any cart row of
                            // this shop has it too, the add is refused with a toast.
                            if ("312".equals(model.goodscateid) && goodsList1.get(k).goodscateid.equals("312")) {
                                Toast.makeText(mContext, "特价商品只能购买一件", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // The current quantity comes from the DAO row for this goods id, not from the
                    // count text. Example: a stock of "5" with a stored quantity of 5 gives 6,
                    // which is refused with a toast.
                    num = infoData.queryNumEntityId(model.goodsid).num;
                    num++;
                    if (num > Integer.valueOf(model.stockTotal)) {
                        Toast.makeText(mContext, "库存不足超出库存量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    tv_num.setVisibility(View.VISIBLE);
                    tv_jian.setVisibility(View.VISIBLE);
                    tv_num.setText(num + "");
                    // shopCartImp must have been set through setShopCartImp before any add click.
                    shopCartImp.add(v, position);
                    // With no cart rows for the shop, a new row is added. Otherwise an existing
                    // row with this goods id is updated and the method returns after SetNum, and a
                    // new row is added only when none matches.
                    if (goodsList1 == null || goodsList1.size() <= 0) {
                        infoData.add1(model.goodsid, model.shopid, model.name, model.price,
                                model.srcThumbs, model.stockTotal, "spe", 0, num,position,model.goodscateid);
                    } else {

                        for (int i = 0; i < goodsList1.size(); i++) {
                            if (goodsList1.get(i).goodsid.equals(model.goodsid)) {

                                infoData.update(model.goodsid, model.shopid, model.name, model.price,
                                        model.srcThumbs, model.stockTotal, 0, num,position);
                                StoreActivityDetail.SetNum(shopid);
                                return;

                            }
                        }
                        infoData.add1(model.goodsid, model.shopid, model.name, model.price,
                                model.srcThumbs, model.stockTotal, "spe", 0, num,position,model.goodscateid);
                    }
                    StoreActivityDetail.SetNum(shopid);


                    break;
                case R.id.jian_img://减商品

                    // Removing at a stored quantity of 1 or less deletes the row and hides the
                    // count and minus button; otherwise the row is updated with the lower count.
                    num = infoData.queryNumEntityId(model.goodsid).num;
                    num--;
                    if (num <= 0) {


                        tv_num.setVisibility(View.GONE);
                        tv_jian.setVisibility(View.GONE);
                        infoData.deleData(model.goodsid);
                        StoreActivityDetail.SetNum(shopid);
                        return;
                    } else {


                        infoData.update(model.goodsid, model.shopid, model.name, model.price,
                                model.srcThumbs, model.stockTotal, 0, num,position);
                        tv_num.setText(num + "");
                        StoreActivityDetail.SetNum(shopid);


                    }

                    break;
            }
        }
    }

    public static final int PULLUP_LOAD_MORE = 0;

    public static final int LOADING_MORE = 1;

    private int load_more_status;

    /**
     * Sets the footer text state and redraws every row.
     */
    public void changeMoreStatus(int status) {

        load_more_status = status;

        notifyDataSetChanged();

    }

    /**
     * Writes into the shared static map, which exists only after an adapter has been constructed.
     * A later bind that finds matching cart rows for this goods id overwrites the value.
     */
    public static void setSpe(String goodsid, int specnum1) {
        speNum.put(goodsid, specnum1);

    }

    public class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        public HeaderFooterViewHolder(View itemView) {

            super(itemView);

        }


    }


}
