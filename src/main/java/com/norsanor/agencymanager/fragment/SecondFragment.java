/*
 * Shows one shop's menu as two linked lists: categories on the left and, on the right, a flattened
 * list of category headers and goods, both filled once the shop's goods arrive from the network.
 * Cart contents live in CarInfoDao, keyed by shop id and by spec id. The right adapter calls back
 * into this fragment in three ways: to fly an add animation toward the host activity's cart icon,
 * to open a spec dialog whose buttons change a spec's stored quantity, and to open a goods detail
 * screen. After each cart write, StoreActivityDetail.SetNum(shopid) refreshes the host's cart
 * count. onAttach must run with a StoreActivityDetail host first, because add() and getGoodNum use
 * the cart icon and text view found there.
 */
package com.norsanor.agencymanager.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.ShopDetailActivity;
import com.norsanor.agencymanager.activity.StoreActivityDetail;
import com.norsanor.agencymanager.adapter.LeftMenuAdapter;
import com.norsanor.agencymanager.adapter.RightDishAdapter;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.fragment.BaseFragment;
import com.norsanor.agencymanager.bean.ShopModel;
import com.norsanor.agencymanager.bean.StoreGoodsBean;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.db.dbfood.DataBaseEntity;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.shopcar.PointFTypeEvaluator;
import com.norsanor.agencymanager.shopcar.ShopCartDialog;
import com.norsanor.agencymanager.shopcar.ShopCartImp;
import com.norsanor.agencymanager.view.FakeAddImageView;
import com.norsanor.agencymanager.view.GoodsViewGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商家点餐页面
 */

public class SecondFragment extends BaseFragment implements LeftMenuAdapter.onItemSelectedListener
        ,ShopCartImp,ShopCartDialog.ShopCartDialogImp,RightDishAdapter.TypeLissener,GoodsViewGroup.OnGroupItemClickListener ,RightDishAdapter.OnItemClickLissener{
    /*左边菜单的RecyclerView*/
    private RecyclerView leftMenu;
    /*右边菜单的RecyclerView*/
    private RecyclerView rightMenu;
    /*左边菜单的适配器*/
    private LeftMenuAdapter leftAdapter;
    /*右边菜单栏的适配器*/
    private RightDishAdapter rightAdapter;
    /*标识*/
    private static final String TAG = "MainActivity";
    /*标识 是否点击了左边菜单*/
    private boolean leftClickType = false;
    private int visibleLastIndex = 0;
    private int visibleItemCount;
    private RelativeLayout mainLayout;//加入购物车动画根布局
    private LinearLayout headerLayout;
    private ImageView shoppingCartView;//购物车按钮
    private TextView headerView;//菜单分类button
    private int index;

    /**
     * Full category list from the server, null until the first response with data. Right-list
     * positions and left-menu indexes both count into it.
     */
    private List<ShopModel> shopModelList;
    /**
     * The first 15 categories of shopModelList at most; only these become left-menu entries.
     */
    private List<ShopModel> items;
    /**
     * Cart storage: queryData reads the rows for a shop id, and querSpec reads the stored quantity
     * for one spec id.
     */
    private CarInfoDao infoData; // 商品数据

    /**
     * Category whose name is shown in the header above the right list.
     */
    private   ShopModel  headMenu;//头菜单
    /**
     * Spec choices of the open spec dialog; rebuilt every time showTypeDialog runs.
     */
    GoodsViewGroup myGridView;//规格选项
    /**
     * Text view in the host activity that getGoodNum fills; it is assigned in onAttach only when
     * the host is StoreActivityDetail.
     */
    private TextView numTextview;
    /**
     * Read from the fragment arguments in innite and passed on to the cart dialog and the detail
     * screen.
     */
    private String shopid;
    private String ps_money,qs_money;
    private String head,name;
    /**
     * Quantity of the chosen spec. Each dialog button reloads it from infoData before changing it,
     * so it never relies on a stale count.
     */
    private int number = 0;
    /**
     * Cart rows for the dialog dish's shop, reread on every dialog button press.
     */
    List<DataBaseEntity> goodsList;
    /**
     * Cart rows read when the cart icon is tapped, used only to decide whether the cart dialog may
     * open.
     */
    List<DataBaseEntity> goodsList1;
    AlertDialog type_dialog;
    private ImageView cancel;
    private TextView food_name;
    private TextView food_price;
    private ImageView dialog_reduce_img;
    private ImageView dialog_add_img;
    private TextView dialog_number_tv,dialog_add_car;
    /**
     * Label of the spec last picked in the spec dialog.
     */
    private String chooseText;

    SwipeRefreshLayout swipefrefreshlayout;
    /**
     * Same list object as the open dish's specs, so onGroupItemClick reads prices from the specs
     * the dialog shows.
     */
    List<ShopModel.DataItems.ShopGg> list;
    /**
     * Dish of the open spec dialog, kept so onGroupItemClick can look up the chosen spec's
     * quantity.
     */
    ShopModel.DataItems dialog_dish;

    /**
     * Total number of goods across all categories, not only the 15 shown in the left menu.
     */
    private  int allgoods;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; innite then wires the views and starts the load.
        View rootView = View.inflate(getActivity(), R.layout.fragment_second, null);
        innite(rootView);
        return rootView;
    }

    /**
     * Requires a non-null arguments bundle holding the shop id, fee strings and header info. The
     * adapters are not built here; they are created later in the network callback.
     */
    public void innite(final View rootView) {
        infoData = CarInfoDao.getInstance(getContext());
        shopid = getArguments().getString("SHOPID");
        ps_money = getArguments().getString("PS");
        qs_money = getArguments().getString("QS");
        head = getArguments().getString("HEAD");
        name = getArguments().getString("NAME");
        leftMenu = (RecyclerView) rootView.findViewById(R.id.left_menu);
        rightMenu = (RecyclerView) rootView.findViewById(R.id.right_menu);
        swipefrefreshlayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipefrefreshlayout);
        headerView = (TextView) rootView.findViewById(R.id.right_menu_tv);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.right_menu_item);
        leftMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
        rightMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
        // The request is asynchronous, so rightAdapter stays null until its response arrives;
        // onResume and dialogDismiss check for that.
        getShopDetails(shopid);
        // Pull-to-refresh only shows a toast and stops the spinner; it does not request the data
        // again.
        swipefrefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Toast.makeText(getContext(),"刷新",Toast.LENGTH_SHORT).show();
                swipefrefreshlayout.setRefreshing(false);
            }
        });
        // Both overrides only delegate to the superclass, so scrolling changes neither the header
        // nor the left selection.
        rightMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * In the right list, each category takes one header row plus one row per good. The target row
     * is therefore the sum of (goods + 1) over all earlier categories. Example: categories with 3
     * and 2 goods, selecting position 2 gives (3+1)+(2+1)=7, and scrollToPositionWithOffset puts
     * that header at the very top.
     */
    @Override
    public void onLeftItemSelected(int position, String title) {//左边菜单选中
        //定位到右侧具体某项(position)
        int tag = 0;
        for (int i = 0; i < position; i++) {
            tag += (shopModelList.get(i).goods.size() + 1);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rightMenu.getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(tag, 0);
        leftClickType = true;

    }

    /**
     * Called only from the network callback after shopModelList is set. The left menu is capped at
     * 15 categories while the right adapter gets them all: with 20 categories, the left shows 15
     * and the right shows 20. Left index i and category i of shopModelList stay aligned, because
     * items are the first entries in the same order.
     */
    private void initHeadView() {
        items = new ArrayList<ShopModel>();
        if (shopModelList != null && shopModelList.size() > 15) {//判断过长
            for (int i = 0; i < 15; i++) {
                items.add(shopModelList.get(i));
            }
        } else {
            for (int i = 0; i < shopModelList.size(); i++) {
                items.add(shopModelList.get(i));
            }
        }
        // The left menu shows items as menu entries: each category's name and its count of goods.
        List<StoreGoodsBean.cateinfoBean> menus = new ArrayList<StoreGoodsBean.cateinfoBean>();
        for (int i = 0; i < items.size(); i++) {
            // cateinfoBean is an inner class, so each entry needs an enclosing StoreGoodsBean
            // instance.
            StoreGoodsBean.cateinfoBean menu = new StoreGoodsBean().new cateinfoBean();
            menu.goodscateid = items.get(i).cateid;
            menu.goodscatename = items.get(i).catename;
            menu.catenum = items.get(i).goods.size() + "";
            menus.add(menu);
        }
        leftAdapter = new LeftMenuAdapter(getActivity(), menus, this);

        rightAdapter = new RightDishAdapter(getActivity(), shopModelList, this,this,shopid);
        rightMenu.setAdapter(rightAdapter);
        leftMenu.setAdapter(leftAdapter);
        // Routes the right adapter's add and remove events to add() and remove() below.
        rightAdapter.setShopCartImp(this);
        // The header starts on the category at position 0, and its content description records
        // that position.
        headMenu = rightAdapter.getMenuOfMenuByPosition(0);
        headerLayout.setContentDescription(0 + "");
        headerView.setText( headMenu.catename +"");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof StoreActivityDetail){
            StoreActivityDetail detail  = (StoreActivityDetail) activity;
            shoppingCartView =(ImageView) detail.findViewById(R.id.shop_img_car);
            numTextview = (TextView)detail.findViewById(R.id.search);
            shoppingCartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    goodsList1 = infoData.queryData(shopid);
                    if (goodsList1 != null  && goodsList1.size() > 0) {
                        showCart(v);
                    } else {
                        Toast.makeText(getContext(),"请先选择商品",Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }
    }

    /**
     * Finds the right-list child under the header's x at y = 0 and reads its content description
     * as a position. It then asks the adapter for the menu at position + 1. The matching left
     * entry is found by reference (==), not by name. It returns early with the header unchanged
     * when there is no child or no description, and parseInt throws if the description is not
     * numeric.
     */
    private void showHeadView() {
        View view = null;
        headerLayout.setTranslationY(0);
        view = rightMenu.findChildViewUnder(headerView.getX(), 0);
        if (view == null || view.getContentDescription() == null) {
            return;
        }
        int currentPosition = Integer.parseInt(view.getContentDescription().toString());
        headMenu = rightAdapter.getMenuOfMenuByPosition(currentPosition+1);
        headerView.setText(headMenu.catename);
        for (int i = 0; i < shopModelList.size(); i++) {
            if (shopModelList.get(i) ==  headMenu) {
                leftAdapter.setSelectedNum(i);
                break;
            }
        }
    }

    /**
     * Flies a copy of the add icon from the tapped view to the cart icon, then pulses the cart.
     * The y values are measured from the right list's top in the window. Example: start (600,
     * 900), list top 200, cart (80, 1700) gives startF (600, 700), endF (80, 1500) and control
     * point (80, 700).
     */
    @Override
    public void add(View view, int position) {//加入购物车
        int[] start_location = new int[2];//动画起始点
        int[] end_location = new int[2];//动画结束点
        int[] parent_location = new int[2];//根布局
        view.getLocationInWindow(start_location);
        shoppingCartView.getLocationInWindow(end_location);// 购物车的坐标
        rightMenu.getLocationInWindow(parent_location);
        PointF startF = new PointF();
        PointF endF = new PointF();
        PointF controlF = new PointF();
        startF.x = start_location[0];
        startF.y = start_location[1] - parent_location[1];//起始点根距离屏幕上方有些距离
        endF.x = end_location[0];
        endF.y = end_location[1] - parent_location[1];
        //控制点的坐标
        controlF.x = endF.x;
        controlF.y = startF.y;
        final FakeAddImageView fakeAddImageView = new FakeAddImageView(getActivity());
        // Added to the layout before sizing, because addView gives a child without params default
        // layout params; getLayoutParams() would otherwise be null.
        mainLayout.addView(fakeAddImageView);
        fakeAddImageView.setImageResource(R.drawable.store_add);
        fakeAddImageView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.text_size_25);
        fakeAddImageView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.text_size_25);
        fakeAddImageView.setVisibility(View.VISIBLE);
        // PointFTypeEvaluator, built with the control point, produces the values written to the
        // fake view's mPointF property between startF and endF.
        ObjectAnimator animator = ObjectAnimator.ofObject(fakeAddImageView, "mPointF", new PointFTypeEvaluator(controlF), startF, endF);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                fakeAddImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The fake view is removed when the flight ends, so repeated adds do not leave
                // views behind in mainLayout.
                fakeAddImageView.setVisibility(View.GONE);
                mainLayout.removeView(fakeAddImageView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });



        new ObjectAnimator();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(shoppingCartView, "scaleX", 0.6f, 1f);
        new ObjectAnimator();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(shoppingCartView, "scaleY", 0.6f, 1f);

        scaleX.setInterpolator(new AccelerateInterpolator());
        scaleY.setInterpolator(new AccelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        // The cart icon scales from 0.6 to 1 on both axes only after the flight ends. setDuration
        // on the set applies 800 ms to each child, so the flight and the pulse take 800 ms each.
        animatorSet.play(scaleX).with(scaleY).after(animator);
        animatorSet.setDuration(800);
        animatorSet.start();


    }

    @Override
    public void remove(View view, int position) {

    }
    /**
     * The dialog gets the shop id, both fee strings and the header info, and reports its dismissal
     * through dialogDismiss. The window attributes are applied after show(): full size, bottom
     * gravity, background dimmed by half.
     */
    private void showCart(View view) {
        final ShopCartDialog dialog = new ShopCartDialog(getActivity(), R.style.cartdialog, shopid,ps_money,qs_money,head,name);
        Window window = dialog.getWindow();
        dialog.setShopCartDialogImp(this);
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消
        dialog.setCancelable(true);
        dialog.show();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    @Override
    public void dialogDismiss() {
        if (rightAdapter != null) {
            rightAdapter.notifyDataSetChanged();//dialog消失后刷新右边
            StoreActivityDetail.SetNum(shopid);
        }
    }


    @Override
    public void typeshow(ShopModel.DataItems item) {//view显示
        showTypeDialog(item);
    }

    @Override
    public void onIn(ShopModel.DataItems item) {
        Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SER_KEY",item);
        intent.putExtra("PS",ps_money);
        intent.putExtra("QS",qs_money);
        intent.putExtra("shopid",shopid);
        intent.putExtra("head",head);
        intent.putExtra("name",name);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Resets chooseID to 0, so the first spec is the default; dish.specs must hold at least one
     * entry. Each of the three buttons reloads the chosen spec's stored count, adjusts it, and
     * then updates a cart row with the same spec id, or inserts a new row when none matches.
     */
    public void showTypeDialog(final ShopModel.DataItems dish) {
        dialog_dish = dish;
        chooseID = 0;
        goodsList = infoData.queryData(dish.shopid);
        list = new ArrayList<>();
        list =  dish.specs;  //最底下的规格数据
        type_dialog = new AlertDialog.Builder(getActivity()).create();
        View dialogView = View.inflate(getActivity(), R.layout.dialog_fl1, null);
        myGridView = (GoodsViewGroup)dialogView.findViewById(R.id.myGridView);
        // The cast needs dish.specs to be an ArrayList at runtime; any other List type throws
        // ClassCastException.
        myGridView.addItemViews((ArrayList<ShopModel.DataItems.ShopGg>) dish.specs,"TEVMODE");
        myGridView.setGroupClickListener(this);

        cancel = (ImageView) dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing refreshes the right list so it shows the quantities this dialog wrote.
                rightAdapter.notifyDataSetChanged();//dialog消失后刷新右边
                type_dialog.dismiss();
            }
        });
        food_name = (TextView)dialogView.findViewById(R.id.food_name);
        food_name.setText(dish.name);
        food_price = (TextView)dialogView.findViewById(R.id.food_price);
        // The price of the first spec is shown until another spec is picked.
        food_price.setText( dish.specs.get(0).price);
        dialog_add_img = (ImageView)dialogView.findViewById(R.id.add_img);
        dialog_number_tv = (TextView)dialogView.findViewById(R.id.number_tv);
        dialog_reduce_img = (ImageView)dialogView.findViewById(R.id.reduce_img);
        dialog_add_car = (TextView)dialogView.findViewById(R.id.add_car);
        // Example: a spec stored with quantity 2 becomes 3, and the matching row is rewritten
        // through update2. With no matching row, add2 inserts the spec with its own price, label
        // and stock.
        dialog_add_img.setOnClickListener(new View.OnClickListener() {//dialog增加
            @Override
            public void onClick(View v) {
                goodsList = infoData.queryData(dish.shopid);
                number = infoData.querSpec(dish.specs.get(chooseID).specid).specnum;
                number++;
                dialog_number_tv.setText(number + "");//数量加一
                dialog_reduce_img.setVisibility(View.VISIBLE);//显示减按钮
                dialog_number_tv.setVisibility(View.VISIBLE);//显示数量
                // The update path returns after calling SetNum itself; the insert paths fall
                // through to the SetNum at the end.
                if (goodsList != null && goodsList.size() > 0) {//有内容的时候
                    for (int i = 0; i < goodsList.size(); i++) {//遍历是否有规格一致的数据
                        // Spec ids are compared as strings.
                        if (goodsList.get(i).specid.toString().equals(dish.specs.get(chooseID).specid)) {
                            infoData.update2(dish.goodsid, dish.shopid,dish.name, dish.price,
                                    dish.srcThumbs, dish.stockTotal, dish.specs.get(chooseID).specid, number, 0, 0);//修改
                            StoreActivityDetail.SetNum(shopid);//显示购物车数量
                            return;
                        }

                    }
                    infoData.add2(dish.goodsid, dish.shopid,dish.name, dish.price, dish.srcThumbs, dish.stockTotal,
                            dish.specs.get(chooseID).specid, dish.specs.get(chooseID).price, dish.specs.get(chooseID).spec,
                            dish.specs.get(chooseID).stockCount,number, 0, 0);
                } else {
                    infoData.add2(dish.goodsid, dish.shopid,dish.name, dish.price, dish.srcThumbs, dish.stockTotal,
                            dish.specs.get(chooseID).specid, dish.specs.get(chooseID).price, dish.specs.get(chooseID).spec,
                            dish.specs.get(chooseID).stockCount,number, 0, 0);
                }
                StoreActivityDetail.SetNum(shopid);//显示购物车数量
            }
        });

        // When the new count reaches 0 or below, the spec's row is deleted and only the
        // add-to-cart button stays visible; the plus button is hidden too. Otherwise every
        // matching row is rewritten with the lower count.
        dialog_reduce_img.setOnClickListener(new View.OnClickListener() {//dialog减少
            @Override
            public void onClick(View v) {
                goodsList = infoData.queryData(dish.shopid);
                number = infoData.querSpec(dish.specs.get(chooseID).specid).specnum;
                number--;
                dialog_number_tv.setText(number + "");
                if (number <= 0) {//小于等于0的时候
                    dialog_reduce_img.setVisibility(View.GONE);//隐藏减按钮
                    dialog_number_tv.setText("");
                    dialog_number_tv.setVisibility(View.GONE);
                    dialog_add_img.setVisibility(View.GONE);
                    dialog_add_car.setVisibility(View.VISIBLE);//显示加入购物车按钮
                    dialog_number_tv.setText(number + "");
                    infoData.deleSpe(dish.specs.get(chooseID).specid);
                    StoreActivityDetail.SetNum(shopid);//显示购物车数量

                }else {
                    if (goodsList != null && goodsList.size() > 0) {
                        for (int i = 0; i < goodsList.size(); i++) {//遍历是否有规格一致的数据

                            // There is no break here, so every cart row carrying this spec id gets
                            // the new count.
                            if (goodsList.get(i).specid.toString().equals(dish.specs.get(chooseID).specid)) {//修改商品数量
                                infoData.update2(dish.goodsid, dish.shopid,dish.name, dish.price,
                                        dish.srcThumbs, dish.stockTotal, dish.specs.get(chooseID).specid, number, 0, 0);//修改
                            }

                        }
                    }
                    StoreActivityDetail.SetNum(shopid);//显示购物车数量
                }
            }


            });

        // First add from the empty state: swaps the add-to-cart button for the stepper, then
        // stores the incremented count in the same way as the plus button.
        dialog_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsList = infoData.queryData(dish.shopid);
                number = infoData.querSpec(dish.specs.get(chooseID).specid).specnum;
                number++;
                dialog_add_car.setVisibility(View.GONE);
                dialog_number_tv.setVisibility(View.VISIBLE);
                dialog_number_tv.setText(number + "");
                dialog_add_img.setVisibility(View.VISIBLE);
                dialog_reduce_img.setVisibility(View.VISIBLE);
                if (goodsList != null && goodsList.size() > 0) {//有内容的时候
                    for (int i = 0; i < goodsList.size(); i++) {//遍历是否有规格一致的数据
                        if (goodsList.get(i).specid.equals(dish.specs.get(chooseID).specid)) {
                            infoData.update2(dish.goodsid, dish.shopid,dish.name, dish.price,
                                    dish.srcThumbs, dish.stockTotal, dish.specs.get(chooseID).specid , number, 0, 0);
                            StoreActivityDetail.SetNum(shopid);//显示购物车数量
                            return;
                        }

                    }
                    infoData.add2(dish.goodsid, dish.shopid, dish.name,dish.price,dish.srcThumbs,
                            dish.stockTotal,dish.specs.get(chooseID).specid,dish.specs.get(chooseID).price,dish.specs.get(chooseID).spec,
                            dish.specs.get(chooseID).stockCount,number,0,0);
                } else {
                    infoData.add2(dish.goodsid, dish.shopid , dish.name,dish.price,dish.srcThumbs,
                            dish.stockTotal, dish.specs.get(chooseID).specid,dish.specs.get(chooseID).price,dish.specs.get(chooseID).spec,
                            dish.specs.get(chooseID).stockCount,number,0,0);
                }
                StoreActivityDetail.SetNum(shopid);//显示购物车数量
            }
        });

        // The initial controls depend on the first spec's stored quantity: a non-zero count shows
        // the stepper with that number, and zero shows only the add-to-cart button.
        if (infoData.querSpec(dish.specs.get(chooseID).specid).specnum != 0){//默认显示属性 判断是否有数据
            number = infoData.querSpec(dish.specs.get(chooseID).specid).specnum;
            dialog_add_car.setVisibility(View.GONE);
            dialog_number_tv.setVisibility(View.VISIBLE);
            dialog_number_tv.setText(number + "");
            dialog_add_img.setVisibility(View.VISIBLE);
            dialog_reduce_img.setVisibility(View.VISIBLE);
        }else {
            dialog_add_car.setVisibility(View.VISIBLE);
            dialog_number_tv.setVisibility(View.GONE);
            dialog_add_img.setVisibility(View.GONE);
            dialog_reduce_img.setVisibility(View.GONE);
        }
        type_dialog.setCanceledOnTouchOutside(false);
        type_dialog.show();
        // The content view is set on the window after show(), once the dialog has been created.
        type_dialog.getWindow().setContentView(dialogView);
    }
    /**
     * Index into the open dish's specs; all three dialog buttons read it to pick the spec they
     * change.
     */
    private int chooseID = 0;
    @Override
    public void onGroupItemClick(int i) {   //规格选项
        chooseID = i;
        chooseText = myGridView.getChooseText(i);
        food_price.setText(list.get(i).price);
        if (infoData.querSpec(dialog_dish.specs.get(chooseID).specid).specnum != 0){
            number = infoData.querSpec(dialog_dish.specs.get(chooseID).specid).specnum;
            dialog_add_car.setVisibility(View.GONE);
            dialog_number_tv.setVisibility(View.VISIBLE);
            dialog_number_tv.setText(number + "");
            dialog_add_img.setVisibility(View.VISIBLE);
            dialog_reduce_img.setVisibility(View.VISIBLE);
        }else {
            dialog_add_car.setVisibility(View.VISIBLE);
            dialog_number_tv.setVisibility(View.GONE);
            dialog_add_img.setVisibility(View.GONE);
            dialog_reduce_img.setVisibility(View.GONE);
        }

    }


    /**
     * A null body shows the HTTP message in a toast. A body with data builds both menus and the
     * goods total. A body without data shows the server's message, and shopModelList is left as an
     * empty list.
     */
    public void getShopDetails(final String shopid){//获取商家
        SdjNetWorkManager.getShopDetailsList(shopid,new Callback<Msg<List<ShopModel>>>() {
            @Override
            public void onResponse(Call<Msg<List<ShopModel>>> call, Response<Msg<List<ShopModel>>> response) {
                Msg<List<ShopModel>> msg = response.body();
                if (msg == null) {
                    Toast.makeText(getActivity(),response.message(),Toast.LENGTH_SHORT).show();
                    return;
                }
                shopModelList = new ArrayList<ShopModel>();
                if (msg.getData() != null) {
                    shopModelList = msg.getData();
                    // The host's cart count is refreshed only when at least one category came
                    // back.
                    if (shopModelList != null && shopModelList.size() > 0) {
                        StoreActivityDetail.SetNum(shopid);//显示购物车数量
                    }
                    initHeadView();
                    /*获取商品数量*/
                    getGoodNum(shopModelList);
                } else {
                    Toast.makeText(getActivity(),msg.getRetMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Msg<List<ShopModel>>> call, Throwable t) {
                Toast.makeText(getActivity(),"网络请求失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rightAdapter != null) {
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sums the goods count over every category. Example: categories with 4, 0 and 6 goods give 10.
     * The result is written to numTextview, which must have been found in onAttach.
     */
    public void getGoodNum(List<ShopModel> shopModelList){
           allgoods = 0;
        for (int i = 0;i<shopModelList.size();i++){
          allgoods+=shopModelList.get(i).goods.size();
        }
        numTextview.setText("搜索店内商品，共"+ allgoods +"种");
    }

    private void showTotalPrice(){
    }
}
