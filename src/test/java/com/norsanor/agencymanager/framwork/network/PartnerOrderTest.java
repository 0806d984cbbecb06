/*
 * Runs generation B's order, payment, merchant and search jobs against the server from
 * AppServerCase, using PartnerServerCase's static helpers run, reply and logInWithPassword. order
 * places one purchase for a buyer: it saves an address and then submits two of goods 1 at 12.80
 * from shop 1. The tests switch the logged-in account between buyer and merchant, because the
 * ShopRequest calls act for whoever logged in last. reply gives the data on success and "!" plus
 * the server's message on failure, so an instanceof check on the data type tells success from
 * failure.
 */
package com.norsanor.agencymanager.framwork.network;

import static com.norsanor.agencymanager.PartnerServerCase.logInWithPassword;
import static com.norsanor.agencymanager.PartnerServerCase.reply;
import static com.norsanor.agencymanager.PartnerServerCase.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.GsonUtil;
import com.norsanor.agencymanager.framwork.utils.HttpPostUtils;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.ui.bean.HotSearchResponse;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.MsgModel;
import com.norsanor.agencymanager.ui.bean.OrderCreateModel;
import com.norsanor.agencymanager.ui.bean.PayModel;
import com.norsanor.agencymanager.ui.bean.SearchModel;
import com.norsanor.agencymanager.ui.bean.UserAddAddress;
import com.norsanor.agencymanager.ui.bean.UserInfo;
import com.norsanor.agencymanager.ui.bean.UserStore;
import com.norsanor.agencymanager.ui.bean.YEModel;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** Generation B's buyer, merchant and search jobs against the replacement server. */
public class PartnerOrderTest extends AppServerCase {

    private static OrderCreateModel order(String buyerMobile) throws InterruptedException {
        UserInfo buyer = logInWithPassword(buyerMobile, "123456");
        // submitOrder takes the address by id, so the address is saved first and its returned id
        // is used.
        UserAddAddress address = run(RequestMaker.getInstance().updateAddress(buyer.data.id, buyer.data.token, buyerMobile, "1号楼",
                "小王", "文三路", "30.2780", "120.1300", "1", "1"));
        // 30.60 is 2 × 12.80 = 25.60 plus the shop's 5.00 delivery fee.
        return (OrderCreateModel) reply((ApiCallBack2<OrderCreateModel> cb) -> ShopRequest.submitOrder("1", "30.60",
                "[{\"id\":\"1\",\"price\":\"12.80\",\"amount\":\"2\"}]", address.data.id, "", "", cb));
    }

    @Test
    public void orderPaidFromBalanceIsDeliveredByTheShopAndConfirmed() throws Exception {
        OrderCreateModel order = order("13800000001");
        // A new order has status "0", unpaid; channelPaymentStaysUnpaid checks that it is still
        // "0" after a charge.
        assertEquals("0", order.status);
        assertEquals("30.60", order.price);
        // Failures come back as strings, so a YEModel result means the balance payment went
        // through.
        assertTrue(reply((ApiCallBack2<YEModel> cb) -> ShopRequest.payMoneyByYe(order.id, "100", "android", "", cb)) instanceof YEModel);

        // The merchant of shop 1 logs in, and the new order heads its shop's order list.
        logInWithPassword("13800000002", "123456");
        List<OrderCreateModel> shopOrders = (List<OrderCreateModel>) reply((ApiCallBack2<List<OrderCreateModel>> cb) -> ShopRequest.getSJOrderList(1, 1, cb));
        assertEquals(order.id, shopOrders.get(0).id);
        // The state cannot jump straight to "3"; the loop below moves it through "2", "3" and "4",
        // in that order, and each step is accepted.
        assertEquals("!当前订单状态不能进行此操作", reply((ApiCallBack2<Msg> cb) -> ShopRequest.setOrderState(order.id, "3", cb)));
        for (String step : new String[]{"2", "3", "4"}) {
            assertTrue(reply((ApiCallBack2<Msg> cb) -> ShopRequest.setOrderState(order.id, step, cb)) instanceof Msg);
        }

        logInWithPassword("13800000001", "123456");
        // The buyer logs in again, finds the message sent on delivery and confirms receipt, which
        // moves the order to "5".
        List<MsgModel> messages = (List<MsgModel>) reply((ApiCallBack2<List<MsgModel>> cb) -> BankCardRequest.getMsg(1, "800005", cb));
        assertEquals("商品已送达，请确认收货", messages.get(0).title);
        assertTrue(reply((ApiCallBack2<Msg> cb) -> ShopRequest.sureOrder(order.id, cb)) instanceof Msg);
        assertEquals("5", ((OrderCreateModel) reply((ApiCallBack2<OrderCreateModel> cb) -> ShopRequest.getOrderDetail(order.id, cb))).status);
    }

    @Test
    public void channelPaymentStaysUnpaid() throws Exception {
        OrderCreateModel order = order("13800000001");
        // Payment type "2" returns a charge for the alipay channel instead of paying the order.
        PayModel pay = (PayModel) reply((ApiCallBack2<PayModel> cb) -> ShopRequest.payMoney(order.id, "2", "android", "", cb));
        assertEquals("alipay", pay.charge.channel);
        assertFalse(pay.charge.paid);
        // The charge amount is in hundredths: 30.60 becomes 3060.
        assertEquals(3060, pay.charge.amount);
        // The charge is unpaid, so the order keeps status "0".
        assertEquals("0", ((OrderCreateModel) reply((ApiCallBack2<OrderCreateModel> cb) -> ShopRequest.getOrderDetail(order.id, cb))).status);
    }

    @Test
    public void merchantOpensShopAndUploadsGoodsWithPicture() throws Exception {
        UserInfo user = logInWithPassword("13800000003", "123456");
        // The store is created under this account, and its returned id is used below to list its
        // goods.
        UserStore shop = run(RequestMaker.getInstance().CreateStore(user.data.id, user.data.token, "小李超市", "莫干山路1号", "0571-1",
                "2.00", "10.00", "杭州市", "30.30", "120.15", "08:00-21:00", "日用品", "1"));
        assertEquals("08:00-21:00", shop.data.shopTime);
        File photo = File.createTempFile("goods", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // HttpPostUtils posts the picture and fields itself and returns the raw reply JSON. The
        // TypeToken lets Gson build data as a GoodItem.
        String result = HttpPostUtils.addGoods(SoftApplication.softApplication, photo, "酸奶", "6.50", "100", "原味", "", "200g", "冷藏,新鲜");
        Msg<GoodItem> added = GsonUtil.fromJson(result, new TypeToken<Msg<GoodItem>>() {});
        assertTrue(added.getData().headPic.contains("/files/"));
        // natures sent as the comma-joined "冷藏,新鲜" come back as a two-element list.
        assertEquals("[冷藏, 新鲜]", added.getData().natures.toString());
        // The goods just uploaded is the first goods listed for the new shop.
        List<GoodItem> goods = (List<GoodItem>) reply((ApiCallBack2<List<GoodItem>> cb) -> ShopRequest.getStoreDetail(1, 15, shop.data.id, "", "0", cb));
        assertEquals("酸奶", goods.get(0).name);
        // A price of "0" is refused. The message is prefixed with "!" so the expected value has
        // the same form as a failed reply.
        assertEquals("!价格不正确", "!" + GsonUtil.fromJson(HttpPostUtils.addGoods(SoftApplication.softApplication, photo, "酸奶", "0", "100", "", "", "", ""),
                Msg.class).getRetMessage());
    }

    @Test
    public void searchedWordBecomesHotAndFindsShopByGoods() throws Exception {
        // The search uses the same coordinates as the buyer's address in order.
        List<SearchModel> found = (List<SearchModel>) reply((ApiCallBack2<List<SearchModel>> cb) -> ShopRequest.searchShop(1, "苹果", "30.2780", "120.1300", cb));
        assertEquals("鲜果园", found.get(0).name);
        assertEquals("红富士苹果", found.get(0).goods.get(0).name);
        assertEquals("0m", found.get(0).distanceInfo);
        // The search made just above puts 苹果 at the head of the hot words.
        HotSearchResponse hot = run(RequestMaker.getInstance().getHotSearch(null));
        assertEquals("苹果", hot.data.get(0));
    }
}
