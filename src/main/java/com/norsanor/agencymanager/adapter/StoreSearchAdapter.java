/*
 * Binds search-result goods to list rows, each showing name, price, monthly sales, picture and a
 * quantity stepper whose count is read from and written to CarInfoDao. getView queries the DAO
 * rows for the item's shop on every bind to decide whether the minus button and count are shown,
 * and attaches new addLissener instances to the plus and minus buttons. Those listeners read the
 * stored count again on each click, check stock and the category "312" limit, then update, add or
 * delete the DAO row and call ShopSearchActivity.SetNum with the shop id. Paging state comes from
 * addList, which marks loading as over when a page is shorter than pagesize.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.ShopSearchActivity;
import com.norsanor.agencymanager.bean.StoreSearchBean;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.db.dbfood.DataBaseEntity;
import com.norsanor.agencymanager.utils.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreSearchAdapter extends BaseAdapter {
    Context mContext;

    /**
     * Holds the last rows returned by infoData.queryData; getView and every addLissener.onClick
     * overwrite it, so it only reflects whichever shop was queried most recently.
     */
    private List<DataBaseEntity> goodsList1;

    private CarInfoDao infoData;

    /**
     * Per-goodsid flag rebuilt in getView: set to false on each bind, then to true if a matching
     * DAO row exists, and read right away to set the stepper visibility.
     */
    private Map<String, Boolean> goodsNum;

    List<StoreSearchBean> myList;

    public interface OnItemClickLissener {
        void onIn(StoreSearchBean wiModel);
    }

    OnItemClickLissener lissener;

    /**
     * Set by addList once a page comes back null, empty or short, and reset only by clear.
     */
    boolean isLoadOver;

    int pagesize = 15;

    private int thisPosition = 4;

    /**
     * A non-empty caller list is kept by reference, so later addList and clear calls also change
     * that list; a null or empty one is replaced with a new ArrayList so addList never works on
     * null.
     */
    public StoreSearchAdapter(Context mContext, List<StoreSearchBean> myList,
                              OnItemClickLissener lissener) {
        this.mContext = mContext;
        this.lissener = lissener;

        if (myList != null && myList.size() > 0) {
            this.myList = myList;
        } else {
            this.myList = new ArrayList<StoreSearchBean>();
        }

        isLoadOver = false;

        infoData = CarInfoDao.getInstance(mContext);

        goodsList1 = new ArrayList<DataBaseEntity>();

        goodsNum = new HashMap<String, Boolean>();
    }

    @Override
    public int getCount() {
        if (myList != null && myList.size() > 0) {
            return myList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Appends and refreshes only for a non-empty page, but a null, empty or short page marks
     * loading as over: with pagesize 15, a page of 9 items sets isLoadOver, while a full page of
     * 15 leaves it false.
     */
    public void addList(List<StoreSearchBean> list) {
        if (list != null && list.size() > 0) {
            myList.addAll(list);
            notifyDataSetChanged();
        }
        if (list == null || list.size() < pagesize) {
            isLoadOver = true;
        }
    }

    public void clear() {
        myList.clear();
        isLoadOver = false;
        notifyDataSetChanged();
    }

    public boolean getIsLoadOver() {
        return isLoadOver;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Next page number to request, assuming earlier pages were full: 30 items with pagesize 15
     * gives 30/15+1 = 3, and 20 items gives 2 by integer division.
     */
    public int getPage() {
        return myList.size() / pagesize + 1;
    }


    class ViewHolder {
        public ImageView food_img;
        public TextView food_name;
        public TextView xl_text;
        public TextView food_money;
        public ImageView jia_img;
        public ImageView jian_img;
        public TextView number_tv;
        public TextView tv_shop_num;
        public LinearLayout add_linear;
        public FrameLayout framlayout;
        public TextView type_tv;

        private android.widget.RelativeLayout right_dish_item;
    }

    /**
     * Rows are recycled through the ViewHolder tag, so every bind resets the stepper visibility,
     * count text, listeners and layout switch; otherwise a reused row would keep the previous
     * item's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.right_dish_item, null);
            holder = new ViewHolder();

            holder.food_img = (ImageView) convertView
                    .findViewById(R.id.food_img);
            holder.jian_img = (ImageView) convertView
                    .findViewById(R.id.jian_img);
            holder.jia_img = (ImageView) convertView.findViewById(R.id.jia_img);
            holder.food_name = (TextView) convertView
                    .findViewById(R.id.food_name);
            holder.xl_text = (TextView) convertView.findViewById(R.id.xl_text);
            holder.food_money = (TextView) convertView.findViewById(R.id.food_money);
            holder.number_tv = (TextView) convertView
                    .findViewById(R.id.number_tv);
            holder.framlayout = (FrameLayout) convertView
                    .findViewById(R.id.framlayout);
            holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
            holder.tv_shop_num = (TextView) convertView.findViewById(R.id.tv_shop_num);
            holder.add_linear= (LinearLayout) convertView.findViewById(R.id.add_linear);

            holder.right_dish_item=(android.widget.RelativeLayout)convertView.findViewById(R.id.right_dish_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final StoreSearchBean combModel = myList.get(position);

        // Querying on each bind keeps the shown count in step with the DAO after clicks on other
        // rows.
        goodsList1 = infoData.queryData(combModel.shopid);
        // Defaulting to false means the goodsNum.get calls below never unbox a null Boolean.
        goodsNum.put(combModel.goodsid, false);

        holder.food_name.setText(combModel.goodsname);
        holder.food_money.setText(combModel.price);
        holder.xl_text.setText("月售" + combModel.monthly_sales + "份");


        // Show the cart count when this goods item is already in the shop's cart
        if (goodsList1 != null && goodsList1.size() > 0) {
            for (int j = 0; j < goodsList1.size(); j++) {
                // Goods ids are compared as strings; if several rows match, the last match's num
                // is the one left in the count text.
                if (goodsList1.get(j).goodsid.toString().equals(combModel.goodsid.toString())) {
                    goodsNum.put(combModel.goodsid, true);
                    holder.number_tv.setText(goodsList1.get(j).num + "");
                }
            }

        }

        holder.jian_img.setVisibility(goodsNum.get(combModel.goodsid) ? View.VISIBLE : View.GONE);
        holder.number_tv.setVisibility(goodsNum.get(combModel.goodsid) ? View.VISIBLE : View.GONE);

        // One addLissener class serves both buttons and tells them apart by view id; new instances
        // are made on each bind so they carry this row's position, model and views.
        holder.jian_img.setOnClickListener(new addLissener(position, combModel, holder.number_tv, holder.jian_img));
        holder.jia_img.setOnClickListener(new addLissener(position, combModel, holder.number_tv, holder.jian_img));
        holder.right_dish_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemClick(lissener, combModel);
            }
        });

        GlideUtil.getInstance().loadImage(mContext, holder.food_img, combModel.goodspic, R.drawable.img_zw, false);

        // A specsHas value of "1" shows framlayout and hides the add_linear stepper; any other
        // value does the reverse.
        if (combModel.specsHas.equals("1")) {
            holder.framlayout.setVisibility(View.VISIBLE);
            holder.add_linear.setVisibility(View.GONE);
        } else {
            holder.framlayout.setVisibility(View.GONE);
            holder.add_linear.setVisibility(View.VISIBLE);
        }
        return convertView;

    }

    /**
     * Forwards a row tap to the given listener; with a null listener a tap does nothing.
     */
    public void ItemClick(OnItemClickLissener lissener, StoreSearchBean wiModel) {
        if (lissener != null) {
            lissener.onIn(wiModel);
        }
    }

    class addLissener implements View.OnClickListener {

        private TextView tv_num;
        private ImageView tv_jian;
        private StoreSearchBean model;
        private int position;
        private int totalnum;
        private int num;

        public addLissener(int position, StoreSearchBean model,
                           TextView tv_num, ImageView tv_jian) {
            this.position = position;
            this.model = model;
            this.tv_num = tv_num;
            this.tv_jian = tv_jian;
        }

        @Override
        public void onClick(View view) {

            // Queries again at click time because the rows read during getView may be stale after
            // other clicks.
            goodsList1 = infoData.queryData(model.shopid);

            if (goodsList1 != null && goodsList1.size() > 0) {

                for (int j = 0; j < goodsList1.size(); j++) {
                    if (goodsList1.get(j).specnum > 0) {
                        totalnum = goodsList1.get(j).specnum + totalnum;
                    } else {
                        totalnum = goodsList1.get(j).num + totalnum;
                    }
                }
            }

            switch (view.getId()) {
                case R.id.jia_img:
                    // Adding a category "312" item is refused while any of the shop's rows already
                    // has that category: a toast is shown and the DAO is left unchanged, before
                    // the count is even read.
                    if (model.goodscateid.equals("312") && goodsList1 != null && goodsList1.size() > 0) {

                        for (int j = 0; j < goodsList1.size(); j++) {
                            if (goodsList1.get(j).goodscateid.equals("312")) {// 特价
                                Toast.makeText(mContext, "特价商品只能购买一件", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }


                    // The new count starts from the stored count plus one, not from the number on
                    // screen.
                    num = infoData.queryNumEntityId(model.goodsid).num;

                    num++;

                    // stockTotal is parsed with Integer.valueOf, so it must be a decimal integer
                    // string. Example: stored 2 with stock "3" gives num 3, which is shown and
                    // saved; the next click gives 4 > 3, so only the toast appears and nothing is
                    // written.
                    if (num <= Integer.valueOf(model.stockTotal)) {
                        tv_num.setVisibility(View.VISIBLE);
                        tv_jian.setVisibility(View.VISIBLE);
                        tv_num.setText("" + num);
                    } else {
                        Toast.makeText(mContext, "库存不足，超出库存量", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Updates the existing row when the shop's rows contain this goodsid,
                    // otherwise inserts one with add1; SetNum(shopid) runs after either write, and
                    // the early return skips the insert.
                    if (goodsList1 != null && goodsList1.size() > 0) {
                        for (int j = 0; j < goodsList1.size(); j++) {
                            if (goodsList1.get(j).goodsid.equals(model.goodsid)) {
                                infoData.update(model.goodsid,
                                        model.shopid, model.goodsname,
                                        model.price, model.goodspic,
                                        model.stockTotal, 0,
                                        num, position);
                                ShopSearchActivity.SetNum(model.shopid);
                                return;
                            }
                        }

                        infoData.add1(model.goodsid,
                                model.shopid, model.goodsname,
                                model.price, model.goodspic,
                                model.stockTotal, "spe", 0, num,
                                position, model.goodscateid);

                        ShopSearchActivity.SetNum(model.shopid);
                    } else {
                        infoData.add1(model.goodsid,
                                model.shopid, model.goodsname,
                                model.price, model.goodspic,
                                model.stockTotal, "spe", 0, num,
                                position, model.goodscateid);


                        ShopSearchActivity.SetNum(model.shopid);
                    }

                    break;
                case R.id.jian_img:
                    // Decrementing also starts from the stored count rather than the displayed
                    // text.
                    num = infoData.queryNumEntityId(model.goodsid).num;


                    num--;
                    // Example: stored 3 becomes 2, which is saved with update and shown. Stored 1
                    // becomes 0, so the else branch hides the count and minus button and removes
                    // the row with deleData instead of storing zero.
                    if (num > 0) {


                        infoData.update(model.goodsid,
                                model.shopid, model.goodsname,
                                model.price, model.goodspic,
                                model.stockTotal, 0,
                                num, position);


                        tv_num.setText("" + num);

                        ShopSearchActivity.SetNum(model.shopid);
                    } else {
                        tv_num.setVisibility(View.GONE);
                        tv_jian.setVisibility(View.GONE);
                        infoData.deleData(model.goodsid);
                        ShopSearchActivity.SetNum(model.shopid);

                    }
                    break;
            }
        }
    }
}
