package com.norsanor.agencymanager.net;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.AddAddressBean;
import com.norsanor.agencymanager.bean.AddressBean;
import com.norsanor.agencymanager.bean.LoginBean;
import com.norsanor.agencymanager.bean.MoneyBean;
import com.norsanor.agencymanager.bean.OrderBean;
import com.norsanor.agencymanager.bean.SetUpOrderBean;
import com.norsanor.agencymanager.bean.ZFBean;
import com.norsanor.agencymanager.server.ReplacementServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Generation A's network jobs, called as the screens call them, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SdjNetWorkManagerTest {

    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.startConfigured();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts a call and idles the main looper until its callback has the reply. */
    private static <T> T call(Consumer<Callback<T>> request) throws InterruptedException {
        final AtomicReference<Response<T>> reply = new AtomicReference<Response<T>>();
        request.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                reply.set(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (reply.get() == null) {
            assertTrue("no reply", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return reply.get().body();
    }

    /** Logs in with the code the server sent and keeps the session as LoginActivity does. */
    private Msg<LoginBean> logIn(String mobile) throws InterruptedException {
        call((Callback<Msg> cb) -> SdjNetWorkManager.getCode(mobile, 3, cb));
        Msg<LoginBean> reply = call(cb -> SdjNetWorkManager.Login(mobile, server.smsCode(mobile, "3"), "", "1", "model", "device-1", "brand", cb));
        SharePrefHelper.getInstance().setUserId(reply.getData().memberid + "");
        SharePrefHelper.getInstance().setUserToken(reply.getData().token);
        return reply;
    }

    @Test
    public void logInWithSentCodeThenReadMember() throws Exception {
        assertEquals("登录成功", logIn("13900000001").getRetMessage());
        assertEquals("13900000001", call(SdjNetWorkManager::getInfom).getData().mobile);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        call((Callback<Msg> cb) -> SdjNetWorkManager.getCode("13900000002", 3, cb));
        String wrong = server.smsCode("13900000002", "3").equals("000000") ? "111111" : "000000";
        Msg<LoginBean> reply = call(cb -> SdjNetWorkManager.Login("13900000002", wrong, "", "1", "model", "device-1", "brand", cb));
        assertTrue(reply.getRetValue() < 0);
        assertNull(reply.getData());
    }

    @Test
    public void addedAddressIsListed() throws Exception {
        logIn("13900000003");
        Msg<AddAddressBean> added = call(cb -> SdjNetWorkManager.addAddress("13900000003", "1", "3单元502", "张三", "120.13", "30.27", "文三路", "家", cb));
        List<AddressBean> list = call(SdjNetWorkManager::getAddressList).getData();
        assertEquals(1, list.size());
        assertEquals(added.getData().id, list.get(0).id);
        assertEquals("3单元502", list.get(0).address);
    }

    @Test
    public void orderPaidFromBalance() throws Exception {
        logIn("13800000001");
        String address = call((Callback<Msg<AddAddressBean>> cb) -> SdjNetWorkManager.addAddress("13800000001", "1", "1号", "小王", "120.13", "30.27", "文三路", "家", cb)).getData().id;
        Msg<SetUpOrderBean> order = call(cb -> SdjNetWorkManager.setUpOrder("1", "30.60", "[{\"goodsid\":\"1\",\"specid\":\"0\",\"amount\":2}]", "", "device-1", address, "0", "0", "0", cb));
        assertEquals(1, order.getRetValue());
        String orderid = order.getData().orderid;
        assertEquals(1, call((Callback<Msg> cb) -> SdjNetWorkManager.yzPayPwd("123456", cb)).getRetValue());
        assertEquals(1, call((Callback<Msg<ZFBean>> cb) -> SdjNetWorkManager.ZF("", "100", orderid, "model", "Android", "device-1", cb)).getRetValue());
        assertEquals("469.40", call((Callback<Msg<MoneyBean>> cb) -> SdjNetWorkManager.getMoney(cb)).getData().balance);
        Msg<OrderBean> paid = call(cb -> SdjNetWorkManager.getOrderDetail(orderid, cb));
        assertEquals("1", paid.getData().status);
    }
}
