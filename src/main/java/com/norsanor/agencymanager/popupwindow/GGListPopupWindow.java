/*
 * Builds a bottom pop-up for choosing one spec of a goods item and a quantity, then reports the
 * chosen action through TGClickListener. The constructor inflates the layout, adds one selectable
 * TextView chip per SpecModel to the FlowLayout and seeds the quantity from GoodsListData.
 * showPopListener then sets the action buttons for a typeShow mode, and it must run before the add
 * or confirm button is tapped, because onClick reads typeShow. Tapping a chip fills the public
 * spec, specid and specPrice fields and reloads the stored quantity for that spec. onWork receives
 * only a type number, so the selection stays in the public fields.
 */
package com.norsanor.agencymanager.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.GoodsListData;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.SpecModel;
import com.norsanor.agencymanager.popupwindow.adapter.PopGGAdapter;
import com.norsanor.agencymanager.view.FlowLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GGListPopupWindow extends PopupWindow implements OnClickListener {
	private final String images;
	private List<TextView> textViews;
	private Context context;
	private int height;

	View mMenuView;
	RelativeLayout rl_type;
	private ImageView img_close;
	private TGClickListener listener; // 设置监听器的对象
	FlowLayout flowlayout;
	private List<SpecModel> models;
	private TextView tv_price;
	private TextView tv_num;
	/**
	 * Quantity shown in tv_num. The minus and plus buttons keep it between 1 and stockNum, but the
	 * constructor, showPopListener and chip taps also overwrite it from stored cart quantities.
	 */
	public int choiceNum = 1;
	private final ImageView img_head;
	public double specPrice;
	private String goodsid;
	private GoodsListData goodsListData;
	/**
	 * spec, specid and specPrice are filled only when a chip is tapped. spec stays null until
	 * then, and every button in onClick checks it before doing anything else.
	 */
	public String spec;
	public String specid;
	private TextView tv_add_cars;
	private TextView tv_buys;
	PopGGAdapter categoryAdapter;
	private String typeShow;
	public int stockNum;
	/**
	 * 1-based index of the selected chip, where 0 means none is selected; MyLisener sets it, and
	 * the constructor's final loop compares it with i + 1.
	 */
	public int number;
	
	private static final int DETAIL_CODE = 234;

	public GGListPopupWindow(String goodsid, Activity context,
			final List<SpecModel> models, int stockNum, String images, TGClickListener listener) {
		super(context);
		this.context = context;
		this.goodsid = goodsid;
		goodsListData = GoodsListData.getInstance(context);
		this.stockNum = stockNum;
		this.models = models;
		this.listener = listener;
		this.images = images;
		textViews = new ArrayList<TextView>();
		
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Two thirds of the screen height, used only when there are more than 8 specs. For
		// example, a 1920 px screen gives 1280 px here, against 960 px (half) for 8 specs or
		// fewer.
		height = metrics.heightPixels * 2 / 3;
		
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.gg_pop_layout, null);

		img_head = (ImageView) mMenuView.findViewById(R.id.img_head);
		img_close = (ImageView) mMenuView.findViewById(R.id.img_close);
		flowlayout = (FlowLayout) mMenuView.findViewById(R.id.flowlayout);
		tv_price = (TextView) mMenuView.findViewById(R.id.tv_price);
		ImageView jian = (ImageView) mMenuView.findViewById(R.id.img_jian);
		tv_num = (TextView) mMenuView.findViewById(R.id.tv_num);
		
		// Seeds the quantity from the stored record for this goods id. A stored num of 0 or less
		// falls back to 1, and when there is no record the default of 1 stays.
		if (goodsListData.qureyByEntityId(goodsid) != null) {
			if (goodsListData.qureyByEntityId(goodsid).num > 0) {
				choiceNum = goodsListData.qureyByEntityId(goodsid).num;
				tv_num.setText(choiceNum + "");
			} else {
				choiceNum = 1;
			}
		}
		
		tv_num.setText(choiceNum + "");
		jian.setOnClickListener(this);
		ImageView add = (ImageView) mMenuView.findViewById(R.id.img_add);
		add.setOnClickListener(this);

		tv_add_cars = (TextView) mMenuView.findViewById(R.id.tv_add_car);
		tv_add_cars.setOnClickListener(this);
		tv_buys = (TextView) mMenuView.findViewById(R.id.tv_buy);
		tv_buys.setOnClickListener(this);
		
		categoryAdapter = new PopGGAdapter(context, models);
		img_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		// Makes one chip per spec: 30 dp tall, 10 dp margins on the left, top and right, and 15 dp
		// side padding. Each listener gets i + 1, so chip indexes are 1-based.
		for (int i = 0; i < models.size(); i++) {
			int w = dip2px(context, 30);
			MarginLayoutParams params = new MarginLayoutParams(
					MarginLayoutParams.WRAP_CONTENT, w);
			params.setMargins(dip2px(context, 10), dip2px(context, 10),
					dip2px(context, 10), 0);

			TextView Tv = new TextView(context);
			Tv.setPadding(dip2px(context, 15), 0, dip2px(context, 15), 0);
			Tv.setTextColor(Color.parseColor("#999999"));
			Tv.setTextSize(16);
			Tv.setText(models.get(i).spec);
			// The header image load sits inside the loop, so it runs once per spec and does not
			// run at all when models is empty.
			if (context != null) {
				Glide.with(context).load(images)
						.placeholder(R.drawable.img_zw)
						.error(R.drawable.img_zw).fitCenter().into(img_head);
			}
			Tv.setGravity(Gravity.CENTER_VERTICAL);
			Tv.setLines(1);
			Tv.setBackgroundResource(R.drawable.shop_style_tv_shape);
			Tv.setOnClickListener(new MyLisener(i + 1));
			textViews.add(Tv);
			flowlayout.addView(Tv, params);
		}

		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		if (models.size() > 8) {
			setHeight(height);
		} else {
			setHeight(metrics.heightPixels / 2);
		}

		// Making the window focusable lets it take touch and key input, which allows the back key
		// to dismiss it.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);

		// Dismiss when the touch is released above the content area
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				final int top = mMenuView.findViewById(R.id.rl_type).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						GGListPopupWindow.this.dismiss();
					}
				}
				// Returning true consumes every touch on the content view, not just the touches
				// that dismiss the window.
				return true;
			}
		});
		
		// number is still 0 here, so no i + 1 matches it and every chip gets the unselected grey
		// style.
		for (int i = 0; i < textViews.size(); i++) {

			if (number == i + 1) {
				textViews.get(i).setBackgroundResource(
						R.drawable.shop_style_tv_shape1);
				textViews.get(i).setTextColor(Color.parseColor("#F99E20"));
			} else {
				textViews.get(i).setTextColor(Color.parseColor("#999999"));
				textViews.get(i).setBackgroundResource(
						R.drawable.shop_style_tv_shape);
			}
		}

	};

	/**
	 * Call this when showing the window. It re-reads the stored quantity so it reflects changes
	 * made since construction. Mode "0" shows both buttons; any other value turns tv_add_cars into
	 * a confirm button and hides tv_buys.
	 */
	public void showPopListener(String typeShow) {
		this.typeShow = typeShow;

		if (goodsListData.qureyByEntityId(goodsid) != null) {
			if (goodsListData.qureyByEntityId(goodsid).num > 0) {
				choiceNum = goodsListData.qureyByEntityId(goodsid).num;
			} else {
				choiceNum = 1;
			}
		}
		
		if (typeShow.equals("0")) {
			tv_add_cars.setText("加入购物车");
			tv_buys.setVisibility(View.VISIBLE);
		} else if (typeShow.equals("1")) {
			tv_add_cars.setText("确定");
			tv_buys.setVisibility(View.GONE);
		} else {
			tv_add_cars.setText("确定");
			tv_buys.setVisibility(View.GONE);
		}
		tv_num.setText(choiceNum + "");
	}

	public interface TGClickListener { // 对外提供的一个接口
		void onWork(int type);
	}

	/**
	 * Click handler for one chip; it holds the chip's 1-based position in models.
	 */
	class MyLisener implements OnClickListener {
		private int index;

		MyLisener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			number = index;
			// Resets all chips first and then highlights only the tapped one, so at most one chip
			// looks selected.
			for (int i = 0; i < textViews.size(); i++) {
				textViews.get(i).setTextColor(Color.parseColor("#999999"));
				textViews.get(i).setBackgroundResource(
						R.drawable.shop_style_tv_shape);
			}
			tv.setBackgroundResource(R.drawable.shop_style_tv_shape1);
			tv.setTextColor(Color.parseColor("#F99E20"));

			spec = tv.getText().toString();
			specPrice = models.get(index - 1).price;
			tv_price.setText("￥ " + specPrice);
			specid = models.get(index - 1).specid;

			// When a record exists for the goods id and another for this spec id, the quantity
			// comes from the spec record; otherwise it resets to 1.
			if (!StringUtil.isNullOrEmpty(goodsListData.qureyByEntityId(
					goodsid).goodsid)) {
				if (!StringUtil.isNullOrEmpty(goodsListData.qureyBySpecId(
						specid).specid)) {
					choiceNum = goodsListData.qureyBySpecId(specid).num;
					tv_num.setText(choiceNum + "");
				} else {
					choiceNum = 1;
					tv_num.setText(choiceNum + "");
				}
			} else {
				choiceNum = 1;
				tv_num.setText(choiceNum + "");
			}
		}
	}

	/**
	 * Converts dp to pixels, rounding to the nearest value: 30 dp at density 2.0 gives 60.5, which
	 * truncates to 60, and 15 dp at density 1.5 gives 23.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same round-half-up step: 60 px at density 2.0 gives 30.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Rounds to two decimals by formatting the value and parsing it back; Locale.US forces a dot
	 * separator that parseDouble can read. For example, 3.14159 becomes "3.14" and then 3.14.
	 */
	public double getNum(double d) {
		DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
		return Double.parseDouble(df.format(d));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_jian:
			if (StringUtil.isNullOrEmpty(spec)) {
				Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
				return;
			}
			// Minus stops at 1 and shows a toast instead of going lower.
			if (choiceNum > 1) {
				choiceNum--;
			} else {
				Toast.makeText(context, "已经达到最小数量了", Toast.LENGTH_SHORT)
						.show();
			}
			tv_num.setText(choiceNum + "");
			break;
		case R.id.img_add:
			if (StringUtil.isNullOrEmpty(spec)) {
				Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
				return;
			}
			// Plus stops at stockNum, so when stockNum is 1 or less the count never rises.
			if (choiceNum < stockNum) {
				choiceNum++;
			} else {
				Toast.makeText(context, "数量已经达到最大库存量", Toast.LENGTH_SHORT)
						.show();
			}
			tv_num.setText(choiceNum + "");
			break;

		case R.id.tv_add_car:
			if (StringUtil.isNullOrEmpty(spec)) {
				Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
				return;
			}

			// In mode "2" this button reports type 2, and in every other mode it reports type 1.
			// The buy button below always reports 2. The window does not dismiss itself here.
			if (typeShow.equals("1")) {
				setOnTGClickListener(listener, 1);
			} else if (typeShow.equals("2")) {
				setOnTGClickListener(listener, 2);
			} else {
				setOnTGClickListener(listener, 1);
			}

			break;
		case R.id.tv_buy:
			if (StringUtil.isNullOrEmpty(spec)) {
				Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
				return;
			}
			setOnTGClickListener(listener, 2);
			break;
		}

	}

	/**
	 * Forwards type to the listener's onWork; when the listener is null, nothing happens.
	 */
	public void setOnTGClickListener(TGClickListener listener, int type) {

		if (listener != null) {
			listener.onWork(type);
		}
	}

}
