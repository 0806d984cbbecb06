/*
 * Backs a paged goods list. A caller loads pages of UserGoodsListData with addList, asks getPage
 * for the next page number, and checks getIsLoadOver to know when to stop. The list view pulls
 * rows through getCount and getView. A tapped TextView that uses this adapter as its click
 * listener reports a minus or plus action for the position in its tag to the OnClickBtnListener
 * given in the constructor.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView2;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.ui.bean.UserGoodsListData;
import com.norsanor.agencymanager.volley.api.image.ImageCacheManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter implements View.OnClickListener {

	private List<UserGoodsListData> list;
	private Context context;
	private OnClickBtnListener listener;

	// 每页条数
	int pagesize = 15;

	// 是否加载完成，false：未完成；true：已完成
	boolean isLoadOver;

	/**
	 * A null or empty list is replaced by a new ArrayList, so list is never null afterward; a
	 * non-empty list is kept by reference, so clear, addList and remove2position also change the
	 * caller's list.
	 */
	public GoodsListAdapter(OnClickBtnListener listener, Context context, List<UserGoodsListData> newList) {
		super();
		if (newList != null && newList.size() > 0) {
			this.list = newList;
		} else {
			this.list = new ArrayList<UserGoodsListData>();
		}
		this.context = context;
		this.listener = listener;
		this.isLoadOver = false;

		imageLoader = ImageLoader.getInstance(); // 获取ImageLoader的实例(单例模式)

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon) // 在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.icon) // image连接地址为空时
				.showImageOnFail(R.drawable.icon) // image加载失败
				.cacheInMemory(true) // 加载图片时会在内存中加载缓存
				.cacheOnDisc(true) // 加载图片时会在磁盘中加载缓存
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)// 加载图片的解码类型
				.build();// 创建配置过得DisplayImageOption对象
	}

	/**
	 * Emptying the list and resetting isLoadOver together restarts paging: getPage returns 1 again
	 * and addList may load further pages.
	 */
	public void clear() {
		list.clear();
		isLoadOver = false;
		notifyDataSetChanged();
	}

	/**
	 * The guard only skips an empty list; position must still lie in 0..size-1 or List.remove
	 * throws IndexOutOfBoundsException.
	 */
	public void remove2position(int position) {
		if (this.list != null && this.list.size() > 0) {
			this.list.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加list
	 * 
	 * @param newList
	 *            新加载的list
	 */
	public void addList(List<UserGoodsListData> newList) {

		// A null or empty page is ignored entirely: nothing is notified and isLoadOver stays as it
		// was.
		if (newList != null && newList.size() > 0) {

			this.list.addAll(newList);
			notifyDataSetChanged();
			// A page shorter than pagesize marks the end, e.g. 9 items with pagesize 15 sets
			// isLoadOver, while a full page of 15 leaves it false; if the data ends exactly on a
			// page boundary, the next empty page is ignored by the check above and isLoadOver
			// stays false.
			if (newList.size() < pagesize) {
				this.isLoadOver = true;
			}
		}
	}

	/**
	 * 
	 * @return false：未完成；true：已完成
	 */
	public boolean getIsLoadOver() {
		return isLoadOver;
	}

	public int getPagesize() {
		return pagesize;
	}

	/**
	 * Must be positive, because getPage divides by it; set it before loading so that addList's
	 * short-page check and getPage use the same size.
	 */
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getPage() {
		// Gives the next 1-based page from the count loaded so far: 30 items with pagesize 15
		// gives 30/15+1 = 3, and 20 items give 20/15+1 = 2 by integer division.
		return (list.size() / pagesize + 1);
	}

	@Override
	public int getCount() {
		return this.list != null && this.list.size() > 0 ? this.list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	DisplayImageOptions options;
	ImageLoader imageLoader;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;

		// A row is inflated only when there is no recycled view, and its child views are cached in
		// a ViewHolder kept as the tag.
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.yudingtaocan_list_item, null);
			vh = new ViewHolder();

			vh.mName = (TextView) convertView.findViewById(R.id.taocan_name);
			vh.mSaleCount = (TextView) convertView.findViewById(R.id.danwei);
			vh.mStockCount = (TextView) convertView.findViewById(R.id.shuliang);
			vh.mPrice = (TextView) convertView.findViewById(R.id.huiyuanjia);
			vh.mShelfStatus = (TextView) convertView.findViewById(R.id.xiaoshoujia);
			vh.img = (NetworkImageView2) convertView.findViewById(R.id.imageview_upload);

			vh.mJian = (TextView) convertView.findViewById(R.id.tv_jian);
			vh.mNum = (TextView) convertView.findViewById(R.id.tv_count);
			vh.mAdd = (TextView) convertView.findViewById(R.id.tv_jia);
			vh.tv_pj_num = (TextView) convertView.findViewById(R.id.tv_pj_num);
			vh.tv_pf = (TextView) convertView.findViewById(R.id.tv_pf);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Every field is set again on each call because a recycled row still shows the previous
		// item's values.
		UserGoodsListData data = this.list.get(position);
		vh.mName.setText(data.name);
		vh.mSaleCount.setText(data.saleCount);
		vh.mStockCount.setText(data.stockCount);
		vh.mPrice.setText(data.price + "元");
		if (data.status.equals("1"))
			vh.mShelfStatus.setText("上架");
		else
			vh.mShelfStatus.setText("下架");
		vh.tv_pj_num.setText(data.commentCount);
		vh.tv_pf.setText(data.score);
		vh.img.setDefaultImageResId(R.drawable.shundaojia);
		vh.img.setImageUrl(data.headPic, ImageCacheManager.getInstance().getImageLoader());

		return convertView;
	}

	public class ViewHolder {
		TextView mName;// 名称
		TextView mSaleCount;// 销量
		TextView mStockCount;// 库存
		TextView mPrice;// 价格
		TextView mShelfStatus;// 上下架状态
		TextView tv_pj_num;// 评价数量
		TextView tv_pf;// 评分

		NetworkImageView2 img;// 图片

		TextView mJian;// 减
		TextView mNum;// 数量
		TextView mAdd;// 加
	}

	public String getTime(long time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date(time);
		return sdr.format(date); // 将时间格式化为年月日，时分秒
	}

	// 点击事件
	public void setOnClickBtnListener(OnClickBtnListener listener, int p, int position) {
		// 调用此方法把点击结果传给监听者
		if (listener != null)
			listener.onWork(p, position);
	}

	@Override
	public void onClick(View v) {

		// v must be a TextView whose tag holds an Integer position; a missing tag fails when
		// unboxed.
		TextView tv = (TextView) v;
		int p = (Integer) tv.getTag();
		// tv_jian reports flag 0 and tv_jia flag 1, each with the tagged position; other ids do
		// nothing.
		switch (v.getId()) {
		case R.id.tv_jian:
			if (listener != null)
				// position，根据选中的数据的不同获取不同的数据
				setOnClickBtnListener(listener, 0, p);
			break;
		case R.id.tv_jia:
			if (listener != null)
				// position，根据选中的数据的不同获取不同的数据
				setOnClickBtnListener(listener, 1, p);
			break;

		default:
			break;

		}
	}

	public interface OnClickBtnListener {
		public void onWork(int flag, int position);
	}
}
