package com.norsanor.agencymanager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.utils.StatusBarCompat;

/**
 * 网页（活动、帮助、协议、规则说明）：标题和地址由 start/start1 传入。
 * Both generations open it: A's screens through start, B's push receiver through start1 when the
 * app is opened from a notification.
 */
public class WebViewActivity extends BaseActivity {
    private static final String TITLE = "TITLE";
    private static final String URL = "URL";

    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private ProgressBar webview_pb;
    private WebView webView;

    /**
     * A context that is not an Activity (a receiver's) needs a new task to start a screen.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = getIntent(context, title, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the page above parent (the main screen), so Back from the page lands there. parent
     * carries the new-task flag for both.
     */
    public static void start1(Intent parent, Context context, String title, String url) {
        context.startActivities(new Intent[]{parent, getIntent(context, title, url)});
    }

    private static Intent getIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        return intent;
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_webview);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void initView() {
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(getIntent().getStringExtra(TITLE));
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        webview_pb = (ProgressBar) findViewById(R.id.webview_pb);
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Links open inside this page, not in another app.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // 设置支持Js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    webview_pb.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    webview_pb.setVisibility(View.VISIBLE);
                    webview_pb.setProgress(progress);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
        }
    }
}
