package com.norsanor.agencymanager.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norsanor.agencymanager.bean.ShopModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The spec picker of a goods dialog: one tag per spec, flowing over as many lines as needed. A tap
 * marks that tag as chosen (only one at a time) and reports its index.
 */
public class GoodsViewGroup extends FlowLayout {

    private final List<TextView> itemViews = new ArrayList<>();
    private OnGroupItemClickListener groupClickListener;

    public GoodsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds one tag per item after the ones already there. A ShopGg shows its spec, anything else
     * its text. "TEVMODE" (the only mode) makes each tag a TextView.
     */
    public void addItemViews(ArrayList<?> items, String mode) {
        float density = getResources().getDisplayMetrics().density;
        for (Object item : items) {
            final int index = itemViews.size();
            TextView tv = new TextView(getContext());
            tv.setText(item instanceof ShopModel.DataItems.ShopGg
                    ? ((ShopModel.DataItems.ShopGg) item).spec : String.valueOf(item));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(14);
            tv.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(index);
                    if (groupClickListener != null) {
                        groupClickListener.onGroupItemClick(index);
                    }
                }
            });
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (8 * density), (int) (8 * density), 0, 0);
            itemViews.add(tv);
            addView(tv, params);
        }
        choose(-1);
    }

    private void choose(int index) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < itemViews.size(); i++) {
            boolean chosen = i == index;
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(4 * density);
            background.setStroke((int) density, chosen ? Color.parseColor("#F99E20") : Color.parseColor("#CCCCCC"));
            background.setColor(chosen ? Color.parseColor("#FFF3E0") : Color.WHITE);
            itemViews.get(i).setBackground(background);
            itemViews.get(i).setTextColor(chosen ? Color.parseColor("#F99E20") : Color.parseColor("#666666"));
        }
    }

    public String getChooseText(int index) {
        return itemViews.get(index).getText().toString();
    }

    public void setGroupClickListener(OnGroupItemClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    public interface OnGroupItemClickListener {
        void onGroupItemClick(int index);
    }
}
