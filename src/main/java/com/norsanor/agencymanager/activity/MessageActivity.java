/*
 * Shows the user's messages in a list with pull-to-refresh and load-more. MessageList(true) asks
 * for page 1 and MessageList(false) for adapter.getPage(). Its callback stops the matching
 * indicator, replaces or appends rows, updates the unread flag in SharePrefHelper and switches
 * between the list and the empty view using getRetValue. Pull and load-more gestures wait 3
 * seconds on a Timer before requesting, and onResume starts an automatic refresh after 500 ms.
 * Rows report taps through inten, which opens the detail screen with the message id.
 */
package com.norsanor.agencymanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.MessageAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.MesaageListBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActivity implements MessageAdapter.MessageLissener {
    private ListView mListView;
    MessageAdapter adapter;
    private List<MesaageListBean.NotifyListBean> list;
    private LayoutInflater mInflater;
    private SmartRefreshLayout refresh;
    private ImageView title_return;
    private LinearLayout llNomessage;
    private SharePrefHelper mSh;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_message);
        StatusBarCompat.initSystemBar(this, R.color.white);
        mInflater = LayoutInflater.from(this);
    }

    @Override
    public void initView() {
        mSh=SharePrefHelper.getInstance();
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        mListView = (ListView) findViewById(R.id.listview);
        llNomessage = (LinearLayout) findViewById(R.id.ll_nomessage);
        // The first page is requested here, and the adapter is created on the next line.
        MessageList(true);
        adapter = new MessageAdapter(this, null, this);
    }

    @Override
    public void dealLogicAfterInitView() {
        mListView.setAdapter(adapter);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                //刷新需加载的数据

                final Timer timer = new Timer();
                // The TimerTask runs on the Timer's own thread; after 3000 ms it cancels the
                // timer, so it fires once, then reloads page 1.
                timer.schedule(new TimerTask() {

                    @Override

                    public void run() {
                        timer.cancel();
                        MessageList(true);
                    }
                }, 3000);
            }

        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override

                    public void run() {
                        timer.cancel();
                        // When adapter.getPage() is 1, no request is made.
                        if (adapter.getPage() != 1) {
                            MessageList(false);
                        }


                    }
                }, 3000);
            }

        });
        // Registers static creators, so they set the library-wide default header and footer rather
        // than only this screen's.
        setDefaultCreaters();
    }

    private static void setDefaultCreaters() {
        //头部加载样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The header uses white as the primary colour and colorM as the accent.
                layout.setPrimaryColorsId(R.color.white, R.color.colorM);
                ClassicsHeader classicsHeader = new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
                //指定为经典Header，默认是 贝塞尔雷达Header
                return classicsHeader;
            }
        });
        //上拉加载更多样式设置
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter classicsFooter = new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
                //指定为经典Footer，默认是 BallPulseFooter
                return classicsFooter;
            }
        });

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_return:
                finish();
                break;
        }
    }

    public void MessageList(final boolean isReflash) {
        SdjNetWorkManager.getMessageList(isReflash ? 1 : adapter.getPage(), new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Stops whichever indicator matches the request kind before the body is checked.
                if (isReflash) {
                    refresh.finishRefresh();
                } else {
                    refresh.finishLoadmore();
                }
                Msg msg = (Msg) response.body();
                // A null body shows a toast and returns, leaving rows and the empty view
                // unchanged.
                if (msg == null) {
                    showToast("加载失败");
                    return;
                }
                MesaageListBean messageListbean = (MesaageListBean) msg.getData();
                if (messageListbean != null) {
                    // A non-empty page sets the unread flag true; an empty list sets it false and
                    // leaves the rows as they were.
                    if (messageListbean.notifyList != null && messageListbean.notifyList.size() > 0) {
                        /*重新设置是否有未读消息，显示消息小点*/
                        mSh.setIsMes(true);
                        Log.e("信息列表返回数据", messageListbean.notifyList + "+++++++");
                        if (isReflash) {
                            adapter.clear();
                        }
                        adapter.addList(messageListbean.notifyList);
                        // Once the adapter reports the last page loaded, finishLoadmore is called
                        // again.
                        if (adapter.getIsLoadOver())
                            refresh.finishLoadmore();
                    } else {
                        mSh.setIsMes(false);
                    }

                }

                // A positive getRetValue shows the list and enables pulling; zero or less shows
                // the empty view, hides the refresh layout, disables pulling and clears the unread
                // flag.
                if (msg.getRetValue() > 0) {
                    llNomessage.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    refresh.setEnableRefresh(true);
                } else {
                    mSh.setIsMes(false);
                    showToast("暂无消息");
                    llNomessage.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.GONE);
                    refresh.setEnableRefresh(false);
                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (isReflash) {
                    refresh.finishRefresh();
                } else {
                    refresh.finishLoadmore();
                }
                showToast("网络连接失败");
            }
        });
    }

    @Override
    public void inten(MesaageListBean.NotifyListBean bean) {
        Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
        // Only the message id is passed on, under the key "ID".
        intent.putExtra("ID", bean.messageid);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // autoRefresh triggers the listener above, which waits a further 3000 ms, so the
                // first request after resuming goes out about 3.5 seconds later.
                refresh.autoRefresh();
            }
        }, 500);
    }
}
