/*
 * Builds a filter header with three tabs, a drop-down list of type names, a mask behind that list
 * and an arrow icon, all inflated into this layout. Tab taps go from onClick to setClick, which
 * reports the tab number and the stored inTimePosition to the registered OnItemClickListener and
 * highlights that tab. addDate turns ShopTypeModel names into FilterBean rows for the list.
 * showDialog, show and hide share isShow and panelHeight to slide the panel in and out. Picking a
 * row selects it, shows its title, reports (1, row index) and closes the panel.
 * setOnItemClickListener must be called before any tap, because the listener is used without a
 * null check.
 */
package com.norsanor.agencymanager.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.MyTypeAdapter;
import com.norsanor.agencymanager.bean.FilterBean;
import com.norsanor.agencymanager.bean.ShopInfoBean;
import com.norsanor.agencymanager.bean.ShopTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头部item
 */
public class FilterView extends LinearLayout implements View.OnClickListener , AdapterView.OnItemClickListener {
	private Context mContext;
	private TextView tvSyXlzg,tvSyJlzj, tvConfirm, tvCancel,tvAllType;
	private LinearLayout tvSyAll;
	private RelativeLayout rlTypeList;
	private View viewMaskBg;
	private ListView allTypeListView;
	private ImageView ivArrow;
	private MyTypeAdapter mAdapter;
	/**
	 * True while the drop-down panel is visible, so show and hide each act only once per
	 * open/close cycle.
	 */
	private boolean isShow = false;
    private List<FilterBean> types = new ArrayList<>();
    private MyTypeAdapter myTypeAdapter;
    /**
     * Height of the panel, measured after layout in show; hide reuses it to slide the panel back
     * up.
     */
    private int panelHeight;
	private OnItemClickListener onItemClickListener;
    /**
     * Records the last showDialog request; hide clears it, so closing by picking a row also reads
     * as closed.
     */
    private boolean isShowDialog=false;
	private String title;
	private List<ShopInfoBean> datalist;
	/**
	 * Sent as the second listener argument on every tab tap.
	 */
	private int inTimePosition;


	public FilterView(Context context) {
		super(context);
		init(context);
	}

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Only ever set to a non-empty list by addDate, which lets setDate read its first row without
	 * a size check.
	 */
	List<ShopTypeModel> models;

	/**
	 * initView must run before any call to addDate, because it creates the adapter that setDate
	 * fills.
	 */
	private void init(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.home_head_item_view, this);
		tvSyAll = view.findViewById(R.id.sy_all);
		tvSyXlzg =  view.findViewById(R.id.sy_xlzg);
		tvSyJlzj =  view.findViewById(R.id.sy_jlzj);
		tvAllType = view.findViewById(R.id.tv_all_type);
		rlTypeList = view.findViewById(R.id.ll_type_list);
		allTypeListView = view.findViewById(R.id.list_type);
		viewMaskBg = view.findViewById(R.id.view_mask_bg);
		ivArrow=view.findViewById(R.id.iv_arrow);

		initView();
		initListener();
	}

	/**
	 * A null or empty list is ignored and the previously stored models are kept, but the adapter
	 * is still rebuilt from them when any are stored.
	 */
	public void addDate(List<ShopTypeModel> models) {
		if(models!=null&&models.size()>0) {
			this.models = models;
		}
		if (this.models != null) {
			setDate();
		}
	}

    /**
     * Rebuilds the rows from models, each one unselected, then marks the first as the default. It
     * needs models to be set first, as addDate ensures.
     */
    public void setDate() {
		types.clear();
		for (int j=0;j<models.size();j++) {
			types.add(new FilterBean(models.get(j).name, false));
		}
		myTypeAdapter.clear();
        myTypeAdapter.addList(types);
		types.get(0).setSelect(true);
    }

	private void initView() {
        viewMaskBg.setVisibility(View.GONE);
        rlTypeList.setVisibility(View.GONE);
        // The adapter is given the same types list that setDate and onItemClick change later.
        myTypeAdapter = new MyTypeAdapter(mContext,types);
        allTypeListView.setAdapter(myTypeAdapter);
	}

	private void initListener() {
		tvSyAll.setOnClickListener(this);
		tvSyXlzg.setOnClickListener(this);
		tvSyJlzj.setOnClickListener(this);
		viewMaskBg.setOnClickListener(this);
		// Returning true consumes touches that reach the panel itself, so they do not pass through
		// to the views behind it.
		rlTypeList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		allTypeListView.setOnItemClickListener(this);
	}
	/**
	 * The value is kept until it is replaced and is used by every later tab tap.
	 */
	public void setInTimePosition(int position){
		this.inTimePosition=position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sy_all:
				setClick(1);
				break;
			case R.id.sy_xlzg:
				setClick(2);
				break;
			case R.id.sy_jlzj:
				setClick(3);
				break;
		}
	}
    /**
     * Turns all three tabs back to the plain color and the arrow back to its first drawable, so
     * only one tab looks active.
     */
    public void resetViewStatus(){
        tvSyXlzg.setTextColor(Color.parseColor("#666666"));
        tvSyJlzj.setTextColor(Color.parseColor("#666666"));
        tvAllType.setTextColor(Color.parseColor("#666666"));
        ivArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_xialasj1));
    }

    /**
     * Tabs 1 to 3 each notify the listener before the colors are reset; any other number does
     * nothing. Only tab 1 also switches the arrow drawable.
     */
    public void setClick(int position){
	    if(position==1) {
            onItemClickListener.onItemClick(position,inTimePosition);
            resetViewStatus();
            tvAllType.setTextColor(Color.parseColor("#F99E20"));
            ivArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_xialasj2));
        }else if(position==2){
            onItemClickListener.onItemClick(position,inTimePosition);
            resetViewStatus();
            tvSyXlzg.setTextColor(Color.parseColor("#F99E20"));
        }else if(position==3){
            onItemClickListener.onItemClick(position,inTimePosition);
            resetViewStatus();
            tvSyJlzj.setTextColor(Color.parseColor("#F99E20"));
        }
    }

	/**
	 * The panel's height is still unknown when it is made visible, so the slide-in waits for the
	 * next layout pass.
	 */
	public void show() {
		if (!isShow) {
		    viewMaskBg.setVisibility(View.VISIBLE);
			rlTypeList.setVisibility(View.VISIBLE);
			rlTypeList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself on its first call, so each open starts one
					// animation, not one per later layout.
					rlTypeList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					panelHeight = rlTypeList.getHeight();
					// For example, a panel 400 px tall starts 400 px above its place and slides to
					// 0 in 200 ms.
					ObjectAnimator.ofFloat(rlTypeList, "translationY", -panelHeight, 0).setDuration(200)
							.start();
				}
			});
			rotateArrowUpAnimation(ivArrow);
			isShow = true;
		}
	}

    /**
     * Stores the request before acting on it, so getIsShowDialog reflects it even when show or
     * hide finds the panel already in that state.
     */
    public void showDialog(boolean isShow) {
	    isShowDialog=isShow;
        if(isShow) {
            show();
        } else {
            hide();
        }
    }

    public boolean getIsShowDialog() {
	    return isShowDialog;
    }

	/**
	 * Does nothing unless the panel is open. The adapter is refreshed so rows show the current
	 * selection the next time the panel opens.
	 */
	public void hide() {
		if (isShow) {
			rotateArrowDownAnimation(ivArrow);
			rlTypeList.setVisibility(View.GONE);
            viewMaskBg.setVisibility(View.GONE);
			ObjectAnimator.ofFloat(rlTypeList, "translationY", 0, -panelHeight).setDuration(200)
					.start();
			isShow = false;
			isShowDialog=false;
            myTypeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 向上转
	 *
	 * @param view
	 */
	public void rotateArrowUpAnimation(ImageView view) {
		if (view == null) {
			return;
		}
		// Turns the arrow half a turn about its center; setFillAfter keeps the turned pose once
		// the animation ends.
		RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(200);
		rotate.setFillAfter(true);
		view.startAnimation(rotate);
	}
	/**
	 * 向下转
	 *
	 * @param view
	 */
	public void rotateArrowDownAnimation(ImageView view) {
		if (view == null) {
			return;
		}
		RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(200);
		rotate.setFillAfter(true);
		view.startAnimation(rotate);
	}
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

		this.onItemClickListener = onItemClickListener;

	}
	/**
	 * Null until a row has been picked.
	 */
	public String getItemContent() {
		return title;
	}
	/**
	 * All rows are cleared before the tapped one is set, so exactly one row stays selected. The
	 * tapped position indexes types directly.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i=0;i<types.size();i++) {
			types.get(i).setSelect(false);
		}
		types.get(position).setSelect(true);
		myTypeAdapter.notifyDataSetChanged();
        tvAllType.setText(types.get(position).getTitle());
        title=types.get(position).getTitle();
		// Row picks always report menu 1 with the row index, while tab taps pass inTimePosition
		// instead.
		onItemClickListener.onItemClick(1,position);
		showDialog(false);
	}

	/**
	 * 回调接口
	 *
	 */
	public interface OnItemClickListener {
		/**
		 * 点击Item时执行
		 *
		 */
		void onItemClick(int FilterMenu,int position);
	}
}
