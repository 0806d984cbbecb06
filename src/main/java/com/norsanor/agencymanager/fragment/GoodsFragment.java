/*
 * Shows a shop's goods as two linked lists: categories on the left and the goods of the chosen
 * category on the right, filled by network callbacks that store the response in bean, FLlist and
 * goodList. onCreateView reads the shop's arguments in init, then lodAfter installs both adapters
 * and makes the opening request: getGoodsFirst when the GOODID argument is "0", otherwise getGoods
 * for the TYPE category. getGoodsFirst loads the categories and then selects the TYPE category
 * through intentTypeNow; later category taps, pull-to-refresh and scrolling to the end reload or
 * page through getGoods. When hosted by StoreActivityDetail, that activity's cart icon opens a
 * ShopCartDialog, and adding an item flies an icon to the cart.
 */
package com.norsanor.agencymanager.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.ShopDetailActivity;
import com.norsanor.agencymanager.activity.StoreActivityDetail;
import com.norsanor.agencymanager.adapter.GoodsFragmentAdapter;
import com.norsanor.agencymanager.adapter.LeftMenuAdapter;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.fragment.BaseFragment;
import com.norsanor.agencymanager.bean.StoreGoodsBean;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.db.dbfood.DataBaseEntity;
import com.norsanor.agencymanager.empty.EmptyLayout;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.shopcar.PointFTypeEvaluator;
import com.norsanor.agencymanager.shopcar.ShopCartDialog;
import com.norsanor.agencymanager.shopcar.ShopCartImp;
import com.norsanor.agencymanager.view.FakeAddImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商家商品列表fragment（左侧分类，右侧商品）
 */
public class GoodsFragment extends BaseFragment implements LeftMenuAdapter.onItemSelectedListener, ShopCartImp, ShopCartDialog.ShopCartDialogImp, GoodsFragmentAdapter.OnItemClickLissener {


    /**
     * Stays true until a successful response to either opening request; while true, refresh
     * repeats the opening request instead of reading FLlist at position.
     */
    private boolean isFirst = true;
    /**
     * Lets getGoods fill the category menu only from its first successful response; getGoodsFirst
     * clears it itself after filling the categories.
     */
    private boolean isLoaad = true;
    private SwipeRefreshLayout swiperefreshlayout;
    private RelativeLayout mainLayout;
    private RecyclerView left_menu, right_menu;
    private LeftMenuAdapter leftAdapter;
    GoodsFragmentAdapter adapter;
    private ImageView shoppingCartView;
    /**
     * Index into FLlist of the chosen left-menu category; it is 0 until a category is tapped or
     * the opening category is selected.
     */
    private int position;
    private TextView numTextview;
    private String shopid, head, name;
    List<DataBaseEntity> goodsList1;
    private CarInfoDao infoData;
    /**
     * Categories shown in the left menu, taken from a response's cateinfo; position indexes into
     * this list for refresh, load-more and category taps.
     */
    List<StoreGoodsBean.cateinfoBean> FLlist;
    EmptyLayout emptyLayout;
    List<StoreGoodsBean.goodsBean> goodList;
    /**
     * Latest response data; the scroll listener reads its hasNext to decide whether another page
     * exists.
     */
    StoreGoodsBean bean;
    private StoreGoodsBean bean1;
    private String ps_money;
    /**
     * mGoodId is sent with every getGoods request and changes with the selected category, while
     * statGoodId keeps the starting GOODID argument so it can be restored.
     */
    private String qs_money, typeId, mGoodId, statGoodId;
    /**
     * Refreshed on every scroll and compared with the adapter's item count when scrolling stops,
     * to detect that the last row is showing.
     */
    private int lastVisibleItem;
    private LayoutInflater mInflater;
    private LinearLayoutManager linearLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_goods, null);
        init(view);
        lodAfter();
        return view;
    }

    public void init(View view) {
        FLlist = new ArrayList<>();
        goodList = new ArrayList<>();
        infoData = CarInfoDao.getInstance(getContext());
        mInflater = LayoutInflater.from(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // The arguments bundle must be present; GOODID is read into two fields so that mGoodId can
        // change while statGoodId keeps the starting value.
        shopid = getArguments().getString("SHOPID");
        ps_money = getArguments().getString("PS");
        qs_money = getArguments().getString("QS");
        head = getArguments().getString("HEAD");
        name = getArguments().getString("NAME");
        typeId = getArguments().getString("TYPE");
        mGoodId = getArguments().getString("GOODID");
        statGoodId = getArguments().getString("GOODID");
        left_menu = (RecyclerView) view.findViewById(R.id.left_menu);
        left_menu.setLayoutManager(new LinearLayoutManager(getActivity() ));
        mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        swiperefreshlayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        right_menu = (RecyclerView) view.findViewById(R.id.right_menu);
        right_menu.setLayoutManager(linearLayoutManager);

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Until the first load succeeds, refresh repeats the opening request; afterwards
                // it reloads page 1 of the selected category.
                if (isFirst) {
                    if (mGoodId.equals("0")) {
                        getGoodsFirst(shopid, 1);
                    } else {
                        getGoods(shopid, typeId, true);
                    }
                } else {
                    getGoods(shopid, FLlist.get(position).goodscateid, true);
                }
            }
        });

        right_menu.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling stops with the last item visible; e.g. with
                // 21 items, lastVisibleItem 20 gives 20 + 1 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    adapter.changeMoreStatus(1);
                    // No further page is requested before a response has set bean, and only when
                    // its hasNext is "1".
                    if (bean != null) {
                        if (bean.hasNext.equals("1")) {
                            getGoods(shopid, FLlist.get(position).goodscateid, false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    public void lodAfter() {
        // Both adapters start without data and are filled by the network responses.
        adapter = new GoodsFragmentAdapter(getContext(), null, shopid, this);
        adapter.setShopCartImp(this);
        leftAdapter = new LeftMenuAdapter(getActivity(), null, this);
        left_menu.setAdapter(leftAdapter);
        right_menu.setAdapter(adapter);
        /*显示商品列表*/
        if (isFirst) {
            if (mGoodId.equals("0")) {
                getGoodsFirst(shopid, 1);
            } else {
                getGoods(shopid, typeId, true);
            }
        } else {
            getGoods(shopid, FLlist.get(position).goodscateid, true);
        }
    }

    /**
     * 商品列表数据
     *
     * @param cateId 商品分类id
     * @param shopId 店铺ID
     * @param isReflash 是否刷新界面
     */
    public void getGoods(String shopId, String cateId, final boolean isReflash) {
        // A refresh always asks for page 1, while load-more asks for the adapter's current page
        // number.
        SdjNetWorkManager.getGoods(shopId, isReflash ? 1 : adapter.getPage(), cateId, mGoodId, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                // The indicator is stopped before the null check, so a response without a body
                // still ends the spinner.
                swiperefreshlayout.setRefreshing(false);
                if (msg == null) {
                    return;
                }
                // bean is replaced even when retValue is not positive, so the next hasNext check
                // reads the latest response.
                bean = (StoreGoodsBean) msg.getData();
                if (msg.getRetValue() > 0) {
                    swiperefreshlayout.setRefreshing(false);
                    // A refresh empties the adapter and goodList before appending, whereas
                    // load-more appends to the rows already shown.
                    if (isReflash) {
                        adapter.clear();
                        if (goodList != null) {
                            goodList.clear();
                        }
                    }
                    // Only the first successful getGoods response fills the category menu and ends
                    // the opening state.
                    if (isLoaad) {
                        FLlist = bean.cateinfo;
                        leftAdapter.addList(bean.cateinfo);
                        isLoaad = false;
                        isFirst = false;
                    }
                    goodList.addAll(bean.goods);
                    adapter.addList(bean.goods);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failed request only stops the indicator; the rows already shown stay.
                swiperefreshlayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the goods rows each time the fragment resumes, such as after returning from
        // ShopDetailActivity.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cart icon and count view are found only when the host is StoreActivityDetail; add
        // reads shoppingCartView, so it depends on this host.
        if (context instanceof StoreActivityDetail) {
            StoreActivityDetail storeActivityDetail = (StoreActivityDetail) context;
            shoppingCartView = (ImageView) storeActivityDetail.findViewById(R.id.shop_img_car);
            numTextview = (TextView) storeActivityDetail.findViewById(R.id.search);
            shoppingCartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cart contents for this shop are read from the local database on each
                    // tap; a null or empty result shows a toast instead of the dialog.
                    goodsList1 = infoData.queryData(shopid);
                    if (goodsList1 != null && goodsList1.size() > 0) {
                        showCart(v);
                    } else {
                        Toast.makeText(getContext(), "请先选择商品", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void showCart(View view) {
        final ShopCartDialog cartDialog = new ShopCartDialog(getActivity(), R.style.cartdialog, shopid, ps_money, qs_money, head, name);
        Window window = cartDialog.getWindow();
        cartDialog.setShopCartDialogImp(this);
        cartDialog.setCanceledOnTouchOutside(true);
        cartDialog.setCancelable(true);
        cartDialog.show();
        // The window attributes are applied after show(), making the dialog fill the screen,
        // anchored at the bottom, with the background dimmed to half.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    /**
     * 自动定位到指定商品分类数据
     */
    public void getGoodsFirst(String shopId, int page) {
        SdjNetWorkManager.getGoodsFirst(shopId, page, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                swiperefreshlayout.setRefreshing(false);
                if (msg == null) {
                    return;
                }
                if (msg.getRetValue() > 0) {
                    isFirst = false;
                    isLoaad = false;
                    bean = (StoreGoodsBean) msg.getData();
                    FLlist = bean.cateinfo;
                    goodList = bean.goods;
                    leftAdapter.addList(bean.cateinfo);
                    adapter.addList(bean.goods);
                    intentTypeNow();
                } else {
                    // The toast is guarded by getContext() because the fragment may already be
                    // detached when the callback arrives.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), msg.getRetMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                swiperefreshlayout.setRefreshing(false);
            }
        });
    }

    /**
     * The stored position is what refresh and load-more use afterwards; the TYPE category keeps
     * the starting GOODID and any other sends "0", e.g. with typeId "5", tapping category "5"
     * sends statGoodId and tapping "7" sends "0".
     */
    @Override
    public void onLeftItemSelected(int position, String cateName) {
        this.position = position;
        leftAdapter.setSelectedNum(position);
        if (FLlist.get(position).goodscateid.equals(typeId)) {
            mGoodId = statGoodId;
        } else {
            mGoodId = "0";
        }
        getGoods(shopid, FLlist.get(position).goodscateid, true);
    }

    /**
     * Scans the returned categories for the TYPE id; every match selects it, shows the spinner and
     * reloads page 1, and when none matches position and the rows stay unchanged.
     */
    public void intentTypeNow() {
        for (int i = 0; i < bean.cateinfo.size(); i++) {
            if (bean.cateinfo.get(i).goodscateid.equals(typeId)) {
                position = i;
                leftAdapter.setSelectedNum(i);
                swiperefreshlayout.setRefreshing(true);
                getGoods(shopid, typeId, true);
            }
        }
    }

    @Override
    public void add(View startView, int positon) {
        int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        int[] end_location = new int[2];
        int[] list_location = new int[2];
        startView.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
        shoppingCartView.getLocationInWindow(end_location);// 这是获取购物车图标的在屏幕的X、Y坐标（这也是动画结束后的坐标）
        right_menu.getLocationInWindow(list_location);

        final PointF startP = new PointF();// 声明开始位置坐标对象
        final PointF endP = new PointF();// 声明结束位置坐标对象
        final PointF q = new PointF();// 存放两个点中间位置点坐标对象
        startP.x = start_location[0];
        // The y coordinates are taken relative to right_menu's top in the window, while the x
        // coordinates stay window-relative.
        startP.y = start_location[1]-list_location[1];
        endP.x = end_location[0];
        endP.y = end_location[1]-list_location[1];
        // The middle point q takes the cart's x and the button's y, e.g. start (100, 400) and end
        // (600, 50) give q (600, 400), and is passed to PointFTypeEvaluator.
        q.x = endP.x;
        q.y = startP.y;

        final FakeAddImageView mFakeAddImage = new FakeAddImageView(getActivity());

        mainLayout.addView(mFakeAddImage);
        mFakeAddImage.setImageResource(R.drawable.store_add);
        // Width and height reuse the text_size_25 dimension as a pixel size.
        mFakeAddImage.getLayoutParams().width = getResources()
                .getDimensionPixelSize(R.dimen.text_size_25);
        mFakeAddImage.getLayoutParams().height = getResources()
                .getDimensionPixelSize(R.dimen.text_size_25);
        mFakeAddImage.setVisibility(View.VISIBLE);

        // 计算位移

        ObjectAnimator mAnimator = ObjectAnimator.ofObject(mFakeAddImage,
                "mPointF", new PointFTypeEvaluator(q),
                startP, endP);

        // The animator drives the fake view's mPointF property from startP to endP, and
        // AccelerateInterpolator makes the icon speed up toward the cart.
        mAnimator.setInterpolator(new AccelerateInterpolator());

        mAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mFakeAddImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding and removing the fake view at the end keeps repeated taps from piling
                // extra views into mainLayout.
                mFakeAddImage.setVisibility(View.GONE);
                mainLayout.removeView(mFakeAddImage);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        // 计算缩放比例
        ObjectAnimator alpha = new ObjectAnimator();
        // The cart icon grows from 0.6 to full size on both axes.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(shoppingCartView, "scaleX", 0.6f,1f);
        alpha = new ObjectAnimator();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(shoppingCartView, "scaleY", 0.6f,1f);

        // 动画改变速率和播放时间
        scaleX.setInterpolator(new AccelerateInterpolator());
        scaleY.setInterpolator(new AccelerateInterpolator());

        // 组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        // The pulse starts only after the flight ends; setDuration on the set applies 800 ms to
        // each child, so flight and pulse take 1600 ms together.
        animatorSet.play(scaleX).with(scaleY).after(mAnimator);
        animatorSet.setDuration(800);
        animatorSet.start();

    }

    @Override
    public void remove(View startView, int positon) {

    }

    @Override
    public void dialogDismiss() {
        // After the cart dialog closes, the rows are redrawn and StoreActivityDetail.SetNum is
        // called with this shop id, skipped if no adapter exists yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            StoreActivityDetail.SetNum(shopid);
        }
    }

    @Override
    public void onIn(StoreGoodsBean.goodsBean goodsbean) {
        // Opens ShopDetailActivity with the tapped goods item serialized under SER_KEY plus the
        // shop's PS, QS, id, head and name extras.
        Intent intent = new Intent(getActivity(),ShopDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SER_KEY", goodsbean);
        intent.putExtra("PS",ps_money);
        intent.putExtra("QS",qs_money);
        intent.putExtra("shopid",shopid);
        intent.putExtra("head",head);
        intent.putExtra("name",name);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }
}
