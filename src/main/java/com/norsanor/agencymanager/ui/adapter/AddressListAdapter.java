/*
 * Binds a list of user addresses to rows showing name, phone, address and a title chosen from the
 * gender code, and highlights entries whose distance is above 1000. Edit and delete icons appear
 * only while the static ismanager flag is true, and every construction resets that flag to false.
 * Taps on those icons become row positions passed to the two listener interfaces given to the
 * constructor, so the caller maps each position back into its own list.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.ui.bean.UserAddressData;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
    /**
     * Static, so one value is shared by every instance; rows only pick up a change after the list
     * is redrawn through getView.
     */
    public static boolean ismanager = false;
    public static int i;

    List<UserAddressData> mList;

    LayoutInflater mInflater;
    Context context;
    OnChoiceClickListener listener;
    OnCeleClickLisener mListener;
    /**
     * These fields are overwritten on each getView call, so after binding they refer only to the
     * most recently built row.
     */
    ImageView modify_img,dele_img,img_cc;
    RelativeLayout rl;
    TextView mNameTv,mPhoneTv,mAddressTv,address_sex;
    View view;
    SharedPrefHelper mSh;
    public AddressListAdapter(OnChoiceClickListener listener, OnCeleClickLisener mListener, List<UserAddressData> mList, Context context) {
        this.mList = mList;
        this.context = context;
        this.listener = listener;
        this.mListener = mListener;
        this.mInflater = LayoutInflater.from(context);
        ismanager = false;
    }

    @Override
    public int getCount() {
        // mList is used directly with no null check, so the constructor must receive a non-null
        // list.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position gives a null item and an id of 0; rows are identified only by the
        // position the listeners pass on.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mSh = SharedPrefHelper.getInstance1();
        // A new row is inflated on every call and convertView is ignored, so nothing carries over
        // from a recycled row.
        view = mInflater.inflate(R.layout.addresslistadapter, null);
        rl = (RelativeLayout) view.findViewById(R.id.address_address);
        img_cc = (ImageView) view.findViewById(R.id.address_cc);

        // distance must hold integer text or Integer.valueOf throws; for example "1500" highlights
        // the row and shows the marker, while "1000" keeps the layout defaults.
        if(Integer.valueOf(mList.get(position).distance.toString())>1000){
            rl.setBackgroundResource(R.drawable.address_color);
            img_cc.setVisibility(View.VISIBLE);
        }
        mNameTv = (TextView) view.findViewById(R.id.address_list_adapter_tvname);
        mPhoneTv = (TextView)view.findViewById(R.id.address_list_adapter_tvphone);
        mAddressTv = (TextView)view.findViewById(R.id.address_list_adapter_tvaddress);
        modify_img = (ImageView)view.findViewById(R.id.address_list_adapter_modify);
        dele_img = (ImageView)view.findViewById(R.id.address_clecte);
        dele_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        address_sex = (TextView)view.findViewById(R.id.address_max);
        // 默认地址
        if (mList.get(position).def.equals("0")) {
           modify_img.setImageResource(R.drawable.ad_bj);

        }
        else{
            modify_img.setImageResource(R.drawable.ad_bj);
        }
        // Both listeners capture this row's position; the delete one replaces the listener set a
        // few lines above.
        modify_img.setOnClickListener(new OnModifyClickListener(position, mList.get(position)));
        dele_img.setOnClickListener(new OnDeleClickListener(position, mList.get(position)));
        mNameTv.setText(mList.get(position).name);
        mPhoneTv.setText(mList.get(position).mobile);
        mAddressTv.setText(mList.get(position).address);

        // Code "1" shows 先生, "2" shows 女士, and any other value hides the title view; gender must
        // be non-null because toString is called on it.
        if (mList.get(position).gender.toString().equals("1")){
            address_sex.setText("先生");
        }
        else if(mList.get(position).gender.toString().equals("2")){
            address_sex.setText("女士");
        }
        else{
            address_sex.setVisibility(View.GONE);
        }
       if(ismanager==true){
           dele_img.setVisibility(View.VISIBLE);
           modify_img.setVisibility(View.VISIBLE);
       }else{
           dele_img.setVisibility(View.GONE);
           modify_img.setVisibility(View.GONE);
       }

        return view;
    }

    public class OnModifyClickListener implements View.OnClickListener {
        private int position;
        private UserAddressData data;
        public OnModifyClickListener(int position, UserAddressData data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            setOnChoiceClickListener(position,listener);
        }
    }
    /**
     * Despite the setter-style name, this calls onWork on the given listener right away rather
     * than storing it; a null listener turns the tap into a no-op.
     */
    public void setOnChoiceClickListener(int position, OnChoiceClickListener listener) {
        if (listener != null) {
            listener.onWork(position);
        }
    }
    public interface OnChoiceClickListener {
        public void onWork(int position);
    }

    public class OnDeleClickListener implements View.OnClickListener {
        private int position;
        private UserAddressData data;
        public OnDeleClickListener(int position, UserAddressData data) {
            this.position = position;
            this.data = data;
        }
        @Override
        public void onClick(View v) {
            setOndeleClickLisener(position,mListener);
        }

    }
    /**
     * Likewise calls onDele immediately, and does nothing when no delete listener was supplied.
     */
    public void setOndeleClickLisener(int position, OnCeleClickLisener listener) {
        if (listener != null) {
            listener.onDele(position);
        }
    }
    public interface OnCeleClickLisener{
         public void onDele(int position);
    }
}
