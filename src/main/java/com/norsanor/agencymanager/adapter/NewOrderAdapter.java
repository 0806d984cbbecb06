/*
 * Drives a RecyclerView list of orders: onCreateViewHolder inflates R.layout.dd_item, and
 * onBindViewHolder fills in the shop, time, total, item count, status text and an image grid. It
 * also wires taps to the shop page, the order detail screen and two action buttons. The button
 * labels come from isStatus when issueStatus is positive, otherwise from statusbutton, which reads
 * the status and commenStatus fields that the same bind call has just written. MyClickListener
 * later reads a label back and turns it into a numeric action for the OnOrderTypeClickListener.
 * addList, clear, getPage and getIsLoadOver support loading the list in pages of pagesize rows.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.OrderDetailActivity;
import com.norsanor.agencymanager.activity.StoreActivityDetail;
import com.norsanor.agencymanager.bean.DdListBean;
import com.norsanor.agencymanager.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class NewOrderAdapter extends RecyclerView.Adapter<NewOrderAdapter.ViewHolder> {

    /**
     * Backing list of orders. When the constructor receives a non-empty list it keeps that same
     * list object, so addList and clear also change the caller's list.
     */
    private List<DdListBean.DdListInBean> mDatas;
    private OnOrderTypeClickListener mListen;
    /**
     * Expected rows per page; both getPage and the last-page check in addList depend on it.
     */
    private int pagesize = 15;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Image list of the row bound most recently. It is overwritten on every bind and handed to
     * that row's MyGvAdapter.
     */
    private List<DdListBean.Imglist> mImagList;
    //订单状态
    private String status = "0";
    //评论状态
    private String commenStatus;

    //是否是最后一页
    private boolean isLoadOver;

    /**
     * A null or empty list is replaced with a fresh ArrayList, so mDatas is never null after
     * construction and addList can append without a check.
     */
    public NewOrderAdapter(Context mContext, final List<DdListBean.DdListInBean> mDatas, OnOrderTypeClickListener listen) {
        this.mContext = mContext;
        if (mDatas != null && mDatas.size() > 0) {
            this.mDatas = mDatas;
        } else {
            this.mDatas = new ArrayList<DdListBean.DdListInBean>();
        }

        mInflater = LayoutInflater.from(this.mContext);
        this.mListen = listen;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.dd_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // On every bind the image grid is made non-clickable, unpressed and disabled, so the grid
        // itself does not react to taps.
        holder.mShowGoods.setClickable(false);
        holder.mShowGoods.setPressed(false);
        holder.mShowGoods.setEnabled(false);
        if (mDatas != null && mDatas.size() > 0) {
            final DdListBean.DdListInBean ddListInBean = mDatas.get(position);
            // The else branches reset the image and texts to empty because holders are recycled;
            // without them a row could show the previous order's shop.
            if (!TextUtils.isEmpty(ddListInBean.getShoppic())) {
                holder.mShopImag.setImageURI(Uri.parse(ddListInBean.getShoppic()));
            } else {
                holder.mShopImag.setImageURI((Uri) null);
            }

            if (!TextUtils.isEmpty(ddListInBean.getShopname())) {
                holder.mShopName.setText(ddListInBean.getShopname());
            } else {
                holder.mShopName.setText("");
            }
            //订单时间
            if (!TextUtils.isEmpty(ddListInBean.getSmartTime())) {
                holder.mOrderTime.setText(ddListInBean.getSmartTime());
            } else {
                holder.mOrderTime.setText("");
            }
            //订单状态
            if (!TextUtils.isEmpty(ddListInBean.getStatus())) {
                // status and commenStatus are shared adapter fields, not per-row values. They must
                // be written here, before statusbutton runs at the end of this bind and reads
                // them. status becomes "" rather than null: a String switch on null throws
                // NullPointerException, while "" falls to the default case.
                status = ddListInBean.getStatus();
            } else {
                status = "";
            }
            //评论状态（0 显示去评论）
            if (!TextUtils.isEmpty(ddListInBean.getCommentStatus())) {
                commenStatus = ddListInBean.getCommentStatus();
            } else {
                commenStatus = null;
            }
            //订单全部商品价格
            if (!TextUtils.isEmpty(ddListInBean.getActualPrice())) {
                holder.mGoodsMoney.setText("总计：￥" + ddListInBean.getActualPrice());
            }
            //一共多少件商品
            if (!TextUtils.isEmpty(ddListInBean.getGoodscount())) {
                holder.mGoodsNumber.setText("共" + ddListInBean.getGoodscount() + "件商品");
            }
            //订单状态
            holder.mOrderStatus.setText(ddListInBean.getStatus_now());
            //图片集合
            if (ddListInBean.getImglist() != null && ddListInBean.getImglist().size() >= 0) {
                mImagList = new ArrayList<DdListBean.Imglist>();
                mImagList = ddListInBean.getImglist();
            } else {
                mImagList = null;
            }
            //商家详情
            holder.mShopDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Orders whose type is "1" call MainActivity.TG() instead of opening the shop
                    // page. Other types open StoreActivityDetail with the shop id,
                    // distributionPrice, startPrice and shop picture as extras.
                    if (ddListInBean.type.toString().equals("1")) {
                        MainActivity.TG();
                    } else {
                        Intent intent = new Intent(mContext, StoreActivityDetail.class);
                        intent.putExtra("SHOPID", ddListInBean.shopid);
                        intent.putExtra("PS", ddListInBean.distributionPrice);
                        intent.putExtra("QS", ddListInBean.startPrice);
                        intent.putExtra("HEAD", ddListInBean.getShoppic());
                        mContext.startActivity(intent);
                    }

                }
            });
            //商品图片超过5张时显示更多
            if (mImagList != null && mImagList.size() >= 0) {
                // The more indicator shows only above five images: 5 images gives GONE, 6 gives
                // VISIBLE.
                holder.mMoreLinearLayout.setVisibility(mImagList.size() <= 5 ? View.GONE : View.VISIBLE);
            } else {
                holder.mMoreLinearLayout.setVisibility(View.GONE);
            }

            // A new grid adapter is built on each bind, so a recycled row never keeps the previous
            // order's images.
            MyGvAdapter myGvAdapter = new MyGvAdapter(mContext, mImagList);
            holder.mShowGoods.setAdapter(myGvAdapter);
            holder.mOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    // OrderDetailActivity receives the order id under "orderid" and the order type
                    // under "TYPE".
                    intent.putExtra("orderid", ddListInBean.getOrderid());
                    intent.putExtra("TYPE", ddListInBean.type);
                    mContext.startActivity(intent);
                }
            });
            //右边两个按钮的点击状态
            holder.mEvaluateText.setOnClickListener(new MyClickListener(holder, ddListInBean));
            holder.mAgainText.setOnClickListener(new MyClickListener(holder, ddListInBean));
            //issueStatus>0 时按 issueStatus 显示按钮，否则按订单状态显示
            if (ddListInBean.issueStatus > 0) {
                isStatus(holder, ddListInBean.issueStatus);
            } else {
                statusbutton(holder, ddListInBean.type);
            }

        }
    }

    @Override
    public int getItemCount() {
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.size();
        } else {
            return 0;
        }
    }

    public int getPage() {

        if (mDatas != null && mDatas.size() > 0) {

            // Integer division gives the next page to request: 1–14 rows gives page 1, 15 rows
            // page 2, 30 rows page 3. An empty list returns 0.
            return mDatas.size() / pagesize + 1;
        } else {
            return 0;
        }

    }

    /**
     * Appends one loaded page and redraws the whole list. A batch shorter than pagesize (for
     * example 7 of 15) marks the last page. A null or empty batch changes nothing and does not set
     * isLoadOver.
     */
    public void addList(List<DdListBean.DdListInBean> ddList) {
        if (ddList != null && ddList.size() > 0) {
            mDatas.addAll(ddList);
            notifyDataSetChanged();
            if (ddList.size() < pagesize) {
                isLoadOver = true;
            }
        }

    }

    /**
     * Prepares for a fresh first load: empties the rows and clears the last-page flag so paging
     * can start again.
     */
    public void clear() {
        mDatas.clear();
        isLoadOver = false;
        notifyDataSetChanged();
    }


    public boolean getIsLoadOver() {
        return isLoadOver;
    }

    //订单状态的按钮
    private void statusbutton(ViewHolder holder, String type) {
        // Switches on the status field written by onBindViewHolder, not on a parameter; type
        // matters only for statuses "3" and "4". The labels set here are the exact strings
        // MyClickListener matches, so a change to a label here needs the same change there.
        switch (status) {
            case "0":
                holder.mEvaluateText.setVisibility(View.VISIBLE);
                holder.mEvaluateText.setText("去支付");
                // Unpaid orders ("0") show the pay button in the orangered1 colour and hide the
                // second button.
                holder.mEvaluateText.setBackgroundResource(R.drawable.shape_ddzf1);
                holder.mEvaluateText.setTextColor(mContext.getResources().getColor(R.color.orangered1));
                holder.mAgainText.setVisibility(View.GONE);
                break;
            case "1":
            case "2":
                holder.mEvaluateText.setBackgroundResource(R.drawable.shape_ddzf2);
                holder.mEvaluateText.setTextColor(mContext.getResources().getColor(R.color.colorM));
                holder.mEvaluateText.setVisibility(View.VISIBLE);
                holder.mEvaluateText.setText("催发货");
                holder.mAgainText.setVisibility(View.GONE);
                break;
            case "3":
            case "4":
                holder.mEvaluateText.setBackgroundResource(R.drawable.shape_ddzf2);
                holder.mEvaluateText.setTextColor(mContext.getResources().getColor(R.color.colorM));
                holder.mEvaluateText.setVisibility(View.VISIBLE);
                // Type "2" labels the button "确认完成" and every other type "确认收货"; both map to
                // action 2 in MyClickListener.
                if (type.equals("2")) {
                    holder.mEvaluateText.setText("确认完成");
                } else {
                    holder.mEvaluateText.setText("确认收货");
                }
                // These later background and colour calls replace the ones at the top of this
                // case, so shape_ddzf3 and R.color.cz are what shows.
                holder.mEvaluateText.setBackgroundResource(R.drawable.shape_ddzf3);
                holder.mEvaluateText.setTextColor(mContext.getResources().getColor(R.color.cz));
                holder.mAgainText.setVisibility(View.GONE);
                break;
            // Status "-2" shows only "再来一单" on the first button, which sends action 3.
            case "-2":

                holder.mEvaluateText.setBackgroundResource(R.drawable.shape_ddzf2);
                holder.mEvaluateText.setTextColor(mContext.getResources().getColor(R.color.colorM));
                holder.mEvaluateText.setVisibility(View.VISIBLE);
                holder.mEvaluateText.setText("再来一单");
                holder.mAgainText.setVisibility(View.GONE);
                break;
            case "5":
                //status=5 时显示再来一单，评论状态为0时另显示去评论
                holder.mEvaluateText.setBackgroundResource(R.drawable.shape_ddzf2);
                holder.mEvaluateText.setTextColor(mContext.getResources().getColor(R.color.colorM));
                holder.mEvaluateText.setVisibility(View.GONE);
                // For status "5" the second button always shows "再来一单". The first button reappears
                // as "去评论" only when commenStatus is exactly "0", so a null commenStatus leaves it
                // hidden.
                holder.mAgainText.setVisibility(View.VISIBLE);
                holder.mAgainText.setText("再来一单");
                if ("0".equals(commenStatus)) {
                    holder.mEvaluateText.setVisibility(View.VISIBLE);
                    holder.mEvaluateText.setText("去评论");
                }
                break;
            default:
                // Any other status, including "", hides both buttons.
                holder.mEvaluateText.setVisibility(View.GONE);
                holder.mAgainText.setVisibility(View.GONE);
                break;
        }

    }

    //根据 issueStatus 显示按钮状态
    private void isStatus(final ViewHolder holder, int issue) {
        // issueStatus 1 or 2 shows "查看详情" (action 5). This method runs only when issueStatus > 0,
        // so any other positive value hides both buttons.
        switch (issue) {
            case 1:
            case 2:
                holder.mEvaluateText.setBackgroundResource(R.drawable.shape_ddzf2);
                holder.mEvaluateText.setTextColor(mContext.getResources().getColor(R.color.colorM));
                holder.mEvaluateText.setVisibility(View.VISIBLE);
                holder.mEvaluateText.setText("查看详情");
                holder.mAgainText.setVisibility(View.GONE);
                break;
            default:
                holder.mEvaluateText.setVisibility(View.GONE);
                holder.mAgainText.setVisibility(View.GONE);
                break;
        }
    }


    //外部接口事件
    public void setOnOrderTypeClickListener(OnOrderTypeClickListener listener, int action, DdListBean.DdListInBean order) {
        // Not a setter: it passes action and order to the given listener at once, and does nothing
        // when the listener is null.
        if (listener != null) {
            listener.onWord(action, order);
        }

    }

    public interface OnOrderTypeClickListener {
        /**
         * Action codes sent by MyClickListener: 0 pay, 1 urge shipping, 2 confirm receipt or
         * completion, 3 order again, 4 comment, 5 view details.
         */
        void onWord(int action, DdListBean.DdListInBean order);
    }

    //点击状态
    public class MyClickListener implements View.OnClickListener {
        private ViewHolder holder;
        private DdListBean.DdListInBean ddListInBean;

        public MyClickListener(ViewHolder holder, DdListBean.DdListInBean order) {
            this.holder = holder;
            this.ddListInBean = order;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_ddstatebt4:
                    // The action is derived from the button's current label, so it always matches
                    // what statusbutton or isStatus last displayed on this holder. The contains
                    // checks run in order, and a label that matches none of them sends nothing.
                    String text = holder.mEvaluateText.getText().toString();
                    if (text.contains("去支付")) {
                        setOnOrderTypeClickListener(mListen, 0, ddListInBean);
                    } else if (text.contains("催发货")) {
                        setOnOrderTypeClickListener(mListen, 1, ddListInBean);
                    } else if (text.contains("确认收货")) {
                        setOnOrderTypeClickListener(mListen, 2, ddListInBean);
                    } else if (text.contains("再来一单")) {
                        setOnOrderTypeClickListener(mListen, 3, ddListInBean);
                    } else if (text.contains("去评论")) {
                        setOnOrderTypeClickListener(mListen, 4, ddListInBean);
                    } else if (text.contains("查看详情")) {
                        setOnOrderTypeClickListener(mListen, 5, ddListInBean);
                    } else if (text.contains("确认完成")) {
                        setOnOrderTypeClickListener(mListen, 2, ddListInBean);
                    }
                    break;

                // The second button only ever shows "再来一单", so it always sends action 3.
                case R.id.tv_ddstatebt4aggin1:
                    setOnOrderTypeClickListener(mListen, 3, ddListInBean);
                    break;


            }
        }
    }

    //创建ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        //订单状态
        private TextView mOrderStatus;
        //商户的头像
        private SimpleDraweeView mShopImag;

        //订单商户的名称
        private TextView mShopName;
        //订单的时间
        private TextView mOrderTime;
        //Gv商品的图片
        private MyGridView mShowGoods;

        //一共多少件
        private TextView mGoodsNumber;
        //商品总金额
        private TextView mGoodsMoney;
        //第一个支付按钮
        private TextView mPayText;
        //第二个用于催发货的按钮
        private TextView mQueckText;
        private TextView mYesGoodText;
        //订单状态按钮（支付、评论等）
        private TextView mEvaluateText;
        /**
         * Second button, shown only for status "5" with the label "再来一单".
         */
        private TextView mAgainText;
        private TextView mAginTextView;
        private TextView mLookDetail;
        //去详情
        private RelativeLayout mShopDetail;
        /**
         * Made visible by onBindViewHolder when an order has more than five images.
         */
        private RelativeLayout mMoreLinearLayout;
        /**
         * Tapping this area opens OrderDetailActivity for the bound order.
         */
        private LinearLayout mOrderDetail;

        /**
         * Looks up each child view once per inflated row, so later binds reuse these references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mOrderStatus = (TextView) itemView.findViewById(R.id.tv_ddstate);
            mShopImag = (SimpleDraweeView) itemView.findViewById(R.id.iv_shoppic);
            mOrderTime = (TextView) itemView.findViewById(R.id.tv_ddminutes);
            mShowGoods = (MyGridView) itemView.findViewById(R.id.my_gridview);
            mGoodsNumber = (TextView) itemView.findViewById(R.id.tv_ddgoods);
            mGoodsMoney = (TextView) itemView.findViewById(R.id.tv_ddmoney);
            mPayText = (TextView) itemView.findViewById(R.id.tv_ddstatebt1);
            mQueckText = (TextView) itemView.findViewById(R.id.tv_ddstatebt2);
            mYesGoodText = (TextView) itemView.findViewById(R.id.tv_ddstatebt3);
            mEvaluateText = (TextView) itemView.findViewById(R.id.tv_ddstatebt4);
            mAgainText = (TextView) itemView.findViewById(R.id.tv_ddstatebt4aggin1);
            mAginTextView = (TextView) itemView.findViewById(R.id.tv_ddstatebt4aggin);
            mLookDetail = (TextView) itemView.findViewById(R.id.tv_ddstatebt5);
            mShopDetail = (RelativeLayout) itemView.findViewById(R.id.rl_details);
            mOrderDetail = (LinearLayout) itemView.findViewById(R.id.ll_grid);
            mMoreLinearLayout = (RelativeLayout) itemView.findViewById(R.id.img_more);
            mShopName = (TextView) itemView.findViewById(R.id.tv_ddname);

        }
    }
}
