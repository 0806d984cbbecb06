/*
 * Exposes member, store, goods, order and payment calls as static methods. Each one forwards an
 * action id, an optional Gson TypeToken and alternating form key/value strings to
 * OkHttpUtil.request. With a TypeToken the reply's data is read as that type; with null the
 * callback gets the plain Msg. Java argument names do not always match the form keys, so check the
 * key strings when adding a parameter. Int arguments are made into strings with + "", and null
 * strings are dropped from the form.
 */
package com.norsanor.agencymanager.framwork.network;

import static com.norsanor.agencymanager.framwork.network.utils.OkHttpUtil.request;

import com.google.gson.reflect.TypeToken;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.BMModel;
import com.norsanor.agencymanager.ui.bean.BillAccoundEntity;
import com.norsanor.agencymanager.ui.bean.CommentModel;
import com.norsanor.agencymanager.ui.bean.GoodInfoItem;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.ui.bean.GoodTypeModel;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.OrderCreateModel;
import com.norsanor.agencymanager.ui.bean.PayByYlModel;
import com.norsanor.agencymanager.ui.bean.PayModel;
import com.norsanor.agencymanager.ui.bean.QRCode;
import com.norsanor.agencymanager.ui.bean.SearchModel;
import com.norsanor.agencymanager.ui.bean.UpdateInfo;
import com.norsanor.agencymanager.ui.bean.UserBillList;
import com.norsanor.agencymanager.ui.bean.UserBonusData;
import com.norsanor.agencymanager.ui.bean.UserDataInfo;
import com.norsanor.agencymanager.ui.bean.UserFenrun;
import com.norsanor.agencymanager.ui.bean.UserNameYesData;
import com.norsanor.agencymanager.ui.bean.UserTeamData;
import com.norsanor.agencymanager.ui.bean.YEModel;

import java.util.List;

/**
 * 会员, 店铺, 商品和订单的接口 (actionid "shop.方法名"). 登录用户的 mid/token 自动带上;
 * 结果异步交给 ApiCallBack2.
 */
public class ShopRequest {

    /** 版本更新 */
    public static void updata(ApiCallBack2<UpdateInfo> callBack) {
        // Sends no arguments, so the server sees only actionid, secretString, mid and token;
        // before login, a null mid or token is left out too.
        request(callBack, new TypeToken<Msg<UpdateInfo>>() {}, "shop.updata");
    }

    /** 注册 */
    public static void register(String mobile, String password, String code, String did, String device, ApiCallBack2<UserDataInfo> callBack) {
        // Form keys differ from the parameter names: password goes out as "passwd" and code as
        // "verifyCode".
        request(callBack, new TypeToken<Msg<UserDataInfo>>() {}, "shop.register", "mobile", mobile, "passwd", password,
                "verifyCode", code, "did", did, "device", device);
    }

    /** 保存推送的注册号 */
    public static void saveRegisteId(String did, ApiCallBack2<Msg> callBack) {
        // did is the only parameter; if it is null, the request carries only the automatic fields.
        request(callBack, null, "shop.saveRegisteId", "did", did);
    }

    /** 渠道统计 */
    public static void marketTj(String channel, ApiCallBack2<Msg> callBack) {
        request(callBack, null, "shop.marketTj", "channel", channel);
    }

    /** 实名认证资料 */
    public static void getNameYes(ApiCallBack2<UserNameYesData> callBack) {
        request(callBack, new TypeToken<Msg<UserNameYesData>>() {}, "shop.getNameYes");
    }

    /** 会员编号 */
    public static void getBM(ApiCallBack2<BMModel> callBack) {
        request(callBack, new TypeToken<Msg<BMModel>>() {}, "shop.getBM");
    }

    /** 推广二维码 */
    public static void QRCode(ApiCallBack2<QRCode> callBack) {
        request(callBack, new TypeToken<Msg<QRCode>>() {}, "shop.QRCode");
    }

    /** 我的团队 */
    public static void getTeam(int page, ApiCallBack2<List<UserTeamData>> callBack) {
        // page 1 is sent as "1"; the reply's data must be a JSON array for the List token to read
        // it.
        request(callBack, new TypeToken<Msg<List<UserTeamData>>>() {}, "shop.getTeam", "page", page + "");
    }

    /** 奖金明细 */
    public static void getJJList(int page, ApiCallBack2<UserBonusData> callBack) {
        // Unlike getTeam, the data here is read as a single UserBonusData object, not a list.
        request(callBack, new TypeToken<Msg<UserBonusData>>() {}, "shop.getJJList", "page", page + "");
    }

    /** 分润明细 */
    public static void getFRList(int page, ApiCallBack2<UserFenrun> callBack) {
        request(callBack, new TypeToken<Msg<UserFenrun>>() {}, "shop.getFRList", "page", page + "");
    }

    /** 账单 */
    public static void account(int page, ApiCallBack2<UserBillList> callBack) {
        // Also a single object (UserBillList) per page, not a List token.
        request(callBack, new TypeToken<Msg<UserBillList>>() {}, "shop.account", "page", page + "");
    }

    /** 提现记录 */
    public static void getBillList(int page, ApiCallBack2<List<BillAccoundEntity>> callBack) {
        request(callBack, new TypeToken<Msg<List<BillAccoundEntity>>>() {}, "shop.getBillList", "page", page + "");
    }

    /** 充值 (支付宝, 微信) */
    public static void czMoney(String money, String type, String source, String terminal, ApiCallBack2<PayModel> callBack) {
        // money is a string the caller has already formatted, so text such as "10.00" is sent
        // exactly as given.
        request(callBack, new TypeToken<Msg<PayModel>>() {}, "shop.czMoney", "money", money, "type", type, "source", source,
                "terminal", terminal);
    }

    /** 充值 (银联) */
    public static void CZMoneyByYl(String money, String type, String source, String terminal, ApiCallBack2<PayByYlModel> callBack) {
        // Same fields as czMoney; only the action and the PayByYlModel result type differ.
        request(callBack, new TypeToken<Msg<PayByYlModel>>() {}, "shop.CZMoneyByYl", "money", money, "type", type, "source", source,
                "terminal", terminal);
    }

    /** 下单: goods 为 [{"id":..,"price":..,"amount":..}] */
    public static void submitOrder(String shopid, String price, String goods, String addressid, String remark, String mmdid,
                                   ApiCallBack2<OrderCreateModel> callBack) {
        // goods must already be a JSON string of the shape noted above; it is sent as one form
        // field and is not built or checked here.
        request(callBack, new TypeToken<Msg<OrderCreateModel>>() {}, "shop.submitOrder", "shopid", shopid, "price", price,
                "goods", goods, "addressid", addressid, "remark", remark, "mmdid", mmdid);
    }

    /** 支付订单 (支付宝, 微信) */
    public static void payMoney(String id, String source, String terminal, String mmdid, ApiCallBack2<PayModel> callBack) {
        // A null mmdid is omitted from the form rather than sent empty; the same holds for source
        // and terminal.
        request(callBack, new TypeToken<Msg<PayModel>>() {}, "shop.payMoney", "id", id, "source", source, "terminal", terminal,
                "mmdid", mmdid);
    }

    /** 余额支付订单 */
    public static void payMoneyByYe(String id, String source, String terminal, String mmdid, ApiCallBack2<YEModel> callBack) {
        request(callBack, new TypeToken<Msg<YEModel>>() {}, "shop.payMoneyByYe", "id", id, "source", source, "terminal", terminal,
                "mmdid", mmdid);
    }

    /** 银联支付订单 */
    public static void payMoneyByYl(String id, String source, String terminal, String mmdid, ApiCallBack2<PayByYlModel> callBack) {
        request(callBack, new TypeToken<Msg<PayByYlModel>>() {}, "shop.payMoneyByYl", "id", id, "source", source,
                "terminal", terminal, "mmdid", mmdid);
    }

    /** 我的订单: status -7 全部, -6 待付款, 0 未完成, 5 已完成, -5 已关闭 */
    public static void getOrderList(int status, int page, ApiCallBack2<List<OrderCreateModel>> callBack) {
        // status is sent as text, so -6 goes out as "-6"; any int is accepted here without a range
        // check.
        request(callBack, new TypeToken<Msg<List<OrderCreateModel>>>() {}, "shop.getOrderList", "status", status + "",
                "page", page + "");
    }

    /** 订单详情 */
    public static void getOrderDetail(String id, ApiCallBack2<OrderCreateModel> callBack) {
        request(callBack, new TypeToken<Msg<OrderCreateModel>>() {}, "shop.getOrderDetail", "id", id);
    }

    /** 确认收货 */
    public static void sureOrder(String id, ApiCallBack2<Msg> callBack) {
        // Null token: on success the callback gets the reply's Msg itself.
        request(callBack, null, "shop.sureOrder", "id", id);
    }

    /** 店铺的订单 */
    public static void getSJOrderList(int status, int page, ApiCallBack2<List<OrderCreateModel>> callBack) {
        request(callBack, new TypeToken<Msg<List<OrderCreateModel>>>() {}, "shop.getSJOrderList", "status", status + "",
                "page", page + "");
    }

    /** 商家处理订单: status 2 接单, 3 配送, 4 已送达 */
    public static void setOrderState(String orderId, String status, ApiCallBack2<Msg> callBack) {
        // orderId goes out under the key "id", and status is already a string such as "2".
        request(callBack, null, "shop.setOrderState", "id", orderId, "status", status);
    }

    /** 店铺收到的评价 */
    public static void getPLlist(int page, ApiCallBack2<List<CommentModel>> callBack) {
        request(callBack, new TypeToken<Msg<List<CommentModel>>>() {}, "shop.getPLlist", "page", page + "");
    }

    /** 评价订单 */
    public static void submitComment(String orderid, String score, String serviceScore, String comment, ApiCallBack2<Msg> callBack) {
        // Both scores are strings, passed through with no range check.
        request(callBack, null, "shop.submitComment", "orderid", orderid, "score", score, "serviceScore", serviceScore, "comment", comment);
    }

    /** 商家回复评价 */
    public static void storeCallBack(String orderid, String pid, String content, ApiCallBack2<Msg> callBack) {
        // Three keys only; a null pid drops that key from the form.
        request(callBack, null, "shop.storeCallBack", "orderid", orderid, "pid", pid, "content", content);
    }

    /** 平台商品分类 (upid 为空取一级分类; showgoods "1" 带分类下的商品) */
    public static void getGoodsType(String upid, String showgoods, ApiCallBack2<List<GoodTypeModel>> callBack) {
        // A null upid leaves the key out, while an empty string sends upid with no value; the
        // server sees these as two different requests.
        request(callBack, new TypeToken<Msg<List<GoodTypeModel>>>() {}, "shop.getGoodsType", "upid", upid,
                "showgoods", showgoods);
    }

    /** 平台商品库中某分类的商品 */
    public static void getImgByType(String id, int page, ApiCallBack2<List<GoodInfoItem>> callBack) {
        request(callBack, new TypeToken<Msg<List<GoodInfoItem>>>() {}, "shop.getImgByType", "id", id, "page", page + "");
    }

    /** 把商品库的商品加入自己的店铺 (ids 以逗号分隔) */
    public static void addGoodsToStore(String ids, ApiCallBack2<Msg> callBack) {
        // ids is sent verbatim, e.g. "12,15,20"; nothing here splits or validates it.
        request(callBack, null, "shop.addGoodsToStore", "ids", ids);
    }

    /** 店铺的商品 */
    public static void getStoreDetail(int page, int pagesize, String shopid, String catid, String sort,
                                      ApiCallBack2<List<GoodItem>> callBack) {
        // page and pagesize are ints, so 20 goes out as "20"; a null catid or sort is left out of
        // the form.
        request(callBack, new TypeToken<Msg<List<GoodItem>>>() {}, "shop.getStoreDetail", "page", page + "",
                "pagesize", pagesize + "", "shopid", shopid, "catid", catid, "sort", sort);
    }

    /** 自己店铺已下架的商品 */
    public static void getSJShopGoods(int page, ApiCallBack2<List<GoodItem>> callBack) {
        request(callBack, new TypeToken<Msg<List<GoodItem>>>() {}, "shop.getSJShopGoods", "page", page + "");
    }

    /** 商品上架 (status "1") 或下架 ("-1"), ids 以逗号分隔 */
    public static void changeState(String ids, String status, ApiCallBack2<Msg> callBack) {
        // ids and status pass through verbatim, so status must already be "1" or "-1" as text.
        request(callBack, null, "shop.changeState", "ids", ids, "status", status);
    }

    /** 删除商品 */
    public static void deleteGood(String id, ApiCallBack2<Msg> callBack) {
        request(callBack, null, "shop.deleteGood", "id", id);
    }

    /** 搜索附近的店铺 */
    public static void searchShop(int page, String key, String lat, String lon, ApiCallBack2<List<SearchModel>> callBack) {
        // lat and lon are strings, sent exactly as given with no numeric check.
        request(callBack, new TypeToken<Msg<List<SearchModel>>>() {}, "shop.searchShop", "page", page + "", "key", key,
                "lat", lat, "lon", lon);
    }

    /** 在一个店铺里搜索商品 */
    public static void searchShop(String key, String shopId, int page, ApiCallBack2<List<GoodItem>> callBack) {
        // Shares the Java name searchShop but targets shop.searchShopGoods; the compiler picks it
        // by its (String, String, int) parameter types, which are in a different order from the
        // overload above.
        request(callBack, new TypeToken<Msg<List<GoodItem>>>() {}, "shop.searchShopGoods", "key", key, "shopid", shopId,
                "page", page + "");
    }
}
