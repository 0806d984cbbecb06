/*
 * Shows goods in sections, with one header per GoodTypeModel in leftStr and one row per
 * GoodInfoItem in the matching list of rightStr, each row carrying an image, name, price and
 * checkbox. Checkbox state lives in two caller-supplied maps keyed by a flat index from keyOf.
 * isCheck records each bound row's checked state, and mapList collects the ids of checked rows
 * whose shophas is not "1". getItemView seeds and reads isCheck, while the
 * OnCheckBoxChoiceListener attached to each row writes both maps, which callers read back through
 * the getters.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView2;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.ui.bean.GoodInfoItem;
import com.norsanor.agencymanager.ui.bean.GoodTypeModel;
import com.norsanor.agencymanager.view.SectionedBaseAdapter;
import com.norsanor.agencymanager.volley.api.image.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsSectionedAdapter extends SectionedBaseAdapter {

	private Context mContext;

	private List<GoodTypeModel> leftStr;
	/**
	 * rightStr.get(i) holds the rows under header i, so it needs an entry for every section
	 * counted from leftStr.
	 */
	private List<List<GoodInfoItem>> rightStr;

	private double sumPrice;

	private SharedPrefHelper mSh;

	private Map<Integer, Boolean> isCheck;
	private Map<Integer, String> mapList;

	/**
	 * Both maps are stored as given and used later without null checks, so they must be non-null;
	 * they stay shared with the caller.
	 */
	public GoodsSectionedAdapter(Context context, List<GoodTypeModel> leftNewStr, List<List<GoodInfoItem>> rightNewStr,
			Map<Integer, String> mapList, Map<Integer, Boolean> isCheck) {
		mContext = context;

		mSh = SharedPrefHelper.getInstance1();

		if (leftNewStr != null && leftNewStr.size() > 0) {
			this.leftStr = leftNewStr;
		} else {
			this.leftStr = new ArrayList<GoodTypeModel>();

		}

		if (rightNewStr != null && rightNewStr.size() > 0) {
			this.rightStr = rightNewStr;
		} else {
			this.rightStr = new ArrayList<List<GoodInfoItem>>();
		}

		this.mapList = mapList;
		this.isCheck = isCheck;

	}

	@Override
	public Object getItem(int section, int position) {

		return this.rightStr.get(section).get(position);
	}

	public void addLeftList(List<GoodTypeModel> leftNewStr) {
		if (leftNewStr != null && leftNewStr.size() > 0) {
			this.leftStr.addAll(leftNewStr);
			notifyDataSetChanged();
		}
	}

	/**
	 * New sections are appended after the existing ones, so the keys of earlier rows do not shift;
	 * matching headers are added separately through addLeftList.
	 */
	public void addRightList(List<List<GoodInfoItem>> rightNewStr) {
		if (rightNewStr != null && rightNewStr.size() > 0) {
			this.rightStr.addAll(rightNewStr);
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int section, int position) {

		return position;
	}

	@Override
	public int getSectionCount() {

		return this.leftStr != null && this.leftStr.size() > 0 ? this.leftStr.size() : 0;
	}

	@Override
	public int getCountForSection(int section) {

		// A null or empty inner list counts as 0 rows; a section index beyond the end of rightStr
		// throws.
		return this.rightStr != null && this.rightStr.size() > 0 && this.rightStr.get(section) != null && this.rightStr.get(section).size() > 0 ? this.rightStr.get(section).size() : 0;
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {

			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = (LinearLayout) inflator.inflate(R.layout.list_item1, null);

			vh = new ViewHolder();
			vh.img = (NetworkImageView2) convertView.findViewById(R.id.imageview_upload);
			vh.taocan_name = (TextView) convertView.findViewById(R.id.taocan_name);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

			vh.cb_choice = (CheckBox) convertView.findViewById(R.id.cb_choice);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// 设置是否选中
		if (isCheck.get(keyOf(section, position)) == null) {
			isCheck.put(keyOf(section, position), false);
		}

		if (this.rightStr != null && this.rightStr.size() > 0 && this.rightStr.get(section) != null && this.rightStr.get(section).size() > 0 && this.rightStr.get(section).get(position) != null) {

			// 获取每一个item的ITEM对象
			final GoodInfoItem entity = this.rightStr.get(section).get(position);

			vh.img.setDefaultImageResId(R.drawable.app_panel_add_icon_normal);
			vh.img.setImageUrl(entity.images, ImageCacheManager.getInstance().getImageLoader());

			vh.taocan_name.setText(entity.name);

			vh.tv_price.setText("￥" + entity.price);

			// The new listener is attached before setChecked because setChecked fires whatever
			// listener is attached; on a recycled row, the old listener would otherwise store this
			// row's state under the previous row's key.
			vh.cb_choice.setOnCheckedChangeListener(new OnCheckBoxChoiceListener(position, section, entity));
			// Rows with shophas "1" are locked checked; setChecked(true) still fires the listener,
			// which stores true in isCheck but leaves mapList alone.
			vh.cb_choice.setClickable(entity.shophas.equals("1") ? false : true);
			vh.cb_choice.setChecked(entity.shophas.equals("1") ? true : isCheck.get(keyOf(section, position)));
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final GoodInfoItem item = rightStr.get(section).get(position);
			}
		});

		return convertView;
	}

	public Map<Integer, String> getList() {
		return mapList;
	}

	public Map<Integer, Boolean> getIsCheck() {
		return isCheck;
	}

	/**
	 * Turns (section, position) into a running index over all rows: with section sizes 3 and 4,
	 * section 1 position 2 gives 3 + 2 = 5.
	 */
	private int keyOf(int section, int position) {
		int key = position;
		for (int i = 0; i < section; i++) {
			key += getCountForSection(i);
		}
		return key;
	}

	public class ViewHolder {
		NetworkImageView2 img;// 图片

		TextView taocan_name;// 名称
		TextView tv_price;// 价格
		CheckBox cb_choice;// checkbox
	}

	public class OnCheckBoxChoiceListener implements CompoundButton.OnCheckedChangeListener {

		private int position;
		private int section;
		private GoodInfoItem item;

		public OnCheckBoxChoiceListener(int position, int section, GoodInfoItem item) {
			super();
			this.position = position;
			this.section = section;
			this.item = item;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Storing the new state lets an unlocked row show the same checkbox state when it is
			// bound again after scrolling.
			isCheck.put(keyOf(section, position), isChecked);

			// Only rows whose shophas is not "1" go into mapList, keyed like isCheck: checking
			// adds item.id and unchecking removes it.
			if (!item.shophas.equals("1")) {
				if (isChecked)
					mapList.put(keyOf(section, position), item.id);
				else
					mapList.remove(keyOf(section, position));
			}

		}

	}

	public Map<Integer, String> getMapList() {
		return mapList;
	}

	/**
	 * Headers reuse convertView and take their text from the section's GoodTypeModel name.
	 */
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
		TextView textView = (TextView) layout.findViewById(R.id.textItem);
		textView.setText(this.leftStr.get(section).name);

		return layout;
	}

}
