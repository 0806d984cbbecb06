/*
 * Provides a list with exactly one bank card row, inflated from adapter_bankcard. The row's image,
 * bank name, card type, card number and delete area are looked up once and cached in a holder.
 * getView sets no text, image or listener on them, so the row shows the layout's own content.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

public class BankCardAdapter extends BaseAdapter{

    Context mContext;

    public BankCardAdapter(Context context){
        mContext = context;
    }

    @Override
    public int getCount() {
        // Always one row, independent of any data.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The first call inflates and caches the views; later calls reuse the holder from the tag.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_bankcard,null);

            viewHolder.bank_head_img = (ImageView) convertView.findViewById(R.id.bank_head_img);
            viewHolder.tv_bank_where = (TextView) convertView.findViewById(R.id.tv_bank_where);
            viewHolder.tv_bank_cardtype = (TextView) convertView.findViewById(R.id.tv_bank_cardtype);
            viewHolder.tv_bankcard_number = (TextView) convertView.findViewById(R.id.tv_bankcard_number);
            viewHolder.linear_delete = (RelativeLayout) convertView.findViewById(R.id.linear_delete);
            convertView.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Holds the looked-up views of the row so a recycled view skips findViewById.
     */
    class ViewHolder{
        ImageView bank_head_img;
        TextView tv_bank_where;
        TextView tv_bank_cardtype;
        TextView tv_bankcard_number;

        RelativeLayout linear_delete;
    }
}
