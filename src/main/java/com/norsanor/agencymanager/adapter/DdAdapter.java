/*
 * Backs a list of orders: each row shows the shop image and name, a time, goods count, total
 * price, status text, a grid of item images and one or two action buttons. Pages arrive through
 * addList, which marks loading finished when a page is shorter than pagesize, and getPage derives
 * the next page number from how many rows are held. getView binds a recycled or new row in
 * initView, then fills it in showData, which stores the row's status, comment status and image
 * list in adapter fields that statusbutton and getView read right after, so these steps must run
 * in that order for one row. The button label is chosen from the refund state or the order status,
 * and MyClickListener maps the label back to an action code for OnOrderTypeClickListener.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.OrderDetailActivity;
import com.norsanor.agencymanager.activity.StoreActivityDetail;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.DdListBean;
import com.norsanor.agencymanager.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DdAdapter extends BaseAdapter {
    /**
     * Receives button actions; it may be null, in which case setOnOrderTypeClickListener drops the
     * action.
     */
    public OnOrderTypeClickListener listener;
    private Context context;
    private List<DdListBean.DdListInBean> list;
    private List<DdListBean.Imglist> imgLists;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    private int type = 0;
    boolean isLoadOver; // 是否加载完毕
    /**
     * Rows per page; used both to detect the last page in addList and to compute the page number
     * in getPage.
     */
    int pagesize = 15;
    private String status = "0";
    private final SharePrefHelper mSh;
    private String commenStatus;

    /**
     * Action codes passed to onWord come from MyClickListener: 0 pay, 1 urge shipping, 2 confirm
     * receipt or completion, 3 order again, 4 comment, 5 view refund details.
     */
    public interface OnOrderTypeClickListener {
        void onWord(int action, DdListBean.DdListInBean ddListInBean);
    }

    /**
     * A null or empty list is replaced by a new ArrayList, so the adapter only keeps the caller's
     * list when it has rows; a non-empty list is kept by reference, not copied, and later addList,
     * clear and remove2position change it.
     */
    public DdAdapter(int type, Context context, OnOrderTypeClickListener listener, List<DdListBean.DdListInBean> ddInfos) {
        this.type = type;
        this.context = context;
        isLoadOver = false;
        if (ddInfos != null && ddInfos.size() > 0) {
            this.list = ddInfos;
        } else {
            this.list = new ArrayList<DdListBean.DdListInBean>();
        }
        this.listener = listener;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon)
                .showImageOnFail(R.drawable.icon)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mSh = SharePrefHelper.getInstance();
    }


    /**
     * Same replacement rule as the constructor, but nothing is redrawn here; the caller has to
     * call notifyDataSetChanged afterwards. isLoadOver is left as it was.
     */
    public void setData(List<DdListBean.DdListInBean> ddInfos) {
        if (ddInfos != null && ddInfos.size() > 0) {
            this.list = ddInfos;
        } else {
            this.list = new ArrayList<DdListBean.DdListInBean>();
        }
    }

    /**
     * position must be a valid index into the current list; an empty list is ignored without
     * redrawing.
     */
    public void remove2position(int position) {
        if (this.list != null && this.list.size() > 0) {
            this.list.remove(position);
            this.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty batch changes nothing, not even isLoadOver. A batch smaller than pagesize is
     * taken as the last page: with pagesize 15, a batch of 15 keeps isLoadOver false, a batch of 7
     * sets it true.
     */
    public void addList(List<DdListBean.DdListInBean> ddInfos) {

        if (ddInfos != null && ddInfos.size() > 0) {
            list.addAll(ddInfos);
            this.notifyDataSetChanged();
            if (ddInfos.size() < pagesize) {
                isLoadOver = true;
            }
        }

    }

    /**
     * Resetting isLoadOver lets paging start again from the first page after a refresh.
     */
    public void clear() {
        this.list.clear();
        isLoadOver = false;
        this.notifyDataSetChanged();
    }

    public boolean getIsLoadOver() {
        return isLoadOver;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Integer division gives the next page to request: 30 rows with pagesize 15 gives 30/15+1 = 3;
     * 20 rows gives 20/15+1 = 2.
     */
    public int getPage() {
        return list.size() / pagesize + 1;
    }

    @Override
    public int getCount() {
        // Reports 0 rows when the list is empty, so getView is not called for an empty adapter.
        return (this.list != null && this.list.size() > 0) ?
                this.list.size() : 0;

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; the ViewHolder is stored as
        // the tag and reused, but initView still looks up its views on every call.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.dd_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row's data is bound first because showData sets imgLists, which the grid adapter
        // below reads; swapping these steps would give the grid the previous row's images.
        if (this.list != null && this.list.size() > 0) {
            DdListBean.DdListInBean ddInfo = (DdListBean.DdListInBean) getItem(position);
            initView(convertView, holder, ddInfo);
            showData(holder, ddInfo, position);
        }
        holder.mGv.setAdapter(new MyGvAdapter(context, imgLists));
        if (imgLists != null && imgLists.size() >= 0) {
            // The "more" marker appears only for more than five images: 6 images shows it, 5 hides
            // it.
            holder.img_more.setVisibility((imgLists.size() > 5) ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * Runs for every bind, not only on inflate, because the two button listeners capture ddinfo
     * and must be replaced when a view is recycled for another order.
     */
    private void initView(View convertView, ViewHolder holder, final DdListBean.DdListInBean ddinfo) {

        holder.rl_details = (RelativeLayout) convertView.findViewById(R.id.rl_details);
        holder.ll_grid = (LinearLayout) convertView.findViewById(R.id.ll_grid);
        holder.mGv = (MyGridView) convertView.findViewById(R.id.my_gridview);
        holder.img_more = (RelativeLayout) convertView.findViewById(R.id.img_more);
        /** 订单状态*/
        holder.tv_ddstate = (TextView) convertView.findViewById(R.id.tv_ddstate);
        holder.tv_ddstatebt1 = (TextView) convertView.findViewById(R.id.tv_ddstatebt1);
        holder.tv_ddstatebt2 = (TextView) convertView.findViewById(R.id.tv_ddstatebt2);
        holder.tv_ddstatebt3 = (TextView) convertView.findViewById(R.id.tv_ddstatebt3);
        holder.tv_ddstatebt4 = (TextView) convertView.findViewById(R.id.tv_ddstatebt4);
        holder.tv_ddstatebt4.setOnClickListener(new MyClickListener(holder, ddinfo));
        holder.tv_ddstatebt4aggin = (TextView) convertView.findViewById(R.id.tv_ddstatebt4aggin);
        holder.tv_ddstatebt4aggin1 = (TextView) convertView.findViewById(R.id.tv_ddstatebt4aggin1);
        holder.tv_ddstatebt4aggin1.setOnClickListener(new MyClickListener(holder, ddinfo));
        holder.tv_ddstatebt5 = (TextView) convertView.findViewById(R.id.tv_ddstatebt5);
        /** 订单信息*/
        holder.iv_shoppic = (SimpleDraweeView) convertView.findViewById(R.id.iv_shoppic);
        holder.tv_ddname = (TextView) convertView.findViewById(R.id.tv_ddname);
        holder.tv_ddminutes = (TextView) convertView.findViewById(R.id.tv_ddminutes);
        holder.tv_ddgoods = (TextView) convertView.findViewById(R.id.tv_ddgoods);
        holder.tv_ddmoney = (TextView) convertView.findViewById(R.id.tv_ddmoney);

        // The grid is made non-clickable and disabled; taps on the order area are handled by the
        // ll_grid listener set in showData.
        holder.mGv.setClickable(false);
        holder.mGv.setPressed(false);
        holder.mGv.setEnabled(false);

    }

    private void showData(final ViewHolder holder, final DdListBean.DdListInBean ddinfo, int position) {
        // Passing a null Uri clears the image so a recycled row does not keep the previous shop's
        // picture.
        if (!TextUtils.isEmpty(ddinfo.getShoppic())) {
            holder.iv_shoppic.setImageURI(Uri.parse(ddinfo.getShoppic()));
        } else {
            holder.iv_shoppic.setImageURI((Uri) null);
        }

        // Text fields are reset to "" when empty so a recycled row does not show the previous
        // order's values.
        if (!TextUtils.isEmpty(ddinfo.getShopname())) {
            holder.tv_ddname.setText(ddinfo.getShopname());
        } else {
            holder.tv_ddname.setText("");
        }

        if (!TextUtils.isEmpty(ddinfo.getSmartTime())) {
            holder.tv_ddminutes.setText(ddinfo.getSmartTime());
        } else {
            holder.tv_ddminutes.setText("");
        }

        if (!TextUtils.isEmpty(ddinfo.getSmartTime())) {
            holder.tv_ddminutes.setText(ddinfo.getSmartTime());
        }

        if (!TextUtils.isEmpty(ddinfo.getStatus())) {
            // status is an adapter field, not a per-row value. A row whose status is empty sets
            // it to "", and statusbutton reads this field rather than the row.
            status = ddinfo.getStatus();
        } else {
            status = "";
        }

        if (!TextUtils.isEmpty(ddinfo.getCommentStatus())) {
            // commenStatus is also shared across rows. An empty value clears it; case "5" of
            // statusbutton reads it.
            commenStatus = ddinfo.getCommentStatus();
        } else {
            commenStatus = null;
        }

        if (!TextUtils.isEmpty(ddinfo.getActualPrice())) {
            holder.tv_ddmoney.setText("总计：￥" + ddinfo.getActualPrice());
        }

        if (!TextUtils.isEmpty(ddinfo.getGoodscount())) {
            holder.tv_ddgoods.setText("共" + ddinfo.getGoodscount() + "件商品");
        }

        holder.tv_ddstate.setText(ddinfo.getStatus_now());

        if (ddinfo.getImglist() != null && ddinfo.getImglist().size() >= 0) {
            // imgLists is shared across rows and is read in getView after showData returns. A row
            // with a null image list gets an empty list.
            imgLists = new ArrayList<>();
            imgLists = ddinfo.getImglist();
        } else {
            imgLists = new ArrayList<>();
        }

        // Opens the order detail screen with the order id and the order's type under the keys
        // "orderid" and "TYPE".
        holder.ll_grid.setOnClickListener(new View.OnClickListener() {//点击订单item跳订单详情页面
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderid", ddinfo.getOrderid());
                intent.putExtra("TYPE", ddinfo.type);
                context.startActivity(intent);
            }
        });

        holder.rl_details.setOnClickListener(new View.OnClickListener() {//点击进入店铺
            @Override
            public void onClick(View v) {
                // For type "1" MainActivity.TG() is called; any other type opens the store screen
                // with shop id, distribution price, start price and shop picture under "SHOPID",
                // "PS", "QS" and "HEAD".
                if (ddinfo.type.toString().equals("1")) {
                    MainActivity.TG();
                } else {
                    Intent intent = new Intent(context, StoreActivityDetail.class);
                    intent.putExtra("SHOPID", ddinfo.shopid);
                    intent.putExtra("PS", ddinfo.distributionPrice);
                    intent.putExtra("QS", ddinfo.startPrice);
                    intent.putExtra("HEAD", ddinfo.getShoppic());
                    context.startActivity(intent);
                }
            }
        });

        /***
         * issueStatus 退款状态 0未申请退款 1商家待审核 2平台待审核 3商家拒绝退款 4平台拒绝退款 5退款完成
         status:
         订单状态 -5未完成订单 -1下单未支付 -3已关闭 -4分享状态
         -2取消订单  0 未支付 1已支付 2商家接单，3商家发货，4订单完成, "5":"退款成功"
         */
        if (ddinfo.issueStatus > 0) {
            // A refund state above 0 takes priority over the order status: issueStatus 1 or 2
            // shows the details button, while 3 or higher hides both buttons, whatever the status.
            isStatus(holder, ddinfo.issueStatus);
        } else {
            statusbutton(holder, ddinfo.type);
        }
    }

    /**
     * Switches on the status field set just before in showData, not on a parameter; the type
     * argument only decides the label for statuses "3" and "4".
     */
    private void statusbutton(ViewHolder holder, String type) {
        // Every branch sets the visibility of both tv_ddstatebt4 and tv_ddstatebt4aggin1, which is
        // what keeps a recycled row from showing the buttons of the order it held before.
        switch (status) {
            case "0"://0.未支付
                holder.tv_ddstatebt4.setVisibility(View.VISIBLE);
                holder.tv_ddstatebt4.setText("去支付");
                holder.tv_ddstatebt4.setBackgroundResource(R.drawable.shape_ddzf1);
                holder.tv_ddstatebt4.setTextColor(context.getResources().getColor(R.color.orangered1));
                holder.tv_ddstatebt4aggin1.setVisibility(View.GONE);
                break;
            case "1": // 1.已支付
            case "2": // 2.商家接单
                holder.tv_ddstatebt4.setBackgroundResource(R.drawable.shape_ddzf2);
                holder.tv_ddstatebt4.setTextColor(context.getResources().getColor(R.color.colorM));
                holder.tv_ddstatebt4.setVisibility(View.VISIBLE);
                holder.tv_ddstatebt4.setText("催发货");
                holder.tv_ddstatebt4aggin1.setVisibility(View.GONE);
                break;
            case "3": // 3.商家发货
            case "4": // 4.订单完成
                holder.tv_ddstatebt4.setBackgroundResource(R.drawable.shape_ddzf2);
                holder.tv_ddstatebt4.setTextColor(context.getResources().getColor(R.color.colorM));
                holder.tv_ddstatebt4.setVisibility(View.VISIBLE);
                /****
                 * PT 平台订单算完成 ST 商家订单算完成
                 */
                if (type.equals("2")) {
                    holder.tv_ddstatebt4.setText("确认完成");
                } else {
                    holder.tv_ddstatebt4.setText("确认收货");
                }
                // This background and colour override the ones set at the start of this case, so
                // statuses "3" and "4" end with shape_ddzf3 and the cz colour.
                holder.tv_ddstatebt4.setBackgroundResource(R.drawable.shape_ddzf3);
                holder.tv_ddstatebt4.setTextColor(context.getResources().getColor(R.color.cz));
                holder.tv_ddstatebt4aggin1.setVisibility(View.GONE);
                break;
            case "-2": // -2.取消订单
                holder.tv_ddstatebt4.setBackgroundResource(R.drawable.shape_ddzf2);
                holder.tv_ddstatebt4.setTextColor(context.getResources().getColor(R.color.colorM));
                holder.tv_ddstatebt4.setVisibility(View.VISIBLE);
                holder.tv_ddstatebt4.setText("再来一单");
                holder.tv_ddstatebt4aggin1.setVisibility(View.GONE);
                break;
            // Refunded orders show "再来一单" on the second button; the main button stays hidden
            // unless commenStatus is "0", in which case it shows "去评论". A null commenStatus keeps
            // it hidden.
            case "5"://退款订单
                holder.tv_ddstatebt4.setBackgroundResource(R.drawable.shape_ddzf2);
                holder.tv_ddstatebt4.setTextColor(context.getResources().getColor(R.color.colorM));
                holder.tv_ddstatebt4.setVisibility(View.GONE);
                holder.tv_ddstatebt4aggin1.setVisibility(View.VISIBLE);
                holder.tv_ddstatebt4aggin1.setText("再来一单");
                if ("0".equals(commenStatus)) {
                    holder.tv_ddstatebt4.setVisibility(View.VISIBLE);
                    holder.tv_ddstatebt4.setText("去评论");
                }
                break;
            // Any other status, such as "-1", "-3" or an empty string, hides both buttons.
            default:
                holder.tv_ddstatebt4.setVisibility(View.GONE);
                holder.tv_ddstatebt4aggin1.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Only refund states 1 and 2 produce a button; its label "查看详情" is matched in MyClickListener
     * to action 5.
     */
    private void isStatus(ViewHolder holder, int issueStatus) {
        switch (issueStatus) {
            case 1:  //商家待审核
            case 2:  //平台待审核
                holder.tv_ddstatebt4.setBackgroundResource(R.drawable.shape_ddzf2);
                holder.tv_ddstatebt4.setTextColor(context.getResources().getColor(R.color.colorM));
                holder.tv_ddstatebt4.setVisibility(View.VISIBLE);//退款状态
                holder.tv_ddstatebt4.setText("查看详情");
                holder.tv_ddstatebt4aggin1.setVisibility(View.GONE);
                break;
            default:
                holder.tv_ddstatebt4.setVisibility(View.GONE);
                holder.tv_ddstatebt4aggin1.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Caches the row's views; fields are filled by initView on each bind rather than once at
     * inflation.
     */
    public class ViewHolder {
        RelativeLayout img_more;
        public TextView tv_ddminutes, tv_ddname, tv_ddmoney, tv_ddgoods;
        TextView tv_ddstate, tv_ddstatebt1, tv_ddstatebt2, tv_ddstatebt3, tv_ddstatebt4, tv_ddstatebt4aggin, tv_ddstatebt4aggin1, tv_ddstatebt5;
        public SimpleDraweeView iv_shoppic;
        RelativeLayout rl_details;
        MyGridView mGv;
        LinearLayout ll_grid;
    }

    /**
     * Holds the holder and order of the row it was attached to, so a tap reports that order even
     * though the holder's views are shared with later binds.
     */
    public class MyClickListener implements View.OnClickListener {
        private ViewHolder holder;
        private DdListBean.DdListInBean ddListInBean;


        public MyClickListener(ViewHolder holder, DdListBean.DdListInBean ddListInBean) {
            this.holder = holder;
            this.ddListInBean = ddListInBean;

        }

        @Override
        public void onClick(View view) {
            // Dispatches on the tapped view's id; only the two buttons that initView registers
            // reach this listener.
            switch (view.getId()) {
                case R.id.tv_ddstatebt4://判断订单状态
                    // The action is derived from the button's current label, so a label string
                    // changed in statusbutton or isStatus must be changed here too, or the tap
                    // maps to no action. "确认收货" and "确认完成" both give action 2.
                    String text = holder.tv_ddstatebt4.getText().toString();
                    if (text.contains("去支付")) {
                        setOnOrderTypeClickListener(listener, 0, ddListInBean);//去支付
                    } else if (text.contains("催发货")) {
                        setOnOrderTypeClickListener(listener, 1, ddListInBean);//催发货
                    } else if (text.contains("确认收货")) {
                        setOnOrderTypeClickListener(listener, 2, ddListInBean);//确认收货
                    } else if (text.contains("再来一单")) {
                        setOnOrderTypeClickListener(listener, 3, ddListInBean);//再来一单
                    } else if (text.contains("去评论")) {
                        setOnOrderTypeClickListener(listener, 4, ddListInBean);//去评论
                    } else if (text.contains("查看详情")) {
                        setOnOrderTypeClickListener(listener, 5, ddListInBean);//查看详情
                    } else if (text.contains("确认完成")) {
                        setOnOrderTypeClickListener(listener, 2, ddListInBean);//确认完成
                    }
                    break;
                // The second button is only shown with the "再来一单" label, so it always sends action
                // 3 without checking its text.
                case R.id.tv_ddstatebt4aggin1://再来一单
                    setOnOrderTypeClickListener(listener, 3, ddListInBean);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Formats epoch milliseconds as year/month/day and 24-hour time using the default locale and
     * time zone; a new formatter per call means no SimpleDateFormat instance is shared between
     * calls.
     */
    public String getTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return format.format(new Date(time));
    }

    /**
     * Forwards the action code and order to the given listener, doing nothing when it is null.
     */
    public void setOnOrderTypeClickListener(OnOrderTypeClickListener listener, int i, DdListBean.DdListInBean ddListInBean) {
        if (listener != null) {
            listener.onWord(i, ddListInBean);
        }
    }


}
