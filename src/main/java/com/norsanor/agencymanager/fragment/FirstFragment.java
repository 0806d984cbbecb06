/*
 * Inflates the fragment_first layout, hands the hosting StoreActivity to the ListContainer as its
 * add-click handler, and exposes that container's food and type adapters to callers.
 */
package com.norsanor.agencymanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.StoreActivity;
import com.norsanor.agencymanager.adapter.FoodAdapter;
import com.norsanor.agencymanager.adapter.TypeAdapter;
import com.norsanor.agencymanager.base.fragment.BaseFragment;
import com.norsanor.agencymanager.view.ListContainer;

public class FirstFragment extends BaseFragment {
    private ListContainer listContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_first, null);
        listContainer = (ListContainer) view.findViewById(R.id.listcontainer);
        // The cast requires the host activity to be a StoreActivity; attaching this fragment to
        // any other activity throws ClassCastException here.
        listContainer.setAddClick((StoreActivity)getActivity());
        return view;
    }

    /**
     * Both getters read the container's adapter field directly, so they can only be called after
     * onCreateView has set listContainer.
     */
    public FoodAdapter getFoodAdapter() {
        return listContainer.foodAdapter;
    }

    public TypeAdapter getTypeAdapter() {
        return listContainer.typeAdapter;
    }
}
