package com.norsanor.agencymanager.framwork.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.ui.bean.BindCardModel;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.UserInfo;
import com.norsanor.agencymanager.ui.bean.UserMoneyMessage;
import com.norsanor.agencymanager.ui.bean.UserTeamData;
import com.norsanor.agencymanager.ui.bean.YZMResponse;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;

/** Generation B's network jobs, through RequestMaker / ShopRequest / BankCardRequest as its screens call them. */
public class PartnerNetworkTest extends AppServerCase {

    /** What reached an ApiCallBack2: the entity on success, else the failure message prefixed with "!" */
    static <T> Object reply(Consumer<ApiCallBack2<T>> request) throws InterruptedException {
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
    static <T extends BaseResponse> T run(Request1 request) throws InterruptedException {
        final AtomicReference<Object> reply = new AtomicReference<Object>();
        SoftApplication.softApplication.requestNetWork(request, (result, resultString) -> reply.set(result == null ? "null" : result));
        waitFor(() -> reply.get() != null);
        return (T) reply.get();
    }

    /** Logs in with a password and keeps the session as the partner LoginActivity does. */
    static UserInfo logInWithPassword(String mobile, String password) throws InterruptedException {
        UserInfo user = run(RequestMaker.getInstance().Login(mobile, password, "push-1"));
        SharedPrefHelper.getInstance1().setUserId(user.data.id);
        SharedPrefHelper.getInstance1().setUserToken1(user.data.token);
        return user;
    }

    @Test
    public void registerWithSentCodeThenLogInWithPassword() throws Exception {
        YZMResponse sent = run(RequestMaker.getInstance().sendCheckCode("13900000011"));
        assertTrue(sent.retValue > 1);
        UserInfo registered = run(RequestMaker.getInstance().Regin("13900000011", "secret1", server.smsCode("13900000011", "reg"), "push-1", "model"));
        assertTrue(registered.retValue > 1);
        assertEquals("13900000011", registered.data.mobile);
        UserInfo user = logInWithPassword("13900000011", "secret1");
        assertEquals(registered.data.id, user.data.id);
        assertEquals("0.00", user.data.blance.blance);
    }

    @Test
    public void wrongPasswordAndUsedMobileAreRefused() throws Exception {
        UserInfo refused = run(RequestMaker.getInstance().Login("13800000001", "wrong!", "push-1"));
        assertTrue(refused.retValue < 0);
        assertEquals("账号或密码错误", refused.retMessage);
        YZMResponse sent = run(RequestMaker.getInstance().sendCheckCode("13800000001"));
        assertTrue(sent.retValue <= 1);
        assertEquals("该手机号已注册", sent.retMessage);
    }

    @Test
    public void shopRequestReachesSuccessAndFailure() throws Exception {
        logInWithPassword("13800000001", "123456");
        List<UserTeamData> team = (List<UserTeamData>) reply((ApiCallBack2<List<UserTeamData>> cb) -> ShopRequest.getTeam(1, cb));
        assertEquals("13800000003", team.get(0).mobile);
        assertEquals("!订单不存在", reply((ApiCallBack2<Msg> cb) -> ShopRequest.sureOrder("999", cb)));
    }

    @Test
    public void bankCardRequestBindsCardAndRefusesBadNumber() throws Exception {
        UserInfo user = logInWithPassword("13800000001", "123456");
        assertEquals("!银行卡号不正确", reply((ApiCallBack2<BindCardModel> cb) -> BankCardRequest.AddBankCard("6222020000000000001", "110101199001011234", "工商银行", "小王", "13800000001", cb)));
        BindCardModel card = (BindCardModel) reply((ApiCallBack2<BindCardModel> cb) -> BankCardRequest.AddBankCard("6222020000000000000", "110101199001011234", "工商银行", "小王", "13800000001", cb));
        assertEquals("中国工商银行", card.bank);
        assertEquals("提现申请已提交", ((Msg) reply((ApiCallBack2<Msg> cb) -> BankCardRequest.getMoney(100, Integer.parseInt(card.id), "", cb))).getRetMessage());
        UserMoneyMessage money = run(RequestMaker.getInstance().GetMoneyMessage(user.data.id, user.data.token));
        assertEquals("400.00", money.data.blance);
        assertEquals("100.00", money.data.frozen_blance);
    }
}
