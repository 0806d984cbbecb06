/*
 * Shows the account page: a header with either a login prompt or the user's nickname and round
 * avatar, above a grid of entries that open other screens. On each resume, showInfo draws the page
 * from values cached in SharedPrefHelper. If a user id is stored, getUserInfo also requests fresh
 * data, writes it into those preferences, and signals mHandler, which redraws from the updated
 * cache. The grid's icon, name and subtitle arrays built in showInfo must stay in the same order
 * as the position switch in onItemClick. Role "3" adds a store entry at index 8, which moves
 * messages to index 9.
 */
package com.norsanor.agencymanager.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseFragment;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.framwork.utils.WhetherLogin;
import com.norsanor.agencymanager.ui.activity.BindBankCardActivity;
import com.norsanor.agencymanager.ui.activity.BonusActivity;
import com.norsanor.agencymanager.ui.activity.CreateStoreActivity;
import com.norsanor.agencymanager.ui.activity.EDuActivity;
import com.norsanor.agencymanager.ui.activity.FenRunActivity;
import com.norsanor.agencymanager.ui.activity.InfromationActivity;
import com.norsanor.agencymanager.ui.activity.JPushMessageActivity;
import com.norsanor.agencymanager.ui.activity.LoginActivity;
import com.norsanor.agencymanager.ui.activity.MakeMoneyActivity;
import com.norsanor.agencymanager.ui.activity.MoneyActivity;
import com.norsanor.agencymanager.ui.activity.OrderListActivity;
import com.norsanor.agencymanager.ui.activity.SetUpActivity;
import com.norsanor.agencymanager.ui.activity.TeamActivity;
import com.norsanor.agencymanager.ui.adapter.MyFramentGridViewAdapter;
import com.norsanor.agencymanager.ui.bean.UserBlance;
import com.norsanor.agencymanager.ui.bean.UserDataInfo;
import com.norsanor.agencymanager.ui.bean.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class UserFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    View mLayout;
    TextView mTvLogin;
    TextView mTvUser;
    ImageView mHeadImg;
    GridView mMyfragment_gv;
    /**
     * Last user data from a successful response, and null until one arrives. setTitle only loads a
     * remote avatar once this is set.
     */
    private UserDataInfo data;
    View view;
    /**
     * names, imgIds and moneys are parallel arrays of equal length; index i is grid position i.
     */
    String[] names;
    int[] imgIds;
    String[] moneys;
    private SharedPrefHelper mSh;
    ImageView img_sz;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSh = SharedPrefHelper.getInstance1();
        // Inflated without a parent; the view is kept because showInfo looks up the grid in it on
        // every redraw.
        view = inflater.inflate(R.layout.myfragment_activity, null);

        mLayout = view.findViewById(R.id.myfragment_line_login);
        mTvLogin = (TextView) view.findViewById(R.id.myfragment_login);
        mTvUser = (TextView) view.findViewById(R.id.myfragment_user);
        mHeadImg = (ImageView) view.findViewById(R.id.myfragment_head_img);
        // Settings icon that opens SetUpActivity with the shared enter and exit animations.
        img_sz = (ImageView) view.findViewById(R.id.frg_shezhi);

        img_sz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(), SetUpActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);

            }
        });


        return view;
    }

    @Override
    public void onResume() {

        // Work runs on every resume, so returning from login, profile or settings shows the
        // current cached state.
        super.onResume();
        Log.e("银行卡数量", mSh.getBankNums());


        // The network refresh runs only for a stored user id; a logged-out user sees only the
        // cached, logged-out layout.
        if (!StringUtil.isNullOrEmpty(mSh.getUserId())) {
            getUserInfo();
        }

        // The header opens the login screen when no user id is stored, otherwise the profile
        // screen. The check runs at click time, so a login that finishes later is seen.
        mLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSh.getUserId().equals("") || mSh.getUserId() == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                } else {
                    Intent intent1 = new Intent(getActivity(), InfromationActivity.class);
                    startActivity(intent1);
                }
            }
        });
        // Draws from the cache right away, without waiting for getUserInfo's response.
        initView();
    }

    public void initView() {
        showInfo();
    }

    /**
     * An empty URL shows the default head image. Otherwise the picture is loaded and rounded, but
     * only once data is non-null. Before the first response the header image is left unchanged.
     */
    public void setTitle(String nickname, String imgUrl) {
        mTvLogin.setText("昵称:" + nickname);
        if (imgUrl.equals("")) {
            mHeadImg.setImageResource(R.drawable.img_head);
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            if (data != null) {
                if (imgUrl != null && !imgUrl.equals("")) {
                    // Both image caches are emptied before each load, so a new picture stored
                    // under the same URL is fetched again instead of an old copy being reused.
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiscCache();
                    ImageLoader.getInstance().loadImage(imgUrl, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            mHeadImg.setImageBitmap(toRoundBitmap(loadedImage));
                        }
                    });
                }
            }
        }
    }

    /**
     * The output keeps the source size, and the top-left r by r square of the image fills the
     * circle there. A 200x100 image is cropped to its left 100x100, not squeezed, and the right half
     * stays transparent.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // r becomes the shorter side; a 120x80 image gives r = 80.
        int r = 0;
        // 取最短边做边长
        if (width < height) {
            r = width;
        } else {
            r = height;
        }
        // 构建一个bitmap
        Bitmap backgroundBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // new一个Canvas，在backgroundBmp上画图
        Canvas canvas = new Canvas(backgroundBm);
        Paint p = new Paint();
        // 设置边缘光滑，去掉锯齿
        p.setAntiAlias(true);
        RectF rect = new RectF(0, 0, r, r);
        // 通过制定的rect画一个圆角矩形，当圆角X轴方向的半径等于Y轴方向的半径时，
        // 且都等于r/2时，画出来的圆角矩形就是圆形
        canvas.drawRoundRect(rect, r / 2, r / 2, p);
        // 设置当两个图形相交时的模式，SRC_IN为取SRC图形相交的部分，多余的将被去掉
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // canvas将bitmap画在backgroundBmp上
        canvas.drawBitmap(bitmap, new Rect(0, 0, r, r), rect, p);
        return backgroundBm;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Every entry needs a logged-in user; without one, any click opens the login screen.
        if(!WhetherLogin.whetherLogin()){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }else{
        // Role "3" matches the ten-entry layout from showInfo, in which index 8 is the store and
        // index 9 is messages.
        if (mSh.getRoleid().equals("3")) {
            switch (position) {
                case 0:
                    Intent intent0 = new Intent(getActivity(), MoneyActivity.class);
                    startActivity(intent0);
                    getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    break;
                case 1:
                    Intent ibind=new Intent(getActivity(),BindBankCardActivity.class);
                    startActivity(ibind);
                    break;
                case 2:
                    Intent intent2 = new Intent(getActivity(), BonusActivity.class);
                    startActivity(intent2);
                    getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    break;
                case 3:
                    Log.e("分润", position + "");
                    Intent intent3 = new Intent(getActivity(), FenRunActivity.class);
                    startActivity(intent3);
                    getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    break;
                case 4:
                    Log.e("额度", position + "");
                    Intent intent4 = new Intent(getActivity(), EDuActivity.class);
                    startActivity(intent4);
                    getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    break;
                case 5:
                    Log.e("团队", position + "");
                    Intent intent5 = new Intent(getActivity(), TeamActivity.class);
                    startActivity(intent5);
                    getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    break;
                case 6:
                    Intent i1 = new Intent(getActivity(), MakeMoneyActivity.class);
                    getActivity().startActivity(i1);
                    break;
                case 7:
                    Intent i = new Intent(getActivity(), OrderListActivity.class);
                    getActivity().startActivity(i);

                    break;
                case 8:
                    // Opening a store needs auth "1", the value getUserInfo stores from the
                    // server. Any other value only shows a toast.
                    if (mSh.getAuth().equals("1")) {
                        Intent intent6 = new Intent(getActivity(), CreateStoreActivity.class);
                        startActivity(intent6);
                        break;
                    } else {
                        Toast.makeText(getActivity(), "实名认证通过后才可以开店铺", Toast.LENGTH_SHORT).show();
                        break;
                    }
                case 9:
                    Intent i8 = new Intent(getActivity(), JPushMessageActivity.class);
                    getActivity().startActivity(i8);
                    break;
            }
        } else {
            // Other roles match the nine-entry layout, in which index 8 is messages.
            switch (position) {
                case 0:
                    Intent intent0 = new Intent(getActivity(), MoneyActivity.class);
                    startActivity(intent0);
                    getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    break;
                case 1:
                    Intent ibind=new Intent(getActivity(),BindBankCardActivity.class);
                    startActivity(ibind);
                    break;
                case 2:
                    Intent intent2 = new Intent(getActivity(), BonusActivity.class);
                    startActivity(intent2);
                    break;
                case 3:
                    Log.e("分润", position + "");
                    Intent intent3 = new Intent(getActivity(), FenRunActivity.class);
                    startActivity(intent3);
                    break;
                case 4:
                    Log.e("额度", position + "");
                    Intent intent4 = new Intent(getActivity(), EDuActivity.class);
                    startActivity(intent4);
                    break;
                case 5:
                    Log.e("团队", position + "");
                    Intent intent5 = new Intent(getActivity(), TeamActivity.class);
                    startActivity(intent5);
                    break;
                case 6:
                    Intent i1 = new Intent(getActivity(), MakeMoneyActivity.class);
                    getActivity().startActivity(i1);
                    break;
                case 7:
                    Intent i = new Intent(getActivity(), OrderListActivity.class);
                    getActivity().startActivity(i);
                    break;
                case 8:
                    Intent i8 = new Intent(getActivity(), JPushMessageActivity.class);
                    getActivity().startActivity(i8);
                    break;
            }
        }
      }
    }

    /**
     * A Handler built with no looper argument binds to the thread that creates the fragment. The
     * redraw in handleMessage therefore runs there, whatever thread delivers the network callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Redraws from the preferences that getUserInfo has just written.
            showInfo();

            // showInfo's setTitle may already have started a load of the same URL. Both callbacks
            // set the round avatar, and whichever finishes last is shown.
            if (data != null && !StringUtil.isNullOrEmpty(data.headPic)) {
                ImageLoader.getInstance().loadImage(data.headPic,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view,
                                        loadedImage);
                                mHeadImg.setImageBitmap(toRoundBitmap(loadedImage));
                            }
                        });
            }

        }
    };

    public void getUserInfo() {
        // Without a network, only a toast is shown; the cached display from onResume stays.
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_is_not_available,
                    Toast.LENGTH_SHORT).show();
        } else {
            Request1 request = RequestMaker.getInstance().getUserInfo();
            getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserInfo>() {

                public void onComplete(UserInfo result, String resultString) {
                    if (result != null) {
                        // A positive retValue counts as success; any other result leaves the cache
                        // and the display unchanged.
                        if (result.retValue > 0) {
                            data = result.data;
                            // Every profile field is cached, so showInfo and onItemClick can work
                            // from preferences alone.
                            mSh.setUserId(result.data.id);
                            mSh.setPhoneNumber(result.data.mobile);
                            mSh.setUserNickName(result.data.nickname);
                            mSh.setUserMemberCode(result.data.memberCode);
                            mSh.setUserHead(result.data.headPic);
                            mSh.setAuth(result.data.auth);
                            mSh.setRoleid(result.data.roleid);
                            // The first-name flag stays "1" only if it was already "1" and auth is
                            // "1"; every other combination resets it to "0".
                            if (mSh.getAuth().toString().equals("1") && mSh.getFirstNameYes().equals("1")) {
                                mSh.setFirstNameYes("1");

                            } else {
                                mSh.setFirstNameYes("0");

                            }
                            // A missing balance object caches zero amounts, so the grid shows
                            // "0.00" rather than stale values.
                            if (result.data.blance == null) {
                                mSh.setMoney("0.00");
                                mSh.setBonus("0.00");
                                mSh.setFenRun("0.00");
                            } else {
                                UserBlance blance = result.data.blance;

                                String str = blance.blance;
                                String bonus = blance.bonus_blance;
                                String fenrun = blance.profit_blance;

                                mSh.setMoney(str);
                                mSh.setBonus(bonus);
                                mSh.setFenRun(fenrun);

                            }
                            mSh.setRoleid(result.data.roleid);
                            // Redrawing happens in mHandler, not in this callback.
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }
            });
        }
    }

    /*显示信息*/
    public void showInfo() {
        /*如果没有登陆*/
        if (mSh.getPhoneNumber().toString().equals("")) {
            // Logged-out state is judged by an empty cached phone number, not by the user id that
            // onResume checks.
            mTvLogin.setText("注册/登录");
            mTvUser.setText("注册会员享受更多优惠");
            mTvUser.setVisibility(View.VISIBLE);
            mHeadImg.setImageResource(R.drawable.img_head);
            // Placeholder values for the nine-entry logged-out layout, in the same order as the
            // non-role-3 switch.
            moneys = new String[]{"0.00", "0", "0.00", "0.00", "查看您的额度", "查看您的团队", "轻松了解赚钱", "查看订单", "查看我的消息"};
            imgIds = new int[]{R.drawable.jine, R.drawable.yinhangka,R.drawable.qiandai, R.drawable.xiaozhu, R.drawable.edu, R.drawable.tuandui, R.drawable.zhuangqian, R.drawable.dingdan1, R.drawable.xx_img};
            names = new String[]{"余额", "银行卡", "奖金", "分润", "额度", "团队", "如何赚钱", "订单", "我的消息"};
        } else { /*登陆成功*/
            // With no nickname, the phone number is shown as the title.
            if (mSh.getUserNickName().equals("")) {
                setTitle(mSh.getPhoneNumber(), mSh.getUserHead());
            } else {
                setTitle(mSh.getUserNickName(), mSh.getUserHead());
            }
            moneys = new String[]{mSh.getMoney(), mSh.getBankNums(), mSh.getBonus(), mSh.getFenRun(), "查看您的额度", "查看您的团队", "轻松了解赚钱", "查看订单", "查看我的消息"};
            mTvUser.setVisibility(View.GONE);
            // Role "3" inserts the store entry at index 8, giving ten entries.
            if (mSh.getRoleid().equals("3")) {
                imgIds = new int[]{R.drawable.jine, R.drawable.yinhangka,R.drawable.qiandai, R.drawable.xiaozhu, R.drawable.edu, R.drawable.tuandui, R.drawable.zhuangqian, R.drawable.dingdan1, R.drawable.img_myfragment_huiyuan, R.drawable.xx_img};
                names = new String[]{"余额", "银行卡", "奖金", "分润", "额度", "团队", "如何赚钱", "订单", "商家", "我的消息"};
                moneys = new String[]{mSh.getMoney(), mSh.getBankNums(),mSh.getBonus(), mSh.getFenRun(), "查看您的额度", "查看您的团队", "轻松了解赚钱", "查看订单", "轻松管理店铺", "查看我的消息"};

            } else {
                imgIds = new int[]{R.drawable.jine, R.drawable.yinhangka, R.drawable.qiandai,R.drawable.xiaozhu,R.drawable.edu, R.drawable.tuandui, R.drawable.zhuangqian, R.drawable.dingdan1, R.drawable.xx_img};
                names = new String[]{"余额", "银行卡","奖金", "分润", "额度", "团队", "如何赚钱", "订单", "我的消息"};
                // This layout prefixes the three amounts with the yuan sign; the role "3" layout
                // shows them without it.
                moneys = new String[]{"￥"+mSh.getMoney(), mSh.getBankNums(),"￥"+mSh.getBonus(), "￥"+mSh.getFenRun(), "查看您的额度", "查看您的团队", "轻松了解赚钱", "查看订单", "查看我的消息"};
            }
        }
        // The grid is looked up and a new adapter is set on every call, so each redraw replaces
        // the grid contents.
        mMyfragment_gv = (GridView) view.findViewById(R.id.myfragment_gridview);
        // Clicks go to onItemClick, which maps positions using the same role check as this method.
        mMyfragment_gv.setOnItemClickListener(this);
        MyFramentGridViewAdapter adapter = new MyFramentGridViewAdapter(getActivity(),
                imgIds, names, moneys);
        mMyfragment_gv.setAdapter(adapter);
    }
}
