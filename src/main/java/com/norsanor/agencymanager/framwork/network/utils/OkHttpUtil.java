/*
 * Builds and sends the app's API requests with one shared OkHttpClient. post puts actionid,
 * secretString, the saved user id and token, and the caller's pairs into an ordered map. It
 * encodes the map as a URL form, or as multipart when a file list is given, and blocks until the
 * reply body is read. request wraps post in an AsyncTaskWrapper and chooses how the reply becomes
 * an ApiResult, depending on whether a TypeToken was supplied.
 */
package com.norsanor.agencymanager.framwork.network.utils;

import com.google.gson.reflect.TypeToken;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.framwork.config.AppConfig;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * ShopRequest, BankCardRequest 和 HttpPostUtils 的网络部分: 把 actionid, 登录用户的 mid/token 和参数
 * POST 到服务器 (AppConfig.json 的 base_url + interface/), 有文件时用 multipart.
 */
public class OkHttpUtil {

    /**
     * Shared by every call so OkHttp's connection pool is reused; both timeouts come from
     * RequestMaker's constants, read as milliseconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(RequestMaker.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(RequestMaker.READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .build();

    public static boolean isNetworkOn() {
        return NetWorkUtil.isNetDeviceAvailable(SoftApplication.softApplication);
    }

    /**
     * 同步 POST, 返回服务器的回复, 失败时返回 null. keysAndValues: 参数名, 值, 参数名, 值...; 值为 null 的不发送.
     */
    public static String post(String actionid, List<File> files, String... keysAndValues) {
        // LinkedHashMap keeps insertion order; a caller key equal to actionid, secretString, mid
        // or token replaces the automatic value but keeps its original position.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("actionid", actionid);
        params.put("secretString", RequestMaker.getInstance().getMds());
        params.put("mid", SharedPrefHelper.getInstance1().getUserId());
        params.put("token", SharedPrefHelper.getInstance1().getUserToken1());
        // keysAndValues must have even length, since an odd count reads one past the end and
        // throws ArrayIndexOutOfBoundsException; e.g. ("page", "2") adds page=2.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        RequestBody body;
        // A null list means plain form encoding; any non-null list, even one holding only null,
        // switches to multipart.
        if (files == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.addFormDataPart(e.getKey(), e.getValue());
                }
            }
            for (File file : files) {
                if (file != null) {
                    form.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                }
            }
            body = form.build();
        }
        Request request = new Request.Builder()
                .url(AppConfig.getAppConfigInfo(SoftApplication.softApplication).baseUrl + "interface/")
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            // The body is returned whatever the HTTP status code; null comes back only for a
            // missing body or an IOException.
            return response.body() == null ? null : response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 异步请求, 结果交给回调. type 为 null 时回复按 Msg 读取 (成功时回调拿到 Msg 本身), 否则把 data 读成 type 的类型.
     */
    @SuppressWarnings("unchecked")
    public static void request(ApiCallBack callBack, final TypeToken<?> type, final String actionid, final String... keysAndValues) {
        // onGetData does the blocking post with no files, and onParseJson converts its text;
        // AsyncTaskWrapper calls both and drives the callback.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() {
                return post(actionid, null, keysAndValues);
            }

            @Override
            public ApiResult onParseJson(String json) {
                // E.g. a TypeToken<Msg<List<GoodItem>>> makes createByMsgWithList read data as a
                // goods list, while a null type gives a result holding only the Msg.
                return type == null ? ApiResult.createBySimpleMsgStr(json) : ApiResult.createByMsgWithList(json, type);
            }
        }.execute();
    }
}
