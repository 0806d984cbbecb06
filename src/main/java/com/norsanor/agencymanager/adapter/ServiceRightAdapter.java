/*
 * Binds goods entries into list rows through the CurrencyAdapter base: each row shows the goods
 * picture, name and price. Row clicks report the row position to an optional rightItemListen
 * callback.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.ServiceBean;
import com.norsanor.agencymanager.recyclerview.CurrencyAdapter;
import com.norsanor.agencymanager.recyclerview.ViewHolder;
import com.norsanor.agencymanager.utils.GlideUtil;

import java.util.List;

/**
 * 商品Adapter
 */

public class ServiceRightAdapter extends CurrencyAdapter {

    private List<ServiceBean.goodsListBean> mDatas;
    private Context mContext;
    private rightItemListen rightItemListen;

    /**
     * With this constructor rightItemListen stays null, so setListen drops every row click.
     */
    public ServiceRightAdapter(Context context, List<ServiceBean.goodsListBean> datas, int itemLayoutId, CurrencyAdapter.ItemListener itemListener) {
        super(context, datas, itemLayoutId, itemListener);
        mDatas = datas;
        mContext = context;
    }

    public ServiceRightAdapter(Context context, List<ServiceBean.goodsListBean> datas, int itemLayoutId, CurrencyAdapter.ItemListener itemListener, rightItemListen rightItemListen) {
        super(context, datas, itemLayoutId, itemListener);
        mDatas = datas;
        mContext = context;
        this.rightItemListen = rightItemListen;
    }

    @Override
    protected void convert(ViewHolder holder, final int position) {
        // Re-reads the list from the base class before binding, so rows follow whatever getDatas
        // returns rather than the list captured in the constructor.
        mDatas = getDatas();
        GlideUtil.getInstance().loadImage(mContext, (ImageView) holder.getView(R.id.right_img), mDatas.get(position).goodspic, R.drawable.no_good_img, true);
        holder.setText(R.id.service_name, mDatas.get(position).goodsname);
        holder.setText(R.id.service_price, mDatas.get(position).price);
        // The click handler captures the position bound in this call and passes it to the
        // listener.
        holder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setListen(rightItemListen, position);
            }
        });
    }

    public interface rightItemListen {
        void rightItemListen(int position);
    }

    /**
     * Null-checked so that adapters built without a listener ignore clicks instead of failing.
     */
    public void setListen(rightItemListen rightItemListen, int position) {
        if (rightItemListen != null) {
            rightItemListen.rightItemListen(position);
        }
    }

}
