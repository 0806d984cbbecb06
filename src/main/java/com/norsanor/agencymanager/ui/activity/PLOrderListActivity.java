/*
 * Shows a paged, pull-to-refresh list of CommentModel records. Each row has a shop name, a shop
 * score drawn as one to five stars, a time, a collapsible nested list of per-goods scores and a
 * list of replies. getPLs fetches a page through ShopRequest.getPLlist and feeds it into
 * MyAdapter. The adapter's row count picks the next page number, and its isLoadOver flag switches
 * the list from two-way pulling to pull-down only. The isLoading flag is shared between the list
 * listeners and the request callback so that load-more requests do not overlap; the callback's
 * onFinish clears it and ends the refresh animation. Star icons are restored from the drawable
 * kept in each ImageView's tag before a score is applied, because row views are recycled.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.ui.bean.CommentModel;
import com.norsanor.agencymanager.ui.bean.GoodScoreModel;
import com.norsanor.agencymanager.empty.EmptyLayout;
import com.norsanor.agencymanager.view.MyListview;

import java.util.ArrayList;
import java.util.List;

public class PLOrderListActivity extends BaseActivity {
    // VARIABLES
    private LayoutInflater mInflater;
    private TextView tv_title;
    private ImageView store_title_bt;
    EmptyLayout emptyLayout;
    private PullToRefreshListView plv;
    private ListView lv;
    private MyAdapter adapter;
    /**
     * Set when getPLs sends a request and cleared only in that request's onFinish; only load-more
     * calls are blocked by it, while a refresh always goes through.
     */
    private boolean isLoading;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_plorder_list);
    }

    @Override
    public void initView() {
        mInflater = LayoutInflater.from(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的评价");
        store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
        store_title_bt.setOnClickListener(this);
        plv = (PullToRefreshListView) findViewById(R.id.plv);
        lv = plv.getRefreshableView();
        // Pull-down only until dealLogicAfterInitView attaches the adapter and widens the mode to
        // BOTH.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The pull-to-refresh list shows this view while the adapter has no rows; getPLs switches
        // it to its no-data state when a refresh comes back empty.
        emptyLayout = (EmptyLayout) mInflater.inflate(R.layout.view_empty, null);
        plv.setEmptyView(emptyLayout);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // Starts with an empty list, so getCount is 0 and getPage is 1 until a page arrives.
        adapter = new MyAdapter(this, null);
        plv.setAdapter(adapter);
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
        // Posted with a 500 ms delay, so the pull runs after the listeners below have been
        // registered.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                plv.smoothScrollPull();
            }
        }, 500L);
        // Reaching the last row asks for the next page unless the last page has already come back
        // short; getPLs also drops the call while another request is running.
        plv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!adapter.isLoadOver()) {
                    getPLs(false);
                }
            }
        });
        // Pull-down reloads from page 1 and replaces the rows; pull-up appends the page after the
        // rows already held.
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getPLs(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getPLs(false);
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.store_title_bt:
                this.finish();
                break;

        }
    }

    // 获取信息
    public void getPLs(final boolean isReflash) {
        // A load-more that arrives while a request is running is ignored. A refresh is sent even
        // then.
        if (!isReflash && isLoading) {
            return;
        }
        isLoading = true;


        // The page is 1 on refresh, otherwise adapter.getPage(); for example, 15 rows held with
        // page size 15 asks for page 2.
        ShopRequest.getPLlist(isReflash ? 1 : adapter.getPage(), new ApiCallBack2<List<CommentModel>>() {

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(List<CommentModel> t) {
                super.onMsgSuccess(t);
                // A null or empty page changes nothing here, so on refresh the old rows stay in
                // place.
                if (t != null && t.size() > 0) {
                    if (isReflash) {
                        // Clearing only once new data has arrived keeps the old rows visible
                        // during the request. clear also resets isLoadOver, so the mode goes back
                        // to BOTH and pull-up works again.
                        adapter.clear();
                        plv.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    adapter.addList(t);
                    // A page shorter than pageSize marks the end; for example, 9 rows when 15 fit
                    // a page. Pull-up is then turned off, leaving pull-down only.
                    if (adapter.isLoadOver()) {
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }

            }

            @Override
            public void onFinish() {
                // Clears the guard before ending the refresh state, so the next load-more can
                // start.
                isLoading = false;
                onFinishLoad();
                super.onFinish();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CommentModel>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // Only a refresh sets the no-data state. An empty load-more page neither shows it
                // nor sets isLoadOver.
                if (isReflash) {
                    emptyLayout.setNoDataContent("没有数据");
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }
        });

    }

    /**
     * 读取加载完成需要做的方法
     */
    private void onFinishLoad() {
        plv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.yyyy_MM_dd_HHmmss);
        // Ends the pull state so the header or footer returns and the list can be pulled again.
        plv.onRefreshComplete();

    }

    /**
     * Stores each star's current drawable (the layout's default) in its tag, once per inflated
     * row. resetStars puts it back, so a recycled row that showed four stars returns to the
     * default before the new score is applied. These views' tags must hold nothing else.
     */
    private static void keepStars(ImageView... imgs) {
        for (ImageView img : imgs) img.setTag(img.getDrawable());
    }

    private static void resetStars(ImageView... imgs) {
        for (ImageView img : imgs) img.setImageDrawable((Drawable) img.getTag());
    }

    /**
     * Holds the rows of every page loaded so far; its row count and isLoadOver drive paging in
     * getPLs.
     */
    public class MyAdapter extends BaseAdapter {
        private List<CommentModel> list;
        private Context context;
        /**
         * Becomes true once addList receives fewer than pageSize rows; only clear resets it.
         */
        boolean isLoadOver;

        public MyAdapter(Context context, List<CommentModel> newList) {
            // A null or empty list is replaced by a new ArrayList, so clear, addList and getPage
            // never see null. A non-empty list is kept as the same reference, not copied.
            if (newList != null && newList.size() > 0)
                list = newList;
            else list = new ArrayList<CommentModel>();
            this.context = context;
        }

        public void clear() {
            list.clear();
            isLoadOver = false;
            notifyDataSetChanged();
        }

        public void remove2Position(int position) {
            if (list != null && list.size() > 0) {
                // position must be inside the list, or list.remove throws.
                list.remove(position);
                notifyDataSetChanged();
            }
        }

        public void addList(List<CommentModel> newList) {
            if (newList != null && newList.size() > 0) {
                list.addAll(newList);
                notifyDataSetChanged();
                // A full page of exactly pageSize rows leaves isLoadOver false, so the end is
                // detected only by a short page.
                if (newList.size() < pageSize) {
                    isLoadOver = true;
                }
            }
        }

        public boolean isLoadOver() {
            return isLoadOver;
        }

        /**
         * Used both for the next page number and for the end-of-data check; setPageSize changes
         * both.
         */
        int pageSize = 15;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPage() {

            // Integer division of rows held by page size, plus one for the next page: 30 rows
            // with size 15 gives 3, 29 rows gives 2, an empty list gives 1.
            return list.size() / pageSize + 1;
        }

        @Override
        public int getCount() {
            return list != null && list.size() > 0 ? list.size() : 0;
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
            // Rows are recycled. The holder is built and the star defaults are kept only when a
            // view is inflated; a reused view gets its holder back from its tag.
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.pl_order_list_item, null);
                vh = new ViewHolder();
                vh.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
                vh.tv_caiscore = (TextView) convertView.findViewById(R.id.tv_caiscore);
                vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                vh.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
                vh.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
                vh.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
                vh.img_4 = (ImageView) convertView.findViewById(R.id.img_4);
                vh.img_5 = (ImageView) convertView.findViewById(R.id.img_5);
                keepStars(vh.img_1, vh.img_2, vh.img_3, vh.img_4, vh.img_5);
                vh.lv_goods = (MyListview) convertView.findViewById(R.id.lv_goods);
                vh.lv_goods = (MyListview) convertView.findViewById(R.id.lv_goods);
                vh.cb = (CheckBox) convertView.findViewById(R.id.cb);
                vh.lv_goods_huiping = (MyListview) convertView.findViewById(R.id.lv_goods_huiping);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // A new reply adapter is built on every bind from the model's childs list.
            HuiPinAdapter adapter1 = new HuiPinAdapter(list.get(position).childs, context);

            // Captured in a final local so the checkbox listener below can show or hide this row's
            // goods list.
            final ListView lv = vh.lv_goods;

            vh.lv_goods_huiping.setAdapter(adapter1);
            // Setting a new listener on every bind replaces the one from the view's previous row,
            // so the checkbox acts on the goods list of the row now shown.
            vh.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        lv.setVisibility(View.VISIBLE);
                    } else {
                        lv.setVisibility(View.GONE);
                    }


                }
            });
            CommentModel model = list.get(position);
            if (model != null) {
                vh.tv_shop_name.setText(model.shop_name);
                vh.tv_caiscore.setText("店铺分:" + model.score);
                vh.tv_time.setText(model.createTime);
                // A goods adapter is set only when goodsComment has entries; otherwise the
                // adapter is cleared.
                if (model.goodsComment != null && model.goodsComment.size() > 0)
                    vh.lv_goods.setAdapter(new MyItemAdapter(context, model.goodsComment));
                else
                    vh.lv_goods.setAdapter(null);
                // All five stars go back to the default first, or a recycled row would keep stars
                // from a higher score. Only the exact strings "1.0" to "5.0" light stars; any
                // other value, such as "4.5", leaves all five at the default.
                resetStars(vh.img_1, vh.img_2, vh.img_3, vh.img_4, vh.img_5);
                if (model.score.equals("1.0")) {
                    vh.img_1.setImageResource(R.drawable.xingxing_select);
                } else if (model.score.equals("2.0")) {
                    vh.img_1.setImageResource(R.drawable.xingxing_select);
                    vh.img_2.setImageResource(R.drawable.xingxing_select);
                } else if (model.score.equals("3.0")) {
                    vh.img_1.setImageResource(R.drawable.xingxing_select);
                    vh.img_2.setImageResource(R.drawable.xingxing_select);
                    vh.img_3.setImageResource(R.drawable.xingxing_select);
                } else if (model.score.equals("4.0")) {
                    vh.img_1.setImageResource(R.drawable.xingxing_select);
                    vh.img_2.setImageResource(R.drawable.xingxing_select);
                    vh.img_3.setImageResource(R.drawable.xingxing_select);
                    vh.img_4.setImageResource(R.drawable.xingxing_select);
                } else if (model.score.equals("5.0")) {
                    vh.img_1.setImageResource(R.drawable.xingxing_select);
                    vh.img_2.setImageResource(R.drawable.xingxing_select);
                    vh.img_3.setImageResource(R.drawable.xingxing_select);
                    vh.img_4.setImageResource(R.drawable.xingxing_select);
                    vh.img_5.setImageResource(R.drawable.xingxing_select);
                }
            }

            return convertView;
        }

        /**
         * Lists the per-goods scores inside one comment row, each with five stars, a score text
         * and a goods name, using the same star handling as the outer rows.
         */
        public class MyItemAdapter extends BaseAdapter {
            private List<GoodScoreModel> goods;
            private Context context;

            public MyItemAdapter(Context context, List<GoodScoreModel> goodsList) {
                // goods stays null for a null or empty list, and getCount then returns 0.
                if (goodsList != null && goodsList.size() > 0)
                    goods = goodsList;
                this.context = context;
            }

            public void clear() {
                goods.clear();
                notifyDataSetChanged();
            }


            public void addList(List<GoodScoreModel> goodsList) {
                if (goodsList != null && goodsList.size() > 0) {
                    goods.addAll(goodsList);
                    notifyDataSetChanged();
                }
            }


            @Override
            public int getCount() {
                return goods != null && goods.size() > 0 ? goods.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return goods.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled the same way as the outer rows: the holder is kept in the tag, and the
                // stars are kept once and reset on each bind.
                ViewHolder vh = null;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.pl_order_list_item_list_item, null);
                    vh = new ViewHolder();
                    vh.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
                    vh.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
                    vh.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
                    vh.img_4 = (ImageView) convertView.findViewById(R.id.img_4);
                    vh.img_5 = (ImageView) convertView.findViewById(R.id.img_5);
                    keepStars(vh.img_1, vh.img_2, vh.img_3, vh.img_4, vh.img_5);
                    vh.tv_caiscore = (TextView) convertView.findViewById(R.id.tv_caiscore);
                    vh.tv_food_name = (TextView) convertView.findViewById(R.id.tv_food_name);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }
                GoodScoreModel gm = goods.get(position);
                if (gm != null) {
                    resetStars(vh.img_1, vh.img_2, vh.img_3, vh.img_4, vh.img_5);
                    // A score of "3.0" lights img_1 to img_3 and leaves img_4 and img_5 at their
                    // default.
                    if (gm.score.equals("1.0")) {
                        vh.img_1.setImageResource(R.drawable.xingxing_select);
                    } else if (gm.score.equals("2.0")) {
                        vh.img_1.setImageResource(R.drawable.xingxing_select);
                        vh.img_2.setImageResource(R.drawable.xingxing_select);
                    } else if (gm.score.equals("3.0")) {
                        vh.img_1.setImageResource(R.drawable.xingxing_select);
                        vh.img_2.setImageResource(R.drawable.xingxing_select);
                        vh.img_3.setImageResource(R.drawable.xingxing_select);
                    } else if (gm.score.equals("4.0")) {
                        vh.img_1.setImageResource(R.drawable.xingxing_select);
                        vh.img_2.setImageResource(R.drawable.xingxing_select);
                        vh.img_3.setImageResource(R.drawable.xingxing_select);
                        vh.img_4.setImageResource(R.drawable.xingxing_select);
                    } else if (gm.score.equals("5.0")) {
                        vh.img_1.setImageResource(R.drawable.xingxing_select);
                        vh.img_2.setImageResource(R.drawable.xingxing_select);
                        vh.img_3.setImageResource(R.drawable.xingxing_select);
                        vh.img_4.setImageResource(R.drawable.xingxing_select);
                        vh.img_5.setImageResource(R.drawable.xingxing_select);
                    }
                    vh.tv_caiscore.setText("菜品：" + gm.score + "分");
                    vh.tv_food_name.setText(gm.goods_name);
                }

                return convertView;
            }


            /**
             * Views looked up once per inflated goods row and kept in that view's tag.
             */
            public class ViewHolder {

                ImageView img_1, img_2, img_3, img_4, img_5;
                TextView tv_caiscore, tv_food_name;


            }
        }


        /**
         * Views looked up once per inflated comment row and kept in that view's tag.
         */
        public class ViewHolder {
            TextView tv_shop_name, tv_caiscore, tv_time;
            ImageView img_1, img_2, img_3, img_4, img_5;
            MyListview lv_goods;
            MyListview lv_goods_huiping;

            CheckBox cb;

        }

    }

    /**
     * Lists the reply records under one comment, showing each record's createTime and comment
     * text. No view is recycled: getView inflates a fresh view on every call.
     */
    class HuiPinAdapter extends BaseAdapter {
        List<CommentModel> model_list;
        Context context;
        LayoutInflater inflater1;

        public HuiPinAdapter(List<CommentModel> list, Context context) {
            super();
            this.model_list = list;
            this.context = context;
            inflater1 = LayoutInflater.from(context);


        }

        public int getCount() {

            // The list handed to the constructor must not be null.
            return model_list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view = inflater1.inflate(R.layout.huiping_adapter, null);
            TextView time = (TextView) view.findViewById(R.id.huipin_time);
            TextView huipin = (TextView) view.findViewById(R.id.huiping_tv);
            time.setText(model_list.get(position).createTime);
            huipin.setText(model_list.get(position).comment);
            return view;
        }

    }
}
