/*
 * Builds Request1 objects for the server's operations without sending them: each builder fills a
 * HashMap of string parameters, picks an OPT_ code from ServerInterfaceDefinition and a parser for
 * the reply, and returns the result. One instance, reached through getInstance, also owns a pooled
 * Apache HttpClient that is built in the constructor and handed out by getHttpClient. Builders
 * that take no mid or token read them from the SharedPrefHelper that getInstance stores in mSh.
 * Every builder sets the static flag before constructing its request, and getSign and getMds
 * derive MD5 strings from the app key and fixed constants.
 */
package com.norsanor.agencymanager.framwork.network;

import static com.norsanor.agencymanager.framwork.network.ServerInterfaceDefinition.*;

import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.framwork.config.AppConfig;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.update.parser.GetVersionParser;
import com.norsanor.agencymanager.framwork.utils.MD5Util;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.ui.parser.CancleOrderParser;
import com.norsanor.agencymanager.ui.parser.CancleParser;
import com.norsanor.agencymanager.ui.parser.FJShopParser;
import com.norsanor.agencymanager.ui.parser.GoodDetailParser;
import com.norsanor.agencymanager.ui.parser.GoodItemParser;
import com.norsanor.agencymanager.ui.parser.HotParser;
import com.norsanor.agencymanager.ui.parser.ShopListParser;
import com.norsanor.agencymanager.ui.parser.ShopSJParser;
import com.norsanor.agencymanager.ui.parser.ShopSJTypeParser;
import com.norsanor.agencymanager.ui.parser.StoreOrderListParser;
import com.norsanor.agencymanager.ui.parser.UserAddAddressParser;
import com.norsanor.agencymanager.ui.parser.UserAddClassifyParser;
import com.norsanor.agencymanager.ui.parser.UserAddressParser;
import com.norsanor.agencymanager.ui.parser.UserApproveParser;
import com.norsanor.agencymanager.ui.parser.UserBillListParser;
import com.norsanor.agencymanager.ui.parser.UserBonusParser;
import com.norsanor.agencymanager.ui.parser.UserClassifyListParser;
import com.norsanor.agencymanager.ui.parser.UserDetailsParser;
import com.norsanor.agencymanager.ui.parser.UserForgetPwdParser;
import com.norsanor.agencymanager.ui.parser.UserGoodsListParser;
import com.norsanor.agencymanager.ui.parser.UserGoodsOrderParser;
import com.norsanor.agencymanager.ui.parser.UserGoodsParser;
import com.norsanor.agencymanager.ui.parser.UserGradeParser;
import com.norsanor.agencymanager.ui.parser.UserMarginParser;
import com.norsanor.agencymanager.ui.parser.UserMoneyMessageParser;
import com.norsanor.agencymanager.ui.parser.UserNameYesPaser;
import com.norsanor.agencymanager.ui.parser.UserParser;
import com.norsanor.agencymanager.ui.parser.UserRechargeParser;
import com.norsanor.agencymanager.ui.parser.UserSearchAddressParser;
import com.norsanor.agencymanager.ui.parser.UserSortParser;
import com.norsanor.agencymanager.ui.parser.UserStoreGoodsParser;
import com.norsanor.agencymanager.ui.parser.UserStoreParser;
import com.norsanor.agencymanager.ui.parser.UserTeamParser;
import com.norsanor.agencymanager.ui.parser.YZMParser;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Every builder is an instance method, so callers must go through getInstance, which also sets mSh
 * before any builder can read it.
 */
public class RequestMaker {
    /**
     * Static, but assigned in the private constructor from the application's AppConfig, so it
     * stays null until the first getInstance call; getSign reads it, which works because getSign
     * is only reachable through an instance.
     */
    private static String APP_KEY;
    /**
     * Public and shared: each builder overwrites it before creating its Request1, so it holds
     * whatever the most recently called builder set. It is set true only in GetSearchAddress,
     * getShopSJList, getHotSearch and getStoreDetail, and false in every other builder.
     */
    public static boolean flag = false;
    public static final int CONNECT_TIMEOUT = 20000;  //连接超时
    public static final int READ_TIMEOUT = 20000;  //等待数据超时
    public static final int WAIT_TIMEOUT = 20000;  //等待连接超时
    /**
     * Both caps are 10, so a single host may hold the whole pool; an eleventh concurrent request
     * waits up to WAIT_TIMEOUT (20000 ms) for a free connection before the connection manager
     * gives up with a timeout.
     */
    public static final int MAX_ROUTE_CONNECTIONS = 10;
    public static final int MAX_TOTAL_CONNECTIONS = 10;
    /**
     * Size in bytes passed to HttpConnectionParams.setSocketBufferSize as the socket buffer hint.
     */
    private static final int DEFAULT_SOCKET_BUFFER_SIZE = 8192;
    /**
     * Assigned once by the constructor and shared by every caller of getHttpClient; the
     * ThreadSafeClientConnManager behind it lets several threads execute requests through it at
     * the same time.
     */
    private HttpClient httpClient;
    /**
     * Fixed suffix appended to APP_KEY before hashing in getSign; changing it changes every
     * signature this class produces.
     */
    private final String SIGN = "SIGN_KEY_PLACEHOLDER";
    /**
     * The single instance, created lazily by getInstance and returned on every later call.
     */
    private static RequestMaker requestMaker = null;
    /**
     * Static because builders such as getUserInfo, getGoodDetail and createOrder read the
     * logged-in mid and token from it; it is reassigned on every getInstance call, not only on the
     * first.
     */
    private static SharedPrefHelper mSh;


    /**
     * Runs once through getInstance. It builds the HTTP client first and then reads the app key,
     * which needs SoftApplication.softApplication to be set by then.
     */
    private RequestMaker() {
        httpClient = buildHttpClient();
        APP_KEY = AppConfig.getAppConfigInfo(SoftApplication.softApplication).appKey;
    }

    public static RequestMaker getInstance() {
        // Refreshed before the null check, so even callers that get an existing instance update
        // the helper that later builders read.
        mSh = SharedPrefHelper.getInstance1();
        if (requestMaker == null) {
            requestMaker = new RequestMaker();
            return requestMaker;
        } else {
            return requestMaker;
        }
    }

    private HttpClient buildHttpClient() {
        // When called from the constructor httpClient is still null, so this branch always runs
        // there; any later call would skip it and return the existing client.
        if (httpClient == null) {

            final HttpParams httpParameters = new BasicHttpParams();

            // Pool limits: at most 10 connections in total and 10 per route, and at most 20000 ms
            // spent waiting for a free pooled connection.
            ConnManagerParams.setMaxTotalConnections(httpParameters, MAX_TOTAL_CONNECTIONS);
            ConnManagerParams.setTimeout(httpParameters, WAIT_TIMEOUT);
            ConnPerRouteBean connPerRoute = new ConnPerRouteBean(MAX_ROUTE_CONNECTIONS);
            ConnManagerParams.setMaxConnectionsPerRoute(httpParameters, connPerRoute);

            // Separate from the pool wait above: up to 20000 ms to open the TCP connection, and
            // then up to 20000 ms of silence while reading before the read times out.
            HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);

            HttpConnectionParams.setSoTimeout(httpParameters, READ_TIMEOUT);

            // Turns off Nagle's algorithm so small request packets are sent at once instead of
            // being held back for batching.
            HttpConnectionParams.setTcpNoDelay(httpParameters, true);

            HttpConnectionParams.setSocketBufferSize(httpParameters, DEFAULT_SOCKET_BUFFER_SIZE);

            HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
            // Default charset that the client applies to entity content when none is declared.
            HttpProtocolParams.setContentCharset(httpParameters, "ISO-8859-1");

            // With expect-continue on, requests that carry a body send an Expect: 100-continue
            // header and wait for the server's interim reply before sending the body.
            HttpProtocolParams.setUseExpectContinue(httpParameters, true);

            // Maps the two URL schemes to socket factories and default ports, http on 80 and https
            // on 443; this client cannot open URLs that use any other scheme.
            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            // The thread-safe manager takes the same params, and that is how the pool limits set
            // above come into force.
            ClientConnectionManager conManager = new ThreadSafeClientConnManager(
                    httpParameters, schReg);
            httpClient = new DefaultHttpClient(conManager, httpParameters);

        }
        return httpClient;
    }

    public HttpClient getHttpClient() {
        // Never null once an instance exists, because the constructor assigns it before
        // getInstance returns.
        return httpClient;
    }

    /**
     * 版本更新接口.
     */
    public Request1 getUpdateRequest() {
        // Sends an empty parameter map. Because of the try/catch, an exception thrown while
        // constructing the Request1 is only printed and null is returned, so callers must check
        // for null.
        flag = false;
        Request1 request = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            request = new Request1(OPT_UPDATE, map, new GetVersionParser());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 用户登录.
     */
    public Request1 Login(String mobile, String password, String did) {
        // The password goes into the map unchanged under the key passwd. Regin,
        // getUploadImageRequest and getUserInfo use the same UserParser for their replies.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("passwd", password);
        map.put("did", did);
        return new Request1(OPT_LOGIN, map, new UserParser());
    }

    /**
     * 发送验证码.
     */
    public Request1 sendCheckCode(String mobile) {
        // Sends the same single mobile key as sendNextCheckCode; the two differ only in op code
        // (OPT_SENDCODE versus OPT_NEXTSENDCODE), and both use YZMParser.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        return new Request1(OPT_SENDCODE, map, new YZMParser());
    }

    public Request1 sendNextCheckCode(String mobile) {
        // Same map as sendCheckCode, but sent under OPT_NEXTSENDCODE.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        return new Request1(OPT_NEXTSENDCODE, map, new YZMParser());
    }

    /**
     * 签名: MD5(APP_KEY + SIGN).
     */
    public String getSign() {
        MD5Util.getMD5Str(APP_KEY);
        // Joins the two strings with no separator, so an APP_KEY of "ab" is hashed as "ab"
        // followed by SIGN; the MD5Util digest of that joined string is what gets returned.
        String freedback = APP_KEY + SIGN;
        return MD5Util.getMD5Str(freedback);

    }

    /**
     * 对固定串做两次 MD5.
     */
    public String getMds() {
        // Hashes twice: the fixed string is digested, and then that digest is digested again. The
        // input never changes, so every call returns the same value.
        String freedback = "MDS_SECRET_PLACEHOLDER";
        String bback = MD5Util.getMD5Str(freedback);
        return MD5Util.getMD5Str(bback);

    }

    /**
     * 用户注册.
     */
    public Request1 Regin(String mobile, String password, String code, String did, String device) {
        // Sends Login's keys plus verifyCode and device, and its reply goes through the same
        // UserParser as Login.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("passwd", password);
        map.put("verifyCode", code);
        map.put("did", did);
        map.put("device", device);
        return new Request1(OPT_REGIN, map, new UserParser());
    }

    /**
     * 找回密码.
     */
    public Request1 ForgetPwd(String mobile, String passwd, String verifyCode) {
        // Sends the new password together with the verification code under OPT_FORGETPWD, and
        // UserForgetPwdParser reads the reply.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("passwd", passwd);
        map.put("verifyCode", verifyCode);
        return new Request1(OPT_FORGETPWD, map, new UserForgetPwdParser());
    }

    /**
     * 当前用户填写身份证.
     */
    public Request1 getNameYes(String mid, String token) {
        // Sends only mid and token; the reply goes to UserNameYesPaser.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        return new Request1(OPT_GETNAMEYES, map, new UserNameYesPaser());
    }


    /**
     * 上传头像.
     */
    public Request1 getUploadImageRequest(String mid, String token, String nickname, String headPic) {
        // headPic travels as an ordinary string value in the parameter map next to nickname, and
        // UserParser reads the reply, the same parser Login uses.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("nickname", nickname);
        map.put("headPic", headPic);
        return new Request1(OPT_UPLOAD_HEAD, map, new UserParser());
    }

    /**
     * 获取地址.
     */
    public Request1 getAddress(String mid, String token, String shopid) {
        // Adds shopid to the credentials. getAddress, DeleteAddress and DefaultAddress all read
        // their replies with UserAddressParser.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("shopid", shopid);
        return new Request1(OPT_ADDRESS, map, new UserAddressParser());
    }

    /**
     * 添加地址.
     */
    public Request1 updateAddress(String mid, String token, String mobile, String address, String name, String
            locaddress, String latitude, String lontitude, String def, String gender) {
        // Goes to the same OPT_ADDADDRESS operation and parser as modifyAddress and sends the same
        // keys, except act and aid. The key is spelled lontitude; renaming it would change what is
        // sent.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("mobile", mobile);
        map.put("address", address);
        map.put("name", name);
        map.put("locaddress", locaddress);
        map.put("latitude", latitude);
        map.put("lontitude", lontitude);
        map.put("def", def);
        map.put("gender", gender);
        return new Request1(OPT_ADDADDRESS, map, new UserAddAddressParser());
    }

    /**
     * 删除地址.
     */
    public Request1 DeleteAddress(String mid, String token, String aid) {
        // Identifies the address only by aid. DefaultAddress sends the same three keys under
        // OPT_DEFAULTADDRESS.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("aid", aid);
        return new Request1(OPT_DELETEADDRESS, map, new UserAddressParser());
    }

    /**
     * 修改地址.
     */
    public Request1 modifyAddress(String mid, String token, String mobile, String address, String name, String
            locaddress, String latitude, String lontitude, String def, String act, String aid, String gender) {
        // Uses the same op code and parser as updateAddress; the extra act and aid keys are the
        // only difference in what is sent.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("mobile", mobile);
        map.put("address", address);
        map.put("name", name);
        map.put("locaddress", locaddress);
        map.put("latitude", latitude);
        map.put("lontitude", lontitude);
        map.put("act", act);
        map.put("aid", aid);
        map.put("def", def);
        map.put("gender", gender);
        return new Request1(OPT_ADDADDRESS, map, new UserAddAddressParser());
    }


    /**
     * 默认地址.
     */
    public Request1 DefaultAddress(String mid, String token, String aid) {
        // Sends the same mid, token and aid keys as DeleteAddress, but under OPT_DEFAULTADDRESS.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("aid", aid);
        return new Request1(OPT_DEFAULTADDRESS, map, new UserAddressParser());
    }

    /**
     * 申请等级.
     */
    public Request1 MemberApply(String mid, String token, String rid, String roleCode) {

        // Sends rid and roleCode with the credentials under OPT_MEMBER; UserGradeParser reads the
        // reply.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("rid", rid);
        map.put("roleCode", roleCode);
        return new Request1(OPT_MEMBER, map, new UserGradeParser());
    }

    /**
     * 获取个人信息.
     */
    public Request1 Details(String mid, String token) {
        // Sends only mid and token under OPT_DETAILS and parses the reply with UserDetailsParser,
        // unlike getUserInfo, which uses OPT_GETUSERINFO and UserParser.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        return new Request1(OPT_DETAILS, map, new UserDetailsParser());
    }

    /**
     * 查询等级.
     */

    public Request1 Approve(String mid, String token) {

        // Sends only the credentials under OPT_APPROVE; the reply goes to UserApproveParser.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        return new Request1(OPT_APPROVE, map, new UserApproveParser());
    }

    /**
     * 团队列表.
     */
    public Request1 GetTeam(String mid, String token) {
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        return new Request1(OPT_TEAM, map, new UserTeamParser());
    }

    /**
     * 奖金账单.
     */
    public Request1 GetBonus(String mid, String token) {
        // GetBonus and GetFenRun send identical maps and share UserBonusParser; only the op code
        // (OPT_BONUS versus OPT_FENRUN) tells them apart.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        return new Request1(OPT_BONUS, map, new UserBonusParser());
    }

    /**
     * 分润账单.
     */

    public Request1 GetFenRun(String mid, String token) {
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        return new Request1(OPT_FENRUN, map, new UserBonusParser());
    }

    /**
     * 现金账单
     */
    public Request1 GetMoneyMessage(String mid, String token) {
        // Sends the credentials under OPT_MONEYMESSAGE; the reply goes to UserMoneyMessageParser.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        return new Request1(OPT_MONEYMESSAGE, map, new UserMoneyMessageParser());
    }

    /**
     * 地址搜索
     */
    public Request1 GetSearchAddress(String q) {
        // One of the four builders that set flag to true; it sends only the query q, with no mid
        // or token.
        flag = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("q", q);
        return new Request1(OPT_SERCHADDRESS, map, new UserSearchAddressParser());
    }


    /**
     * 修改商家信息
     */
    public Request1 ModifyStore(String mid, String token, String name, String address,
                                String tel, String distributionPrice, String startPrice, String locaddress, String
                                        latitude, String lontitude, String shopTime, String id, String remark, String
                                        status) {
        // Sent under the same OPT_SUBMIT and UserStoreParser as CreateStore; the id key is the
        // only addition. Prices, coordinates and shopTime are passed through as the caller's
        // strings, with no conversion.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("name", name);
        map.put("address", address);
        map.put("locaddress", locaddress);
        map.put("latitude", latitude);
        map.put("lontitude", lontitude);
        map.put("shopTime", shopTime);
        map.put("tel", tel);
        map.put("distributionPrice", distributionPrice);
        map.put("startPrice", startPrice);
        map.put("id", id);
        map.put("remark", remark);
        map.put("status", status);
        return new Request1(OPT_SUBMIT, map, new UserStoreParser());
    }

    /**
     * 创建商家信息
     */
    public Request1 CreateStore(String mid, String token, String name, String address, String tel, String
            distributionPrice, String startPrice, String locaddress, String latitude, String lontitude, String
                                        shopTime, String remark, String status) {
        // Same keys as ModifyStore except id; both go to OPT_SUBMIT.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("name", name);
        map.put("address", address);
        map.put("locaddress", locaddress);
        map.put("latitude", latitude);
        map.put("lontitude", lontitude);
        map.put("shopTime", shopTime);
        map.put("tel", tel);
        map.put("distributionPrice", distributionPrice);
        map.put("startPrice", startPrice);
        map.put("remark", remark);
        map.put("status", status);
        return new Request1(OPT_SUBMIT, map, new UserStoreParser());
    }

    /**
     * 提交商品
     */
    public Request1 SubmitGoods(String mid, String token, String name, String price,
                                String stockCount, String description) {
        // Sends description with name, price and stockCount under OPT_GOODS. AddGoods sends
        // headPic instead of description, uses OPT_ADDGOODS and reads the reply with
        // UserStoreGoodsParser.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("name", name);
        map.put("price", price);
        map.put("stockCount", stockCount);
        map.put("description", description);
        return new Request1(OPT_GOODS, map, new UserGoodsParser());
    }

    /**
     * 商家提现
     */
    public Request1 Recharge(String mid, String token, String money, String type, String source, String terminal) {
        // The amount is passed as the caller's string. UserRechargeParser also reads the replies
        // for updatUserBill and buyGoods.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("money", money);
        map.put("type", type);
        map.put("source", source);
        map.put("terminal", terminal);
        return new Request1(OPT_RECHARGE, map, new UserRechargeParser());
    }


    /**
     * 获取商家信息
     */
    public Request1 GetStoreMessage(String mid, String token) {
        // Uses the same UserStoreParser as CreateStore and ModifyStore, so the fetch and the
        // submit replies are read the same way.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        return new Request1(OPT_STOREMESSAGE, map, new UserStoreParser());
    }


    /**
     * 获取提交商品商家信息
     */
    public Request1 GetGoodsListMessage(int page) {
        // Takes mid and token from mSh rather than from arguments. The page number becomes a
        // decimal string by concatenation, so page 2 is sent as "2".
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mSh.getUserId());
        map.put("token", mSh.getUserToken1());
        map.put("page", page + "");
        map.put("mid", mSh.getUserId());
        map.put("token", mSh.getUserToken1());
        map.put("page", page + "");
        return new Request1(OPT_GOODSLISTALL, map, new UserGoodsListParser());
    }


    /**
     * 更新账单状态
     */
    public Request1 updatUserBill(String mid, String token, String id, String appStatus, String object) {
        // Sends the bill id, appStatus and object with the credentials under OPT_UPDATEUSERBILL.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("id", id);
        map.put("appStatus", appStatus);
        map.put("object", object);
        Request1 request = new Request1(OPT_UPDATEUSERBILL, map, new
                UserRechargeParser());
        return request;
    }

    /**
     * 支付列表
     */
    public Request1 GetBillList(String mid, String token) {
        // Sends only the credentials under OPT_BILLLIST; UserBillListParser reads the reply.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        Request1 request = new Request1(OPT_BILLLIST, map, new
                UserBillListParser	());
        return request;
    }

    /**
     * 保证金提交
     */
    public Request1 GetUserMessage(String mid, String token) {
        // Sends only mid and token, under OPT_SUBMITMARGIN, and parses the reply with
        // UserMarginParser.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        Request1 request = new Request1(OPT_SUBMITMARGIN, map, new
                UserMarginParser());
        return request;
    }

    /**
     * 添加商品.
     */
    public Request1 AddGoods(String mid, String token, String name, String price, String stockCount, String
            headPic) {
        // headPic is sent as a plain string value, just as in getUploadImageRequest.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("name", name);
        map.put("price", price);
        map.put("stockCount", stockCount);
        map.put("headPic", headPic);
        Request1 request = new Request1(OPT_ADDGOODS, map, new
                UserStoreGoodsParser());
        return request;
    }

    /**
     * 获取商家商品列表.
     */
    public Request1 getShopList(String mid, String token) {
        // Goes to OPT_GOODSLIST with ShopListParser, a different operation from
        // GetGoodsListMessage, which uses OPT_GOODSLISTALL.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        Request1 request = new Request1(OPT_GOODSLIST, map, new
                ShopListParser());
        return request;
    }

    /**
     * 获取商家详情页商品列表.
     */
    public Request1 getShopSJList(String id, String showgoods) {
        // Sets flag to true and sends no credentials, only the shop id and showgoods as given.
        flag = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("showgoods", showgoods);
        Request1 request = new Request1(OPT_SJGOODSLIST, map, new
                ShopSJParser());
        return request;
    }

    /**
     * 获取商家商品类型.
     */
    public Request1 getGoodsType() {
        // Credentials come from mSh, so this needs no arguments; the reply goes to
        // ShopSJTypeParser.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mSh.getUserId());
        map.put("token", mSh.getUserToken1());
        Request1 request = new Request1(OPT_GOODSTYPE, map, new
                ShopSJTypeParser());
        return request;
    }


    /**
     * 商品分类列表.
     */
    public Request1 GetClassifyList(String mid, String token) {
        // Sends only the credentials under OPT_CLASSIFYLIST.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        Request1 request = new Request1(OPT_CLASSIFYLIST, map, new
                UserClassifyListParser());
        return request;
    }

    /**
     * 添加分类
     */

    public Request1 AddClassify(String mid, String token, String name, String remark, String status) {
        // Goes to the same OPT_ADDCLASSIFY and UserAddClassifyParser as ModifyClassify, which
        // differs only by its extra id key.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("name", name);
        map.put("remark", remark);
        map.put("status", status);
        Request1 request = new Request1(OPT_ADDCLASSIFY, map, new
                UserAddClassifyParser());
        return request;
    }

    /**
     * 获取商品详情
     */
    public Request1 getGoodDetail(String id) {
        // Adds the goods id to the credentials taken from mSh.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mSh.getUserId());
        map.put("token", mSh.getUserToken1());
        map.put("id", id);
        Request1 request = new Request1(OPT_GOOD_DETAIL, map, new
                GoodDetailParser());
        return request;
    }

    /**
     * 编辑分类
     */

    public Request1 ModifyClassify(String mid, String token, String name, String remark, String status, String id) {
        // Sends AddClassify's keys plus id, to the same operation.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mid);
        map.put("token", token);
        map.put("name", name);
        map.put("remark", remark);
        map.put("status", status);
        map.put("id", id);
        Request1 request = new Request1(OPT_ADDCLASSIFY, map, new
                UserAddClassifyParser());
        return request;
    }


    /**
     * 获取个人信息
     */
    public Request1 getUserInfo() {
        // Reads the credentials from mSh; the reply goes through UserParser, the same parser Login
        // uses.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mSh.getUserId());
        map.put("token", mSh.getUserToken1());
        Request1 request = new Request1(OPT_GETUSERINFO, map, new
                UserParser());
        return request;
    }

    /**
     * 注销用户信息
     */
    public Request1 cancleUserInfo() {
        // Parsed with CancleParser, which is separate from the CancleOrderParser that cancelOrder
        // uses.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mSh.getUserId());
        map.put("token", mSh.getUserToken1());
        Request1 request = new Request1(OPT_CANCLE, map, new
                CancleParser());
        return request;
    }

    /**
     * 创建订单
     */
    public Request1 createOrder(String shopid, String price, String goods, String addressid) {
        // goods and price are sent exactly as the caller formats them, together with shopid,
        // addressid and the stored credentials.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mSh.getUserId());
        map.put("token", mSh.getUserToken1());
        map.put("shopid", shopid);
        map.put("price", price);
        map.put("goods", goods);
        map.put("addressid", addressid);
        Request1 request = new Request1(OPT_CREATEORDER, map, new
                UserGoodsOrderParser());
        return request;
    }

    /**
     * 订单列表
     */
    public Request1 orderList() {
        // Sent under OPT_CREATEORDER, the same code createOrder uses, but with only mid and token
        // and none of createOrder's order fields.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mSh.getUserId());
        map.put("token", mSh.getUserToken1());
        Request1 request = new Request1(OPT_CREATEORDER, map, new
                UserGoodsOrderParser());
        return request;
    }

    /**
     * 商品分类
     */
    public Request1 storeSort() {
        // Reads the credentials from mSh and parses the reply with UserSortParser.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mSh.getUserId());
        map.put("token", mSh.getUserToken1());
        Request1 request = new Request1(OPT_STORESORT, map, new
                UserSortParser());
        return request;
    }

    /**
     * 周边商家列表
     */
    public Request1 getFJShop(String lat, String lon, String type, int sort, int page) {
        // Sends no credentials. cat is added only when StringUtil.isNullOrEmpty reports false for
        // type; sort and page are turned into strings, so sort 1 and page 3 are sent as "1" and
        // "3".
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("lat", lat);
        map.put("lon", lon);
        if (!StringUtil.isNullOrEmpty(type)) {
            map.put("cat", type);
        }
        map.put("sort", sort + "");
        map.put("page", page + "");
        Request1 request = new Request1(OPT_FJSHOP, map, new
                FJShopParser());
        return request;
    }

    /**
     * 购买支付
     */
    public Request1 buyGoods(String id, String source, String terminal, String mmdid) {
        // The payment keys are put first and the stored credentials are appended after them; the
        // reply goes to UserRechargeParser.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("source", source);
        map.put("terminal", terminal);
        map.put("mmdid", mmdid);
        map.put("mid", mSh.getUserId());
        map.put("token", mSh.getUserToken1());
        Request1 request = new Request1(OPT_BUYGOODS, map, new
                UserRechargeParser());
        return request;
    }

    /**
     * 获取订单详情
     */
    public Request1 orderDetail(String id) {
        // Shares UserGoodsOrderParser with createOrder and orderList, so all three replies are
        // read the same way.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", mSh.getUserId());
        map.put("token", mSh.getUserToken1());
        map.put("id", id);
        Request1 request1 = new Request1(OPT_ORDERDETAIL, map, new
                UserGoodsOrderParser());
        return request1;
    }

    /**
     * 取消订单
     */
    public Request1 cancelOrder(String id, String terminal, String reason, String type, String status) {
        // Sends the reason, type and status exactly as given, with the stored credentials.
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("terminal", terminal);
        map.put("reason", reason);
        map.put("type", type);
        map.put("status", status);
        map.put("mid", mSh.getUserId());
        map.put("token", mSh.getUserToken1());
        Request1 request1 = new Request1(OPT_CANCELORDER, map, new
                CancleOrderParser());
        return request1;
    }

    /**
     * 商家订单列表
     */
    public Request1 storeOrderList(String shopid, int page, String hc) {
        // Sends no credentials. hc is added only when it is neither null nor empty, and page 1 is
        // sent as "1".
        flag = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("shopid", shopid);
        map.put("page", page + "");
        if (!StringUtil.isNullOrEmpty(hc)) {
            map.put("hc", hc);
        }
        Request1 request1 = new Request1(OPT_STOREORDERLIST, map, new
                StoreOrderListParser());
        return request1;
    }

    /**
     * 热门搜索
     */
    public Request1 getHotSearch(String type) {
        // type is left out only when it is null, so an empty string is still sent, unlike
        // getFJShop and storeOrderList, which also skip empty values.
        flag = true;
        Map<String, String> map = new HashMap<String, String>();
        if (type != null)
            map.put("type", type);
        Request1 request1 = new Request1(OPT_HOT_SEARCH, map, new
                HotParser());
        return request1;
    }

    /**
     * 获取商家详情
     */
    public Request1 getStoreDetail(int page, int pagesize, String shopid, String catid, String sort) {
        // Sets flag to true. catid and sort are put even when null; HashMap accepts null values,
        // so how such a value is sent depends on Request1. page and pagesize are turned into
        // strings.
        flag = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("shopid", shopid);
        map.put("catid", catid);
        map.put("pagesize", pagesize + "");
        map.put("sort", sort);
        map.put("page", page + "");
        Request1 request1 = new Request1(OPT_SHOP_DETAIL, map, new
                GoodItemParser());
        return request1;
    }

}
