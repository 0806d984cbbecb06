/*
 * Builds the user's profile page. When the view is created it wires click handlers, starts a
 * profile request and sets the unread-message badge from the stored preference. Most clicks open
 * their target screen when the stored login flag is set, and otherwise open the login screen. The
 * profile callback fills in the name, phone, badge and avatar, stores the pay-password state and
 * sets flag, so that onResume fetches the profile again only after one has loaded. The
 * identity-verification entry sends a second request, and its result chooses between the
 * verification screen and a payment-password screen.
 */
package com.norsanor.agencymanager.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.AccountDataActivity;
import com.norsanor.agencymanager.activity.JMHZActivity;
import com.norsanor.agencymanager.activity.LoginActivity;
import com.norsanor.agencymanager.activity.MessageActivity;
import com.norsanor.agencymanager.activity.MyCodeActivity;
import com.norsanor.agencymanager.activity.MyCollectionActivity;
import com.norsanor.agencymanager.activity.MyCouPonActivity;
import com.norsanor.agencymanager.activity.OpinionReturnActivity;
import com.norsanor.agencymanager.activity.PutPwdActivity;
import com.norsanor.agencymanager.activity.ReceiverAddressActivity;
import com.norsanor.agencymanager.activity.SMRZActivity;
import com.norsanor.agencymanager.activity.SetPwdActivity;
import com.norsanor.agencymanager.activity.SetUpActivity;
import com.norsanor.agencymanager.activity.WalletActivity;
import com.norsanor.agencymanager.activity.WebViewActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.fragment.BaseFragment;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.InfomBean;
import com.norsanor.agencymanager.bean.SMRZModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserFragment extends BaseFragment implements View.OnClickListener {
    private  TextView tv_twocode;
    private  TextView tv_phone1;
    private CircleImageView llUserdata;
    private LinearLayout ll_nodl,ll_hasdl;
    ImageView img_msg;
    private ImageView img_set;
    private TextView red_tv;
    private TextView tv_username,tv_phone,tv_money,tv_yhj,tv_sc;
    /**
     * Last profile received by getInfom. It stays null until a response carries data, and
     * getSMRZInfo checks it before falling back to the stored pay state.
     */
    private InfomBean bean;
    private TextView rela_address;
    private TextView rela_smrz,  rela_helpcenter, rela_return, rela_jmhz;
    private   CircleImageView img_head;
    /**
     * Stays false until a profile arrives. initView already sends the first request, so the first
     * onResume does not send a duplicate.
     */
    private  boolean flag;
    SharePrefHelper mSh;
    /**
     * Display options for the avatar, built in initView: the default head icon for an empty or
     * failed URI, memory and disk caching, and RGB_565 bitmaps.
     */
    DisplayImageOptions options;

    private ImageLoader imageLoader;//图片加载辅助类
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=View.inflate(getActivity(),R.layout.fragment_my1,null);
        initView(view);
        return  view;
    }
    /**
     * Has to run before onResume, which reads mSh, red_tv, ll_nodl and ll_hasdl, all assigned
     * here.
     */
    private void initView(View view) {
        mSh = SharePrefHelper.getInstance();
        imageLoader = ImageLoader.getInstance();//单例模式
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_headno)//请求的URI为空或不可识别时默认显示的图片
                .showImageOnFail(R.drawable.icon_headno)//设置显示加载失败的图像
                .cacheInMemory() //设置下载的图像是否缓存在内存中
                .cacheOnDisc()//设置下载的图像是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The shared loader gets the library's default configuration. The per-call options above
        // still decide the placeholders and caching for the avatar.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(getContext());
        imageLoader.init(configuration);
        tv_money=(TextView)view.findViewById(R.id.tv_money);
        tv_money.setOnClickListener(this);
        img_msg=(ImageView)view.findViewById(R.id.img_msg);
         img_msg.setOnClickListener(this);
        img_set=(ImageView)view.findViewById(R.id.img_set);
        img_set.setOnClickListener(this);
        red_tv=(TextView)view.findViewById(R.id.red_tv);
        ll_nodl=(LinearLayout)view.findViewById(R.id.ll_nodl);
        ll_hasdl=(LinearLayout)view.findViewById(R.id.ll_hasdl);
        ll_hasdl.setOnClickListener(this);
        tv_username=(TextView)view.findViewById(R.id.tv_username);
        tv_phone=(TextView)view.findViewById(R.id.tv_phone);

        tv_money=(TextView)view.findViewById(R.id.tv_money);

        tv_yhj=(TextView)view.findViewById(R.id.tv_yhj);
        tv_yhj.setOnClickListener(this);
        tv_sc=(TextView)view.findViewById(R.id.tv_sc);
        tv_sc.setOnClickListener(this);
        tv_twocode=(TextView)view.findViewById(R.id.tv_twocode);
        rela_address=(TextView)view.findViewById(R.id.rela_address);
        rela_address.setOnClickListener(this);
         rela_smrz=(TextView)view.findViewById(R.id.rela_smrz);
        rela_smrz.setOnClickListener(this);
        rela_jmhz=(TextView)view.findViewById(R.id.rela_jmhz);
        rela_jmhz.setOnClickListener(this);
        llUserdata=(CircleImageView)view.findViewById(R.id.ll_userdata);
        llUserdata.setOnClickListener(this);
        rela_helpcenter=(TextView)view.findViewById(R.id.rela_helpcenter);
        rela_helpcenter.setOnClickListener(this);
        tv_twocode.setOnClickListener(this);
         rela_return=(TextView) view. findViewById(R.id.rela_return);
        rela_return.setOnClickListener(this);
         tv_phone1= (TextView) view. findViewById(R.id.tv_phone1);
        tv_phone1.setOnClickListener(this);
        // The request is asynchronous. The badge set just below comes from the stored flag and may
        // be overwritten by showUserInfo with the server's unread count.
        getInfom();
        if(mSh.getIsMes()){
            red_tv.setVisibility(View.VISIBLE);
            Log.e("red",String.valueOf(mSh.getIsMes()));
        }else{
            Log.e("red",String.valueOf(mSh.getIsMes()));
            red_tv.setVisibility(View.GONE);
        }


    }
    @Override
    public void onClick(View v) {
        // Most cases choose between the target screen and LoginActivity by the stored login flag.
        // ll_userdata instead checks the stored user id and token, tv_phone1 always opens login,
        // and rela_jmhz opens its screen with no login check.
        switch (v.getId()) {
            case R.id.img_msg:
                startActivity(mSh.getLoginSuccess() ? new Intent(getActivity(), MessageActivity.class) : new Intent(getActivity(), LoginActivity.class));

                break;
            case R.id.img_set:
                startActivity(mSh.getLoginSuccess() ? new Intent(getActivity(), SetUpActivity.class) : new Intent(getActivity(), LoginActivity.class));

                break;
            case R.id.tv_phone1:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;

            case R.id.ll_userdata:
                // Needs both the user id and the token to be non-empty. onResume uses the same
                // test to show the signed-in panel.
                if(!StringUtil.isNullOrEmpty(mSh.getUserId())&&!StringUtil.isNullOrEmpty(mSh.getUserToken())) {
                    Intent intent2 = new Intent(getActivity(), AccountDataActivity.class);
                    startActivity(intent2);
                }else {
                  Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                  startActivity(intent1);
                }
             break;
                case R.id.tv_money:
                startActivity(mSh.getLoginSuccess() ? new Intent(getActivity(), WalletActivity.class) : new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.tv_yhj:
                startActivity(mSh.getLoginSuccess() ? new Intent(getActivity(), MyCouPonActivity.class) : new Intent(getActivity(), LoginActivity.class));
                break;

            case R.id.tv_twocode:
                startActivity(mSh.getLoginSuccess() ? new Intent(getActivity(), MyCodeActivity.class) : new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.rela_address:
                startActivity(mSh.getLoginSuccess() ? new Intent(getActivity(), ReceiverAddressActivity.class) : new Intent(getActivity(), LoginActivity.class));

                break;

            case R.id.rela_return:
                startActivity(mSh.getLoginSuccess() ? new Intent(getActivity(), OpinionReturnActivity.class) : new Intent(getActivity(), LoginActivity.class));
                break;

            case R.id.rela_smrz:
              // A signed-in user gets no screen at once. getSMRZInfo picks one after its response
              // arrives, and nothing opens if that request fails.
              if(mSh.getLoginSuccess()){
                  getSMRZInfo();

              }else{
                  Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                  getActivity().startActivity(intent1);
              }


                break;
            case R.id.rela_helpcenter:

                // A signed-in user gets the help page in a web view, with a fixed title and
                // address.
                if(mSh.getLoginSuccess()){


                    //用户已登录
                    WebViewActivity.start(getActivity(), "帮助中心","https://h5.help-site.example/help/index.html");
                }else {
                    //未登录跳转到登录界面
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }


                break;
            case R.id.tv_sc:
               startActivity(mSh.getLoginSuccess() ? new Intent(getActivity(), MyCollectionActivity.class) : new Intent(getActivity(), LoginActivity.class));

                break;
            case R.id.rela_jmhz:
                startActivity(new Intent(getActivity(), JMHZActivity.class));

                break;

        }


    }
    @Override
    public void onResume() {
        super.onResume();
        // False on the first resume after creation, because initView has just sent the request.
        // Later resumes refresh the profile.
        if (flag) {
            getInfom();

        }
        // With an id and a token present, the signed-in panel shows and the badge follows the
        // stored message flag. Otherwise the guest panel shows and the badge is hidden.
        if(!StringUtil.isNullOrEmpty(mSh.getUserId())&&!StringUtil.isNullOrEmpty(mSh.getUserToken()))
        {
           red_tv.setVisibility(mSh.getIsMes() ? View.VISIBLE : View.GONE);
            ll_nodl.setVisibility(View.GONE);
            ll_hasdl.setVisibility(View.VISIBLE);
        }else {
            red_tv.setVisibility(View.GONE);
            ll_nodl.setVisibility(View.VISIBLE);
            ll_hasdl.setVisibility(View.GONE);

        }


    }




    /**
     * A null body or null data leaves the views and flag unchanged, and a failed call does
     * nothing.
     */
    public void getInfom() {
        SdjNetWorkManager.getInfom(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    return;
                }
                bean = (InfomBean) msg.getData();
                if (bean != null) {
                    flag = true;
                    // The pay state is kept as an integer; for example, "0" is stored as 0.
                    // getSMRZInfo later passes it as the STATE extra and uses it when no profile
                    // has loaded.
                    mSh.setPayPwd(Integer.parseInt(bean.is_pay));
                    showUserInfo(bean);
                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }



//获取实名认证信息
public void getSMRZInfo() {
    // Asks the server for the verification record of the signed-in user. A null body stops here
    // and opens no screen.
    SdjNetWorkManager.getSMRZInfo(new Callback() {

        @Override
        public void onResponse(Call call, Response response) {

            Msg msg = (Msg) response.body();
            if (msg == null) {
                return;
            }

            SMRZModel data = (SMRZModel) msg.getData();

            // A positive return value opens the verification screen with the returned model as the
            // MODEL extra. Zero or below leads to the payment-password screens.
            if (msg.getRetValue() > 0) {

                Intent intent = new Intent(getActivity(), SMRZActivity.class);
                intent.putExtra("MODEL", data);
               getActivity().startActivity(intent);
            } else {

                // is_pay is compared as the string "0" here, or the pay state stored at login while
                // the profile has not loaded. Both targets get the same extras and differ only by activity.
                if (bean == null ? mSh.getPayPwd() == 0 : bean.is_pay.equals("0")) {

                    Intent intent = new Intent(getActivity(), PutPwdActivity.class);
                    intent.putExtra("ISBDBANK", true);
                    intent.putExtra("STATE", mSh.getPayPwd());
                    intent.putExtra("ISBANK", true);
                   startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SetPwdActivity.class);
                    intent.putExtra("ISBDBANK", true);
                    intent.putExtra("STATE", mSh.getPayPwd());
                    intent.putExtra("ISBANK", true);
                    startActivity(intent);
                }

            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
        }
    });
}
    /**
     * Called from the profile callback with a non-null bean. It updates the text, the badge and
     * the avatar in turn.
     */
    public void showUserInfo(InfomBean bean) {
        tv_username.setText(bean.nickname);
        tv_phone.setText(bean.mobile);
        // The unread count arrives as text: "3" shows the badge and "0" hides it, replacing the
        // value set from preferences.
        if(Integer.valueOf(bean.inform_num)>0){
            Log.e("red",bean.inform_num);
            red_tv.setVisibility(View.VISIBLE);
        }else{
            Log.e("red",bean.inform_num);
            red_tv.setVisibility(View.GONE);
        }
        // An empty or null source keeps the current image. Otherwise both loader caches are
        // emptied first, so the avatar is downloaded again instead of being served from a cached
        // copy.
        if (!StringUtil.isNullOrEmpty(bean.src)) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiscCache();
            // Drawn into llUserdata, the same view whose click opens the account data screen.
            imageLoader.displayImage(bean.src, llUserdata, options);
        }

    }

}
