/*
 * Shows a shop's review screen: an overall score, three sub-scores that each have a row of five
 * star images, a row of filter chips that show per-filter counts, and a paged review list with
 * pull-to-refresh and load-more. Every load goes through getPjList. A chip click stores its filter
 * code in type and starts an automatic refresh. The refresh handler then requests page 1, and the
 * load-more handler requests the page the adapter reports, using the same type. All requests share
 * requestSeq, so only responses from the latest refresh round update the views.
 */
package com.norsanor.agencymanager.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.PJAdapter;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.fragment.BaseFragment;
import com.norsanor.agencymanager.base.util.LocalDisplay;
import com.norsanor.agencymanager.bean.PJItemModel;
import com.norsanor.agencymanager.bean.PJModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.view.FlowLayout;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment needs arguments holding a SHOPID string before its view is created, because innit
 * reads it from getArguments() while building the view.
 */
public class PJFragment extends BaseFragment {
    private PtrFrameLayout mPtrFrameLayout;
    private ListView mListView;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    PJAdapter adapter;
    private List<String> list;
    FlowLayout flowlayout;
    private ScrollView sv_flow;
    private TextView tv_zhpf,tv_sjf,tv_fwf,tv_wlf;
    private ImageView img1,img2,img3,img4,img5;
    private ImageView img_1,img_2,img_3,img_4,img_5;
    private ImageView img_11,img_12,img_13,img_14,img_15;
    private List<TextView> textViews;
    public String shopid;
    public String specid;
    /**
     * Filter code sent with every request: the empty string for the first chip, "1" to "3" for the
     * others, set by MyLisener.
     */
    public String type="";
    /**
     * Generation counter for refresh rounds: each refresh increments it, load-more reuses the
     * current value, and callbacks carrying an older value are ignored.
     */
    private int requestSeq;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=View.inflate(getActivity(),R.layout.fragment_jb,null);
        innit(view);
        return view;
    }
    public void innit(View view){
        list=new ArrayList<>();
        list.add("全部");
        list.add("好评");
        list.add("差评");
        list.add("服务好");
        textViews=new ArrayList<>();
        shopid=getArguments().getString("SHOPID");
        tv_sjf=(TextView) view.findViewById(R.id.tv_sjf);
        tv_fwf=(TextView) view.findViewById(R.id.tv_fwf);
        tv_wlf=(TextView) view.findViewById(R.id.tv_wlf);
        sv_flow=(ScrollView) view.findViewById(R.id.sv_flow);
        flowlayout=(FlowLayout) view.findViewById(R.id.flowlayout);
        tv_zhpf=(TextView) view.findViewById(R.id.tv_zhpf);
        img1=(ImageView) view.findViewById(R.id.img1);
        img2=(ImageView) view.findViewById(R.id.img2);
        img3=(ImageView) view.findViewById(R.id.img3);
        img4=(ImageView) view.findViewById(R.id.img4);
        img5=(ImageView) view.findViewById(R.id.img5);
        img_1 =(ImageView) view.findViewById(R.id.img_1);
        img_2=(ImageView) view.findViewById(R.id.img_2);
        img_3=(ImageView) view.findViewById(R.id.img_3);
        img_4=(ImageView) view.findViewById(R.id.img_4);
        img_5=(ImageView) view.findViewById(R.id.img_5);
        img_11 =(ImageView) view.findViewById(R.id.img_11);
        img_12=(ImageView) view.findViewById(R.id.img_12);
        img_13=(ImageView) view.findViewById(R.id.img_13);
        img_14=(ImageView) view.findViewById(R.id.img_14);
        img_15=(ImageView) view.findViewById(R.id.img_15);
        // Builds one chip per label; chip index i is also the index MyLisener maps to a type code,
        // so the order of list decides which code each chip sends.
        for(int i = 0; i < list.size(); i++) {
            // At density 2.0, 30dp becomes 60 px (30*2+0.5, truncated).
            int height = dip2px(getActivity(), 30);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,height);
            params.setMargins(dip2px(getActivity(),10), dip2px(getActivity(),10), dip2px(getActivity(),10),0);
            TextView textView = new TextView(getActivity());
            textView.setPadding(dip2px(getActivity(), 15), 0, dip2px(getActivity(), 15), 0);
            // Chip 0 starts in the selected style to match the initial empty type.
            if (i==0){
                textView.setBackgroundResource(R.drawable.shop_style_tv_shape1);
                textView.setTextColor(Color.parseColor("#F99E20"));
            }else {
                textView.setBackgroundResource(R.drawable.shop_style_tv_shape);
                textView.setTextColor(Color.parseColor("#999999"));
            }

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setText(list.get(i));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLines(1);
            textView.setOnClickListener(new MyLisener(i+0));
            textViews.add(textView);
            flowlayout.addView(textView, params);
        }
        mListView = (ListView)view. findViewById(R.id.load_more_small_image_list_view);
        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.load_more_list_view_ptr_frame);
        // header
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        setHeaderStyle(colors, mPtrFrameLayout, header);
        // Pull-down is allowed only when the library helper finds mListView scrolled to its top.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }


            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Requests page 1 with the current filter; refreshComplete right after closes the
                // header without waiting for the response, held only by the minimum loading time
                // set in setHeaderStyle.
                getPjList(shopid,type, true);
                mPtrFrameLayout.refreshComplete();
                // Holds load-more until the refresh response re-enables it, since the previous
                // filter or page may have ended it.
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
        loadMoreListViewContainer = (LoadMoreListViewContainer)view. findViewById(R.id.load_more_list_view_container);
        // Auto load-more calls onLoadMore when the list reaches its end; that request keeps
        // requestSeq unchanged, so its reply is dropped if a refresh starts before it returns.
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPjList(shopid,type, false);
            }
        });
        // The first load is an automatic refresh 150 ms later, so it goes through onRefreshBegin
        // like a manual pull; the adapter below is set before this runnable runs, since both run
        // on the main thread.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 150);
        // Starts with no data; refreshes clear it, responses append pages to it, and its page and
        // load-over state drive paging.
        adapter = new PJAdapter(getActivity(), null);
        mListView.setAdapter(adapter);
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10dp at density 2.75 gives
     * 27.5+0.5=28.0, so 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Inverse of dip2px with the same rounding: 45 px at density 1.5 gives 30+0.5=30.5, truncated
     * to 30.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public void setHeaderStyle(int[] colors, PtrFrameLayout frame, MaterialHeader header) {
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(10));
        header.setPtrFrameLayout(frame);
        // The header stays in its loading state for at least 1000 ms and takes 1500 ms to close,
        // so a refresh completed at once still shows its animation.
        frame.setLoadingMinTime(1000);
        frame.setDurationToCloseHeader(1500);
        frame.setHeaderView(header);
        // Registering the header as a UI handler lets it receive pull and refresh state changes to
        // animate itself.
        frame.addPtrUIHandler(header);
    }
    //获取评价列表
    public void getPjList(String shopid,String type,final boolean isReflash){
        // Example: refresh A takes seq 1, and a load-more sent afterwards also takes 1; a chip
        // click then starts refresh B with seq 2, so late replies to A and to that load-more are
        // ignored.
        final int seq=isReflash?++requestSeq:requestSeq;
        // A refresh always asks for page "1"; a load-more asks for whatever page the adapter
        // reports. The type parameter is sent, not the field of the same name.
        SdjNetWorkManager.getPjList(shopid,(isReflash?1:adapter.getPage())+"",
                type,new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
              if (seq!=requestSeq) {
                  return;
              }
              Msg<PJModel> msg=(Msg<PJModel>)response.body();
              // A response without a body leaves the list unchanged and keeps load-more open
              // (hasMore true) so the user can retry by scrolling.
              if (null==msg) {
                  loadMoreListViewContainer.loadMoreFinish(false, true);
                  return;
              }
              PJModel model=msg.getData();
              if (null!=model) {
                  tv_zhpf.setText(model.rank);
                  tv_sjf.setText(model.goodsRank);
                  tv_fwf.setText(model.serviceRank);
                  tv_wlf.setText(model.deliverRank);
                  // Each star row lights its first N images only for the exact strings "1.0" to
                  // "5.0"; any other value, such as "3.5", changes no image.
                  if (model.goodsRank.equals("1.0")) {
                      img1.setImageResource(R.drawable.wjx_huang_img);
                  } else if (model.goodsRank.equals("2.0")) {
                      img1.setImageResource(R.drawable.wjx_huang_img);
                      img2.setImageResource(R.drawable.wjx_huang_img);
                  } else if (model.goodsRank.equals("3.0")) {
                      img1.setImageResource(R.drawable.wjx_huang_img);
                      img2.setImageResource(R.drawable.wjx_huang_img);
                      img3.setImageResource(R.drawable.wjx_huang_img);
                  } else if (model.goodsRank.equals("4.0")) {
                      img1.setImageResource(R.drawable.wjx_huang_img);
                      img2.setImageResource(R.drawable.wjx_huang_img);
                      img3.setImageResource(R.drawable.wjx_huang_img);
                      img4.setImageResource(R.drawable.wjx_huang_img);
                  } else if (model.goodsRank.equals("5.0")){
                      img1.setImageResource(R.drawable.wjx_huang_img);
                      img2.setImageResource(R.drawable.wjx_huang_img);
                      img3.setImageResource(R.drawable.wjx_huang_img);
                      img4.setImageResource(R.drawable.wjx_huang_img);
                      img5.setImageResource(R.drawable.wjx_huang_img);
                  }

                  if (model.serviceRank.equals("1.0")) {
                      img_1.setImageResource(R.drawable.wjx_huang_img);
                  } else if (model.serviceRank.equals("2.0")) {
                      img_1.setImageResource(R.drawable.wjx_huang_img);
                      img_2.setImageResource(R.drawable.wjx_huang_img);
                  } else if (model.serviceRank.equals("3.0")) {
                      img_1.setImageResource(R.drawable.wjx_huang_img);
                      img_2.setImageResource(R.drawable.wjx_huang_img);
                      img_3.setImageResource(R.drawable.wjx_huang_img);
                  } else if (model.serviceRank.equals("4.0")) {
                      img_1.setImageResource(R.drawable.wjx_huang_img);
                      img_2.setImageResource(R.drawable.wjx_huang_img);
                      img_3.setImageResource(R.drawable.wjx_huang_img);
                      img_4.setImageResource(R.drawable.wjx_huang_img);
                  } else if (model.serviceRank.equals("5.0")){
                      img_1.setImageResource(R.drawable.wjx_huang_img);
                      img_2.setImageResource(R.drawable.wjx_huang_img);
                      img_3.setImageResource(R.drawable.wjx_huang_img);
                      img_4.setImageResource(R.drawable.wjx_huang_img);
                      img_5.setImageResource(R.drawable.wjx_huang_img);
                  }

                  if (model.deliverRank.equals("1.0")) {
                      img_11.setImageResource(R.drawable.wjx_huang_img);
                  } else if (model.deliverRank.equals("2.0")) {
                      img_11.setImageResource(R.drawable.wjx_huang_img);
                      img_12.setImageResource(R.drawable.wjx_huang_img);
                  } else if (model.deliverRank.equals("3.0")) {
                      img_11.setImageResource(R.drawable.wjx_huang_img);
                      img_12.setImageResource(R.drawable.wjx_huang_img);
                      img_13.setImageResource(R.drawable.wjx_huang_img);
                  } else if (model.deliverRank.equals("4.0")) {
                      img_11.setImageResource(R.drawable.wjx_huang_img);
                      img_12.setImageResource(R.drawable.wjx_huang_img);
                      img_13.setImageResource(R.drawable.wjx_huang_img);
                      img_14.setImageResource(R.drawable.wjx_huang_img);
                  } else if (model.deliverRank.equals("5.0")){
                      img_11.setImageResource(R.drawable.wjx_huang_img);
                      img_12.setImageResource(R.drawable.wjx_huang_img);
                      img_13.setImageResource(R.drawable.wjx_huang_img);
                      img_14.setImageResource(R.drawable.wjx_huang_img);
                      img_15.setImageResource(R.drawable.wjx_huang_img);
                  }
                  // Appends each count to its chip label; for example, all = 12 gives the first
                  // label followed by (12). Chips past index 3 keep their text.
                  for (int i=0;i<textViews.size();i++){
                      switch (i){
                          case 0:
                              textViews.get(i).setText("全部("+model.all+")");
                              break;
                          case 1:
                              textViews.get(i).setText("好评("+model.good+")");
                              break;
                          case 2:
                              textViews.get(i).setText("差评("+model.bad+")");
                              break;
                          case 3:
                              textViews.get(i).setText("服务好("+model.sgood+")");
                              break;
                              default:
                                  break;
                      }
                  }
                  List<PJItemModel> beanData = model.data;
                  // A refresh clears the list before appending, so results for a new filter
                  // replace the old ones; a load-more only appends.
                  if (null != beanData && beanData.size() > 0) {
                      sv_flow.setVisibility(View.VISIBLE);
                      if (isReflash) {
                          adapter.clear();
                      }
                      adapter.addList(beanData);
                      if(adapter.getIsLoadOver()){
                          loadMoreListViewContainer.loadMoreFinish(false, false);
                      }
                  } else {
                      // With no items, a refresh still clears the list, which leaves it empty for
                      // a filter with no reviews.
                      sv_flow.setVisibility(View.VISIBLE);
                      if (isReflash) {
                          adapter.clear();
                      }
                      if(adapter.getIsLoadOver()){
                          loadMoreListViewContainer.loadMoreFinish(false, false);
                      }
                  }
              }
              // Final load-more state: hasMore is true when the body carried no data model or the
              // adapter is not yet at its end, so further scrolling requests another page.
              loadMoreListViewContainer.loadMoreFinish(false, null==model || !adapter.getIsLoadOver());
        }
        @Override
        public void onFailure(Call call, Throwable t) {
            // A failed request from the current round keeps load-more open for a retry; failures
            // from earlier rounds are ignored.
            if (seq!=requestSeq) {
                return;
            }
            loadMoreListViewContainer.loadMoreFinish(false, true);
        }
    });
    }

    /**
     * Click handler for one filter chip; index is the chip's position in list.
     */
    class MyLisener implements View.OnClickListener{
        private int index;
        MyLisener(int index){
            this.index=index;
        }
        @Override
        public void onClick(View view){
            TextView textView=(TextView)view;
            // Resets every chip to the unselected style and then marks the clicked one, so exactly
            // one chip looks selected.
            for (int i=0;i<textViews.size();i++){
                textViews.get(i).setTextColor(Color.parseColor("#999999"));
                textViews.get(i).setBackgroundResource(R.drawable.shop_style_tv_shape);
            }
            textView.setBackgroundResource(R.drawable.shop_style_tv_shape1);
            textView.setTextColor(Color.parseColor("#F99E20"));
            // Index 0 clears the filter, and 1 to 3 send the matching digit as type; any other
            // index keeps the previous type.
            switch(index){
                case 0:
                    type="";
                    break;
                case 1:
                    type="1";
                    break;
                case 2:
                    type="2";
                    break;
                case 3:
                    type="3";
                    break;
                default:
                    break;
            }
            // Starts a refresh through onRefreshBegin, which reads the updated type and increments
            // requestSeq, so replies from the old filter are dropped.
            mPtrFrameLayout.autoRefresh(false);
        }
    }
}
