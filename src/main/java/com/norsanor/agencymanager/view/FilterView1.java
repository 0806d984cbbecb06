/*
 * Builds the same filter header as a sort control with five fixed options, and reports each choice
 * to the hosting MainSearchActivity through onBtn as a string code instead of through a listener.
 * Tapping the first tab highlights it and opens the drop-down. The other two tabs send codes "6"
 * and "1" and close it, and tapping the mask closes it too. Picking a row sends codes "1" to "5"
 * for rows 0 to 4, shows the row title and closes the panel. show and hide share isShow and
 * panelHeight as in the other header.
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
import com.norsanor.agencymanager.activity.MainSearchActivity;
import com.norsanor.agencymanager.adapter.MyTypeAdapter;
import com.norsanor.agencymanager.bean.FilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头部item
 */
public class FilterView1 extends LinearLayout implements View.OnClickListener , AdapterView.OnItemClickListener {
	private Context mContext;
	private TextView tvSyXlzg,tvSyJlzj, tvConfirm, tvCancel,tvAllType;
	private LinearLayout tvSyAll;
	private RelativeLayout rlTypeList;
	private View viewMaskBg;
	private ListView allTypeListView;
	private ImageView ivArrow;
	private MyTypeAdapter mAdapter;
	private boolean isShow = false;
    private List<FilterBean> types = new ArrayList<>();
    private MyTypeAdapter myTypeAdapter;
    private int panelHeight;
	private String title;
	/**
	 * Holds the last code passed to onBtn.
	 */
	public String type;
	private MainSearchActivity activity;


	public FilterView1(Context context) {
		super(context);
		init(context);
	}

	public FilterView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FilterView1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// The cast throws unless the view is created with a MainSearchActivity as its context.
		activity=(MainSearchActivity)context;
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
     * Puts the first option's text back on the label, leaving row selection and colors as they
     * are.
     */
    public void setTitle() {
	    tvAllType.setText("综合排序");
    }
	/**
	 * The five rows are fixed here, and their order matches the codes in onItemClick. The first
	 * row is the default selection.
	 */
	private void initView() {
        types.add(new FilterBean("综合排序", false));
        types.add(new FilterBean("起送价最低", false));
        types.add(new FilterBean("配送费最低", false));
        types.add(new FilterBean("价格最低", false));
        types.add(new FilterBean("配送时间最低", false));

        viewMaskBg.setVisibility(View.GONE);
        rlTypeList.setVisibility(View.GONE);
        myTypeAdapter = new MyTypeAdapter(mContext,types);
        allTypeListView.setAdapter(myTypeAdapter);
        // The item listener is set here, before initListener runs.
        allTypeListView.setOnItemClickListener(this);
        types.get(0).setSelect(true);
	}

	private void initListener() {
		tvSyAll.setOnClickListener(this);
		tvSyXlzg.setOnClickListener(this);
		tvSyJlzj.setOnClickListener(this);
		viewMaskBg.setOnClickListener(this);
		// Returning true consumes touches on the panel itself so they do not reach the views
		// behind it.
		rlTypeList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * The mask is also a case here, so tapping outside the list closes it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sy_all:
				setClick(1);
				break;
			case R.id.sy_xlzg:
				// The second tab sends "6". The third tab sends "1", the same code as the first
				// list row.
				type="6";
				activity.onBtn(type);
				setClick(2);
				break;
			case R.id.sy_jlzj:
				type="1";
				activity.onBtn(type);
				setClick(3);
				break;
			case R.id.view_mask_bg:
				hide();
				break;
		}
	}
    /**
     * Unlike setClick, this leaves the arrow drawable alone, so setClick sets the arrow itself in
     * every case.
     */
    public void resetViewStatus(){
        tvSyXlzg.setTextColor(Color.parseColor("#666666"));
        tvSyJlzj.setTextColor(Color.parseColor("#666666"));
        tvAllType.setTextColor(Color.parseColor("#666666"));
    }
    /**
     * Tab 1 opens the panel after highlighting it. Tabs 2 and 3 close it first and then highlight
     * themselves. Any other number does nothing.
     */
    public void setClick(int i){
	    if(i==1) {
            resetViewStatus();
            tvAllType.setTextColor(Color.parseColor("#F99E20"));
            ivArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_xialasj2));
			show();
        }else if(i==2){
			hide();
            resetViewStatus();
            tvSyXlzg.setTextColor(Color.parseColor("#F99E20"));
            ivArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_xialasj1));
        }else if(i==3){
			hide();
            resetViewStatus();
            tvSyJlzj.setTextColor(Color.parseColor("#F99E20"));
            ivArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_xialasj1));
        }
    }

	public void show() {
		if (!isShow) {
		    viewMaskBg.setVisibility(View.VISIBLE);
			rlTypeList.setVisibility(View.VISIBLE);
			// The height is read only after layout and the listener removes itself, so each open
			// runs one slide-in.
			rlTypeList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					rlTypeList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					panelHeight = rlTypeList.getHeight();
					ObjectAnimator.ofFloat(rlTypeList, "translationY", -panelHeight, 0).setDuration(200)
							.start();
				}
			});
			rotateArrowUpAnimation(ivArrow);
			isShow = true;
		}
	}

	/**
	 * No-op when already closed, so clicking tab 2 or 3 with the panel shut changes only the
	 * colors.
	 */
	public void hide() {
		if (isShow) {
			rotateArrowDownAnimation(ivArrow);
			rlTypeList.setVisibility(View.GONE);
            viewMaskBg.setVisibility(View.GONE);
			ObjectAnimator.ofFloat(rlTypeList, "translationY", 0, -panelHeight).setDuration(200)
					.start();
			isShow = false;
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
		// A 200 ms half-turn about the center. setFillAfter keeps the final angle until the
		// reverse rotation runs.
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
	/**
	 * Null until a row has been picked. setTitle does not change it.
	 */
	public String getItemContent() {
		return title;
	}
	/**
	 * Clears every row, then selects the tapped one, so exactly one stays marked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i=0;i<types.size();i++) {
			types.get(i).setSelect(false);
		}
		types.get(position).setSelect(true);
		myTypeAdapter.notifyDataSetChanged();
        tvAllType.setText(types.get(position).getTitle());
		// Each index maps to its code plus one: row 0 sends "1" and row 4 sends "5". The list has
		// exactly five rows, so every tap matches a case.
		switch (position){
			case 0:
				type="1";
				activity.onBtn(type);
				break;
			case 1:
				type="2";
				activity.onBtn(type);
				break;
			case 2:
				type="3";
				activity.onBtn(type);
				break;
			case 3:
				type="4";
				activity.onBtn(type);
				break;
			case 4:
				type="5";
				activity.onBtn(type);
				break;
		}
        // The title is stored after onBtn runs, so during that call getItemContent still returns
        // the earlier choice.
        title=types.get(position).getTitle();
		hide();
	}

}
