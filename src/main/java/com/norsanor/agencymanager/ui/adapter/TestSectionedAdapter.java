/*
 * Backs a sectioned list in which each section is a category from leftStr, and its rows are the
 * ShopEntity items at the same index in rightStr, so the two lists must line up by index. Each row
 * shows the item's name, sale count, price, rounded score with stars, and add and minus buttons.
 * Button presses go through BtnClickListener, which updates per-row counts in map and index,
 * per-id counts in shop_itme_num, the added entities in entities and a running total in mNum, then
 * calls listener1. A tap elsewhere on a row hands that row's entity to listener.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView2;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.ui.bean.CatListModel;
import com.norsanor.agencymanager.ui.bean.ShopEntity;
import com.norsanor.agencymanager.view.SectionedBaseAdapter;
import com.norsanor.agencymanager.volley.api.image.ImageCacheManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TestSectionedAdapter extends SectionedBaseAdapter {
	private OnItemBtnClickListener listener;
	private OnBtnClickListener1 listener1;
	private List<CatListModel> leftStr;
	private List<List<ShopEntity>> rightStr;

	/**
	 * Stores the lists by reference, so later changes to them show on the next redraw; the three
	 * tracking maps start empty, while map is built by its own initializer.
	 */
	public TestSectionedAdapter(OnItemBtnClickListener listener, Context context, List<CatListModel> leftStr,
			List<List<ShopEntity>> rightStr, OnBtnClickListener1 listener1) {
		this.mContext = context;
		this.leftStr = leftStr;
		this.listener = listener;
		this.rightStr = rightStr;
		this.listener1 = listener1;
		entities = new HashMap<String, ShopEntity>();
		index=new HashMap<String,Integer>();
		shop_itme_num=new HashMap<String,Integer>();
	}

	/**
	 * Count of the row whose button was pressed last, reused as scratch by both button branches.
	 */
	private int carNum;
	private Context mContext;
	/**
	 * Sum of add presses minus minus presses; the minus branch never takes it below 0.
	 */
	private int mNum;
	/**
	 * Row key to position+section, present only while that row's count is above 0; the value is
	 * compared back to section+position when a row is bound.
	 */
	private Map<String, Integer> index;
	// 购物车中各商品的数量
	private Map<String, Integer> shop_itme_num;
	private List<ShopEntity> ses;
	/**
	 * Item id to entity, put in when a row's count first reaches 1 and taken out when it falls to
	 * 0.
	 */
	private Map<String, ShopEntity> entities;
	/**
	 * Parsed price of the item whose button was pressed last, set before listener1 is called so
	 * the callback can read it through getLastItemPrice.
	 */
	private double lastItemPrice;

	public Map<String, Integer> getCarItemNum() {
		return shop_itme_num;
	}

	public Map<String, ShopEntity> getEntities() {
		return entities;
	}

	public double getLastItemPrice() {
		return lastItemPrice;
	}

	public int getNum() {
		return mNum;
	}

	/**
	 * Row key to that row's count. Keys are built from a quoted position, a plus sign and a quoted
	 * section, so position 3 in section 1 gives the text "3"+"1" with the quote marks kept.
	 */
	private Map<String, Integer> map = new HashMap<String, Integer>();

	@Override
	public Object getItem(int section, int position) {
		return rightStr.get(section).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return leftStr.size();
	}

	@Override
	public int getCountForSection(int section) {
		return rightStr.get(section).size();
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout) inflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.img = (NetworkImageView2) convertView.findViewById(R.id.imageview_upload);
			holder.taocan_name = (TextView) convertView.findViewById(R.id.taocan_name);
			holder.tv_xiaoshounum = (TextView) convertView.findViewById(R.id.tv_xiaoshounum);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.img_add = (ImageView) convertView.findViewById(R.id.img_add);
			holder.img_jian = (ImageView) convertView.findViewById(R.id.img_jian);
			holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
			holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
			holder.img4 = (ImageView) convertView.findViewById(R.id.img4);
			holder.img5 = (ImageView) convertView.findViewById(R.id.img5);
			holder.tv_item_num = (TextView) convertView.findViewById(R.id.tv_item_num);
			holder.tv_main_score = (TextView) convertView.findViewById(R.id.tv_main_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (rightStr != null && rightStr.size() > 0 && rightStr.get(section) != null && rightStr.get(section).size() > 0
				&& rightStr.get(section).get(position) != null) {
			ShopEntity entity = rightStr.get(section).get(position);

			// Math.round on the parsed score, so "4.5" shows as 5; a score that is not a number
			// makes Double.parseDouble throw NumberFormatException.
			holder.tv_main_score.setText(new StringBuilder().append(Math.round(Double.parseDouble(entity.score))).toString());
			holder.img.setDefaultImageResId(R.drawable.app_panel_add_icon_normal);
			holder.img.setImageUrl(entity.headPic, ImageCacheManager.getInstance().getImageLoader());
			holder.taocan_name.setText(entity.name);
			if (entity.saleCount != null) {
				holder.tv_xiaoshounum.setText(entity.saleCount);
			} else {
				holder.tv_xiaoshounum.setText("");
			}
			holder.tv_price.setText("￥" + entity.price);
			
			// The same rounding picks how many of the five stars are lit, e.g. "3.6" rounds to 4
			// and lights img1 to img4; a value outside 0 to 5 leaves the stars as the recycled row
			// had them.
			switch ((int) Math.round(Double.parseDouble(entity.score))) {
			case 0:
				holder.img1.setImageResource(R.drawable.img_star_no);
				holder.img2.setImageResource(R.drawable.img_star_no);
				holder.img3.setImageResource(R.drawable.img_star_no);
				holder.img4.setImageResource(R.drawable.img_star_no);
				holder.img5.setImageResource(R.drawable.img_star_no);
				break;
			case 1:
				holder.img1.setImageResource(R.drawable.img_star_yes);
				holder.img2.setImageResource(R.drawable.img_star_no);
				holder.img3.setImageResource(R.drawable.img_star_no);
				holder.img4.setImageResource(R.drawable.img_star_no);
				holder.img5.setImageResource(R.drawable.img_star_no);
				break;
			case 2:
				holder.img1.setImageResource(R.drawable.img_star_yes);
				holder.img2.setImageResource(R.drawable.img_star_yes);
				holder.img3.setImageResource(R.drawable.img_star_no);
				holder.img4.setImageResource(R.drawable.img_star_no);
				holder.img5.setImageResource(R.drawable.img_star_no);
				break;
			case 3:
				holder.img1.setImageResource(R.drawable.img_star_yes);
				holder.img2.setImageResource(R.drawable.img_star_yes);
				holder.img3.setImageResource(R.drawable.img_star_yes);
				holder.img4.setImageResource(R.drawable.img_star_no);
				holder.img5.setImageResource(R.drawable.img_star_no);
				break;
			case 4:
				holder.img1.setImageResource(R.drawable.img_star_yes);
				holder.img2.setImageResource(R.drawable.img_star_yes);
				holder.img3.setImageResource(R.drawable.img_star_yes);
				holder.img4.setImageResource(R.drawable.img_star_yes);
				holder.img5.setImageResource(R.drawable.img_star_no);
				break;
			case 5:
				holder.img1.setImageResource(R.drawable.img_star_yes);
				holder.img2.setImageResource(R.drawable.img_star_yes);
				holder.img3.setImageResource(R.drawable.img_star_yes);
				holder.img4.setImageResource(R.drawable.img_star_yes);
				holder.img5.setImageResource(R.drawable.img_star_yes);
				break;

			default:
				break;
			}

			Log.e("aaaaa", index.get("\""+position+"\"+\""+section+"\"")+"\""+position+"\"+\""+section+"\"");
			// A key in index means the row has been added and its count has not gone back to 0.
			// Only then are the minus button and count shown.
			if (index.get("\""+position+"\"+\""+section+"\"") != null) {
			holder.img_jian.setVisibility(index.get("\""+position+"\"+\""+section+"\"")==(section+position)?View.VISIBLE:View.GONE);
			holder.tv_item_num.setVisibility(index.get("\""+position+"\"+\""+section+"\"")==(section+position)?View.VISIBLE:View.GONE);
			// The count text is read from map under the same row key, e.g. two add presses on this
			// row show "2".
			holder.tv_item_num.setText("" +String.valueOf(map.get("\""+position+"\"+\""+section+"\"")));
			} else {
				holder.img_jian.setVisibility(View.GONE);
				holder.tv_item_num.setVisibility(View.GONE);
			}

			// A new listener is made on every bind so it carries this row's section, position,
			// views and entity; both buttons get the same arguments and onClick tells them apart
			// by view id.
			holder.img_add.setOnClickListener(new BtnClickListener(section, position, holder.tv_item_num,holder.img_add,holder.img_jian,entity));
			holder.img_jian
					.setOnClickListener(new BtnClickListener(section, position, holder.tv_item_num, holder.img_add,holder.img_jian,entity));
		}

		// Looks the entity up again at click time, so it reads rightStr as it is when tapped.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShopEntity entity = rightStr.get(section).get(position);
				setOnItemBtnClickListener(entity, listener);
			}
		});
		return convertView;
	}

	/**
	 * Turns add and minus presses into count changes on the adapter's shared maps and updates the
	 * row's own views directly, without a full redraw.
	 */
	public class BtnClickListener implements View.OnClickListener {

		private int section;
		private int position;
		private int num;
		private TextView tv;
		private ImageView add;
		private ImageView jian;
		ShopEntity entity;

		public BtnClickListener(int section, int position, TextView tv,ImageView add,ImageView jian,ShopEntity entity) {
			this.section = section;
			this.position = position;
			this.tv = tv;
			this.add=add;
			this.jian=jian;
			this.entity=entity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_add:
				
				// Marks the row as having items, so a later rebind keeps the minus button and
				// count visible.
				index.put("\""+position+"\"+\""+section+"\"", (position+section));
				jian.setVisibility(View.VISIBLE);
				tv.setVisibility(View.VISIBLE);
				// A row never pressed has no count yet, so it starts from 0 and the first press
				// stores 1.
				num = map.get("\""+position+"\"+\""+section+"\"") == null ?0:map.get("\""+position+"\"+\""+section+"\"");
				num++;
				mNum = mNum+1;
				map.put("\""+position+"\"+\""+section+"\"", num);
				carNum = map.get("\""+position+"\"+\""+section+"\"");
				entity.num=carNum;
				// Only the first unit puts the entity in, so repeated adds keep one entry per id.
				if(carNum==1){
					entities.put(entity.id,entity);
				}
				shop_itme_num.put(entity.id,carNum);
				tv.setText("" + String.valueOf(map.get("\""+position+"\"+\""+section+"\"")));
				lastItemPrice = Double.parseDouble(entity.price);

				// Flag 0 reports that one unit was added; flag 1 below reports that one was
				// removed.
				listener1.onWork(0);
				break;
			case R.id.img_jian:
				// The total is lowered before the row's own count is checked.
				if(mNum>0)
					mNum--;
				// Expects add to have stored a count for this row first, since a missing key
				// cannot be unboxed to int.
				carNum = map.get("\""+position+"\"+\""+section+"\"");
				if (carNum > 0) {
					--carNum;
					map.put("\""+position+"\"+\""+section+"\"", carNum);
					entity.num=carNum;
					shop_itme_num.put(entity.id,carNum);
					tv.setText("" + String.valueOf(map.get("\""+position+"\"+\""+section+"\"")));
					lastItemPrice = Double.parseDouble(entity.price);
				}
				// At 0 the row's index key and entities entry are cleared and the minus button and
				// count are hidden; shop_itme_num keeps the id with a count of 0.
				if(carNum<=0){
					index.remove("\""+position+"\"+\""+section+"\"");
					entities.remove(entity.id);
					tv.setVisibility(View.GONE);
					jian.setVisibility(View.GONE);
				}
				listener1.onWork(1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Rounds to two decimals by formatting and parsing back, e.g. 12.3456 gives "12.35" and then
	 * 12.35f; Locale.US keeps the dot separator that Float.parseFloat needs.
	 */
	public float getNum(float num) {
		DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
		return Float.parseFloat(df.format(num));
	}

	public interface OnItemBtnClickListener {
		public void onWork(ShopEntity v);
	}

	public interface OnBtnClickListener1 {
		public void onWork(int flag);
	}

	/**
	 * Forwards the flag to the given listener and does nothing when it is null.
	 */
	public void setOnBtnClickListener(OnBtnClickListener1 listener, int flag) {
		if (listener != null) {
			listener.onWork(flag);
		}
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		layout.setClickable(false);
		((TextView) layout.findViewById(R.id.textItem)).setText(leftStr.get(section).name);
		return layout;
	}

	/**
	 * Forwards a tapped row's entity to the given listener, skipping a null one.
	 */
	public void setOnItemBtnClickListener(ShopEntity v, OnItemBtnClickListener listener) {
		if (listener != null) {
			listener.onWork(v);
		}
	}

	/**
	 * Holds the row's child views in the tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		NetworkImageView2 img;
		ImageView img1, img2, img3, img4, img5, img_add, img_jian;
		TextView taocan_name, tv_xiaoshounum, tv_price, tv_item_num, tv_main_score;
	}
}
