/*
 * Runs QQ or WeChat sign-in in two stages. authorize clears any stored account, asks ShareSDK for
 * the user's profile, and on completion packs open id, nickname, avatar, third-party type and
 * isFirst into a Bundle sent to MyHandler; errors and cancels send a text instead. MyHandler, on
 * the thread whose Looper it was built with, shows that text or calls the third-party login API.
 * The reply either opens the phone-binding page or stores the member's credentials in
 * SharePrefHelper and finishes the activity.
 */
package com.norsanor.agencymanager.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.activity.BindingActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.ThirdLogModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 第三方（QQ、微信）登录：授权拿到用户资料后交给 MyHandler，由它调第三方登录接口；
 * 已绑定手机的账号直接登录，未绑定的（jump 为 "1"）去绑定手机页。
 */
public class LogDao {

    /** 授权完成，data 里是用户资料 */
    private static final int MSG_AUTHORIZED = 1;
    /** 绑定手机页的请求码，LoginActivity 收到它的结果后关闭 */
    private static final int REQUEST_BIND = 222;

    /**
     * QQ 授权，第三方类型 "2"
     */
    public static void loginByQQ(MyHandler handler, Activity activity, String isFirst) {
        // The third argument is the key of the avatar URL in QQ's profile map.
        authorize(ShareSDK.getPlatform(activity, QQ.NAME), "2", "figureurl_qq_2", handler, isFirst);
    }

    /**
     * 微信授权，第三方类型 "1"
     */
    public static void loginByWeixin(MyHandler handler, Activity activity, String isFirst) {
        // WeChat's profile map keeps the avatar under a different key than QQ's, so each platform
        // passes its own.
        authorize(ShareSDK.getPlatform(activity, Wechat.NAME), "1", "headimgurl", handler, isFirst);
    }

    private static void authorize(Platform platform, final String openType, final String headPicKey,
                                  final MyHandler handler, final String isFirst) {
        // 每次都重新授权
        platform.removeAccount();
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // A null result map or a missing key gives an empty headPic string rather than
                // null.
                Object headPic = res == null ? null : res.get(headPicKey);
                Bundle data = new Bundle();
                data.putString("openId", platform.getDb().getUserId());
                data.putString("nickname", platform.getDb().getUserName());
                data.putString("headPic", headPic == null ? "" : headPic.toString());
                data.putString("openType", openType);
                data.putString("isFirst", isFirst);
                // The profile is handed to the handler rather than used here, so the login call
                // and UI work run on the handler's thread.
                Message msg = handler.obtainMessage(MSG_AUTHORIZED);
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Errors and cancels use what 0 with a String obj, which handleMessage shows as a
                // toast.
                handler.sendMessage(handler.obtainMessage(0, "登陆出错"));
            }

            @Override
            public void onCancel(Platform platform, int action) {
                handler.sendMessage(handler.obtainMessage(0, "登陆取消"));
            }
        });
        // showUser(null) starts authorization and fetches the signed-in user's profile, which
        // arrives in onComplete above.
        platform.showUser(null);
    }

    /**
     * Bound to the Looper of the thread that creates it; it keeps a strong reference to the
     * activity for toasts and navigation.
     */
    public static class MyHandler extends Handler {
        final Activity activity;
        /** 登录成功后是否进入主页面 */
        final boolean toLoginMain;

        public MyHandler(Activity activity, boolean toLoginMain) {
            this.activity = activity;
            this.toLoginMain = toLoginMain;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that are neither MSG_AUTHORIZED nor carry a String obj are ignored.
            if (msg.what == MSG_AUTHORIZED) {
                thirdLogin(msg.getData());
            } else if (msg.obj instanceof String) {
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }

        private void thirdLogin(Bundle data) {
            final String openId = data.getString("openId");
            final String isFirst = data.getString("isFirst");
            final SharePrefHelper mSh = SharePrefHelper.getInstance();
            SoftApplication app = SoftApplication.softApplication;
            // Besides the profile, the request sends the registration id, device id, system info
            // and app version taken from app-wide singletons.
            SdjNetWorkManager.thirdLogin(openId, data.getString("openType"), data.getString("headPic"),
                    data.getString("nickname"), mSh.getRegistrationID(), app.getDeviceid(),
                    app.getDeviceSysInfo(), app.getAppVersionCode(), new retrofit2.Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            Msg msg = (Msg) response.body();
                            // body() is null for an unsuccessful HTTP reply; the method then
                            // returns without showing anything.
                            if (msg == null) {
                                return;
                            }
                            ThirdLogModel model = (ThirdLogModel) msg.getData();
                            // A reply without data counts as a failed login, and the server's
                            // message is shown instead.
                            if (model == null) {
                                Toast.makeText(activity, msg.getRetMessage(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if ("1".equals(model.jump)) {
                                // 还没有绑定手机号
                                Intent intent = new Intent(activity, BindingActivity.class);
                                intent.putExtra("OPENID", openId);
                                intent.putExtra("isFirst", isFirst);
                                // The binding page's result comes back to this activity under
                                // REQUEST_BIND; nothing is saved locally on this path.
                                activity.startActivityForResult(intent, REQUEST_BIND);
                                return;
                            }
                            mSh.setUserId(model.memberid);
                            mSh.setUserToken(model.token);
                            mSh.setNickName(model.nickname);
                            mSh.setMobile(model.mobile);
                            // payCode is stored only when present; Integer.parseInt throws
                            // NumberFormatException if it is not a whole number.
                            if (!StringUtil.isNullOrEmpty(model.payCode)) {
                                mSh.setPayPwd(Integer.parseInt(model.payCode));
                            }
                            mSh.setLoginSuccess(true);
                            mSh.setFirstStartInto(1);
                            // isFirst "100" keeps MainActivity from opening even when toLoginMain
                            // is true; the activity is finished in every case.
                            if (toLoginMain && !"100".equals(isFirst)) {
                                activity.startActivity(new Intent(activity, MainActivity.class));
                            }
                            activity.finish();
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            // A network failure shows a toast and leaves the activity open.
                            Toast.makeText(activity, "登陆出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
