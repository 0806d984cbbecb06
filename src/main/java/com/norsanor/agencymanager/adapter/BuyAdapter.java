/*
 * Binds buyable food items into rows of a CurrencyAdapter layout. Each row shows the item's
 * picture through GlideUtil, with no_good_img as the fallback, plus its name and price. A tap
 * passes the row position to the ItemListener.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.BuyBean;
import com.norsanor.agencymanager.recyclerview.CurrencyAdapter;
import com.norsanor.agencymanager.recyclerview.ViewHolder;
import com.norsanor.agencymanager.utils.GlideUtil;

import java.util.List;

public class BuyAdapter extends CurrencyAdapter{
    private Context mContext;
    private List<BuyBean.dataBean> mDatas;
    private ItemListener mItemListener;
    /**
     * @param context  上下文
     * @param datas    数据集合
     * @param layoutId 布局
     */
    public BuyAdapter(Context context, List datas, int layoutId,ItemListener itemListener) {
        // datas arrives as a raw List and is stored in a typed field, so its elements must be
        // BuyBean.dataBean or reading them in convert throws ClassCastException.
        super(context, datas, layoutId,itemListener);
        mContext = context;
        mDatas = datas;
        mItemListener=itemListener;
    }

    @Override
    protected void convert(ViewHolder holder, final int position) {
        // Takes the list from getDatas before each bind instead of relying on the reference stored
        // by the constructor.
        mDatas=getDatas();
        GlideUtil.getInstance().loadImage(mContext ,(ImageView) holder.getView(R.id.buy_food_imgd) , mDatas.get(position).src,R.drawable.no_good_img  ,true);
        holder.setText(R.id.buy_food_name,mDatas.get(position).name);
        holder.setText(R.id.buy_food_price,mDatas.get(position).price);
        //item方法
        holder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the bound position without a null check, so an ItemListener must be
                // given at construction.
                mItemListener.itemListener(position);

            }
        });
    }
}
