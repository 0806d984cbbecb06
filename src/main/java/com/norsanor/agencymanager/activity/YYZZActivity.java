/*
 * Shows the business qualification images passed in under the AUTHER intent extra as a grid.
 * initView reads the list, sets up Universal Image Loader with a placeholder for empty or failed
 * images, and builds an empty MyGridAdapter. dealLogicAfterInitView then attaches the adapter to
 * the grid and appends the list. Each cell loads its image from the model's src.
 */
package com.norsanor.agencymanager.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.bean.AuthPicsModel;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class YYZZActivity extends BaseActivity {
    private ImageView title_return;
    private TextView title_tv, tv_right;
    private GridView gridview;
    private MyGridAdapter adapter;
    List<AuthPicsModel> authPics;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_yyzz);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void initView() {
        // Without the extra, authPics stays null, and addList then leaves the grid empty.
        if (getIntent().hasExtra("AUTHER")){
            authPics=getIntent().getParcelableArrayListExtra("AUTHER");
        }
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("营业资质");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        //com.nostra13.universalimageloader 图片加载
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory at
        // the cost of transparency.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_zw)  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_zw)       //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory()                        //设置下载的图片是否缓存在内存中
                .cacheOnDisc()                          //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();                               //创建配置过得DisplayImageOption对象
        gridview = (GridView) findViewById(R.id.gridview);
        // Built with null so that it owns a fresh empty list; the images are added later, in
        // dealLogicAfterInitView.
        adapter = new MyGridAdapter(null);
    }

    @Override
    public void dealLogicAfterInitView() {
        gridview.setAdapter(adapter);
        adapter.addList(authPics);
    }

    @Override
    public void onClickEvent(View view) {
        int i = view.getId();
        if (i == R.id.title_return) {
                finish();
        }
    }

    public class MyGridAdapter extends BaseAdapter {
        private List<AuthPicsModel> list;

        /**
         * A null or empty argument gives a new ArrayList, so list is never null and addList can
         * always append to it.
         */
        public MyGridAdapter(List<AuthPicsModel> list) {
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
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Appends the items to the adapter's own list and redraws the grid. Null or empty input is
         * ignored, with no redraw.
         */
        public void addList(List<AuthPicsModel> dataList) {
            if (dataList != null && dataList.size() > 0) {
                list.addAll(dataList);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Recycled cells reuse the holder stored in their tag, so findViewById runs only when
            // a cell is first inflated.
            if (view == null) {
                view = View.inflate(YYZZActivity.this, R.layout.zz_item, null);
                holder = new ViewHolder();
                holder.img_zz = (ImageView) view.findViewById(R.id.img_zz);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            AuthPicsModel bean = list.get(i);
            // A null entry skips loading and leaves the cell's current image in place. A null or
            // empty src shows img_zw through showImageForEmptyUri.
            if (bean != null) {
                imageLoader.displayImage(bean.src, holder.img_zz, options);
            }
            return view;
        }

        public class ViewHolder {
            ImageView img_zz;
        }
    }
}
