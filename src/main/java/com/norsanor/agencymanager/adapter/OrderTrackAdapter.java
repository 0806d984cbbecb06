/*
 * Draws an order's status history as a vertical timeline through a BaseAdapter. Each getView call
 * inflates or reuses R.layout.adapter_ordertrack. It records in map whether the row is the first
 * and in showMap whether it is the last. It then uses those flags to highlight the first entry and
 * hide the connecting line under the last one. getItem returns null and getItemId returns 0, so
 * entries cannot be read back through them.
 */
package com.norsanor.agencymanager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.DdDetailsInBean;
import com.norsanor.agencymanager.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderTrackAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Status entries in display order; never null after construction.
	 */
	ArrayList<DdDetailsInBean.DdStatusInfo> list;
	private Map<Integer, Boolean> map;//第一行和第一行开始的以后的不同特效
	private Map<Integer, Boolean> showMap;//判断不在显示最后一行的竖线
	/**
	 * Both maps start empty. getView writes each position's entry before reading it, so the
	 * Boolean unboxing there never meets a null.
	 */
	public OrderTrackAdapter(Context context,ArrayList<DdDetailsInBean.DdStatusInfo> list){
		
		this.context = context;
		map = new HashMap<Integer, Boolean>();
		showMap = new HashMap<Integer, Boolean>();
		if(list!=null&&list.size()>0){
			this.list = list;
		}else{
			this.list = new ArrayList<DdDetailsInBean.DdStatusInfo>();
		}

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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_ordertrack, null);

			holder.dian_img = (ImageView) convertView.findViewById(R.id.dian_img);
			holder.order_type_text = (TextView) convertView.findViewById(R.id.order_type_text);
			holder.type_time = (TextView) convertView.findViewById(R.id.type_time);
			holder.tv_wl=(TextView)convertView.findViewById(R.id.tv_wl);
			holder.view=convertView.findViewById(R.id.view);
			holder.linear=(LinearLayout)convertView.findViewById(R.id.linear);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Position 0 is the highlighted entry: its text uses rgb(0x46,0xb9,0x00) and its dot uses
		// order_trach_now_img. Other rows get grey 0x666666 text and order_track_img1.
		if(position == 0){
			
			map.put(position, true);//第一行下标0
			
		}else{
			
			map.put(position, false);
		}
		//判断不要显示最后一行的竖线
		if(position == list.size()-1){
			showMap.put(position, true);
		}else{
			showMap.put(position, false);
			
		}
	
		
		DdDetailsInBean.DdStatusInfo trackInfo = list.get(position);
		
		// Fresh layout params are built on every call. The dot gets a top margin of 24, and the
		// text a left margin of 54 and a top margin of 22, each passed through ViewUtils.dip2px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ViewUtils.dip2px(context, 24), 0, 0);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(ViewUtils.dip2px(context, 54), ViewUtils.dip2px(context, 22), 0, 0);
		
		
		
		holder.order_type_text.setLayoutParams(params1);
		holder.dian_img.setLayoutParams(params);
		
		holder.order_type_text.setTextColor(map.get(position)?
				Color.rgb(0x46, 0xb9, 0x00):Color.rgb(0x66, 0x66, 0x66));
		holder.order_type_text.setText(trackInfo.getName());
		
		holder.type_time.setText(trackInfo.getTime());
		
		// holder.view is the line joining entries; it is hidden only on the last row.
		holder.view.setVisibility(showMap.get(position)? View.GONE: View.VISIBLE);
		holder.dian_img.setBackgroundResource(map.get(position)?R.drawable.order_trach_now_img:R.drawable.order_track_img1);
		
		return convertView;
	}
	
	class ViewHolder{
		private ImageView dian_img;
		private TextView order_type_text,type_time,tv_wl;
		private View view;
		private LinearLayout linear;
	}
}
