/*
 * Shows a list of filter types, where each row gives a FilterBean's title and uses the bean's
 * select flag to choose orange text with a visible marker image or grey text with the image
 * hidden. The list is filled through the constructor and addList and emptied by clear, and each of
 * these redraws the list. Selection state lives only in the beans, and the adapter never changes
 * it.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.FilterBean;

import java.util.ArrayList;
import java.util.List;

public class MyTypeAdapter    extends BaseAdapter {

    private List<FilterBean> types;
    private final Context activity;
    private TextView typeName;
    private ImageView img;

    public MyTypeAdapter(Context activity, List<FilterBean> filterBeans){
        this.activity = activity;
        // A null or empty list is replaced by a new ArrayList, so types is never null; a non-empty
        // list is kept by reference.
        if (filterBeans!=null&&filterBeans.size()>0){
           this.types = filterBeans;
        }else {
            this.types  = new ArrayList<>();
        }
    }
    @Override
    public int getCount() {
        return types.size();
    }

    /**
     * 添加ist
     * @param list
     */
    public void addList(List<FilterBean> list) {
        if (list != null && list.size()>0) {
            types.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * 清空数据
     */
    public void clear() {
        types.clear();
        notifyDataSetChanged();

    }

    @Override
    public Object getItem(int i) {
        // Always returns null here and 0 from getItemId, so rows cannot be looked up through these
        // methods.
        return  null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and stores its views in fields, so typeName and img refer
        // only to the most recently drawn row.
        view = View.inflate(activity,R.layout.item_type_home_head,null);
        View line_bottom = view.findViewById(R.id.line_bottom);
        typeName =  (TextView)view.findViewById(R.id.type_name);
        img=  (ImageView)view.findViewById(R.id.img);
        typeName.setText(types.get(i).getTitle());
        if (types.get(i).isSelect()){
            typeName.setTextColor(Color.parseColor("#F99e20"));
            img.setVisibility(View.VISIBLE);
        }else {
            typeName.setTextColor(Color.parseColor("#666666"));
            img.setVisibility(View.GONE);
        }

        return view;
    }
}
