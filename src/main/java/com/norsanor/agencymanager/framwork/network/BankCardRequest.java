/*
 * Wraps bank-card, withdrawal, message, place-search, home-banner and store-category calls as
 * one-line static methods. Each one hands OkHttpUtil.request an action id, an optional Gson
 * TypeToken and alternating form key/value strings. With a TypeToken, the reply's data is read as
 * that type; with null, the callback receives the plain Msg. Numeric arguments are turned into
 * text by concatenation, and any null value is left out of the form rather than sent empty.
 */
package com.norsanor.agencymanager.framwork.network;

import static com.norsanor.agencymanager.framwork.network.utils.OkHttpUtil.request;

import com.google.gson.reflect.TypeToken;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.AddressItemModel;
import com.norsanor.agencymanager.ui.bean.BankCardModel;
import com.norsanor.agencymanager.ui.bean.BindCardModel;
import com.norsanor.agencymanager.ui.bean.MainImageModel;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.MsgModel;
import com.norsanor.agencymanager.ui.bean.NoReadMsgModel;
import com.norsanor.agencymanager.ui.bean.StoreTypeModel;

import java.util.List;

/**
 * 银行卡, 提现, 消息, 地点搜索和首页广告的接口 (actionid "bank.方法名"; 消息列表用调用者给的 actionid).
 * 登录用户的 mid/token 自动带上; 结果异步交给回调.
 */
public class BankCardRequest {

    /** 我的银行卡 */
    public static void getBankCardList(ApiCallBack2<List<BankCardModel>> callBack) {
        // Sends no parameters of its own, only the fields OkHttpUtil.post always adds; the List
        // token tells Gson to build BankCardModel elements.
        request(callBack, new TypeToken<Msg<List<BankCardModel>>>() {}, "bank.getBankCardList");
    }

    /** 绑定银行卡 */
    public static void AddBankCard(String cardid, String certifId, String bank, String name, String mobile,
                                   ApiCallBack2<BindCardModel> callBack) {
        // Each Java argument goes out under a key of the same name; if any of them is null, that
        // key is simply missing from the request.
        request(callBack, new TypeToken<Msg<BindCardModel>>() {}, "bank.AddBankCard", "cardid", cardid, "certifId", certifId,
                "bank", bank, "name", name, "mobile", mobile);
    }

    /** 银行卡详情 */
    public static void BankCardDetail(String id, ApiCallBack2<BindCardModel> callBack) {
        request(callBack, new TypeToken<Msg<BindCardModel>>() {}, "bank.BankCardDetail", "id", id);
    }

    /** 解绑银行卡 */
    public static void deleteBankCard(String id, ApiCallBack2<Msg> callBack) {
        // With a null token the reply is read as a bare Msg, and on success that Msg itself is
        // what onMsgSuccess receives.
        request(callBack, null, "bank.deleteBankCard", "id", id);
    }

    /** 提现到银行卡 */
    public static void getMoney(double money, int bankid, String remark, ApiCallBack2<Msg> callBack) {
        // money + "" uses Java's double formatting, so 100 is sent as "100.0" and 0.1 as "0.1";
        // bankid 3 becomes "3".
        request(callBack, null, "bank.getMoney", "money", money + "", "bankid", bankid + "", "remark", remark);
    }

    /** 保证金转入余额 */
    public static void getBZJ(ApiCallBack<Msg> callBack) {
        // Takes the plain ApiCallBack rather than ApiCallBack2, so the caller must implement all
        // four hooks and receives the raw ApiResult instead of the split success/failure calls.
        request(callBack, null, "bank.getBZJ");
    }

    /** 地点搜索: location 为 "纬度,经度", 结果按离它的距离排序 */
    public static void getAddress(String q, String region, String location, ApiCallBack2<List<AddressItemModel>> callBack) {
        request(callBack, new TypeToken<Msg<List<AddressItemModel>>>() {}, "bank.getAddress", "q", q, "region", region,
                "location", location);
    }

    /** 消息列表: actionid 800005 订单消息, 800003 资金消息, 800007 普通消息 */
    public static void getMsg(int page, String actionid, ApiCallBack2<List<MsgModel>> callBack) {
        // The caller's actionid is sent unchanged with no "bank." prefix, so it must already be
        // one of the full ids listed above; page 2 goes out as "2".
        request(callBack, new TypeToken<Msg<List<MsgModel>>>() {}, actionid, "page", page + "");
    }

    /** 把一条消息标为已读 */
    public static void getAlreadyMsg(String pushtype, String messageid, ApiCallBack2<Msg> callBack) {
        // Sending messageid is what separates this from the overload below, which sends only
        // pushtype.
        request(callBack, null, "bank.getAlreadyMsg", "pushtype", pushtype, "messageid", messageid);
    }

    /** 把一类消息全部标为已读 */
    public static void getAlreadyMsg(String pushtype, ApiCallBack2<Msg> callBack) {
        request(callBack, null, "bank.getAlreadyMsg", "pushtype", pushtype);
    }

    /** 未读消息数 */
    public static void getNoReadMsgNum(ApiCallBack2<NoReadMsgModel> callBack) {
        request(callBack, new TypeToken<Msg<NoReadMsgModel>>() {}, "bank.getNoReadMsgNum");
    }

    /** 首页广告 */
    public static void getImgs(ApiCallBack2<List<MainImageModel>> callBack) {
        request(callBack, new TypeToken<Msg<List<MainImageModel>>>() {}, "bank.getImgs");
    }

    /** 店铺分类 */
    public static void getStoreType(ApiCallBack2<List<StoreTypeModel>> callBack) {
        request(callBack, new TypeToken<Msg<List<StoreTypeModel>>>() {}, "bank.getStoreType");
    }
}
