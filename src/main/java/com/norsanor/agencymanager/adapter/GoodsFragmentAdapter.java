/*
 * Shows a shop's goods in a RecyclerView, with one footer row after them that displays the
 * load-more state. Each goods row shows the name, the price, the monthly sales and a thumbnail,
 * plus buttons to add or remove units. Those buttons read and write a local cart store
 * (CarInfoDao) for the goods' shop id. Plus also calls ShopCartImp.add, and
 * StoreActivityDetail.SetNum(shopid) is called after each change. Callers append pages with
 * addList, ask getPage for the next page number and switch the footer text with changeMoreStatus.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.StoreActivityDetail;
import com.norsanor.agencymanager.bean.StoreGoodsBean;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.db.dbfood.DataBaseEntity;
import com.norsanor.agencymanager.shopcar.ShopCartImp;
import com.norsanor.agencymanager.utils.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 商品详情列表的adapter
 */
public class GoodsFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer is always the last adapter position and every other position is a goods row (see
     * getItemViewType).
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private ShopCartImp shopCartImp;
    /**
     * Values for load_more_status, set through changeMoreStatus; onBindViewHolder uses them to
     * pick the footer's prompt text.
     */
    public static final int PULLUP_LOAD_MORE = 0;   //正在上拉加载更多
    public static final int LOADING_MORE = 1;   //正在加载更多
    private Context context;
    /**
     * Backing list; a non-empty list passed to the constructor is kept as the same object, so
     * addList and clear also change the caller's list.
     */
    private List<StoreGoodsBean.goodsBean> newList;
    private int load_more_status = 0;
    private OnItemClickLissener lissener1;
    /**
     * Rows per page, used only by getPage.
     */
    int pagesize = 15;
    /**
     * Flag per goodsid telling whether the cart store has a row for that goods; each bind rewrites
     * it and then reads it to show or hide the minus button and the count.
     */
    private Map<String, Boolean> goodsNum;

 /**
  * A null or empty list is replaced with a new ArrayList so that addList has something to append
  * to. The cart store is opened here and queried once for shopid; bind and click query it again,
  * so goodsList1 only holds the latest query.
  */
 public GoodsFragmentAdapter(Context context, List<StoreGoodsBean.goodsBean> list, String shopid, OnItemClickLissener lissener1) {
 
        mInflater = LayoutInflater.from(context);
        this.shopid = shopid;
        this.context = context;
        this.lissener1=lissener1;


        if (list != null && list.size() > 0) {
            newList = list;
        } else {
            newList = new ArrayList<>();
        }
        infoData = CarInfoDao.getInstance(context);

        goodsNum = new HashMap<String, Boolean>();
        goodsList1 = new ArrayList<DataBaseEntity>();
        goodsList1 = infoData.queryData(shopid);
    }


    /**
     * Appends one page and refreshes every row, footer included; null or empty input adds nothing
     * but still triggers the refresh.
     */
    public void addList(List<StoreGoodsBean.goodsBean> list) {
        if (list != null && list.size() > 0) {
            newList.addAll(list);
        }
        notifyDataSetChanged();

    }

    /**
     * After clearing, getItemCount returns 0, so the footer disappears too.
     */
    public void clear() {
        newList.clear();
        notifyDataSetChanged();
    }


    private LayoutInflater mInflater;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView food_img;
        private TextView food_name;
        private TextView xl_text;
        private TextView food_money;
        private ImageView jian_img;
        private ImageView jia_img;
        private LinearLayout add_linear;
        private TextView  number_tv;
        private  TextView type_tv;
        private FrameLayout framlayout;
        private TextView tv_shop_num;

        RelativeLayout right_dish_item;

        public ItemViewHolder(View view) {
            super(view);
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
            right_dish_item = (RelativeLayout) itemView.findViewById(R.id.right_dish_item);
        }
    }


    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;

        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = (TextView) view.findViewById(com.norsanor.agencymanager.R.id.ptrf_tv);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(com.norsanor.agencymanager.R.layout.right_dish_item, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = mInflater.inflate(com.norsanor.agencymanager.R.layout.pull_to_refresh_footer, parent, false);
            return new FootViewHolder(view);

        }
        return null;
    }

    private CarInfoDao infoData;
    private String shopid;

    /**
     * Next page number from the rows loaded so far, with integer division: 30 goods give 30/15+1 =
     * 3, and 20 goods give 20/15+1 = 2.
     */
    public int getPage() {
        return (newList.size() / pagesize + 1);

    }

    /**
     * Latest cart rows for a shop, reassigned by the constructor, by each bind and by each click.
     */
    List<DataBaseEntity> goodsList1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            final StoreGoodsBean.goodsBean bean = newList.get(position);

            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            if (bean != null) {
                itemViewHolder.food_name.setText(bean.name);
                itemViewHolder.food_money.setText("￥"+bean.price);
                itemViewHolder.xl_text.setText("月售"+bean.orderMonthCount+"份");

                // Rows are recycled, so the row is reset to its default state (controls visible,
                // framlayout hidden, flag false) before the cart rows are scanned for a matching
                // goodsid.
                goodsList1 = infoData.queryData(bean.shopid);
                itemViewHolder.add_linear.setVisibility(View.VISIBLE);
                itemViewHolder.framlayout.setVisibility(View.GONE);
                goodsNum.put(bean.goodsid, false);
                if (goodsList1!= null&& goodsList1.size() > 0) {
                    for (int i = 0; i < goodsList1.size(); i++) {
                        if (goodsList1.get(i).goodsid.toString().equals(bean.goodsid
                                .toString())) {
                            goodsNum.put(bean.goodsid, true);
                            itemViewHolder.number_tv.setText(goodsList1.get(i).num
                                    + "");// 设置第i条信息对应的个数
                        }
                    }
                }

                // The flag is stored before the scan, so get always finds a value here; the count
                // and minus are shown only when the goods is in the cart, and GONE also removes
                // them from the layout.
                itemViewHolder.jian_img.setVisibility((goodsNum.get(bean.goodsid) ? View.VISIBLE
                        : View.GONE));// GONE,不占用位置
                itemViewHolder.number_tv.setVisibility((!goodsNum.get(bean.goodsid) ? View.GONE
                        : View.VISIBLE));
                GlideUtil.getInstance().loadImage(context,itemViewHolder.food_img,bean.srcThumbs,R.drawable.no_good_img,true);

                // One listener class serves both plus and minus, and onClick tells them apart by
                // view id; each bind creates new listeners that hold this position, this goods and
                // this row's views.
                itemViewHolder.jia_img.setOnClickListener(new addLissener(position, bean,
                        itemViewHolder.number_tv, itemViewHolder.jian_img));
                itemViewHolder.jian_img.setOnClickListener(new addLissener(position, bean,
                        itemViewHolder.number_tv, itemViewHolder.jian_img));
                // A tap on the row body passes the goods to the listener given to the constructor;
                // ItemClick ignores a null listener.
                itemViewHolder.right_dish_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemClick(lissener1,bean);

                    }
                });

            }
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Any status other than the two constants leaves the footer text as it was.
            switch (load_more_status) {
                case PULLUP_LOAD_MORE://加载更多
                    footViewHolder.foot_view_item_tv.setText("上拉加载更多...");
                    break;
                case LOADING_MORE://正在加载中
                    footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");
                    break;
            }
        }
    }

    public ShopCartImp getShopCartImp() {
        return shopCartImp;
    }

    /**
     * Must be set before a plus tap, because that path calls shopCartImp.add.
     */
    public void setShopCartImp(ShopCartImp shopCartImp) {
        this.shopCartImp = shopCartImp;
    }

    public void ItemClick(OnItemClickLissener lissener, StoreGoodsBean.goodsBean bean) {
        if (lissener != null) {

            lissener.onIn(bean);
        }
    }


    /**
     * Stores the footer state and rebinds every row so the footer shows the new text.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 goods, getItemCount is 6 and position 5 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // No goods means no footer either: the count is 0, not 1.
        if (newList != null && newList.size() > 0) {
            return newList.size() + 1;
        } else {
            return 0;
        }
    }

    public interface OnItemClickLissener{
        void onIn(StoreGoodsBean.goodsBean bean);
    }

    /**
     * Handles plus and minus taps, keeping the bind-time position, goods, count view and minus
     * view so it can update that row directly.
     */
    class addLissener implements View.OnClickListener {
        private int position, num,totalnum;
        private StoreGoodsBean.goodsBean model;
        private TextView tv_num;
        private ImageView tv_jian;

        public addLissener(int position, StoreGoodsBean.goodsBean model, TextView tv_num,
                           ImageView tv_jian
        ) {
            super();
            this.position = position;

            this.model = model;
            this.tv_num = tv_num;
            this.tv_jian = tv_jian;
        }

        @Override
        public void onClick(View v) {
            // Reloads the cart rows and adds to totalnum each row's specnum when it is positive,
            // otherwise its num.
            goodsList1 = infoData.queryData(model.shopid);
            if (null != goodsList1&& goodsList1.size() > 0) {
                for (int i = 0; i < goodsList1.size(); i++) {
                    if (goodsList1.get(i).specnum > 0) {
                        totalnum+=goodsList1.get(i).specnum;
                    } else {
                        totalnum+=goodsList1.get(i).num;

                    }
                }
            }
            switch (v.getId()) {
                case R.id.jia_img:
                    // If the goods has cate id 312 and any cart row already has that cate id, a
                    // toast is shown and nothing is added.
                    if (model.goodscateid.equals("312")) {//如果是312特价商品
                        if(goodsList1!= null&& goodsList1.size() > 0){
                            for(int i=0;i<goodsList1.size();i++){
                                if(goodsList1.get(i).goodscateid.equals("312")){
                                    Toast.makeText(context, "特价商品只能购买一件", Toast.LENGTH_SHORT).show();
                                    return;

                                }
                            }
                        }

                    }
                    // The new quantity is the stored quantity plus 1, checked against stockTotal
                    // parsed as an int: with stockTotal "3" and 3 stored, num becomes 4, the toast
                    // shows and nothing is written.
                    num = infoData.queryNumEntityId(model.goodsid).num;
                    num++;
                    if (num > Integer.valueOf(model.stockTotal)) {
                        Toast.makeText(context, "库存不足超出库存量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The count and minus become visible because the goods now has at least one
                    // unit.
                    tv_num.setVisibility(View.VISIBLE);
                    tv_jian.setVisibility(View.VISIBLE);
                    tv_num.setText(num+"");
                    shopCartImp.add(v, position);

                    // An existing cart row for this goodsid is updated and the method returns at
                    // once, so SetNum runs only once; with no match, or no cart rows at all, a new
                    // row is inserted with add1.
                    if (goodsList1!= null&& goodsList1.size() > 0) {
                        for (int i = 0; i < goodsList1.size(); i++) {
                            if (goodsList1.get(i).goodsid.equals(model.goodsid)) {
                                infoData.update(model.goodsid, model.shopid,
                                        model.name, model.price, model.srcThumbs,
                                        model.stockTotal, 0, num, position);
                                StoreActivityDetail.SetNum(shopid);
                                return;
                            }
                        }
                        infoData.add1(model.goodsid, model.shopid, model.name,
                                model.price, model.srcThumbs, model.stockTotal,
                                "spe", 0, num, position, model.goodscateid);
                    } else {
                        infoData.add1(model.goodsid, model.shopid, model.name,
                                model.price, model.srcThumbs, model.stockTotal, "spe",
                                0, num, position, model.goodscateid);

                    }
                    StoreActivityDetail.SetNum(shopid);
                    break;
                case R.id.jian_img:
                    // The stored quantity minus 1: at 0 or below, the cart row is deleted and the
                    // count and minus are hidden; otherwise the row is updated and the count shows
                    // the new number.
                    num = infoData.queryNumEntityId(model.goodsid).num;
                    num--;
                    if (num <= 0) {
                        tv_num.setVisibility(View.GONE);
                        tv_jian.setVisibility(View.GONE);
                        infoData.deleData(model.goodsid);
                        StoreActivityDetail.SetNum(shopid);
                    } else {
                        infoData.update(model.goodsid, model.shopid,
                                model.name, model.price, model.srcThumbs,
                                model.stockTotal, 0, num, position);
                        tv_num.setText(num+"");
                        StoreActivityDetail.SetNum(shopid);
                    }
                    break;
            }
        }
    }

}
