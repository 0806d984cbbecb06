/*
 * Builds a popup holding a ListView with one row per MenuPopwindowBean, showing its icon and text.
 * The adapter reads the given list directly on every call, so that list must not change without
 * refreshing the ListView. Row clicks go to whatever listener setOnItemClick installs.
 * showPopupWindow toggles the popup below an anchor view.
 */
package com.norsanor.agencymanager.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.MenuPopwindowBean;

import java.util.List;

/**
 * Drop-down menu under the "more" button: one row per MenuPopwindowBean (icon and text). A tap
 * outside closes it; what a row does is up to the listener given to setOnItemClick.
 */
public class MenuPopwindow extends PopupWindow {

    private final ListView listView;

    public MenuPopwindow(final Activity context, final List<MenuPopwindowBean> list) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_menu_list, null);
        listView = (ListView) view.findViewById(R.id.menu_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                // A row's id is simply its position.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused, and a new one is inflated only when none is handed in.
                // Icon and text are set again either way, so a reused row never shows an earlier
                // item.
                if (convertView == null) {
                    // Inflated against the parent without attaching, so the row keeps its own
                    // layout params.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_popup, parent, false);
                }
                ((ImageView) convertView.findViewById(R.id.menu_icon)).setImageResource(list.get(position).getIcon());
                ((TextView) convertView.findViewById(R.id.menu_text)).setText(list.get(position).getText());
                return convertView;
            }
        });
        setContentView(view);
        // Fixed width of 150 dp, for example 300 px at density 2.0, while the height follows the
        // rows.
        setWidth((int) (150 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with the background drawable set below, a tap outside closes the popup; on
        // older platforms a popup without a background does not close this way.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Opens the menu under parent, or closes it when it is already open.
     */
    public void showPopupWindow(View parent) {
        // A second tap on the anchor closes an open menu instead of showing it again.
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(parent);
        }
    }
}
