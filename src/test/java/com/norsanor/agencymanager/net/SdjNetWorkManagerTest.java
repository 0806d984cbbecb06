/*
 * Calls generation A's SdjNetWorkManager methods the way the screens do, with retrofit Callbacks.
 * AppServerCase's call helper waits for each Callback and returns its Msg, and its logIn helper
 * signs a mobile in. Later calls that take no mobile or token act for that logged-in account.
 * Success is a retValue of 1, and refusals are negative.
 */
package com.norsanor.agencymanager.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.AddAddressBean;
import com.norsanor.agencymanager.bean.AddressBean;
import com.norsanor.agencymanager.bean.LoginBean;
import com.norsanor.agencymanager.bean.MoneyBean;
import com.norsanor.agencymanager.bean.OrderBean;
import com.norsanor.agencymanager.bean.SetUpOrderBean;
import com.norsanor.agencymanager.bean.ZFBean;

import java.util.List;

import org.junit.Test;

import retrofit2.Callback;

/** Generation A's network jobs, called as the screens call them, against the replacement server. */
public class SdjNetWorkManagerTest extends AppServerCase {

    @Test
    public void logInWithSentCodeThenReadMember() throws Exception {
        assertEquals("登录成功", logIn("13900000001").getRetMessage());
        // getInfom takes only the callback, so it reads the member who logged in just before.
        assertEquals("13900000001", call(SdjNetWorkManager::getInfom).getData().mobile);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        // The code request comes first so that the server holds a code for this mobile under type
        // 3.
        call((Callback<Msg> cb) -> SdjNetWorkManager.getCode("13900000002", 3, cb));
        // Picks a code that is sure to differ from the sent one: if the sent code is "000000" the
        // test uses "111111", otherwise it uses "000000".
        String wrong = server.smsCode("13900000002", "3").equals("000000") ? "111111" : "000000";
        Msg<LoginBean> reply = call(cb -> SdjNetWorkManager.Login("13900000002", wrong, "", "1", "model", "device-1", "brand", cb));
        assertTrue(reply.getRetValue() < 0);
        // A refused login carries no data.
        assertNull(reply.getData());
    }

    @Test
    public void addedAddressIsListed() throws Exception {
        logIn("13900000003");
        Msg<AddAddressBean> added = call(cb -> SdjNetWorkManager.addAddress("13900000003", "1", "3单元502", "张三", "120.13", "30.27", "文三路", "家", cb));
        List<AddressBean> list = call(SdjNetWorkManager::getAddressList).getData();
        assertEquals(1, list.size());
        // The only listed address has the id that the add reply returned.
        assertEquals(added.getData().id, list.get(0).id);
        assertEquals("3单元502", list.get(0).address);
    }

    @Test
    public void orderPaidFromBalance() throws Exception {
        logIn("13800000001");
        // setUpOrder takes an address by id, so one is added first.
        String address = call((Callback<Msg<AddAddressBean>> cb) -> SdjNetWorkManager.addAddress("13800000001", "1", "1号", "小王", "120.13", "30.27", "文三路", "家", cb)).getData().id;
        Msg<SetUpOrderBean> order = call(cb -> SdjNetWorkManager.setUpOrder("1", "30.60", "[{\"goodsid\":\"1\",\"specid\":\"0\",\"amount\":2}]", "", "device-1", address, "0", "0", "0", cb));
        assertEquals(1, order.getRetValue());
        String orderid = order.getData().orderid;
        // The pay password is verified with yzPayPwd before ZF pays the order with type "100".
        assertEquals(1, call((Callback<Msg> cb) -> SdjNetWorkManager.yzPayPwd("123456", cb)).getRetValue());
        assertEquals(1, call((Callback<Msg<ZFBean>> cb) -> SdjNetWorkManager.ZF("", "100", orderid, "model", "Android", "device-1", cb)).getRetValue());
        assertEquals("469.40", call((Callback<Msg<MoneyBean>> cb) -> SdjNetWorkManager.getMoney(cb)).getData().balance);
        Msg<OrderBean> paid = call(cb -> SdjNetWorkManager.getOrderDetail(orderid, cb));
        // After the payment, the order's status is "1".
        assertEquals("1", paid.getData().status);
    }
}
