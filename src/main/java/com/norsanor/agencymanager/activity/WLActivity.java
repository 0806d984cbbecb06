/*
 * Shows the logistics details of one order. The intent must carry a serialized express record
 * under "MODEL", because dealLogicAfterInitView reads its fields without a null check; "GOODIMG"
 * gives the product image URL. The header shows the image, status, courier name and number. The
 * tracking entries are listed through the inner adapter, which highlights the first row and hides
 * the connector view on the last row.
 */
package com.norsanor.agencymanager.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.bean.DdDetailsInBean;
import com.norsanor.agencymanager.utils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WLActivity extends BaseActivity {
    private TextView tv_name;
    private TextView tv_no;
    private ImageView img_head;
    private TextView tv_state;
    private ListView tg_state_list;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private DdDetailsInBean.DdExpress model;
    private String url;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_wl);
    }

    @Override
    public void initView() {
        if (getIntent().hasExtra("MODEL")) {
            model = (DdDetailsInBean.DdExpress) getIntent().getSerializableExtra("MODEL");
        }
        if (getIntent().hasExtra("GOODIMG")) {
            url = getIntent().getStringExtra("GOODIMG");
        }
        imageLoader = ImageLoader.getInstance();
        // A missing or failing image URL shows R.drawable.icon; images are cached in memory and on
        // disk, and RGB_565 uses 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon)
                .showImageOnFail(R.drawable.icon)
                .cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("物流信息");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tg_state_list = (ListView) findViewById(R.id.tg_state_list);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // Without a "GOODIMG" extra the URL is null, so the empty-URI placeholder is shown.
        imageLoader.displayImage(url, img_head, options);
        tv_state.setText(model.status);
        tv_name.setText(model.getExpressName());
        tv_no.setText(model.getExpressNo());
        // A null or empty entry list becomes an empty list inside the adapter.
        MyAdapter myAdapter = new MyAdapter(model.getExpressData());
        tg_state_list.setAdapter(myAdapter);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;

        }
    }

    /**
     * Binds tracking entries from the list it is given; rows are looked up by position directly,
     * not through getItem or getItemId.
     */
    public class MyAdapter extends BaseAdapter {
        List<DdDetailsInBean.DdExpressData> list;
        /**
         * Holds, per position, whether the row is the first one; it is written and then read
         * within the same getView call.
         */
        private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
        /**
         * Holds, per position, whether the row is the last one, which decides whether its
         * connector view is hidden.
         */
        private Map<Integer, Boolean> showMap = new HashMap<Integer, Boolean>();

        /**
         * Replacing a null or empty list with an empty ArrayList lets getCount and getView use
         * list without null checks.
         */
        public MyAdapter(List<DdDetailsInBean.DdExpressData> list) {
            if (list != null && list.size() > 0) {
                this.list = list;
            } else {
                this.list = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            if (list != null && list.size() > 0) {
                return list.size();
            }else {
                return 0;
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            MyAdapter.ViewHolder vh;
            View view;
            // A new row inflates the layout and caches its children in a ViewHolder tag; a
            // recycled row reuses the cached views.
            if (convertView == null) {
                vh = new MyAdapter.ViewHolder();
                view = View.inflate(WLActivity.this, R.layout.adapter_ordertrack, null);
                vh.dian_img = (ImageView) view.findViewById(R.id.dian_img);
                vh.order_type_text = (TextView) view.findViewById(R.id.order_type_text);
                vh.type_time = (TextView) view.findViewById(R.id.type_time);
                vh.tv_wl = (TextView) view.findViewById(R.id.tv_wl);
                vh.view = view.findViewById(R.id.view);
                vh.linear = (LinearLayout) view.findViewById(R.id.linear);

                view.setTag(vh);
            } else {
                vh = (MyAdapter.ViewHolder) convertView.getTag();
                view = convertView;
            }
            // With three entries, position 0 gets true here and positions 1 and 2 get false. Only
            // position 2 gets true in showMap, so only the last row hides its connector.
            if (position == 0) {
                map.put(position, true);
            } else {
                map.put(position, false);
            }
            if (position == list.size() - 1) {
                showMap.put(position, true);
            } else {
                showMap.put(position, false);
            }

            final DdDetailsInBean.DdExpressData model = list.get(position);


            // Margins are rebuilt and applied on every bind, so recycled rows always get the same
            // layout; dip2px converts density-independent units to pixels for the current screen.
            LinearLayout.LayoutParams paramslinear1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramslinear1.setMargins(0, ViewUtils.dip2px(WLActivity.this, 24), 0, 0);

            RelativeLayout.LayoutParams params2_1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2_1.setMargins(ViewUtils.dip2px(WLActivity.this, 54), ViewUtils.dip2px(WLActivity.this, 22), 0, 0);

            vh.order_type_text.setLayoutParams(params2_1);
            vh.dian_img.setLayoutParams(paramslinear1);
            // The first row uses green text, rgb(70,185,0), and the "now" dot drawable; every
            // other row uses grey, rgb(102,102,102), and the plain dot.
            vh.order_type_text.setTextColor(map.get(position) ? Color.rgb(70, 185, 00) : Color.rgb(102, 102, 102));
            vh.order_type_text.setText(model.context);
            vh.type_time.setText(model.time);
            vh.view.setVisibility(showMap.get(position) ? View.GONE : View.VISIBLE);
            vh.dian_img.setBackgroundResource(map.get(position) ? R.drawable.order_trach_now_img : R.drawable.order_track_img1);
            return view;
        }


        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {

            private ImageView dian_img;
            private TextView order_type_text;
            private TextView type_time;
            private TextView tv_wl;
            private View view;
            private LinearLayout linear;
        }
    }
}
