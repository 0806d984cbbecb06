/*
 * Drives a RecyclerView side menu of goods categories, where each row shows a category name and
 * its count and the row whose position equals mSelectedNum is highlighted. The selection starts at
 * 0 and changes only through setSelectedNum, which redraws every row. Clicking a row reports its
 * position and category name to the listener given to the constructor.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.StoreGoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public class LeftMenuAdapter extends RecyclerView.Adapter {

 private Context mContext;
 private onItemSelectedListener mListener;
 private List<StoreGoodsBean.cateinfoBean> mMenuList;

 private int mSelectedNum;

 private List<onItemSelectedListener> mSelectedListenerList;

 /**
  * A null or empty list is replaced by a new ArrayList, so mMenuList is never null afterwards and
  * addList and clear can use it directly; a non-empty list is kept by reference, so those calls
  * also change the caller's list.
  */
 public LeftMenuAdapter(Context context, List<StoreGoodsBean.cateinfoBean> list, onItemSelectedListener onItemSelectedListener) {
  mContext = context;
  mListener = onItemSelectedListener;
  if (list != null && list.size() > 0) {
   mMenuList = list;
  }else{
   mMenuList = new ArrayList<>();
  }
  mSelectedNum = 0;
  mSelectedListenerList = new ArrayList<>();
  if (mMenuList != null && mMenuList.size() > 0) {
   mSelectedNum = 0;
  }
 }


 /**
  * 添加list
  * @param list
  */
 public void addList(List<StoreGoodsBean.cateinfoBean> list) {
  // Null or empty input leaves the list as it is and triggers no redraw.
  if (list != null && list.size() > 0) {
   mMenuList.addAll(list);
   notifyDataSetChanged();
  }
 }

 /**
  * 清除所有数据
  */
 public void clear() {
  mMenuList.clear();
  notifyDataSetChanged();
 }

 @Override
 public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
  View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.left_menu_item, parent, false);
  return new LeftMenuViewHolder(view);
 }

 @Override
 public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
  final StoreGoodsBean.cateinfoBean cateinfoBean = mMenuList.get(position);
  LeftMenuViewHolder viewHolder = (LeftMenuViewHolder) holder;
  viewHolder.menuName.setText(cateinfoBean.goodscatename);
  viewHolder.number_tv.setText(cateinfoBean.catenum);

  // Both branches set every property because holders are recycled: the selected row gets orange
  // text (249,158,32) and a visible indicator view, and every other row gets grey text
  // (102,102,102) with the indicator gone.
  if (mSelectedNum == position) {
   viewHolder.menuLayout.setSelected(true);
   viewHolder.view.setVisibility(View.VISIBLE);
   viewHolder.menuName.setTextColor(Color.rgb(249, 158, 32));
   viewHolder.number_tv.setTextColor(Color.rgb(249, 158, 32));

  } else {
   viewHolder.menuLayout.setSelected(false);
   viewHolder.view.setVisibility(View.GONE);
   viewHolder.menuName.setTextColor(Color.rgb(102, 102, 102));
   viewHolder.number_tv.setTextColor(Color.rgb(102, 102, 102));

  }

  // The position is captured at bind time, while the category name is read from mMenuList when the
  // click happens.
  viewHolder.menuLayout.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    mListener.onLeftItemSelected(position, mMenuList.get(position).goodscatename);

   }
  });
 }

 private class LeftMenuViewHolder extends RecyclerView.ViewHolder {
  TextView menuName;
  LinearLayout menuLayout;
  TextView number_tv;
  View view;
  public LeftMenuViewHolder(View itemView ) {
   super(itemView);
   menuName = itemView.findViewById(R.id.left_menu_textview);
   menuLayout = itemView.findViewById(R.id.left_menu_item);
   number_tv = itemView.findViewById(R.id.number_tv);
   view = itemView.findViewById(R.id.view);
   menuLayout.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     int position = getAdapterPosition();
     setSelectedNum(mSelectedNum);
     notifyItemSelected(position);
    }
   });
  }
 }

 @Override
 public int getItemCount() {
  // An empty list gives a count of 0.
  if (mMenuList != null && mMenuList.size() > 0) {
   return mMenuList.size();
  }
  return 0;
 }

 //设置选中
 public void setSelectedNum(int num) {
  // Out-of-range values, such as 5 on a 5-item list or -1, are ignored and keep the current
  // selection; a valid value redraws all rows so the old and new highlight change together.
  if (num < getItemCount() && num >= 0) {
   mSelectedNum = num;
   notifyDataSetChanged();
  }
 }

 /**
  * 获取选中
  * @return
  */
 public int getSelectedNum() {
  return mSelectedNum;
 }

 //监听
 public interface onItemSelectedListener {
  /**
   * Receives the clicked row's position and that row's category name.
   */
  void onLeftItemSelected(int position, String content);
 }

 //通知被点击
 private void notifyItemSelected(int postion) {
  // Returns at once when no extra listeners are registered; otherwise each one gets the position
  // and that row's category name.
  if (mSelectedListenerList == null || mSelectedListenerList.isEmpty()) {
   return;
  }
  for (onItemSelectedListener listener : mSelectedListenerList) {
   listener.onLeftItemSelected(postion, mMenuList.get(postion).goodscatename);
  }
 }


}
