/*
 * Shows a fixed help list under one of two titles, chosen by the "title" extra.
 */
package com.norsanor.agencymanager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.RewardAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.utils.StatusBarCompat;

/**
 * 帮助页（奖励政策 / 购物流程）：HelpActivity 以 "title" 传入 "jlzc" 或 "gwlc"，两者只是标题不同，
 * 内容都是 RewardAdapter 的说明条目。
 */
public class RewardActivity extends BaseActivity {
    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private ListView reward_list;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_reward);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // The right-hand title action is not used on this screen.
        tv_right.setVisibility(View.GONE);
        // Only the exact value "gwlc" gives 购物流程. Any other value, or no extra at all, gives 奖励政策.
        // The constant comes first in equals, so a missing extra, which is null, does not throw.
        if ("gwlc".equals(getIntent().getStringExtra("title"))) {
            title_tv.setText("购物流程");
        } else {
            title_tv.setText("奖励政策");
        }
        reward_list = (ListView) findViewById(R.id.reward_list);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The adapter takes only the context, so its entries are the same whichever title is
        // shown.
        reward_list.setAdapter(new RewardAdapter(this));
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
        }
    }
}
