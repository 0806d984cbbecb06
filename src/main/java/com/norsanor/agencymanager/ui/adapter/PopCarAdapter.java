/*
 * Lists cart entries with plus and minus buttons and keeps the quantities stored through
 * CarInfoDao in step with the screen. The constructor totals price times quantity into sumPrice
 * and the quantities into car. Each click adjusts those totals, writes the new count to the DAO
 * and reports the result through OnCarBtnClickListener.onChange. When a count would drop below
 * one, the row is deleted from the DAO and the list is reloaded from the DAO for that entity's
 * shopId.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.CarInfoDao;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.bean.DataBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopCarAdapter extends BaseAdapter {

	private List<DataBaseEntity> list;
	private Context context;
	private LayoutInflater mInflater;
	private CarInfoDao infoDao;
	OnCarBtnClickListener listener;
	/**
	 * Running total of price times num; entries priced 2.5 with num 2 and 4 with num 1 give 9.0
	 * after the constructor.
	 */
	private double sumPrice;
	/**
	 * Running item count, the sum of every num; 3 for the example above.
	 */
	private int car;

	public PopCarAdapter(OnCarBtnClickListener listener, Context context, List<DataBaseEntity> newList) {
		infoDao =CarInfoDao.getInstance(context);
		this.context = context;
		this.listener = listener;
		mInflater = LayoutInflater.from(context);
		if (newList!=null&& newList.size() > 0) {
			list = newList;
		} else {
			list = new ArrayList<DataBaseEntity>();
		}
		if (list != null && list.size() > 0) {
			
			for(int i=0;i<list.size();i++){
				sumPrice=sumPrice+(list.get(i).price*list.get(i).num);
				car=car+list.get(i).num;
			}
			
		}
	}

	@Override
	public int getCount() {
		if (list != null && list.size() > 0) {
			return list.size();
		}
		return 0;
	}

	public void addList(List<DataBaseEntity> newlist) {
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
			notifyDataSetChanged();

		}
	}
	public void clear() {
		list.clear();
		notifyDataSetChanged();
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.car_list_item, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.img_add = (ImageView) convertView.findViewById(R.id.img_add);
				holder.img_jian = (ImageView) convertView.findViewById(R.id.img_jian);
				holder.tv_item_num = (TextView) convertView.findViewById(R.id.tv_item_num);
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is followed by the spec in 【】 brackets, and the price is shown with a yen sign.
		holder.tv_name.setText(list.get(position).name+"【"+list.get(position).spec+"】");
		holder.tv_price.setText("￥" + list.get(position).price);
		holder.tv_item_num.setText(list.get(position).num+"");
		// Both buttons get the same listener type and onClick tells them apart by view id, so the
		// ids in car_list_item must stay img_add and img_jian.
		holder.img_add.setOnClickListener(new OnBtnClickListener(holder.tv_item_num, position, list.get(position)));
		holder.img_jian.setOnClickListener(new OnBtnClickListener(holder.tv_item_num, position, list.get(position)));
		return convertView;
	}
	/**
	 * Forwards to the given listener only when it is non-null, reordering the arguments into
	 * onChange's order; flag is 0 for an add and 1 for a removal.
	 */
	public void setOnCarBtnClickListener(String entityId,int position,int num,int car,OnCarBtnClickListener listener,int flag,double sumPrice) {
		if (listener != null) {
			listener.onChange(entityId,flag,sumPrice,car,num,position);
		}
	}
	public class OnBtnClickListener implements View.OnClickListener {
		private TextView tv;
		private int position;
		private DataBaseEntity entity;
		private Map<Integer, TextView> map;
		private int num;

		public OnBtnClickListener(TextView my_tv, int position, DataBaseEntity entity) {
			this.position = position;
			this.entity = entity;
			this.tv = my_tv;
			map = new HashMap<Integer, TextView>();
			map.put(position, my_tv);
		}

		@Override
		public void onClick(View v) {
			// The current count is read from the DAO row for this entity rather than from the
			// entity's own num, so repeated clicks build on the stored value.
			num = infoDao.queryNum2EntityId(entity.entityId).num;
			switch (v.getId()) {

			case R.id.img_add:
				num++;
				sumPrice=sumPrice+entity.price;
				tv.setText(num + "");
				car = car+1;
				infoDao.updataNum(num, entity.entityId);
				setOnCarBtnClickListener(entity.entityId, position, num, car, listener, 0, sumPrice);
				break;
			case R.id.img_jian:
				// A count of 1 or less removes the row instead of storing zero. The list is then
				// emptied, which notifies at once, and refilled from queryData for the same shop,
				// which notifies again only if rows remain.
				if (num > 1) {
					num = num - 1;
					infoDao.updataNum(num, entity.entityId);
				}else{
					num = 0;
					infoDao.deleData(entity.entityId);
					clear();
					addList(infoDao.queryData(entity.shopId));
				}
				// Both branches lower the totals by one unit price and one item; sumPrice 9.0 and
				// car 3 become 6.5 and 2 after removing one item priced 2.5.
				sumPrice=sumPrice-entity.price;
				tv.setText(num + "");
				car = car-1;
				setOnCarBtnClickListener(entity.entityId, position, num, car, listener, 1, sumPrice);
				break;
			}

		}
	}

	public class ViewHolder {
		TextView tv_name;
		TextView tv_price;
		ImageView img_add;
		ImageView img_jian;
		TextView tv_item_num;
	}
	public interface OnCarBtnClickListener{
		public void onChange(String entityId, int flag, double sumPrice, int car, int num, int position);
	}

}
