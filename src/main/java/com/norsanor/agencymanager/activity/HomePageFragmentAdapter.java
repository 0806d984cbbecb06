/*
 * Binds the home page shop list; each row shows a shop's picture, name and distance plus a nested
 * three-column grid of its goods. The first shop whose distanceType is "1" swaps home_view for
 * over_relative, whose click, like the modify-address button, opens SearchAddressActivity. Row
 * taps go to the ItemListener by position, while goods taps come back through goodItemListen with
 * a shop id. positionMap, filled during binding, turns that id back into a row, so
 * StoreActivityDetail can be started with the shop's and the goods' details.
 */
package com.norsanor.agencymanager.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.HomePageFragmentItemAdapter;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.HomePageBean;
import com.norsanor.agencymanager.recyclerview.CategoryItemDecoration;
import com.norsanor.agencymanager.recyclerview.CurrencyAdapter;
import com.norsanor.agencymanager.recyclerview.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragmentAdapter extends CurrencyAdapter implements HomePageFragmentItemAdapter.GoodItemListen {
    private List<HomePageBean.shopListBean> mDatas;
    private Context mContext;
    private ItemListener mItemListener;
    /**
     * Sentinel larger than any real position, meaning no shop has distanceType "1".
     */
    private int distancePosition = 1000000000;
    HomePageFragmentItemAdapter adapter ;
    /**
     * Shop id to adapter position, written on each bind. Only shops bound at least once are
     * present, and rebinding at a new position overwrites the old entry.
     */
    Map<String,Integer> positionMap ;
    /**
     * Last row resolved by goodItemListen; it keeps its previous value, starting at 0, when a shop
     * id has no entry.
     */
    private int shopStation;

    @SuppressWarnings("unchecked")
    public HomePageFragmentAdapter(final Context mContext, List mDatas, int layoutId, ItemListener itemListener) {
        super(mContext, mDatas, layoutId,itemListener);
        this.mDatas = mDatas;
        this.mContext = mContext;
        this.mItemListener = itemListener;
        positionMap = new HashMap<>();

    }

    @Override
    protected void convert(ViewHolder holder,final int position) {
        mDatas = getDatas();
        // Recomputed on every bind from the current data.
        getDistancePosition();
        // Example: distanceType values "0","0","1","1" give distancePosition 2, so only row 2
        // shows over_relative and every other row shows home_view.
        if (position == distancePosition){
            holder.getView(R.id.over_relative).setVisibility(View.VISIBLE);
            holder.getView(R.id.home_view).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.over_relative).setVisibility(View.GONE);
            holder.getView(R.id.home_view).setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isNullOrEmpty(mDatas.get(position).headPic)){
            Glide.with(mContext)
                    .load(mDatas.get(position).headPic)
                    .into((ImageView)holder.getView(R.id.shop_head));
        }else {
            // Loading null with a placeholder shows no_good_img and replaces any picture a
            // recycled row still held.
            Glide.with(mContext)
                    .load((String) null)
                    .placeholder(R.drawable.no_good_img)
                    .into((ImageView)holder.getView(R.id.shop_head));
        }
        // Row 0 hides home_view as well, so unless it is also the distance row, neither view shows
        // there.
        if (position == 0){
            holder.getView(R.id.home_view).setVisibility(View.GONE);
        }
        holder.setText(R.id.shop_name,mDatas.get(position).name);
        holder.setText(R.id.distance,mDatas.get(position).distance);
        holder.getView(R.id.shop_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemListener.itemListener(position);
            }
        });
        holder.getView(R.id.home_modify_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,SearchAddressActivity.class);
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.over_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,SearchAddressActivity.class);
                mContext.startActivity(intent);
            }
        });
        holder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemListener.itemListener(position);
            }
        });
        // Recorded here so goodItemListen can map the nested grid's shop id back to this row.
        positionMap.put(mDatas.get(position).shopid,position);
        RecyclerView view = (RecyclerView) holder.getView(R.id.adapter_recyclerview);
         // A new goods adapter per bind receives the shop id and this adapter as listener, so a
         // goods tap reports which shop it belongs to; the field only keeps the latest one.
         adapter = new HomePageFragmentItemAdapter(mContext,mDatas.get(position).goodsList,R.layout.home_page_item_adapter,
                 null,mDatas.get(position).shopid,this);

        view.setLayoutManager(new GridLayoutManager(mContext,3));
        // The tag marks a RecyclerView that already has its CategoryItemDecoration; without it,
        // recycled rows would add one more decoration on each bind.
        if (view.getTag() == null){
            view.addItemDecoration(new CategoryItemDecoration(1));
            view.setTag(Boolean.TRUE);
        }
        view.setAdapter(adapter);

    }

    public void getDistancePosition(){
        distancePosition = 1000000000;
        // Scans from the start and stops at the first match.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).distanceType.equals("1")){
                distancePosition = i;
                break;
            }
        }
    }

    @Override
    public void goodItemListen(String shopid, int position) {
        // Linear scan over all bound shops. For example, a shop bound at row 3 sets shopStation to
        // 3, and the goods at index 1 of that shop's goodsList then supplies TYPE and GOODID.
        for (Map.Entry<String,Integer> entry:positionMap.entrySet()) {
            if (entry.getKey().equals(shopid)){
                shopStation = entry.getValue();
            }
        }
        Intent intent = new Intent(mContext, StoreActivityDetail.class);
        intent.putExtra("SHOPID", mDatas.get(shopStation).shopid);
        intent.putExtra("HEAD", mDatas.get(shopStation).headPic);
        intent.putExtra("NAME", mDatas.get(shopStation).name);
        intent.putExtra("PS", mDatas.get(shopStation).distributionPrice);
        intent.putExtra("QS", mDatas.get(shopStation).startPrice);
        intent.putExtra("TYPE", mDatas.get(shopStation).goodsList.get(position).goodscateid);
        intent.putExtra("GOODID", mDatas.get(shopStation).goodsList.get(position).goodsid);
        mContext.startActivity(intent);
    }
}
