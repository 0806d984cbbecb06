package com.norsanor.agencymanager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.YinDao3Activity;

/**
 * 引导页的一页：显示第 position 张引导图；翻到最后一页时显示引导页的"开始"按钮（YinDao3Activity.getBtn()）。
 */
public class meFragment extends Fragment {
    private static final int[] pics = {R.drawable.yingdao_one, R.drawable.yindao_two, R.drawable.yindao_three};

    /**
     * The position goes in the arguments, so a page the pager restores keeps its picture.
     */
    public static final Fragment getInstance(int position) {
        meFragment fragment = new meFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ImageView me_img = (ImageView) view.findViewById(R.id.me_img);
        me_img.setImageResource(pics[getArguments().getInt("position")]);
        if (getUserVisibleHint()) {
            showStart();
        }
        return view;
    }

    /**
     * The pager marks the page on screen as visible, which may happen before or after its view is
     * made; both paths show or hide the button.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            showStart();
        }
    }

    private void showStart() {
        int last = pics.length - 1;
        ((YinDao3Activity) getActivity()).getBtn().setVisibility(getArguments().getInt("position") == last ? View.VISIBLE : View.GONE);
    }
}
