/*
 * Shows a static help page: the layout is set, the title bar gets fixed text with its right-hand
 * view hidden, and the back arrow closes the activity.
 */
package com.norsanor.agencymanager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.utils.StatusBarCompat;

/**
 * @========================
 * @desc: （常见问题）
 * @========================
 */
public class CJQuestionActivity extends BaseActivity {

    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_cjquestion);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        title_return = findViewById(R.id.title_return);
        // The back arrow is the only view registered for clicks, and onClickEvent finishes the
        // activity on it.
        title_return.setOnClickListener(this);
        title_tv = findViewById(R.id.title_tv);
        tv_right = findViewById(R.id.tv_right);
        // Hiding the right-hand view leaves only the back arrow and title in the bar.
        tv_right.setVisibility(View.GONE);
        title_tv.setText("常见问题");
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId())
        {
            case R.id.title_return:
                finish();
                break;
        }
    }
}
