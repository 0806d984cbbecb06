/*
 * Lays out two vertical lists side by side and exposes both adapters as public fields for the page
 * to fill. Categories take a quarter of the width and dishes three quarters. typeAdapter exists
 * from construction, but foodAdapter stays null until setAddClick runs, so callers must call
 * setAddClick before touching foodAdapter.
 */
package com.norsanor.agencymanager.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norsanor.agencymanager.adapter.FoodAdapter;
import com.norsanor.agencymanager.adapter.TypeAdapter;
import com.norsanor.agencymanager.bean.FoodBean;

import java.util.ArrayList;

/**
 * The store page's menu: categories on the left (typeAdapter), dishes on the right
 * (foodAdapter). The dish list exists once setAddClick has named who hears its add buttons.
 */
public class ListContainer extends LinearLayout {

    public TypeAdapter typeAdapter;
    public FoodAdapter foodAdapter;
    private final RecyclerView recyclerFood;

    public ListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        RecyclerView recyclerType = new RecyclerView(context);
        recyclerType.setLayoutManager(new LinearLayoutManager(context));
        typeAdapter = new TypeAdapter(context, new ArrayList<String>());
        recyclerType.setAdapter(typeAdapter);
        // Width 0 with weights 1 and 3 splits the row 1:3, so a 400 px row gives 100 px and 300
        // px.
        addView(recyclerType, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        recyclerFood = new RecyclerView(context);
        recyclerFood.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerFood, new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
    }

    public void setAddClick(AddWidget.OnAddClick onAddClick) {
        // Each call makes a fresh, empty adapter that replaces the old one, dropping any dishes it
        // held.
        foodAdapter = new FoodAdapter(getContext(), new ArrayList<FoodBean>(), onAddClick);
        recyclerFood.setAdapter(foodAdapter);
    }
}
