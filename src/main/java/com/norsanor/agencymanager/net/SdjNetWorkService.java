/*
 * Declares a Retrofit service whose methods each describe one POST to the same relative path,
 * "interface/". The server tells operations apart only by an action identifier, so that value, not
 * the path, picks the endpoint. Most methods are multipart, and callers must wrap every field
 * value in a RequestBody before calling. Nearly all multipart methods send "timestamp" and "sign"
 * parts, and calls tied to a user session add "mid" and "token". Each method only returns a Call:
 * nothing goes over the network until the caller runs execute or enqueue on it. Responses decode
 * either into a Msg wrapper, raw or typed, or straight into a bean class.
 */
package com.norsanor.agencymanager.net;

import com.norsanor.agencymanager.base.bean.Msg;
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
import com.norsanor.agencymanager.bean.JBMessBean;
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
import com.norsanor.agencymanager.update.bean.UpdateInfo;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface SdjNetWorkService {

    /**
     * 1.1登陆
     *
     * @param mobile  手机号码
     * @param code    密码
     * @param push_id 推送id
     * @return 对象
     */
    @Multipart
    @POST("interface/")
    Call<Msg<LoginBean>> login(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mobile") RequestBody mobile,
                               @Part("code") RequestBody code, @Part("pushid") RequestBody push_id, @Part("versionId") RequestBody versionId, @Part("device") RequestBody device
            , @Part("deviceid") RequestBody deviceid, @Part("deviceSysInfo") RequestBody deviceSysInfo);

    /**
     * 1.2获取验证码
     *
     * @param mobile 手机号
     * @param type   类型 ，手机更换时，输入旧手机号
     * @return 对象
     */
    @Multipart
    @POST("interface/")
    Call<Msg> getCode(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mobile") RequestBody mobile, @Part("type") RequestBody type);

    /**
     * 1.3获取商品类型
     */
    @POST("interface/")
    Call<TypeModel> getGoodType(@Query("actionid") String actionid, @Query("secretString") String secretString);

    /**
     * 1.4获取商品
     */
    @Multipart
    @POST("interface/")
    Call<GoodModel> getGoodInfo(@Query("actionid") String actionid, @Query("secretString") String secretString, @Part("shopid") RequestBody shopid, @Part("barcode") RequestBody barcode);

    /**
     * 1.5注销
     *
     * @return 注销
     */
    @Multipart
    @POST("interface/")
    Call<Msg> sigout(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token);

    /**
     * 1.7.修改密码
     *
     * @param mid
     * @param password
     * @param passwordOk
     * @return 修改密码
     */
    @Multipart
    @POST("interface/")
    Call<Msg> setPwd(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("password") RequestBody password, @Part("passwordok") RequestBody passwordOk);

    /**
     * 1.8.设备第一次登录，判断密码是否正确
     *
     * @param mobile
     * @param password
     * @return 判断密码是否正确
     */
    @FormUrlEncoded
    @POST("interface/")
    Call<MainLogModel> getLogInfo(@Field("actionid") String actionid, @Field("secretString") String secretString, @Field("mobile") String mobile, @Field("passwd") String password, @Field("did") String did);


    /**
     * 1.9文件上传图
     *
     * @return 上传商品图片
     */
    @Multipart
    @POST("interface/")
    Call<Msg<LoginModel>> uploadGoods(@Query("actionid") String actionid, @Query("secretString") String secretString, @Part("shopid") RequestBody shopid, @Part("name") RequestBody name, @Part("shopcatid") RequestBody shopcatid,
                                      @Part("price") RequestBody price, @Part("spec") RequestBody spec, @Part("rootcatid") RequestBody rootcatid, @Part("description") RequestBody description, @Part("status") RequestBody status,
                                      @Part("barcode") RequestBody barcode, @Part("img") RequestBody img, @Part List<MultipartBody.Part> images);

    /**
     * Sends the same text parts as uploadGoods, in the same order, but has no "img" part, so it
     * suits a request with no value for that field. The unnamed List<MultipartBody.Part> parameter
     * must hold parts that already carry their own form-data name, for example ones built with
     * MultipartBody.Part.createFormData. Retrofit appends the list's elements in list order after
     * the named parts. An empty list adds no file parts, and the other fields are still sent. The
     * response decodes into Msg<LoginModel>, the same type as uploadGoods, so both calls can share
     * one response handler.
     */
    @Multipart
    @POST("interface/")
    Call<Msg<LoginModel>> uploadGood(@Query("actionid") String actionid, @Query("secretString") String secretString, @Part("shopid") RequestBody shopid, @Part("name") RequestBody name, @Part("shopcatid") RequestBody shopcatid,
                                     @Part("price") RequestBody price, @Part("spec") RequestBody spec, @Part("rootcatid") RequestBody rootcatid, @Part("description") RequestBody description, @Part("status") RequestBody status,
                                     @Part("barcode") RequestBody barcode, @Part List<MultipartBody.Part> images);

    /**
     * 2.0上传文件
     */
    @Multipart
    @POST("interface/")
    Call<Msg> uploadFiles(@Part("actionid") RequestBody actionid, @Part("secretString") RequestBody secretString, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("idno") RequestBody idno, @Part("name") RequestBody name,
                          @Part("tel") RequestBody tel, @Part("address") RequestBody address, @Part("type") RequestBody type, @Part("roleCode") RequestBody roleCode, @Part List<MultipartBody.Part> files);

    /**
     * 1.首页单品
     *
     * @param latitude
     * @param longtitude
     * @param page
     * @return 首页单品
     */
    @Multipart
    @POST("interface/")
    Call<Msg<HomePageBean>> homePageDatas(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("latitude") RequestBody latitude, @Part("longtitude") RequestBody longtitude, @Part("page") RequestBody page, @Part("deviceid") RequestBody deviceId);

    /**
     * 2.店铺数据
     *
     * @param mid        用户id
     * @param latitude   纬度
     * @param longtitude 经度
     * @param searchType 搜索类型
     * @param page       页码
     * @return 店铺数据
     */
    @Multipart
    @POST("interface/")
    Call<Msg<ShopDataBean1>> getShopInfo(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("latitude") RequestBody latitude, @Part("longtitude") RequestBody longtitude, @Part("searchType") RequestBody searchType,
                                         @Part("page") RequestBody page, @Part("cateid") RequestBody cateid, @Part("deviceid") RequestBody deviceid, @Part("mid") RequestBody mid, @Part("token") RequestBody token);

    /**
     * 3.服务
     *
     * @param latitude
     * @param longtitude
     * @param page
     * @return 服务
     */
    @Multipart
    @POST("interface/")
    Call<Msg<ServiceBean>> serviceDatas(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("latitude") RequestBody latitude, @Part("longtitude") RequestBody longtitude, @Part("page") RequestBody page, @Part("goodscateid") RequestBody goodscateid);

    /**
     * 4.购买增值服务
     *
     * @param latitude
     * @param longtitude
     * @param page
     */
    @Multipart
    @POST("interface/")
    Call<Msg<List<BuyBean.dataBean>>> buyDatas(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("latitude") RequestBody latitude, @Part("longtitude") RequestBody longtitude, @Part("page") RequestBody page);

    /**
     * 5.获取商品详情
     *
     * @param goodsId
     * @return 购物车跳转
     */
    @Multipart
    @POST("interface/")
    Call<Msg<ShopModel.DataItems>> getGoodsDetail(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("goodsid") RequestBody goodsId);

    /**
     * 6.获取店铺详情
     *
     * @param mid
     * @param token
     * @param shopId
     * @return 店铺详情
     */
    @Multipart
    @POST("interface/")
    Call<Msg<StoreDetailBean>> getStoreDetail(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("shopid") RequestBody shopId, @Part("mid") RequestBody mid,
                                              @Part("token") RequestBody token);

    /**
     * 7.获取店铺内商品
     *
     * @param shopid
     * @param goods_cate_id
     * @param mid
     * @param token
     * @param p
     * @return 获取店铺内商品
     */
    @Multipart
    @POST("interface/")
    Call<Msg<StoreGoodsBean>> getGoods(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("shopid") RequestBody shopid,
                                       @Part("page") RequestBody p, @Part("goodscateid") RequestBody goods_cate_id, @Part("goodsid") RequestBody goodsId);

    /**
     * 8.生成订单
     *
     * @param mid
     * @param token
     * @param shopid
     * @param price
     * @param goods
     * @param remark
     * @return 生成订单
     */
    @Multipart
    @POST("interface/")
    Call<Msg<SetUpOrderBean>> SetUpOrder(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("shopid") RequestBody shopid, @Part("price") RequestBody price, @Part("goods") RequestBody goods, @Part("remark") RequestBody remark,
                                         @Part("deviceid") RequestBody deviceId, @Part("addressid") RequestBody addressId, @Part("actid") RequestBody activityId, @Part("cpid") RequestBody couponId, @Part("type") RequestBody type);


    /**
     * 8.1创建预约订单
     *
     * @return 生成订单
     */
    @Multipart
    @POST("interface/")
    Call<Msg<SetUpOrderBean>> createYYorder(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("shopid") RequestBody shopid, @Part("price") RequestBody price, @Part("goods") RequestBody goods, @Part("remark") RequestBody remark,
                                            @Part("deviceid") RequestBody deviceId, @Part("addressid") RequestBody addressId, @Part("actid") RequestBody activityId, @Part("cpid") RequestBody couponId, @Part("type") RequestBody type,
                                            @Part("tillTime") RequestBody time);
    /**
     * 9.1店铺详情
     */
    @Multipart
    @POST("interface/")
    Call<Msg<List<ShopModel>>> getShopDetailsInfo(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("shopid") RequestBody shopid);

    /**
     * 9.2第一页店铺内商品
     *
     * @param shopid
     * @param mid
     * @param token
     */
    @Multipart
    @POST("interface/")
    Call<Msg<StoreGoodsBean>> getGoodsFirst(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("shopid") RequestBody shopid, @Part("page") RequestBody p);

    /**
     * 9.2添加收藏
     *
     * @param mid
     * @param token
     * @param shopid
     */
    @Multipart
    @POST("interface/")
    Call<Msg> SCShop(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("shopid") RequestBody shopid, @Part("state") RequestBody state);

    /**
     * 10.0首页商品搜索
     *
     * @param keyword
     * @param p
     * @param longitude
     * @param latitude
     * @param shopid
     * @return 首页商品搜索
     */
    @Multipart
    @POST("interface/")
    Call<Msg<List<StoreSearchBean>>> StoreSearch(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("keyword") RequestBody keyword, @Part("page") RequestBody p, @Part("longtitude") RequestBody longitude, @Part("latitude") RequestBody latitude, @Part("shopid") RequestBody shopid);

    /**
     * 11.0删除地址
     *
     * @param mid
     * @param id
     * @return 删除地址
     */
    @Multipart
    @POST("interface/")
    Call<Msg> delAddress(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("addressId") RequestBody id, @Part("mid") RequestBody mid, @Part("token") RequestBody token);

    /**
     * 12.0修改地址
     *
     * @param mid
     * @param id
     * @param mobile
     * @param name
     * @param address
     * @param longtitude
     * @param latitude
     * @param token
     * @return 修改地址
     */
    @Multipart
    @POST("interface/")
    Call<Msg> modifyAddress(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("addressId") RequestBody id, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("name") RequestBody name,
                            @Part("mobile") RequestBody mobile, @Part("gender") RequestBody gender, @Part("address") RequestBody address, @Part("longtitude") RequestBody longtitude, @Part("latitude") RequestBody latitude, @Part("locaddress") RequestBody locaddress,
                            @Part("tag") RequestBody tag);

    /**
     * 13.0提交评价
     *
     * @param mid
     * @param token
     * @param orderid
     * @param deliver_score
     * @param service_score
     * @param goods_score
     * @param comment
     * @return 提交评价
     */
    @Multipart
    @POST("interface/")
    Call<Msg> submitPJ(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("orderid") RequestBody orderid, @Part("goodsScore") RequestBody goods_score,
                       @Part("serviceScore") RequestBody service_score, @Part("deliverScore") RequestBody deliver_score, @Part("type") RequestBody type, @Part("comment") RequestBody comment);

    /**
     * 14.0提醒yzf
     *
     * @param mid
     * @param token
     */
    @Multipart
    @POST("interface/")
    Call<Msg> updateBill(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("balancebillsid") RequestBody balancebillsid);

    /**
     * 更新账单对应的来源
     */
    @Multipart
    @POST("interface/")
    Call<Msg> updateOrder(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("balancebillsid") RequestBody balancebillsid, @Part("sourceid") RequestBody sourceid);

    /**
     * 15.0店铺评价列表
     *
     * @param shopid
     * @param p
     * @param pj_type
     */
    @Multipart
    @POST("interface/")
    Call<Msg<PJModel>> getPJList(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("shopid") RequestBody shopid, @Part("page") RequestBody p, @Part("type") RequestBody pj_type);

    /**
     * 16.0添加地址
     *
     * @param mid
     * @param token
     * @param mobile
     * @param gender
     * @param address
     * @param name
     * @param longtitude
     * @param latitude
     * @param locaddress
     * @param tag
     * @return 添加地址
     */
    @Multipart
    @POST("interface/")
    Call<Msg<AddAddressBean>> addAddress(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("mobile") RequestBody mobile, @Part("gender") RequestBody gender, @Part("address") RequestBody address, @Part("name") RequestBody name,
                                         @Part("longtitude") RequestBody longtitude, @Part("latitude") RequestBody latitude, @Part("locaddress") RequestBody locaddress, @Part("tag") RequestBody tag);

    /**
     * 17.0获取信息
     *
     * @param mid
     * @param token
     * @return 获取xinxi
     */
    @Multipart
    @POST("interface/")
    Call<Msg<InfomBean>> getInfom(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token);

    /**
     * 18.0获取信息1
     *
     * @param mid
     * @param token
     * @return 获取xinxi
     */
    @Multipart
    @POST("interface/")
    Call<ShopDataBean> getCollectionInfo(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("page") RequestBody page, @Part("mid") RequestBody mid, @Part("token") RequestBody token);

    /**
     * 19.0获取地址列表
     *
     * @param mid
     * @param token
     * @return 地址列表
     */
    @Multipart
    @POST("interface/")
    Call<Msg<List<AddressBean>>> getAddressList(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("token") RequestBody token, @Part("mid") RequestBody mid);

    /**
     * 21.0保存图片
     *
     * @param mid
     * @return 保存图片
     */
    @Multipart
    @POST("interface/")
    Call<HeadImgBean> getHeadimg(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part List<MultipartBody.Part> headImg);

    /**
     * 22.0优惠
     *
     * @param mid
     * @param token
     * @return 优惠
     */
    @Multipart
    @POST("interface/")
    Call<Msg<ShopYHBean>> shopYH(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("shopid") RequestBody shopid, @Part("order_money") RequestBody order_money);

    /**
     * This sends the usual timestamp, sign, mid and token parts plus one part named "goods". The
     * return type is a raw Msg, so this signature reads no typed payload.
     */
    @Multipart
    @POST("interface/")
    Call<Msg> LookStoke(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("goods") RequestBody goods);


    /**
     * 26.0关于我的用户修改密码
     *
     * @param mid
     * @param token
     * @param payCode
     * @return 用户修改密码
     */
    @Multipart
    @POST("interface/")
    Call<Msg> yzPayPwd(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("payCode") RequestBody payCode, @Part("token") RequestBody token
    );

    /**
     * 27.0获取订单详情
     *
     * @param mid
     * @param orderid
     * @param token
     * @return 订单详情
     */
    @Multipart
    @POST("interface/")
    Call<Msg<OrderBean>> getOrderDetail(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token,
                                        @Part("orderid") RequestBody orderid
    );

    /**
     * 28.0解绑第三方
     * openType	Char	否	说明1:新浪微博；2:腾讯微博；3:微信；4:QQ;
     * token	Varchar	否
     *
     * @param mid      用户id
     * @param openType 说明1:新浪微博；2:腾讯微博；3:微信；4:QQ;
     * @return 解绑第三方
     */
    @Multipart
    @POST("interface/")
    Call<Msg> unBindThird(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("openType") RequestBody openType, @Part("token") RequestBody token);

    /**
     * 取消订单
     */

    @Multipart
    @POST("interface/")
    Call<Msg> cancleOrder(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("orderid") RequestBody orderId,
                          @Part("reason") RequestBody reason);

    /**
     * 提交异常
     */
    @Multipart
    @POST("interface/")
    Call<Msg> getExceptionMsg(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("versionId") RequestBody versionId, @Part("deviceInfo") RequestBody deviceInfo, @Part("message") RequestBody message, @Part("type") RequestBody type, @Part("plat") RequestBody plat, @Part("token") RequestBody token);

    /**
     * 余额充值
     */
    @Multipart
    @POST("interface/")
    Call<Msg<YECZBean>> yezf(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("money") RequestBody money, @Part("source") RequestBody source, @Part("remark") RequestBody remark, @Part("deviceid") RequestBody deviceid
            , @Part("terminal") RequestBody terminal, @Part("mmdid") RequestBody mmdid);

    /**
     * 订单支付
     */
    @Multipart
    @POST("interface/")
    Call<Msg<ZFBean>> ZF(@Query("actionId") String actionId, @Part("mid") RequestBody mid, @Part("token") RequestBody token
            , @Part("source") RequestBody source
            , @Part("orderid") RequestBody orderid
            , @Part("remark") RequestBody remark
            , @Part("deviceid") RequestBody deviceid
            , @Part("terminal") RequestBody terminal
            , @Part("mmdid") RequestBody mmdid
            , @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
    );

    /**
     * 获取余额明细
     */
    @Multipart
    @POST("interface/")
    Call<Msg<List<YEDetailBean>>> getYE(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("type") RequestBody type, @Part("page") RequestBody page, @Part("pagesize") RequestBody pagesize);

    /**
     * 获取奖励
     */
    @Multipart
    @POST("interface/")
    Call<JYDetailBean> getJY(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("type") RequestBody type, @Part("page") RequestBody page);


    /**
     * 获取余额
     */
    @Multipart
    @POST("interface/")
    Call<Msg<MoneyBean>> getMoney(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token);

    /**
     * 获取订单奖励
     */
    @Multipart
    @POST("interface/")
    Call<Msg<List<OrderHBBean>>> getHBNumber(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("money") RequestBody money);

    /**
     * 修改优惠卷状态
     */
    @Multipart
    @POST("interface/")
    Call<Msg> updateBillCz(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("balancebillsid") RequestBody balancebillsid);


    /**
     * 获取充值优惠卷
     */
    @Multipart
    @POST("interface/")
    Call<Msg<CzBean>> getCz(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token);

    /**
     * 获取运单数
     */
    @Multipart
    @POST("interface/")
    Call<Msg<DdNumberBean>> getDdNumberInfo(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token);

    /**
     * 获取优惠卷数量
     */
    @Multipart
    @POST("interface/")
    Call<CouponDataBean> getCouponInfo(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("type") RequestBody type, @Part("page") RequestBody page, @Part("pagesize") RequestBody pagesize);


    /**
     * 获取订单状态列表
     */
    @Multipart
    @POST("interface/")
    Call<DdListBean> getDdListInfo(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("page") RequestBody page, @Part("status") RequestBody status, @Part("mid") RequestBody mid, @Part("token") RequestBody token);


    /**
     * 获取订单详情
     */
    @Multipart
    @POST("interface/")
    Call<DdDetailsBean> getDdDetailsInfo(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("orderid") RequestBody orderid);

    /**
     * 确认订单
     */
    @Multipart
    @POST("interface/")
    Call<Msg> sureOrder(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("orderid") RequestBody orderid, @Part("deviceid") RequestBody deviceid, @Part("terminal") RequestBody terminal, @Part("mmdid") RequestBody mmdid);

    /**
     * 订单操作（按订单号）
     */
    @Multipart
    @POST("interface/")
    Call<Msg> cfh(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("orderid") RequestBody orderid);

    /**
     * 获取二维码
     */
    @Multipart
    @POST("interface/")
    Call<Msg<TwoCodeModel>> getTwoCode(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token);


    /**
     * 手机绑定
     */
    @Multipart
    @POST("interface/")
    Call<Msg> bindMibile(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("mid") RequestBody mid, @Part("token") RequestBody token, @Part("mobile") RequestBody mobile, @Part("code") RequestBody code);

    /**
     * 首页开屏数据
     */
    @Multipart
    @POST("interface/")
    Call<Msg<KPModel>> sykpt(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign);


    /**
     * 第三方登录
     */
    @Multipart
    @POST("interface/")
    Call<Msg<ThirdLogModel>> thirdLogin(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign, @Part("openId") RequestBody openId, @Part("openType") RequestBody openType
            , @Part("headPic") RequestBody headPic, @Part("nickname") RequestBody nickname, @Part("pushid") RequestBody pushid, @Part("deviceid") RequestBody deviceId, @Part("deviceSysInfo") RequestBody deviceSysInfo
            , @Part("versionId") RequestBody versionId);


    /**
     * 绑定第三方
     */
//    openId	Char	是		Openid
//    openType	Char	是		说明1:新浪微博；2:腾讯微博；3:微信；4:QQ;
//    headPic	Varchar	是		头像图片
//    nickname	Varchar	是		昵称
//    token

    @Multipart
    @POST("interface/")
    Call<Msg> bindThird(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid, @Part("openId") RequestBody openid//openid
            , @Part("openType") RequestBody openType//说明1:新浪微博；2:腾讯微博；3:微信；4:QQ;
            , @Part("headPic") RequestBody headPic//头像图片
            , @Part("nickname") RequestBody nickname//昵称
            , @Part("token") RequestBody token
    );

    /**
     * 获取图片验证码
     */
    @Multipart
    @POST("interface/")
    Call<Msg> getyzcode(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid, @Part("token") RequestBody token
            , @Part("sms") RequestBody sms
            , @Part("type") RequestBody type
    );

    /**
     * 获取广告图
     */
    @Multipart
    @POST("interface/")
    Call<BannerBean> getsyBanner(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign);

    /**
     * 来店自提结算
     */
    @Multipart
    @POST("interface/")
    Call<Msg> SSShop1(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid, @Part("token") RequestBody token
            , @Part("orderid") RequestBody orderid
            , @Part("money") RequestBody money
            , @Part("goodsStatus") RequestBody goodsStatus
            , @Part("remark") RequestBody remark

    );

    /**
     * 来店自提结算
     */
    @Multipart
    @POST("interface/")
    Call<Msg> SSShop(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid, @Part("token") RequestBody token
            , @Part("orderid") RequestBody orderid
            , @Part("money") RequestBody money
            , @Part("goodsStatus") RequestBody goodsStatus
            , @Part("remark") RequestBody remark
            , @Part List<MultipartBody.Part> image
    );

    @Multipart
    @POST("interface/")
    Call<Msg> JBShop(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid, @Part("token") RequestBody token
            , @Part("shopid") RequestBody shopid, @Part("type") RequestBody type
            , @Part("mobile") RequestBody mobile, @Part("content") RequestBody content, @Part List<MultipartBody.Part> image
    );

    /**
     * Matches JBShop field for field but takes no image list, so the request body holds only the
     * eight named text parts. Callers choose between the two overloads by whether they have images
     * to attach. If they pass JBShop an empty list instead of calling this method, the text parts
     * are the same, and only the request path through Retrofit's list handling differs. Both
     * methods return a raw Msg, so the same success and failure handling works for either one.
     */
    @Multipart
    @POST("interface/")
    Call<Msg> JBShop1(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid, @Part("token") RequestBody token
            , @Part("shopid") RequestBody shopid, @Part("type") RequestBody type
            , @Part("mobile") RequestBody mobile, @Part("content") RequestBody content
    );

    /**
     * Sends only the common timestamp and sign parts, the mid and token session pair, and a shopid
     * part. The reply decodes into Msg<JBMessBean>, so the payload type follows from this
     * signature, while the action the server runs still depends on the actionId the caller
     * supplies. As with every method here, the caller owns the Call that comes back. The caller
     * also has to run or cancel it, since this interface only describes the request.
     */
    @Multipart
    @POST("interface/")
    Call<Msg<JBMessBean>> getMess(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid
            , @Part("token") RequestBody token
            , @Part("shopid") RequestBody shopid
    );

    /**
     * 搜索地址列表
     */
    @Multipart
    @POST("interface/")
    Call<Msg<List<SearcheAddressModel>>> searcheAddrList(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid
            , @Part("key") RequestBody key
            , @Part("reg") RequestBody reg
            , @Part("token") RequestBody token

    );

    /**
     * 用户绑定提交验证码
     */
    @Multipart
    @POST("interface/")
    Call<Msg<BindPhoneModel>> bindPhone(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mobile") RequestBody mobile
            , @Part("code") RequestBody code
            , @Part("openId") RequestBody openId
            , @Part("pushid") RequestBody pushId
            , @Part("versionId") RequestBody versionId
            , @Part("deviceid") RequestBody deviceId
            , @Part("deviceSysInfo") RequestBody deviceSysInfo
    );

    /**
     * 获取收获地址城市列表
     */
    @Multipart
    @POST("interface/")
    Call<Msg<List<CityModel>>> getCityList(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid
            , @Part("token") RequestBody token
    );

    /**
     * 通过code获取姓名
     */
    @Multipart
    @POST("interface/")
    Call<Msg<BankModel>> getNameByCode(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid
            , @Part("cardno") RequestBody cardno
            , @Part("token") RequestBody token);


    /**
     * 绑卡
     */
    @Multipart
    @POST("interface/")
    Call<Msg> bandBank(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid
            , @Part("name") RequestBody name
            , @Part("idno") RequestBody idno
            , @Part("cardno") RequestBody cardNo
            , @Part("mobile") RequestBody mobile
            , @Part("bankName") RequestBody bankName
            , @Part("bankCode") RequestBody bankCode
            , @Part("token") RequestBody token
    );

    /**
     * 获取银行列表
     */
    @Multipart
    @POST("interface/")
    Call<Msg<List<BankListModel>>> bankList(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid
            , @Part("token") RequestBody token
    );


    /**
     * 邀请提现
     */
    @Multipart
    @POST("interface/")
    Call<Msg> getMoney(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid
            , @Part("money") RequestBody money
            , @Part("bankcardid") RequestBody bankcardid
            , @Part("terminal") RequestBody terminal
            , @Part("deviceid") RequestBody deviceid
            , @Part("mmdid") RequestBody mmdid
            , @Part("token") RequestBody token
    );

    /**
     * 删除银行卡
     */
    @Multipart
    @POST("interface/")
    Call<Msg> delBankCard(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mobile
            , @Part("cardId") RequestBody cardId
            , @Part("token") RequestBody token
    );

    /**
     * 分享图片链接
     */
    @Multipart
    @POST("interface/")
    Call<Msg<SharBannerBean>> getShareDetail(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mobile
            , @Part("bid") RequestBody bid
    );

    /**
     * 活动广告列表
     */
    @Multipart
    @POST("interface/")
    Call<Msg<List<TgItemModel>>> getTgList(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
    );

    /**
     * 活动商品详情
     */
    @Multipart
    @POST("interface/")
    Call<Msg<TgGoodDetailModel>> getTgGoodDetail(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("goodsid") RequestBody goodsId
    );

    /**
     * 活动广告商品
     */
    @Multipart
    @POST("interface/")
    Call<Msg<ShareGoodModel>> getShareGood(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
    );

    /**
     * 修改用户昵称
     */
    @Multipart
    @POST("interface/")
    Call<Msg<ModifyNameBean>> ModifyName(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("token") RequestBody token
            , @Part("mid") RequestBody mid
            , @Part("NewNickName") RequestBody NewNickName
    );

    /**
     * 获取我的主页数据
     */
    @Multipart
    @POST("interface/")
    Call<UserdataBean> getUserInfo(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid
            , @Part("token") RequestBody token
    );

    /**
     * 提交反馈内容
     */
    @Multipart
    @POST("interface/")
    Call<Msg> opReturn(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("content") RequestBody content
    );

    /**
     * 获取消息列表
     */
    @Multipart
    @POST("interface/")
    Call<Msg<MesaageListBean>> getMessageList(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid
            , @Part("token") RequestBody token
            , @Part("page") RequestBody page
    );

    /**
     * 获取消息详情
     */
    @Multipart
    @POST("interface/")
    Call<Msg<MessageDetailBean>> getMessageDetail(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("token") RequestBody token
            , @Part("mid") RequestBody mid
            , @Part("messageId") RequestBody messageId
    );

    /**
     * 首页搜索
     */
    @Multipart
    @POST("interface/")
    Call<Msg<List<MainSearchModel>>> mainSearch(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("keyword") RequestBody keyword
            , @Part("longtitude") RequestBody longtitude
            , @Part("latitude") RequestBody latitude
            , @Part("sortKey") RequestBody sortKey
            , @Part("shopcateid") RequestBody shopcateid
            , @Part("page") RequestBody page
    );

    /**
     * 修改绑定手机号
     */
    @Multipart
    @POST("interface/")
    Call<Msg> hbindphone(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid
            , @Part("old_mobile") RequestBody oldMobile
            , @Part("new_mobile") RequestBody newMobile
            , @Part("code") RequestBody code
            , @Part("deviceSysInfo") RequestBody deviceSysInfo
            , @Part("deviceId") RequestBody deviceId
            , @Part("versionId") RequestBody versionId
            , @Part("token") RequestBody token
    );

    /**
     * 修改绑定手机号
     */
    @Multipart
    @POST("interface/")
    Call<Msg> hbindphoneNow(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid
            , @Part("mobile") RequestBody mobile
            , @Part("code") RequestBody code
            , @Part("deviceSysInfo") RequestBody deviceSysInfo
            , @Part("deviceId") RequestBody deviceId
            , @Part("versionId") RequestBody versionId
            , @Part("token") RequestBody token
    );

    /**
     * 获取用户信息
     */
    @Multipart
    @POST("interface/")
    Call<Msg<InfoModel>> getInfo(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid
            , @Part("token") RequestBody token
    );

    /**
     * 实名认证信息
     */
    @Multipart
    @POST("interface/")
    Call<Msg<SMRZModel>> getSMRZInfo(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid
            , @Part("token") RequestBody token
    );

    /**
     * 获取版本更新信息
     */
    @Multipart
    @POST("interface/")
    Call<Msg<UpdateInfo>> getUpdateInfo(@Query("actionId") String actionId, @Part("timestamp") RequestBody timestamp
            , @Part("sign") RequestBody sign
            , @Part("mid") RequestBody mid
            , @Part("token") RequestBody token
    );
}
