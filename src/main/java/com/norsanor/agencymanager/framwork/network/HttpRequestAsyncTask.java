/*
 * Runs one Request1 on an AsyncTask. doInBackground builds a UTF-8 form of actionid, secretString
 * and the request's non-null params, posts it with RequestMaker's HttpClient, and hands the body
 * to the request's parser. onPostExecute then gives the parsed object and the raw body to the
 * listener on the main thread. Unlike OkHttpUtil.post, no mid or token is added here; only what
 * the params map holds is sent.
 */
package com.norsanor.agencymanager.framwork.network;

import android.os.AsyncTask;

import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.framwork.config.AppConfig;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 在后台执行一个 Request1: 用 RequestMaker 的 HttpClient 把 actionid 和参数以表单 (UTF-8) POST 到
 * 服务器 (AppConfig.json 的 base_url + interface/), 用请求的解析器解析返回的 JSON, 在主线程交给监听器.
 * 网络或解析出错时 result 和 resultString 都为 null.
 */
public class HttpRequestAsyncTask extends AsyncTask<Void, Void, Object> {

    public interface OnCompleteListener<T> {
        void onComplete(T result, String resultString);
    }

    private final Request1 request;
    private final OnCompleteListener listener;
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the main
     * thread; stays null if posting or parsing fails.
     */
    private String resultString;

    public HttpRequestAsyncTask(Request1 request, OnCompleteListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            HttpPost post = new HttpPost(AppConfig.getAppConfigInfo(SoftApplication.softApplication).baseUrl + "interface/");
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            form.add(new BasicNameValuePair("actionid", request.getAction()));
            form.add(new BasicNameValuePair("secretString", RequestMaker.getInstance().getMds()));
            for (Map.Entry<String, String> e : request.getParams().entrySet()) {
                if (e.getValue() != null) {
                    form.add(new BasicNameValuePair(e.getKey(), e.getValue()));
                }
            }
            post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            HttpResponse response = RequestMaker.getInstance().getHttpClient().execute(post);
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            Object result = request.getParser().parse(body);
            // Assigned only after parse returns, so a parser exception leaves resultString null
            // together with the result.
            resultString = body;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Object result) {
        // A null listener lets the task run with nobody told of the outcome.
        if (listener != null) {
            listener.onComplete(result, resultString);
        }
    }
}
