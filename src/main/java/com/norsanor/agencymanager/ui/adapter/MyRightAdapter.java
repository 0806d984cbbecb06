/*
 * Binds a list of GoodItem goods to list rows and lets the user add or remove them from a cart
 * stored through CarInfoDao. getView inflates or reuses a row through ViewHolder and fills in the
 * text, the image and a five-star row from the rounded score. It then reads the stored cart
 * records for the item's shop to decide whether the minus button and count show. Each row's add
 * and minus buttons get a BtnClickListener that writes the new quantity to the DAO, updates the
 * in-memory maps and reports the shop total to OnBtnClickListener1. addList and getPage keep
 * simple paging state.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.CarInfoDao;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.bean.DataBaseEntity;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.ui.bean.ShopEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyRightAdapter extends BaseAdapter {
	/**
	 * The caller's list is stored and used directly, so clear, remove2position and addList change
	 * the caller's list too.
	 */
	private List<GoodItem> rightStr;
	/**
	 * Maps a row position to its count TextView, filled by getView and the click listener and
	 * passed to OnBtnClickListener1.
	 */
	Map<Integer, TextView> mapTv;
	Map<Integer, ImageView> mapJian;
	/**
	 * Maps an item id to its latest quantity after an add or minus click, returned by
	 * getCarItemNum.
	 */
	private Map<String, Integer> shop_itme_num;
	private Context mContext;
	private OnItemBtnClickListener listener;
	private OnBtnClickListener1 listener1;
	/**
	 * Maps a row key to a quantity; the key is built as quote, position, quote, plus, quote,
	 * section, quote, e.g. position 3 and section 10 give "\"3\"+\"10\"".
	 */
	private Map<String, Integer> map = new HashMap<String, Integer>();
	/**
	 * Maps the same row key to the stored position value; getView shows the minus button and count
	 * only while a key is present here.
	 */
	private Map<String, Integer> index;
	/**
	 * Maps an item id to the GoodItem; add puts it in, and minus removes it once the quantity
	 * reaches zero.
	 */
	private Map<String, GoodItem> entities;
	private CarInfoDao infoData;
	List<DataBaseEntity> dataEntities;
	private List<ShopEntity> ses;
	private int carNum;
	private double lastItemPrice;
	/**
	 * The shop's total quantity: recomputed from the DAO whenever row 0 is bound, then moved up or
	 * down by one on each click; getNum returns it.
	 */
	private int carTotalNum;
	/**
	 * Goes up on add and down on minus, but the minus branch never takes it below zero.
	 */
	private int mNum;
	/**
	 * Parsed with Double.parseDouble on every button click, so it must hold a number.
	 */
	private String distance = "";
	private int totalNum;
	boolean isLoadOver;
	/**
	 * Offset added to the row position, both in the map keys and in the position written to the
	 * DAO.
	 */
	private int section;
	/**
	 * A page shorter than this marks loading as over in addList.
	 */
	int pagesize = 15;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	/**
	 * Keeps the caller's list and listeners, gets the CarInfoDao instance and starts every map
	 * empty; the image options show the zfb drawable for loading, an empty URI and failure.
	 */
	public MyRightAdapter(String distance, OnItemBtnClickListener listener,
			Context context, List<GoodItem> rightStr,
			OnBtnClickListener1 listener1) {
		super();
		this.mContext = context;
		this.listener = listener;
		this.rightStr = rightStr;
		this.listener1 = listener1;
		this.distance = distance;
		infoData = CarInfoDao.getInstance(context);
		entities = new HashMap<String, GoodItem>();
		index = new HashMap<String, Integer>();
		mapTv = new HashMap<Integer, TextView>();
		mapJian = new HashMap<Integer, ImageView>();
		shop_itme_num = new HashMap<String, Integer>();
		isLoadOver = false;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zfb) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.zfb)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.zfb) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
				.build();
	}

	/**
	 * Resets isLoadOver as well, so paging can load again after the list is emptied.
	 */
	public void clear() {
		rightStr.clear();
		isLoadOver = false;
		notifyDataSetChanged();
	}

	/**
	 * The guard checks only that the list is non-empty; position must still be a valid index.
	 */
	public void remove2position(int position) {
		if (rightStr != null && rightStr.size() > 0) {
			rightStr.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * A null or empty list changes nothing and does not end loading. With pagesize 15, a batch of
	 * 7 items marks the end.
	 */
	public void addList(List<GoodItem> newList) {
		if (newList != null && newList.size() > 0) {
			rightStr.addAll(newList);
			notifyDataSetChanged();
			if (newList.size() < pagesize)
				isLoadOver = true;
		}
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
	 * Uses integer division: 30 items give 30/15+1 = 3, while 20 items give 20/15+1 = 2, so a
	 * partial page asks for the same page again.
	 */
	public int getPage() {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View views = convertView;
		ViewHolder vh;
		//判断是否重用
		if (convertView == null) {
			// Inflates with no parent; the ViewHolder stored as the tag lets reused rows skip the
			// findViewById calls.
			views = (LinearLayout) ((LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) views.findViewById(R.id.imageview_upload);
			vh.taocan_name = (TextView) views.findViewById(R.id.taocan_name);
			vh.tv_xiaoshounum = (TextView) views
					.findViewById(R.id.tv_xiaoshounum);
			vh.tv_price = (TextView) views.findViewById(R.id.tv_price);
			vh.img_add = (ImageView) views.findViewById(R.id.img_add);
			vh.img_jian = (ImageView) views.findViewById(R.id.img_jian);
			vh.img1 = (ImageView) views.findViewById(R.id.img1);
			vh.img2 = (ImageView) views.findViewById(R.id.img2);
			vh.img3 = (ImageView) views.findViewById(R.id.img3);
			vh.img4 = (ImageView) views.findViewById(R.id.img4);
			vh.img5 = (ImageView) views.findViewById(R.id.img5);
			vh.tv_item_num = (TextView) views.findViewById(R.id.tv_item_num);
			vh.tv_main_score = (TextView) views
					.findViewById(R.id.tv_main_score);
			vh.tv_spec = (TextView) views.findViewById(R.id.tv_spec);
			views.setTag(vh);
		} else {
			vh = (ViewHolder) views.getTag();
		}
		if (rightStr != null) {
			// A null item leaves the reused row's old contents in place, though the row click
			// listener below is still replaced.
			if (rightStr.size() > 0 && rightStr.get(position) != null) {
				GoodItem entity = rightStr.get(position);
				// Queries the shop's cart records on every bind; the shared dataEntities field is
				// queried again by the click listener.
				dataEntities = infoData.queryData(entity.shopid);
				// The score must parse as a double; it is rounded half up, so 3.5 shows "4" and
				// four yellow stars. Values outside 0–5 fall to default and change no star.
				double ds = Double.parseDouble(entity.score);
				vh.tv_main_score.setText(Math.round(ds) + "");
				// Prefers the thumbnail URL t0 and falls back to headPic when headThumbs is null.
				if (entity.headThumbs != null) {
					imageLoader.displayImage(entity.headThumbs.t0, vh.img,
							options);
				} else {
					imageLoader.displayImage(entity.headPic, vh.img, options);
				}
				vh.taocan_name.setText(entity.name);
				vh.tv_spec.setText("规格：" + entity.spec);
				if (entity.saleCount != null) {
					vh.tv_xiaoshounum.setText(entity.saleCount);
				} else {
					vh.tv_xiaoshounum.setText("");
				}
				vh.tv_price.setText("￥" + entity.price);
				switch ((int) Math.round(ds)) {
				case 0:
					vh.img1.setImageResource(R.drawable.img_star_no);
					vh.img2.setImageResource(R.drawable.img_star_no);
					vh.img3.setImageResource(R.drawable.img_star_no);
					vh.img4.setImageResource(R.drawable.img_star_no);
					vh.img5.setImageResource(R.drawable.img_star_no);
					break;
				case 1:
					vh.img1.setImageResource(R.drawable.img_star_yes);
					vh.img2.setImageResource(R.drawable.img_star_no);
					vh.img3.setImageResource(R.drawable.img_star_no);
					vh.img4.setImageResource(R.drawable.img_star_no);
					vh.img5.setImageResource(R.drawable.img_star_no);
					break;
				case 2:
					vh.img1.setImageResource(R.drawable.img_star_yes);
					vh.img2.setImageResource(R.drawable.img_star_yes);
					vh.img3.setImageResource(R.drawable.img_star_no);
					vh.img4.setImageResource(R.drawable.img_star_no);
					vh.img5.setImageResource(R.drawable.img_star_no);
					break;
				case 3:
					vh.img1.setImageResource(R.drawable.img_star_yes);
					vh.img2.setImageResource(R.drawable.img_star_yes);
					vh.img3.setImageResource(R.drawable.img_star_yes);
					vh.img4.setImageResource(R.drawable.img_star_no);
					vh.img5.setImageResource(R.drawable.img_star_no);
					break;
				case 4:
					vh.img1.setImageResource(R.drawable.img_star_yes);
					vh.img2.setImageResource(R.drawable.img_star_yes);
					vh.img3.setImageResource(R.drawable.img_star_yes);
					vh.img4.setImageResource(R.drawable.img_star_yes);
					vh.img5.setImageResource(R.drawable.img_star_no);
					break;
				case 5:
					vh.img1.setImageResource(R.drawable.img_star_yes);
					vh.img2.setImageResource(R.drawable.img_star_yes);
					vh.img3.setImageResource(R.drawable.img_star_yes);
					vh.img4.setImageResource(R.drawable.img_star_yes);
					vh.img5.setImageResource(R.drawable.img_star_yes);
					break;
				default:
					break;
				}
				if (position == 0)
					carTotalNum = 0;
				if (dataEntities != null && dataEntities.size() > 0) {
					// For the stored record whose entityId equals this item's id, copies its saved
					// position and quantity under the row key and records this row's count view.
					for (int j = 0; j < dataEntities.size(); j++) {
						if (dataEntities.get(j).entityId.equals(entity.id)) {
							index.put("\"" + position + "\"" + "+" + "\""
									+ section + "\"",
									dataEntities.get(j).position);
							map.put("\"" + position + "\"" + "+" + "\""
									+ section + "\"",
									dataEntities.get(j).num);
							mapTv.put(position, vh.tv_item_num);
						}
						// Sums the whole shop's stored quantities each time row 0 is bound;
						// carTotalNum is reset first, so a rebind does not add them twice.
						if (position == 0)
							carTotalNum += dataEntities.get(j).num;
					}
				}
				if (index.get("\"" + position + "\"" + "+" + "\""
						+ section + "\"") != null) {
					// Tags the count view with the item id.
					vh.tv_item_num.setTag(rightStr.get(position).id);
					// The minus button and count show only when the stored
					// position matches this row's position + section.
					vh.img_jian
							.setVisibility(index.get("\"" + position + "\""
									+ "+" + "\"" + section + "\"") == (position + section) ? View.VISIBLE
									: View.GONE);
					vh.tv_item_num
							.setVisibility(index.get("\"" + position + "\""
									+ "+" + "\"" + section + "\"") == (position + section) ? View.VISIBLE
									: View.GONE);
					// The shown count always comes from the DAO record for this item; a stored
					// quantity of 0 then hides both views even when the positions match.
					vh.tv_item_num.setText(infoData
							.queryNum2EntityId(entity.id).num + "");
					if (infoData.queryNum2EntityId(entity.id).num == 0) {
						vh.img_jian.setVisibility(View.GONE);
						vh.tv_item_num.setVisibility(View.GONE);
					}
				} else {
					vh.img_jian.setVisibility(View.GONE);
					vh.tv_item_num.setVisibility(View.GONE);
				}
				// Both buttons get a fresh listener on every bind, so the position and entity it
				// captures match the row as currently bound; onClick branches on the clicked
				// view's id.
				vh.img_add.setOnClickListener(new BtnClickListener(position,
						vh.tv_item_num, vh.img_add, vh.img_jian, entity));
				vh.img_jian.setOnClickListener(new BtnClickListener(position,
						vh.tv_item_num, vh.img_add, vh.img_jian, entity));
			}
		}

		// A tap on the row forwards its item and position through setOnItemBtnClickListener, which
		// does nothing when the listener is null.
		views.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GoodItem entity = rightStr.get(position);
				setOnItemBtnClickListener(entity, listener, position);
			}
		});
		return views;
	}

	/**
	 * Locale.US fixes the decimal separator to '.', so Float.parseFloat can read back the
	 * formatted text.
	 */
	public float getNum(float num) {
		// "###.00" keeps two decimals, e.g. 3.456f becomes "3.46" and then 3.46f.
		DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
		return Float.parseFloat(df.format(num));
	}

	/**
	 * Captures one row's position, count view, buttons and item at bind time; add and minus share
	 * this class.
	 */
	public class BtnClickListener implements View.OnClickListener {
		GoodItem entity;
		private int position;
		private TextView tv;
		private boolean flag = true;
		private ImageView add;
		private ImageView jian;
		private int num;

		public BtnClickListener(int position, TextView tv, ImageView add,
				ImageView jian, GoodItem entity) {
			this.position = position;
			this.tv = tv;
			this.add = add;
			this.jian = jian;
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// Clicks act only when distance is below 1000; otherwise a short toast is shown and
			// nothing changes.
			if (Double.parseDouble(distance) < 1000) {
				// Rebuilds the shop total from the stored records before adjusting it by one for
				// this click.
				totalNum = 0;
				dataEntities = infoData.queryData(entity.shopid);
				for (int i = 0; i < dataEntities.size(); i++) {
					totalNum += dataEntities.get(i).num;
				}
				// Registers this row's views so the OnBtnClickListener1 callback can reach them by
				// position.
				mapTv.put(position, tv);
				mapJian.put(position, jian);
				switch (v.getId()) {
				case R.id.img_add:
					// Storing position + section under the row key satisfies getView's visibility
					// check, so the minus button and count stay visible after a rebind.
					index.put("\"" + position + "\"" + "+" + "\"" + section
							+ "\"", position + section);
					jian.setVisibility(View.VISIBLE);
					tv.setVisibility(View.VISIBLE);
					// New quantity = stored quantity + 1: a stored 2 becomes 3 in num, in map and
					// in entity.num.
					num = infoData.queryNum2EntityId(entity.id).num;
					carTotalNum++;
					totalNum++;
					num++;
					mNum++;
					map.put("\"" + position + "\"" + "+" + "\"" + section
							+ "\"", num);
					carNum = map
							.get("\"" + position + "\"" + "+" + "\"" + section
									+ "\"");
					entity.num = carNum;
					// Every add puts the item into entities, so one already stored in the cart enters too.
					entities.put(entity.id, entity);
					shop_itme_num.put(entity.id, carNum);
					lastItemPrice = Double.parseDouble(entity.price);
					// The callback fires before the DAO write, with totalNum already raised by
					// one.
					listener1.onWork(totalNum, 0, mapTv, mapJian);

					// Shows stored + 1 because the DAO record is not yet written at this point.
					tv.setText(infoData.queryNum2EntityId(entity.id).num + 1
							+ "");
					// Updates the existing record for this item id, or adds a new one with
					// position + section as its stored position.
					if (dataEntities != null && dataEntities.size() > 0) {
						for (int i = 0; i < dataEntities.size(); i++) {
							if (dataEntities.get(i).entityId.equals(entity.id)) {
								infoData.updata(entity.spec, entity.headPic,
										position + section, entity.name, num,
										entity.price, entity.id,entity.shopid);
								return;
							}
						}
						infoData.addData(entity.spec, entity.headPic, position
								+ section, entity.name, num, entity.price,
								entity.id,entity.shopid);
					} else {
						infoData.addData(entity.spec, entity.headPic, position
								+ section, entity.name, num, entity.price,
								entity.id,entity.shopid);
					}
					break;
				case R.id.img_jian:

					// The minus branch drops the row key from index; on the next bind getView puts
					// it back from the stored record if a quantity remains.
					if (mNum > 0)
						mNum--;
					carTotalNum--;
					totalNum--;
					index.remove("\"" + position + "\"" + "+" + "\"" + section
							+ "\"");
					carNum = map
							.get("\"" + position + "\"" + "+" + "\"" + section
									+ "\"");
					// The stored quantity replaces the value read from map: stored 1 is saved as 0
					// and then deleted below, and stored 0 is deleted without an update.
					carNum = infoData.queryNum2EntityId(entity.id).num;
					if (carNum > 0) {
						carNum--;
						infoData.updata(entity.spec, entity.headPic, position
								+ section, entity.name, carNum, entity.price,
								entity.id,entity.shopid);
						map.put("\"" + position + "\"" + "+" + "\"" + section
								+ "\"", carNum);
						entity.num = carNum;
						shop_itme_num.put(entity.id, carNum);
						tv.setText(infoData.queryNum2EntityId(entity.id).num
								+ "");
						lastItemPrice = Double.parseDouble(entity.price);
					}
					// At zero the DAO record, the count view entry and the cached item are
					// removed, and both views are hidden.
					if (carNum <= 0) {
						infoData.deleData(entity.id);
						mapTv.remove(position);
						entities.remove(entity.id);
						tv.setVisibility(View.GONE);
						mapTv.remove(position);
						jian.setVisibility(View.GONE);
					}
					// Flag 1 tells the callback this was a minus click; add passes 0.
					listener1.onWork(totalNum, 1, mapTv, mapJian);
					break;
				}

			} else {
				Toast.makeText(mContext, "距离太远，不支持配送",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Forwards car, flag, map and mapJian to the given listener, and does nothing when the
	 * listener is null.
	 */
	public void setOnBtnClickListener(int car,
			Map<Integer, ImageView> mapJian, Map<Integer, TextView> map,
			OnBtnClickListener1 listener, int flag, TextView tv) {
		if (listener != null) {
			listener.onWork(car, flag, map, mapJian);
		}
	}

	/**
	 * Returns the adapter's own map, so callers see later click updates.
	 */
	public Map<String, Integer> getCarItemNum() {
		return shop_itme_num;
	}

	public Map<String, GoodItem> getEntities() {
		return entities;
	}

	/**
	 * Price of the item last added or reduced, parsed from its price string.
	 */
	public double getLastItemPrice() {
		return lastItemPrice;
	}

	/**
	 * Returns carTotalNum, the shop total kept by getView and the click listener.
	 */
	public int getNum() {
		return carTotalNum;
	}

	public void setOnItemBtnClickListener(GoodItem entity,
			OnItemBtnClickListener listener, int position) {
		if (listener != null) {
			listener.onWork(entity, position);
		}
	}

	public interface OnItemBtnClickListener {
		void onWork(GoodItem entity, int position);
	}

	/**
	 * car is the shop's total quantity after the click; flag is 0 for add and 1 for minus.
	 */
	public interface OnBtnClickListener1 {
		void onWork(int car, int flag, Map<Integer, TextView> mapTv,
				Map<Integer, ImageView> mapJian);
	}

	/**
	 * Cached as each row's tag so getView can find the row's views again on reuse.
	 */
	public class ViewHolder {
		ImageView img1;
		ImageView img2;
		ImageView img3;
		ImageView img4;
		ImageView img5;
		TextView tv_spec;
		TextView tv_main_score;
		TextView tv_xiaoshounum;
		TextView taocan_name;
		TextView tv_price;
		ImageView img_add;
		ImageView img_jian;
		ImageView img;
		TextView tv_item_num;
	}

}
