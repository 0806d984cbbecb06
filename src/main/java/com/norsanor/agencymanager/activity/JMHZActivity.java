/*
 * Join-and-cooperate screen: the back arrow closes it and the join button opens
 * UserProtocolActivity to show the cooperation page.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.utils.StatusBarCompat;

/**
 * 加盟合作
 */
public class JMHZActivity extends BaseActivity {

    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private TextView jiamen;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_jmhz);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void initView() {
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);

        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("加盟合作");

        tv_right = (TextView) findViewById(R.id.tv_right);
        // No right-hand title action on this screen.
        tv_right.setVisibility(View.GONE);

        jiamen = (TextView) findViewById(R.id.jiamen);
        jiamen.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return://返回
                finish();
                break;
            case R.id.jiamen://加盟
                // Sends the title, the page address under "url" and the "jmhz" flag set to "1";
                // these extra names must match what UserProtocolActivity reads. This screen stays
                // open beneath it.
                Intent intent = new Intent(this, UserProtocolActivity.class);
                intent.putExtra("TITLE", "加盟合作");
                intent.putExtra("url", "https://h5.agency.example/help/join-us.html");
                intent.putExtra("jmhz", "1");
                startActivity(intent);
                break;
        }
    }
}
