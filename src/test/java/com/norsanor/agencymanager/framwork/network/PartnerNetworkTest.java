/*
 * Drives generation B's request classes against the test server that PartnerServerCase provides.
 * RequestMaker calls give a request that run executes, returning the parsed reply. ShopRequest and
 * BankCardRequest calls answer through an ApiCallBack2, which reply turns into the reply's data on
 * success or into "!" plus the server's message on failure. Calls that take no user id act for the
 * account logged in just before, so each test logs in first. The last three tests push replies
 * through travelled to check that their nested beans survive serialization.
 */
package com.norsanor.agencymanager.framwork.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.BindCardModel;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.ShopListEnModel;
import com.norsanor.agencymanager.ui.bean.UserClassifyList;
import com.norsanor.agencymanager.ui.bean.UserInfo;
import com.norsanor.agencymanager.ui.bean.UserMoneyMessage;
import com.norsanor.agencymanager.ui.bean.UserStoreAddGoods;
import com.norsanor.agencymanager.ui.bean.UserTeamData;
import com.norsanor.agencymanager.ui.bean.YZMResponse;

import java.util.List;

import org.junit.Test;

/** Generation B's network jobs, through RequestMaker / ShopRequest / BankCardRequest as its screens call them. */
public class PartnerNetworkTest extends PartnerServerCase {

    @Test
    public void registerWithSentCodeThenLogInWithPassword() throws Exception {
        // Registration needs the code the server sent for this mobile, so the code is requested
        // first and then read back from the server with smsCode under "reg".
        YZMResponse sent = run(RequestMaker.getInstance().sendCheckCode("13900000011"));
        // These replies count as success only above 1; the refused code request in the next test
        // is checked with retValue <= 1.
        assertTrue(sent.retValue > 1);
        UserInfo registered = run(RequestMaker.getInstance().Regin("13900000011", "secret1", server.smsCode("13900000011", "reg"), "push-1", "model"));
        assertTrue(registered.retValue > 1);
        assertEquals("13900000011", registered.data.mobile);
        UserInfo user = logInWithPassword("13900000011", "secret1");
        // Logging in with the new password must reach the same account id, and a fresh account
        // starts with a balance of "0.00".
        assertEquals(registered.data.id, user.data.id);
        assertEquals("0.00", user.data.blance.blance);
    }

    @Test
    public void wrongPasswordAndUsedMobileAreRefused() throws Exception {
        UserInfo refused = run(RequestMaker.getInstance().Login("13800000001", "wrong!", "push-1"));
        assertTrue(refused.retValue < 0);
        assertEquals("账号或密码错误", refused.retMessage);
        // 13800000001 is already registered in the seed, so a registration code for it is refused
        // with a message instead.
        YZMResponse sent = run(RequestMaker.getInstance().sendCheckCode("13800000001"));
        assertTrue(sent.retValue <= 1);
        assertEquals("该手机号已注册", sent.retMessage);
    }

    @Test
    public void shopRequestReachesSuccessAndFailure() throws Exception {
        logInWithPassword("13800000001", "123456");
        // On success reply returns the data itself, so it needs a cast; the first team member of
        // this account is 13800000003.
        List<UserTeamData> team = (List<UserTeamData>) reply((ApiCallBack2<List<UserTeamData>> cb) -> ShopRequest.getTeam(1, cb));
        assertEquals("13800000003", team.get(0).mobile);
        // On failure reply returns "!" plus the server's message, here for an order id that does
        // not exist.
        assertEquals("!订单不存在", reply((ApiCallBack2<Msg> cb) -> ShopRequest.sureOrder("999", cb)));
    }

    @Test
    public void bankCardRequestBindsCardAndRefusesBadNumber() throws Exception {
        UserInfo user = logInWithPassword("13800000001", "123456");
        // Only the last digit differs from the card accepted next, and the server refuses this
        // number.
        assertEquals("!银行卡号不正确", reply((ApiCallBack2<BindCardModel> cb) -> BankCardRequest.AddBankCard("6222020000000000001", "110101199001011234", "工商银行", "小王", "13800000001", cb)));
        BindCardModel card = (BindCardModel) reply((ApiCallBack2<BindCardModel> cb) -> BankCardRequest.AddBankCard("6222020000000000000", "110101199001011234", "工商银行", "小王", "13800000001", cb));
        // The server fills in the bank's full name, although the request named it "工商银行".
        assertEquals("中国工商银行", card.bank);
        // The card id arrives as a string and getMoney takes it as an int, hence the parse.
        assertEquals("提现申请已提交", ((Msg) reply((ApiCallBack2<Msg> cb) -> BankCardRequest.getMoney(100, Integer.parseInt(card.id), "", cb))).getRetMessage());
        UserMoneyMessage money = run(RequestMaker.getInstance().GetMoneyMessage(user.data.id, user.data.token));
        assertEquals("400.00", money.data.blance);
        // The 100 asked for in the withdrawal shows up as the frozen balance.
        assertEquals("100.00", money.data.frozen_blance);
    }

    @Test
    public void anAddedGoodsReplyTravelsAsASerializableExtra() throws Exception {
        UserInfo merchant = logInWithPassword("13800000002", "123456");
        UserStoreAddGoods added = run(RequestMaker.getInstance().AddGoods(merchant.data.id, merchant.data.token, "雪梨", "6.50", "20", ""));
        assertEquals("雪梨", travelled(added).data.name);
    }

    @Test
    public void aClassifyListReplyTravelsAsASerializableExtra() throws Exception {
        UserInfo merchant = logInWithPassword("13800000002", "123456");
        UserClassifyList classes = run(RequestMaker.getInstance().GetClassifyList(merchant.data.id, merchant.data.token));
        assertEquals("时令水果", travelled(classes).data.get(0).name);
    }

    @Test
    public void aShopGoodsListReplyTravelsAsASerializableExtra() throws Exception {
        UserInfo merchant = logInWithPassword("13800000002", "123456");
        ShopListEnModel goods = run(RequestMaker.getInstance().getShopList(merchant.data.id, merchant.data.token));
        assertEquals(goods.data.get(0).goods.get(0).name, travelled(goods).data.get(0).goods.get(0).name);
    }

    /** The reply as a screen receives it after it was put into an extra. */
    private static <T extends java.io.Serializable> T travelled(T reply) {
        // The reply is written as a Serializable, as an extra holds it, and then read back as a
        // new object. setDataPosition(0) rewinds the parcel; without it, readSerializable would
        // start after the written data.
        Parcel parcel = Parcel.obtain();
        parcel.writeSerializable(reply);
        parcel.setDataPosition(0);
        return (T) parcel.readSerializable();
    }
}
