/*
 * Shows one shop's details. It reads a shop id from the fragment arguments, requests the shop
 * detail, and fills in the address, phone, hours, a list of activities and a row of shop pictures
 * once the reply arrives. The reply is kept in bean, which the click handlers and the picture
 * listeners read later, so taps before the reply do nothing. init must find every view before the
 * request starts, because the callback writes into them through setInfoMsg.
 */
package com.norsanor.agencymanager.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.BigImgActivity;
import com.norsanor.agencymanager.activity.ShopLocationActivity;
import com.norsanor.agencymanager.activity.YYZZActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.PicModel;
import com.norsanor.agencymanager.bean.StoreDetailBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.Dialog02;
import com.norsanor.agencymanager.view.MyListview;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreFragment extends Fragment implements View.OnClickListener{
    private ImageView title_return;
    private RelativeLayout yyzz_rl;
    private RelativeLayout shop_location;
    private TextView mobile;
    private TextView mobile_tc;
    private TextView tv_address;
    private TextView tv_ps_time;
    AlertDialog dialog;
    StoreDetailBean bean;
    private MyListview mylistview;
    private MyAdapter adapter;
    private String shopid;
    private LinearLayout linearlayout;
    private HorizontalScrollView horizontal;
    private int[] mImgIds = new int[]
            {R.drawable.img_logo_new,R.drawable.img_logo_new,R.drawable.img_logo_new, R.drawable.img_logo_new,R.drawable.img_logo_new,R.drawable.img_logo_new, R.drawable.img_logo_new,R.drawable.img_logo_new,R.drawable.img_logo_new, R.drawable.img_logo_new,R.drawable.img_logo_new
            };
    private LayoutInflater mInflater;
    private LinearLayout mGallery;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent view; the fragment framework attaches the returned view
        // itself.
        View view = View.inflate(getActivity(), R.layout.fragment_storedetail,null);

        init(view);

        return view;
    }

    public void init(View view) {

        // The fragment must be created with an arguments bundle (getArguments() is otherwise null
        // and this throws); the value under "SHOPID" is passed to the request as-is, and is null
        // if the key is absent.
        shopid = getArguments().getString("SHOPID");

        yyzz_rl = (RelativeLayout) view.findViewById(R.id.yyzz_rl);
        yyzz_rl.setOnClickListener(this);

        shop_location = (RelativeLayout) view.findViewById(R.id.shop_location);
        shop_location.setOnClickListener(this);

        mobile = (TextView) view.findViewById(R.id.mobile);
        mobile.setOnClickListener(this);

        tv_address = (TextView) view.findViewById(R.id.tv_address);

        tv_ps_time = (TextView) view.findViewById(R.id.tv_ps_time);

        mylistview = (MyListview) view.findViewById(R.id.mylistview);

        //..店铺图片
        linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);

        // The constructor turns a null list into a new empty ArrayList, so the adapter starts
        // empty and addList can append to it later.
        adapter = new MyAdapter(null);
        mylistview.setAdapter(adapter);

        // Started last, after every view field is assigned, because the response handler fills
        // those views.
        getStoreDetail(shopid);

    }

    /**
     * Every branch reads bean, which is only assigned in the onResponse callback of
     * getStoreDetail, so a tap before the shop has arrived does nothing.
     */
    @Override
    public void onClick(View v) {

        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.yyzz_rl://营业执照

                Intent intent = new Intent(getActivity(), YYZZActivity.class);
                // The licence pictures go to YYZZActivity under the key "AUTHER".
                intent.putParcelableArrayListExtra("AUTHER",bean.authPics);
                startActivity(intent);

                break;
            case R.id.shop_location://店铺位置

                Intent intent01 = new Intent(getActivity(), ShopLocationActivity.class);
                // Coordinates are passed under "LAT" and "LON" for ShopLocationActivity to read.
                intent01.putExtra("LAT",bean.data.latitude);
                intent01.putExtra("LON",bean.data.longtitude);

                startActivity(intent01);

                break;
            case R.id.mobile://拨打电话

                final Dialog02 dialog02 = new Dialog02(getContext(), 1);
                dialog02.setYesOnclickListener("呼叫", new Dialog02.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        dialog02.dismiss();
                        // The dialled number is read back from the dialog content set below,
                        // before show(). ACTION_DIAL opens the dialer with the number filled in and
                        // needs no permission.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +  dialog02.getContent()));
                        startActivity(intent);
                    }
                });

                dialog02.setNoOnclickListener("取消", new Dialog02.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog02.dismiss();
                    }
                });

                // The content must be set before show(); the "yes" handler reads this same value
                // back as the number to dial.
                dialog02.setContent(bean.data.tel, R.color.black);

                dialog02.show();

                break;
        }

    }



    /**
     * 拨打电话的弹框
     */
    public void showdialog() {

        // Builds a plain AlertDialog whose content is replaced by a custom layout. It reads
        // bean.data.tel, so it may only run after the shop has loaded.
        dialog = new android.app.AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getActivity(), R.layout.dialog_mobile,null);

        mobile_tc = (TextView) view.findViewById(R.id.mobile_tc);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView yes = (TextView) view.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever text mobile_tc shows, which is the tel value set below.
                Intent intent01 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile_tc.getText().toString()));
                startActivity(intent01);
            }
        });

        mobile_tc.setText(bean.data.tel);

        dialog.show();
        // AlertDialog installs its own content when first shown, so the custom view is set after
        // show() to replace it rather than be overwritten by it.
        dialog.getWindow().setContentView(view);

    }


    /**
     * 加载店铺详情
     */
    public void getStoreDetail(String shopid) {

        Log.i("qaz", "getStoreDetail: "+shopid);

        // The failure branch is empty, so on a network error nothing is shown and bean stays null,
        // which keeps every tap ignored.
        SdjNetWorkManager.getStoreDetail(shopid,new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {

            }
            @Override
            public void onResponse(Call call, Response response) {

                Msg msg = (Msg) response.body();
                // Nothing is shown once the screen has been left before the reply.
                if (msg == null || getActivity() == null) {
                    return;
                }
                // bean is stored whenever a body arrives, even when getRetValue() is not positive;
                // in that case only the filling of the views is skipped.
                bean = (StoreDetailBean) msg.getData();

                if (msg.getRetValue() > 0) {

                    setInfoMsg(bean);

                }

            }
        });

    }

    /**
     * 赋值
     */
    public void setInfoMsg(StoreDetailBean bean) {

        // Requires bean.data to be non-null; every field is read straight from it.
        tv_address.setText(bean.data.address);
        mobile.setText(bean.data.tel);
        tv_ps_time.setText(bean.data.shopTime);
        // Activities are appended, and a null or empty list leaves the adapter unchanged.
        adapter.addList(bean.data.activities);

        List<PicModel> shoppic = bean.shopPics;
        if (shoppic != null && shoppic.size() > 0) {
            for (int i = 0; i < shoppic.size(); i++) {
                // Each picture gets its own inflated store_phone view appended to linearlayout.
                // Nothing clears the row first, so every call adds another full set.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.store_phone,null);
                if (view != null) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.img);
                    Glide.with(getActivity()).load(shoppic.get(i).src).into(imageView);
                    // The index is both the view id and the value held by the listener; for
                    // example, the third picture gets id 2 and opens shopPics.get(2).src when
                    // tapped.
                    view.setId(i);
                    view.setOnClickListener(new MyClickListener(i));
                    linearlayout.addView(view);
                }
            }
        }

    }


    /**
     * List adapter for the shop's activities; each row shows the activity text and a coloured
     * badge chosen by the activity type.
     */
    public class MyAdapter extends BaseAdapter{

        private List<StoreDetailBean.DataBean.ActivityBean> list;

        /**
         * A non-empty list passed in is used directly as the backing list; otherwise a new empty
         * ArrayList is used, so list is never null.
         */
        public MyAdapter(List<StoreDetailBean.DataBean.ActivityBean> data){
            if (data != null && data.size() > 0) {
                this.list = data;
            }else {
                this.list = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            // Returns 0 for an empty list, so the ListView shows no rows.
            if (list != null && list.size() > 0) {
                return list.size();
            }else {
                return 0;
            }
        }

        /**
         * Only appends and never clears, so loading the same shop twice lists its activities
         * twice; notifyDataSetChanged makes the ListView redraw.
         */
        public void addList(List<StoreDetailBean.DataBean.ActivityBean> data) {
            if (data != null && data.size() > 0) {
                list.addAll(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A row view is inflated only when there is none to recycle; its ViewHolder is stored
            // as the tag so later calls skip the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(getActivity(),R.layout.sy_hd_adapter,null);

                holder = new ViewHolder();
                holder.img_action_item2 = (TextView) convertView.findViewById(R.id.img_action_item2);
                holder.tv_action_miaoshu2 = (TextView) convertView.findViewById(R.id.tv_action_miaoshu2);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            StoreDetailBean.DataBean.ActivityBean activityBean = list.get(position);

            if (activityBean != null) {
                holder.tv_action_miaoshu2.setText(activityBean.content);
                String type = activityBean.type;
                // Switching on a String needs type to be non-null. Only "1", "2" and "3" set the
                // badge's background and text; any other value leaves the badge as it was.
                switch (type) {
                    case "1": //满减
                        holder.img_action_item2.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_shop_blue));
                        holder.img_action_item2.setText("减");

                        break;
                    case "2": //满折
                        holder.img_action_item2.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_shop_orange));
                        holder.img_action_item2.setText("折");

                        break;
                    case "3":
                        holder.img_action_item2.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_shop_green));
                        holder.img_action_item2.setText("首");

                        break;
                }

            }

            return convertView;
        }

        public class ViewHolder {
            TextView img_action_item2;
            TextView tv_action_miaoshu2;
        }

    }


    /**
     * Opens one shop picture full-size. Each instance holds the index of its picture in
     * bean.shopPics.
     */
    public class MyClickListener implements View.OnClickListener {

        int position;
        public MyClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), BigImgActivity.class);
            // Safe to read bean here because these listeners are only created in setInfoMsg, after
            // bean has been assigned.
            intent.putExtra("url", bean.shopPics.get(position).src);
            startActivity(intent);
        }

    }


}
