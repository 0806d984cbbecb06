/*
 * Lists the goods of one order through a BaseAdapter. getView inflates
 * R.layout.adapter_orderdetail only for new rows, caches the row's views in a Viewholder tag, and
 * showData fills in the image, name, spec, amount and price. setData replaces the list, clear
 * empties it, addList appends to it and remove2position shortens it. addList and getPage use
 * pagesize to track paging across loads.
 */
package com.norsanor.agencymanager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.DdDetailsInBean;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
	/**
	 * Never null after construction or setData. A non-empty argument is kept as the same list
	 * object.
	 */
	private List<DdDetailsInBean.DdGoods> list;
	private Context context;
    boolean isLoadOver;
    int pagesize = 15;
	public OrderDetailAdapter(Context context,List<DdDetailsInBean.DdGoods> list){
		this.context = context;
		if(list!=null&&list.size()>0){
			this.list = list;
		}else{
			this.list = new ArrayList<DdDetailsInBean.DdGoods>();
		}

	}
	public void setData(List<DdDetailsInBean.DdGoods> list){
        if(list!=null&&list.size()>0){
            // The cast requires a non-empty list to be an ArrayList, otherwise it throws
            // ClassCastException. Unlike clear and addList, this method does not call
            // notifyDataSetChanged.
            this.list = (ArrayList<DdDetailsInBean.DdGoods>) list;
        }else{
            this.list = new ArrayList<DdDetailsInBean.DdGoods>();
        }
	}
    public void clear(){
        list.clear();
        isLoadOver = false;
        notifyDataSetChanged();
    }
    /**
     * position must lie inside the list, or List.remove throws IndexOutOfBoundsException. An empty
     * list is left alone.
     */
    public void remove2position(int position){
        if(list!=null&&list.size()>0){
            list.remove(position);
            notifyDataSetChanged();
        }
    }
    public void addList(List<DdDetailsInBean.DdGoods> ddList){
        if(ddList!=null&&ddList.size()>0){
            list.addAll(ddList);
            notifyDataSetChanged();
            // A batch smaller than pagesize is treated as the last page.
            if(ddList.size()<pagesize){
                isLoadOver = true;
            }
        }

    }
    public boolean getIsLoadOver(){
        return isLoadOver;
    }
    public int getPagesize() {
        return pagesize;
    }

    /**
     * pagesize must stay above zero because getPage divides by it.
     */
    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
    public int getPage(){
        // Next page number by integer division: 0 rows gives 1, 14 rows gives 1, 15 rows gives 2.
        return list.size()/pagesize+1;
    }
	@Override
	public int getCount() {

		if(list!=null&&list.size()>0){
			return  list.size();
		}else{
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids shift when rows are inserted or removed.
		return position;
	}
	
	@SuppressLint("ViewHolder") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		// Inflation and view lookup happen only for new rows; a recycled row gets its Viewholder
		// back from the tag.
		if(convertView == null){
			holder = new Viewholder();
			convertView = View.inflate(context, R.layout.adapter_orderdetail, null);
			holder.food_img = (SimpleDraweeView) convertView.findViewById(R.id.food_img);
			holder.food_name = (TextView) convertView.findViewById(R.id.food_name);
			holder.food_type = (TextView) convertView.findViewById(R.id.food_type);
			holder.food_number = (TextView) convertView.findViewById(R.id.food_number);
			holder.food_price = (TextView) convertView.findViewById(R.id.food_price);
			convertView.setTag(holder);
		}else{
			holder = (Viewholder) convertView.getTag();
		}
		
		if(list !=null && list.size()>0){
			showData(holder,list.get(position));
		}
		return convertView;
	}
	
	private void showData(Viewholder holder,DdDetailsInBean.DdGoods goodsInfo) {
		// Each field has an else branch that clears or hides it, so a recycled row shows nothing
		// from the previous item.
		if(!TextUtils.isEmpty(goodsInfo.getSrc())){
			holder.food_img.setImageURI(Uri.parse(goodsInfo.getSrc()));
		}else{
			holder.food_img.setImageURI((Uri) null);
		}
		if(!TextUtils.isEmpty(goodsInfo.getName())){
			holder.food_name.setText(goodsInfo.getName());
		}else{
			holder.food_name.setText("");
		}
		// An empty spec hides the spec view entirely instead of leaving a blank line.
		if(!TextUtils.isEmpty(goodsInfo.getSpec())){
			holder.food_type.setVisibility(View.VISIBLE);
			holder.food_type.setText(goodsInfo.getSpec());
		}else{
			holder.food_type.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(goodsInfo.getAmount())){
			holder.food_number.setText(goodsInfo.getAmount());
		}else{
			holder.food_number.setText("");
		}
		if(!TextUtils.isEmpty(goodsInfo.getPrice())){
			// The price gets a "¥" prefix, for example "12.5" becomes "¥12.5".
			holder.food_price.setText("¥" + goodsInfo.getPrice());
		}else{
			holder.food_price.setText("");
		}
	}

	class Viewholder{
		public SimpleDraweeView food_img;
		public TextView food_name,food_type,food_number,food_price;
	}
}
