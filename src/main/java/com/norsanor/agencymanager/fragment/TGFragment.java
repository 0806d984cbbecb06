/*
 * Lists group-buy items from the network and keeps a cart badge in step with the local cart data.
 * The first load shows a blocking dialog, which the shouLoad flag controls. Pull-to-refresh
 * reloads the list after a 3-second delay with no dialog. Tapping an item opens its detail screen
 * and sets isFlag, so later resumes recount the cart. The cart button uses the first loaded item's
 * shop id and delivery fee. The badge total is recomputed from GoodsListData in initView, in
 * onResume once isFlag is set, and in onActivityResult on result code 20.
 */
package com.norsanor.agencymanager.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.TGCarListActivity;
import com.norsanor.agencymanager.activity.TGDetailActivity;
import com.norsanor.agencymanager.adapter.TGMainAdapter;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.GoodsListData;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.bean.TgGoodEntity;
import com.norsanor.agencymanager.base.fragment.BaseFragment;
import com.norsanor.agencymanager.bean.TgItemModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.MyDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 团购页面
 */
public class TGFragment extends BaseFragment {

    private ListView mListView;
    private MyDialog dialog;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private TGMainAdapter adapter;
    private PtrFrameLayout mPtrFrameLayout;
    private ObjectAnimator objectAnimator;
    private RelativeLayout rela_car;
    private ImageView iv_car;
    /**
     * The list from the latest successful reply; the cart button reads only its first item.
     */
    List<TgItemModel> models;
    private TextView tv_shop_num;
    private GoodsListData goodsListData;
    private List<TgGoodEntity> tg_goods;
    /**
     * Total quantity over all cart rows, shown on the cart badge. initView, onResume and
     * onActivityResult reset it before recounting.
     */
    private int sum = 0;
    private SmartRefreshLayout refresh;

    /**
     * Request code for the cart screen. That screen is started through the host activity, so its
     * result reaches the activity's onActivityResult; this fragment's onActivityResult sees it
     * only if the activity passes it on.
     */
    private static final int CAR_CODE = 21;
    /**
     * Set once any detail screen is opened and never reset, so from then on every onResume
     * recounts the cart.
     */
    private boolean isFlag;
    /**
     * True means the next getTgList call shows the loading dialog; getTgList turns it off after
     * showing the dialog once.
     */
    private boolean shouLoad;
    private ImageView img_header;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_tg_layout, null);

        // Set before initView, because initView starts the first load and that first load should
        // show the dialog.
        shouLoad = true;
        initView(view);

        return view;
    }

    private void initView(View view) {

        // The request starts before refresh and adapter are assigned. This relies on the reply
        // arriving after initView finishes, since the callback uses both fields.
        getTgList(true);

        refresh = (SmartRefreshLayout) view.findViewById(R.id.refresh);

        adapter = new TGMainAdapter(getActivity(), null);

        rela_car = (RelativeLayout) view.findViewById(R.id.rela_car);
        rela_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart button does nothing until a non-empty list has loaded, because the shop
                // id and fee come from models.
                if (models != null && models.size() > 0) {
                    Intent intent = new Intent(getActivity(), TGCarListActivity.class);
                    //传递店铺和配送费
                    intent.putExtra("shopid", models.get(0).shopid);
                    intent.putExtra("ps", models.get(0).distributionPrice);
                    getActivity().startActivityForResult(intent, CAR_CODE);
                }
            }
        });

        iv_car = (ImageView) view.findViewById(R.id.iv_car);
        tv_shop_num = (TextView) view.findViewById(R.id.tv_shop_num);

        goodsListData = GoodsListData.getInstance(getActivity());
        tg_goods = new ArrayList<>();
        // The empty list created above is replaced at once by the stored rows. The badge total is
        // the sum of num over all rows; for example, rows with 2 and 3 show "5" with the orange
        // icon, and no rows hide the badge and show the plain icon.
        tg_goods = goodsListData.queryData();
        sum = 0;
        if (tg_goods != null && tg_goods.size() > 0) {
            for (int i = 0; i < tg_goods.size(); i++) {
                TgGoodEntity tgGoodEntity = tg_goods.get(i);
                int num = tgGoodEntity.num;
                sum += num;
            }
            tv_shop_num.setVisibility(View.VISIBLE);
            iv_car.setImageResource(R.drawable.tg_orangecar_icon);
            tv_shop_num.setText("" + sum);
        } else {
            iv_car.setImageResource(R.drawable.tg_car_icon);
            tv_shop_num.setVisibility(View.GONE);
        }

        smartRefreshLayout(view);

    }

    private void smartRefreshLayout(View view) {

        mListView = (ListView) view.findViewById(R.id.listview);

        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks that a detail screen was opened, so onResume recounts the cart when the
                // user comes back.
                isFlag = true;
                TgItemModel model = (TgItemModel) adapter.getItem(position);

                Intent intent = new Intent(getActivity(), TGDetailActivity.class);
                // 商品id
                intent.putExtra("GOODSID", model.goodsid);
                startActivity(intent);
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The reload is delayed 3000 ms on the Timer's own thread. Cancelling inside run
                // ends that thread after this single run. shouLoad is cleared so no dialog is
                // shown, and the pull indicator stays until the callback calls finishRefresh.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        shouLoad = false;
                        getTgList(true);
                    }
                }, 3000);

            }
        });

        setDefaultCreaters();
    }

    /**
     * Registers static, process-wide header and footer factories on SmartRefreshLayout; they apply
     * to refresh layouts in general, not only to this one.
     */
    private static void setDefaultCreaters() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, R.color.colorM);//全局设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Without isFlag the cart is not recounted on resume; the first resume after creation
        // relies on the count made in initView.
        if (isFlag) {
            goodsListData = GoodsListData.getInstance(getActivity());
            tg_goods = new ArrayList<>();
            tg_goods = goodsListData.queryData();
            sum = 0;
            if (tg_goods != null && tg_goods.size() > 0) {
                for (int i = 0; i < tg_goods.size(); i++) {
                    TgGoodEntity tgGoodEntity = tg_goods.get(i);
                    int num = tgGoodEntity.num;
                    sum += num;
                }
                tv_shop_num.setVisibility(View.VISIBLE);
                iv_car.setImageResource(R.drawable.tg_orangecar_icon);
                tv_shop_num.setText("" + sum);
            } else {
                tv_shop_num.setVisibility(View.GONE);
                iv_car.setImageResource(R.drawable.tg_car_icon);
            }
        }

    }

    /**
     * With isReflash true, which is what both callers pass, the adapter is cleared before the new
     * list is added, so the list is replaced rather than extended.
     */
    public void getTgList(final boolean isReflash) {

        if (shouLoad) {
            dialog = MyDialog.showDialog(getActivity());
            shouLoad = false;
            dialog.show();
        }
        SdjNetWorkManager.getTgList(new Callback() {

            @Override
            public void onFailure(Call call, Throwable t) {
                // The pull indicator is finished on both failure and success, so it never stays
                // spinning after a reply.
                refresh.finishRefresh();
                Toast.makeText(softApplication, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                if (dialog != null) {
                    dialog.dismiss();
                    // Set to null after dismissing, so a later load without a dialog does not
                    // dismiss an old one.
                    dialog = null;
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                refresh.finishRefresh();
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                Msg msg = (Msg) response.body();
                if (msg != null) {
                    List<TgItemModel> list = (List<TgItemModel>) msg.getData();
                    if (isReflash) {
                        adapter.clear();
                    }
                    // models now refers to the same list the adapter was just given.
                    models = list;
                    adapter.addList(list);
                    if (adapter.getIsLoadOver()) {
                        // Ends the load-more state once the adapter reports that loading is over.
                        refresh.finishLoadmore();
                    }
                } else {
                    // On an empty body only a toast is shown; models and the adapter contents are
                    // left as they were.
                    Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 20 is handled, and requestCode is not checked. It recounts the badge the
        // same way initView does.
        if (resultCode == 20) {
            goodsListData = GoodsListData.getInstance(getActivity());
            tg_goods = new ArrayList<>();
            tg_goods = goodsListData.queryData();
            sum = 0;
            if (tg_goods != null && tg_goods.size() > 0) {
                for (int i = 0; i < tg_goods.size(); i++) {
                    TgGoodEntity tgGoodEntity = tg_goods.get(i);
                    int num = tgGoodEntity.num;
                    sum += num;
                }
                tv_shop_num.setVisibility(View.VISIBLE);
                iv_car.setImageResource(R.drawable.tg_orangecar_icon);
                tv_shop_num.setText("" + sum);
            } else {
                tv_shop_num.setVisibility(View.GONE);
                iv_car.setImageResource(R.drawable.tg_car_icon);
            }
        }

    }

}
