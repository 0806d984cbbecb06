/*
 * The third home tab: a fragment whose only job is to inflate the community_fragment layout, with
 * no data or state of its own.
 */
package com.norsanor.agencymanager.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsanor.agencymanager.R;

/**
 * 主页第三个页签"社区"：还没有内容的页面。
 */
public class CommunityFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves attaching to the fragment manager; attaching here too would give
		// the view a parent before the manager adds it.
		return inflater.inflate(R.layout.community_fragment, container, false);
	}
}
