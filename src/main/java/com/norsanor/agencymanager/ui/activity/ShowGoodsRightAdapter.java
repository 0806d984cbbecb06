/*
 * Lists goods with an image, name, price and spec, plus a checkbox whose change sends a listed (1)
 * or unlisted (-1) state for that item through ShopRequest. Each row's checkbox state lives in
 * isCheck under a key built from its position and the adapter's section, and the first draw of a
 * row marks it checked. addList appends rows page by page and notes when the last page has
 * arrived. remove2position deletes a row and shifts the keys of later rows down. Taps on a row's
 * inner layout are forwarded to the OnLinearItemClickListener given to the constructor.
 */
package com.norsanor.agencymanager.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView2;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.GoodsListData;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.volley.api.image.ImageCacheManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowGoodsRightAdapter extends BaseAdapter {
	private Context mContext;
	private SharedPrefHelper mSh;
	private List<GoodItem> rightStr;
	/**
	 * Keys look like "\"2\"+\"1\"" for position 2 in section 1.
	 */
	public Map<String, Boolean> isCheck;
	private GoodsListData infoData;
	/**
	 * Used only as the second part of isCheck keys.
	 */
	private int section;
	private double sumPrice;

	ImageLoader imageLoader;
	DisplayImageOptions options;

	/**
	 * True once a page shorter than pagesize has arrived.
	 */
	boolean isLoadOver;
	@SuppressLint("UseSparseArrays")
	public ShowGoodsRightAdapter(OnLinearItemClickListener listener,Context context, List<GoodItem> rightNewStr) {
		this.mContext = context;
		this.listener =listener;
		isCheck = new HashMap<String, Boolean>();

		infoData = GoodsListData.getInstance(context);
		mSh = SharedPrefHelper.getInstance1();

		// A non-empty list is kept itself, so removals and additions made here also change the
		// caller's list; null or empty gets a new list.
		if (rightNewStr != null && rightNewStr.size() > 0) {
			this.rightStr = rightNewStr;
		} else {
			this.rightStr = new ArrayList<GoodItem>();
		}
		isLoadOver = false;

		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zfb)
				.showImageForEmptyUri(R.drawable.zfb)
				.showImageOnFail(R.drawable.zfb).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();


	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public void clear() {
		rightStr.clear();
		isCheck.clear();
		isLoadOver = false;
		notifyDataSetChanged();
	}

	public void remove2position(int position) {
		if (rightStr != null && rightStr.size() > 0) {
			rightStr.remove(position);
			// Uses the same key form as getView; removing position 1 of 4 deletes key 1, then
			// moves keys 2 and 3 down to 1 and 2.
			String suffix = "+" + "\"" + section + "\"";
			isCheck.remove("\"" + position + "\"" + suffix);
			// rightStr is already one shorter here, so a bound of rightStr.size() still reaches
			// the old last index.
			for (int i = position + 1; i <= rightStr.size(); i++) {
				Boolean next = isCheck.remove("\"" + i + "\"" + suffix);
				if (next != null) {
					isCheck.put("\"" + (i - 1) + "\"" + suffix, next);
				}
			}
			notifyDataSetChanged();
		}
	}

	public void addList(List<GoodItem> newList) {
		if (newList != null && newList.size() > 0) {

			rightStr.addAll(newList);
			notifyDataSetChanged();

			// With the default pagesize of 15, a page of 15 keeps loading open and a page of 14
			// ends it; an empty page changes nothing.
			if (newList.size() < pagesize) {
				isLoadOver = true;
			}
		}
	}

	public boolean getIsLoadOver() {
		return isLoadOver;
	}

	int pagesize = 15;

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getPage() {
		// Next page number, counting from one: 30 items give page 3 and 29 give page 2.
		return rightStr.size() / pagesize + 1;
	}

	@Override
	public int getCount() {
		return rightStr != null && rightStr.size() > 0 ? rightStr.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return rightStr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		NetworkImageView2 img;
		TextView taocan_name, tv_mianshu, tv_price;
		LinearLayout linear_item;
		CheckBox cb_is_sj;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;

		// Looks up the child views once per new row; a recycled row only gets its ViewHolder back
		// from the tag.
		if (convertView == null) {
			LayoutInflater _LayoutInflater = (LayoutInflater) parent
					.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout) _LayoutInflater.inflate(
					R.layout.list_item2, null);
			vh = new ViewHolder();

			vh.img = (NetworkImageView2) convertView
					.findViewById(R.id.imageview_upload);
			vh.taocan_name = (TextView) convertView
					.findViewById(R.id.taocan_name);
			vh.tv_mianshu = (TextView) convertView.findViewById(R.id.tv_mianshu);
			vh.linear_item = (LinearLayout) convertView.findViewById(R.id.linear_item);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.cb_is_sj = (CheckBox) convertView.findViewById(R.id.cb_is_sj);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The first draw of a row marks it checked, so new items show as listed.
		if (isCheck.get("\"" + position + "\"" + "+" + "\"" + section + "\"") == null) {
			isCheck.put("\"" + position + "\"" + "+" + "\"" + section + "\"", true);
		}

		final View view = convertView;
		if (rightStr != null && rightStr.size() > 0) {

			if (rightStr.get(position) != null) {

				final GoodItem entity=rightStr.get(position);

				vh.img.setDefaultImageResId(R.drawable.app_panel_add_icon_normal);

				vh.img.setImageUrl(entity.headPic, ImageCacheManager
						.getInstance().getImageLoader());

				vh.taocan_name.setText(entity.name);
				vh.tv_price.setText("￥"+entity.price);
				vh.tv_mianshu.setText("规格："+entity.spec);
				// 复用的视图先去掉旧回调，避免设置默认状态时触发上下架请求
				vh.cb_is_sj.setOnCheckedChangeListener(null);
				/*设置默认是否选中*/
				vh.cb_is_sj.setChecked(isCheck.get("\"" + position + "\"" + "+" + "\"" + section + "\""));
				/*设置选中回调*/
				vh.cb_is_sj.setOnCheckedChangeListener(new OnCheckBoxChoiceListener(position,section,entity));
				// Hands the row view and position to the listener through
				// setOnLinearItemClickListener.
				vh.linear_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setOnLinearItemClickListener(view,listener, position);
					}
				});
			}
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodItem item=rightStr.get(position);
			}
		});

		return convertView;
	}

	private OnLinearItemClickListener listener;

	/**
	 * Calls listener.onWork with the position and row view; a null listener is ignored.
	 */
	public void setOnLinearItemClickListener( View convertView,OnLinearItemClickListener listener, int position) {
		if (listener != null) {
			listener.onWork(position,convertView);
		}
	}
	
	//点击接口
	public interface OnLinearItemClickListener {
		public void onWork(int position, View convertView);
	}

	/**
	 * Position, section and item are fixed when the row is bound, so each bind of a recycled view
	 * attaches a new listener.
	 */
	public class OnCheckBoxChoiceListener implements
			CompoundButton.OnCheckedChangeListener {

		private int position;
		private int section;
		private GoodItem item;

		public OnCheckBoxChoiceListener(int position, int section, GoodItem item) {
			this.position = position;
			this.section = section;
			this.item=item;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Records the choice before sending it, so redrawing the row keeps the new state
			// whatever the server answers.
			isCheck.put("\"" + position + "\"" + "+"
					+ "\"" + section + "\"", isChecked);
			if(isChecked){
				changeGoodState(item.id,"1");
			}else{
				changeGoodState(item.id,"-1");
			}
		}

	}
	/**
	 * 上下架
	 * @param ids
	 * @param state 1表示上架 -1表示下架
     */
	public void changeGoodState(String ids,String state){

		// The callbacks only call the parent implementations, so nothing in this adapter changes
		// when the request finishes.
		ShopRequest.changeState(ids, state, new ApiCallBack2<Msg>() {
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
}
