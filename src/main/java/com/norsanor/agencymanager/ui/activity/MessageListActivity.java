/*
 * Shows a paged, pull-to-refresh list of one message channel, picked by the integer "NUM" extra,
 * and lets the user expand items and mark them read on the server. initView reads the extras, sets
 * the title and schedules a programmatic pull 500 ms later. dealLogicAfterInitView wires the
 * refresh and last-item listeners, and each of them calls getMsg with the action id chosen by
 * index. getMsg asks BankCardRequest for a page, and its callbacks feed MyAdapter, whose item
 * count sets the next page number and whether pull-up stays on. Read state lives in each model's
 * status and in the adapter's position-keyed maps, and is reported through msgAlreadyRead for one
 * message or allMsgAlReady for the whole channel.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.BankCardRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.MsgModel;
import com.norsanor.agencymanager.empty.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends BaseActivity {

    /**
     * Channel selector from the "NUM" extra: 1, 2 and 3 pick both the title and the action id,
     * while -1 (extra absent) matches no case, so no title is set and no request is sent.
     */
    private int index = -1;

    PullToRefreshListView lv_msg_list;
    EmptyLayout emptyLayout;
    private ListView lv;
    private MyAdapter adapter;
    private LayoutInflater mInflater;

    private ImageView store_title_bt;

    private TextView tv_allMsg, tv_title;

    /**
     * Channel type from the "PUSHTYPE" extra; both read-marking requests send it unchanged.
     */
    private String pushType;//消息的通道类别

    private boolean isAll;//全部已读

    /**
     * Set while a request is in flight and cleared in onFinish; only page-forward loads check it,
     * so the last-item listener and pull-up cannot both request the same page.
     */
    private boolean isLoading;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_msg_show);
        // mInflater is needed later to inflate the empty view, so it must be set before
        // dealLogicAfterInitView runs.
        mInflater = LayoutInflater.from(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        // The hasExtra check keeps the -1 default when the caller sent no channel number.
        if (getIntent().hasExtra("NUM"))
            index = getIntent().getIntExtra("NUM", -1);
        pushType = getIntent().getStringExtra("PUSHTYPE");

        lv_msg_list = (PullToRefreshListView) findViewById(R.id.lv_msg_list);
        store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
        tv_allMsg = (TextView) findViewById(R.id.tv_allMsg);
        tv_allMsg.setVisibility(View.VISIBLE);
        tv_allMsg.setOnClickListener(this);
        store_title_bt.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);

        switch (index) {
            case 1:
                tv_title.setText("订单消息");
                break;
            case 2:
                tv_title.setText("账单消息");
                break;
            case 3:
                tv_title.setText("普通消息");
                break;
            default:
                break;
        }

        // A null list makes the adapter start with a new empty list, so the first getPage()
        // returns 1.
        adapter = new MyAdapter(this, null);

        // Runs 500 ms later, after dealLogicAfterInitView has attached the adapter and listeners,
        // so the programmatic pull reaches the refresh listener that loads the first page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_msg_list.smoothScrollPull();
            }
        }, 500);

    }

    @Override
    public void dealLogicAfterInitView() {
        lv = lv_msg_list.getRefreshableView();
        lv_msg_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Inflated with no parent and handed to the pull-to-refresh list, which shows it while the
        // adapter has no rows; getMsg switches it to the no-data state.
        emptyLayout = (EmptyLayout) mInflater.inflate(R.layout.view_empty, null);
        lv_msg_list.setEmptyView(emptyLayout);

        // BOTH replaces the PULL_FROM_START set above, so pull-up paging is on until a short page
        // arrives.
        lv_msg_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_msg_list.setAdapter(adapter);
        lv_msg_list.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
        // Reaching the bottom loads the next page unless the adapter has seen a short page; the
        // isLoading guard in getMsg drops this call if a pull-up already started the same load.
        lv_msg_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!adapter.getIsLoadOver()) {
                    switch (index) {
                        case 1:
                            //订单消息
                            getMsg("800005", false);
                            break;
                        case 2:
                            //账单消息
                            getMsg("800003", false);
                            break;
                        case 3:
                            //普通消息
                            getMsg("800007", false);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        lv_msg_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down always asks for page 1 with isReflash true, which skips the isLoading
                // guard and replaces the list on success.
                switch (index) {
                    case 1:
                        getMsg("800005", true);
                        break;
                    case 2:
                        getMsg("800003", true);
                        break;
                    case 3:
                        getMsg("800007", true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up appends the next page, the same request the last-item listener makes.
                switch (index) {
                    case 1:
                        getMsg("800005", false);
                        break;
                    case 2:
                        getMsg("800003", false);
                        break;
                    case 3:
                        getMsg("800007", false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.store_title_bt:
                finish();
                break;
            case R.id.tv_allMsg:
                isAll = true;

                allMsgAlReady(pushType);
                break;
            default:
                break;
        }
    }

    /**
     * Stamps the current time on the refresh header and ends the refresh animation; it is called
     * from onFinish, so it runs after success and failure alike.
     */
    private void onFinishLoad() {
        lv_msg_list.getLoadingLayoutProxy().setLastUpdatedLabel(
                "更新时间:" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
        lv_msg_list.onRefreshComplete();
    }

    /**
     * Page number: a refresh uses 1, otherwise adapter.getPage(); for example 30 loaded items with
     * page size 15 gives 30 / 15 + 1 = 3. Refresh calls are not blocked by isLoading, so a refresh
     * can overlap a page load, and either one's onFinish clears the flag.
     */
    public void getMsg(String actionid, final boolean isReflash) {
        if (!isReflash && isLoading)
            return;
        isLoading = true;
        BankCardRequest.getMsg(isReflash ? 1 : adapter.getPage(), actionid, new ApiCallBack2<List<MsgModel>>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                // Only a failed refresh shows the no-data state; a failed page-forward keeps the
                // rows already shown.
                if (isReflash) {
                    emptyLayout.setNoDataContent("没有数据");
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }

            @Override
            public void onMsgSuccess(List<MsgModel> param) {
                super.onMsgSuccess(param);
                // An empty or null page leaves the adapter and mode untouched.
                if (param != null && param.size() > 0) {
                    if (isReflash) {
                        // The old rows are cleared only once new rows arrive, so a refresh that
                        // returns nothing keeps them; resetting the mode to BOTH turns pull-up
                        // back on after an earlier end of data.
                        adapter.clear();
                        lv_msg_list.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    adapter.addList(param);
                    // A page shorter than the page size (e.g. 7 of 15) sets isLoadOver, and
                    // pull-up is switched off, leaving only pull-down refresh.
                    if (adapter.getIsLoadOver())
                        lv_msg_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing isLoading before onFinishLoad lets the next scroll or pull start a new
                // request.
                isLoading = false;
                onFinishLoad();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<MsgModel>> t) {
                super.onResultNullOrEmptyList(t);
                if (isReflash) {
                    emptyLayout.setNoDataContent("没有数据");
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }
        });
    }

    /**
     * Reports one message as read; callers have already updated the row, and the reply is left to
     * the superclass callbacks.
     */
    public void msgAlreadyRead(String pushtype, String messsageid) {
        BankCardRequest.getAlreadyMsg(pushtype, messsageid, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(Msg param) {
                super.onMsgSuccess(param);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Reports the whole channel as read; on success the list is pulled again so the statuses are
     * fetched anew.
     */
    public void allMsgAlReady(String pushtype) {
        BankCardRequest.getAlreadyMsg(pushtype, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(Msg param) {
                super.onMsgSuccess(param);
                lv_msg_list.smoothScrollPull();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Holds the loaded messages, the paging arithmetic and per-position expand and read state for
     * the list rows.
     */
    public class MyAdapter extends BaseAdapter {

        Context context;
        List<MsgModel> list;
        LayoutInflater inflater;
        /**
         * The state maps are keyed by list position and are not emptied by clear(), so after a
         * refresh a position keeps the entries it had before.
         */
        private Map<Integer, Boolean> isCheck;
        private Map<Integer, Boolean> map;
        private Map<Integer, Boolean> isLook;
        private Map<Integer, Boolean> isRead;
        private boolean flag = true;


        public MyAdapter(Context context, List<MsgModel> newlist) {
            this.context = context;
            isCheck = new HashMap<Integer, Boolean>();
            map = new HashMap<Integer, Boolean>();
            isLook = new HashMap<>();
            isRead = new HashMap<>();
            if (newlist != null && newlist.size() > 0) {
                list = newlist;
            } else {
                list = new ArrayList<MsgModel>();
            }

            inflater = LayoutInflater.from(context);
        }

        /**
         * Set by addList on a short page and reset by clear(); getMsg and the last-item listener
         * read it to stop paging.
         */
        boolean isLoadOver;

        public void clear() {
            list.clear();
            isLoadOver = false;
            notifyDataSetChanged();
        }

        /**
         * Checks only that the list is not empty, so position must still be within range.
         */
        public void remove2position(int position) {
            if (list != null && list.size() > 0) {
                list.remove(position);
                notifyDataSetChanged();
            }
        }

        public void addList(List<MsgModel> newList) {
            if (newList != null && newList.size() > 0) {
                list.addAll(newList);
                notifyDataSetChanged();
                // A page of exactly 15 does not end paging, so when the total is a multiple of 15
                // the end is found only by one more request that returns no rows.
                if (newList.size() < pagesize)
                    isLoadOver = true;
            }
        }

        public boolean getIsLoadOver() {
            return isLoadOver;
        }

        /***
         * 默认15
         */
        int pagesize = 15;

        public int getPagesize() {
            return pagesize;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        /***
         * 获取下次请求页数
         */
        public int getPage() {
            // Integer division: 0 items gives 1, 15 gives 2 and 29 gives 2; a partial last page
            // sets isLoadOver, so the repeated number is not requested again.
            return list.size() / pagesize + 1;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row inflates the layout and caches its views in a ViewHolder tag; a recycled
            // row reuses that holder.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.ordermessage, null);
                vh = new ViewHolder();
                vh.ordermessage_time = (TextView) convertView.findViewById(R.id.ordermessage_time);
                vh.ordermessage_title = (TextView) convertView.findViewById(R.id.ordermessage_title);
                vh.ordermessage_tv = (TextView) convertView.findViewById(R.id.ordermessage_tv);
                vh.linear_item = (LinearLayout) convertView.findViewById(R.id.linear_item);
                vh.linear1 = (LinearLayout) convertView.findViewById(R.id.linear1);
                vh.img_next = (ImageView) convertView.findViewById(R.id.img_next);
                vh.linear_next = (LinearLayout) convertView.findViewById(R.id.linear_next);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final MsgModel model = list.get(position);

            // The first time a position is bound it defaults to collapsed.
            if (isCheck.get(position) == null) {
                isCheck.put(position, false);
                map.put(position, true);
            }

            if (model != null) {


                vh.ordermessage_time.setText(model.createTime == null ? "" : model.createTime);
                vh.ordermessage_title.setText(model.title == null ? "" : model.title);
                vh.ordermessage_tv.setText(model.content == null ? "" : model.content);

                final LinearLayout linear2 = vh.linear_next;
                final LinearLayout linear1 = vh.linear1;
                final TextView tv = vh.ordermessage_tv;
                final ImageView img = vh.img_next;

                // Status "1" means read; isRead is rewritten from the model on every bind, so it
                // follows the change the click handler makes below.
                isRead.put(position, model.status.equals("1"));

                //布局点击事件
                vh.linear_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (index==1){
                            if (isRead.get(position)) {
                                //已读情况下跳转详情
                                Intent i = new Intent(context, SJOrderDetailActivity.class);
                                i.putExtra("ORDERID", model.oid);
                                context.startActivity(i);
                            } else {
                                isRead.put(position, true);
                                model.status = "1";
                                linear2.setEnabled(false);
                                isCheck.put(position, true);
                                map.put(position, false);
                                flag = false;
                                tv.setVisibility(View.VISIBLE);
                                img.setImageResource(R.drawable.xx_img2);

                                isLook.put(position, true);
                                linear1.setBackgroundResource(R.color.white);
                                msgAlreadyRead(pushType, model.id);
                            }
                        }

                    }
                });

                // isLook is filled once per position, and only for status "0" (false) or "1"
                // (true); any other status leaves no entry.
                if (isLook.get(position) == null) {
                    switch (Integer.parseInt(model.status)) {
                        case 0://未读
                            isLook.put(position, false);
                            break;
                        case 1://已读
                            isLook.put(position, true);
                            break;
                        default:
                            break;
                    }
                }

                // Each bind sets the row's look from model.status, so a recycled row cannot keep
                // another message's state: read rows show the content on white with the toggle
                // disabled, unread rows hide it on the unread background.
                vh.ordermessage_tv.setVisibility(model.status.equals("1") ? View.VISIBLE : View.GONE);
                vh.linear1.setBackgroundResource(model.status.equals("1") ? R.color.white : R.color.msg_back);
                vh.img_next.setImageResource(model.status.equals("1") ? R.drawable.xx_img2 : R.drawable.xx_img1);
                vh.linear_next.setEnabled(!model.status.equals("1"));
                // A new listener is made on every bind so it holds this row's views and the status
                // as it was at bind time.
                vh.linear_next.setOnClickListener(new MyNextClickListener(vh.linear_next, vh.linear1, vh.ordermessage_tv, model.status, position, model, vh.img_next));


            }
            return convertView;
        }

        public class ViewHolder {
            TextView ordermessage_time;
            TextView ordermessage_title;
            TextView ordermessage_tv;
            LinearLayout linear_item;
            LinearLayout linear_next;
            ImageView img_next;
            LinearLayout linear1;
        }

        /**
         * Toggles whether a row's content is shown and, when the message was unread at bind time,
         * marks it read locally and on the server.
         */
        public class MyNextClickListener implements View.OnClickListener {
            private int position;
            private MsgModel model;
            private String status;
            private LinearLayout linear1;

            private LinearLayout linear2;
            private ImageView img;
            private TextView ordermessage_tv;

            public MyNextClickListener(LinearLayout linear2, LinearLayout linear1, TextView ordermessage_tv, String status, int position, MsgModel model, ImageView img) {
                this.position = position;
                this.model = model;
                this.status = status;
                this.linear1 = linear1;
                this.linear2 = linear2;

                this.img = img;
                this.ordermessage_tv = ordermessage_tv;
            }

            @Override
            public void onClick(View v) {
                isAll = false;
                // Hidden content is shown and the toggle view disabled; visible content is hidden
                // and the row marked unchecked again.
                if (ordermessage_tv.getVisibility() != View.VISIBLE) {
                    linear2.setEnabled(false);
                    isCheck.put(position, true);
                    map.put(position, false);
                    flag = false;

                    ordermessage_tv.setVisibility(View.VISIBLE);
                    img.setImageResource(R.drawable.xx_img2);
                } else {
                    map.put(position, true);
                    isCheck.put(position, false);
                    flag = true;


                    ordermessage_tv.setVisibility(View.GONE);
                    img.setImageResource(R.drawable.xx_img1);
                }

                // status is the bind-time value, so the read request goes out only for a row that
                // was unread when bound; model.status is updated so the next bind draws it as
                // read.
                if (status.equals("0")) {
                    model.status = "1";
                    isLook.put(position, true);
                    linear1.setBackgroundResource(R.color.white);
                    msgAlreadyRead(pushType, model.id);
                }
            }
        }
    }
}
