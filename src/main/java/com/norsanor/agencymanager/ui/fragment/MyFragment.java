/*
 * Shows one page of a four-page image guide. Each instance reads its page index from its arguments
 * and shows the matching image. Only the last page shows a start button, which opens MainActivity
 * and finishes the host activity.
 */
package com.norsanor.agencymanager.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.ui.activity.MainActivity;
import com.norsanor.agencymanager.ui.activity.YinDao3Activity;

public class MyFragment extends Fragment {
    /**
     * Page images indexed by position, so valid positions run from 0 to 3; any other value fails
     * at the array lookup in onCreateView.
     */
    private static final int[] pics_text = {R.drawable.huanying01, R.drawable.huanying02, R.drawable.huanying03,R.drawable.huanying5};
    private int position;

    /**
     * The system uses this constructor when it recreates the fragment, and the page index then
     * comes back from the saved arguments.
     */
    public MyFragment() {
    }

    public MyFragment(int position) {
        // Kept in the arguments, so a fragment the system recreates shows the same page.
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }
    public static final Fragment getInstance(int position){    //获得该Fragment的方法
        return new MyFragment(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,   //用代码来设置图片样式
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yindao, null,false);
        ImageView iv_text = (ImageView) view.findViewById(R.id.iv_text);
        TextView btn_start = (TextView) view.findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toMain();
            }
        });
        // Needs the arguments set by the one-argument constructor; a fragment built with the empty
        // constructor and never given arguments has none to read.
        position = getArguments().getInt("position");
        iv_text.setImageResource(pics_text[position]);

        YinDao3Activity activity = (YinDao3Activity) getActivity();
        // With four images, only position 3 shows the start button.
        if(position==pics_text.length-1){
            btn_start.setVisibility(View.VISIBLE);
        }
        else{
            btn_start.setVisibility(View.GONE);
        }

        return view;

    }
    private void toMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared rather than
        // a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing the guide activity keeps Back from returning to it.
        getActivity().finish();
    }
}
