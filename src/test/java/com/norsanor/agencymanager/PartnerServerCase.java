package com.norsanor.agencymanager;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.ui.bean.UserInfo;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Tests of generation B's jobs: its requests run as its screens run them, against the in-process server. */
public abstract class PartnerServerCase extends AppServerCase {

    /** What reached an ApiCallBack2: the entity on success, else the failure message prefixed with "!" */
    public static <T> Object reply(Consumer<ApiCallBack2<T>> request) throws InterruptedException {
        final AtomicReference<Object> reply = new AtomicReference<Object>();
        request.accept(new ApiCallBack2<T>() {
            @Override
            public void onMsgSuccess(T param) {
                reply.set(param);
            }

            @Override
            public void onMsgFailure(String errMsg) {
                reply.set("!" + errMsg);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<T> result) {
                reply.set("empty");
            }
        });
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    /** Runs a Request1 as getNetWorkDate does and returns what its parser made of the reply. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseResponse> T run(Request1 request) throws InterruptedException {
        final AtomicReference<Object> reply = new AtomicReference<Object>();
        SoftApplication.softApplication.requestNetWork(request, (result, resultString) -> reply.set(result == null ? "null" : result));
        waitFor(() -> reply.get() != null);
        return (T) reply.get();
    }

    /** Logs in with a password and keeps the session as the partner LoginActivity does. */
    public static UserInfo logInWithPassword(String mobile, String password) throws InterruptedException {
        UserInfo user = run(RequestMaker.getInstance().Login(mobile, password, "push-1"));
        SharedPrefHelper sh = SharedPrefHelper.getInstance1();
        sh.setUserId(user.data.id);
        sh.setPhoneNumber(user.data.mobile);
        sh.setUserNickName(user.data.nickname);
        sh.setUserToken1(user.data.token);
        sh.setRoleid(user.data.roleid);
        return user;
    }
}
