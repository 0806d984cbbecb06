/*
 * Renders a paged list of shops, each row with a photo, name, monthly sales, delivery and minimum
 * prices, delivery time, a rounded score with five star images, and an expandable block of
 * activity descriptions. Rows are recycled through ViewHolder, so any view a bind leaves unset
 * keeps what its previous row showed. Activity text comes from strs: the first two entries fill
 * fixed lines and the rest go to a nested MyAdapter list, whose expanded state is kept per
 * position in map. Paging follows the same addList, isLoadOver and getPage scheme as the other
 * list adapters, and a row tap is forwarded by position to OnItemRelaClickListener.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView2;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.ui.bean.JPShopModel;
import com.norsanor.agencymanager.view.MyListview;
import com.norsanor.agencymanager.volley.api.image.ImageCacheManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FJShopAdapter extends BaseAdapter {
    private  Context context;
    int pagesize = 15;
    /**
     * Becomes true once addList receives a page shorter than pagesize; only the constructor and
     * clear set it back to false.
     */
    boolean isLoadOver;
    private List<JPShopModel> list;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * One set of activity descriptions used for every row rather than per shop; entries from index
     * 2 onward feed the nested list.
     */
    private List<String> strs;
    private List<String> strs1;
    /**
     * Expanded state of each row's activity list, keyed by position; a missing key means
     * collapsed. clear and remove2position leave these keys untouched.
     */
    private Map<Integer, Boolean> map;
    private  OnItemRelaClickListener listener;
    public FJShopAdapter(Context context, List<JPShopModel> list, OnItemRelaClickListener listener) {
          this.listener = listener;
          this.context = context;
          strs = new ArrayList<>();
          map = new HashMap<>();
        // A null or empty input is replaced by a new list, so only a non-empty caller list is
        // shared with the adapter.
        if (null != list && list.size() > 0) {
            this.list = list;
        } else {
            this.list = new ArrayList<JPShopModel>();
        }
        isLoadOver = false;
        imageLoader = ImageLoader.getInstance();
        // Options for the Universal Image Loader calls in MyAdapter; the loading, empty-URI and
        // failure states all show the same drawable.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zfb) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.zfb)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.zfb)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();//构建完成

    }
    public void clear() {
        list.clear();
        isLoadOver = false;
        notifyDataSetChanged();
    }
    /**
     * The guard only skips an empty list; a position outside the list still throws.
     */
    public void remove2position(int position) {
        if (null != list && list.size() > 0) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * With pagesize 15, a page of 9 shops sets isLoadOver; an empty page changes nothing.
     */
    public void addList(List<JPShopModel> alist) {
        if (null != alist && alist.size() > 0) {
            list.addAll(alist);
            notifyDataSetChanged();
            if (alist.size() < pagesize) {
                isLoadOver = true;
            }
        }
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
    public int getPage() {
        // For example, 45 loaded shops with pagesize 15 give page 4.
        return (list.size() / pagesize) + 1;
    }

    @Override
    public int getCount() {
        return  (null==list || list.size()<=0) ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means a new row: inflate it and cache every child lookup in a
        // ViewHolder stored as its tag; otherwise reuse the cached views.
        if(convertView==null)
        {
            convertView = View.inflate(context, R.layout.fj_shop_item, null);
            vh = new ViewHolder();
            vh.img = (NetworkImageView2) convertView.findViewById(R.id.imageview_upload);
            vh.taocan_name = (TextView) convertView.findViewById(R.id.taocan_name);
            vh.tv_juli = (TextView) convertView.findViewById(R.id.tv_juli);
            vh.tv_month_num = (TextView) convertView.findViewById(R.id.tv_month_num);
            vh.relative_item = (RelativeLayout) convertView.findViewById(R.id.relative_item);
            vh.tv_ps_price = (TextView) convertView.findViewById(R.id.tv_ps_price);
            vh.tv_start_price = (TextView) convertView.findViewById(R.id.tv_start_price);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.img1 = (ImageView) convertView.findViewById(R.id.img1);
            vh.img2 = (ImageView) convertView.findViewById(R.id.img2);
            vh.img3 = (ImageView) convertView.findViewById(R.id.img3);
            vh.img4 = (ImageView) convertView.findViewById(R.id.img4);
            vh.img5 = (ImageView) convertView.findViewById(R.id.img5);
            vh.tv_main_score = (TextView) convertView.findViewById(R.id.tv_main_score);
            vh.rela_action2 = (RelativeLayout) convertView.findViewById(R.id.rela_action2);
            vh.tv_action_miaoshu = (TextView) convertView.findViewById(R.id.tv_action_miaoshu);
            vh.view = convertView.findViewById(R.id.view);
            vh.tv_action_miaoshu2 = (TextView) convertView.findViewById(R.id.tv_action_miaoshu2);
            vh.linear_kan_action = (LinearLayout) convertView.findViewById(R.id.linear_kan_action);
            vh.tv_action_num = (TextView) convertView.findViewById(R.id.tv_action_num);
            vh.linear_action_all = (LinearLayout) convertView.findViewById(R.id.linear_action_all);
            vh.rb_action_kan = (CheckBox) convertView.findViewById(R.id.rb_action_kan);
            vh.lv_main_action = (MyListview) convertView.findViewById(R.id.lv_main_action);
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) convertView.getTag();
        }
        final JPShopModel model = list.get(position);


        // The check is on distance, but the text shown comes from distanceInfo.
        if(model.distance!=null){
            vh.tv_juli.setText(model.distanceInfo);
        }
        // Only the score and the stars depend on rank being non-empty; the click listener, name,
        // prices, time, image and activities are bound for every shop.
        if(!TextUtils.isEmpty(model.rank)){
            // rank must parse as a double; for example "4.6" rounds to 5 and shows score 5 with
            // five filled stars, while "2.4" rounds to 2.
            vh.tv_main_score.setText(String.valueOf(java.lang.Math.round(Double.parseDouble(model.rank))));

            if(model!=null){
                // Math.round on a double returns a long, hence the cast; a rank that rounds
                // outside 0 to 5 matches no case and leaves the star images unchanged.
                switch ((int)(Math.round(Double.parseDouble(model.rank)))){
                    case 0:
                        vh.img1.setImageResource(R.drawable.img_star_no);
                        vh.img2.setImageResource(R.drawable.img_star_no);
                        vh.img3.setImageResource(R.drawable.img_star_no);
                        vh.img4.setImageResource(R.drawable.img_star_no);
                        vh.img5.setImageResource(R.drawable.img_star_no);
                        break;
                    case 1:
                        vh.img1.setImageResource(R.drawable.img_star_yes);
                        vh.img2.setImageResource(R.drawable.img_star_no);
                        vh.img3.setImageResource(R.drawable.img_star_no);
                        vh.img4.setImageResource(R.drawable.img_star_no);
                        vh.img5.setImageResource(R.drawable.img_star_no);
                        break;
                    case 2:
                        vh.img1.setImageResource(R.drawable.img_star_yes);
                        vh.img2.setImageResource(R.drawable.img_star_yes);
                        vh.img3.setImageResource(R.drawable.img_star_no);
                        vh.img4.setImageResource(R.drawable.img_star_no);
                        vh.img5.setImageResource(R.drawable.img_star_no);
                        break;
                    case 3:
                        vh.img1.setImageResource(R.drawable.img_star_yes);
                        vh.img2.setImageResource(R.drawable.img_star_yes);
                        vh.img3.setImageResource(R.drawable.img_star_yes);
                        vh.img4.setImageResource(R.drawable.img_star_no);
                        vh.img5.setImageResource(R.drawable.img_star_no);
                        break;
                    case 4:
                        vh.img1.setImageResource(R.drawable.img_star_yes);
                        vh.img2.setImageResource(R.drawable.img_star_yes);
                        vh.img3.setImageResource(R.drawable.img_star_yes);
                        vh.img4.setImageResource(R.drawable.img_star_yes);
                        vh.img5.setImageResource(R.drawable.img_star_no);
                        break;
                    case 5:
                        vh.img1.setImageResource(R.drawable.img_star_yes);
                        vh.img2.setImageResource(R.drawable.img_star_yes);
                        vh.img3.setImageResource(R.drawable.img_star_yes);
                        vh.img4.setImageResource(R.drawable.img_star_yes);
                        vh.img5.setImageResource(R.drawable.img_star_yes);
                        break;
                }
            }
        }


        // A new listener is attached on each bind and captures the current position, so a recycled
        // row reports the position it now shows.
        vh.relative_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemRelaClickListener(listener,position);
            }
        });
        vh.taocan_name.setText(model.name);
        // For an orderCount of 12 this reads 月售12单.
        vh.tv_month_num.setText("月售"+model.orderCount+"单");
        vh.tv_ps_price.setText(model.distributionPrice);
        vh.tv_start_price.setText(model.startPrice);
        String distributionTime = model.distributionTime;
        // An empty or missing distributionTime shows the 30-minute default.
        vh.tv_time.setText(TextUtils.isEmpty(distributionTime)?"30分钟":distributionTime);
        // Sets the fallback drawable before headPic is requested through the shared
        // ImageCacheManager loader.
        vh.img.setDefaultImageResId(R.drawable.shundaojia);
        vh.img.setImageUrl(model.headPic,
                ImageCacheManager.getInstance().getImageLoader());

        // The count label is set before the emptiness check, so it reads 0个活动 when strs is empty.
        vh.rb_action_kan.setText(strs.size()+"个活动");
        if(strs!=null&&strs.size()>0){
            vh.linear_action_all.setVisibility(View.VISIBLE);
            vh.view.setVisibility(View.VISIBLE);
            // One entry fills the first line and hides the second; two entries show the second
            // line and set its text from index 1; three or more fall to default and change neither
            // line.
            switch (strs.size()){
                case 1:
                    vh.rela_action2.setVisibility(View.GONE);
                    vh.tv_action_miaoshu.setText(strs.get(0));
                    break;
                case 2:
                    vh.rela_action2.setVisibility(View.VISIBLE);
                    vh.tv_action_miaoshu2.setText(strs.get(1));
                    break;
                default:
                    break;
            }
        }else {
            vh.linear_action_all.setVisibility(View.GONE);
            vh.view.setVisibility(View.GONE);
        }

        // Rebuilt on each bind from strs entries at index 2 and beyond; for example, five
        // activities put entries 2, 3 and 4 into the nested list.
        strs1 = new ArrayList<>();
        if(strs.size()>2){
            for (int i = 2; i <strs.size() ; i++) {
                strs1.add(strs.get(i));
            }
        }

        final MyListview mLv = vh.lv_main_action;
         // A new nested adapter is made for each bind; MyAdapter keeps this same list object when
         // it is non-empty.
         final  MyAdapter adapter = new MyAdapter(strs1);
        mLv.setAdapter(adapter);
        // The listener is replaced before setChecked below, so the programmatic change runs this
        // row's listener, records the state under the current position and sets the nested list's
        // visibility. If setChecked ran first, a recycled checkbox would fire the previous row's
        // listener and store the state under that row's old position.
        vh.rb_action_kan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                map.put(position, isChecked);
                if(isChecked){
                    mLv.setVisibility(View.VISIBLE);
                }else {
                    mLv.setVisibility(View.GONE);
                }
            }
        });

        // Restores the saved state for this position; a row with no entry starts collapsed and its
        // nested list is hidden.
        vh.rb_action_kan.setChecked(map.get(position) == null ? false : map.get(position));

        return convertView;
    }
    /**
     * Lists the overflow activity texts inside one shop row, recycling its own rows the same way
     * the outer adapter does.
     */
    public class MyAdapter extends BaseAdapter{
          private List<String> list;
          public MyAdapter(List<String> list) {
              if(list!=null&&list.size()>0){
                  this.list = list;
              }else {
                  this.list = new ArrayList<>();
              }
          }

        @Override
        public int getCount() {
            return  (null==list || list.size()<=0) ? 0 : list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.main_action_item, null);
                vh = new ViewHolder();
                vh.img_action_item = (ImageView) convertView.findViewById(R.id.img_action_item);
                vh.tv_action_miaoshu = (TextView) convertView.findViewById(R.id.tv_action_miaoshu);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // A null URI makes the loader show the showImageForEmptyUri drawable set in options.
            imageLoader.displayImage(null, vh.img_action_item, options);
            vh.tv_action_miaoshu.setText(list.get(position));
            return convertView;

        }

        /**
         * Inside MyAdapter this nested ViewHolder takes the place of the outer one with the same
         * name, and it holds only the icon and the text.
         */
        public class ViewHolder{
            ImageView img_action_item;
            TextView tv_action_miaoshu;
        }
    }
    /**
     * Caches the child views looked up once, when a shop row is inflated.
     */
    public class ViewHolder{
        NetworkImageView2 img;
        TextView taocan_name;
        TextView tv_juli, tv_month_num;
        RelativeLayout relative_item;
        TextView tv_ps_price, tv_start_price, tv_time;
        ImageView img1, img2, img3, img4, img5;
        TextView tv_main_score;
        RelativeLayout rela_action2;
        TextView tv_action_miaoshu;
        View view;
        ImageView img_action_item, img_action_item2;
        TextView tv_action_miaoshu2;
        LinearLayout linear_kan_action;
        TextView tv_action_num;
        LinearLayout linear_action_all;
        CheckBox rb_action_kan;
        MyListview lv_main_action;
    }

    public  interface OnItemRelaClickListener{
              void onWork(int position);
    }
    /**
     * Calls onWork right away instead of storing the listener; a null listener makes the tap do
     * nothing.
     */
    public void setOnItemRelaClickListener(OnItemRelaClickListener listener, int position){
         if(listener!=null){
             listener.onWork(position);
         }
    }
}
