/*
 * Feeds shop rows to a ListView-style BaseAdapter. Each row shows the name, monthly sales, minimum
 * and delivery fees, head picture, delivery time, star rating and a collapsible list of
 * activities. Data arrives in pages through addList, which marks loading finished once a page is
 * shorter than pagesize, and getPage derives the next page number from the current list size.
 * Tapping a row's data area hands its ShopInfoBean to OnItemClickListener. Tapping the activity
 * area flips the bean's check flag and redraws the list, and showData then switches that row
 * between its collapsed and expanded layouts.
 */
package com.norsanor.agencymanager.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.ShopInfoBean;
import com.norsanor.agencymanager.view.MyListview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页Adapter
 */
public class ShopAdapter extends BaseAdapter {
    /**
     * showData writes each bound shop's id here, so after a pass it holds the id of the shop bound
     * last.
     */
    private final SharePrefHelper mSh;
    private List<ShopInfoBean> list;
    private Activity activity;
    private OnItemClickListener onItemClickListener;
    /**
     * Only invoked through setOnClickBtnListener, which calls it at once with the given position
     * and value.
     */
    public interface OnClickBtnListener {
        void onWork(int position, int text);
    }
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Reassigned on every getView call, so it points at the holder of the row bound most recently.
     */
    private ViewHolder vh = null;
    LinearLayout shop_rl;
    /**
     * getView hides the divider only for the row whose position equals this value; every other row
     * shows it.
     */
    private int thisPosition=9;

    int pageIndex = -1;
    /**
     * Page size shared by addList, which uses it to detect the last page, and by getPage.
     */
    int pagesize = 15;
    /**
     * Set by addList when a short page arrives and cleared again by clear.
     */
    boolean isLoadOver;

    /**
     * An empty list returns without change; otherwise List.remove throws IndexOutOfBoundsException
     * for a position outside the list.
     */
    public void remove2position(int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * A null or empty page returns early, so it never sets isLoadOver.
     */
    public void addList(List<ShopInfoBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        this.list.addAll(list);
        notifyDataSetChanged();
        // Compares the size of the incoming page, not the total. With pagesize 15, a page of 8
        // items sets isLoadOver, while a full page of 15 leaves it false.
        if (list.size() < pagesize) {
            isLoadOver = true;
        }
    }

    /**
     * A non-empty list is kept as the same object, so addList, remove2position and clear also
     * change the caller's list. A null or empty list is replaced by a new ArrayList.
     */
    public ShopAdapter(Activity activity, OnItemClickListener onItemClickListener, List<ShopInfoBean> list) {
        this.activity = activity;
        if (list != null && list.size() > 0) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        this.onItemClickListener = onItemClickListener;
        mSh = SharePrefHelper.getInstance();

        imageLoader = ImageLoader.getInstance();
        // Initialises the Universal Image Loader with a default configuration. The options fall
        // back to shop_zwt_logo for empty or failed URIs, cache in memory and on disc, and decode
        // as RGB_565.
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.shop_zwt_logo)
                .showImageOnFail(R.drawable.shop_zwt_logo)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


    }

    /**
     * Resetting isLoadOver lets paging start again after the list is emptied.
     */
    public void clear() {
        list.clear();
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
     * Integer division gives the next page number. With pagesize 15, 0 items gives 1, 15 items
     * give 2, and 20 items give 20/15 + 1 = 2.
     */
    public int getPage() {
        Log.e("aaaaa", list.size() + "=====");
        return list.size() / pagesize + 1;
    }

    @Override
    public int getCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view inflates item_shops, looks up its children once and stores the holder in
        // the tag. A recycled view takes the holder back from its tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_shops, null);
            shop_rl = (LinearLayout) convertView.findViewById(R.id.item_shop);
            vh.item_shop_data = (RelativeLayout) convertView.findViewById(R.id.item_shop_data);
            vh.item_shop_xin = (LinearLayout) convertView.findViewById(R.id.item_shop_xin);


            vh.rb_action_kan = (RelativeLayout) convertView.findViewById(R.id.rb_action_kan);
            vh.rb_action_kan1 = (RelativeLayout) convertView.findViewById(R.id.rb_action_kan1);
            vh.tvActivities = (TextView) convertView.findViewById(R.id.tv_activities);
            vh.ivArrow = (ImageView) convertView.findViewById(R.id.tv_arrow);
            vh.tvActivities1 = (TextView) convertView.findViewById(R.id.tv_activities1);
            vh.ivArrow1 = (ImageView) convertView.findViewById(R.id.tv_arrow1);
            vh.hd_list = (LinearLayout) convertView.findViewById(R.id.hd_list);
            vh.hd_relative = (RelativeLayout) convertView.findViewById(R.id.hd_relative);
            vh.lv_main_action = (MyListview) convertView.findViewById(R.id.lv_main_action);
            vh.line = convertView.findViewById(R.id.shop_line);
            vh.iv_pic = (SimpleDraweeView) convertView.findViewById(R.id.iv_pic);
            vh.tv_newOrder_num = (TextView) convertView.findViewById(R.id.tv_newOrder_num);
            vh.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
            vh.tv_ys = (TextView) convertView.findViewById(R.id.tv_ys);
            vh.tv_qsf = (TextView) convertView.findViewById(R.id.tv_qsf);
            vh.tv_psf = (TextView) convertView.findViewById(R.id.tv_psf);
            vh.tv_minutes = (TextView) convertView.findViewById(R.id.tv_minutes);
            vh.img1 = (ImageView) convertView.findViewById(R.id.img1);
            vh.img2 = (ImageView) convertView.findViewById(R.id.img2);
            vh.img3 = (ImageView) convertView.findViewById(R.id.img3);
            vh.img4 = (ImageView) convertView.findViewById(R.id.img4);
            vh.img5 = (ImageView) convertView.findViewById(R.id.img5);
            vh.act_type = (TextView) convertView.findViewById(R.id.act_type);
            vh.act_content = (TextView) convertView.findViewById(R.id.act_content);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Data and the click listener are bound only when the list has entries.
        if (list != null && list.size() > 0) {
            final ShopInfoBean shopinfo = list.get(position);
            showData(vh, shopinfo);


            // The listener is replaced on every bind so that it carries the bean of the current
            // position, not that of the row the view showed before.
            vh.item_shop_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setOnItemClickListener(onItemClickListener, shopinfo);
                }
            });

        }

        if (thisPosition == position){
            vh.line.setVisibility(View.GONE);
        }else {
            vh.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * The bean's check flag picks the layout. When true, hd_list and rb_action_kan1 show; when
     * false, only rb_action_kan shows.
     */
    private void showData(ViewHolder vh, final ShopInfoBean model) {
        if (model.isCheck()) {
            vh.hd_list.setVisibility(View.VISIBLE);
            vh.rb_action_kan.setVisibility(View.GONE);
            vh.rb_action_kan1.setVisibility(View.VISIBLE);

        } else {
            vh.hd_list.setVisibility(View.GONE);
            vh.rb_action_kan.setVisibility(View.VISIBLE);
            vh.rb_action_kan1.setVisibility(View.GONE);

        }


        // Every bind stores the shop id in shared preferences, not only clicks.
        if (!TextUtils.isEmpty(model.getShopid())) {
            mSh.setSyShopId(model.getShopid());
        }
        // Each label is written only when its value is non-empty, with a fixed prefix or suffix
        // around the value.
        if (!TextUtils.isEmpty(model.getOrderMonthCount())) {
            vh.tv_ys.setText("月售 ： " + model.getOrderMonthCount());
        }
        if (!TextUtils.isEmpty(model.getName())) {
            vh.tv_shopname.setText(model.getName());
        }
        if (!TextUtils.isEmpty(model.getStartPrice())) {
            vh.tv_qsf.setText("起送 ¥" + model.getStartPrice());
        }
        if (!TextUtils.isEmpty(model.getDistributionPrice())) {
            vh.tv_psf.setText("配送 ¥" + model.getDistributionPrice());
        }
        // A non-empty head picture is parsed into a Uri for the drawee view; otherwise an empty
        // string is passed.
        if (!TextUtils.isEmpty(model.getHeadPic())) {
            vh.iv_pic.setImageURI(Uri.parse(model.getHeadPic()));
        } else {
            vh.iv_pic.setImageURI("");
        }
        if (model.getDeliverTime() != null) {
            vh.tv_minutes.setText(model.getDeliverTime() + "分钟达");
        }



        // The collapsed summary shows the content of the first activity. hd_list is emptied before
        // one sy_hd_adapter row is inflated per activity, so rebinding does not pile up duplicate
        // rows.
        if (model.getActivities() != null && model.getActivities().size() > 0) {

            vh.act_content.setText(model.getActivities().get(0).getContent());
            vh.hd_list.removeAllViews();

            for (int i = 0; i < model.getActivities().size(); i++) {
                View view = View.inflate(activity, R.layout.sy_hd_adapter, null);
                TextView imgAction = (TextView) view.findViewById(R.id.img_action_item2);
                TextView tvMiaoshu = (TextView) view.findViewById(R.id.tv_action_miaoshu2);

                tvMiaoshu.setText(model.getActivities().get(i).getContent());
                vh.hd_list.addView(view);

                // Types "1", "2" and "3" choose a blue, orange or green badge with its label; any
                // other type leaves both badges unchanged. act_type is overwritten on each pass,
                // so it ends with the style of the last activity of a known type. For types
                // ["2","1"], act_content shows the first activity while act_type shows the blue 减
                // badge.
                switch (model.getActivities().get(i).getType()) {
                    case "1":
                        vh.act_type.setBackground(activity.getResources().getDrawable(R.drawable.shape_shop_blue));
                        vh.act_type.setText("减");
                        imgAction.setBackground(activity.getResources().getDrawable(R.drawable.shape_shop_blue));
                        imgAction.setText("减");
                        break;

                    case "2":
                        vh.act_type.setBackground(activity.getResources().getDrawable(R.drawable.shape_shop_orange));
                        vh.act_type.setText("折");
                        imgAction.setBackground(activity.getResources().getDrawable(R.drawable.shape_shop_orange));
                        imgAction.setText("折");
                        break;

                    case "3":
                        vh.act_type.setBackground(activity.getResources().getDrawable(R.drawable.shape_shop_green));
                        vh.act_type.setText("首");
                        imgAction.setBackground(activity.getResources().getDrawable(R.drawable.shape_shop_green));
                        imgAction.setText("首");
                        break;

                }

            }


            // Both the collapsed and the expanded header show the same activity count.
            vh.tvActivities.setText(model.getActivities().size() + "个活动");
            vh.tvActivities1.setText(model.getActivities().size() + "个活动");

            // The activity block shows only when the shop has at least one activity.
            vh.item_shop_xin.setVisibility(View.VISIBLE);

        } else {
            vh.item_shop_xin.setVisibility(View.GONE);
        }


              ranks(vh, model);


        // Both tap targets flip the same flag, then redraw the whole list so that showData rebinds
        // this row with the other layout.
        vh.hd_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.isCheck()) {
                    model.setCheck(false);
                } else {
                    model.setCheck(true);
                }
                notifyDataSetChanged();
            }
        });

        vh.hd_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.isCheck()) {
                    model.setCheck(false);
                } else {
                    model.setCheck(true);
                }
                notifyDataSetChanged();
            }
        });

    }




    /**
     * The rank string is parsed as a double and rounded to the nearest whole number of filled
     * stars. "3.6" rounds to 4, giving four item_star1 images and one item_star2. An empty rank
     * skips the update, a rounded value outside 0 to 5 matches no case and leaves the stars as
     * they were, and a non-numeric rank makes parseDouble throw NumberFormatException.
     */
    private void ranks(ViewHolder vh, ShopInfoBean shopInfoBean) {

        if (!TextUtils.isEmpty(shopInfoBean.getRank())) {
            if (shopInfoBean == null) {
                return;
            }
            switch ((int) Math.round(Double.parseDouble(shopInfoBean.getRank()))) {
                case 0:
                    vh.img1.setImageResource(R.drawable.item_star2);
                    vh.img2.setImageResource(R.drawable.item_star2);
                    vh.img3.setImageResource(R.drawable.item_star2);
                    vh.img4.setImageResource(R.drawable.item_star2);
                    vh.img5.setImageResource(R.drawable.item_star2);
                    break;
                case 1:
                    vh.img1.setImageResource(R.drawable.item_star1);
                    vh.img2.setImageResource(R.drawable.item_star2);
                    vh.img3.setImageResource(R.drawable.item_star2);
                    vh.img4.setImageResource(R.drawable.item_star2);
                    vh.img5.setImageResource(R.drawable.item_star2);
                    break;
                case 2:
                    vh.img1.setImageResource(R.drawable.item_star1);
                    vh.img2.setImageResource(R.drawable.item_star1);
                    vh.img3.setImageResource(R.drawable.item_star2);
                    vh.img4.setImageResource(R.drawable.item_star2);
                    vh.img5.setImageResource(R.drawable.item_star2);
                    break;
                case 3:
                    vh.img1.setImageResource(R.drawable.item_star1);
                    vh.img2.setImageResource(R.drawable.item_star1);
                    vh.img3.setImageResource(R.drawable.item_star1);
                    vh.img4.setImageResource(R.drawable.item_star2);
                    vh.img5.setImageResource(R.drawable.item_star2);
                    break;
                case 4:
                    vh.img1.setImageResource(R.drawable.item_star1);
                    vh.img2.setImageResource(R.drawable.item_star1);
                    vh.img3.setImageResource(R.drawable.item_star1);
                    vh.img4.setImageResource(R.drawable.item_star1);
                    vh.img5.setImageResource(R.drawable.item_star2);
                    break;
                case 5:
                    vh.img1.setImageResource(R.drawable.item_star1);
                    vh.img2.setImageResource(R.drawable.item_star1);
                    vh.img3.setImageResource(R.drawable.item_star1);
                    vh.img4.setImageResource(R.drawable.item_star1);
                    vh.img5.setImageResource(R.drawable.item_star1);
                    break;
            }
        }
    }


    public interface OnItemClickListener {
        void onWork(ShopInfoBean shopinfo);
    }

    /**
     * Calls the listener at once with the given bean rather than storing it. A null listener is
     * ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener, ShopInfoBean shopInfoBean) {
        if (onItemClickListener != null) {
            onItemClickListener.onWork(shopInfoBean);
        }
    }

    /**
     * Likewise calls the given button listener at once, and ignores null.
     */
    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener, int position, int text) {
        if (onClickBtnListener != null) {
            onClickBtnListener.onWork(position, text);
        }
    }


    /**
     * Caches the child views of an item_shops row so that recycled rows skip findViewById.
     */
    class ViewHolder {
        public RelativeLayout item_shop_data;
        public LinearLayout item_shop_xin;

        public RelativeLayout rb_action_kan;
        public RelativeLayout rb_action_kan1;
        public TextView tvActivities;
        public ImageView ivArrow;
        public TextView tvActivities1;
        public ImageView ivArrow1;
        public LinearLayout hd_list;
        public RelativeLayout hd_relative;
        public MyListview lv_main_action;
        public View line;
        public SimpleDraweeView iv_pic;
        public TextView tv_newOrder_num;
        public TextView tv_shopname;
        public TextView tv_ys;
        public TextView tv_qsf;
        public TextView tv_psf;
        public TextView tv_minutes;
        public ImageView img1;
        public ImageView img2;
        public ImageView img3;
        public ImageView img4;
        public ImageView img5;
        public TextView act_type;
        public TextView act_content;
    }

    /**
     * Formats epoch milliseconds as yyyy/MM/dd HH:mm:ss, using the device's default time zone and
     * locale.
     */
    public String getTime(long time) {
        //这样设置可以实现转换格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return format.format(new Date(time));
    }
}
