/*
 * Wraps each backend endpoint in a static method that turns its arguments into multipart text
 * parts and starts the call asynchronously through one lazily built Retrofit service. Most methods
 * first call stamp with an action name. Stamp returns a timestamp in seconds and a signature built
 * by secret. The method then passes that same action name, both stamp parts, the stored user id
 * and token from mid and token, and its own arguments wrapped by text. Five methods compute the
 * signature inline and send no timestamp part. Arguments bind by position, so each call's order
 * must match the matching SdjNetWorkService method, and results go straight to the caller's
 * Callback.
 */
package com.norsanor.agencymanager.net;

import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.config.AppConfig;
import com.norsanor.agencymanager.base.util.Sha1Util;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.AddAddressBean;
import com.norsanor.agencymanager.bean.AddressBean;
import com.norsanor.agencymanager.bean.BankListModel;
import com.norsanor.agencymanager.bean.BankModel;
import com.norsanor.agencymanager.bean.BannerBean;
import com.norsanor.agencymanager.bean.BindPhoneModel;
import com.norsanor.agencymanager.bean.BuyBean;
import com.norsanor.agencymanager.bean.CityModel;
import com.norsanor.agencymanager.bean.CouponDataBean;
import com.norsanor.agencymanager.bean.CzBean;
import com.norsanor.agencymanager.bean.DdDetailsBean;
import com.norsanor.agencymanager.bean.DdListBean;
import com.norsanor.agencymanager.bean.DdNumberBean;
import com.norsanor.agencymanager.bean.GoodModel;
import com.norsanor.agencymanager.bean.HeadImgBean;
import com.norsanor.agencymanager.bean.HomePageBean;
import com.norsanor.agencymanager.bean.InfoModel;
import com.norsanor.agencymanager.bean.InfomBean;
import com.norsanor.agencymanager.bean.JYDetailBean;
import com.norsanor.agencymanager.bean.KPModel;
import com.norsanor.agencymanager.bean.LoginBean;
import com.norsanor.agencymanager.bean.LoginModel;
import com.norsanor.agencymanager.bean.MainLogModel;
import com.norsanor.agencymanager.bean.MainSearchModel;
import com.norsanor.agencymanager.bean.MesaageListBean;
import com.norsanor.agencymanager.bean.MessageDetailBean;
import com.norsanor.agencymanager.bean.ModifyNameBean;
import com.norsanor.agencymanager.bean.MoneyBean;
import com.norsanor.agencymanager.bean.OrderBean;
import com.norsanor.agencymanager.bean.OrderHBBean;
import com.norsanor.agencymanager.bean.PJModel;
import com.norsanor.agencymanager.bean.SMRZModel;
import com.norsanor.agencymanager.bean.SearcheAddressModel;
import com.norsanor.agencymanager.bean.ServiceBean;
import com.norsanor.agencymanager.bean.SetUpOrderBean;
import com.norsanor.agencymanager.bean.SharBannerBean;
import com.norsanor.agencymanager.bean.ShareGoodModel;
import com.norsanor.agencymanager.bean.ShopDataBean;
import com.norsanor.agencymanager.bean.ShopDataBean1;
import com.norsanor.agencymanager.bean.ShopModel;
import com.norsanor.agencymanager.bean.ShopYHBean;
import com.norsanor.agencymanager.bean.StoreDetailBean;
import com.norsanor.agencymanager.bean.StoreGoodsBean;
import com.norsanor.agencymanager.bean.StoreSearchBean;
import com.norsanor.agencymanager.bean.TgGoodDetailModel;
import com.norsanor.agencymanager.bean.TgItemModel;
import com.norsanor.agencymanager.bean.ThirdLogModel;
import com.norsanor.agencymanager.bean.TwoCodeModel;
import com.norsanor.agencymanager.bean.TypeModel;
import com.norsanor.agencymanager.bean.UserdataBean;
import com.norsanor.agencymanager.bean.YECZBean;
import com.norsanor.agencymanager.bean.YEDetailBean;
import com.norsanor.agencymanager.bean.ZFBean;
import com.norsanor.agencymanager.constant.Constants;
import com.norsanor.agencymanager.update.bean.UpdateInfo;

import java.io.File;
import java.security.DigestException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：每个接口一个静态方法，组装 SdjNetWorkService 需要的参数（actionId、时间戳、签名、
 * 登录用户的 mid/token）后异步执行，结果交给调用者的 Callback。
 * 服务器地址取自 assets/AppConfig.json 的 base_url。
 */
public class SdjNetWorkManager {

    /**
     * The one service instance shared by every request method. It stays null until the first
     * getService call and is never reset, so the base URL and timeouts chosen then apply for the
     * rest of the process.
     */
    private static SdjNetWorkService service;

    /**
     * Builds the Retrofit service on first use. Because the method is static synchronized,
     * concurrent first callers cannot each create an instance, and later calls return the cached
     * one.
     */
    private static synchronized SdjNetWorkService getService() {
        if (service == null) {
            // The same Constants.CONNECT_TIMEOUT value, in seconds, bounds both connecting and
            // reading. No write timeout is set here, so OkHttp's default applies.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(Constants.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(Constants.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            // The base URL is read from the app config only here. A config change after the first
            // request therefore has no effect on this service. Gson turns each response body into
            // the Callback's type, such as Msg<LoginBean> for Login.
            service = new Retrofit.Builder()
                    .baseUrl(AppConfig.getAppConfigInfo(SoftApplication.softApplication).baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(SdjNetWorkService.class);
        }
        return service;
    }

    /**
     * 文本参数，null 不发送
     */
    private static RequestBody text(Object value) {
        // Returning null instead of an empty body makes Retrofit skip the part. An optional
        // argument the caller leaves null is therefore left out of the request, not sent as empty
        // text.
        if (value == null) {
            return null;
        }
        // String.valueOf accepts any type, so int page, type and pagesize arguments are sent as
        // their decimal text. For example, page 2 goes out as "2".
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), String.valueOf(value));
    }

    /**
     * 时间戳（秒）和签名：[0] timestamp，[1] sign
     */
    private static RequestBody[] stamp(String actionId) {
        // Whole seconds since the epoch, truncated by integer division. For example, 12345678 ms
        // becomes "12345".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Both parts come from one timestamp string, so the value sent and the value signed agree.
        // Callers pass index 0 and then index 1 to the service.
        return new RequestBody[]{text(timestamp), text(secret(actionId, timestamp))};
    }

    /**
     * Signs only the action name and the timestamp, put in a map and handed to Sha1Util.SHA1.
     * Request arguments, user id and token play no part in the signature. Each method passes one
     * literal to both stamp and the service call so that the signed action and the sent actionId
     * stay equal.
     */
    private static String secret(String actionId, String timestamp) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("actionId", actionId);
        param.put("timestamp", timestamp);
        try {
            return Sha1Util.SHA1(param);
        } catch (DigestException e) {
            // A digest failure does not stop the request: the sign falls back to an empty string
            // and the call still goes out.
            return "";
        }
    }

    /**
     * Shortcut to the stored preferences singleton, which supplies user id, token, shop id and
     * location to the request methods.
     */
    private static SharePrefHelper sh() {
        return SharePrefHelper.getInstance();
    }

    /**
     * Read at call time, not cached, so each request carries whatever user id and token are stored
     * when it is made. If the helper returns null, text drops the part.
     */
    private static RequestBody mid() {
        return text(sh().getUserId());
    }

    private static RequestBody token() {
        return text(sh().getUserToken());
    }

    private static List<MultipartBody.Part> files(String name, List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
        if (files != null) {
            for (File file : files) {
                // The file is not read here. RequestBody.create(MediaType, File) reads it only
                // when the request body is written.
                parts.add(MultipartBody.Part.createFormData(name, file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file)));
            }
        }
        return parts;
    }

    /**
     * Wraps an optional single file for files(). Null gives an empty list, so a headImg or product
     * upload without a photo sends no image part.
     */
    private static List<File> one(File file) {
        List<File> list = new ArrayList<File>();
        if (file != null) {
            list.add(file);
        }
        return list;
    }

    /**
     * 登录
     */
    public static void Login(String mobile, String code, String pushid, String versionId, String device, String deviceid, String deviceSysInfo, Callback<Msg<LoginBean>> callback) {
        // Sends mobile and code together with the push and device fields as text parts, and drops
        // any that are null. No stored mid or token is attached.
        RequestBody[] s = stamp("login");
        getService().login("login", s[0], s[1], text(mobile), text(code), text(pushid), text(versionId), text(device), text(deviceid), text(deviceSysInfo)).enqueue(callback);
    }

    /**
     * 获取验证码 type 3:登录 4:支付密码 5:新手机 6:当前手机 10:绑定手机
     */
    public static void getCode(String mobile, int type, Callback<Msg> callback) {
        // The int type is sent as its digits, so type 10 goes out as "10".
        RequestBody[] s = stamp("getCode");
        getService().getCode("getCode", s[0], s[1], text(mobile), text(type)).enqueue(callback);
    }

    /**
     * Signs with a fresh timestamp but passes only the actionId and sign as plain Strings, not
     * text parts. The timestamp itself is not given to the service.
     */
    public static void getGoodType(Callback<TypeModel> callback) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        getService().getGoodType("getGoodType", secret("getGoodType", timestamp)).enqueue(callback);
    }

    public static void getGoodInfo(String barcode, Callback<GoodModel> callback) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The shop id comes from stored preferences, not from the caller, so the barcode lookup
        // uses whichever shop id is stored at that moment.
        getService().getGoodInfo("getGoodInfo", secret("getGoodInfo", timestamp), text(sh().getShopId()), text(barcode)).enqueue(callback);
    }

    public static void sigout(Callback<Msg> callback) {
        RequestBody[] s = stamp("sigout");
        // Sends the stored id and token of the current session. Nothing here clears them from
        // preferences.
        getService().sigout("sigout", s[0], s[1], mid(), token()).enqueue(callback);
    }

    /**
     * 设置支付密码
     */
    public static void setPwd(String password, String passwordok, Callback<Msg> callback) {
        RequestBody[] s = stamp("setPwd");
        // Both entries are sent as given; this method does not check that password and passwordok
        // match.
        getService().setPwd("setPwd", s[0], s[1], mid(), token(), text(password), text(passwordok)).enqueue(callback);
    }

    /**
     * 密码登录
     */
    public static void getLogInfo(String mobile, String passwd, String did, Callback<MainLogModel> callback) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Passes mobile, passwd and did as plain Strings rather than text parts, together with the
        // sign but no timestamp.
        getService().getLogInfo("getLogInfo", secret("getLogInfo", timestamp), mobile, passwd, did).enqueue(callback);
    }

    /**
     * 上传商品（店铺取当前登录商家）
     */
    public static void uploadGood(String img, String barcode, String name, String price, String spec, File photo, String shopcatid, String rootcatid, String description, String status, Callback<Msg<LoginModel>> callback) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The shop id is read from preferences. The photo goes through one() and files() under the
        // field name images, so a null photo sends the form with no image part. img and barcode
        // travel as text alongside it.
        getService().uploadGoods("uploadGoods", secret("uploadGoods", timestamp), text(sh().getShopId()), text(name), text(shopcatid), text(price), text(spec), text(rootcatid),
                text(description), text(status), text(barcode), text(img), files("images", one(photo))).enqueue(callback);
    }

    /**
     * 实名认证资料上传
     */
    public static void upload(String name, List<String> imgPaths, String idno, String tel, String address, String type, String roleCode, Callback<Msg> callback) {
        // Does not use stamp(). Even actionId and sign are wrapped as text parts here, and no
        // timestamp part is sent.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        List<File> list = new ArrayList<File>();
        // Each path becomes a File with no existence check, and every file is sent under the field
        // name files. A null list sends no file part at all.
        if (imgPaths != null) {
            for (String path : imgPaths) {
                list.add(new File(path));
            }
        }
        getService().uploadFiles(text("uploadFiles"), text(secret("uploadFiles", timestamp)), mid(), token(), text(idno), text(name), text(tel), text(address), text(type), text(roleCode),
                files("files", list)).enqueue(callback);
    }

    public static void getHomePageDatas(String latitude, String longtitude, int page, String deviceid, Callback<Msg<HomePageBean>> callback) {
        // Latitude, longitude and device id come from the caller here, not from preferences. The
        // int page is sent as text.
        RequestBody[] s = stamp("homePageDatas");
        getService().homePageDatas("homePageDatas", s[0], s[1], text(latitude), text(longtitude), text(page), text(deviceid)).enqueue(callback);
    }

    public static void getShopInfo(String latitude, String longtitude, String searchType, int page, String cateid, String deviceid, Callback<Msg<ShopDataBean1>> callback) {
        RequestBody[] s = stamp("getShopInfo");
        // Adds the stored mid and token after the location and search fields. Binding is
        // positional, so their place in this list must match the service method.
        getService().getShopInfo("getShopInfo", s[0], s[1], text(latitude), text(longtitude), text(searchType), text(page), text(cateid), text(deviceid), mid(), token()).enqueue(callback);
    }

    public static void getServiceDatas(int page, String goodscateid, Callback<Msg<ServiceBean>> callback) {
        RequestBody[] s = stamp("serviceDatas");
        // Location comes from stored preferences, not parameters, so the request uses whatever
        // position was last saved.
        getService().serviceDatas("serviceDatas", s[0], s[1], text(sh().getLatitude()), text(sh().getLontitude()), text(page), text(goodscateid)).enqueue(callback);
    }

    public static void getBuyDatas(int page, Callback<Msg<List<BuyBean.dataBean>>> callback) {
        RequestBody[] s = stamp("buyDatas");
        // Uses the same stored location as getServiceDatas; only the page changes between calls.
        getService().buyDatas("buyDatas", s[0], s[1], text(sh().getLatitude()), text(sh().getLontitude()), text(page)).enqueue(callback);
    }

    public static void getGoodsDetail(String goodsid, Callback<Msg<ShopModel.DataItems>> callback) {
        RequestBody[] s = stamp("getGoodsDetail");
        // Sends no user id or token: only the goods id and the signature parts.
        getService().getGoodsDetail("getGoodsDetail", s[0], s[1], text(goodsid)).enqueue(callback);
    }

    public static void getStoreDetail(String shopid, Callback<Msg<StoreDetailBean>> callback) {
        RequestBody[] s = stamp("getStoreDetail");
        // The shop id comes before the stored mid and token in this call.
        getService().getStoreDetail("getStoreDetail", s[0], s[1], text(shopid), mid(), token()).enqueue(callback);
    }

    public static void getGoods(String shopid, int page, String goodscateid, String goodsid, Callback<Msg<StoreGoodsBean>> callback) {
        RequestBody[] s = stamp("getGoods");
        // goodscateid and goodsid may be null, in which case they are left out. The page goes out
        // as decimal text.
        getService().getGoods("getGoods", s[0], s[1], mid(), token(), text(shopid), text(page), text(goodscateid), text(goodsid)).enqueue(callback);
    }

    public static void getGoodsFirst(String shopid, int page, Callback<Msg<StoreGoodsBean>> callback) {
        RequestBody[] s = stamp("getGoodsFirst");
        // Same leading parts as getGoods, but with only the shop id and page after mid and token.
        getService().getGoodsFirst("getGoodsFirst", s[0], s[1], mid(), token(), text(shopid), text(page)).enqueue(callback);
    }

    /**
     * 提交订单 goods: [{"goodsid","specid","amount"}]
     */
    public static void setUpOrder(String shopid, String price, String goods, String remark, String deviceid, String addressid, String actid, String cpid, String type, Callback<Msg<SetUpOrderBean>> callback) {
        // goods is a string built by the caller and sent untouched as one text part. price is also
        // supplied by the caller, and nothing here recalculates it.
        RequestBody[] s = stamp("SetUpOrder");
        getService().SetUpOrder("SetUpOrder", s[0], s[1], mid(), token(), text(shopid), text(price), text(goods), text(remark), text(deviceid), text(addressid), text(actid), text(cpid),
                text(type)).enqueue(callback);
    }

    /**
     * 提交预约订单
     */
    public static void createYYorder(String shopid, String price, String goods, String remark, String deviceid, String addressid, String actid, String cpid, String type, String tillTime, Callback<Msg<SetUpOrderBean>> callback) {
        // Sends the same parts as setUpOrder in the same order, with tillTime added last, under
        // its own action name for both the signature and actionId.
        RequestBody[] s = stamp("createYYorder");
        getService().createYYorder("createYYorder", s[0], s[1], mid(), token(), text(shopid), text(price), text(goods), text(remark), text(deviceid), text(addressid), text(actid), text(cpid),
                text(type), text(tillTime)).enqueue(callback);
    }

    public static void getShopDetailsList(String shopid, Callback<Msg<List<ShopModel>>> callback) {
        RequestBody[] s = stamp("getShopDetailsInfo");
        // The Java name differs from the action: stamp and actionId both use getShopDetailsInfo,
        // so the signature and the action stay in step.
        getService().getShopDetailsInfo("getShopDetailsInfo", s[0], s[1], text(shopid)).enqueue(callback);
    }

    /**
     * 收藏/取消收藏店铺
     */
    public static void SCShop(String shopid, String state, Callback<Msg> callback) {
        RequestBody[] s = stamp("SCShop");
        // state is passed through as given; which value means add or remove is up to the caller.
        getService().SCShop("SCShop", s[0], s[1], mid(), token(), text(shopid), text(state)).enqueue(callback);
    }

    public static void StoreSearch(String keyword, int page, String shopid, Callback<Msg<List<StoreSearchBean>>> callback) {
        RequestBody[] s = stamp("StoreSearch");
        // Here longitude from preferences is passed before latitude, the reverse of most location
        // calls, so keep this order aligned with the service's parameters.
        getService().StoreSearch("StoreSearch", s[0], s[1], text(keyword), text(page), text(sh().getLontitude()), text(sh().getLatitude()), text(shopid)).enqueue(callback);
    }

    public static void delAddress(String addressId, Callback<Msg> callback) {
        RequestBody[] s = stamp("delAddress");
        // The address id comes before mid and token in this call.
        getService().delAddress("delAddress", s[0], s[1], text(addressId), mid(), token()).enqueue(callback);
    }

    public static void modifyAddress(String addressId, String name, String mobile, String gender, String address, String longtitude, String latitude, String locaddress, String tag, Callback<Msg> callback) {
        RequestBody[] s = stamp("modifyAddress");
        // Every field is sent, and any left null is omitted from the request.
        getService().modifyAddress("modifyAddress", s[0], s[1], text(addressId), mid(), token(), text(name), text(mobile), text(gender), text(address), text(longtitude), text(latitude),
                text(locaddress), text(tag)).enqueue(callback);
    }

    /**
     * 充值支付成功后通知
     */
    public static void submitPJ(String orderid, String goodsScore, String serviceScore, String deliverScore, String type, String comment, Callback<Msg> callback) {
        RequestBody[] s = stamp("submitPJ");
        // Sends three separate scores, a type and a comment for one order. The scores are strings,
        // so any range check has to happen before this call.
        getService().submitPJ("submitPJ", s[0], s[1], mid(), token(), text(orderid), text(goodsScore), text(serviceScore), text(deliverScore), text(type), text(comment)).enqueue(callback);
    }

    public static void updateBill(String balancebillsid, Callback<Msg> callback) {
        RequestBody[] s = stamp("updateBill");
        // Only the bill id identifies what to update; the user comes from the stored mid and
        // token.
        getService().updateBill("updateBill", s[0], s[1], mid(), token(), text(balancebillsid)).enqueue(callback);
    }

    /**
     * 订单支付成功后通知
     */
    public static void updateOrder(String balancebillsid, String sourceid, Callback<Msg> callback) {
        RequestBody[] s = stamp("updateOrder");
        // Sends both the bill id and the source id; either one is dropped if null.
        getService().updateOrder("updateOrder", s[0], s[1], mid(), token(), text(balancebillsid), text(sourceid)).enqueue(callback);
    }

    public static void getPjList(String shopid, String page, String type, Callback<Msg<PJModel>> callback) {
        RequestBody[] s = stamp("getPJList");
        // The action literal getPJList differs in case from the Java name getPjList, and the
        // literal is what gets signed and sent.
        getService().getPJList("getPJList", s[0], s[1], text(shopid), text(page), text(type)).enqueue(callback);
    }

    public static void addAddress(String mobile, String gender, String address, String name, String longtitude, String latitude, String locaddress, String tag, Callback<Msg<AddAddressBean>> callback) {
        RequestBody[] s = stamp("addAddress");
        // Signed with addAddress. The reply is Msg<AddAddressBean>, while modifyAddress returns a
        // bare Msg.
        getService().addAddress("addAddress", s[0], s[1], mid(), token(), text(mobile), text(gender), text(address), text(name), text(longtitude), text(latitude), text(locaddress),
                text(tag)).enqueue(callback);
    }

    /**
     * 个人中心信息
     */
    public static void getInfom(Callback<Msg<InfomBean>> callback) {
        RequestBody[] s = stamp("getInfom");
        // Needs only the stored session, with no caller arguments.
        getService().getInfom("getInfom", s[0], s[1], mid(), token()).enqueue(callback);
    }

    public static void getCollectionInfo(int page, Callback<ShopDataBean> callback) {
        RequestBody[] s = stamp("getCollectionInfo");
        // The reply type is ShopDataBean itself, not wrapped in Msg, unlike most methods here.
        getService().getCollectionInfo("getCollectionInfo", s[0], s[1], text(page), mid(), token()).enqueue(callback);
    }

    public static void getAddressList(Callback<Msg<List<AddressBean>>> callback) {
        RequestBody[] s = stamp("getAddressList");
        // The token is passed before mid here, the reverse of most calls.
        getService().getAddressList("getAddressList", s[0], s[1], token(), mid()).enqueue(callback);
    }

    /**
     * 上传头像
     */
    public static void getHeadimgInfo(File file, Callback<HeadImgBean> callback) {
        RequestBody[] s = stamp("getHeadimg");
        // A null file sends the request without any headImg part.
        getService().getHeadimg("getHeadimg", s[0], s[1], mid(), token(), files("headImg", one(file))).enqueue(callback);
    }

    /**
     * 店铺满减优惠
     */
    public static void shopYH(String shopid, String order_money, Callback<Msg<ShopYHBean>> callback) {
        RequestBody[] s = stamp("shopYH");
        // order_money is the caller's order total, passed as text.
        getService().shopYH("shopYH", s[0], s[1], mid(), token(), text(shopid), text(order_money)).enqueue(callback);
    }

    /**
     * 查看库存
     */
    public static void LookStoke(String goods, Callback<Msg> callback) {
        RequestBody[] s = stamp("LookStoke");
        // goods is sent as a single text part exactly as the caller built it.
        getService().LookStoke("LookStoke", s[0], s[1], mid(), token(), text(goods)).enqueue(callback);
    }

    /**
     * 验证支付密码
     */
    public static void yzPayPwd(String payCode, Callback<Msg> callback) {
        RequestBody[] s = stamp("yzPayPwd");
        // payCode sits between mid and token in this call's argument order.
        getService().yzPayPwd("yzPayPwd", s[0], s[1], mid(), text(payCode), token()).enqueue(callback);
    }

    public static void getOrderDetail(String orderid, Callback<Msg<OrderBean>> callback) {
        RequestBody[] s = stamp("getOrderDetail");
        getService().getOrderDetail("getOrderDetail", s[0], s[1], mid(), token(), text(orderid)).enqueue(callback);
    }

    public static void unBindThird(String openType, Callback<Msg> callback) {
        RequestBody[] s = stamp("unBindThird");
        // openType sits between mid and token, as in yzPayPwd.
        getService().unBindThird("unBindThird", s[0], s[1], mid(), text(openType), token()).enqueue(callback);
    }

    public static void cancleOrder(String orderid, String reason, Callback<Msg> callback) {
        RequestBody[] s = stamp("cancleOrder");
        // The reason may be null and is then omitted.
        getService().cancleOrder("cancleOrder", s[0], s[1], mid(), token(), text(orderid), text(reason)).enqueue(callback);
    }

    /**
     * 余额充值 source 2:支付宝 3:微信
     */
    public static void yecz(String money, String source, String remark, String deviceid, String terminal, String mmdid, Callback<Msg<YECZBean>> callback) {
        RequestBody[] s = stamp("yezf");
        // The Java name is yecz but the signed action and actionId are yezf; both literals must
        // stay equal if either changes.
        getService().yezf("yezf", s[0], s[1], mid(), token(), text(money), text(source), text(remark), text(deviceid), text(terminal), text(mmdid)).enqueue(callback);
    }

    /**
     * 订单支付 source 100:余额 2:支付宝 3:微信
     */
    public static void ZF(String remark, String source, String orderid, String deviceid, String terminal, String mmdid, Callback<Msg<ZFBean>> callback) {
        RequestBody[] s = stamp("ZF");
        // Here the timestamp and sign are the last two arguments, after mmdid. Binding is
        // positional, so moving them would send them as other fields.
        getService().ZF("ZF", mid(), token(), text(source), text(orderid), text(remark), text(deviceid), text(terminal), text(mmdid), s[0], s[1]).enqueue(callback);
    }

    /**
     * 余额明细
     */
    public static void getYE(int type, int page, int pagesize, Callback<Msg<List<YEDetailBean>>> callback) {
        RequestBody[] s = stamp("getYE");
        // All three ints go out as decimal text; for example, page 1 with pagesize 20 sends "1"
        // and "20".
        getService().getYE("getYE", s[0], s[1], mid(), token(), text(type), text(page), text(pagesize)).enqueue(callback);
    }

    /**
     * 交易明细 type 1:全部 2:消费 3:提现 4:退款
     */
    public static void getJY(int type, int page, Callback<JYDetailBean> callback) {
        RequestBody[] s = stamp("getJY");
        // The reply is JYDetailBean itself, not wrapped in Msg.
        getService().getJY("getJY", s[0], s[1], mid(), token(), text(type), text(page)).enqueue(callback);
    }

    /**
     * 余额
     */
    public static void getMoney(Callback<Msg<MoneyBean>> callback) {
        RequestBody[] s = stamp("getMoney");
        // Two overloads share the name getMoney. This one takes no arguments and uses the action
        // getMoney.
        getService().getMoney("getMoney", s[0], s[1], mid(), token()).enqueue(callback);
    }

    /**
     * 提现
     */
    public static void getMoney(String money, String bankcardid, String terminal, String deviceid, String mmdid, Callback<Msg> callback) {
        RequestBody[] s = stamp("withdrawMoney");
        // The withdrawal overload keeps the Java name getMoney but signs and sends the action
        // withdrawMoney, with the token passed last.
        getService().getMoney("withdrawMoney", s[0], s[1], mid(), text(money), text(bankcardid), text(terminal), text(deviceid), text(mmdid), token()).enqueue(callback);
    }

    /**
     * 可用红包
     */
    public static void getHBNumber(String money, Callback<Msg<List<OrderHBBean>>> callback) {
        RequestBody[] s = stamp("getHBNumber");
        // money is passed through as text, and the reply is a list of OrderHBBean.
        getService().getHBNumber("getHBNumber", s[0], s[1], mid(), token(), text(money)).enqueue(callback);
    }

    public static void updateBillCz(String balancebillsid, Callback<Msg> callback) {
        RequestBody[] s = stamp("updateBillCz");
        // Takes the same shape as updateBill but uses the action updateBillCz.
        getService().updateBillCz("updateBillCz", s[0], s[1], mid(), token(), text(balancebillsid)).enqueue(callback);
    }

    /**
     * 充值活动
     */
    public static void getCz(Callback<Msg<CzBean>> callback) {
        RequestBody[] s = stamp("getCz");
        getService().getCz("getCz", s[0], s[1], mid(), token()).enqueue(callback);
    }

    /**
     * 各状态订单数
     */
    public static void getDdNumber(Callback<Msg<DdNumberBean>> callback) {
        RequestBody[] s = stamp("getDdNumberInfo");
        // The action is getDdNumberInfo while the Java method is getDdNumber.
        getService().getDdNumberInfo("getDdNumberInfo", s[0], s[1], mid(), token()).enqueue(callback);
    }

    public static void getCouponList(int type, int page, int pagesize, Callback<CouponDataBean> callback) {
        RequestBody[] s = stamp("getCouponInfo");
        // Signed as getCouponInfo. The three ints go out as decimal text, and the reply is a bare
        // CouponDataBean.
        getService().getCouponInfo("getCouponInfo", s[0], s[1], mid(), token(), text(type), text(page), text(pagesize)).enqueue(callback);
    }

    public static void getDdList(int status, int page, Callback<DdListBean> callback) {
        RequestBody[] s = stamp("getDdListInfo");
        // The page is sent before status, the reverse of this method's parameter order, and both
        // come before mid and token.
        getService().getDdListInfo("getDdListInfo", s[0], s[1], text(page), text(status), mid(), token()).enqueue(callback);
    }

    public static void getDdDetails(String orderid, Callback<DdDetailsBean> callback) {
        RequestBody[] s = stamp("getDdDetailsInfo");
        // The reply type is DdDetailsBean, not wrapped in Msg.
        getService().getDdDetailsInfo("getDdDetailsInfo", s[0], s[1], mid(), token(), text(orderid)).enqueue(callback);
    }

    /**
     * 确认收货
     */
    public static void sureOrder(String orderid, String deviceid, String terminal, String mmdid, Callback<Msg> callback) {
        RequestBody[] s = stamp("sureOrder");
        // Sends the order id followed by the device, terminal and mmdid fields, each dropped if
        // null.
        getService().sureOrder("sureOrder", s[0], s[1], mid(), token(), text(orderid), text(deviceid), text(terminal), text(mmdid)).enqueue(callback);
    }

    /**
     * 催发货
     */
    public static void cfh(String orderid, Callback<Msg> callback) {
        RequestBody[] s = stamp("cfh");
        // Only the order id follows the session parts.
        getService().cfh("cfh", s[0], s[1], mid(), token(), text(orderid)).enqueue(callback);
    }

    /**
     * 我的二维码
     */
    public static void getTwoCode(Callback<Msg<TwoCodeModel>> callback) {
        RequestBody[] s = stamp("getTwoCode");
        // Needs only the stored session.
        getService().getTwoCode("getTwoCode", s[0], s[1], mid(), token()).enqueue(callback);
    }

    public static void bindMobile(String mobile, String code, Callback<Msg> callback) {
        // The action literal bindMibile is used unchanged for both the signature and actionId, so
        // renaming the Java method leaves the request as it is.
        RequestBody[] s = stamp("bindMibile");
        getService().bindMibile("bindMibile", s[0], s[1], mid(), token(), text(mobile), text(code)).enqueue(callback);
    }

    /**
     * 开屏图片
     */
    public static void sykpt(Callback<Msg<KPModel>> callback) {
        RequestBody[] s = stamp("sykpt");
        // Sends only the action and signature parts, with no user data.
        getService().sykpt("sykpt", s[0], s[1]).enqueue(callback);
    }

    /**
     * 第三方登录
     */
    public static void thirdLogin(String openId, String openType, String headPic, String nickname, String pushid, String deviceid, String deviceSysInfo, String versionId, Callback<Msg<ThirdLogModel>> callback) {
        RequestBody[] s = stamp("thirdLogin");
        // Sends no mid or token. Here versionId goes last, while Login passes it before device.
        getService().thirdLogin("thirdLogin", s[0], s[1], text(openId), text(openType), text(headPic), text(nickname), text(pushid), text(deviceid), text(deviceSysInfo),
                text(versionId)).enqueue(callback);
    }

    public static void bindThird(String openId, String openType, String headPic, String nickname, Callback<Msg> callback) {
        RequestBody[] s = stamp("bindThird");
        // The open id and profile fields sit between mid and token.
        getService().bindThird("bindThird", s[0], s[1], mid(), text(openId), text(openType), text(headPic), text(nickname), token()).enqueue(callback);
    }

    /**
     * 校验验证码
     */
    public static void yzcode(String sms, String type, Callback<Msg> callback) {
        // The Java name is yzcode but the signed action is getyzcode.
        RequestBody[] s = stamp("getyzcode");
        getService().getyzcode("getyzcode", s[0], s[1], mid(), token(), text(sms), text(type)).enqueue(callback);
    }

    /**
     * 首页轮播图
     */
    public static void getImgInfo(Callback<BannerBean> callback) {
        RequestBody[] s = stamp("getsyBanner");
        // Sends only the action and signature parts. The reply is a bare BannerBean.
        getService().getsyBanner("getsyBanner", s[0], s[1]).enqueue(callback);
    }

    /**
     * 申请退款，有图片时一起上传
     */
    public static void SSShop(String orderid, String money, String goodsStatus, String remark, List<File> files, Callback<Msg> callback) {
        // Chooses the endpoint by attachments. Null or empty files go to SSShop1 with text only;
        // otherwise SSShop is used with one part per file, so two photos produce two parts both
        // named image. Each branch signs with its own action name.
        if (files == null || files.isEmpty()) {
            RequestBody[] s = stamp("SSShop1");
            getService().SSShop1("SSShop1", s[0], s[1], mid(), token(), text(orderid), text(money), text(goodsStatus), text(remark)).enqueue(callback);
        } else {
            RequestBody[] s = stamp("SSShop");
            getService().SSShop("SSShop", s[0], s[1], mid(), token(), text(orderid), text(money), text(goodsStatus), text(remark), files("image", files)).enqueue(callback);
        }
    }

    public static void searcheAddress(String key, String reg, Callback<Msg<List<SearcheAddressModel>>> callback) {
        RequestBody[] s = stamp("searcheAddrList");
        // key and reg sit between mid and token.
        getService().searcheAddrList("searcheAddrList", s[0], s[1], mid(), text(key), text(reg), token()).enqueue(callback);
    }

    /**
     * 第三方登录后绑定手机
     */
    public static void bindPhone(String mobile, String code, String openId, String pushid, String deviceid, String deviceSysInfo, String versionId, Callback<Msg<BindPhoneModel>> callback) {
        RequestBody[] s = stamp("bindPhone");
        // versionId is passed before deviceid here, unlike the order of this method's own
        // parameters.
        getService().bindPhone("bindPhone", s[0], s[1], text(mobile), text(code), text(openId), text(pushid), text(versionId), text(deviceid), text(deviceSysInfo)).enqueue(callback);
    }

    public static void getCityList(Callback<Msg<List<CityModel>>> callback) {
        RequestBody[] s = stamp("getCityList");
        // Only the stored session parts follow the signature.
        getService().getCityList("getCityList", s[0], s[1], mid(), token()).enqueue(callback);
    }

    /**
     * 根据卡号查询银行
     */
    public static void getNameByCode(String cardno, Callback<Msg<BankModel>> callback) {
        RequestBody[] s = stamp("getNameByCode");
        // The card number sits between mid and token.
        getService().getNameByCode("getNameByCode", s[0], s[1], mid(), text(cardno), token()).enqueue(callback);
    }

    /**
     * 绑定银行卡
     */
    public static void bandBank(String name, String idno, String cardno, String mobile, String bankName, String bankCode, Callback<Msg> callback) {
        RequestBody[] s = stamp("bandBank");
        // All six card fields sit between mid and token, each dropped if null.
        getService().bandBank("bandBank", s[0], s[1], mid(), text(name), text(idno), text(cardno), text(mobile), text(bankName), text(bankCode), token()).enqueue(callback);
    }

    public static void bankList(Callback<Msg<List<BankListModel>>> callback) {
        RequestBody[] s = stamp("bankList");
        // The reply is a list of BankListModel wrapped in Msg.
        getService().bankList("bankList", s[0], s[1], mid(), token()).enqueue(callback);
    }

    public static void delBankCard(String cardId, Callback<Msg> callback) {
        RequestBody[] s = stamp("delBankCard");
        // The card id sits between mid and token.
        getService().delBankCard("delBankCard", s[0], s[1], mid(), text(cardId), token()).enqueue(callback);
    }

    public static void getShareDetail(String bid, Callback<Msg<SharBannerBean>> callback) {
        RequestBody[] s = stamp("getShareDetail");
        // Sends the stored mid but no token.
        getService().getShareDetail("getShareDetail", s[0], s[1], mid(), text(bid)).enqueue(callback);
    }

    /**
     * 团购列表
     */
    public static void getTgList(Callback<Msg<List<TgItemModel>>> callback) {
        RequestBody[] s = stamp("getTgList");
        // Sends only the action and signature parts.
        getService().getTgList("getTgList", s[0], s[1]).enqueue(callback);
    }

    /**
     * 团购商品详情
     */
    public static void getGoodDetail(String goodsid, Callback<Msg<TgGoodDetailModel>> callback) {
        RequestBody[] s = stamp("getTgGoodDetail");
        // The Java name getGoodDetail maps to the action getTgGoodDetail.
        getService().getTgGoodDetail("getTgGoodDetail", s[0], s[1], text(goodsid)).enqueue(callback);
    }

    public static void goodShare(Callback<Msg<ShareGoodModel>> callback) {
        RequestBody[] s = stamp("getShareGood");
        // The Java name goodShare maps to the action getShareGood, and only signature parts are
        // sent.
        getService().getShareGood("getShareGood", s[0], s[1]).enqueue(callback);
    }

    public static void modifyName(String newNickName, Callback<Msg<ModifyNameBean>> callback) {
        RequestBody[] s = stamp("ModifyName");
        // The token comes before mid, as in getAddressList. The action literal starts with a
        // capital M.
        getService().ModifyName("ModifyName", s[0], s[1], token(), mid(), text(newNickName)).enqueue(callback);
    }

    public static void getUserData(Callback<UserdataBean> callback) {
        RequestBody[] s = stamp("getUserInfo");
        // Signed as getUserInfo. The reply is a bare UserdataBean.
        getService().getUserInfo("getUserInfo", s[0], s[1], mid(), token()).enqueue(callback);
    }

    /**
     * 意见反馈
     */
    public static void opReturn(String content, Callback<Msg> callback) {
        RequestBody[] s = stamp("opReturn");
        // Sends only the content and signature parts, with no mid or token.
        getService().opReturn("opReturn", s[0], s[1], text(content)).enqueue(callback);
    }

    public static void getMessageList(int page, Callback<Msg<MesaageListBean>> callback) {
        RequestBody[] s = stamp("getMessageList");
        // The page follows mid and token as decimal text.
        getService().getMessageList("getMessageList", s[0], s[1], mid(), token(), text(page)).enqueue(callback);
    }

    public static void getMessageDetail(String messageId, Callback<Msg<MessageDetailBean>> callback) {
        RequestBody[] s = stamp("getMessageDetail");
        // The token comes before mid here, as in modifyName.
        getService().getMessageDetail("getMessageDetail", s[0], s[1], token(), mid(), text(messageId)).enqueue(callback);
    }

    /**
     * 首页搜索 sortKey 1:综合 2:起送价 3:配送费 4:价格 5:配送时间 6:销量
     */
    public static void mainSearch(String keyword, String longtitude, String page, String latitude, String sortKey, String shopcateid, Callback<Msg<List<MainSearchModel>>> callback) {
        RequestBody[] s = stamp("mainSearch");
        // page is the third parameter of this method but the last argument sent, and latitude
        // follows longitude.
        getService().mainSearch("mainSearch", s[0], s[1], text(keyword), text(longtitude), text(latitude), text(sortKey), text(shopcateid), text(page)).enqueue(callback);
    }

    /**
     * 更换绑定手机
     */
    public static void hbindphone(String oldMobile, String newMobile, String code, String deviceSysInfo, String deviceId, String versionId, Callback<Msg> callback) {
        RequestBody[] s = stamp("hbindphone");
        // Sends both the old and the new number plus the code, with the token passed last.
        getService().hbindphone("hbindphone", s[0], s[1], mid(), text(oldMobile), text(newMobile), text(code), text(deviceSysInfo), text(deviceId), text(versionId), token()).enqueue(callback);
    }

    public static void hbindphoneNow(String mobile, String code, String deviceSysInfo, String deviceId, String versionId, Callback<Msg> callback) {
        RequestBody[] s = stamp("hbindphoneNow");
        // Same layout as hbindphone but with a single mobile number.
        getService().hbindphoneNow("hbindphoneNow", s[0], s[1], mid(), text(mobile), text(code), text(deviceSysInfo), text(deviceId), text(versionId), token()).enqueue(callback);
    }

    /**
     * 实名信息（绑定银行卡用）
     */
    public static void getInfo(Callback<Msg<InfoModel>> callback) {
        RequestBody[] s = stamp("getInfo");
        // Needs only the stored session parts.
        getService().getInfo("getInfo", s[0], s[1], mid(), token()).enqueue(callback);
    }

    public static void getSMRZInfo(Callback<Msg<SMRZModel>> callback) {
        RequestBody[] s = stamp("getSMRZInfo");
        // Same shape as getInfo, but with the action getSMRZInfo and an SMRZModel reply.
        getService().getSMRZInfo("getSMRZInfo", s[0], s[1], mid(), token()).enqueue(callback);
    }

    /**
     * 版本更新
     */
    public static void updateInfo(Callback<Msg<UpdateInfo>> callback) {
        RequestBody[] s = stamp("getUpdateInfo");
        // The update check also sends the stored mid and token; text drops them if they are null.
        getService().getUpdateInfo("getUpdateInfo", s[0], s[1], mid(), token()).enqueue(callback);
    }
}
