/*
 * Binds one shop's goods on the home page through CurrencyAdapter, showing each goods' image, name
 * and price. A tap on a row reports the shop id given at construction and the row position to
 * GoodItemListen.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.HomePageBean;
import com.norsanor.agencymanager.recyclerview.CurrencyAdapter;
import com.norsanor.agencymanager.recyclerview.ViewHolder;
import com.norsanor.agencymanager.utils.GlideUtil;

import java.util.List;

/**
 * 首页home fragment 的item的适配器
 */
public class HomePageFragmentItemAdapter extends CurrencyAdapter {
    private Context mContext;
    private List<HomePageBean.shopListBean.goodsListBean> mDatas;
    private ItemListener mItemListener;
    private String shopId;
    private GoodItemListen mGoodItemListen;

    /**
     * The raw list goes to the superclass and is also kept as mDatas, which convert indexes by
     * position.
     */
    public HomePageFragmentItemAdapter(Context context, List datas, int layoutId, ItemListener itemListener, String shopId , GoodItemListen goodItemListen) {
        super(context, datas, layoutId, itemListener);
        this.mDatas = datas;
        this.mContext = context;
        this.mItemListener = itemListener;
        this.shopId = shopId;
        this.mGoodItemListen = goodItemListen;
    }

    @Override
    protected void convert(ViewHolder holder, final int position) {
        GlideUtil.getInstance().loadImage(mContext,(ImageView)holder.getView(R.id.home_food_img),mDatas.get(position).src,R.drawable.no_good_img,true);
        holder.setText(R.id.home_food_name, mDatas.get(position).name);
        holder.setText(R.id.home_food_price, mDatas.get(position).price);

        // The position is captured when the row is bound; mGoodItemListen must be non-null once
        // rows can be tapped, since it is called without a check.
        holder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoodItemListen.goodItemListen(shopId,position);
            }
        });
    }
    /**
     * Calls the given listener at once with the given arguments; it does not store it.
     */
    public void setListener(GoodItemListen listener,String shopid,int position){
        listener.goodItemListen(shopid,position);
    }
    public interface GoodItemListen{
       void goodItemListen(String shopid,int position);
    }
}
