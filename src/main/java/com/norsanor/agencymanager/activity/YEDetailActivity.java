/*
 * Shows a paged list of balance records, filtered by three tabs (all, in, out), with
 * pull-to-refresh and load-more. A tab click sets type, restyles the tab indicators and calls
 * autoRefresh. The refresh listener waits 3000 ms and then calls getYE for page 1; the load-more
 * listener waits 3000 ms and asks for the adapter's page. getYE requests 15 records through
 * SdjNetWorkManager, and its callback clears, fills or hides the YEDetailAdapter list and ends the
 * refresh. The type field is the state shared by the click handler, both listeners and the
 * request.
 */
package com.norsanor.agencymanager.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.YEDetailAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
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

/**
 * 余额明细
 */
public class YEDetailActivity extends BaseActivity {

    private ImageView title_return;
    private TextView all, in, out;
    private RelativeLayout all_rl, in_rl, out_rl;
    private View all_view, in_view, out_view;
    private SmartRefreshLayout refresh;
    private ListView mListView;
    private YEDetailAdapter adapter;
    private LinearLayout llNoye;
    private LayoutInflater mInflater;
    /**
     * Current tab filter, sent as the state argument of getYE: 1 for all, 2 for in and 3 for out,
     * as set in onClickEvent. It starts at 1 to match the all tab, whose indicator is the only one
     * left visible in initView.
     */
    private int type = 1;


    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_yedetai);
        StatusBarCompat.initSystemBar(this, R.color.white);
        mInflater = LayoutInflater.from(this);
    }

    @Override
    public void initView() {
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);

        all_rl = (RelativeLayout) findViewById(R.id.all_rl);
        all_rl.setOnClickListener(this);
        all = (TextView) findViewById(R.id.all);
        all_view = findViewById(R.id.all_view);

        in_rl = (RelativeLayout) findViewById(R.id.in_rl);
        in_rl.setOnClickListener(this);
        in_view = findViewById(R.id.in_view);
        in = (TextView) findViewById(R.id.in);
        // Only the all tab's underline stays visible at start, in line with type starting at 1.
        in_view.setVisibility(View.GONE);

        out = (TextView) findViewById(R.id.out);
        out_view = findViewById(R.id.out_view);
        out_view.setVisibility(View.GONE);
        out_rl = (RelativeLayout) findViewById(R.id.out_rl);
        out_rl.setOnClickListener(this);

        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);

        mListView = (ListView) findViewById(R.id.listview);
        llNoye = (LinearLayout) findViewById(R.id.ll_noye);

        // First load is page 1 of the all filter. With isReflash true the page is fixed at 1, so
        // the adapter is not read when this request is built.
        getYE(type, true);

    }

    @Override
    public void dealLogicAfterInitView() {
        // The adapter starts with no data; rows arrive only through addList in the getYE callback.
        adapter = new YEDetailAdapter(this, null);
        mListView.setAdapter(adapter);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Waits 3000 ms, then reloads page 1 for whichever tab is current. The reply ends
                // the refresh.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        getYE(type, true);
                    }
                }, 3000);


            }
        });

        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        // A request is made only when the adapter reports a page other than 1.
                        // Either way the footer is closed right after, without waiting for a
                        // reply.
                        if (adapter.getPage() != 1) {
                            getYE(type, false);
                        }
                        refresh.finishLoadmore();
                    }
                }, 3000);
            }
        });


        refresh.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Header background is white, with colorM as the accent colour.
                layout.setPrimaryColorsId(R.color.white, R.color.colorM);
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);

            }
        });

        refresh.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        // Any tab click re-shows the list and re-enables pull-to-refresh, undoing what an empty
        // reply turns off in getYE; only the back arrow skips this and finishes.
        int i = view.getId();
        if (i != R.id.title_return) {
            refresh.setVisibility(View.VISIBLE);
            refresh.setEnableRefresh(true);
        }
        if (i == R.id.title_return) {
            finish();
        } else if (i == R.id.all_rl) {
            type = 1;
            all_view.setVisibility(View.VISIBLE);
            all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            in_view.setVisibility(View.GONE);
            in.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            out_view.setVisibility(View.GONE);
            out.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            // autoRefresh starts the header animation and fires the refresh listener, so page 1 of
            // the new tab is fetched after the 3000 ms delay and replaces the old rows.
            refresh.autoRefresh();


        } else if (i == R.id.in_rl) {
            type = 2;
            all_view.setVisibility(View.GONE);
            all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            in_view.setVisibility(View.VISIBLE);
            in.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            out_view.setVisibility(View.GONE);
            out.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            refresh.autoRefresh();

        } else if (i == R.id.out_rl) {
            type = 3;
            all_view.setVisibility(View.GONE);
            all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            in_view.setVisibility(View.GONE);
            in.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            out_view.setVisibility(View.VISIBLE);
            out.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            refresh.autoRefresh();

        }
    }

    /**
     * Loads one page of up to 15 records for the given filter. With isReflash true it asks for
     * page 1 and the reply replaces the list; otherwise it uses the adapter's page and the reply
     * is appended. Example: switching to the in tab leads to getYE(2, true), which requests page 1
     * of filter 2.
     */
    public void getYE(int state, final boolean isReflash) {
        int page;
        if (isReflash) {
            page = 1;
        } else {
            page = adapter.getPage();
        }
        Log.e("page----", "page---->" + page);
        SdjNetWorkManager.getYE(state, page, 15, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The header is closed on every reply, even an empty one.
                refresh.finishRefresh();
                Msg msg = (Msg) response.body();
                if (msg != null && msg.getData() != null) {

                    // On refresh the old rows and the load-over flag are reset first, so a flag
                    // left true by an earlier filter can't block the new data below.
                    if (isReflash) {
                        adapter.clear();
                        adapter.setIsLoadOver(false);
                    }
                    Log.e("**********", "adapter.getIsLoadOver()---->" + adapter.getIsLoadOver());
                    // This can only be true on a load-more, since a refresh has just reset the
                    // flag. The reply's data is then dropped and the footer closed.
                    if (adapter.getIsLoadOver()) {
                        refresh.finishLoadmore();
                        Log.e("**********", "-----------1");
                        return;
                    }

                    adapter.addList((List) msg.getData());
                    llNoye.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                } else {
                    showToast("暂无余额明细");
                    llNoye.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.GONE);
                    refresh.setEnableRefresh(false);
                }
            }

            // A failure shows a toast; on a refresh it also empties the list.
            @Override
            public void onFailure(Call call, Throwable t) {
                refresh.finishRefresh();
                showToast("网络连接失败");
                if (isReflash) {
                    adapter.clear();
                }
            }
        });
    }


}
